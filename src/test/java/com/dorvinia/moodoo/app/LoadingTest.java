/*
 * Drives the Loading activity under Robolectric through four start-up conditions and checks where
 * it goes next: a normal start with the API server running, the server stopped, no active network,
 * and removed external storage. Each test builds the activity with setup(), then reads the latest
 * toast, the next started activity and isFinishing() from Robolectric's shadows.
 */
package com.dorvinia.moodoo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;

import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;

import java.io.File;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.PhoneServer;

public class LoadingTest extends AppTest {

	@Test
	public void startFetchesTipAndOpensHome() throws Exception {
		// The folders are deleted first so the later isDirectory checks show that start-up creates
		// DIR_PIC_EDIT and DIR_XML again; File.delete removes only empty directories and returns
		// false otherwise, so a folder that still holds files stays.
		for (String dir : new String[] { Config.DIR_PIC, Config.DIR_PIC_EDIT, Config.DIR_XML, Config.DIR_APP })
			new File(Util.getRoot() + dir).delete();
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		// Back has to be consumed while loading runs, so onKeyDown must return true here.
		assertTrue(loading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		waitFor(() -> loading.isFinishing());
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(APP.class.getName(), next.getComponent().getClassName());
		SharedPreferences xml = loading.getSharedPreferences(Config.SP_XML, 0);
		// The empty default makes a missing key fail the check, so both tip texts must have been
		// stored under SP_XML.
		assertFalse(xml.getString(Config.TIPS_TITLE, "").isEmpty());
		assertFalse(xml.getString(Config.TIPS_CONTENT, "").isEmpty());
		assertTrue(new File(Util.getRoot() + Config.DIR_PIC_EDIT).isDirectory());
		assertTrue(new File(Util.getRoot() + Config.DIR_XML).isDirectory());
	}

	@Test
	public void unreachableServerFailsAndCloses() throws Exception {
		PhoneServer running = stub;
		// The port is read before stopping so the finally block can restart the server on the same
		// address; with no server, nothing is stopped or restarted.
		int port = running == null ? 0 : new URL(running.url()).getPort();
		if (running != null)
			running.stop();
		try {
			Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
			waitFor(() -> loading.isFinishing());
			assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(loading).getNextStartedActivity());
		} finally {
			// Runs even when an assertion fails, so later tests still find a server on the same
			// port in the shared stub field.
			if (running != null)
				stub = PhoneServer.start(port);
		}
	}

	@Test
	public void noNetworkStillOpensHome() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline, yet the app is still expected to
		// open APP after the toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		assertEquals("没有可用网络", ShadowToast.getTextOfLatestToast());
		assertEquals(APP.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
		assertTrue(loading.isFinishing());
	}

	@Test
	public void noCardCloses() {
		// With the card removed, the activity must close without starting any other activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		assertEquals("请检查SD卡状态", ShadowToast.getTextOfLatestToast());
		assertTrue(loading.isFinishing());
		assertEquals(null, shadowOf(loading).getNextStartedActivity());
	}
}
