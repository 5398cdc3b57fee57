package com.dorvinia.moodoo.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorvinia.moodoo.app.R;

public class Util {
	/**
	 * 提示框 Dialog
	 */
	public static void Dialog(Context context, String messages) {
		Toast.makeText(context, "" + messages, Toast.LENGTH_SHORT).show();
	}

	public static void Dialog_pic(Context context, String messages, Bitmap bm) {
		Toast toast = Toast.makeText(context, "" + messages, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LinearLayout toastView = (LinearLayout) toast.getView();
		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(bm);
		toastView.addView(imageView, 0);
		toast.show();
	}

	/***
	 * 测试SDcard是否存在
	 * 
	 * @return
	 */
	public static boolean SdcardIsExist() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 初始化文件目录
	 */
	public static void initApp() throws Exception {
		// 创建文件目录
		FileUtil.mkDir(getRoot() + Config.DIR_PIC);
		FileUtil.mkDir(getRoot() + Config.DIR_PIC_EDIT);
		FileUtil.mkDir(getRoot() + Config.DIR_XML);
	}

	/***
	 * 获取SDcard跟路径
	 * 
	 * @return String 路径 /mnt/sdcard
	 */
	public static String getRoot() {
		return Environment.getExternalStorageDirectory().getPath();
	}
	/***
	 * 获取data/应用/file/的路径
	 * @param context
	 * @return
	 */
	public static String getAPKfilesROOT(Context context) {
		return context.getFilesDir().getPath();
	}

	public static boolean isNet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	public static void dialog_about(final Context context, String title,
			String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.create().show();
	}
}
