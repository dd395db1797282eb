/*
 * Plain holder that Gson fills from assets/adjust_config.json in AdjustTracker.init. Field names
 * must match the JSON keys exactly; an absent key leaves an int at 0 and a String at null. The
 * five ints go, in declaration order, to AdjustConfig.setAppSecret. Each String is an Adjust event
 * token sent by the matching AdjustTracker track method.
 */
package com.ixriza.sdk.data.util;

/**
 * Adjust配置类
 */

public class AdjustSdkConfig {

    /**
     * Adjust签名密钥参数
     */
    public int appSecretId;
    public int appSecretInfo1;
    public int appSecretInfo2;
    public int appSecretInfo3;
    public int appSecretInfo4;

    /**
     * 游戏事件埋点Token
     */
    public String tokenRegister;
    public String tokenOnline;
    public String tokenLogin;
    public String tokenFinishGuide;
    /**
     * Sent on every castle level-up, in addition to one of the level tokens below when the level
     * has its own field.
     */
    public String tokenCastleLevel;
    public String tokenStartCheckOut;
    public String tokenCancelPay;
    public String tokenPay;
    public String tokenJoinGroup;
    public String tokenAlliance;
    public String tokenDay2Active;
    public String tokenDay3Active;
    public String tokenDay7Active;
    public String tokenPvp;
    public String tokenEnterGameStore;
    public String tokenEnterGiftBagStore;
    public String tokenGetGift;
    public String tokenConsumerGold;
    public String tokenShare;

    /**
     * 城堡等级埋点Token
     */
    public String tokenCastleLevel3;
    public String tokenCastleLevel5;
    public String tokenCastleLevel6;
    public String tokenCastleLevel10;
    public String tokenCastleLevel11;
    public String tokenCastleLevel13;
    public String tokenCastleLevel15;
    public String tokenCastleLevel16;
    public String tokenCastleLevel19;
    public String tokenCastleLevel20;
    public String tokenCastleLevel25;
    public String tokenCastleLevel30;

}
