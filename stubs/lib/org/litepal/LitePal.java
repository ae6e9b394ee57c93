// Stand-in for the LitePal ORM's org.litepal.LitePal (no registry serves LitePal): the current
// database (a default one, or the one use() names), queries, deletes and batch saves over
// android.database.sqlite. Each model class has its own table, created on first use
// (see crud.ModelTable). initialize(Context) must run first, as in the Application's onCreate.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.ModelTable;

public class LitePal {
    private static Context context;
    private static LitePalDB current = new LitePalDB("litepal", 1);
    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context appContext) {
        close();
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        current = new LitePalDB("litepal", 1);
    }

    /** Switches to the given database; its tables are created when it is next opened. */
    public static synchronized void use(LitePalDB db) {
        if (helper != null && db.dbName.equals(current.dbName)) {
            current.classNames.addAll(db.classNames);
            return;
        }
        close();
        current = db;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (context == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
            helper = new SQLiteOpenHelper(context, current.dbName + ".db", null, current.version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // tables and new columns are added by ModelTable.ensure
                }
            };
            SQLiteDatabase db = helper.getWritableDatabase();
            for (String name : current.classNames) {
                try {
                    ModelTable.ensure(db, Class.forName(name));
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException("model class not found: " + name, e);
                }
            }
            return db;
        }
        return helper.getWritableDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery(new String[0]).find(modelClass);
    }

    /** Deletes the rows of modelClass's table that match conditions[0] with the rest as its ? values (all rows without conditions). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = getDatabase();
        String table = ModelTable.ensure(db, modelClass);
        if (conditions.length == 0 || conditions[0] == null) return db.delete(table, null, null);
        return db.delete(table, conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    /** Saves every model in one transaction; false (and nothing written) when one fails. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        SQLiteDatabase db = getDatabase();
        for (T model : models) ModelTable.ensure(db, model.getClass());
        db.beginTransaction();
        try {
            for (T model : models) {
                if (!model.save()) return false;
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    private static void close() {
        if (helper != null) helper.close();
        helper = null;
    }
}
