package com.ixriza.sdk.im.base.action;

/**
 * Actions the IM layer can request. Inserting or reordering constants shifts ordinal() values and
 * the order of values(), so add new ones at the end if ordinals are stored anywhere.
 */
public enum ChatAction {
    /**
     * 打开玩家详情
     */
    openPlayerDetail,
    /**
     *发送新消息
     */
    sendMessage,
    /**
     * 获取更多消息
     */
    getMessages,
    /**
     * 加入联盟
     */
    joinAlliance,
    /**
     * 领取幸运礼包
     */
    claimLuckyPack,
    /**
     * 获取玩家信息
     */
    getPlayer,
    /**
     * 获取弹出菜单项
     */
    getPopupItems,
    /**
     * 点击弹出菜单
     */
    onPopupItemClick,
    /**
     * 打开坐标
     */
    openCoordinate, /**
     * 发送小喇叭（世界）
     */
    sendHorn,
    /**
     * 获取未读消息
     */
    getUnReadInfo,
    /**
     * 发送已读
     */
    sendRead,
    /**
     * 获取小喇叭额数量和价格
     */
    getHornCountAndPrice,
    /**
     * 获取幸运礼包的状态
     */
    getLuckyPackInfo,
    /**
     * 频道切换
     */
    onChatTypeChanged,
    /**
     * 弹出充值
     */
    openRecharge,
    /**
     * 暂停音乐播放
     */
    pauseMusic,
    /**
     * 恢复音乐播放
     */
    resumeMusic,
    /**
     * 设置消息已读
     */
    setMessageReaded,
    /**
     * 打开通知对应的页面
     */
    messageAction,
    /**
     * 分享日志
     */
    share,
    /**
     * 静音
     */
    muteMusic,
    /**
     * 恢复音量
     */
    unmuteMusic,

    /**
     *房间中，邀请联盟成员加入房间
     */
    audioRoomInviteAllianceMember,

    /**
     * 房间邀请，同意或者拒绝邀请
     */
    audioRoomInvitationResponse,
    /**
     * 自动翻译
     */

    autoTranslation,

    /**
     * 上传自己的位置信息
     */
    uploadLocation,
    getWarZonesNearBy,
    /**
     * 获取联盟成员的坐标位置信息
     */
    getGamePlayersInWarZone,
    getWarZoneRank,
    /**
     * 私聊玩家
     */
    chat2PlayerPrivately,
    /**
     * 上报按住进入语音房
     */
    voiceEnterButton;
}
