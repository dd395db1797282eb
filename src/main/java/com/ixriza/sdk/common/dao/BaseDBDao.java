/*
 * Shared base for the account DAOs: each instance owns its own SQLiteOpenHelper over ixriza.db and
 * hands out read or write handles through it. The constructor makes sure the database folder
 * exists and builds the helper. It then opens the database once and runs the V2 CREATE statement,
 * so that table exists even when onCreate is not called for an existing file.
 */
package com.ixriza.sdk.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixriza.sdk.base.utils.LogUtil;

import java.io.File;

public class BaseDBDao {
    private static final String DATABASE_NAME = "ixriza.db";
    /**
     * Not final; it is read when the helper is built, and a value higher than the stored version
     * triggers onUpgrade.
     */
    public static int DATABASE_VERSION = 1;
    protected String mTag;
    protected Context mContext;
    protected String mTableName;
    private DatabaseHelper mOpenHelper;

    public BaseDBDao(Context context, String tableName, String tag) {
        mTag = tag;
        mContext = context;
        mTableName = tableName;
        // The account database stays in the app's own database folder, out of other apps' reach.
        File file = context.getDatabasePath(DATABASE_NAME).getParentFile();
        if (!file.exists()) {
            file.mkdirs();
        }
        initHelper();
    }

    private void initHelper() {
        if (null == mOpenHelper) {
            mOpenHelper = new DatabaseHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        }
        // Opening here runs onCreate or onUpgrade first when needed, before the CREATE IF NOT
        // EXISTS executes.
        SQLiteDatabase db = getReadDB();
        db.execSQL(AccountDBV2Dao.SQL_CREATE);
    }

    protected SQLiteDatabase getWriteDB() {
        return mOpenHelper.getWritableDatabase();
    }

    protected SQLiteDatabase getReadDB() {
        return mOpenHelper.getReadableDatabase();
    }

    @SuppressWarnings("unused")
    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(AccountDBStaticValues.dbSql);
            LogUtil.v(mTag, "创建了表:ixriza_account");
            db.execSQL(DeviceDBStaticValues.dbSql);
            LogUtil.v(mTag, "创建了表:ixriza_device");
            db.execSQL(AccountDBV2Dao.SQL_CREATE);
            LogUtil.v(mTag, "创建了表:" + AccountDBV2Dao.TABLE_NAME);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Runs each table's update statement and then onCreate; the V2 statement drops its
            // table, so its rows are lost on upgrade.
            LogUtil.v(mTag, "数据库更新,从版本: " + oldVersion + " 更新到: " + newVersion + ", 旧数据全部清除");
            db.execSQL(AccountDBStaticValues.dbUpdateVerSql);
            db.execSQL(DeviceDBStaticValues.dbUpdateVerSql);
            db.execSQL(AccountDBV2Dao.SQL_UPDATE);
            onCreate(db);
        }
    }
}
