package com.valvaria.aldnews.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.a.a.b_2;
import org.a.a.c_2;
import org.a.a.d.f;

public class NewsDaoMaster extends b_2 {

    /**
     * Raising this makes DevOpenHelper drop and recreate every table, and all stored items are
     * lost.
     */
    public static final int SCHEMA_VERSION = 1;

    /** 创建全部表 */
    public static void createAllTables(org.a.a.d.a_2 db, boolean ifNotExists) {
        NewsItemModelDao.createTable(db, ifNotExists);
    }

    /** 销毁全部表 */
    public static void dropAllTables(org.a.a.d.a_2 db, boolean ifExists) {
        NewsItemModelDao.dropTable(db, ifExists);
    }

    public NewsDaoMaster(SQLiteDatabase db) {
        this(new f(db));
    }

    public NewsDaoMaster(org.a.a.d.a_2 db) {
        super(db, SCHEMA_VERSION);
        a(NewsItemModelDao.class);
    }

    public NewsDaoSession newSession() {
        return new NewsDaoSession(b, org.a.a.e.d.Session, d_3);
    }

    public NewsDaoSession newSession(org.a.a.e.d type) {
        return new NewsDaoSession(b, type, d_3);
    }

    /**
     * This opens through DevOpenHelper, so the same drop-on-upgrade rule applies to this session.
     */
    public static NewsDaoSession newDevSession(Context context, String name) {
        org.a.a.d.a_2 db = new NewsDaoMaster.DevOpenHelper(context, name).a();
        return new NewsDaoMaster(db).newSession();
    }

    public abstract static class NewsOpenHelper extends org.a.a.d.b {
        public NewsOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public NewsOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        /**
         * Logs and creates the news table. DevOpenHelper's upgrade path calls this again after
         * dropping the table.
         */
        @Override
        public void a(org.a.a.d.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends NewsOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void a(org.a.a.d.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            a(db);
        }
    }

    /**
     * Both overrides return a NewsDaoSession, so callers holding the base type still get the typed
     * session.
     */
    @Override
    public c_2 b() {
        return newSession();
    }

    @Override
    public c_2 b(org.a.a.e.d type) {
        return newSession(type);
    }
}
