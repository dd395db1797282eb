/*
 * Stores download task records in a local SQLite database through a generated DAO layer, with one
 * instance shared by the whole process. The constructor opens the database file using the
 * application context from the game configuration. It then builds the master, the session and the
 * task DAO in that order, because each is created from the one before. Callers pass task objects
 * straight to the DAO, which works because the task type extends the stored entity type. Every
 * operation catches and prints exceptions instead of throwing them.
 */
package com.ixriza.sdk.im.base.http;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.im.base.http.dao.DownloadDaoMaster;
import com.ixriza.sdk.im.base.http.dao.DownloadDaoSession;
import com.ixriza.sdk.im.base.http.dao.DownloadTaskEntity;
import com.ixriza.sdk.im.base.http.dao.DownloadTaskEntityDao;

import java.util.List;

public class DownloadDatabase {
    private static final String DATABASE_NAME = "download.db";
    private static volatile DownloadDatabase instance = null;

    private DownloadDaoMaster daoMaster;
    private DownloadDaoSession daoSession;
    private SQLiteDatabase database;
    private DownloadTaskEntityDao taskDao;

    /**
     * Double-checked locking on the volatile field creates the instance only once, even when
     * several threads make the first call together.
     */
    public static DownloadDatabase getInstance() {
        if (instance == null) {
            synchronized (DownloadDatabase.class) {
                if (instance == null) {
                    instance = new DownloadDatabase();
                }
            }
        }
        return instance;
    }

    private DownloadDatabase() {
        Context context = GameConfig.context;
        // Without a context nothing is opened and the DAO fields stay null, so later calls end in
        // their catch blocks instead of reaching a database.
        if (context == null) {
            return;
        }
        DownloadDaoMaster.DevOpenHelper dbHelper = new DownloadDaoMaster.DevOpenHelper(context, DATABASE_NAME, null);
        database = dbHelper.getWritableDatabase();
        daoMaster = new DownloadDaoMaster(database);
        daoSession = daoMaster.newSession();
        taskDao = daoSession.getDownloadTaskEntityDao();
    }

    /**
     * Returns every stored record, or null when the query throws, so callers must check for null.
     */
    public List<DownloadTaskEntity> getAllTasks() {
        try {
            return taskDao.queryBuilder().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void insertTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        try {
            taskDao.insert(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertTasks(List<DownloadTask> taskList) {
    }

    public void deleteTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        try {
            taskDao.delete(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        try {
            taskDao.update(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DownloadTask getTask(String iden) {
        return null;
    }

}
