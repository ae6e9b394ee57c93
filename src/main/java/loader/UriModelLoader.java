/*
 * Loads local Uris as input streams, asset file descriptors or parcel file descriptors through the
 * Android ContentResolver. Each nested factory is also the UriOpener that its loader wraps, so
 * build passes the factory itself. buildLoadData later asks that opener for the matching Glide
 * local Uri fetcher. handles limits the loader to file, android.resource and content Uris, and
 * declines other schemes such as http.
 */
package loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import key.ObjectKey;
import load.Options;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads {@link InputStream InputStreams}, {@link AssetFileDescriptor AssetFileDescriptors} and
 * {@link ParcelFileDescriptor ParcelFileDescriptors} for {@link Uri} .
 */
public class UriModelLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Read-only set of accepted schemes, shared by every loader.
     */
    private static final Set<String> SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(
                            Arrays.asList(
                                    ContentResolver.SCHEME_FILE,
                                    ContentResolver.SCHEME_ANDROID_RESOURCE,
                                    ContentResolver.SCHEME_CONTENT)));

    private final UriOpener<Data> opener;

    public UriModelLoader(UriOpener<Data> opener)
    {
        this.opener = opener;
    }
    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri model, int width, int height,
                                        @NonNull Options options) {
        // The cache key is the Uri itself, and the fetcher comes from the opener for this data
        // type.
        return new LoadData<>(new ObjectKey(model), opener.openFetcher(model));
    }

    @Override
    public boolean handles(@NonNull Uri model) {
        // A Uri without a scheme gives null, which the set does not contain, so that Uri is
        // declined.
        return SCHEMES.contains(model.getScheme());
    }

    /**
     * Opens asset file descriptors; build ignores the registry and wraps this factory as the
     * opener.
     */
    public static final class AssetFileDescriptorUriFactory implements ModelLoaderFactory<Uri, AssetFileDescriptor>, UriOpener<AssetFileDescriptor>
    {
        private final ContentResolver resolver;

        public AssetFileDescriptorUriFactory(ContentResolver resolver)
        {
            this.resolver = resolver;
        }
        @Override
        public DataFetcher<AssetFileDescriptor> openFetcher(Uri uri) {
            return new AssetFileDescriptorLocalUriFetcher(resolver, uri);
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(@NonNull ModelLoaderRegistry registry) {
            return new UriModelLoader<>(this);
        }
    }

    /**
     * Same pattern for ParcelFileDescriptor, through Glide's FileDescriptorLocalUriFetcher.
     */
    public static class ParcelFileDescriptorUriFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, UriOpener<ParcelFileDescriptor>
    {
        private final ContentResolver resolver;

        public ParcelFileDescriptorUriFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }
        @Override
        public DataFetcher<ParcelFileDescriptor> openFetcher(Uri uri) {
            return new FileDescriptorLocalUriFetcher(resolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(@NonNull ModelLoaderRegistry registry) {
            return new UriModelLoader<>(this);
        }
    }

    /**
     * Same pattern for InputStream data, through StreamLocalUriFetcher.
     */
    public static class StreamUriFactory implements ModelLoaderFactory<Uri, InputStream>, UriOpener<InputStream>
    {
        private final ContentResolver resolver;

        public StreamUriFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }
        @Override
        public DataFetcher<InputStream> openFetcher(Uri uri) {
            return new StreamLocalUriFetcher(resolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(@NonNull ModelLoaderRegistry registry) {
            return new UriModelLoader<>(this);
        }
    }
    /**
     * Creates a fetcher for one Uri, so UriModelLoader itself does not depend on the data type.
     */
    public interface UriOpener<Data>
    {
        DataFetcher<Data> openFetcher(Uri uri);
    }
}
