/*
 * Holds one ImageView and puts a downloaded Drawable into it when AsyncImageLoader calls
 * imageLoaded on its handler thread.
 */
package com.dorvinia.moodoo.share;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片下载完成后显示到对应的ImageView
 */
public class CallbackImpl {
	private ImageView imageView;

	public CallbackImpl(ImageView imageView) {
		this.imageView = imageView;
	}

	public void imageLoaded(Drawable imageDrawable) {
		imageView.setImageDrawable(imageDrawable);
	}
}
