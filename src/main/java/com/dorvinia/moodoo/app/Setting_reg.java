/*
 * Registration screen. The save button checks the username, both password entries, the birthday
 * and the mail field in a fixed order and shows the first rule that fails in a dialog. Only when
 * every check passes does it hand a register request to an AppThread started with
 * Config.ACTION_REG. Tapping the birthday field opens a date picker built in onCreateDialog and
 * seeded with the date read in initViews, and the chosen date is written back into that field. The
 * back button just finishes the activity.
 */
package com.dorvinia.moodoo.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dorvinia.moodoo.share.AppThread;
import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.message.BasicNameValuePair;

public class Setting_reg extends Activity implements View.OnClickListener{
	
	private ImageButton back,submit;
    EditText username,password1,password2,birthday,mail;
    /**
     * Year, month (0-based, as Calendar and DatePickerDialog use it) and day that seed the picker;
     * set in initViews before any click can open the dialog.
     */
    private int mYear, mMonth, mDay;
    /**
     * Dialog id shared by showDialog in onClick and the switch in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// 连接setting_reg.xml文件
		setContentView(R.layout.setting_reg);
		
		// Must run after setContentView, since findViewById only finds views of the inflated
		// layout.
		initViews();
		
	}
	
	/***
	 * 初始化控件
	 */
	
    private void initViews() {
 
    	back = (ImageButton) findViewById(R.id.back_ani);//获取返回按钮Button的id
    	submit = (ImageButton)findViewById(R.id.save);  //获取完成按钮Button的id
    	
    	username = (EditText)findViewById(R.id.name);   //获取用户名控件的id
    	password1 = (EditText)findViewById(R.id.pwd1);  //获取密码控件的id
    	password2 = (EditText)findViewById(R.id.pwd2);
    	
    	birthday = (EditText)findViewById(R.id.user_birthday);
    	mail = (EditText)findViewById(R.id.user_mail);
    	
        /* 取得目前时间 */
        final Calendar c = Calendar.getInstance();

        /* 取得年、月、日 */
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
     
      
		
		// The activity itself handles all three clicks and dispatches on the view id in onClick.
		birthday.setOnClickListener(this);  		//生日控件的日历触发事件
		back.setOnClickListener(this);  			//返回按钮的触发事件        	
    	submit.setOnClickListener(this);  			//完成按钮的触发事件

    }

	@Override
	public void onClick(View v) {
	//判断点击的是哪个按钮
	switch(v.getId())
	{
	/**
	 * 当点击完成按钮时，对输入的数据进行校验，校验通过后向服务器提交注册信息
	 */
		case R.id.save :
			// Checks run in order and stop at the first failure; the second password is not tested
			// for emptiness on its own, but an empty one fails the equality check whenever the
			// first is filled.
			String strP1 = password1.getText().toString();  //获取输入的密码
			String strP2 = password2.getText().toString();  //获取输入的密码
			
			//判断信息是否填写完整
			if (username.getText().length()==0||password1.getText().length()==0 || birthday.getText().length()==0 ||mail.getText().length()==0 )
			{
				Util.Dialog(this, "请将信息填写完整！");
			}
			 
			else if(username.getText().length()<3)
			{
				Util.Dialog(this, "用户名需要大于等于3个字符");
			}
			else if(password1.getText().length()<6)
			{
				// A password of exactly 6 characters passes, since only lengths below 6 are
				// rejected.
				Util.Dialog(this, "密码长度应该大于6个字符");
			}
			else if(!strP1.equals(strP2))
			{
				Util.Dialog(this,"密码不一致！" );
			}
			
			else
			{
				 //服务器交互
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();				
				params.add(new BasicNameValuePair("act", "register"));
				params.add(new BasicNameValuePair("email", ""+mail.getText().toString()));  	
				params.add(new BasicNameValuePair("nickname", ""+username.getText().toString()));
		        params.add(new BasicNameValuePair("passwd", ""+password1.getText().toString())); 
		        // The whole year-month-day text written by the picker is sent under byear, not
		        // just the year.
		        params.add(new BasicNameValuePair("byear", ""+birthday.getText().toString()));
				
				//开线程
		        new AppThread(Setting_reg.this, Config.ACTION_REG, true, params).start();
			}

		break;
		case R.id.back_ani :
			finish();
		break;
		case R.id.user_birthday :
			// The activity builds this dialog through onCreateDialog only the first time and
			// reuses it on later taps, so the picker keeps the last chosen date instead of going
			// back to today.
			showDialog(DATE_DIALOG_ID);
		break;
	}	
		
	}
	
	/*日期选择监听*/
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener() 
		{
        		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
        			
              /* 将选择的日期写入生日控件 */
                birthday.setText(new StringBuilder().append(year).append("-").append((monthOfYear + 1)).append("-").append(dayOfMonth));
        }
	};
	
	
	protected Dialog onCreateDialog(int id) {
		// Returns null for any id other than DATE_DIALOG_ID.
		Dialog dialog = null;
		
		switch (id) {
		case DATE_DIALOG_ID:
			/* 建立DatePickerDialog物件 */
			dialog = new DatePickerDialog(
					this,
					mDateSetListener,
					mYear, mMonth, mDay);
			break;
		}
		return dialog; } 

}
