package com.ixriza.sdk.callback.social.game;

/**
 * Receives the game's questionnaire data.
 */
public interface GameQuestionnaireDataListener {
}
