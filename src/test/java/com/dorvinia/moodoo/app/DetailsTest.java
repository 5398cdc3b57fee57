/*
 * Runs a skin test to get a report intent, opens Details2 with it, and compares the screen against
 * the report's own data. It checks the score line, the date, the star images, the product rows and
 * their contrast lines, and the two links. It then checks that "test again" closes the report and
 * the Setting screen but leaves the home screen open.
 */
package com.dorvinia.moodoo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.moodoo.tools.data_list_parcelable_cosmetic;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailsTest extends AppTest {

	@Test
	public void showsReportProductsAndTestAgainClosesScreens() throws Exception {
		Intent report = SkinTest.runSkinTest();
		// Index 6 of info is the score, 7 the star count and 10 the date, as the assertions below
		// read them.
		String[] info = report.getBundleExtra("data").getStringArray("info");
		data_list_parcelable_cosmetic first = report.getBundleExtra("data")
				.<data_list_parcelable_cosmetic>getParcelableArrayList("info_list").get(0);
		APP home = Robolectric.buildActivity(APP.class).setup().get();
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		// Home and Setting are built first so that they are alive when the close broadcast is
		// sent.
		Details2 details = Robolectric.buildActivity(Details2.class, report).setup().get();

		assertEquals("面部得分  " + info[6], ((TextView) details.findViewById(R.id.r_contrast)).getText().toString());
		assertEquals(info[10], ((TextView) details.findViewById(R.id.current_datetime)).getText().toString());
		// Example: a star count of "3" means star1 to star3 show star_ok_3 and star4 and star5
		// show star_no_3.
		int stars = Integer.parseInt(info[7]);
		int[] ids = { R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5 };
		for (int i = 0; i < 5; i++) {
			ImageView star = details.findViewById(ids[i]);
			assertEquals(i < stars ? R.drawable.star_ok_3 : R.drawable.star_no_3,
					shadowOf(star.getDrawable()).getCreatedFromResId());
		}

		LinearLayout rows = details.findViewById(R.id.linearlayout);
		// The report carries two products, so there are two rows.
		assertEquals(2, rows.getChildCount());
		TextView price = rows.getChildAt(0).findViewById(R.id.item_jiage);
		assertEquals("精灵价 " + first.getJlg_price(), price.getText().toString());
		LinearLayout contrast = rows.getChildAt(0).findViewById(R.id.item_down);
		assertEquals(2, contrast.getChildCount());
		// The first contrast line shows the report's score between "使用前" and " %".
		assertEquals("使用前 " + info[6] + " %", ((TextView) contrast.getChildAt(0)).getText().toString());
		ImageView picture = rows.getChildAt(0).findViewById(R.id.item_pic);
		// The product picture arrives later, once the main looper runs the posted result, so the
		// test waits for a drawable.
		waitFor(() -> picture.getDrawable() != null);

		picture.performClick();
		// Tapping the picture opens the product's url as intent data; the second link opens the
		// weburl string.
		assertEquals(first.getUrl(), shadowOf(details).getNextStartedActivity().getDataString());
		details.findViewById(R.id.tojinglingge).performClick();
		assertEquals(details.getString(R.string.weburl), shadowOf(details).getNextStartedActivity().getDataString());

		details.findViewById(R.id.again_test).performClick();
		// Idling delivers the close broadcast. Details2 and Setting react to it; APP extends plain
		// Activity and stays.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(details.isFinishing());
		assertTrue(setting.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void backCloses() throws Exception {
		Details2 details = Robolectric.buildActivity(Details2.class, SkinTest.runSkinTest()).setup().get();
		details.findViewById(R.id.back).performClick();
		assertTrue(details.isFinishing());
	}
}
