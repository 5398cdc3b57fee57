/*
 * Edits the nickname, birthday and, optionally, the password of the stored account, prefilling the
 * name and birthday from the Config.SP_XML preferences. The new-password field stays disabled
 * until the old-password field has text. Save validates the fields, compares the typed old
 * password against the stored Config.PWD value, and sends an "s_userinfo" request through
 * AppThread with Config.ACTION_EDIT_USERINFO.
 */
package com.dorvinia.moodoo.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dorvinia.moodoo.share.AppThread;
import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.message.BasicNameValuePair;

public class Setting_nameBrithday extends Activity {
	private ImageButton back, submit;
	private EditText name, birthday, pwd_old, pwd_new;
	private int mYear;
	private int mMonth;
	private int mDay;
	static final int DATE_DIALOG_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_name_birthday);
		init();
	}

	private void init() {
		name = (EditText) findViewById(R.id.name);
		birthday = (EditText) findViewById(R.id.birthday);
		pwd_old = (EditText) findViewById(R.id.pwd_old);
		pwd_new = (EditText) findViewById(R.id.pwd_new);
		pwd_old.addTextChangedListener(textWatcher); // 为旧密码文本框添加监听
		// Starts disabled, and textWatcher turns it on once the old-password field has text.
		pwd_new.setEnabled(false);
		SharedPreferences prefs = getSharedPreferences(Config.SP_XML,
				Context.MODE_PRIVATE);
		name.setText(prefs.getString(Config.USERNAME, ""));
		birthday.setText(prefs.getString(Config.BRITHDAY, ""));
		// Seeds the date picker with today's date, not with the stored birthday.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		back = (ImageButton) findViewById(R.id.back);
		submit = (ImageButton) findViewById(R.id.save);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences(Config.SP_XML,
						Context.MODE_PRIVATE);
				String uid = prefs.getString(Config.UID, "");
				String oldPWD = prefs.getString(Config.PWD, "");

				if (name.getText().length() == 0
						|| birthday.getText().length() == 0) {
					Util.Dialog(Setting_nameBrithday.this, "请将信息填写完整！");
				} else {
					// Names of 3 characters or fewer are rejected here.
					if (name.getText().length() <= 3) {
						Util.Dialog(Setting_nameBrithday.this,
								"用户名长度应该大于3个字符");
					} else if (pwd_old.getText().toString().length() > 0
							&& !Util.pwdHash(pwd_old.getText().toString(), oldPWD).equals(oldPWD)) {
						Log.v("moodoo", "旧密码错误");
						Util.Dialog(Setting_nameBrithday.this, "旧密码错误！");
					}

					else if (!uid.equals("")) {
						ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("act",
								"s_userinfo"));
						nameValuePairs.add(new BasicNameValuePair("uid", uid
								+ ""));
						nameValuePairs.add(new BasicNameValuePair("nickname",
								name.getText().toString() + ""));
						nameValuePairs.add(new BasicNameValuePair("oldpasswd",
								pwd_old.getText().toString() + ""));
						nameValuePairs.add(new BasicNameValuePair("passwd",
								pwd_new.getText().toString() + ""));
						nameValuePairs.add(new BasicNameValuePair("byear",
								birthday.getText().toString() + ""));
						AppThread cThread = new AppThread(
								Setting_nameBrithday.this, Config.ACTION_EDIT_USERINFO, true,
								nameValuePairs);
						cThread.start();
					}
				}
			}
		});
		birthday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
	}

	/**
	 * Called through showDialog. It returns null for any id but DATE_DIALOG_ID.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog mDialog = null;
		switch (id) {

		case DATE_DIALOG_ID:
			mDialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		}
		return mDialog;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// Months from the picker start at 0. For example, picking 1 January 2000 gives
			// "2000-1-1".
			birthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Clearing the old password also empties the new one, so no new password remains
			// filled in without an old one.
			if (s.length() != 0) {
				pwd_new.setEnabled(true);
			} else {
				pwd_new.setText("");
				pwd_new.setEnabled(false);
			}
		}
	};
}
