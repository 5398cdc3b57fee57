/*
 * Checks registration, login and profile editing against the stub server that AppTest starts. Each
 * test builds screens with Robolectric, types into their fields and clicks. waitFor lets the main
 * looper run what the background requests post before the latest toast and the stored preferences
 * are checked. uniqueName keeps users apart on the shared stub. The fixed birthday "1990-5-3" that
 * register sends is what the login test expects back.
 */
package com.dorvinia.moodoo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register (job 5), log in (job 6) and edit profile (job 7), against the stub. */
public class AccountTest extends AppTest {

	/**
	 * The same preference file that APP reads, in the Robolectric application.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Config.SP_XML, 0);
	}

	/** The preferences keep a salted digest of the password, never the password itself. */
	private static void assertStoredPassword(String password) {
		// The check passes only if pwdHash, given the stored digest as its second argument,
		// reproduces that same digest; a plain-text copy fails the first assertion.
		String stored = prefs().getString(Config.PWD, "");
		assertFalse(stored.contains(password));
		assertEquals(stored, Util.pwdHash(password, stored));
	}

	@Test
	public void registerOnSettingPanelStoresUser() throws Exception {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		// Sb4 opens the register form inside the Setting screen, whose fields the test fills
		// directly.
		setting.findViewById(R.id.Sb4).performClick();
		String name = uniqueName();
		// Each row holds name, password, confirmation and the expected toast. The toast is checked
		// right after the click with no wait, so these checks run before any request; for example
		// "ab" has 2 characters and "12345" has 5.
		String[][] forms = { { "", "secret1", "secret1", "请将信息填写完整！" }, { "ab", "secret1", "secret1", "用户名需要大于等于3个字符" },
				{ name, "12345", "12345", "密码长度应该大于6个字符" }, { name, "secret1", "secret2", "密码不一致！" } };
		setting.birthdayInput.setText("1990-5-3");
		setting.mailInput.setText(name + "@mail.example");
		for (String[] form : forms) {
			setting.nameInput.setText(form[0]);
			setting.pwdInput.setText(form[1]);
			setting.pwdConfirmInput.setText(form[2]);
			setting.findViewById(R.id.save).performClick();
			assertEquals(form[3], ShadowToast.getTextOfLatestToast());
		}
		// Only the confirmation changes; the name and "secret1" left by the last row make the form
		// valid.
		setting.pwdConfirmInput.setText("secret1");
		setting.findViewById(R.id.save).performClick();
		// Registration runs in the background; the screen finishing marks success.
		waitFor(() -> setting.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(name, prefs().getString(Config.USERNAME, ""));
		assertStoredPassword("secret1");
		assertEquals("1990-5-3", prefs().getString(Config.BRITHDAY, ""));
		// The UID comes from the server's reply, so an empty value means the reply was not stored.
		assertFalse(prefs().getString(Config.UID, "").isEmpty());
	}

	@Test
	public void registerScreenPicksDateAndShowsRefusal() throws Exception {
		String name = uniqueName();
		// Registering first takes the name, so the second attempt on Setting_reg must be refused.
		register(name, "secret1");
		Setting_reg reg = Robolectric.buildActivity(Setting_reg.class).setup().get();
		reg.findViewById(R.id.user_birthday).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1991, 0, 9);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).onClick(null, DatePickerDialog.BUTTON_POSITIVE);
		assertEquals("1991-1-9", reg.birthday.getText().toString());
		reg.username.setText(name);
		reg.password1.setText("secret1");
		reg.password2.setText("secret1");
		reg.mail.setText("other@mail.example");
		reg.findViewById(R.id.save).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("注册失败"));
		// The text after the colon is the error that the server returned.
		assertEquals("注册失败:用户名已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());
	}

	@Test
	public void loginStoresUserAndDownloadsHead() throws Exception {
		String name = uniqueName();
		register(name, "secret1");
		// Clearing the preferences forces the login to fill them from the server's reply.
		prefs().edit().clear().commit();
		Setting_ChangeUser login = Robolectric.buildActivity(Setting_ChangeUser.class).setup().get();
		// Empty fields are refused at once, with no request.
		login.findViewById(R.id.bt_submit).performClick();
		assertEquals("请将信息填写完整！", ShadowToast.getTextOfLatestToast());
		login.nameInput.setText(name);
		login.pwdInput.setText("secret1");
		login.findViewById(R.id.bt_submit).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(name, prefs().getString(Config.USERNAME, ""));
		assertEquals("1990-5-3", prefs().getString(Config.BRITHDAY, ""));
		assertStoredPassword("secret1");
		assertFalse(prefs().getString(Config.UID, "").isEmpty());
		// A login also downloads the head photo into the app's files folder, the file that APP
		// decodes.
		assertTrue(new File(Util.getAPKfilesROOT(login) + "/myhead_120x160.jpg").length() > 0);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String name = uniqueName();
		register(name, "secret1");
		Setting_ChangeUser login = Robolectric.buildActivity(Setting_ChangeUser.class).setup().get();
		// The name field gets the registered mail address; with a wrong password the reply is the
		// generic failure toast and the screen stays open.
		login.nameInput.setText(name + "@mail.example");
		login.pwdInput.setText("wrong12");
		login.findViewById(R.id.bt_submit).performClick();
		waitFor(() -> "登录失败,请稍后重试.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void editProfileChecksAndSaves() throws Exception {
		String taken = uniqueName();
		register(taken, "secret1");
		String name = uniqueName();
		// The second registration leaves this user as the one in the preferences, which the edit
		// screen shows.
		register(name, "secret1");
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.Sb1).performClick();
		// The edit screen is built from the intent that Setting started, so it gets the same
		// extras.
		Setting_nameBrithday edit = Robolectric.buildActivity(Setting_nameBrithday.class,
				started(setting, Setting_nameBrithday.class)).setup().get();
		EditText nameField = edit.findViewById(R.id.name), pwdOld = edit.findViewById(R.id.pwd_old),
				pwdNew = edit.findViewById(R.id.pwd_new);
		assertEquals(name, nameField.getText().toString());
		assertEquals("1990-5-3", ((EditText) edit.findViewById(R.id.birthday)).getText().toString());
		// The new-password field stays disabled until an old password is typed, as the later
		// assertion shows.
		assertFalse(pwdNew.isEnabled());

		nameField.setText("");
		edit.findViewById(R.id.save).performClick();
		assertEquals("请将信息填写完整！", ShadowToast.getTextOfLatestToast());
		// "abc" has 3 characters and is refused here, although the register form's message allows
		// 3.
		nameField.setText("abc");
		edit.findViewById(R.id.save).performClick();
		assertEquals("用户名长度应该大于3个字符", ShadowToast.getTextOfLatestToast());
		nameField.setText(name + "x");
		pwdOld.setText("nope123");
		assertTrue(pwdNew.isEnabled());
		edit.findViewById(R.id.save).performClick();
		// The old password is refused without waiting, so it is checked against the stored digest,
		// not on the server.
		assertEquals("旧密码错误！", ShadowToast.getTextOfLatestToast());

		// A name held by another user is refused by the server even with the right old password.
		nameField.setText(taken);
		pwdOld.setText("secret1");
		pwdNew.setText("secret2");
		edit.findViewById(R.id.save).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("修改资料失败"));
		assertEquals("修改资料失败:用户名已存在", ShadowToast.getTextOfLatestToast());

		// Retrying with a free name keeps the passwords typed above; on success the new name and
		// the digest of "secret2" are stored.
		nameField.setText(name + "x");
		edit.findViewById(R.id.save).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("修改资料成功", ShadowToast.getTextOfLatestToast());
		assertEquals(name + "x", prefs().getString(Config.USERNAME, ""));
		assertStoredPassword("secret2");
	}
}
