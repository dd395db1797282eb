/*
 * Holds one account: social-login ids, nicknames, an image and an email on top of the fields
 * inherited from AccountDBModel. Gson writes the whole object, inherited fields included, to a
 * JSON string, and parseAccount reads such a string back, so the two stay symmetric by
 * construction. toIxriZaUserInfo turns the account into the user info object that the game
 * receives.
 */
package com.ixriza.sdk.gamco.account.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.DeviceIdManager;
import com.ixriza.sdk.IxriZaUserInfo;
import com.ixriza.sdk.OriginalIdManager;
import com.ixriza.sdk.common.global.Global;

public class AccountInfo extends AccountDBModel {
    // googleplus 账号用户ID
    private String ggid;
    // faceboook 账号昵称
    private String fbname;
    // googleplus 账号昵称
    private String ggname;
    // instagram 账号昵称
    private String igname;
    private String image;

    //邮箱
    private String email;

    /**
     * Gson serializes every non-transient field by reflection, so adding a field here also changes
     * the stored JSON without further code.
     */
    public String toSPJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Copies the id, name and type, and takes the original id from OriginalIdManager. The auth id
     * is the session id when that is non-empty; otherwise it is the device auth id. For example,
     * an account whose sessionid is null or "" gets the device-based value.
     */
    public IxriZaUserInfo toIxriZaUserInfo() {
        IxriZaUserInfo userInfo = new IxriZaUserInfo();
        userInfo.setUserId(userid);
        userInfo.setUsername(name);
        userInfo.setUserType(usertype);
        userInfo.setOriginalid(OriginalIdManager.getInstance().getOriginalId());

        if (!TextUtils.isEmpty(sessionid)) {
            userInfo.setAuthId(sessionid);
        } else {
            userInfo.setAuthId(DeviceIdManager.getInstance().getAuthId(Global.appContext));
        }
        return userInfo;
    }

    /**
     * Gson throws JsonSyntaxException when the input is malformed JSON; the TypeToken only fixes
     * the target type to AccountInfo.
     */
    public static AccountInfo parseAccount(String jsonString) {
        Gson gson = new Gson();
        AccountInfo acc = gson.fromJson(jsonString, new TypeToken<AccountInfo>(){}.getType());
        return acc;
    }

    public String getGgid() {
        return ggid;
    }

    public void setGgid(String ggid) {
        this.ggid = ggid;
    }

    public String getIgname() {
        return igname;
    }

    public void setIgname(String igname) {
        this.igname = igname;
    }

    public String getFbname() {
        return fbname;
    }

    public void setFbname(String fbname) {
        this.fbname = fbname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGgname() {
        return ggname;
    }

    public void setGgname(String ggname) {
        this.ggname = ggname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** 浅复制 */
    @Override
    public AccountInfo clone() {
        // Returns null when super.clone throws CloneNotSupportedException. Otherwise the copy
        // shares every object reference with the original.
        AccountInfo account = null;
        try {
            account = (AccountInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return account;
    }
}
