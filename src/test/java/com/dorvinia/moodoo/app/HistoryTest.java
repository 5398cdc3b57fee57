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

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends AppTest {

	private static Intent openHistory() throws Exception {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		ShadowToast.reset();
		setting.findViewById(R.id.Sb9).performClick();
		waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		return shadowOf(setting).getNextStartedActivity();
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
		FileOutputStream cut = new FileOutputStream(Util.getRoot() + Config.DIR_PIC_EDIT + Config.PHOTO_TEST_120x160);
		cut.write(new byte[] { 10, 20, 30, 40 });
		cut.close();
		for (int i = 0; i < 11; i++) {
			APP context = Robolectric.buildActivity(APP.class).setup().get();
			new AppThread(context, Config.ACTION_UPLOAD_TESTPHOTO, false, null).start();
			waitFor(() -> context.isFinishing());
			started(context, Details2.class);
		}

		TestList first = Robolectric.buildActivity(TestList.class, openHistory()).setup().get();
		ListAdapter rows = ((ListView) first.findViewById(R.id.mylist)).getAdapter();
		assertEquals(10, rows.getCount());
		View row = rows.getView(0, null, null);
		assertEquals(10, ((TextView) row.findViewById(R.id.item_w1)).getText().length());
		assertEquals("眼部", ((TextView) row.findViewById(R.id.item_w2)).getText().toString());
		assertEquals("" + (40 + 25 * 59 / 255), ((TextView) row.findViewById(R.id.item_w3)).getText().toString());

		row.performClick();
		waitFor(() -> first.isFinishing());
		Intent report = started(first, Details2.class);
		String[] info = report.getBundleExtra("data").getStringArray("info");
		assertEquals(((data_list_parcelable) rows.getItem(0)).getId(), info[3]);
		assertEquals("眼部", info[4]);

		TestList page1 = Robolectric.buildActivity(TestList.class, openHistory()).setup().get();
		assertTrue(page1.findViewById(R.id.page_next).isEnabled());
		page1.findViewById(R.id.page_next).performClick();
		waitFor(() -> shadowOf(page1).peekNextStartedActivity() != null);
		TestList page2 = Robolectric.buildActivity(TestList.class, started(page1, TestList.class)).setup().get();
		assertEquals(1, ((ListView) page2.findViewById(R.id.mylist)).getAdapter().getCount());
		assertFalse(page2.findViewById(R.id.page_next).isEnabled());
	}
}
