package com.ixriza.sdk.gamco.support.faq.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FAQ_UPDATE_TIME_INFO", written in the form greenDAO generates.
 *
 * @see org.greenrobot.greendao.AbstractDao
 */
public class FaqUpdateTimeInfoDao extends AbstractDao<FaqUpdateTimeInfo, Long> {

    public static final String TABLENAME = "FAQ_UPDATE_TIME_INFO";

    /**
     * Properties of entity FaqUpdateTimeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        public final static Property UpdateTime = new Property(1, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public FaqUpdateTimeInfoDao(DaoConfig config) {
        super(config);
    }

    public FaqUpdateTimeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAQ_UPDATE_TIME_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: localId
                "\"UPDATE_TIME\" INTEGER);"); // 1: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAQ_UPDATE_TIME_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FaqUpdateTimeInfo entity) {
        stmt.clearBindings();

        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(2, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FaqUpdateTimeInfo entity) {
        stmt.clearBindings();

        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(2, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FaqUpdateTimeInfo readEntity(Cursor cursor, int offset) {
        FaqUpdateTimeInfo entity = new FaqUpdateTimeInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FaqUpdateTimeInfo entity, int offset) {
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUpdateTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(FaqUpdateTimeInfo entity, long rowId) {
        entity.setLocalId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FaqUpdateTimeInfo entity) {
        return entity != null ? entity.getLocalId() : null;
    }

    @Override
    public boolean hasKey(FaqUpdateTimeInfo entity) {
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
