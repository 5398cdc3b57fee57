/*
 * Clicks through the Setting screen's buttons and checks what each one opens: the about and help
 * dialogs, a VIEW intent for the website, the second ViewFlipper panel and the way back, the
 * closing of the activity, and a login-or-register prompt for a choice that needs an account.
 */
package com.dorvinia.moodoo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingTest extends AppTest {

	@Test
	public void aboutHelpWebsitePanelsAndBack() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.Sb5).performClick();
		assertEquals(setting.getString(R.string.about1_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		setting.findViewById(R.id.Sb6).performClick();
		assertEquals(setting.getString(R.string.about2_content), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		setting.findViewById(R.id.Sb7).performClick();
		Intent web = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(setting.getString(R.string.weburl), web.getDataString());

		ViewFlipper flipper = setting.findViewById(R.id.flipper);
		setting.findViewById(R.id.Sb4).performClick();
		// Panels are told apart by the id of the flipper's current child.
		assertEquals(R.id.include_setting2, flipper.getCurrentView().getId());
		setting.findViewById(R.id.back_ani).performClick();
		assertEquals(R.id.include_setting1, flipper.getCurrentView().getId());
		setting.findViewById(R.id.bt_back).performClick();
		assertTrue(setting.isFinishing());
	}

	@Test
	public void choiceNeedingAnAccountAsksLoginOrRegister() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.Sb1).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The expected message ends in a space and must match exactly.
		assertEquals("您是用已有帐号登录还是注册新帐号 ", shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Dialog button clicks are handled through a message on the main looper, so the looper is
		// idled before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Setting_ChangeUser.class.getName(),
				shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

		setting.findViewById(R.id.Sb9).performClick();
		// The neutral button of Sb9's dialog is expected to flip to the second panel instead of
		// starting an activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.id.include_setting2, ((ViewFlipper) setting.findViewById(R.id.flipper)).getCurrentView().getId());
	}
}
