package com.ixriza.sdk.gamco.support.faq.dao;

import java.io.Serializable;

/** A FAQ question with its HTML answer, of the local FAQ cache. The local key localId is no server field, so Gson leaves it null. */
public class FaqQuestionInfo implements Serializable {
    private Long localId;
    private String questionId;
    private String questionCode;
    private String sectionId;
    private String sectionCode;
    private String title;
    private String content;
    private String searchContent;

    public FaqQuestionInfo() {
    }

    public FaqQuestionInfo(Long localId, String questionId, String questionCode, String sectionId, String sectionCode, String title, String content, String searchContent) {
        this.localId = localId;
        this.questionId = questionId;
        this.questionCode = questionCode;
        this.sectionId = sectionId;
        this.sectionCode = sectionCode;
        this.title = title;
        this.content = content;
        this.searchContent = searchContent;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionCode() {
        return questionCode;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    /** Fills searchContent, the text the local search looks in: the answer without its HTML tags. */
    public void filter() {
        searchContent = content == null ? null : content.replaceAll("<[^>]*>", " ").replaceAll("&nbsp;", " ");
    }

    /** Questions are the same when their server ids are (the search joins two result lists in a set). */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FaqQuestionInfo)) {
            return false;
        }
        String otherId = ((FaqQuestionInfo) o).questionId;
        return questionId != null ? questionId.equals(otherId) : otherId == null && this == o;
    }

    @Override
    public int hashCode() {
        return questionId != null ? questionId.hashCode() : System.identityHashCode(this);
    }
}
