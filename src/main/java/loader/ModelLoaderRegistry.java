package loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pools;

import com.bumptech.glide.Registry.NoModelLoaderAvailableException;

import check.Preconditions;
import load.Options;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Manages and supplies appropriate {@link ModelLoader ModelLoaders} and
 * {@link ModelLoaderFactory ModelLoaderFactories} for types.
 */
public class ModelLoaderRegistry {

    /**
     * Wraps several matching loaders into one when build(Class, Class) finds more than one entry.
     */
    private final MultiModelLoaderFactory factory;

    private static final MultiModelLoaderFactory defaultFactory = new MultiModelLoaderFactory();
    private static final ModelLoader<Object, Object> emptyModelLoader = new EmptyModelLoader();
    /**
     * Lookup order is list order. append adds at the end, and add with append false would put the
     * entry at index 0 so it is tried first.
     */
    private final List<Entry<?, ?>> entries = new ArrayList<>();
    /**
     * Entries whose factory is building right now further up the call stack. Synchronized methods
     * are reentrant, so a factory may call back into this registry on the same thread, and such
     * entries are skipped to stop endless recursion.
     */
    private final Set<Entry<?, ?>> activeEntries = new HashSet<>();
    private final Pools.Pool<List<Throwable>> pool;
    public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> pool) {
        this(pool, defaultFactory);
    }

    /**
     * Private, so entries only reach the list through append, at the end.
     */
    private <Data, Model> void add(
            @NonNull Class<Model> modelClass,
            @NonNull Class<Data> dataClass,
            @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory,
            boolean append) {
        Entry<Model, Data> entry = new Entry<>(modelClass, dataClass, factory);
        entries.add(append ? entries.size() : 0, entry);
    }

    /**
     * Add a new {@link ModelLoaderFactory} that can produce a {@link ModelLoader}
     * for the given {@link Class} of model and data that will be tried after the
     * ModelLoaderFactories that are already registered.
     */
    synchronized <Model, Data> void append(
            @NonNull Class<Model> modelClass,
            @NonNull Class<Data> dataClass,
            @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        add(modelClass, dataClass, factory, true /*append*/);
    }

    /**
     * Matches on model type only, for any data class. On any throwable the recursion marks are
     * cleared before rethrowing, so a failed factory does not leave entries skipped in later
     * lookups.
     */
    @NonNull
    synchronized <Model> List<ModelLoader<Model, ?>> getModelLoaders(@NonNull Class<Model> modelClass) {
        try {
            List<ModelLoader<Model, ?>> loaders = new ArrayList<>();
            for (Entry<?, ?> entry : entries) {
                if (activeEntries.contains(entry)) {
                    continue;
                }
                if (entry.handles(modelClass)) {
                    activeEntries.add(entry);
                    loaders.add(this.<Model, Object>build(entry));
                    activeEntries.remove(entry);
                }
            }

           return loaders;
        } catch (Throwable t) {
            activeEntries.clear();
            throw t;
        }
    }

    @NonNull
    private <Model, Data> ModelLoader<Model, Data> build(@NonNull Entry<?, ?> entry) {
        // A factory that returns null fails here and not at load time. The unchecked cast relies
        // on the entry having matched the requested types.
        return (ModelLoader<Model, Data>) Preconditions.checkNotNull(entry.factory.build(this));
    }

    /**
     * Exactly one match is returned as is, and several are combined in registration order. With
     * none, the empty loader is returned if entries were skipped for recursion; otherwise this
     * throws.
     */
    @NonNull
    public synchronized <Model, Data> ModelLoader<Model, Data> build(
            @NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
        try {
            List<ModelLoader<Model, Data>> loaders = new ArrayList<>();
            boolean ignoredAnyEntries = false;
            for (Entry<?, ?> entry : entries) {
                // Avoid stack overflow recursively creating model loaders by only creating loaders in
                // recursive requests if they haven't been created earlier in the chain. For example:
                // If we have a request for a String model, Uri data, we will only try and create
                // one model loader for a given Entry. If a ModelLoaderFactory asks for a
                // ModelLoader<Model, Uri> we'll return one, but if it then asks for a
                // ModelLoader<Model, Uri> again, we'll skip the registered factory for that entry the
                // second time around.
                if (activeEntries.contains(entry)) {
                    ignoredAnyEntries = true;
                    continue;
                }
                if (entry.handles(modelClass, dataClass)) {
                    activeEntries.add(entry);
                    loaders.add(this.<Model, Data>build(entry));
                    activeEntries.remove(entry);
                }
            }

            if (loaders.size() > 1) {
                return factory.build(loaders, pool);
            } else if (loaders.size() == 1) {
                return loaders.get(0);
            } else {
                // Avoid crashing if recursion results in no loaders available. The assertion is supposed to
                // catch completely unhandled types, recursion may mean a subtype isn't handled somewhere
                // down the stack, which is often ok.
                if (ignoredAnyEntries) {
                    return emptyLoader();
                } else {
                    throw new NoModelLoaderAvailableException(modelClass, dataClass);
                }
            }
        } catch (Throwable t) {
            activeEntries.clear();
            throw t;
        }
    }

    @NonNull
    private static <Model, Data> ModelLoader<Model, Data> emptyLoader() {
        // Erasure means this cast never fails at runtime. The shared loader handles no model and
        // yields null load data.
        return (ModelLoader<Model, Data>) emptyModelLoader;
    }

    @NonNull
    synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
        List<Class<?>> result = new ArrayList<>();
        for (Entry<?, ?> entry : entries) {
            // Matches model type only, keeps the first-registered order and lists each data class
            // once.
            if (!result.contains(entry.dataClass) && entry.handles(modelClass)) {
                result.add(entry.dataClass);
            }
        }
        return result;
    }

    @VisibleForTesting
    ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> pool, @NonNull MultiModelLoaderFactory factory) {
        this.pool = pool;
        this.factory = factory;
    }

    private static class Entry<Model, Data> {
        private final Class<Model> modelClass;
        final Class<Data> dataClass;
        final ModelLoaderFactory<? extends Model, ? extends Data> factory;

        public Entry(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass,
                     @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }

        public boolean handles(@NonNull Class<?> modelClass) {
            // Subtypes match too: an entry for Object handles every model class.
            return this.modelClass.isAssignableFrom(modelClass);
        }

        public boolean handles(@NonNull Class<?> modelClass, @NonNull Class<?> dataClass) {
            return handles(modelClass) && this.dataClass.isAssignableFrom(dataClass);
        }
    }

    private static class EmptyModelLoader implements ModelLoader<Object, Object> {
        @Override
        public boolean handles(@NonNull Object model) {
            return false;
        }

        @Override
        @Nullable
        public LoadData<Object> buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
            return null;
        }

    }

    static class MultiModelLoaderFactory {

        @NonNull
        public <Model, Data> MultiModelLoader<Model, Data> build(@NonNull List<ModelLoader<Model, Data>> loaders,
                                                                 @NonNull Pools.Pool<List<Throwable>> throwableListPool) {
            return new MultiModelLoader<>(loaders, throwableListPool);
        }
    }
}
