/*
 * Builds stream load data for any Uri whose requested size passes UriUtils.isValidSize, ignoring
 * the options, and returns null otherwise. UriUtils.isUriSupported decides which Uris it handles,
 * and the nested factory creates a loader from the context it was given.
 */
package app.stream;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.config.Options;
import app.fetch.UriDataFetcher;
import app.uri.UriStreams;
import app.uri.UriUtils;

import java.io.InputStream;

import loader.ModelLoader;
import loader.ModelLoaderFactory;
import loader.ModelLoaderRegistry;

public class UriStreamLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    public UriStreamLoader(Context context) {
        // The application context is kept so the loader outlives no Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        LoadData<InputStream> loadData = null;
        if (UriUtils.isValidSize(width, height)) {
            // The data is paired with a UriDataFetcher for the same uri, and the stream comes from
            // UriStreams.openStream.
            loadData = new LoadData<>(new UriDataFetcher(uri), UriStreams.openStream(context, uri));
        }
        return loadData;
    }

    @Override
    public boolean handles(@NonNull Uri model) {
        return UriUtils.isUriSupported(model);
    }

    public static class UriStreamLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        private final Context context;

        public UriStreamLoaderFactory(Context context) {
            // Kept unchanged; the loader converts it to the application context.
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry registry) {
            return new UriStreamLoader(this.context);
        }

    }
}
