/*
 * Singleton data-access object for the account table in the shared SQLite file, paired with
 * AccountDBV2Dao, which stores a per-user ggname. getInstance must run first because it sets the
 * static V2 reference that query and insertOrUpdateAccount use. Each private operation opens a
 * database handle, runs one statement and closes the handle in finally. Writes go to the V2 table
 * first and then to this table, and reads fill ggname from the V2 table row by row.
 */
package com.ixriza.sdk.common.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.account.base.AccountV2Info;

import java.util.ArrayList;

public class AccountDBDao extends BaseDBDao{

    private static AccountDBDao mAccountDBDao;
    private static AccountDBV2Dao mAccountDBV2Dao;

    /**
     * The first caller's context builds the instance and later contexts are ignored; the V2
     * reference is fetched again on each call, but that getInstance also keeps a single instance.
     */
    public static AccountDBDao getInstance(Context context){
        if(mAccountDBDao == null){
            mAccountDBDao = new AccountDBDao(context);
        }
        mAccountDBV2Dao = AccountDBV2Dao.getInstance(context);

        return mAccountDBDao;
    }

    private AccountDBDao(Context context) {
        super(context, AccountDBStaticValues.TABLE_NAME, AccountDBStaticValues.TAG);
    }

    private boolean insert(ContentValues initialValues){
        boolean result = false;
        SQLiteDatabase db = null;
        ContentValues values = null;
        // Copies the values so the caller's map is never modified; a null argument becomes an
        // empty map and then fails the userid check.
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        // This throws before the try block, so the IllegalArgumentException reaches the caller
        // instead of being logged.
        if (!values.containsKey("userid")) {
            throw new IllegalArgumentException("null contents to insert exception :" + initialValues);
        }

        String userid = values.getAsString("userid");

        try {
            db = this.getWriteDB();
            long rowId = db.insert(mTableName, null, values);
            // SQLiteDatabase.insert reports failure as -1, so only a real row id yields true; an
            // exception below is logged and also leaves false.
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

    /**
     * Returns the number of rows whose userid matches, or 0 when none match or the statement
     * throws.
     */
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
            resultcode = db.update(mTableName, values, "userid=?", new String[]{userid});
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
            resultcode = db.delete(mTableName, "userid=?", new String[]{userid});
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

    /**
     * Maps each row by column name, so the projection must include all nine columns read below;
     * the handler catches any failure and returns the rows mapped before it, so callers get a
     * possibly shorter list rather than an exception.
     */
    private ArrayList<AccountInfo> query(String projections[], String selection, String[] selectionArgs, String orderBy){
        SQLiteDatabase db = null;
        SQLiteQueryBuilder qb= null;
        Cursor resultCursor = null;
        ArrayList<AccountInfo> accountList = new ArrayList<AccountInfo>();
        try{
            db = this.getReadDB();
            qb = new SQLiteQueryBuilder();
            qb.setTables(mTableName);
            // The limit argument " 5" caps every result at five rows, so with seven usertype "02"
            // rows getAllAccountList returns only the five newest.
            resultCursor = qb.query(db, projections, selection, selectionArgs, null, null, orderBy, " 5");
            while (resultCursor.moveToNext()) {
                AccountInfo acc = new AccountInfo();
                String userid = resultCursor.getString(resultCursor.getColumnIndex("userid"));
                acc.setUserid(userid);
                acc.setName(resultCursor.getString(resultCursor.getColumnIndex("name")));
                acc.setSessionid(resultCursor.getString(resultCursor.getColumnIndex("sessionid")));
                acc.setLastlogintime(resultCursor.getLong(resultCursor.getColumnIndex("lastlogintime")));
                acc.setUsertype(resultCursor.getString(resultCursor.getColumnIndex("usertype")));
                acc.setEmail(resultCursor.getString(resultCursor.getColumnIndex("email")));
                acc.setStringIscanloginnext(resultCursor.getString(resultCursor.getColumnIndex("iscanloginnext")));
                acc.setImage(resultCursor.getString(resultCursor.getColumnIndex("image")));
                acc.setFbname(resultCursor.getString(resultCursor.getColumnIndex("fbname")));

                // ggname stays unset unless the V2 table has a row for this userid; each lookup is
                // a separate V2 query.
                if(mAccountDBV2Dao.getAccountV2ByUserId(userid) != null){
                    String ggname = mAccountDBV2Dao.getAccountV2ByUserId(userid).getGgname();
                    acc.setGgname(ggname);
                }

                accountList.add(acc);
                LogUtil.v(mTag,"query records "+ acc.toString());
            }
        }catch (Exception e){
            LogUtil.e(mTag, "查询操作异常");
            e.printStackTrace();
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
        return accountList;
    }

    /**
     * lastlogintime is stamped with the current time rather than read from the account, which puts
     * a newly added account first in the DESC ordering.
     */
    private boolean addAccount(AccountInfo account){
        ContentValues values = new ContentValues();
        values.put("userid", account.getUserid());
        values.put("name", account.getName());
        values.put("sessionid", account.getSessionid());
        values.put("usertype", account.getUsertype());
        values.put("lastlogintime", System.currentTimeMillis());
        values.put("iscanloginnext", account.getStringIscanloginnext());
        values.put("email", account.getEmail());
        values.put("image", account.getImage());
        values.put("fbname", account.getFbname());

        return insert(values);
    }

    /**
     * userid is left out of the values and used only as the match key; the result is true only
     * when at least one row changed.
     */
    private boolean updateAccount(AccountInfo account){
        ContentValues values = new ContentValues();
        values.put("name", account.getName());
        values.put("sessionid", account.getSessionid());
        values.put("usertype", account.getUsertype());
        values.put("lastlogintime", System.currentTimeMillis());
        values.put("iscanloginnext", account.getStringIscanloginnext());
        values.put("email", account.getEmail());
        values.put("image", account.getImage());
        values.put("fbname", account.getFbname());

        int resultcode=  update(account.getUserid(), values);
        return resultcode>0;
    }

    /**
     * The V2 write happens first and its result is ignored; the return value reflects only this
     * table, choosing insert or update by whether a row already exists for the userid.
     */
    public boolean insertOrUpdateAccount(AccountInfo account ){
        mAccountDBV2Dao.insertOrUpdateAccount(account);

        AccountInfo temp = this.getAccountByUserId(account.getUserid());
        if(temp == null){
            return addAccount(account);
        }else{
            return updateAccount(account);
        }
    }

    /**
     * Removes rows from this table only; any V2 row for the same userid remains.
     */
    public boolean deleteAccount(String userId){
        int delResult = delete(userId);
        return delResult > 0;
    }

    public AccountInfo getAccountByUserId(String userId){
        // Of up to five matches, newest first, the first is returned, or null when none exist.
        ArrayList<AccountInfo> retArrayList = query(AccountDBStaticValues.PROJECTION, "userid=?", new String[]{userId}, "lastlogintime DESC");
        if(!retArrayList.isEmpty()){
            return retArrayList.get(0);
        }
        return null;
    }

    public ArrayList<AccountInfo> getAllAccountList(){
        // Only rows whose usertype is "02" are listed.
        return query(AccountDBStaticValues.PROJECTION, "usertype=?", new String[]{"02"}, "lastlogintime DESC");
    }

    public ArrayList<AccountInfo> getEmailAccountList(){
        // SQL treats NULL <> '' as not true, so rows with a NULL name are excluded as well as rows
        // with an empty one.
        return query(AccountDBStaticValues.PROJECTION, "usertype=? and name <>''", new String[]{"02"}, "lastlogintime DESC");
    }

    public ArrayList<AccountInfo> getFacebookAccountList(){
        return query(AccountDBStaticValues.PROJECTION, "usertype=? and fbname <>''", new String[]{"02"}, "lastlogintime DESC");
    }

    public ArrayList<AccountInfo> getGoogleAccountList(){
        // Candidates come from V2 rows with a non-empty ggname, at most five; a null V2 result
        // leaves the list empty, and userids with no row in this table are skipped.
        ArrayList<AccountV2Info> accountV2s = mAccountDBV2Dao.getAllAccountV2List();
        ArrayList<AccountInfo> accounts = new ArrayList<AccountInfo>();

        if(accountV2s != null && !accountV2s.isEmpty()){
            for(AccountV2Info accountV2 : accountV2s){
                AccountInfo account = this.getAccountByUserId(accountV2.getUserid());
                if(account != null){
                    accounts.add(account);
                }
            }
        }
        return accounts;
    }

    /**
     *
     * @return 最后一个登录的账号
     */
    public AccountInfo getLastLoginAccount(){
        // Only usertype "02" rows count, so the first of that newest-first list is the one with
        // the largest lastlogintime.
        ArrayList<AccountInfo> allAccountList = this.getAllAccountList();
        return allAccountList.isEmpty() ? null : allAccountList.get(0);
    }

}
