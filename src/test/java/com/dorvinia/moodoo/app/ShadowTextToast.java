package com.dorvinia.moodoo.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Gives a toast the text view that Android gives apps that target below 30, which Util.Dialog_pic adds to. */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {
	@Implementation
	@Override
	protected View getView() {
		if (super.getView() == null)
			setView(new LinearLayout(RuntimeEnvironment.getApplication()));
		return super.getView();
	}
}
