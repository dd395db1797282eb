package com.ixriza.sdk.gamecore;

/**
 * The game's languages; getLang() is the code sent to the servers and put in page URLs.
 */
public enum Language {
    ARABIC("ar"),
    DEUTSCH("de"),
    DUTCH("nl"),
    ENGLISH("en"),
    ESPANOL("es"),
    FARSI("fa"),
    FRENCH("fr"),
    INDONESIAN("id"),
    ITALIAN("it"),
    JAPANESE("ja"),
    KOREAN("ko"),
    POLISH("pl"),
    PORTUGAL("pt"),
    ROMANIAN("ro"),
    RUSSIAN("ru"),
    SIMPLIFIED_CHINESE("zh"),
    SWEDISH("sv"),
    THAI("th"),
    TRADITIONAL_CHINESE("zh-TW"),
    TURKISH("tr"),
    VIETNAMESE("vi");

    private final String lang;

    Language(String lang) {
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }
}
