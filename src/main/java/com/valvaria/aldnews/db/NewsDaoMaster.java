/*
 * Builds the greenDAO layer for the news schema. The master registers the NewsItemModelDao config
 * and hands its database and config map to each new NewsDaoSession. The nested open helpers create
 * the tables when the database is first opened. newDevSession chains the whole path in one call:
 * DevOpenHelper, then a writable database, then a master, then a default session.
 */
package com.valvaria.aldnews.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class NewsDaoMaster extends AbstractDaoMaster {

    /**
     * Passed to every helper, so raising it sends an existing database through onUpgrade, which in
     * DevOpenHelper drops and recreates all tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** 创建全部表 */
    public static void createAllTables(Database db, boolean ifNotExists) {
        NewsItemModelDao.createTable(db, ifNotExists);
    }

    /** 销毁全部表 */
    public static void dropAllTables(Database db, boolean ifExists) {
        NewsItemModelDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the Android SQLiteDatabase in greenDAO's StandardDatabase so both constructors take
     * the same path.
     */
    public NewsDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public NewsDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering puts the DAO's config into daoConfigMap; NewsDaoSession looks it up by
        // NewsItemModelDao.class and would find no config without this call.
        registerDaoClass(NewsItemModelDao.class);
    }

    /**
     * The Session identity scope caches loaded entities by key for the life of the returned
     * session.
     */
    public NewsDaoSession newSession() {
        return new NewsDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public NewsDaoSession newSession(IdentityScopeType type) {
        return new NewsDaoSession(db, type, daoConfigMap);
    }

    public static NewsDaoSession newDevSession(Context context, String name) {
        Database db = new NewsDaoMaster.DevOpenHelper(context, name).getWritableDb();
        return new NewsDaoMaster(db).newSession();
    }

    public abstract static class NewsOpenHelper extends DatabaseOpenHelper {
        public NewsOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public NewsOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        @Override
        public void onCreate(Database db) {
            // Runs only when the database file does not exist yet, per SQLiteOpenHelper, so these
            // tables are created once per fresh database.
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
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Recreating right after the drop leaves empty tables at the new schema version.
            onCreate(db);
        }
    }
}
