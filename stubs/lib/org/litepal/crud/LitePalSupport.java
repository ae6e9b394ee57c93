// Stand-in for LitePal's org.litepal.crud.LitePalSupport (no registry serves LitePal): the base
// of model classes. save() inserts a new row, or updates the row this object was saved as or
// read from.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {
    /** The row id (_id) once saved or read; transient so Gson and the table leave it out. */
    transient long baseObjId;

    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = ModelTable.ensure(db, getClass());
        ContentValues values = ModelTable.values(this);
        if (baseObjId > 0 && db.update(table, values, "_id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table, null, values);
        if (id == -1) return false;
        baseObjId = id;
        return true;
    }
}
