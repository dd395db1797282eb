/*
 * Keeps one cached object list in a process-wide instance, tied to the user id it was stored
 * under, so a lookup for another user gets null.
 */
package com.ixriza.sdk.gamco.social.manager;

import android.text.TextUtils;

import java.util.List;

public class MainCacheManager {

    private static volatile MainCacheManager instance = null;

    private String userId;
    private List<Object> maincache;

    public static MainCacheManager getInstance(){
        if (instance == null) {
            instance = new MainCacheManager();
        }
        return instance;
    }

    public List<Object> getMaincache(String _userId) {
        // Returns null until a non-empty id is stored or when the ids differ; once an id is
        // stored, _userId must not be null.
        if (TextUtils.isEmpty(userId) || !_userId.equals(userId)) {
            return null;
        }
        return this.maincache;
    }

    public void setMaincache(List<Object> _maincache, String _userId) {
        // An empty id is ignored and the previous cache stays.
        if (!TextUtils.isEmpty(_userId)) {
            userId = _userId;
            maincache = _maincache;
        }
    }

}
