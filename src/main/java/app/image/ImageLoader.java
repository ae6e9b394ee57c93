/*
 * Glide helpers for the app. Static methods load resource ids or URLs into an ImageView with a
 * placeholder and optional rounded corners, and others clear or locate Glide's caches. Every load
 * method takes its Context from MyApplication's application context rather than from the caller.
 * clearCaches clears the disk cache first and the memory cache second. The memory cache is cleared
 * only on the main thread, so clearCaches called from a background thread clears the disk cache
 * alone.
 */
package app.image;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import app.util.DisplayUtils;

import com.bumptech.glide.Glide;
import com.fenvenor.yhdc.MyApplication;

import java.io.File;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import ui.RoundedCornersTransformation;

public class ImageLoader {
	public static void clearCaches() {
		Context mContext = MyApplication.getAppContext().getApplicationContext();
		clearDiskCache(mContext);
		clearMemoryCache(mContext);
	}

	// The disk cache must not be cleared on the main thread.
	public static void clearDiskCache(final Context context) {
		try {
			// A thread without a looper gets null here and takes the else branch, clearing the
			// disk cache synchronously on that thread.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				// The thread is started and the method returns at once. Anything thrown inside
				// run() is outside the surrounding try.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Glide.get(context).clearDiskCache();
					}
				}).start();
			} else {
				Glide.get(context).clearDiskCache();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The memory cache is only cleared when called on the main thread.
	public static void clearMemoryCache(Context context) {
		try {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				Glide.get(context).clearMemory();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static File getDiskCacheDir() {
		Context mContext = MyApplication.getAppContext().getApplicationContext();
		// The path is joined by string concatenation and uses the folder name Glide uses by
		// default. The File is neither created nor checked.
		return new File(mContext.getCacheDir() + "/image_manager_disk_cache");
	}

	public static File getExternalDiskCacheDir() {
		Context mContext = MyApplication.getAppContext().getApplicationContext();
		// getExternalCacheDir() can return null when shared storage is unavailable. Concatenation
		// then yields the text "null" followed by the folder name, rather than throwing.
		return new File(mContext.getExternalCacheDir() + "/image_manager_disk_cache");
	}

	public static File getGlideDiskCache(Context context) {
		// Glide resolves its default photo cache directory itself here, instead of the path being
		// built by hand as in the two methods above.
		return Glide.getPhotoCacheDir(context);
	}

	public static void loadResImage(int resId, ImageView imageView, int placeholderResId) {
		Context context = MyApplication.getAppContext().getApplicationContext();
		// The placeholder id also serves as the error image, so a failed load looks the same as a
		// pending one. centerCrop fills the view and crops the overflow.
		Glide.with(context).load(resId)
				.placeholder(placeholderResId)
				.error(placeholderResId)
				.centerCrop()
				.into(imageView);
	}

	public static void loadUrlImage(String url, ImageView imageView, int placeholderResId) {
		Context context = MyApplication.getAppContext().getApplicationContext();
		Glide.with(context).load(url)
				.placeholder(placeholderResId)
				.error(placeholderResId)
				.centerCrop()
				.into(imageView);
	}

	public static void loadRoundedImage(String url, ImageView imageView, int placeholderResId) {
		Context context = MyApplication.getAppContext().getApplicationContext();
		Glide.with(context).load(url)
				.placeholder(placeholderResId)
				.error(placeholderResId)
				.centerCrop()
				.apply(RequestOptions.bitmapTransform(new RoundedCorners(80)))
				.into(imageView);
	}

	/**
	 * Only the corner radius goes through dpToPx.
	 */
	public static void loadRoundedCornersImage(String url, ImageView imageView, int placeholderResId, int radius, RoundedCornersTransformation.CornerType cornerType) {
		Context context = MyApplication.getAppContext().getApplicationContext();

		// Example: radius 10 on a density-3 screen becomes 30 pixels, from (int)(10*3+0.5).
		RoundedCornersTransformation transformation = new RoundedCornersTransformation(
				context, DisplayUtils.dpToPx(radius), cornerType);

		// No centerCrop is requested here, so the given transformation is the only one applied.
		Glide.with(context).load(url)
				.transform(transformation)
				.placeholder(placeholderResId)
				.error(placeholderResId)
				.into(imageView);
	}
}
