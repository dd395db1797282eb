package com.ixriza.sdk.core;

import com.ixriza.sdk.gamecore.Language;

/**
 * The game languages as the newer SDK entry points name them: one constant per gamecore.Language,
 * in the same order, handing on to it.
 */
public enum IxriZaLanguage {
    ARABIC(Language.ARABIC),
    DEUTSCH(Language.DEUTSCH),
    DUTCH(Language.DUTCH),
    ENGLISH(Language.ENGLISH),
    ESPANOL(Language.ESPANOL),
    FARSI(Language.FARSI),
    FRENCH(Language.FRENCH),
    INDONESIAN(Language.INDONESIAN),
    ITALIAN(Language.ITALIAN),
    JAPANESE(Language.JAPANESE),
    KOREAN(Language.KOREAN),
    POLISH(Language.POLISH),
    PORTUGAL(Language.PORTUGAL),
    ROMANIAN(Language.ROMANIAN),
    RUSSIAN(Language.RUSSIAN),
    SIMPLIFIED_CHINESE(Language.SIMPLIFIED_CHINESE),
    SWEDISH(Language.SWEDISH),
    THAI(Language.THAI),
    TRADITIONAL_CHINESE(Language.TRADITIONAL_CHINESE),
    TURKISH(Language.TURKISH),
    VIETNAMESE(Language.VIETNAMESE);

    private final Language language;

    IxriZaLanguage(Language language) {
        this.language = language;
    }

    public Language getLanguage() {
        return language;
    }

    public String getLang() {
        return language.getLang();
    }

    /**
     * The language at that declaration index; ENGLISH when the index is out of range.
     */
    public static IxriZaLanguage getLanguageByIndex(int index) {
        IxriZaLanguage[] values = values();
        return index >= 0 && index < values.length ? values[index] : ENGLISH;
    }

    public static IxriZaLanguage from(Language language) {
        return language == null ? null : valueOf(language.name());
    }
}
