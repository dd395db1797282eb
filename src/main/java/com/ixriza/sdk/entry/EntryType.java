package com.ixriza.sdk.entry;

/**
 * Values for the entry parameter of signed form urls.
 */
public class EntryType {
    public static final String TYPE_DISCUSS = "Discuss";
    public static final String TYPE_SURVEY = "Survey";
    public static final String TYPE_GAME_MAIL = "GameMail";
}
