/*
 * Builds a greenDAO session that holds a single DAO for download task entities. The constructor
 * copies that DAO's config from the supplied map, gives the copy its own identity scope, and
 * registers the DAO under the entity class. clear() empties that scope.
 */
package com.ixriza.sdk.common.download.dao;

import com.ixriza.sdk.im.base.http.dao.DownloadTaskEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadTaskEntityDaoConfig;

    private final DownloadTaskEntityDao downloadTaskEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must contain an entry for DownloadTaskEntityDao. Cloning keeps this session's
        // identity scope separate from the config shared through the map.
        downloadTaskEntityDaoConfig = daoConfigMap.get(DownloadTaskEntityDao.class).clone();
        downloadTaskEntityDaoConfig.initIdentityScope(type);

        downloadTaskEntityDao = new DownloadTaskEntityDao(downloadTaskEntityDaoConfig, this);

        // Registering the DAO lets the session's generic entity calls route DownloadTaskEntity
        // objects to this DAO.
        registerDao(DownloadTaskEntity.class, downloadTaskEntityDao);
    }

    public void clear() {
        // Drops cached entity instances, so later loads build new objects from the database rows.
        downloadTaskEntityDaoConfig.clearIdentityScope();
    }

    public DownloadTaskEntityDao getDownloadTaskEntityDao() {
        return downloadTaskEntityDao;
    }

}
