package com.ixriza.sdk.common.dao;

import android.provider.BaseColumns;

/**
 * The table that keeps the device id.
 */
public class DeviceDBStaticValues {

    public static final String TAG = "DeviceDBDao";
    public static final String TABLE_NAME = "ixriza_device";

    public static final String dbSql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, deviceid TEXT)";

    public static final String dbUpdateVerSql = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
