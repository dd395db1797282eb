/*
 * Empty marker event whose arrival alone makes subscribed containers rebind banners.
 */
package com.ixriza.sdk.im.base.notice;

/**
 * 滚动消息的事件定义
 * 收到滚动消息时发送，容器收到后重新绑定Banner。
 */
public class NoticeEvent {
    public NoticeEvent() {
    }
}
