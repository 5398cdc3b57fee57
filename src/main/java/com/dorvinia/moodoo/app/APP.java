/*
 * Home screen that shows a tip, the logged-in user's name and head photo, and starts a skin test
 * for a chosen body part. onCreate binds the views once and wires the settings button. onResume
 * reads the preferences and the head file again on every return, so changes made on other screens
 * show up here. toTest is wired from the layout's onClick and hands the chosen part to the camera
 * screen through the preferences.
 */
package com.dorvinia.moodoo.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;

import java.io.File;

/**首页 显示提示、用户名和头像，选择测试部位
 * **/
public class APP extends Activity {
	TextView tipsTitle, tipsContent, username;
	ImageView userPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app);
		tipsTitle = (TextView) findViewById(R.id.p_title);
		tipsContent = (TextView) findViewById(R.id.p_context);
		username = (TextView) findViewById(R.id.main_username);
		userPhoto = (ImageView) findViewById(R.id.userPhoto);
		findViewById(R.id.main_toSetting).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(APP.this, Setting.class);
				startActivity(intent);
			}
		});
	}

	/**每次显示时刷新，登录后返回首页即可看到*/
	@Override
	protected void onResume() {
		super.onResume();
		// Mode 0 is MODE_PRIVATE; a missing key falls back to "", so a fresh install shows empty
		// tips.
		SharedPreferences xml = getSharedPreferences(Config.SP_XML, 0);
		tipsTitle.setText(xml.getString(Config.TIPS_TITLE, ""));
		tipsContent.setText(xml.getString(Config.TIPS_CONTENT, ""));
		String name = xml.getString(Config.USERNAME, "");
		// An empty stored name means nobody is logged in, and the not_reg text is shown instead;
		// HomeTest checks both branches.
		if (name.equals("")) {
			username.setText(R.string.not_reg);
		} else {
			username.setText(name);
		}
		String head = Util.getAPKfilesROOT(this) + Config.PHOTO_HEAD_120x160;
		// Only a file that exists is decoded; otherwise the layout's default image stays.
		if (new File(head).exists()) {
			userPhoto.setImageBitmap(BitmapFactory.decodeFile(head));
		}
	}

	/**测试部位按钮（布局中的onClick）：保存部位名称并打开相机*/
	public void toTest(View v) {
		// The button's own label is the value stored as the test type; commit writes it
		// synchronously before CameraView starts.
		getSharedPreferences(Config.SP_XML, 0).edit()
				.putString(Config.TESTTYPE, ((Button) v).getText().toString()).commit();
		Intent intent = new Intent();
		intent.setClass(this, CameraView.class);
		startActivity(intent);
	}
}
