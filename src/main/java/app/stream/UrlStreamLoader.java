/*
 * Adapts java.net.URL models to a loader for WrappedUrl: each URL is wrapped and the request, with
 * its size and options, is passed unchanged to the delegate, whose result is returned as is. The
 * factory asks the registry for the WrappedUrl-to-InputStream loader and wraps it.
 */
package app.stream;

import androidx.annotation.NonNull;

import app.config.Options;

import java.io.InputStream;
import java.net.URL;

import loader.ModelLoader;
import loader.ModelLoaderFactory;
import loader.ModelLoaderRegistry;
import loader.WrappedUrl;

public class UrlStreamLoader implements ModelLoader<URL, InputStream> {

    private final ModelLoader<WrappedUrl, InputStream> urlLoader;

    public UrlStreamLoader(ModelLoader<WrappedUrl, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull URL model, int width, int height, @NonNull Options options) {
        return urlLoader.buildLoadData(new WrappedUrl(model), width, height, options);
    }

    @Override
    public boolean handles(@NonNull URL model) {
        // Every URL is accepted; whether a load can be built is left to the wrapped loader.
        return true;
    }

    public static class UrlStreamLoaderFactory implements ModelLoaderFactory<URL, InputStream> {

        @NonNull
        @Override
        public ModelLoader<URL, InputStream> build(ModelLoaderRegistry registry) {
            // The delegate is looked up in the registry on each build, so it must be registered
            // for WrappedUrl to InputStream.
            return new UrlStreamLoader(registry.build(WrappedUrl.class, InputStream.class));
        }

    }
}
