/*
 * Checks that a move touch on Main gives the picture view lp a RotateAnimation from the previous
 * end angle to minus the touch's y: y 90 turns 0 to -90, then y 30 turns -90 to -30.
 */
package com.dorvinia.moodoo.app;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTest extends AppTest {

	@Test
	public void movingTurnsThePictureToMinusY() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ImageView lp = main.findViewById(R.id.lp);
		main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 90, 0));
		assertEquals(0f, degrees(lp, "mFromDegrees"), 0f);
		assertEquals(-90f, degrees(lp, "mToDegrees"), 0f);
		main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 30, 0));
		assertEquals(-90f, degrees(lp, "mFromDegrees"), 0f);
		assertEquals(-30f, degrees(lp, "mToDegrees"), 0f);
	}

	/**
	 * Reads a private angle of the view's current RotateAnimation by reflection, since
	 * RotateAnimation has no public getters for its start and end degrees.
	 */
	private static float degrees(ImageView view, String name) throws Exception {
		Field field = RotateAnimation.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getFloat(view.getAnimation());
	}
}
