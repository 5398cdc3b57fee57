/*
 * Reuses CameraView's capture but saves to the head-photo path and, instead of cropping, starts
 * the AppThread job that uploads the head and then closes the screen.
 */
package com.dorvinia.moodoo.app;

import com.dorvinia.moodoo.share.AppThread;
import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;

/**拍摄头像，保存后上传，上传完成后关闭（AppThread类型55）
 * **/
public class CameraView_head extends CameraView {

	@Override
	protected String photoPath() {
		return Util.getRoot() + Config.DIR_PIC + Config.PHOTO_HEAD_120x160;
	}

	@Override
	protected void onSaved(String path) {
		new AppThread(this, Config.ACTION_UPLOAD_HEAD_CLOSE, true, null).start();
	}
}
