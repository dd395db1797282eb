/*
 * Holds one FAQ section together with its list of questions and a language string. It is a plain
 * bean with no logic, so nothing checks that the questions belong to the section or that any field
 * is set.
 */
package com.ixriza.sdk.gamco.support.faq;

import com.ixriza.sdk.gamco.support.faq.dao.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.faq.dao.FaqSectionInfo;

import java.util.List;

public class FaqSetionWrapper {
    private List<FaqQuestionInfo> questions;
    private String lang;
    private FaqSectionInfo section;

    /**
     * The field keeps the caller's list reference, so later changes to that list show through
     * getQuestions.
     */
    public void setQuestions(List<FaqQuestionInfo> questions) {
        this.questions = questions;
    }

    public List<FaqQuestionInfo> getQuestions() {
        return questions;
    }

    public FaqSectionInfo getSection() {
        return section;
    }

    public void setSection(FaqSectionInfo section) {
        this.section = section;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
