/*
 * A local database cache of FAQ sections, questions and the last update time for one language,
 * reached through DAOs from a DaoManager built with the language name. obtain() keeps at most one
 * instance, for the current global language, and drops the old one when the language changes.
 * updateFaq replaces stored sections and questions on a background thread, while readers query by
 * id, code or keyword. Most methods catch exceptions, print them and return null.
 */
package com.ixriza.sdk.gamco.support.faq;

import android.text.TextUtils;

import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.global.IxriZaLanguage;
import com.ixriza.sdk.gamco.common.util.StringUtil;
import com.ixriza.sdk.gamco.support.faq.dao.DaoManager;
import com.ixriza.sdk.gamco.support.faq.dao.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.faq.dao.FaqQuestionInfoDao;
import com.ixriza.sdk.gamco.support.faq.dao.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.faq.dao.FaqSectionInfoDao;
import com.ixriza.sdk.gamco.support.faq.dao.FaqUpdateTimeInfo;
import com.ixriza.sdk.gamco.support.faq.dao.FaqUpdateTimeInfoDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class FaqCache implements IFaqCache{

	/**
	 * Sorts questions by keyword hits, most first. keywords[0] is the full query: if its title and
	 * content counts differ, that decides. Otherwise counts for the split words are added up and
	 * the totals decide. Example: for "gold coin", a question with the phrase twice beats one with
	 * it once; if both have it once, the totals that add "gold" and "coin" decide.
	 */
	public class ResultComparator implements Comparator<FaqQuestionInfo> {

		List<String> keywords;

		public ResultComparator(List<String> keywords) {
			this.keywords = keywords;
		}

		@Override
		public int compare(FaqQuestionInfo lhs, FaqQuestionInfo rhs) {
			int lhsOccrrences = 0;
			int rhsOccrrences = 0;
			String orinalKey = keywords.get(0);
			int lhsCotent;
			int lhsTitle;
			int rhsContent;
			int rhsTitle;
			for (String keyword : keywords) {
				lhsCotent = StringUtil.numberOfOccurrences(lhs.getContent(),
						keyword);

				lhsTitle = StringUtil
						.numberOfOccurrences(lhs.getTitle(), keyword);

				rhsContent = StringUtil.numberOfOccurrences(rhs.getContent(),
						keyword);

				rhsTitle = StringUtil
						.numberOfOccurrences(rhs.getTitle(), keyword);

				lhsOccrrences = lhsOccrrences + lhsCotent + lhsTitle;
				rhsOccrrences = rhsOccrrences + rhsContent + rhsTitle;
				// A later keyword equal to the full query would also trigger this early check, but
				// it then compares the running totals.
				if(keyword.equals(orinalKey)){
					if (lhsOccrrences < rhsOccrrences) {
						return 1;
					}
					if (lhsOccrrences > rhsOccrrences) {
						return -1;
					}
				}
			}
			return (lhsOccrrences < rhsOccrrences) ? 1
					: ((lhsOccrrences > rhsOccrrences) ? -1 : 0);
		}

	}

	public static final String NAME_SECTIONS = "sections";

	public static final String NAME_QUESTIONS = "questions";

	public static final String NAME_SINGLE_QUESTION = "singleQuestion";

	/**
	 * Holds at most one entry, because obtain clears the map before adding a new language.
	 */
	private static Map<IxriZaLanguage, FaqCache> objectPooling = new HashMap<IxriZaLanguage, FaqCache>();

	private DaoManager mDaoManager;

	private FaqQuestionInfoDao mQuestionInfoDao;

	private FaqSectionInfoDao mSectionInfoDao;

	private FaqUpdateTimeInfoDao mFaqUpdateTimeInfoDao;

	/**
	 * The enum name of the language picks the DaoManager, so each language has its own stored
	 * tables.
	 */
	public FaqCache(IxriZaLanguage ixriZaLanguage) {
		String language = ixriZaLanguage.name();
		mDaoManager = new DaoManager(language);
		mSectionInfoDao = mDaoManager.getDaoSession().getFaqSectionInfoDao();
		mQuestionInfoDao = mDaoManager.getDaoSession()
				.getFaqQuestionInfoDao();
		mFaqUpdateTimeInfoDao = mDaoManager.getDaoSession()
				.getFaqUpdateTimeInfoDao();
	}
	
	@Override
	public void updateFaq(final FaqWrapper faqWrapper) {
		// A null wrapper is ignored. The insert runs on its own thread, so reads made right after
		// this call may still see the old data.
		if (faqWrapper != null) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					insertDatas(faqWrapper);
				}
			}.start();
		}
	}

	/**
	 * Synchronized so two updates cannot interleave their deletes and inserts. A null list leaves
	 * its table untouched, while an empty list clears it. An exception partway through leaves the
	 * table partly filled.
	 */
	private synchronized void insertDatas(FaqWrapper faqWrapper) {
		try {
			List<FaqSectionInfo> faqSectionList = faqWrapper.getSections();
			List<FaqQuestionInfo> faqQuestionList = faqWrapper.getQuestions();
			if (faqSectionList != null) {
				mSectionInfoDao.deleteAll();
				for (FaqSectionInfo faqSectionInfo : faqSectionList) {
					mSectionInfoDao.insert(faqSectionInfo);
				}
			}
			if (faqQuestionList != null) {
				mQuestionInfoDao.deleteAll();
				for (FaqQuestionInfo faqQuestionInfo : faqQuestionList) {
					// Each question goes through filter() before it is stored.
					faqQuestionInfo.filter();
					mQuestionInfoDao.insert(faqQuestionInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public List<FaqSectionInfo> getSectionsList() {
		try {
			if (mSectionInfoDao != null) {
				return mSectionInfoDao.loadAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the DAO is missing or the query throws; an empty table gives whatever loadAll
		// returns.
		return null;
	}

	@Override
	public List<FaqQuestionInfo> getQuestionsListById(
			String sectionId) {
		try {
			if (mQuestionInfoDao != null) {
				return mQuestionInfoDao
						.queryBuilder()
						.where(FaqQuestionInfoDao.Properties.SectionId
								.eq(sectionId)).build().list();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<FaqQuestionInfo> getQuestionsListByCode(String sectionCode) {
		try {
			if (mQuestionInfoDao != null) {
				return mQuestionInfoDao
						.queryBuilder()
						.where(FaqQuestionInfoDao.Properties.SectionCode
								.eq(sectionCode)).build().list();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public FaqQuestionInfo getQuestionInfoById(String questionId) {
		FaqQuestionInfo questionInfo = null;
		try {
			if (mQuestionInfoDao != null) {
				List<FaqQuestionInfo> questionInfos = mQuestionInfoDao
						.queryBuilder()
						.where(FaqQuestionInfoDao.Properties.QuestionId
								.eq(questionId)).build().list();
				// With several matches only the first is returned; no match gives null.
				if (questionInfos != null && !questionInfos.isEmpty()) {
					questionInfo = questionInfos.get(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionInfo;
	}

	@Override
	public FaqQuestionInfo getQuestionInfoByCode(String questionCode) {
		FaqQuestionInfo questionInfo = null;
		try {
			if (mQuestionInfoDao != null) {
				List<FaqQuestionInfo> questionInfos = mQuestionInfoDao
						.queryBuilder()
						.where(FaqQuestionInfoDao.Properties.QuestionCode
								.eq(questionCode)).build().list();
				if (questionInfos != null && !questionInfos.isEmpty()) {
					questionInfo = questionInfos.get(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionInfo;
	}

	@Override
	public List<FaqQuestionInfo> queryQuestionsByKeyword(String keyWord) {
		try {
			// A null keyword throws here and, once caught, gives null.
			String s = keyWord.trim();
			List<FaqQuestionInfo> finalList = new ArrayList<FaqQuestionInfo>();
			List<String> keywords = new ArrayList<String>();
			keywords.add(s);
			// Splits on single spaces; the parts are added only when there are two or more, so
			// "gold coin" yields ["gold coin", "gold", "coin"] and a one-word query searches once.
			String[] childKeywords = s.split(" ");
			if (childKeywords.length > 1) {
				for (String key : childKeywords) {
					key = key.trim();
					if (!TextUtils.isEmpty(key)){
						keywords.add(key);
					}
				}
			}
			for (String key : keywords) {
				List<FaqQuestionInfo> faqQuestionInfos = mQuestionInfoDao.queryBuilder()
						.whereOr(FaqQuestionInfoDao.Properties.SearchContent.like("%"+key+"%"), 
								FaqQuestionInfoDao.Properties.Title.like("%"+key+"%"))
				                .build().list();
				if (faqQuestionInfos != null && !faqQuestionInfos.isEmpty()){
					finalList.addAll(faqQuestionInfos);
				}
			}
			// Removes questions found by several keywords, relying on FaqQuestionInfo equality;
			// the set loses order, so the sort that follows sets the final order.
			HashSet<FaqQuestionInfo> hashSet = new HashSet<FaqQuestionInfo>(finalList);
			finalList.clear();
			finalList.addAll(hashSet);
			Collections.sort(finalList, new ResultComparator(keywords));
			return finalList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	@Override
	public Long getLastUpdateTime() {
		// 0 when there is no DAO or no stored row, but null when an exception occurs, so callers
		// must handle both.
		Long time = 0L;
		try {
			if (mFaqUpdateTimeInfoDao == null) {
				return time;
			}
			List<FaqUpdateTimeInfo> faqUpdateTimeInfos = mFaqUpdateTimeInfoDao
					.loadAll();
			if (faqUpdateTimeInfos == null || faqUpdateTimeInfos.isEmpty()) {
				return time;
			}
			time = faqUpdateTimeInfos.get(0).getUpdateTime();
		} catch (Exception e) {
			e.printStackTrace();
			time = null;
		}
		return time;
	}
	
	@Override
	public void saveUpdateTime(Long time) {
		if (mFaqUpdateTimeInfoDao != null) {
			try {
				// Only one row is kept: the old one is deleted before the new time is inserted.
				mFaqUpdateTimeInfoDao.deleteAll();
				FaqUpdateTimeInfo faqUpdateTimeInfo = new FaqUpdateTimeInfo();
				faqUpdateTimeInfo.setUpdateTime(time);
				mFaqUpdateTimeInfoDao.insert(faqUpdateTimeInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public FaqSectionInfo getSectionInfoByCode(String sectionCode) {
		try {
			if (mSectionInfoDao != null) {
				List<FaqSectionInfo> sectionInfos = mSectionInfoDao.queryBuilder().
						where(FaqSectionInfoDao.Properties.SectionCode.eq(sectionCode)).
						build().list();
				// An empty result throws on get(0); the exception is caught and null is returned.
				return sectionInfos.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public FaqSectionInfo getSectionInfoById(String sectionId) {
		try {
			if (mSectionInfoDao != null) {
				List<FaqSectionInfo> sectionInfos = mSectionInfoDao.queryBuilder().
						where(FaqSectionInfoDao.Properties.SectionId.eq(sectionId)).
						build().list();
				return sectionInfos.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static FaqCache obtain() {
		FaqCache faqCache;
		IxriZaLanguage language = GlobalManager.getInstance().getLanguage();
		// A new instance is built when the current language has none, and clearing the map
		// discards the cache of the previous language.
		if (!objectPooling.containsKey(language)
				|| objectPooling.get(language) == null) {
			objectPooling.clear();
			faqCache = new FaqCache(language);
			objectPooling.put(language, faqCache);
		}
		return objectPooling.get(language);

	}
}
