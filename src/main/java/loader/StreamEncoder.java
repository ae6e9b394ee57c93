/*
 * Copies an input stream into a file through a pooled buffer and reports the result as a boolean
 * instead of throwing.
 */
package loader;

import android.util.Log;

import androidx.annotation.NonNull;

import load.Encoder;
import load.Options;
import pool.ByteArrayPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes an {@link InputStream} to a {@link File}.
 */

public class StreamEncoder implements Encoder<InputStream> {

    private final ByteArrayPool pool;

    public StreamEncoder(ByteArrayPool pool) {
        this.pool = pool;
    }

    @Override
    public boolean encode(@NonNull InputStream data, @NonNull File file, @NonNull Options options) {
        // A 64 KiB buffer is borrowed from the pool and returned in finally on every path.
        byte[] buffer = pool.get(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int read;
            // Reads until the end of the stream; the input stream itself is not closed here.
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.close();
            success = true;
            return success;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            // Covers the failure path, where the output stream is still open; errors while closing
            // are ignored.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
            pool.put(buffer);
        }
        return false;
    }

}
