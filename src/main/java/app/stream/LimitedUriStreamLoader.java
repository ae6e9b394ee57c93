/*
 * Builds stream load data for a Uri only when the request's width and height pass
 * UriUtils.isValidSize and the options carry LimitOption.VALUE equal to -1; in every other case
 * buildLoadData returns null. handles() uses UriUtils.isLimitedUriSupported to decide which Uris
 * this loader accepts, and the nested factory creates one loader per build call.
 */
package app.stream;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.Options;
import app.fetch.UriDataFetcher;
import app.option.LimitOption;
import app.uri.UriStreams;
import app.uri.UriUtils;

import java.io.InputStream;

import loader.ModelLoader;
import loader.ModelLoaderFactory;
import loader.ModelLoaderRegistry;

public class LimitedUriStreamLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    public LimitedUriStreamLoader(Context context) {
        // Keeps the application context rather than the caller's context, so the loader does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    private boolean isUnlimited(Options options) {
        // A missing option gives null, which makes this false; only an explicit -1 passes, so 0 or
        // 100 also give false.
        Long option = options.get(LimitOption.VALUE);
        return option != null && option == -1;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        LoadData<InputStream> loadData = null;
        if (UriUtils.isValidSize(width, height) && isUnlimited(options)) {
            // The fetcher keys the load on the uri, while the stream comes from
            // UriStreams.openLimitedStream, called while the load data is built.
            loadData = new LoadData<>(new UriDataFetcher(uri), UriStreams.openLimitedStream(context, uri));
        }
        return loadData;
    }

    @Override
    public boolean handles(@NonNull Uri model) {
        return UriUtils.isLimitedUriSupported(model);
    }

    public static class LimitedUriStreamLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        private final Context context;

        public LimitedUriStreamLoaderFactory(Context context) {
            // Stored as given; the loader's constructor swaps it for the application context.
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry registry) {
            return new LimitedUriStreamLoader(this.context);
        }

    }
}
