/*
 * Stand-in for afinal's net.tsz.afinal.FinalDb (afinal is served by no registry): the app's SQLite
 * database, opened through android.database.sqlite, with the members the app calls. When the app
 * ships a database of the same name in its assets, it is copied in on the first run and whenever
 * the app's library version is newer than the one stored before (isWriteXmlVersion tells so).
 */
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import net.tsz.afinal.db.sqlite.DbModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FinalDb {

    private static final String TAG = "FinalDb";

    /** True when this open wrote the database shipped in the assets over the stored one. */
    public boolean isWriteXmlVersion = false;

    private final SQLiteDatabase db;

    private FinalDb(Context context, int dbVersion, String dbName, String libVersion, String oldVersion) {
        File dbFile = context.getDatabasePath(dbName);
        if (!dbFile.exists() || isNewer(libVersion, oldVersion)) {
            isWriteXmlVersion = copyFromAssets(context, dbName, dbFile);
        }
        dbFile.getParentFile().mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        if (db.getVersion() != dbVersion) {
            db.setVersion(dbVersion);
        }
    }

    /**
     * Opens the database dbName of version dbVersion; libVersion is the app's data version,
     * oldVersion the one it stored when it last wrote the database.
     */
    public static FinalDb create(Context context, int dbVersion, String dbName, String libVersion,
            String oldVersion) {
        return new FinalDb(context, dbVersion, dbName, libVersion, oldVersion);
    }

    /** The first row of the query, or null when it has none. */
    public DbModel findDbModelBySQL(String sql) {
        List<DbModel> list = findDbModelListBySQL(sql, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<DbModel> findDbModelListBySQL(String sql) {
        return findDbModelListBySQL(sql, null);
    }

    /** Every row of the query, with its ? bound to args in order. */
    public List<DbModel> findDbModelListBySQL(String sql, String[] args) {
        Log.d(TAG, sql + (args == null ? "" : " " + Arrays.toString(args)));
        List<DbModel> list = new ArrayList<DbModel>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                list.add(getDbModel(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Each column keeps its SQLite type here: Long, Double, byte[], null, or otherwise String.
     * afinal's getDbModel instead stores every column as cursor.getString.
     */
    private static DbModel getDbModel(Cursor cursor) {
        DbModel model = new DbModel();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Object value;
            switch (cursor.getType(i)) {
            case Cursor.FIELD_TYPE_INTEGER:
                value = cursor.getLong(i);
                break;
            case Cursor.FIELD_TYPE_FLOAT:
                value = cursor.getDouble(i);
                break;
            case Cursor.FIELD_TYPE_BLOB:
                value = cursor.getBlob(i);
                break;
            case Cursor.FIELD_TYPE_NULL:
                value = null;
                break;
            default:
                value = cursor.getString(i);
            }
            model.set(cursor.getColumnName(i), value);
        }
        return model;
    }

    /** Copies assets/dbName to dbFile; false when the assets hold no such file. */
    private static boolean copyFromAssets(Context context, String dbName, File dbFile) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(dbName);
            dbFile.getParentFile().mkdirs();
            out = new FileOutputStream(dbFile);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.d(TAG, "no database " + dbName + " in the assets: " + e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** True when the dotted version current is greater than old (a missing old counts as older). */
    private static boolean isNewer(String current, String old) {
        if (current == null) {
            return false;
        }
        if (old == null) {
            return true;
        }
        String[] a = current.split("\\.");
        String[] b = old.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
