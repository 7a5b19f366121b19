/* Stand-in for the dhroid framework (not served by any registry): shows an image URL through Universal Image Loader. */
package net.duohuo.dhroid.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtil {
	private static ImageLoader loader(ImageView view) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		}
		return loader;
	}

	public static void disPlay(String url, ImageView view) {
		loader(view).displayImage(url, view);
	}

	/** The default image shows while loading, for an empty URL and when loading fails. */
	public static void disPlay(String url, ImageView view, int defaultRes, ImageLoadingListener listener) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true).build();
		loader(view).displayImage(url, view, options, listener);
	}
}
