/*
 * Downloads Drawables from URLs on background threads and keeps them in an in-memory map keyed by
 * URL. loadDrawable returns a cached image at once. Otherwise it starts a download, returns null,
 * and later posts the result through the Handler, which fills the cache and calls the callback.
 */
package com.dorvinia.moodoo.share;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片，已加载过的地址直接返回缓存
 */
public class AsyncImageLoader {
	private Map<String, Drawable> imageCache = new HashMap<String, Drawable>();
	/**
	 * The Handler binds to the Looper of the thread that builds the loader, so that thread is
	 * where the cache is filled and callbacks run.
	 */
	private Handler handler = new Handler();

	/**
	 * @return 已缓存的图片，没有时返回null并在后台下载，下载完成后在主线程交给callback
	 */
	public Drawable loadDrawable(final String imageUrl, final CallbackImpl callback) {
		if (imageCache.containsKey(imageUrl)) {
			return imageCache.get(imageUrl);
		}
		// Two calls for the same URL before the first download finishes both download it.
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				// A failed download caches nothing and calls no callback, so the next call tries
				// again.
				if (drawable == null)
					return;
				handler.post(new Runnable() {
					public void run() {
						imageCache.put(imageUrl, drawable);
						callback.imageLoaded(drawable);
					}
				});
			}
		}.start();
		return null;
	}

	private Drawable loadImageFromUrl(String imageUrl) {
		try {
			InputStream is = new URL(imageUrl).openStream();
			Drawable drawable = Drawable.createFromStream(is, "src");
			is.close();
			return drawable;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
