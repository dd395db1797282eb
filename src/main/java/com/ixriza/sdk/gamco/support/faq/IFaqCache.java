/*
 * Declares a cache for FAQ data. It stores an update timestamp, replaces its content in bulk from
 * a FaqWrapper, and looks up sections and questions by id or by code. It also searches questions
 * by keyword, and what a miss returns is up to each implementation.
 */
package com.ixriza.sdk.gamco.support.faq;

import com.ixriza.sdk.gamco.support.faq.dao.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.faq.dao.FaqSectionInfo;

import java.util.List;

public interface IFaqCache {
    Long getLastUpdateTime();

    void saveUpdateTime(Long timeStamp);

    void updateFaq(FaqWrapper faq);

    List<FaqSectionInfo> getSectionsList();

    List<FaqQuestionInfo> getQuestionsListById(String sectionId);

    List<FaqQuestionInfo> getQuestionsListByCode(String sectionCode);

    FaqSectionInfo getSectionInfoById(String sectionId);

    FaqSectionInfo getSectionInfoByCode(String sectionCode);

    FaqQuestionInfo getQuestionInfoById(String questionId);

    FaqQuestionInfo getQuestionInfoByCode(String questionCode);

    List<FaqQuestionInfo> queryQuestionsByKeyword(String keyword);
}
