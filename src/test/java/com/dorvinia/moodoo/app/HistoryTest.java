/*
 * Fills a user's history by uploading eleven grey test photos with known scores, then checks the
 * history list. The list shows ten rows, newest first, and the eleventh report goes to a second
 * page. openHistory starts the history from Setting and returns the started intent, or null when
 * only a toast appears. writePhoto computes the score that each photo should get, so the rows can
 * be checked value by value.
 */
package com.dorvinia.moodoo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.moodoo.share.AppThread;
import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;
import com.dorvinia.moodoo.tools.data_list_parcelable;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends AppTest {

	private static Intent openHistory() throws Exception {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		// Resetting the toasts stops an old toast from ending the wait at once.
		ShadowToast.reset();
		setting.findViewById(R.id.Sb9).performClick();
		waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		return shadowOf(setting).getNextStartedActivity();
	}

	/** Writes a grey photo as the cut upload and returns its score: 40 to 99 by its pixels' mean brightness. */
	private static int writePhoto(int grey) throws Exception {
		File cut = new File(Util.getRoot() + Config.DIR_PIC_EDIT + Config.PHOTO_TEST_120x160);
		BufferedImage photo = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 40; y++)
				photo.setRGB(x, y, new java.awt.Color(grey, grey, grey).getRGB());
		ImageIO.write(photo, "jpg", cut);
		// The JPEG is read back because compression shifts pixel values, and the score must come
		// from the stored pixels.
		photo = ImageIO.read(cut);
		long sum = 0;
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 40; y++)
				sum += (photo.getRGB(x, y) >> 16 & 0xff) + (photo.getRGB(x, y) >> 8 & 0xff) + (photo.getRGB(x, y) & 0xff);
		// The mean is integer-divided before scaling. Grey 20 gives 20*59/255 = 4, so 44; grey 220
		// gives 50, so 90; pure white would give 99.
		return 40 + (int) (sum / (3 * 40 * 40) * 59 / 255);
	}

	@Test
	public void noReports() throws Exception {
		register(uniqueName(), "secret1");
		assertEquals(null, openHistory());
		assertEquals("没有有效记录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listPagesAndOpensReport() throws Exception {
		register(uniqueName(), "secret1");
		RuntimeEnvironment.getApplication().getSharedPreferences(Config.SP_XML, 0).edit()
				.putString(Config.TESTTYPE, "眼部").commit();
		// Eleven reports is one more than a page holds.
		int[] scores = new int[11];
		for (int i = 0; i < 11; i++) {
			// Greys 20, 40 and so on up to 220 give a distinct score per upload.
			scores[i] = writePhoto(20 + 20 * i);
			APP context = Robolectric.buildActivity(APP.class).setup().get();
			// Each upload runs with a home screen as its context; finishing and starting Details2
			// mark that the report came back.
			new AppThread(context, Config.ACTION_UPLOAD_TESTPHOTO, false, null).start();
			waitFor(() -> context.isFinishing());
			started(context, Details2.class);
		}

		TestList first = Robolectric.buildActivity(TestList.class, openHistory()).setup().get();
		ListAdapter rows = ((ListView) first.findViewById(R.id.mylist)).getAdapter();
		assertEquals(10, rows.getCount());
		View row = rows.getView(0, null, null);
		// Only the length of the first column is fixed, ten characters.
		assertEquals(10, ((TextView) row.findViewById(R.id.item_w1)).getText().length());
		assertEquals("眼部", ((TextView) row.findViewById(R.id.item_w2)).getText().toString());
		// Newest first: row r shows scores[10 - r], so row 0 is the eleventh upload and the first
		// upload falls to page 2.
		for (int r = 0; r < 10; r++)
			assertEquals("" + scores[10 - r], ((TextView) rows.getView(r, null, null).findViewById(R.id.item_w3)).getText().toString());

		row.performClick();
		waitFor(() -> first.isFinishing());
		Intent report = started(first, Details2.class);
		String[] info = report.getBundleExtra("data").getStringArray("info");
		// The opened report's info[3] matches the row's id, and info[4] matches the test type
		// stored before the uploads.
		assertEquals(((data_list_parcelable) rows.getItem(0)).getId(), info[3]);
		assertEquals("眼部", info[4]);

		// The history is opened again because the first list finished when its row was tapped.
		TestList page1 = Robolectric.buildActivity(TestList.class, openHistory()).setup().get();
		assertTrue(page1.findViewById(R.id.page_next).isEnabled());
		page1.findViewById(R.id.page_next).performClick();
		waitFor(() -> shadowOf(page1).peekNextStartedActivity() != null);
		TestList page2 = Robolectric.buildActivity(TestList.class, started(page1, TestList.class)).setup().get();
		assertEquals(1, ((ListView) page2.findViewById(R.id.mylist)).getAdapter().getCount());
		// The second page holds the one remaining report, and its next button is disabled.
		assertFalse(page2.findViewById(R.id.page_next).isEnabled());
	}
}
