/*
 * Holds one DownloadTaskEntityDao bound to a per-session copy of its config. The identity scope
 * chosen for this session, which caches loaded entities, is therefore not shared with other
 * sessions from the same master.
 */
package com.ixriza.sdk.im.base.http.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownloadDaoSession extends AbstractDaoSession {

    private final DaoConfig downloadTaskEntityDaoConfig;

    private final DownloadTaskEntityDao downloadTaskEntityDao;

    public DownloadDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's shared config untouched. initIdentityScope then attaches a
        // cache of the requested type to this copy only.
        downloadTaskEntityDaoConfig = daoConfigMap.get(DownloadTaskEntityDao.class).clone();
        downloadTaskEntityDaoConfig.initIdentityScope(type);

        downloadTaskEntityDao = new DownloadTaskEntityDao(downloadTaskEntityDaoConfig, this);

        registerDao(DownloadTaskEntity.class, downloadTaskEntityDao);
    }
    
    public void clearIdentity() {
        // Drops the cached entities, so the next load reads fresh rows from the database.
        downloadTaskEntityDaoConfig.clearIdentityScope();
    }

    public DownloadTaskEntityDao getDownloadTaskEntityDao() {
        return downloadTaskEntityDao;
    }

}
