/*
 * Declares an empty event type with no fields or methods.
 */
package com.ixriza.sdk.component.event;

public class NullEvent{
}
