/*
 * Settings screen for the signed-in account, with a ViewFlipper holding two panels: a menu panel
 * and a registration form. Most menu actions first read Config.USERNAME from the Config.SP_XML
 * preferences, and an empty name sends the user to IsReg instead of the requested screen.
 * Registration, the report list and the head upload are sent by building BasicNameValuePair lists,
 * or none for the upload, and starting an AppThread with the matching Config action. A new head
 * picture follows a chain of activity results: the picker returns a Uri, startPhotoZoom asks for a
 * 100x100 crop, and onActivityResult scales, saves and uploads the returned bitmap. The
 * head-picture panel is inflated once and is slid into and out of mainLayout by onClick and
 * aniToStop.
 */
package com.dorvinia.moodoo.app;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.dorvinia.moodoo.share.AppThread;
import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.message.BasicNameValuePair;

public class Setting extends MyActivity implements OnClickListener {

	ViewFlipper mViewFlipper;
	LinearLayout mainLayout;
	/**
	 * Head-picture choice panel, inflated once in initViews and reused. It is added to mainLayout
	 * for each showing and removed again by aniToStop.
	 */
	View layout;
	Button nameBirthdayButton, headPicButton, registerButton, nextPanelButton,
			aboutButton, helpButton, websiteButton,
			reportListButton;
	ImageButton back_ani, submit,toback;
	EditText nameInput, pwdInput, pwdConfirmInput, birthdayInput, mailInput;
	
	
	Button cameraButton, photosButton, cancelHeadButton;// 点击头像后弹出的窗口的按钮
	/**
	 * Start date for the birthday picker, set to today's date in initViews.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Id passed to showDialog. onCreateDialog maps it to the date picker.
	 */
	static final int DATE_DIALOG_ID = 1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initViews();
	}

	private void initViews() {
		OnClickListener aniListener = new OnClickListener() {
			public void onClick(View v) {
				aniToStop();
			}
		};

		toback=(ImageButton) findViewById(R.id.bt_back); //back part
		
		nameBirthdayButton = (Button) findViewById(R.id.Sb1);
		headPicButton = (Button) findViewById(R.id.Sb2);
		registerButton = (Button) findViewById(R.id.Sb3);
		nextPanelButton = (Button) findViewById(R.id.Sb4);
		aboutButton = (Button) findViewById(R.id.Sb5);
		helpButton = (Button) findViewById(R.id.Sb6);
		websiteButton = (Button) findViewById(R.id.Sb7);
		reportListButton = (Button) findViewById(R.id.Sb9);
		mViewFlipper = (ViewFlipper) findViewById(R.id.flipper);
		back_ani = (ImageButton) findViewById(R.id.back_ani);
		submit = (ImageButton) findViewById(R.id.save);
		nameInput = (EditText) findViewById(R.id.name);
		pwdInput = (EditText) findViewById(R.id.pwd1);
		pwdConfirmInput = (EditText) findViewById(R.id.pwd2);
		birthdayInput = (EditText) findViewById(R.id.user_birthday);
		mailInput = (EditText) findViewById(R.id.user_mail);
		
		birthdayInput.setOnClickListener(this);
		back_ani.setOnClickListener(this);
		submit.setOnClickListener(this);
		
		// The platform creates a managed dialog once per id and then reuses it, so these values
		// only seed the first showing of the picker.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		nameBirthdayButton.setOnClickListener(this);
		headPicButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		nextPanelButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		websiteButton.setOnClickListener(this);
		reportListButton.setOnClickListener(this);
		toback.setOnClickListener(this);
		mainLayout = (LinearLayout) findViewById(R.id.layout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.setting_headpic, null);// 修改头像时弹出的设置界面
		cameraButton = (Button) layout.findViewById(R.id.tocamera);
		photosButton = (Button) layout.findViewById(R.id.tophotos);
		cancelHeadButton = (Button) layout.findViewById(R.id.tocancel);
		photosButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		// Cancel only hides the panel. The camera and album buttons go through onClick, which also
		// hides it before leaving.
		cancelHeadButton.setOnClickListener(aniListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.tocamera: // camera photo
			// Hides the panel before the camera screen opens, so it is gone on return.
			aniToStop();
			// 跳转到全屏相机界面
			Intent cameraIntent = new Intent();
			cameraIntent.setClass(Setting.this, CameraView_head.class);
			startActivity(cameraIntent);
			break;
		case R.id.tophotos: // photo album
			aniToStop();
			// 跳转到系统的相册
			Intent photosIntent = new Intent("com.android.camera.action.CROP");
			photosIntent.setType("image/*");
			photosIntent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(photosIntent, PHOTORESOULT);
			break;
		case R.id.Sb1: // 名字和生日

			SharedPreferences prefs6 = getSharedPreferences(Config.SP_XML,
					Context.MODE_PRIVATE);
			String userName6 = prefs6.getString(Config.USERNAME, "");
			// An empty stored user name is treated as "not signed in". The same test guards the
			// head and report-list buttons.
			if (userName6.equals("")) {
				IsReg();
			} else {
				// 跳转到昵称与生日设置
				Intent i = new Intent();
				i.setClass(Setting.this, Setting_nameBrithday.class);
				startActivity(i);
			}
			break;
		case R.id.Sb2: // 头像
			// 执行界面的切换动画
			SharedPreferences prefs = getSharedPreferences(Config.SP_XML,
					Context.MODE_PRIVATE);
			String userName = prefs.getString(Config.USERNAME, "");
			if (userName.equals("")) {
				IsReg();
			} else {
				// Puts the panel at full width under the existing content and slides it in.
				// Disabling headPicButton stops a second tap from adding the panel again while it
				// is shown. aniToStop re-enables the button once the panel is removed.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				Animation animation = AnimationUtils.loadAnimation(
						this, R.anim.push_show_in);// 生成动画
				mainLayout.addView(layout, layoutParams);// 把布局文件添加到主layout中
				layout.startAnimation(animation);
				headPicButton.setEnabled(false);
			}
			break;
		case R.id.Sb9: // 举报列表
			SharedPreferences prefs3 = getSharedPreferences(Config.SP_XML,
					Context.MODE_PRIVATE);
			// The UID defaults to "" when absent and is sent as is.
			String uid = prefs3.getString(Config.UID, "");
			String userName2 = prefs3.getString(Config.USERNAME, "");

			if (userName2.equals("")) {
				IsReg();
			} else {
				ArrayList<BasicNameValuePair> nameValuePairs7 = new ArrayList<BasicNameValuePair>();
				nameValuePairs7.add(new BasicNameValuePair("act", "g_reportlist"));
				nameValuePairs7.add(new BasicNameValuePair("uid", uid + ""));
				// Asks for the first page of the report list, with "1,10" passed as the limit.
				nameValuePairs7.add(new BasicNameValuePair("limit", "1,10"));
				AppThread cThread = new AppThread(this, Config.ACTION_LIST, true,
						nameValuePairs7);
				cThread.start();
			}
			break;
		case R.id.Sb3: // 注册新用户
			IsReg();
			break;
		case R.id.Sb4: // 切换到第二屏
			// 绑定第一屏到第二屏的按钮
			View current = mViewFlipper.getCurrentView();
			// Advances only from the first panel. ViewFlipper.showNext wraps around, so without
			// this check a second tap from the form would cycle back.
			switch (current.getId()) {
			case R.id.include_setting1:
				mViewFlipper.showNext();
				break;
			}
			break;
		case R.id.Sb5: // 关于
			Util.dialog_about(this, getResources().getString(
					R.string.about1_title), getResources().getString(
					R.string.about1_content));
			break;
		case R.id.Sb6: // 帮助
			Util.dialog_about(this, getResources().getString(
					R.string.about2_title), getResources().getString(
					R.string.about2_content));
			break;
		case R.id.Sb7: // 进入网站
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(getResources().getString(
					R.string.weburl));
			intent.setData(content_url);
			startActivity(intent);
			break;
		case R.id.save: // 提交注册内容
			String strP1 = pwdInput.getText().toString();
			String strP2 = pwdConfirmInput.getText().toString();
			// Checks run in this order, and only the first failing one is shown: any empty field,
			// then a name shorter than 3, then a password shorter than 6, then a confirmation that
			// differs. For example, the name "ab" with all fields filled gets the 3-character
			// message.
			if (nameInput.getText().length() == 0
					|| pwdInput.getText().length() == 0
					|| birthdayInput.getText().length() == 0
					|| mailInput.getText().length() == 0) {
				Util.Dialog(this, "请将信息填写完整！");
			} else {

				if (nameInput.getText().length() < 3) {
					Util.Dialog(this, "用户名需要大于等于3个字符");
				} else if (pwdInput.getText().length() < 6) {
					Util.Dialog(this, "密码长度应该大于6个字符");

				} else if (!strP1.equals(strP2)) {
					Util.Dialog(this, "密码不一致！");
				} else {
					ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("act", "register"));
					nameValuePairs.add(new BasicNameValuePair("email",
							mailInput.getText().toString() + ""));
					nameValuePairs.add(new BasicNameValuePair("nickname",
							nameInput.getText().toString() + ""));
					nameValuePairs.add(new BasicNameValuePair("passwd",
							pwdInput.getText().toString() + ""));
					// The birthday text, in the picker's year-month-day form, is sent under
					// "byear".
					nameValuePairs.add(new BasicNameValuePair("byear",
							birthdayInput.getText().toString() + ""));
					AppThread cThread = new AppThread(this, Config.ACTION_REG, true,
							nameValuePairs);
					cThread.start();
				}

			}
			break;
		case R.id.back_ani: // 切换到第一屏
			View current2 = mViewFlipper.getCurrentView();
			// Mirror of the Sb4 case: it steps back only from the second panel.
			switch (current2.getId()) {
			case R.id.include_setting2:
				mViewFlipper.showPrevious();
				break;
			}
			break;
		case R.id.user_birthday:
			showDialog(DATE_DIALOG_ID);
			break;

		default:
			break;
		}
	}

	/**
	 * Request codes for startActivityForResult. They are matched in onActivityResult.
	 */
	public static final int PHOTORESOULT = 2;// 相册
	public static final int ZoomRESOULT = 3;
	public static final int EditUserRESOULT = 4;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.v("moodoo", "返回值" + resultCode);
		// Cancelled or failed results skip every branch and only reach the superclass.
		if (resultCode == RESULT_OK) {
			if (requestCode == PHOTORESOULT) { // 调取相册的程序保存的图片
				// The picked image's Uri is passed straight on to the crop request, whose result
				// returns under ZoomRESOULT.
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			if (requestCode == ZoomRESOULT) {
				Log.e("moodoo", "放大返回");
				// 获取当前的intent的bundle
				Bundle extras = data.getExtras();
				// If extras carries no "data" bitmap, photo.getWidth throws. This outer catch then
				// shows the failure dialog, and no upload starts.
				try {
					// 取得extras里面的值，这个值就是放大的照片，注意不是大图
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						// 做成正方形
						Matrix matrix = new Matrix();
						int width = photo.getWidth();
						int height = photo.getHeight();

						// Target size of the saved head picture. The crop request already asks for
						// 100x100, so the scale is normally 1.
						int newWidth = 100;
						int newHeight = 100;

						// 计算缩放比例
						float scaleWidth = ((float) newWidth) / width;
						float scaleHeight = ((float) newHeight) / height;
						// 取得想要缩放的matrix参数
						matrix.postScale(scaleWidth, scaleHeight);
						// 得到新的图片
						photo = Bitmap.createBitmap(photo, 0, 0, width, height,
								matrix, true);

						// 接着，就是要把这个图片保存下来了
						try {
							// Writes the picture as a JPEG at quality 75 to a fixed path under
							// Util.getRoot(), replacing any earlier head file. A failed write is
							// only printed, and the upload below still starts.
							BufferedOutputStream bos = new BufferedOutputStream(
									new FileOutputStream(new File(
											Util.getRoot() + "/moodoo/pic"
													+ "/myhead_120x160.jpg")));
							photo.compress(Bitmap.CompressFormat.JPEG, 75, bos);
							bos.flush();
							bos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The upload thread gets no parameters. It starts even when extras was null.
					AppThread cThread = new AppThread(this, Config.ACTION_UPLOAD_HEAD, true, null);
					cThread.start();
				} catch (Exception e) {
					e.printStackTrace();
					Util.Dialog(this, "头像获取失败！");
				}
			}
			// A successful result under this code closes the settings screen as well.
			if (requestCode == EditUserRESOULT) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Slides the head-picture panel out. When the animation ends, every child view of mainLayout
	 * is removed and headPicButton is enabled again, which lets Sb2 add the panel anew.
	 */
	private void aniToStop() {
		Animation animation = AnimationUtils.loadAnimation(
				this, R.anim.push_hidden_out);// 生成动画
		mainLayout.setAnimation(animation);
		layout.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				mainLayout.removeAllViews();
				headPicButton.setEnabled(true);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
	}

	@SuppressWarnings("unused")
	private void Dialog_ChangeUser() {
		// 对话框
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.setting_changeuser, null);
		final EditText changeUserName = (EditText) view
				.findViewById(R.id.changeuser_name);
		final EditText changeUserPwd = (EditText) view
				.findViewById(R.id.changeuser_pwd);
		final Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (changeUserName.getText().length() == 0
						|| changeUserPwd.getText().length() == 0) {
					Util.Dialog(Setting.this, "请将信息填写完整！");
				} else {
					SharedPreferences prefs = getSharedPreferences(
							Config.SP_XML, Context.MODE_PRIVATE);
					String uid = prefs.getString(Config.UID, "");
					Log.v("moodoo", "UID:" + uid);
					// 开始验证用户名和密码是否正确
					ArrayList<BasicNameValuePair> nameValuePairs2 = new ArrayList<BasicNameValuePair>();
					nameValuePairs2.add(new BasicNameValuePair("act", "login"));
					nameValuePairs2.add(new BasicNameValuePair("uid", uid + ""));
					nameValuePairs2.add(new BasicNameValuePair("inputstr",
							changeUserName.getText().toString() + ""));
					nameValuePairs2.add(new BasicNameValuePair("passwd",
							changeUserPwd.getText().toString() + ""));
					AppThread cThread = new AppThread(Setting.this, Config.ACTION_LOGIN, true,
							nameValuePairs2);
					cThread.start();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Called through showDialog. Any id other than DATE_DIALOG_ID returns null.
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

			// DatePicker months start at 0, hence the +1. For example, picking 5 March 1990 gives
			// monthOfYear 2 and the text "1990-3-5".
			birthdayInput.setText(year + "-" + (monthOfYear + 1) + "-"
					+ dayOfMonth);
		}
	};

	/**
	 * Shown when no user name is stored. "已有帐号" opens Setting_ChangeUser to log in, "注册帐号" flips
	 * to the registration form, and "取消" only closes the dialog. setCancelable(false) means the
	 * back key cannot dismiss it.
	 */
	public void IsReg() {

		new AlertDialog.Builder(Setting.this).setMessage("您是用已有帐号登录还是注册新帐号 ")
				.setTitle("提示").setIcon(R.drawable.icon).setCancelable(false)
				.setPositiveButton("已有帐号", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Intent toOther = new Intent();
						toOther.setClass(Setting.this,
								Setting_ChangeUser.class);
						startActivity(toOther);
					}
				}).setNeutralButton("注册帐号", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// The same first-panel check as Sb4, so the dialog does nothing more when
						// the form is already showing.
						View current = mViewFlipper.getCurrentView();
						switch (current.getId()) {
						case R.id.include_setting1:
							mViewFlipper.showNext();
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();
	}

	/**
	 * Asks a crop activity to cut the image to a 1:1 area of 100x100 px and return it inline.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);// 头像的大小（单位是px）
		intent.putExtra("outputY", 100);
		// With return-data set, the cropped bitmap comes back in the result extras under "data",
		// which is where onActivityResult reads it.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, ZoomRESOULT);
	}
}
