/*
 * Singleton data-access object for the ixriza_account_v2 table, which links a userid to a ggname
 * and is driven from AccountDBDao. It follows the same pattern of opening a handle, running one
 * statement and closing in finally. Its query returns null instead of an empty list when nothing
 * matches or a failure occurs, so callers of getAllAccountV2List must check for null.
 */
package com.ixriza.sdk.common.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.account.base.AccountV2Info;

import java.util.ArrayList;

public class AccountDBV2Dao extends BaseDBDao{

    /**
     * Columns fetched by both public readers; query reads userid and ggname by name from them.
     */
    public static final String[] PROJECTION = new String[]{
            BaseColumns._ID,
            AccountDBV2Dao.COLUMNS_USERID,
            AccountDBV2Dao.COLUMNS_GGNAME,
    };

    public static final String TABLE_NAME = "ixriza_account_v2";
    public static final String COLUMNS_USERID = "userid";
    public static final String COLUMNS_GGNAME = "ggname";

    /**
     * IF NOT EXISTS lets this run both from the helper's onCreate and on every BaseDBDao
     * construction; userid carries no UNIQUE constraint, so one row per user depends on
     * insertOrUpdateAccount checking before it inserts.
     */
    public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME+" ("+
            BaseColumns._ID+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMNS_USERID + " TEXT, " +
            COLUMNS_GGNAME + " TEXT" +
            ")";

    /**
     * Used by onUpgrade to drop the table, discarding its rows, before onCreate rebuilds it.
     */
    public static final String SQL_UPDATE = "DROP TABLE IF EXISTS "+ TABLE_NAME;

    private static AccountDBV2Dao mAccountDBV2Dao;


    /**
     * The first context passed builds the instance; later ones are ignored.
     */
    public static AccountDBV2Dao getInstance(Context context){
        if(mAccountDBV2Dao == null){
            mAccountDBV2Dao = new AccountDBV2Dao(context);
        }
        return mAccountDBV2Dao;
    }

    private AccountDBV2Dao(Context context) {
        // Shares the AccountDBDao log tag, so both DAOs' messages appear under the same mTag.
        super(context, AccountDBStaticValues.TABLE_NAME, AccountDBStaticValues.TAG);
    }

    private boolean insert(ContentValues initialValues){
        boolean result = false;
        SQLiteDatabase db = null;
        ContentValues values = null;
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        // Checked before the try block, so a missing userid throws to the caller instead of
        // returning false.
        if (!values.containsKey(AccountDBV2Dao.COLUMNS_USERID)) {
            throw new IllegalArgumentException("null contents to insert exception :" + initialValues);
        }

        String userid = values.getAsString(AccountDBV2Dao.COLUMNS_USERID);

        try {
            db = this.getWriteDB();
            long rowId = db.insert(AccountDBV2Dao.TABLE_NAME, null, values);
            result = rowId != -1;
            if(rowId == -1){
                LogUtil.w(mTag,"insert table fail, unique key conflict userid=" + userid);
            }else{
                LogUtil.v(mTag,"insert tables new records userid=" + userid);
            }
        }catch (Exception e){
            LogUtil.e(mTag, "插入操作异常");
            e.printStackTrace();
        }finally{
            if(db !=null && db.isOpen()){
                db.close();
                db = null;
            }
        }
        return result;
    }

    private int update(String userid, ContentValues changeValues){
        SQLiteDatabase db = null;
        int resultcode = 0;
        ContentValues values = null;
        if(changeValues != null){
            values = new ContentValues(changeValues);
        }else{
            values = new ContentValues();
        }

        try {
            db = this.getWriteDB();
            // Every row with this userid gets the new values; the count of changed rows is
            // returned, or 0 on failure.
            resultcode = db.update(AccountDBV2Dao.TABLE_NAME, values, AccountDBV2Dao.COLUMNS_USERID + "=?", new String[]{userid});
            LogUtil.v(mTag,"update records userid=@" + userid + ",records count:" + resultcode);
        }catch (Exception e){
            LogUtil.e(mTag, "更新操作异常 userid=" + userid);
            e.printStackTrace();
        }finally{
            if(db !=null && db.isOpen()){
                db.close();
                db = null;
            }
        }
        return resultcode;
    }

    private int delete(String userid){
        int resultcode = 0;
        SQLiteDatabase db = null;

        try{
            db = this.getWriteDB();
            resultcode = db.delete(AccountDBV2Dao.TABLE_NAME, AccountDBV2Dao.COLUMNS_USERID +"=?", new String[]{userid});
            LogUtil.v(mTag,"delete records userid=@" + userid + ",records count:" + resultcode);
        }catch (Exception e){
            LogUtil.e(mTag, "删除操作异常 userid=" + userid);
            e.printStackTrace();
        }finally {
            if(db !=null && db.isOpen()){
                db.close();
                db = null;
            }
        }
        return resultcode;
    }

    private ArrayList<AccountV2Info> query(String projections[], String selection, String[] selectionArgs, String orderBy){
        SQLiteDatabase db = null;
        SQLiteQueryBuilder qb= null;
        Cursor resultCursor = null;
        ArrayList<AccountV2Info> list;
        try{
            db = this.getReadDB();
            qb = new SQLiteQueryBuilder();
            qb.setTables(AccountDBV2Dao.TABLE_NAME);
            list = new ArrayList<AccountV2Info>();
            // The " 5" limit caps results at five rows; for getAllAccountV2List that means at most
            // five users with a ggname.
            resultCursor = qb.query(db, projections, selection, selectionArgs, null, null, orderBy, " 5");
            // No matching rows yields null rather than an empty list
            if(!resultCursor.moveToNext()) {
                return null;
            }
            // A do-while is needed because the check above already moved to the first row; a plain
            // while would skip it.
            do {
                String ggname = resultCursor.getString(resultCursor.getColumnIndex(AccountDBV2Dao.COLUMNS_GGNAME));
                String userid = resultCursor.getString(resultCursor.getColumnIndex(AccountDBV2Dao.COLUMNS_USERID));

                AccountV2Info accountV2 = new AccountV2Info();
                accountV2.setUserid(userid);
                accountV2.setGgname(ggname);
                list.add(accountV2);
                LogUtil.v(mTag, "query records " + ggname);
            } while (resultCursor.moveToNext());
        }catch (Exception e){
            LogUtil.e(mTag, "查询操作异常");
            e.printStackTrace();
            // The finally block still closes the cursor and database on this path and on the early
            // null return.
            return null;
        }finally {
            if (resultCursor != null) {
                resultCursor.close();
                resultCursor = null;
            }
            if(db !=null && db.isOpen()){
                db.close();
                db = null;
            }
        }
        return list;
    }

    private boolean addAccount(AccountInfo account){
        ContentValues values = new ContentValues();
        values.put(AccountDBV2Dao.COLUMNS_USERID, account.getUserid());
        // ggname is stored as given, including null.
        values.put(AccountDBV2Dao.COLUMNS_GGNAME, account.getGgname());

        return insert(values);
    }

    private boolean updateAccount(AccountInfo account){
        ContentValues values = new ContentValues();
        // Only ggname changes; userid is the match key and stays as it is.
        values.put(AccountDBV2Dao.COLUMNS_GGNAME, account.getGgname());

        int resultcode=  update(account.getUserid(), values);
        return resultcode>0;
    }

    /**
     * Chooses insert or update by whether a row already exists for the userid, keeping at most one
     * row per user through this path.
     */
    public boolean insertOrUpdateAccount(AccountInfo account ){
        AccountV2Info temp = this.getAccountV2ByUserId(account.getUserid());
        if(temp == null){
            return addAccount(account);
        }else{
            return updateAccount(account);
        }
    }

    public boolean deleteAccount(String userId){
        int delResult = delete(userId);
        return delResult > 0;
    }

    public AccountV2Info getAccountV2ByUserId(String userId){
        // No order is given, so the first row the database returns is used; both a null and an
        // empty result become null.
        ArrayList<AccountV2Info> accountV2s = query(PROJECTION, AccountDBV2Dao.COLUMNS_USERID + "=?", new String[]{userId}, null);
        return accountV2s == null || accountV2s.isEmpty() ? null : accountV2s.get(0);
    }

    public ArrayList<AccountV2Info> getAllAccountV2List(){
        // No selection arguments are needed; rows whose ggname is NULL or empty are excluded, and
        // the result is null when none remain.
        return query(PROJECTION, AccountDBV2Dao.COLUMNS_GGNAME +" <>''", null, null);
    }

}
