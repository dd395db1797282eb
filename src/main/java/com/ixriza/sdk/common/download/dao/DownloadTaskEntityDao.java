/*
 * Maps DownloadTaskEntity objects to rows of an eleven-column SQLite table keyed by the text
 * column IDEN. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity's fields into insert and update statements. The readEntity and readKey methods rebuild
 * entities from cursor rows. The same column order runs through the Properties ordinals, the
 * CREATE statement, the bind indexes (ordinal + 1) and the cursor offsets (offset + ordinal), so a
 * column must be added or moved in all four at once.
 */
package com.ixriza.sdk.common.download.dao;

import com.ixriza.sdk.im.base.http.dao.DownloadTaskEntity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDao
 */
public class DownloadTaskEntityDao extends AbstractDao<DownloadTaskEntity, String> {

    /**
     * The table name matches the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "DOWNLOAD_TASK_ENTITY";

    /**
     * Properties of entity DownloadTaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, so the entity key type is String. Each ordinal is both the
         * cursor offset and the bind index minus one.
         */
        public final static Property Iden = new Property(0, String.class, "iden", true, "IDEN");
        public final static Property FileType = new Property(1, Integer.class, "fileType", false, "FILE_TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ThumbPath = new Property(3, String.class, "thumbPath", false, "THUMB_PATH");
        public final static Property FileSize = new Property(4, String.class, "fileSize", false, "FILE_SIZE");
        public final static Property SavePath = new Property(5, String.class, "savePath", false, "SAVE_PATH");
        /**
         * Progress is a Float held in a REAL column. It is bound through bindDouble and read back
         * with getFloat.
         */
        public final static Property Progress = new Property(6, Float.class, "progress", false, "PROGRESS");
        public final static Property CurLength = new Property(7, Long.class, "curLength", false, "CUR_LENGTH");
        public final static Property TotalLength = new Property(8, Long.class, "totalLength", false, "TOTAL_LENGTH");
        public final static Property DownloadUrl = new Property(9, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property Addition = new Property(10, String.class, "addition", false, "ADDITION");
    }


    /**
     * Builds a DAO with no session attached, so it is not registered with any session.
     */
    public DownloadTaskEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * This is the constructor DaoSession uses, which attaches the DAO to that session.
     */
    public DownloadTaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does not fail if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IDEN is TEXT PRIMARY KEY NOT NULL, and every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TASK_ENTITY\" (" + //
                "\"IDEN\" TEXT PRIMARY KEY NOT NULL ," + // 0: iden
                "\"FILE_TYPE\" INTEGER," + // 1: fileType
                "\"TITLE\" TEXT," + // 2: title
                "\"THUMB_PATH\" TEXT," + // 3: thumbPath
                "\"FILE_SIZE\" TEXT," + // 4: fileSize
                "\"SAVE_PATH\" TEXT," + // 5: savePath
                "\"PROGRESS\" REAL," + // 6: progress
                "\"CUR_LENGTH\" INTEGER," + // 7: curLength
                "\"TOTAL_LENGTH\" INTEGER," + // 8: totalLength
                "\"DOWNLOAD_URL\" TEXT," + // 9: downloadUrl
                "\"ADDITION\" TEXT);"); // 10: addition
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an error from SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadTaskEntity entity) {
        // Statements can be reused across entities. Clearing first makes any null field go in as
        // SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        String iden = entity.getIden();
        if (iden != null) {
            // A null iden leaves parameter 1 unbound, so the insert meets the NOT NULL primary key
            // as NULL.
            stmt.bindString(1, iden);
        }

        Integer fileType = entity.getFileType();
        if (fileType != null) {
            // The Integer is widened to long, because SQLite INTEGER binds only as long.
            stmt.bindLong(2, fileType);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String thumbPath = entity.getThumbPath();
        if (thumbPath != null) {
            stmt.bindString(4, thumbPath);
        }

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(5, fileSize);
        }

        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(6, savePath);
        }

        Float progress = entity.getProgress();
        if (progress != null) {
            // The float is widened to double for the REAL column. For example, 0.5f is stored as
            // 0.5.
            stmt.bindDouble(7, progress);
        }

        Long curLength = entity.getCurLength();
        if (curLength != null) {
            stmt.bindLong(8, curLength);
        }

        Long totalLength = entity.getTotalLength();
        if (totalLength != null) {
            stmt.bindLong(9, totalLength);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(10, downloadUrl);
        }

        String addition = entity.getAddition();
        if (addition != null) {
            stmt.bindString(11, addition);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadTaskEntity entity) {
        // This is the same binding as the DatabaseStatement overload, written for a raw Android
        // SQLiteStatement. The two overloads must stay identical in index order.
        stmt.clearBindings();

        String iden = entity.getIden();
        if (iden != null) {
            stmt.bindString(1, iden);
        }

        Integer fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindLong(2, fileType);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String thumbPath = entity.getThumbPath();
        if (thumbPath != null) {
            stmt.bindString(4, thumbPath);
        }

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(5, fileSize);
        }

        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(6, savePath);
        }

        Float progress = entity.getProgress();
        if (progress != null) {
            stmt.bindDouble(7, progress);
        }

        Long curLength = entity.getCurLength();
        if (curLength != null) {
            stmt.bindLong(8, curLength);
        }

        Long totalLength = entity.getTotalLength();
        if (totalLength != null) {
            stmt.bindLong(9, totalLength);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(10, downloadUrl);
        }

        String addition = entity.getAddition();
        if (addition != null) {
            stmt.bindString(11, addition);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is the cursor column where this entity's columns start, so the key is read
        // from column offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DownloadTaskEntity readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order, and each NULL column becomes a null
        // field instead of 0 or an empty value.
        DownloadTaskEntity entity = new DownloadTaskEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // iden
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // fileType
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumbPath
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileSize
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // savePath
                cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // progress
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // curLength
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // totalLength
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // downloadUrl
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // addition
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadTaskEntity entity, int offset) {
        // This overwrites every field of an existing entity from the row, including null columns.
        // It is used when an instance is refreshed instead of created.
        entity.setIden(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFileType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSavePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProgress(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setCurLength(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setTotalLength(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDownloadUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddition(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final String updateKeyAfterInsert(DownloadTaskEntity entity, long rowId) {
        // The key is the text iden, not SQLite's rowid, so rowId is ignored and the entity keeps
        // the key it was inserted with.
        return entity.getIden();
    }

    @Override
    public String getKey(DownloadTaskEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getIden();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadTaskEntity entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getIden() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh entities of this type in place.
        return true;
    }
}
