// Stand-in for LitePal's org.litepal.LitePalDB (no registry serves LitePal):
// names a database file, its version and the model classes whose tables it holds.
package org.litepal;

import java.util.ArrayList;
import java.util.List;

public class LitePalDB {
    final String dbName;
    final int version;
    final List<String> classNames = new ArrayList<>();

    public LitePalDB(String dbName, int version) {
        this.dbName = dbName;
        this.version = version;
    }

    public void addClassName(String className) {
        classNames.add(className);
    }
}
