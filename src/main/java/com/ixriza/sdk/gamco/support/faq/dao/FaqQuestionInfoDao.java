package com.ixriza.sdk.gamco.support.faq.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FAQ_QUESTION_INFO", written in the form greenDAO generates.
 *
 * @see org.greenrobot.greendao.AbstractDao
 */
public class FaqQuestionInfoDao extends AbstractDao<FaqQuestionInfo, Long> {

    public static final String TABLENAME = "FAQ_QUESTION_INFO";

    /**
     * Properties of entity FaqQuestionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "QUESTION_ID");
        public final static Property QuestionCode = new Property(2, String.class, "questionCode", false, "QUESTION_CODE");
        public final static Property SectionId = new Property(3, String.class, "sectionId", false, "SECTION_ID");
        public final static Property SectionCode = new Property(4, String.class, "sectionCode", false, "SECTION_CODE");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property SearchContent = new Property(7, String.class, "searchContent", false, "SEARCH_CONTENT");
    }

    public FaqQuestionInfoDao(DaoConfig config) {
        super(config);
    }

    public FaqQuestionInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAQ_QUESTION_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: localId
                "\"QUESTION_ID\" TEXT," + // 1: questionId
                "\"QUESTION_CODE\" TEXT," + // 2: questionCode
                "\"SECTION_ID\" TEXT," + // 3: sectionId
                "\"SECTION_CODE\" TEXT," + // 4: sectionCode
                "\"TITLE\" TEXT," + // 5: title
                "\"CONTENT\" TEXT," + // 6: content
                "\"SEARCH_CONTENT\" TEXT);"); // 7: searchContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAQ_QUESTION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FaqQuestionInfo entity) {
        stmt.clearBindings();

        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }

        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }

        String questionCode = entity.getQuestionCode();
        if (questionCode != null) {
            stmt.bindString(3, questionCode);
        }

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(4, sectionId);
        }

        String sectionCode = entity.getSectionCode();
        if (sectionCode != null) {
            stmt.bindString(5, sectionCode);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String searchContent = entity.getSearchContent();
        if (searchContent != null) {
            stmt.bindString(8, searchContent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FaqQuestionInfo entity) {
        stmt.clearBindings();

        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }

        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }

        String questionCode = entity.getQuestionCode();
        if (questionCode != null) {
            stmt.bindString(3, questionCode);
        }

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(4, sectionId);
        }

        String sectionCode = entity.getSectionCode();
        if (sectionCode != null) {
            stmt.bindString(5, sectionCode);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String searchContent = entity.getSearchContent();
        if (searchContent != null) {
            stmt.bindString(8, searchContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FaqQuestionInfo readEntity(Cursor cursor, int offset) {
        FaqQuestionInfo entity = new FaqQuestionInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // questionCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sectionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sectionCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // searchContent
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FaqQuestionInfo entity, int offset) {
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSectionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSectionCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSearchContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(FaqQuestionInfo entity, long rowId) {
        entity.setLocalId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FaqQuestionInfo entity) {
        return entity != null ? entity.getLocalId() : null;
    }

    @Override
    public boolean hasKey(FaqQuestionInfo entity) {
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
