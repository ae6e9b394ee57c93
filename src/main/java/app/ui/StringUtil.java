package app.ui;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * String checks and formats, and the small TextView helpers the screens share.
 */
public class StringUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /** A mainland mobile number: 11 digits starting with 13..19. */
    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    /** A duration given in minutes, e.g. 90 gives "1小时30分钟". */
    public static String formatDuration(int minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
    }

    /** A time given in seconds, e.g. 3725 gives "01:02:05". */
    public static String formatSeconds(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Now, in the form study records compare: yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static void setTextStyle(TextView tv, int styleRes) {
        TextViewCompat.setTextAppearance(tv, styleRes);
    }

    /** Puts the drawable (an arrow of a tab) at the right of the text. */
    public static void setTextViewDrawable(TextView tv, int drawableRes) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }
}
