/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixriza.sdk.push.model;

public class PushPlaceholder {
}
