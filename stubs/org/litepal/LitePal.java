// Stand-in for org.litepal.LitePal, the entry point of the LitePal ORM library (no registry here serves it):
// only the members this app calls. Each LitePalSupport subclass gets one SQLite table named after the class,
// one column per non-static, non-transient field (String, int, long, boolean, float, double); the inherited
// baseObjId field is the row id. Values always go to SQLite as parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class LitePal {
    private static final String ID = "baseObjId";
    private static SQLiteDatabase db;

    public static void initialize(Context context) {
        if (db != null) {
            db.close();
        }
        db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    public static FluentQuery where(String conditions, String... args) {
        return new FluentQuery(conditions, args);
    }

    public static <T> List<T> findAll(Class<T> type) {
        return query(type, null, null, null);
    }

    /** conditionsAndArgs: a where clause followed by its arguments; none deletes every row. Returns the rows removed. */
    public static int deleteAll(Class<?> type, String... conditionsAndArgs) {
        String where = conditionsAndArgs.length > 0 ? conditionsAndArgs[0] : "1";
        String[] args = conditionsAndArgs.length > 1 ? Arrays.copyOfRange(conditionsAndArgs, 1, conditionsAndArgs.length) : null;
        return table(type).delete(type.getSimpleName(), where, args);
    }

    /** Inserts each row, or replaces the stored row with the same baseObjId; false if any row fails. */
    public static boolean saveAll(Collection<? extends LitePalSupport> rows) {
        boolean ok = true;
        try {
            for (LitePalSupport row : rows) {
                ContentValues values = new ContentValues();
                Field idField = null;
                for (Field f : fields(row.getClass())) {
                    Object v = f.get(row);
                    if (f.getName().equals(ID)) {
                        idField = f;
                        if ((long) v == 0) continue;
                    }
                    values.put(f.getName(), v == null ? null : v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v.toString());
                }
                long id = table(row.getClass()).insertWithOnConflict(row.getClass().getSimpleName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (id == -1) {
                    ok = false;
                } else {
                    idField.set(row, id);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return ok;
    }

    static <T> List<T> query(Class<T> type, String where, String[] args, String limit) {
        List<T> rows = new ArrayList<>();
        List<Field> fields = fields(type);
        try (Cursor c = table(type).query(type.getSimpleName(), null, where, args, null, null, ID, limit)) {
            while (c.moveToNext()) {
                T row = newRow(type);
                for (Field f : fields) {
                    Object v = value(f.getType(), c.getString(c.getColumnIndexOrThrow(f.getName())));
                    if (v != null || !f.getType().isPrimitive()) {
                        f.set(row, v);
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** Creates the class's table when it is missing. */
    private static SQLiteDatabase table(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + type.getSimpleName() + " (");
        for (Field f : fields(type)) {
            sql.append(f.getName()).append(f.getName().equals(ID) ? " INTEGER PRIMARY KEY" : " " + sqlType(f.getType())).append(", ");
        }
        db.execSQL(sql.substring(0, sql.length() - 2) + ")");
        return db;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = type; k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == long.class || t == boolean.class) return "INTEGER";
        if (t == float.class || t == double.class) return "REAL";
        return null;
    }

    private static Object value(Class<?> t, String s) {
        if (s == null || t == String.class) return s;
        if (t == boolean.class) return s.equals("1");
        if (t == int.class) return Integer.valueOf(s);
        if (t == long.class) return Long.valueOf(s);
        if (t == float.class) return Float.valueOf(s);
        return Double.valueOf(s);
    }

    /** Rows of classes without a no-arg constructor load through their shortest constructor, given default arguments. */
    private static <T> T newRow(Class<T> type) throws ReflectiveOperationException {
        Constructor<?> ctor = type.getDeclaredConstructors()[0];
        for (Constructor<?> k : type.getDeclaredConstructors()) {
            if (k.getParameterCount() < ctor.getParameterCount()) ctor = k;
        }
        Class<?>[] params = ctor.getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            args[i] = params[i].isPrimitive() ? Array.get(Array.newInstance(params[i], 1), 0) : null;
        }
        ctor.setAccessible(true);
        return type.cast(ctor.newInstance(args));
    }
}
