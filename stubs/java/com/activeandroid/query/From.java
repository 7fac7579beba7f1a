// Stand-in for ActiveAndroid's From: the table and where clause of a Select or Delete.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] args;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = Set.strings(args);
        return this;
    }

    public <T extends Model> List<T> execute() {
        if (delete) {
            ActiveAndroid.database(type).delete(ActiveAndroid.table(type), where, args);
            // ActiveAndroid returns null here, not an empty list.
            return new ArrayList<T>();
        }
        return ActiveAndroid.select(type, where, args, null);
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = ActiveAndroid.select(type, where, args, "1");
        if (rows.isEmpty()) {
            return null;
        }
        // ActiveAndroid's executeSingle returns null for a Delete, but this stub returns the row
        // it deletes.
        if (delete) {
            ActiveAndroid.database(type).delete(ActiveAndroid.table(type), "Id=(SELECT Id FROM " + ActiveAndroid.table(type)
                    + (where == null ? "" : " WHERE " + where) + " ORDER BY Id LIMIT 1)", args);
        }
        return rows.get(0);
    }
}
