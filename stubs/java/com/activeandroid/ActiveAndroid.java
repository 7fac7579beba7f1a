// Stand-in for ActiveAndroid's entry point: opens the one SQLite database and maps Model classes to tables.
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteDatabase db;
    private static final Set<Class<?>> created = new HashSet<Class<?>>();

    public static synchronized void initialize(Context context) {
        db = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        created.clear();
    }

    /** The database, with the table of the class created if it is not there yet. */
    public static synchronized SQLiteDatabase database(Class<?> type) {
        // Tables are created here on the first use of each class after initialize, while
        // ActiveAndroid creates the tables of all its model classes when it opens the database.
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type)
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                Class<?> t = f.getType();
                sql.append(", \"").append(f.getName()).append(t == String.class ? "\" TEXT"
                        : t == double.class || t == Double.class || t == float.class || t == Float.class ? "\" REAL" : "\" INTEGER");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    public static String table(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        return "\"" + (t != null ? t.name() : type.getSimpleName()) + "\"";
    }

    static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : type.getDeclaredFields()) {
            if (f.isAnnotationPresent(Column.class)) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /** Rows of the class matching the clause, in insertion order. */
    @SuppressWarnings("unchecked")
    public static <T extends Model> ArrayList<T> select(Class<? extends Model> type, String where, String[] args, String limit) {
        ArrayList<T> rows = new ArrayList<T>();
        // Rows come back ordered by Id here; ActiveAndroid's query adds no ORDER BY unless orderBy
        // is called.
        Cursor c = database(type).query(table(type), null, where, args, null, null, "Id", limit);
        try {
            List<Field> fields = columns(type);
            while (c.moveToNext()) {
                T row = (T) type.newInstance();
                row.id = c.getLong(c.getColumnIndex("Id"));
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (c.isNull(i)) {
                        if (!t.isPrimitive()) f.set(row, null);
                    } else if (t == String.class) f.set(row, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(row, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(row, c.getLong(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(row, c.getInt(i) != 0);
                    else if (t == double.class || t == Double.class) f.set(row, c.getDouble(i));
                    else if (t == float.class || t == Float.class) f.set(row, c.getFloat(i));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return rows;
    }
}
