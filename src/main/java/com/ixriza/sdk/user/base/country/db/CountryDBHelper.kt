/*
 * Creates and versions the SQLite database holding one country table keyed by sid. Any version
 * change, up or down, drops the table and rebuilds it empty, so stored rows are lost.
 */
package com.ixriza.sdk.user.base.country.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class CountryDBHelper(val context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null,
    DATABASE_VERSION) {

    companion object {
        const val DATABASE_NAME = "com_ixriza_country_info.db"
        const val DATABASE_VERSION = 1
    }

    override fun onCreate(db: SQLiteDatabase) {
        val sql = "CREATE TABLE IF NOT EXISTS com_ixriza_country_info" +
                " (sid INTEGER PRIMARY KEY,regioncode TEXT,areacode TEXT,icon TEXT,hotflag INTEGER,name TEXT,regex TEXT)"
        db.execSQL(sql)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Downgrades reuse the upgrade path, so a lower version also wipes the table instead of
        // failing.
        onUpgrade(db, oldVersion, newVersion)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        val sql = "DROP TABLE IF EXISTS com_ixriza_country_info"
        db.execSQL(sql)
        onCreate(db)
    }

}
