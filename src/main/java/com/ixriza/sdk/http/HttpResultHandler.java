package com.ixriza.sdk.http;

/**
 * Declares no members of its own and behaves exactly like its superclass.
 */
public class HttpResultHandler extends com.d.a.b.a.a_2 {
}
