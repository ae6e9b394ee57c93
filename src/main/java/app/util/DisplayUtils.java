/*
 * Screen helpers that read DisplayMetrics from MyApplication's resources. Density is cached after
 * its first read, while screen width and height are read fresh on every call. fitSize scales a
 * size into a bounding box, and dpToPx converts dp using the cached density. setTabLayoutPadding
 * uses reflection on a TabLayout's private fields to centre each tab in an equal share of the
 * screen width.
 */
package app.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.fenvenor.yhdc.MyApplication;

import java.lang.reflect.Field;

public class DisplayUtils {
	/**
	 * -1 marks the density as not yet read. getDensity reloads it while it is zero or below.
	 */
	private static float density = -1;
	private static int screenWidth = -1;
	private static int screenHeight = -1;

	public DisplayUtils() {
	}

	// Scales width x height to fit inside maxWidth x maxHeight, keeping the aspect ratio.
	public static int[] fitSize(int maxWidth, int maxHeight, int width, int height) {
		// A non-positive dimension is replaced by the box dimension, so a missing size is treated
		// as the box itself.
		if (width <= 0) {
			width = maxWidth;
		}

		if (height <= 0) {
			height = maxHeight;
		}

		int destWidth;
		int destHeight;
		// Example: with a 100x100 box and a 200x50 image, destHeight = 50/200*100 = 25, which
		// fits, so the result is 100x25. With a 100x20 box, 25 > 20, so destWidth = 20/25*100 = 80
		// and the result is 80x20.
		if (width >= height) {
			destWidth = maxWidth;
			destHeight = maxHeight;
			destHeight = (int) (1.0D * height / width * maxWidth);
			if (destHeight > maxHeight) {
				destWidth = (int) (1.0D * maxHeight / destHeight * maxWidth);
				destHeight = maxHeight;
			}
		} else {
			destWidth = maxWidth;
			destHeight = maxHeight;
			// This is the portrait mirror of the branch above. Height is pinned to the box, and
			// width is scaled down only if it would overflow.
			destWidth = (int) (1.0D * width / height * maxHeight);
			if (destWidth > maxWidth) {
				destHeight = (int) (1.0D * maxWidth / destWidth * maxHeight);
				destWidth = maxWidth;
			}
		}

		return new int[]{destWidth, destHeight};
	}
	public static float getDensity(){
		if(density<=0){
			Resources resources = MyApplication.getAppContext().getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			density = dm.density;
		}
		return density;
	}

	// Spreads the tabs evenly over the screen width via the TabLayout's private views.
	public static void setTabLayoutPadding(final TabLayout tabs){
		final int tabsCount = tabs.getTabCount();
		// Posting defers the work to the view's UI queue, so the tabs exist and have widths by the
		// time it runs.
		tabs.post(new Runnable() {
			@Override
			public void run() {
				Field tabStripField = null;
				try {
					// getDeclaredField looks only at the exact runtime class. A TabLayout
					// subclass, or a tab view class without mTextView, throws
					// NoSuchFieldException, and the tabs stop being adjusted at that point.
					tabStripField = tabs.getClass().getDeclaredField("mTabStrip");
					tabStripField.setAccessible(true);
					LinearLayout mTabStrip = (LinearLayout) tabStripField.get(tabs);
					LinearLayout.LayoutParams childParams = null;
					int dp8 = dpToPx(8);
					for (int i = 0; i < mTabStrip.getChildCount(); i++) {
						View mChild = mTabStrip.getChildAt(i);
						Class clazz = mChild.getClass();

						Field textViewField = clazz.getDeclaredField("mTextView");
						textViewField.setAccessible(true);
						TextView textView = (TextView) textViewField.get(mChild);

						mChild.setPadding(0, 0, 0, 0);
						int width = textView.getWidth();
						int maxWidth = getScreenWidth()/tabsCount;
						if (width == 0) {
							// measure(0, 0) passes UNSPECIFIED specs, so a TextView that has not
							// been laid out reports its natural width.
							textView.measure(0, 0);
							width = textView.getMeasuredWidth();
						}
						childParams = (LinearLayout.LayoutParams) mChild.getLayoutParams();
						childParams.width = width;
						// Example: screen 1080 px, 3 tabs, text 200 px, density 2. Then maxWidth =
						// 360, dp8 = 16, and each margin = (360-200)/2 - 16 = 64. Text wider than
						// maxWidth - 2*dp8 gives negative margins.
						childParams.leftMargin = (maxWidth - width) / 2 - dp8;
						childParams.rightMargin = (maxWidth - width) / 2 - dp8;

						mChild.setLayoutParams(childParams);
						mChild.invalidate();
					}
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static int dpToPx(float dpValue){
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 3 dp at density 1.5 gives 4.5 + 0.5, which becomes 5.
		return (int) (dpValue*getDensity()+0.5f);
	}


	public static int getScreenHeight() {
		Resources resources = MyApplication.getAppContext().getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return screenHeight = dm.heightPixels;
	}
	public static int getScreenWidth(){
		Resources resources = MyApplication.getAppContext().getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return screenWidth = dm.widthPixels;
	}

	public static boolean isLandscape(){
		// The comparison is strict, so a square screen counts as not landscape.
		return getScreenWidth()>getScreenHeight();
	}

}
