package com.ixriza.sdk.service.eventbus;

/**
 * Posted on the EventBus when the game sets its language; language is the IxriZaLanguage index.
 */
public class ChangeLanguageEvent {
    public int language;

    public ChangeLanguageEvent(int language) {
        this.language = language;
    }
}
