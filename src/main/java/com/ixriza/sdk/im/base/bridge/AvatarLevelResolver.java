/*
 * Maps avatar ids and alliance levels to bundled drawable resource ids through a lazily built
 * singleton. getInstance creates the single instance with double-checked locking, and the first
 * lookup through either getter builds both tables. Each getter then returns the matching drawable
 * id, or 0 when the key is absent.
 */
package com.ixriza.sdk.im.base.bridge;

import com.ixriza.sdk.im.base.R;

import java.util.HashMap;
import java.util.Map;

public class AvatarLevelResolver {
    private static AvatarLevelResolver instance;

    /**
     * Keys are avatar ids in two ranges, 1401 to 1406 and 1501 to 1504; the map stays null until
     * initMaps runs.
     */
    private Map<Integer, Integer> avatarResMap;

    /**
     * Keys are alliance levels 1 to 6; null until initMaps runs.
     */
    private Map<Integer, Integer> levelResMap;

    private AvatarLevelResolver() {}

    public static AvatarLevelResolver getInstance() {
        if (instance == null) {
            synchronized (AvatarLevelResolver.class) {
                if (instance == null) {
                    instance = new AvatarLevelResolver();
                }
            }
        }
        return instance;
    }

    /**
     * Both maps are replaced with fresh instances before filling, so the emptiness checks below
     * always pass here, and a call from either getter fills both tables.
     */
    private void initMaps() {
        avatarResMap = new HashMap<>();
        levelResMap = new HashMap<>();
        if (avatarResMap.isEmpty()) {
            avatarResMap.put(1401, R.drawable.ixriza_im_avatar_man_1);
            avatarResMap.put(1402, R.drawable.ixriza_im_avatar_man_2);
            avatarResMap.put(1403, R.drawable.ixriza_im_avatar_man_3);
            avatarResMap.put(1404, R.drawable.ixriza_im_avatar_man_4);
            avatarResMap.put(1405, R.drawable.ixriza_im_avatar_man_5);
            avatarResMap.put(1406, R.drawable.ixriza_im_avatar_man_6);
            avatarResMap.put(1501, R.drawable.ixriza_im_avatar_women_1);
            avatarResMap.put(1502, R.drawable.ixriza_im_avatar_women_2);
            avatarResMap.put(1503, R.drawable.ixriza_im_avatar_women_3);
            avatarResMap.put(1504, R.drawable.ixriza_im_avatar_women_4);
        }
        if (levelResMap.isEmpty()) {
            levelResMap.put(1, R.drawable.ixriza_im_alliance_level_1);
            levelResMap.put(2, R.drawable.ixriza_im_alliance_level_2);
            levelResMap.put(3, R.drawable.ixriza_im_alliance_level_3);
            levelResMap.put(4, R.drawable.ixriza_im_alliance_level_4);
            levelResMap.put(5, R.drawable.ixriza_im_alliance_level_5);
            levelResMap.put(6, R.drawable.ixriza_im_alliance_level_6);
        }
    }

    /**
     * 获取对应头像的静态资源
     *
     * @param avatarId 头像ID
     * @return 对应头像资源ID, 没有找到资源匹配则返回0
     */
    public int getAvatarResId(int avatarId) {
        // A null map means the tables were never built; initMaps fills both maps, so the other
        // getter will not rebuild them.
        if (avatarResMap == null) {
            initMaps();
        }
        // containsKey guards the unboxing of get, which would throw on a missing key: 1402 returns
        // the man_2 drawable, while 1407 is absent and yields 0.
        if (avatarResMap.containsKey(avatarId)) {
            return avatarResMap.get(avatarId);
        }
        return 0;
    }

    /**
     * 获取对应联盟等级的静态资源
     *
     * @param level 联盟等级（1-6）
     * @return 对应联盟等级资源ID, 没有找到资源匹配则返回0
     */
    public int getLevelResId(int level) {
        if (levelResMap == null) {
            initMaps();
        }
        // Same lookup as getAvatarResId: level 3 returns its drawable, and 0 or 7 return 0.
        if (levelResMap.containsKey(level)) {
            return levelResMap.get(level);
        }
        return 0;
    }
}
