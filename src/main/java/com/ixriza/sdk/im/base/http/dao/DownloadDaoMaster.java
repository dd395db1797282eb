/*
 * Manages the schema of a greenDAO database that holds a single table, the one for
 * DownloadTaskEntity. A master wraps an open database, registers the config of
 * DownloadTaskEntityDao and creates sessions that share that config map. openSession chains
 * helper, writable database, master and session in one call. The nested helpers create the table
 * on first open, and DevOpenHelper also drops and recreates it whenever the stored schema version
 * differs from SCHEMA_VERSION.
 */
package com.ixriza.sdk.im.base.http.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DownloadDaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes DevOpenHelper run onUpgrade on existing databases, which drops the
     * download table and every row in it.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownloadTaskEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadTaskEntityDao.dropTable(db, ifExists);
    }

    /**
     * Convenience method using a {@link DevOpenHelper}, which drops all tables on upgrade.
     */
    public static DownloadDaoSession openSession(Context context, String dbName) {
        // Each call builds a new helper and database handle. Because it uses DevOpenHelper, a
        // schema upgrade loses the stored download tasks.
        DevOpenHelper helper = new DevOpenHelper(context, dbName);
        Database db = helper.getWritableDb();
        DownloadDaoMaster daoMaster = new DownloadDaoMaster(db);
        return daoMaster.newSession();
    }

    public DownloadDaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface, so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }

    public DownloadDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration must happen here so that daoConfigMap holds the config that
        // DownloadDaoSession looks up. Without it the session constructor would get a null config.
        registerDaoClass(DownloadTaskEntityDao.class);
    }

    @Override
    public DownloadDaoSession newSession() {
        // Default sessions cache loaded entities per session, so repeated loads by the same key
        // return the same object.
        return new DownloadDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DownloadDaoSession newSession(IdentityScopeType type) {
        return new DownloadDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means a plain CREATE TABLE, since onCreate runs for a newly created database.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with IF EXISTS and then calling onCreate rebuilds an empty table for any
            // pair of old and new versions.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
