/*
 * Reads and writes country dialing-code records in the table created by CountryDBHelper, turning
 * rows into CountryMobileAreaCodeInfo objects. The lazily built singleton also creates the shared
 * helper, so instance must be accessed before databaseHelper is used. Callers pair openDatabase
 * and closeDatabase, which share the atomicInteger reference count; the helper closes only when
 * that count returns to zero. Every query and write first checks for an open handle and otherwise
 * returns an empty list, null or nothing. initData bulk-loads rows inside one transaction, while
 * maintainCountries applies deletes, inserts and updates one row at a time.
 */
package com.ixriza.sdk.user.base.country.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.user.base.UserEventReportManager
import com.ixriza.sdk.user.base.model.CountryMobileAreaCodeInfo
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class CountryDBManager {

    companion object {
        /**
         * Assigned only inside the instance initializer; reading it before instance is first
         * accessed throws UninitializedPropertyAccessException.
         */
        lateinit var databaseHelper: CountryDBHelper

        @JvmStatic
        val instance: CountryDBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            databaseHelper = CountryDBHelper(IxriZaCore.getApplicationContext())
            CountryDBManager()
        }

        const val iconAssetsPath = "file:///android_asset/country/flag/"

        /**
         * Number of outstanding openDatabase calls, shared by all users of the singleton.
         */
        val atomicInteger = AtomicInteger(0)
    }

    private fun getLocalFlag(onlineFlag: String?, regionCode: String?): String? {
        return if(onlineFlag.isNullOrEmpty()) {
            iconAssetsPath + regionCode + ".png"
        } else {
            if(onlineFlag.startsWith("http") || onlineFlag.startsWith("file:")) {
                onlineFlag
            } else {
                iconAssetsPath + onlineFlag
            }
        }
    }

    /**
     * Column indices are looked up once, then every row from the cursor's current position onward
     * is converted. The icon is rewritten through getLocalFlag, so callers always receive a
     * resolved path rather than the stored value.
     */
    private fun parseCursor(cursor: Cursor): List<CountryMobileAreaCodeInfo> {
        val list = ArrayList<CountryMobileAreaCodeInfo>()
        val areacodeIndex = cursor.getColumnIndex("areacode")
        val hotFlagIndex = cursor.getColumnIndex("hotflag")
        val iconIndex = cursor.getColumnIndex("icon")
        val nameIndex = cursor.getColumnIndex("name")
        val regexIndex = cursor.getColumnIndex("regex")
        val regionCodeIndex = cursor.getColumnIndex("regioncode")

        while (cursor.moveToNext()) {
            val info = CountryMobileAreaCodeInfo()
            info.areaCode = cursor.getString(areacodeIndex)
            info.hotFlag = cursor.getInt(hotFlagIndex)
            info.icon = cursor.getString(iconIndex)
            info.countryName = cursor.getString(nameIndex)
            info.regex = cursor.getString(regexIndex)
            info.regionCode = cursor.getString(regionCodeIndex)
            info.icon = getLocalFlag(info.icon, info.regionCode)
            list.add(info)
        }
        return list
    }

    /**
     * Shared handle used by every method. It stays null if openDatabase was never called or
     * failed, and every operation is then skipped.
     */
    private var dataBase: SQLiteDatabase? = null

    fun allCountries(): List<CountryMobileAreaCodeInfo> {
        val list = ArrayList<CountryMobileAreaCodeInfo>()
        if (dataBase == null || dataBase?.isOpen == false) {
            return list
        }
        val tableName = "com_ixriza_country_info"
        // Null columns select every column, and rows come back sorted alphabetically by name.
        val cursor = dataBase!!.query(tableName, null, null, null, null, null, "name ASC")
        try {
            list.addAll(parseCursor(cursor))
        } catch (e: Exception) {
            LogUtil.e(Log.getStackTraceString(e))
        } finally {
            cursor.close()
        }
        return list
    }

    @Synchronized
    fun closeDatabase() {
        // The helper closes only when the last opener releases it. dataBase keeps its reference,
        // so the isOpen checks are what stop later calls from using the closed handle.
        if (atomicInteger.decrementAndGet() == 0) {
            try {
                databaseHelper.close()
            } catch (e: Exception) {
                LogUtil.e(Log.getStackTraceString(e))
            }
        }
    }

    fun deleteCountry(country: CountryMobileAreaCodeInfo) {
        if (dataBase == null || dataBase?.isOpen == false) {
            return
        }
        val tableName = "com_ixriza_country_info"
        try {
            // Matches on region code, so every row with that code is removed. Zero deleted rows is
            // reported as a failure even though no exception occurred.
            val delCount = dataBase!!.delete(tableName, "regioncode = ?",
                arrayOf(country.regionCode))
            if(delCount == 0) {
                UserEventReportManager.getInstance().reportAreaCodeUpdateSqlFail(country, "countryInfo delete fail", null)
            }
        } catch (e: Exception) {
            LogUtil.e(Log.getStackTraceString(e))
            UserEventReportManager.getInstance().reportAreaCodeUpdateSqlFail(country, "countryInfo delete fail", e)
        }
    }

    /**
     * 获取默认国家信息
     * */
    fun getDefaultCountry(): CountryMobileAreaCodeInfo? {
        if (dataBase == null || dataBase?.isOpen == false) {
            return null
        }
        val tableName = "com_ixriza_country_info"
        // 首先查找热区第一个
        val hotFlag = "hotflag"
        // Hot rows have hotflag above zero, and the smallest positive flag wins. For example,
        // flags 2, 1 and 0 select the row with 1.
        var cursor = dataBase!!.query(tableName, null, "$hotFlag > ?", arrayOf("0"), null, null,
            "$hotFlag ASC", "1")

        // 找不到热区的，返回 字母表第一个
        if (cursor == null || cursor.count <= 0) {
            cursor?.close()
            cursor = dataBase!!.query(tableName, null, null, null, null, null, "name ASC", "1")
        }

        return try {
            val list = parseCursor(cursor)
            if (list.isNotEmpty()) list.first() else null
        } catch (e: Exception) {
            LogUtil.e(Log.getStackTraceString(e))
            null
        } finally {
            cursor.close()
        }
    }

    fun hotCountries(): List<CountryMobileAreaCodeInfo> {
        val list = ArrayList<CountryMobileAreaCodeInfo>()
        if (dataBase == null || dataBase?.isOpen == false) {
            return list
        }
        val tableName = "com_ixriza_country_info"
        val hotFlag = "hotflag"
        val cursor = dataBase!!.query(tableName, null, "$hotFlag > ?", arrayOf("0"), null, null,
            "$hotFlag ASC")
        try {
            list.addAll(parseCursor(cursor))
        } catch (e: Exception) {
            LogUtil.e(Log.getStackTraceString(e))
        } finally {
            cursor.close()
        }
        return list
    }

    fun initData(countries: List<CountryMobileAreaCodeInfo>) {
        if (dataBase == null || dataBase?.isOpen == false) {
            return
        }
        // One ContentValues object is reused and cleared after each row. Rows are appended without
        // checking for existing region codes, and sid is left for SQLite to assign.
        if (countries.isNotEmpty()) {
            val values = ContentValues()
            dataBase!!.beginTransaction()
            try {
                for (country in countries) {
                    values.put("areacode", country.areaCode)
                    values.put("hotflag", country.hotFlag)
                    values.put("icon", country.icon)
                    values.put("name", country.countryName)
                    values.put("regex", country.regex)
                    values.put("regioncode", country.regionCode)
                    val tableName = "com_ixriza_country_info"
                    // insertOrThrow turns any failing row into an exception that ends the loop.
                    // setTransactionSuccessful is then skipped and endTransaction rolls back the
                    // whole batch.
                    dataBase!!.insertOrThrow(tableName, null, values)
                    values.clear()
                }
                dataBase!!.setTransactionSuccessful()
            } catch (e: Throwable) {
                UserEventReportManager.getInstance().reportAreaCodeInitSqlFail(e)
            } finally {
                dataBase!!.endTransaction()
            }
        }
    }

    fun insertCountry(country: CountryMobileAreaCodeInfo) {
        if (dataBase == null || dataBase?.isOpen == false) {
            return
        }
        val values = ContentValues()
        values.put("areacode", country.areaCode)
        values.put("hotflag", country.hotFlag)
        values.put("icon", country.icon)
        values.put("name", country.countryName)
        values.put("regex", country.regex)
        values.put("regioncode", country.regionCode)
        try {
            val tableName = "com_ixriza_country_info"
            dataBase!!.insertOrThrow(tableName, null, values)
        } catch (e: Exception) {
            LogUtil.e(Log.getStackTraceString(e))
            UserEventReportManager.getInstance().reportAreaCodeUpdateSqlFail(country, "countryInfo insert fail", e)
        }
        values.clear()
    }

    /**
     * Runs a full sorted query just to test emptiness, so it also returns true when the database
     * is not open.
     */
    fun isEmpty(): Boolean {
        return allCountries().isEmpty()
    }

    fun maintainCountries(countries: List<CountryMobileAreaCodeInfo>) {
        if (countries.isEmpty()) {
            return
        }
        for (country in countries) {
            // action "3" marks a country to be removed
            if(country.action == "3") {
                deleteCountry(country)
            } else {
                // Existence is decided by region code: a missing row is inserted, and an existing
                // row is overwritten with all incoming fields.
                val beDBInfo = searchCountry(country.regionCode)
                if(beDBInfo == null) {
                    insertCountry(country)
                } else {
                    updateCountry(country)
                }
            }
        }
    }

    @Synchronized
    fun openDatabase() {
        // The count rises even when opening fails, so every call still needs a matching
        // closeDatabase.
        atomicInteger.incrementAndGet()
        if (dataBase == null || dataBase?.isOpen == false) {
            try {
                // Getting writableDatabase may run CountryDBHelper.onCreate or onUpgrade on the
                // first open.
                dataBase = databaseHelper.writableDatabase
            } catch (e: Exception) {
                LogUtil.e(Log.getStackTraceString(e))
            }
        }
    }

    fun searchCountries(filter: String): List<CountryMobileAreaCodeInfo> {
        val list = ArrayList<CountryMobileAreaCodeInfo>()
        if (dataBase == null || dataBase?.isOpen == false) {
            return list
        }
        val tableName = "com_ixriza_country_info"
        // The area code is matched against the raw filter, and the name through LOWER(name)
        // against the lowercased filter. For example, "Sa" becomes %Sa% for areacode and %sa% for
        // name. Any % or _ inside the filter acts as a LIKE wildcard.
        val select = "areacode like ? or LOWER(name) like ?"
        // 模糊匹配，首先对字母进行小写转换，并适配原字母和小写转换后的字母进行模糊
        val selectArgs = arrayOf("%$filter%", "%${filter.lowercase()}%")
        val cursor = dataBase!!.query(tableName, null, select, selectArgs, null, null, "name ASC")
        try {
            list.addAll(parseCursor(cursor))
        } catch (e: Exception) {
            LogUtil.e(Log.getStackTraceString(e))
        } finally {
            cursor.close()
        }
        return list
    }

    fun searchCountry(regionCode: String): CountryMobileAreaCodeInfo? {
        if (dataBase == null || dataBase?.isOpen == false) {
            return null
        }
        val tableName = "com_ixriza_country_info"
        val select = "regioncode = ?"
        val selectArgs = arrayOf(regionCode)
        // No ordering is given, so when several rows share the region code, whichever the cursor
        // yields first is returned.
        val cursor = dataBase!!.query(tableName, null, select, selectArgs, null, null, null)
        return try {
            val list = parseCursor(cursor)
            if (list.isNotEmpty()) list.first() else null
        } catch (e: Exception) {
            LogUtil.e(Log.getStackTraceString(e))
            null
        } finally {
            cursor.close()
        }
    }

    fun updateCountry(country: CountryMobileAreaCodeInfo) {
        if (dataBase == null || dataBase?.isOpen == false) {
            return
        }
        val values = ContentValues()
        values.put("areacode", country.areaCode)
        values.put("hotflag", country.hotFlag)
        values.put("icon", country.icon)
        values.put("name", country.countryName)
        values.put("regex", country.regex)
        values.put("regioncode", country.regionCode)
        try {
            val tableName = "com_ixriza_country_info"
            // Matches on region code. An updateCount of zero, meaning no row had that code, is
            // reported like a failure.
            val updateCount = dataBase!!.update(tableName, values, "regioncode = ?", arrayOf(country.regionCode))
            if(updateCount == 0) {
                UserEventReportManager.getInstance().reportAreaCodeUpdateSqlFail(country, "countryInfo update fail", null)
            }
        } catch (e: Exception) {
            LogUtil.e(Log.getStackTraceString(e))
            UserEventReportManager.getInstance().reportAreaCodeUpdateSqlFail(country, "countryInfo update fail", e)
        }
        values.clear()
    }
}
