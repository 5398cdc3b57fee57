/*
 * Login form that checks that both the name and the password are filled in, then builds a "login"
 * request from them and starts an AppThread with Config.ACTION_LOGIN. The screen stays open after
 * submitting, and cancel closes it.
 */
package com.dorvinia.moodoo.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.dorvinia.moodoo.share.AppThread;
import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 切换账号
 */
public class Setting_ChangeUser extends Activity implements OnClickListener{

	private Button submit,cancel;
	EditText nameInput,pwdInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_changeuser2);
		initViews();
	}
	private void initViews(){
		submit=(Button) findViewById(R.id.bt_submit);
		cancel=(Button) findViewById(R.id.bt_cancel);
		nameInput=(EditText) findViewById(R.id.changeuser_name);
		pwdInput=(EditText) findViewById(R.id.changeuser_pwd);
		submit.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_submit:
			// If either field is empty, only the prompt is shown and no request is built.
			if (nameInput.getText().length() == 0
					|| pwdInput.getText().length() == 0) {
				Util.Dialog(this, "请将信息填写完整！");
			} else {
				// 开始验证用户名和密码是否正确
				ArrayList<BasicNameValuePair> nameValuePairs2 = new ArrayList<BasicNameValuePair>();
				nameValuePairs2.add(new BasicNameValuePair("act", "login"));
				// The typed name goes under "inputstr". No UID is sent, unlike the profile
				// requests on the other settings screens.
				nameValuePairs2.add(new BasicNameValuePair("inputstr",
						nameInput.getText().toString() + ""));
				nameValuePairs2.add(new BasicNameValuePair("passwd",
						pwdInput.getText().toString() + ""));
				AppThread cThread = new AppThread(this, Config.ACTION_LOGIN, true,
						nameValuePairs2);
				cThread.start();
			}
			break;
		case R.id.bt_cancel:
			finish();
			break;
		}
		
	}

}
