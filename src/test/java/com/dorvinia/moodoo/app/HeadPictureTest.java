/*
 * Covers three ways to set the head photo: album and crop from the Setting panel, cancelling that
 * panel, and the head camera screen. Activity results are fed in through Robolectric's shadow, and
 * waitFor lets the upload's toast arrive. The assertions then check that the photo file was
 * written to the card and to the app's files folder.
 */
package com.dorvinia.moodoo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class HeadPictureTest extends AppTest {

	@Test
	public void albumPictureIsCroppedSavedAndUploaded() throws Exception {
		register(uniqueName(), "secret1");
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		LinearLayout panel = setting.findViewById(R.id.layout);
		// Sb2 adds the picker panel as the panel's only child and disables itself, so a second tap
		// cannot add it twice.
		setting.findViewById(R.id.Sb2).performClick();
		assertEquals(1, panel.getChildCount());
		assertFalse(setting.findViewById(R.id.Sb2).isEnabled());

		panel.findViewById(R.id.tophotos).performClick();
		IntentForResult album = shadowOf(setting).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		// The album result carries a content uri, which must be handed on unchanged to the crop
		// request.
		shadowOf(setting).receiveResult(album.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(setting).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.parse("content://media/external/images/media/7"), crop.intent.getData());
		// The crop result returns a 300x300 bitmap in the "data" extra; the test only checks that
		// the saved files are not empty.
		Bitmap picked = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(setting).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(Util.getRoot() + Config.DIR_PIC + "/myhead_120x160.jpg").length() > 0);
		// The photo goes both to the card folder and to the app's files folder, the one that APP
		// decodes.
		assertTrue(new File(Util.getAPKfilesROOT(setting) + "/myhead_120x160.jpg").length() > 0);
	}

	@Test
	public void cancelSlidesThePanelOut() throws Exception {
		register(uniqueName(), "secret1");
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		LinearLayout panel = setting.findViewById(R.id.layout);
		setting.findViewById(R.id.Sb2).performClick();
		panel.findViewById(R.id.tocancel).performClick();
		// Idling for one second lets the slide-out finish, after which the panel is empty and Sb2
		// is enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, panel.getChildCount());
		assertTrue(setting.findViewById(R.id.Sb2).isEnabled());
	}

	@Test
	public void cameraPictureIsUploadedAndScreenCloses() throws Exception {
		register(uniqueName(), "secret1");
		CameraView_head camera = Robolectric.buildActivity(CameraView_head.class).setup().get();
		// The shutter leads through the overridden onSaved to the upload job, which finishes the
		// screen.
		camera.findViewById(R.id.CC).performClick();
		waitFor(() -> camera.isFinishing());
		assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
		// CameraView's callback writes the shot to the head path on the card.
		assertTrue(new File(Util.getRoot() + Config.DIR_PIC + "/myhead_120x160.jpg").exists());
	}
}
