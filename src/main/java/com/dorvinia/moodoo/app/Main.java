/*
 * Full-screen screen that turns an image as the finger drags up and down. Each move event rotates
 * the image about its centre to the negative of the touch Y, starting from the last angle. Every
 * touch event then pauses about 50 ms before it is reported as handled.
 */
package com.dorvinia.moodoo.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class Main extends Activity {
	private Object object;
	private final int TIME = 50;
	private float currentDegree = 0.0f;
	private ImageView imageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(flag, flag);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		object = new Object();
		imageView = (ImageView) findViewById(R.id.lp);
	}
		@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		Log.v("Himi", "X:" + event.getX() + " Y:" + event.getY());	
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			Log.v("Himi", "ACTION_DOWN");
		}
		else if(event.getAction() == MotionEvent.ACTION_UP){
			Log.v("Himi", "ACTION_UP");
		} 
		else if(event.getAction() == MotionEvent.ACTION_MOVE){
			Log.v("Himi", "ACTION_MOVE");
			// The raw Y coordinate is used as the angle in degrees. A drag at Y=120 rotates from
			// the stored angle to -120 and stores -120 as the next starting angle.
			float degree = event.getY();
			RotateAnimation ra = new RotateAnimation(currentDegree, -degree, 
					RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(100);
			imageView.startAnimation(ra);
			currentDegree = -degree;
		}		
		// Nothing notifies this lock, so each event blocks the UI thread for about TIME ms (50),
		// which spaces out how often new rotations start.
		synchronized(object)
		{
			try {
				object.wait(TIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
