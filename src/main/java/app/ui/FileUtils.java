package app.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.fenvenor.yhdc.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Image helpers: a content Uri for a camera picture and a picture as Base64 text for upload.
 */
public class FileUtils {
    public static final String AUTHORITY = "com.fenvenor.yhdc.fileprovider";

    /** A content Uri (through the app's FileProvider) for a new, empty file of that name in the cache. */
    public static Uri createTempFileUri(String name) {
        File file = new File(app.util.FileUtils.getExternalCacheDir(), name);
        if (file.exists()) {
            file.delete();
        }
        return getUri(file);
    }

    public static Uri getUri(File file) {
        return FileProvider.getUriForFile(MyApplication.getAppContext(), AUTHORITY, file);
    }

    /** The picture as JPEG, Base64-encoded without line breaks. */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
