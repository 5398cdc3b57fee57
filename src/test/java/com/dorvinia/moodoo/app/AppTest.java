package com.dorvinia.moodoo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.dorvinia.moodoo.tools.Util;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.PhoneServer;

/** Base of the tests: the API stub on a loopback port, the card in, the app's folders made. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The stub that the tests started, or null when moodoo.url was given from outside. */
	static PhoneServer stub;

	@BeforeClass
	public static void startStub() throws Exception {
		synchronized (System.class) {
			if (System.getProperty("moodoo.url") == null) {
				stub = PhoneServer.start(0);
				System.setProperty("moodoo.url", stub.url());
			}
		}
	}

	@Before
	public void cardIn() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Util.initApp();
	}

	private static int users = 0;

	/** A nickname that no other test has taken on the shared stub. */
	public static String uniqueName() {
		return "user" + System.nanoTime() + "_" + (++users);
	}

	/** Registers through Setting_reg; the preferences then hold the new user. */
	public static void register(String name, String password) throws Exception {
		Setting_reg reg = Robolectric.buildActivity(Setting_reg.class).setup().get();
		reg.username.setText(name);
		reg.password1.setText(password);
		reg.password2.setText(password);
		reg.birthday.setText("1990-5-3");
		reg.mail.setText(name + "@mail.example");
		reg.findViewById(R.id.save).performClick();
		waitFor(() -> reg.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
	}

	/** The activity that the screen started last, checked to be of the given class. */
	public static Intent started(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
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
