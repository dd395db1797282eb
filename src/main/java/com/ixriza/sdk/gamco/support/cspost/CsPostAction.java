package com.ixriza.sdk.gamco.support.cspost;

/** What happened to a support issue: sent, deleted or updated (read, rated). */
public enum CsPostAction {
    ADD, DELETE, UPDATE
}
