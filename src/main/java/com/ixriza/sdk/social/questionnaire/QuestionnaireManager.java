package com.ixriza.sdk.social.questionnaire;

import com.ixriza.sdk.callback.social.game.GameQuestionnaireDataListener;

/**
 * Keeps the game's questionnaire data listener. GameQuestionnaireDataListener declares no method,
 * so there is nothing to hand the data to.
 */
public class QuestionnaireManager {

    private static class Holder {
        private static final QuestionnaireManager INSTANCE = new QuestionnaireManager();
    }

    public static QuestionnaireManager getInstance() {
        return Holder.INSTANCE;
    }

    private GameQuestionnaireDataListener listener;

    private QuestionnaireManager() {
    }

    public void setOnQuestionnaireDataListener(GameQuestionnaireDataListener listener) {
        this.listener = listener;
    }

    public void getQuestionnaireData(GameQuestionnaireDataListener listener) {
        this.listener = listener;
    }
}
