// Stand-in for LitePal's org.litepal.FluentQuery (no registry serves LitePal):
// a query on a model's table with the caller's where-SQL (? parameters) and order.
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.List;

import org.litepal.crud.ModelTable;

/**
 * Only order and the two finds are offered; LitePal's own FluentQuery also has select, limit and
 * offset, which this stub lacks.
 */
public class FluentQuery {
    private final String[] conditions;
    private String orderBy;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, "");
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> modelClass, String limit) {
        SQLiteDatabase db = LitePal.getDatabase();
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(ModelTable.ensure(db, modelClass));
        String[] args = null;
        if (conditions.length > 0 && conditions[0] != null) {
            sql.append(" WHERE ").append(conditions[0]);
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
        try (Cursor cursor = db.rawQuery(sql.append(limit).toString(), args)) {
            return ModelTable.read(cursor, modelClass);
        }
    }
}
