package com.ixriza.sdk.gamco.support.faq.dao;

import com.ixriza.sdk.common.global.Global;

/** The FAQ cache database of one language ("faq_<LANGUAGE>.db"). */
public class DaoManager {
    private final DaoSession daoSession;

    public DaoManager(String language) {
        daoSession = DaoMaster.openSession(Global.appContext, "faq_" + language + ".db");
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
