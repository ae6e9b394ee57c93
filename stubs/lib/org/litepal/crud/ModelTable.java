// Part of the LitePal stand-in (no registry serves LitePal): maps a model class to its table.
// The table is named after the class, with an _id key and a column per non-static, non-transient
// field (superclasses' too) not marked @Column(ignore = true). Numbers and booleans are INTEGER or
// REAL, strings TEXT, and any other field (lists, nested beans) TEXT holding its Gson JSON.
// Missing tables and columns are created on first use in each open database.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.litepal.annotation.Column;

public final class ModelTable {
    private static final Gson GSON = new Gson();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<SQLiteDatabase, Set<String>> READY = new WeakHashMap<>();

    private ModelTable() {
    }

    /** Creates the table of modelClass, or its missing columns, once per open database; returns its name. */
    public static String ensure(SQLiteDatabase db, Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
        Set<String> ready;
        synchronized (READY) {
            ready = READY.computeIfAbsent(db, k -> ConcurrentHashMap.newKeySet());
        }
        if (ready.contains(table)) return table;
        // the transaction holds the connection, so no other thread creates or queries meanwhile
        db.beginTransaction();
        try {
            if (!ready.contains(table)) create(db, table, modelClass);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        ready.add(table);
        return table;
    }

    private static void create(SQLiteDatabase db, String table, Class<?> modelClass) {
        Set<String> columns = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) columns.add(cursor.getString(1).toLowerCase(Locale.ROOT));
        }
        if (columns.isEmpty()) {
            // The row key here is _id and reaches the model only through baseObjId. LitePal itself
            // names the key column id and fills a model's own id field from it. In this stub, a
            // field named id becomes one more ordinary column.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
            db.execSQL(sql.append(")").toString());
        } else {
            for (Field field : fields(modelClass)) {
                if (!columns.contains(field.getName().toLowerCase(Locale.ROOT))) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + field.getName() + "\" " + sqlType(field.getType()));
                }
            }
        }
    }

    static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                String name = field.getName();
                Object value = field.get(model);
                Class<?> type = field.getType();
                if (value == null) values.putNull(name);
                else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
                else if (value instanceof Float || value instanceof Double) values.put(name, ((Number) value).doubleValue());
                else if (value instanceof Number && isBasic(type)) values.put(name, ((Number) value).longValue());
                else if (value instanceof String || value instanceof Character) values.put(name, value.toString());
                else if (value instanceof java.util.Date) values.put(name, ((java.util.Date) value).getTime());
                else values.put(name, GSON.toJson(value, field.getGenericType()));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Reads every row of the cursor into a new modelClass object. */
    public static <T> List<T> read(Cursor cursor, Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field field : fields(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) continue;
                    field.set(model, column(cursor, index, field));
                }
                int idIndex = cursor.getColumnIndex("_id");
                if (model instanceof LitePalSupport && idIndex >= 0) ((LitePalSupport) model).baseObjId = cursor.getLong(idIndex);
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
        return list;
    }

    private static Object column(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == String.class) return cursor.getString(index);
        if (type == char.class || type == Character.class) {
            String text = cursor.getString(index);
            return text.isEmpty() ? null : text.charAt(0);
        }
        if (type == java.util.Date.class) return new java.util.Date(cursor.getLong(index));
        // Any other field type is rebuilt from the Gson JSON that values wrote. LitePal itself
        // does not store such fields as JSON text: it keeps a collection of basic values in a
        // separate table and links a field holding another model as an association.
        return GSON.fromJson(cursor.getString(index), field.getGenericType());
    }

    /** Uses the no-argument constructor, else the one with fewest parameters given default values. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (best == null || constructor.getParameterCount() < best.getParameterCount()) best = constructor;
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i].isPrimitive()) args[i] = Array.get(Array.newInstance(types[i], 1), 0);
        }
        best.setAccessible(true);
        return (T) best.newInstance(args);
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> cached = FIELDS.get(modelClass);
        if (cached != null) return cached;
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                Column column = field.getAnnotation(Column.class);
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || (column != null && column.ignore())) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        FIELDS.put(modelClass, fields);
        return fields;
    }

    private static boolean isBasic(Class<?> type) {
        return type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) return "REAL";
        if (isBasic(type) || type == java.util.Date.class) return "INTEGER";
        return "TEXT";
    }
}
