/*
 * Plain Android View subclass that adds nothing beyond the context-only constructor.
 */
package com.dorvinia.moodoo.view;

import android.content.Context;
import android.view.View;

public class testView extends View {

	public testView(Context context) {
		super(context);
	}

}
