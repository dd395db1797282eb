/*
 * Package-private string constants that give the names of JavaScript bridge calls. They cover
 * user, config, settings, game and device lookups, permission requests, image and link handling,
 * sharing, page control, key-value storage and logging.
 */
package com.ixriza.sdk.web;

class JsBridgeNames {
    /**
     * Each value is its constant's name in lower camel case; for example, GET_USER is "getUser".
     */
    static final String GET_USER = "getUser";
    static final String GET_CONFIG = "getConfig";
    static final String GET_SYS_SETTINGS = "getSysSettings";
    static final String IS_PACKAGE_INSTALLED = "isPackageInstalled";
    static final String OPEN_GOOGLE_PLAY_LINK = "openGooglePlayLink";
    /**
     * Three narrower permission calls follow the general REQUEST_PERMISSION, and each one has its
     * own name.
     */
    static final String REQUEST_PERMISSION = "requestPermission";
    static final String REQUEST_SDCARD_PERMISSION = "requestSDCardPermission";
    static final String REQUEST_SHARE_PHOTO_PERMISSION = "requestSharePhotoPermission";
    static final String REQUEST_SEND_PHOTO_PERMISSION = "requestSendPhotoPermission";
    static final String GET_GAME_INFOS = "getGameInfos";
    static final String GET_GAME_SETTINGS = "getGameSettings";
    static final String SAVE_IMAGE = "saveImage";
    static final String OPEN_LINK = "openLink";
    static final String CHOOSE_IMAGE = "chooseImage";
    static final String CLOSE_PAGE = "closePage";
    static final String UPLOAD_IMAGE = "uploadImage";
    static final String IS_SHOW_AID = "isShowAid";
    static final String GET_GAME_PLAYER = "getGamePlayer";
    static final String SHARE = "share";
    static final String MORE_SHARE = "moreShare";
    static final String GET_DEVICE = "getDevice";
    static final String OPEN_GAME_MALL = "openGameMall";
    static final String OPEN_EVENT_CENTER = "openEventCenter";
    /**
     * These three names form a set, get and remove trio for stored key-value items.
     */
    static final String LOCAL_STORAGE_SET_ITEM = "localStorageSetItem";
    static final String LOCAL_STORAGE_GET_ITEM = "localStorageGetItem";
    static final String LOCAL_STORAGE_REMOVE_ITEM = "localStorageRemoveItem";
    /**
     * A single generic name for logging from the page.
     */
    static final String LOG = "log";
    static final String GET_NATIVE_INFO = "getNativeInfo";
}
