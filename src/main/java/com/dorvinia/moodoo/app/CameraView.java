/*
 * Takes a photo with the platform Camera and passes the saved file on to the crop screen. The
 * camera is opened in onResume and released in onPause, and surfaceCreated starts the preview on
 * it. A tap on CC takes a JPEG, jpegCallback writes it to photoPath(), and onSaved runs only after
 * that write succeeds. CameraView_head overrides both hooks to reuse the same capture flow.
 */
package com.dorvinia.moodoo.app;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;

import java.io.FileOutputStream;

/**拍摄测试照片，保存后进入裁剪界面
 * **/
public class CameraView extends Activity implements SurfaceHolder.Callback, OnClickListener {
	Camera camera;
	SurfaceHolder holder;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameraview);
		holder = ((SurfaceView) findViewById(R.id.surface_camera)).getHolder();
		holder.addCallback(this);
		// This surface type is deprecated, which is why onCreate suppresses the warning.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		findViewById(R.id.CC).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
	}

	@Override
	protected void onPause() {
		// The null check lets a pause after a failed open pass; clearing the field lets onResume
		// open the camera again.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onClick(View v) {
		// Only the JPEG callback is given; the shutter and raw callbacks are null.
		camera.takePicture(null, null, jpegCallback);
	}

	private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			// photoPath and onSaved are overridable, so a subclass changes where the shot goes and
			// what follows.
			String path = photoPath();
			try {
				// Each shot overwrites the file at the same path.
				FileOutputStream fos = new FileOutputStream(path);
				fos.write(data);
				fos.close();
				onSaved(path);
			} catch (Exception e) {
				e.printStackTrace();
				// On a failed write the dialog shows and the screen stays open for another try.
				Util.Dialog(CameraView.this, "保存照片失败");
			}
		}
	};

	/**照片保存位置*/
	protected String photoPath() {
		return Util.getRoot() + Config.DIR_PIC + Config.PHOTO_TEST_O;
	}

	/**照片保存后：进入裁剪界面*/
	protected void onSaved(String path) {
		Intent intent = new Intent();
		intent.putExtra("ImagePath", path);
		intent.setClass(this, PicEdit.class);
		startActivity(intent);
		// Finishing means Back from PicEdit does not return to the camera.
		finish();
	}
}
