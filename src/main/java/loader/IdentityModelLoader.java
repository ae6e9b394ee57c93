/*
 * A model loader that returns the model itself as the loaded data, with no conversion or I/O.
 * buildLoadData keys the load by the model through ObjectKey and wraps the model in a fetcher that
 * hands it straight back. The factory's build ignores the registry and returns the shared loader
 * instance.
 */
package loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import key.ObjectKey;
import load.DataSource;
import load.Options;

/**
 * 把 Model 当成结果 Data 返回的 ModelLoader 类
 */
public class IdentityModelLoader<Model> implements ModelLoader<Model, Model> {

    /**
     * One instance serves every model type; the unchecked cast holds because the loader keeps no
     * state tied to a type.
     */
    @SuppressWarnings("unchecked")
    public static <T> IdentityModelLoader<T> getInstance() {
        return (IdentityModelLoader<T>) INSTANCE;
    }

    private static final IdentityModelLoader<?> INSTANCE = new IdentityModelLoader<>();

    @Deprecated
    public IdentityModelLoader() {
    }

    @Override
    public boolean handles(@NonNull Model model) {
        // Accepts every model.
        return true;
    }

    @Override
    public LoadData<Model> buildLoadData(
            @NonNull Model model, int width, int height, @NonNull Options options) {
        return new LoadData<>(new ObjectKey(model), new IdentityDataFetcher<>(model));
    }

    private static class IdentityDataFetcher<Model> implements DataFetcher<Model> {
        private final Model model;

        IdentityDataFetcher(Model model) {
            this.model = model;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Model> callback) {
            callback.onDataReady(model);
        }

        @Override
        public void cleanup() {
            // do nothing
        }

        @Override
        public void cancel() {
            // do nothing
        }

        @NonNull
        @SuppressWarnings("unchecked")
        @Override
        public Class<Model> getDataClass() {
            // Reports the runtime class of this model, so a String model reports String.class.
            return (Class<Model>) model.getClass();
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // Reported as local because the data is the model already in hand.
            return DataSource.LOCAL;
        }
    }

    public static class IdentityModelLoaderFactory<Model>
            implements ModelLoaderFactory<Model, Model> {

        @SuppressWarnings("unchecked")
        public static <T> IdentityModelLoaderFactory<T> getInstance() {
            return (IdentityModelLoaderFactory<T>) INSTANCE;
        }

        private static final IdentityModelLoaderFactory<?> INSTANCE = new IdentityModelLoaderFactory<>();

        @Deprecated
        public IdentityModelLoaderFactory() {
        }

        @NonNull
        @Override
        public ModelLoader<Model, Model> build(@NonNull ModelLoaderRegistry registry) {
            return IdentityModelLoader.getInstance();
        }
    }

}
