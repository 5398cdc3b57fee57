/*
 * Runs the skin test path: CameraView takes a picture for the part stored in SP_XML and hands its
 * path to PicEdit, PicEdit starts a crop, receives a result and saves a 120x160 copy, and the
 * upload ends in a Details2 intent. runSkinTest is static and returns that intent so its report
 * bundle can be read; the second test checks that a cancelled crop deletes the photo and reopens
 * the camera.
 */
package com.dorvinia.moodoo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SkinTest extends AppTest {

	/** Camera, crop and upload for the part "面部"; returns the Details2 intent that AppThread builds. */
	static Intent runSkinTest() throws Exception {
		// commit writes synchronously, unlike apply, so the part is stored before CameraView
		// starts.
		RuntimeEnvironment.getApplication().getSharedPreferences(Config.SP_XML, 0).edit()
				.putString(Config.TESTTYPE, "面部").commit();
		CameraView camera = Robolectric.buildActivity(CameraView.class).setup().get();
		camera.findViewById(R.id.CC).performClick();
		Intent toEdit = started(camera, PicEdit.class);
		assertTrue(camera.isFinishing());
		String original = Util.getRoot() + Config.DIR_PIC + Config.PHOTO_TEST_O;
		assertEquals(original, toEdit.getStringExtra("ImagePath"));
		assertTrue(new File(original).exists());

		PicEdit edit = Robolectric.buildActivity(PicEdit.class, toEdit).setup().get();
		IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// A solid 100x100 bitmap of one colour is handed back as the crop's "data" extra, so the
		// upload sends a known, uniform picture.
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 160, 140));
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitFor(() -> edit.isFinishing());
		assertTrue(new File(Util.getRoot() + Config.DIR_PIC_EDIT + Config.PHOTO_TEST_120x160).length() > 0);
		return started(edit, Details2.class);
	}

	@Test
	public void photoCropUploadShowsReport() throws Exception {
		Bundle data = runSkinTest().getBundleExtra("data");
		String[] info = data.getStringArray("info");
		// Index 0 is expected to be "0", index 4 the part that was set and index 6 a score within
		// 40 to 99, the range the test server's score can give.
		assertEquals("0", info[0]);
		assertEquals("面部", info[4]);
		int score = Integer.parseInt(info[6]);
		assertTrue(score >= 40 && score <= 99);
		// Two entries are expected, matching the two cosmetics the test server puts in each
		// report.
		assertEquals(2, data.getParcelableArrayList("info_list").size());
	}

	@Test
	public void cancelledCropDeletesPhotoAndReopensCamera() throws Exception {
		String original = Util.getRoot() + Config.DIR_PIC + Config.PHOTO_TEST_O;
		// An empty file is enough, since only its deletion is checked.
		new File(original).createNewFile();
		PicEdit edit = Robolectric.buildActivity(PicEdit.class, new Intent().putExtra("ImagePath", original)).setup().get();
		IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		// A cancelled crop brings no data intent, so null is passed.
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		started(edit, CameraView.class);
		assertFalse(new File(original).exists());
		assertTrue(edit.isFinishing());
	}
}
