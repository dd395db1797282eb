package com.ixriza.sdk.report;

/**
 * Sends the report events held back until the user is signed in. This SDK generation hands every
 * event to the data module at once (DataBridge), so nothing is held and flush has nothing to send.
 */
public class EventFlusher {
    private static final EventFlusher INSTANCE = new EventFlusher();

    public static EventFlusher getInstance() {
        return INSTANCE;
    }

    public void flush() {
    }
}
