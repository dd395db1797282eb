/*
 * Keeps the local table of country area codes available for mobile login. initData seeds an empty
 * database from a bundled JSON asset. requestRemoteCountries rewrites the table from the server
 * when the server config announces a new country version. getDefaultCountry picks the country to
 * preselect, and saveLastSelectCountry stores the user's choice for next time. Seeding and
 * updating both run on one single-thread executor so they never overlap, while getDefaultCountry
 * opens the database on the caller's thread.
 */
package com.ixriza.sdk.user.base.country;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.component.http.IAsyncObservableGenerator;
import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.component.util.SharedPrefUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.SdkRequestBodyFactory;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver;
import com.ixriza.sdk.core.serverconfig.ServerConfig;
import com.ixriza.sdk.core.serverconfig.ServerConfigManager;
import com.ixriza.sdk.core.util.ThreadPool;
import com.ixriza.sdk.user.base.country.db.CountryDBManager;
import com.ixriza.sdk.user.base.http.UserBaseApiServiceFactory;
import com.ixriza.sdk.user.base.model.CountryMobileAreaCodeInfo;

import lib.pinyin.text.util.PinyinConverter;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class CountryManager {

    public static String SP_NAME = "CountryAreaConfig";
    /**
     * Holds the version of the last server list written to the database. The "-1" default used in
     * requestRemoteCountries forces a first download whenever the server reports any version.
     */
    public static String SP_KEY_COUNTRY_VERSION = "country_version";
    public static String SP_KEY_COUNTRY_SELECT_LAST = "country_select_last";

    /**
     * One worker thread runs every background open, modify and close cycle on CountryDBManager in
     * submission order.
     */
    public ExecutorService singleThreadExecutor = ThreadPool.newSingleThreadExecutor("country_thread_single");

    public static final class SingletonHolder {
        public static final CountryManager INSTANCE = new CountryManager();
    }

    public static CountryManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Seeds only when the table is empty, so rows written by an earlier server update are kept.
     */
    public void initData(final Context context) {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                try {
                    CountryDBManager countryDBManager = CountryDBManager.getInstance();
                    countryDBManager.openDatabase();
                    if (countryDBManager.isEmpty()) {
                        // getInstance() returns this same singleton.
                        List<CountryMobileAreaCodeInfo> list = getInstance().loadCountryFromAssets(context);
                        countryDBManager.initData(list);
                    }
                    countryDBManager.closeDatabase();
                } catch (Exception e) {
                    LogUtil.e(Log.getStackTraceString(e));
                }
            }
        };
        // The named Thread is handed to the executor as a plain Runnable. The executor's own
        // worker calls its run(), so the thread that actually executes does not carry this name.
        Thread thread = ThreadPool.newNamedThread("initCountryData", action);
        singleThreadExecutor.execute(thread);
    }

    /**
     * Returns null for a null context or when the asset cannot be opened or parsed. initData then
     * passes that null on to CountryDBManager.initData.
     */
    public List<CountryMobileAreaCodeInfo> loadCountryFromAssets(Context context) {
        if (context == null) {
            return null;
        }
        List<CountryMobileAreaCodeInfo> list = null;
        InputStreamReader reader = null;
        try {
            InputStream input = context.getAssets().open("country/countries-info.json");
            reader = new InputStreamReader(input);
            Gson gson = new Gson();
            list = gson.fromJson(reader, new TypeToken<List<CountryMobileAreaCodeInfo>>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtil.e(Log.getStackTraceString(e));
                }
            }
        }
        return list;
    }


    /**
     * Resolution order is the saved last selection, then the server config's current region code,
     * then the database's own default. A code that matches no row also falls through to the
     * default. For example, with nothing saved and a server code "XX" that searchCountry cannot
     * find, the result is dbManager.getDefaultCountry(). A failure reading preferences is
     * swallowed and leaves lastSelect empty.
     */
    public CountryMobileAreaCodeInfo getDefaultCountry() {
        String lastSelect = "";
        try {
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(IxriZaCore.getApplicationContext(), SP_NAME);
            lastSelect = sharedPrefUtil.getString(SP_KEY_COUNTRY_SELECT_LAST, "");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(lastSelect)) {
            ServerConfig serverConfig = ServerConfigManager.getInstance().getServerConfig();
            if (serverConfig != null) {
                lastSelect = serverConfig.getCurrentRegionCode();
            }
        }
        CountryDBManager dbManager = CountryDBManager.getInstance();
        dbManager.openDatabase();
        CountryMobileAreaCodeInfo codeInfo = null;
        if (!TextUtils.isEmpty(lastSelect)) {
            codeInfo = dbManager.searchCountry(lastSelect);
        }
        if (codeInfo == null) {
            codeInfo = dbManager.getDefaultCountry();
        }
        dbManager.closeDatabase();
        return codeInfo;
    }

    public void requestRemoteCountries() {
        final SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(IxriZaCore.getApplicationContext(), SP_NAME);
        final String currVersion = ServerConfigManager.getInstance().getServerConfig().getCountryVersion();
        String lastVersion = sharedPrefUtil.getString(SP_KEY_COUNTRY_VERSION, "-1");
        // Downloads only when the config gives a non-empty version that differs from the stored
        // one. Stored "-1" with current "3" triggers a request; stored "3" with current "3" does
        // nothing.
        if ((!TextUtils.isEmpty(currVersion)) && (!TextUtils.equals(lastVersion, currVersion))) {

            IxriZaHttp.execute(new IAsyncObservableGenerator<SdkHttpResult>() {
                @Override
                public Observable<SdkHttpResult> generateObservable() {
                    Map<String, Object> map = new HashMap<>();
                    return UserBaseApiServiceFactory.getUserBaseApiService().getCountries(SdkRequestBodyFactory.createRequestBody(map));
                }
            }, new SdkHttpResultObserver() {
                @Override
                public void onSuccess(String data) {
                    try {
                        // An empty body or "{}" counts as no update. The parsed list must also be
                        // non-empty; otherwise the stored version is left unchanged, and a later
                        // config event tries again.
                        if (!TextUtils.isEmpty(data) && !"{}".equals(data)) {
                            final List<CountryMobileAreaCodeInfo> list = new Gson().fromJson(data, new TypeToken<List<CountryMobileAreaCodeInfo>>() {
                            }.getType());
                            if (list != null && list.size() != 0) {
                                //入库更新
                                Runnable action = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CountryDBManager countryDBManager = CountryDBManager.getInstance();
                                            countryDBManager.openDatabase();
                                            countryDBManager.maintainCountries(list);
                                            countryDBManager.closeDatabase();
                                            // The version is saved only after maintainCountries
                                            // finishes without throwing, so a failed write is
                                            // retried on a later event.
                                            sharedPrefUtil.putString(SP_KEY_COUNTRY_VERSION, currVersion);
                                        } catch (Exception e) {
                                            LogUtil.e(Log.getStackTraceString(e));
                                        }
                                    }
                                };
                                Thread thread = ThreadPool.newNamedThread("maintainCountries", action);
                                singleThreadExecutor.execute(thread);
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures go to IxriZaLogger with the raw response body attached,
                        // not just to the local log.
                        Map<String, String> logMap = new HashMap<>();
                        logMap.put("where", "CountryApiManager|getCountries|onSuccess");
                        logMap.put("what", data);
                        logMap.put("exception", Log.getStackTraceString(e));
                        IxriZaLogger.logInfo("sdkServerConig", logMap);
                    }
                }
            });


        }


    }

    /**
     * Ignores null countries and countries without a region code, so a blank code never overwrites
     * an earlier choice.
     */
    public void saveLastSelectCountry(CountryMobileAreaCodeInfo country) {
        if (country != null && !TextUtils.isEmpty(country.getRegionCode())) {
            try {
                SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(IxriZaCore.getApplicationContext(), SP_NAME);
                sharedPrefUtil.putString(SP_KEY_COUNTRY_SELECT_LAST, country.getRegionCode());
            } catch (Exception e) {
                LogUtil.e(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Returns the grouping letter for the first character of the input. In the China version it is
     * the first character of its pinyin, or "" when no pinyin is found. Otherwise it is the
     * character upper-cased, e.g. "egypt" gives "E".
     */
    public String convertInitials(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        char c = input.charAt(0);
        if (IxriZaCore.getChinaVersion()) {
            String pinyin = PinyinConverter.toPinyin(c);
            if (pinyin != null && pinyin.length() > 0) {
                return String.valueOf(pinyin.charAt(0));
            } else {
                return "";
            }
        } else {
            return String.valueOf(c).toUpperCase();
        }
    }


}
