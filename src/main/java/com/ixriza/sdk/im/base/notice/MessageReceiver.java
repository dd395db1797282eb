/*
 * Contract for handing one raw JSON message string to a consumer.
 */
package com.ixriza.sdk.im.base.notice;

public interface MessageReceiver {
    void receive(String json);
}
