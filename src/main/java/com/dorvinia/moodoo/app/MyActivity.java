/*
 * Base screen that finishes itself when the "moodoo.app.close" broadcast arrives. The receiver is
 * registered in onCreate and unregistered in onDestroy, so a subclass that overrides either must
 * call super. Screens that extend plain Activity, such as APP, stay open.
 */
package com.dorvinia.moodoo.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * 界面基类：收到"moodoo.app.close"广播（再测一次）时关闭界面
 */
public class MyActivity extends Activity {
	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(closeReceiver, new IntentFilter("moodoo.app.close"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}
}
