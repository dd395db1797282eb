/*
 * Keeps download-task records in a local SQLite database through a generated DAO layer. One shared
 * instance opens download.db on first use and builds the master, the session and the task DAO in
 * that order. The query, insert, update and delete calls all go through that single DAO. Each of
 * those calls catches any exception and logs it under the "common" tag. Callers get no failure
 * signal except a null list from getAllTasks.
 */
package com.ixriza.sdk.voice.msgvoice.download;

import android.database.sqlite.SQLiteDatabase;

import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.im.base.http.DownloadTask;
import com.ixriza.sdk.im.base.http.dao.DownloadDaoMaster;
import com.ixriza.sdk.im.base.http.dao.DownloadDaoSession;
import com.ixriza.sdk.im.base.http.dao.DownloadTaskEntity;
import com.ixriza.sdk.im.base.http.dao.DownloadTaskEntityDao;

import java.util.List;

public class DownloadTaskManager {
    /**
     * Volatile so that a thread skipping the lock in getInstance never sees a partly built
     * manager.
     */
    public static volatile DownloadTaskManager instance;

    public SQLiteDatabase database;
    public DownloadDaoMaster daoMaster;
    public DownloadDaoSession daoSession;
    public DownloadTaskEntityDao taskDao;

    public static final String DB_NAME = "download.db";

    /**
     * Double-checked locking: only the first caller pays for the lock and the database open, and
     * racing first callers still share one instance.
     */
    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }

        return instance;
    }

    /**
     * The constructor opens the database for writing, so the first getInstance call does disk work
     * and needs the IxriZaCore application context to be ready.
     */
    public DownloadTaskManager() {
        DownloadDaoMaster.DevOpenHelper helper =
                new DownloadDaoMaster.DevOpenHelper(IxriZaCore.getApplicationContext(), DB_NAME, null);

        // Each object below is built from the one before it, so this order is required: database,
        // then master, then session, then task DAO.
        database = helper.getWritableDatabase();
        daoMaster = new DownloadDaoMaster(database);
        daoSession = daoMaster.newSession();
        taskDao = daoSession.getDownloadTaskEntityDao();
    }

    public List<DownloadTaskEntity> getAllTasks() {
        // retrieve tasks from database
        try {
            // Returns every stored row; on a database error it logs and falls through to null, so
            // callers must tell null (failure) from an empty list (no rows).
            return taskDao.queryBuilder().list();
        } catch (Exception e) {
            IxriZaLogger.logError("common", e);
        }
        return null;
    }

    public void saveTasks(List<DownloadTask> tasks) {

    }

    public void updateTask(DownloadTask task) {
        // A null task is ignored silently; the same guard is used in insertTask and deleteTask.
        if (task == null) {
            return;
        }

        try {
            taskDao.update(task);
        } catch (Exception e) {
            IxriZaLogger.logError("common", e);
        }
    }

    public void insertTask(DownloadTask task) {
        if (task == null) {
            return;
        }

        try {
            taskDao.insert(task);
        } catch (Exception e) {
            IxriZaLogger.logError("common", e);
        }
    }

    public void deleteTask(DownloadTask task) {
        if (task == null) {
            return;
        }

        try {
            taskDao.delete(task);
        } catch (Exception e) {
            IxriZaLogger.logError("common", e);
        }
    }

    public DownloadTask findTask(String url) {
        return null;
    }
}
