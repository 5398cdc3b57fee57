/*
 * Helpers for UI, storage, network and passwords: toasts and an about dialog, salted PBKDF2
 * password digests, checks and directory setup on external storage using Config's names, and a
 * connectivity check.
 */
package com.dorvinia.moodoo.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Base64;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import com.dorvinia.moodoo.app.R;

public class Util {
	/**
	 * 提示框 Dialog
	 */
	public static void Dialog(Context context, String messages) {
		// Concatenating with "" shows a null message as the text "null" instead of failing.
		Toast.makeText(context, "" + messages, Toast.LENGTH_SHORT).show();
	}

	public static void Dialog_pic(Context context, String messages, Bitmap bm) {
		Toast toast = Toast.makeText(context, "" + messages, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// 目标SDK 30起文字Toast没有自己的视图，这时自建一个放文字和图片的视图
		LinearLayout toastView = toast.getView() instanceof LinearLayout ? (LinearLayout) toast.getView() : null;
		if (toastView == null) {
			toastView = new LinearLayout(context);
			toastView.setOrientation(LinearLayout.VERTICAL);
			TextView text = new TextView(context);
			text.setText("" + messages);
			toastView.addView(text);
			toast.setView(toastView);
		}
		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(bm);
		// Inserting at index 0 puts the image above the text in the vertical layout.
		toastView.addView(imageView, 0);
		toast.show();
	}

	/**
	 * 密码只存加盐的PBKDF2摘要 "盐:摘要"：stored为null时取新盐，否则用stored里的盐重算，以便与stored比较
	 */
	public static String pwdHash(String pwd, String stored) {
		try {
			byte[] salt = new byte[16];
			// cut > 0 needs a non-empty salt before the colon. A stored value with no colon, or
			// one starting with ':', gets a fresh salt, so the result will not match it.
			int cut = stored == null ? -1 : stored.indexOf(':');
			if (cut > 0)
				salt = Base64.decode(stored.substring(0, cut), Base64.NO_WRAP);
			else
				new SecureRandom().nextBytes(salt);
			// 1000 iterations and a 160-bit (20-byte) key. The output is the salt as 24 Base64
			// characters, a colon, then the key as 28 Base64 characters. Changing either parameter
			// makes new digests differ from stored ones.
			byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(pwd.toCharArray(), salt, 1000, 160)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(key, Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, including bad Base64 in stored, reaches the caller as an unchecked
			// exception.
			throw new RuntimeException(e);
		}
	}

	/***
	 * 测试SDcard是否存在
	 * 
	 * @return
	 */
	public static boolean SdcardIsExist() {
		// Only the fully mounted state counts, so read-only media give false.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 初始化文件目录
	 */
	public static void initApp() throws Exception {
		// 创建文件目录
		FileUtil.mkDir(getRoot() + Config.DIR_PIC);
		// The mkDir results are ignored. mkdirs also creates the /moodoo parent on the first call.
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
		// App-private internal storage, separate from the external root that getRoot returns.
		return context.getFilesDir().getPath();
	}

	public static boolean isNet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which yields false.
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
						// The button only closes the dialog and takes no other action.
						dialog.dismiss();

					}
				});
		builder.create().show();
	}
}
