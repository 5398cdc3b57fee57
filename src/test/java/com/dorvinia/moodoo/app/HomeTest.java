/*
 * Seeds the preferences and a head file, builds the home screen and checks that the tip, name and
 * photo come from them. The tests then check that the settings button starts Setting and a part
 * button starts the camera with its label stored. The second test checks the not-registered text
 * when no user name is stored.
 */
package com.dorvinia.moodoo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {

	@Test
	public void showsTipNameAndHeadOpensSettingAndCamera() throws Exception {
		SharedPreferences xml = RuntimeEnvironment.getApplication().getSharedPreferences(Config.SP_XML, 0);
		xml.edit().putString(Config.TIPS_TITLE, "防晒").putString(Config.TIPS_CONTENT, "天天防晒")
				.putString(Config.USERNAME, "小美").commit();
		// The head file uses the same folder and name that APP decodes in onResume.
		FileOutputStream head = new FileOutputStream(Util.getAPKfilesROOT(RuntimeEnvironment.getApplication()) + "/myhead_120x160.jpg");
		Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 75, head);
		head.close();
		APP app = Robolectric.buildActivity(APP.class).setup().get();
		assertEquals("防晒", ((TextView) app.findViewById(R.id.p_title)).getText().toString());
		assertEquals("天天防晒", ((TextView) app.findViewById(R.id.p_context)).getText().toString());
		assertEquals("小美", ((TextView) app.findViewById(R.id.main_username)).getText().toString());
		// Only the presence of a decoded bitmap is checked, not its size.
		assertNotNull(((BitmapDrawable) ((ImageView) app.findViewById(R.id.userPhoto)).getDrawable()).getBitmap());

		app.findViewById(R.id.main_toSetting).performClick();
		started(app, Setting.class);
		LinearLayout root = (LinearLayout) app.findViewById(R.id.p_context).getParent();
		// The part button is taken as the last child of the layout holding p_context, so the test
		// depends on that layout order.
		Button eyes = (Button) root.getChildAt(root.getChildCount() - 1);
		eyes.performClick();
		started(app, CameraView.class);
		// The stored test type equals the tapped button's label.
		assertEquals(eyes.getText().toString(), xml.getString(Config.TESTTYPE, ""));
	}

	@Test
	public void nobodyLoggedInShowsNotRegistered() {
		// No user name is stored in this test, so the name view shows not_reg.
		APP app = Robolectric.buildActivity(APP.class).setup().get();
		assertEquals(app.getString(R.string.not_reg), ((TextView) app.findViewById(R.id.main_username)).getText().toString());
	}
}
