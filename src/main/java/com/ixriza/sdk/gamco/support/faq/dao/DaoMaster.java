package com.ixriza.sdk.gamco.support.faq.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this on an existing install runs DevOpenHelper.onUpgrade, which deletes the cached
     * FAQ (it is loaded again from the server).
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        FaqQuestionInfoDao.createTable(db, ifNotExists);
        FaqSectionInfoDao.createTable(db, ifNotExists);
        FaqUpdateTimeInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        FaqQuestionInfoDao.dropTable(db, ifExists);
        FaqSectionInfoDao.dropTable(db, ifExists);
        FaqUpdateTimeInfoDao.dropTable(db, ifExists);
    }

    /**
     * Convenience method using a {@link DevOpenHelper}, which drops all tables on upgrade.
     */
    public static DaoSession openSession(Context context, String dbName) {
        // DevOpenHelper is used, so any schema version change drops the cache rather than
        // migrating it.
        DevOpenHelper helper = new DevOpenHelper(context, dbName);
        // Opening runs onCreate for a new file or onUpgrade when the stored version is lower.
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO must be registered here. DaoSession clones the config from this map
        // and fails if the DAO is absent.
        registerDaoClass(FaqQuestionInfoDao.class);
        registerDaoClass(FaqSectionInfoDao.class);
        registerDaoClass(FaqUpdateTimeInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // A Session identity scope returns the same object for the same key within one session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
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
            // false: on creation the table must not already exist.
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
            // The tables are dropped and recreated with no data carried over.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
