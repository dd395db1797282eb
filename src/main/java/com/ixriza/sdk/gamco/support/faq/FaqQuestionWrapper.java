/*
 * Gson target for the single-question response: its "question" field becomes the FaqQuestionInfo
 * that the question screen renders.
 */
package com.ixriza.sdk.gamco.support.faq;

import com.ixriza.sdk.gamco.support.faq.dao.FaqQuestionInfo;

public class FaqQuestionWrapper {
    private FaqQuestionInfo question;

    public FaqQuestionInfo getQuestion() {
        return question;
    }

    public void setQuestion(FaqQuestionInfo question) {
        this.question = question;
    }
}
