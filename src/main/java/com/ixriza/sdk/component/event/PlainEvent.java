/*
 * Declares an event type with no state, only a no-argument constructor.
 */
package com.ixriza.sdk.component.event;

public class PlainEvent{

    public PlainEvent() {
    }
}
