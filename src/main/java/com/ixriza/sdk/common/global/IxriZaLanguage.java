package com.ixriza.sdk.common.global;

/**
 * The enum of language which is supported by IxriZa
 *
 */
public enum IxriZaLanguage {
    /**
     * getTwoDigitsLowcaseLanguage takes the first two letters of these names, so a rename changes
     * the code it returns.
     */
    ARABIC, ENGLISH, DEUTSCH, ESPANOL, FRENCH,RUSSIAN, ITALIAN, PORTUGAL,FARSI
}
