/*
 * Launch screen that plays a frame animation, then either starts the background loading thread or
 * falls back. With an SD card and a network it hands off to an AppThread with ACTION_LOADING. With
 * a card but no network it shows a notice and moves on to APP, and with no card it shows a notice
 * and closes.
 */
package com.dorvinia.moodoo.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.dorvinia.moodoo.share.AppThread;
import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;

/**应用启动页  加载网络数据等线程
 * **/
public class Loading extends Activity{
	AnimationDrawable animation;
	ImageView imageView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		
		loading_anim();
		//判断SD卡
		if(Util.SdcardIsExist()){
			//判断网络环境
			if(Util.isNet(this)){
				//开启线程加载数据
				new AppThread(this, Config.ACTION_LOADING, false, null).start();
			}else{
				Util.Dialog(this, "没有可用网络");
				Intent intent = new Intent();
				intent.setClass(this, APP.class);
				startActivity(intent);
				finish();
			}	
		}
		else{
			Util.Dialog(this, "请检查SD卡状态");
			finish();
		}
	}
	/**应用开启 加载动画**/
	private void loading_anim() {
		imageView = (ImageView)findViewById(R.id.gif);
		animation = (AnimationDrawable) imageView.getBackground();
		// The animation is started from a pre-draw callback, when the view is about to be drawn;
		// returning true lets each draw go ahead.
		imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				animation.start();
				return true;
			}
			});
	}
	/**
	 * 不能返回
	 * */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key is consumed so the launch screen cannot be left while loading runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
