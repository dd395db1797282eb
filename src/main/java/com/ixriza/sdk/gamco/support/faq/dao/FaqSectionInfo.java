package com.ixriza.sdk.gamco.support.faq.dao;

import java.io.Serializable;

/** A FAQ section of the local FAQ cache. The local key localId is no server field, so Gson leaves it null. */
public class FaqSectionInfo implements Serializable {
    private Long localId;
    private String sectionId;
    private String sectionCode;
    private String title;

    public FaqSectionInfo() {
    }

    public FaqSectionInfo(Long localId, String sectionId, String sectionCode, String title) {
        this.localId = localId;
        this.sectionId = sectionId;
        this.sectionCode = sectionCode;
        this.title = title;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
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
}
