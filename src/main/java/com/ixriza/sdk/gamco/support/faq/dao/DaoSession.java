/*
 * Sets up a greenDAO session over one database that owns three DAOs, for FAQ questions, FAQ
 * sections and update-time records. For each DAO, the constructor copies its config from the
 * shared map and gives the copy an identity scope of the requested type. It then builds the DAO on
 * that copy and registers it under its entity class, so the base session's generic entity methods
 * can find it. Callers reach each DAO through its getter.
 */
package com.ixriza.sdk.gamco.support.faq.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig faqQuestionInfoDaoConfig;
    private final DaoConfig faqSectionInfoDaoConfig;
    private final DaoConfig faqUpdateTimeInfoDaoConfig;

    private final FaqQuestionInfoDao faqQuestionInfoDao;
    private final FaqSectionInfoDao faqSectionInfoDao;
    private final FaqUpdateTimeInfoDao faqUpdateTimeInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning means initIdentityScope acts on this session's own copy and leaves the entry in
        // the shared map as it was. The map must hold an entry for each of the three DAO classes,
        // or get returns null and the clone call throws.
        faqQuestionInfoDaoConfig = daoConfigMap.get(FaqQuestionInfoDao.class).clone();
        faqQuestionInfoDaoConfig.initIdentityScope(type);

        faqSectionInfoDaoConfig = daoConfigMap.get(FaqSectionInfoDao.class).clone();
        faqSectionInfoDaoConfig.initIdentityScope(type);

        faqUpdateTimeInfoDaoConfig = daoConfigMap.get(FaqUpdateTimeInfoDao.class).clone();
        faqUpdateTimeInfoDaoConfig.initIdentityScope(type);

        faqQuestionInfoDao = new FaqQuestionInfoDao(faqQuestionInfoDaoConfig, this);
        faqSectionInfoDao = new FaqSectionInfoDao(faqSectionInfoDaoConfig, this);
        faqUpdateTimeInfoDao = new FaqUpdateTimeInfoDao(faqUpdateTimeInfoDaoConfig, this);

        // Registration maps entity classes to DAOs, so the base session's insert, load and delete
        // calls can pick the DAO from the entity's class.
        registerDao(FaqQuestionInfo.class, faqQuestionInfoDao);
        registerDao(FaqSectionInfo.class, faqSectionInfoDao);
        registerDao(FaqUpdateTimeInfo.class, faqUpdateTimeInfoDao);
    }
    
    /**
     * Empties the identity scopes of all three DAOs, so later loads read from the database instead
     * of returning cached instances; stored rows are untouched.
     */
    public void clear() {
        faqQuestionInfoDaoConfig.clearIdentityScope();
        faqSectionInfoDaoConfig.clearIdentityScope();
        faqUpdateTimeInfoDaoConfig.clearIdentityScope();
    }

    public FaqQuestionInfoDao getFaqQuestionInfoDao() {
        return faqQuestionInfoDao;
    }

    public FaqSectionInfoDao getFaqSectionInfoDao() {
        return faqSectionInfoDao;
    }

    public FaqUpdateTimeInfoDao getFaqUpdateTimeInfoDao() {
        return faqUpdateTimeInfoDao;
    }

}
