/*
 * Shares one Universal Image Loader instance and one set of display options. getImageLoader
 * initialises the singleton with the default configuration on first use. getOptions builds its
 * options once: they show the launcher icon while loading or on failure, and cache in memory and
 * on disk.
 */
package com.belvarex.util;

import android.content.Context;

import com.belvarex.albaghdadia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoadingUtils {

	private static DisplayImageOptions options;

	public static ImageLoader getImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			// Uses the application context so the process-wide singleton does not hold on to an
			// activity.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return imageLoader;
	}

	public static DisplayImageOptions getOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).build();
		}
		return options;
	}
}
