/*
 * Bundles a list of FAQ sections, a flat list of questions and a language string into one bean,
 * which IFaqCache.updateFaq takes as its input. Each field stays null until its setter runs, and
 * the setters keep the given list references.
 */
package com.ixriza.sdk.gamco.support.faq;

import com.ixriza.sdk.gamco.support.faq.dao.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.faq.dao.FaqSectionInfo;

import java.util.List;

public class FaqWrapper {
    private List<FaqSectionInfo> sections;
    private List<FaqQuestionInfo> questions;
    private String lang;

    public List<FaqSectionInfo> getSections() {
        return sections;
    }

    public void setSections(List<FaqSectionInfo> sections) {
        this.sections = sections;
    }

    public List<FaqQuestionInfo> getQuestions() {
        return questions;
    }

    public void setQuestions(List<FaqQuestionInfo> questions) {
        this.questions = questions;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
