package com.dorvinia.moodoo.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.dorvinia.moodoo.tools.Util;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.PhoneServer;

/** Base of the tests: the API stub on a loopback port, the card in, the app's folders made. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startStub() throws Exception {
		synchronized (System.class) {
			if (System.getProperty("moodoo.url") == null)
				System.setProperty("moodoo.url", PhoneServer.start(0).url());
		}
	}

	@Before
	public void cardIn() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Util.initApp();
	}

	/** Lets the main looper run what AppThread posts, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
