/*
 * Crops a test photo to a small square, then saves, uploads and shows it. onCreate opens the
 * system crop activity on the file named in the ImagePath extra. The crop comes back to
 * onActivityResult as a bitmap, which is written as JPEG to a fixed path under moodoo/cut, handed
 * to an AppThread upload, and displayed. Cancelling the crop sends the user back to CameraView and
 * deletes the original photo.
 */
package com.dorvinia.moodoo.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dorvinia.moodoo.share.AppThread;
import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 照片裁剪界面
 * 裁剪后及时截取
 * */
public class PicEdit extends Activity implements OnClickListener{
	/**用常量定义
	 * 表现模式定义
	 * NONE：初始化
	 * PHOTOHRAPH：摄像模式
	 * PHOTOZOOM：切割模式
	 * PHOTORESOULT：设置结果返回标识号
	 * IMAGE_UNSPECIFIED：获取多类型的图片及相册的图片
	 * **/
	public static final int NONE = 0;
	/**
	 * Request codes checked in onActivityResult; startPhotoZoom is the only launcher here and it
	 * always sends PHOTORESOULT.
	 */
	public static final int PHOTOHRAPH = 1;
	public static final int PHOTOZOOM = 2;
	public static final int PHOTORESOULT = 3;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	byte[] data=null;
	Bitmap bitmap;
	ImageButton toback;
	ImageView show;
	String editPath=null;
	 File picture=null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_edit);
		initView();
		 // The ImagePath extra must be set, because a null path makes the File constructor throw.
		 String imagePath = getIntent().getStringExtra("ImagePath");
		 picture=new File(imagePath);
		 startPhotoZoom(Uri.fromFile(picture));
	}
	/**
	 * 初始化
	 */
	private void initView() {
		toback=(ImageButton) findViewById(R.id.bt_back);
		show=(ImageView) findViewById(R.id.show);
		toback.setOnClickListener(this);
		editPath=Util.getRoot()+"/moodoo/cut"+"/testPhoto_120x160.jpg";
		//加载已经编辑好的图片
		bitmap=BitmapFactory.decodeFile(Util.getRoot()+"/moodoo/cut"+"/testPhoto_120x160.jpg");
		show.setImageBitmap(bitmap);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("moodoo", "返回结果："+resultCode);
		// Cancelling reopens the camera and deletes the original
		// photo. Execution then continues into the checks below.
		if(resultCode==RESULT_CANCELED){
			Intent goCamera=new Intent();
			goCamera.setClass(this, CameraView.class);
			startActivity(goCamera);
			String path=Util.getRoot()+"/moodoo/pic"+"/testPhoto_original.jpg";
			Log.v("moodoo", "图片储存路径："+path);
			File pic=new File(path);
			if(pic.exists()){
				pic.delete();
			}
			finish();
		}
		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(data.getData());
		}
		if (requestCode == PHOTOHRAPH) {
			// The original photo is read from its fixed path under moodoo/pic rather than from the
			// intent, so this branch works even when data is null.
			File picture=new File(Util.getRoot()+"/moodoo/pic"+"/testPhoto_original.jpg");
			startPhotoZoom(Uri.fromFile(picture));
		}
		if (data == null)
			return; 
		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(data.getData());
		}
		if (requestCode == PHOTORESOULT) {
			Bundle extras = data.getExtras();
			if (extras != null) {
			// Because startPhotoZoom asks for return-data, the cropped bitmap comes back in the
			// extras under "data" instead of as a file.
			Bitmap photo = extras.getParcelable("data"); 
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(editPath)));
				try {
					// JPEG at quality 75. The stream is closed in finally even if compress or
					// flush throws, and the upload thread starts only after the file has been
					// written.
					photo.compress(Bitmap.CompressFormat.JPEG, 75, bos);
					bos.flush();
				} finally {
					bos.close();
				}
				new AppThread(PicEdit.this, Config.ACTION_UPLOAD_TESTPHOTO, true, null).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reloaded from disk so the view shows exactly the file that was saved and uploaded.
			bitmap=BitmapFactory.decodeFile(editPath);
			show.setImageBitmap(bitmap);
			}else{
				//照片文件不存在   启动摄像
				Intent goCamera=new Intent();
				goCamera.setClass(this, CameraView.class);
				startActivity(goCamera);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void startPhotoZoom(Uri uri) {
		Log.v("moodoo", ""+uri.getPath());
		// Uses the system crop action with a 5:5 aspect and a 100x100 output size, and asks for
		// the result to come back as in-memory data.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 5);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_back:
			finish();
			break;
		}
	}
}
