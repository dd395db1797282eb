/*
 * Holds one shared string constant, ADVERTISING, equal to "Advertising".
 */
package com.ixriza.sdk;

public class TAGConstants {

    public static final String ADVERTISING = "Advertising";
}
