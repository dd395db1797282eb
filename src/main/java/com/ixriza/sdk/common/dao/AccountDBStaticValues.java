package com.ixriza.sdk.common.dao;

import android.provider.BaseColumns;

/**
 * The table of accounts logged in on this device (older SDK screens).
 */
public class AccountDBStaticValues {

    public static final String TAG = "AccountDBDao";
    public static final String TABLE_NAME = "ixriza_account";

    public static final String[] PROJECTION = new String[]{
            BaseColumns._ID, "userid", "name", "sessionid", "lastlogintime", "usertype", "email",
            "iscanloginnext", "image", "fbname"
    };

    public static final String dbSql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "userid TEXT UNIQUE, name TEXT, sessionid TEXT, lastlogintime INTEGER, usertype TEXT, "
            + "email TEXT, iscanloginnext TEXT, image TEXT, fbname TEXT)";

    public static final String dbUpdateVerSql = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
