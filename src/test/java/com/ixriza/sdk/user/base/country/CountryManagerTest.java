package com.ixriza.sdk.user.base.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.user.base.country.db.CountryDBManager;
import com.ixriza.sdk.user.base.model.CountryMobileAreaCodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The dialing-code list of mobile registration: seeded from the assets into its database, hot
 * countries first, searchable, and the last selected country becomes the default.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryManagerTest {

    @Test
    public void seedsFromAssetsAndPicksDefaultCountry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameConfig.appContext = app;
        CountryManager manager = CountryManager.getInstance();
        manager.initData(app);
        CountryDBManager db = CountryDBManager.getInstance();
        long end = System.currentTimeMillis() + 10000;
        boolean empty = true;
        while (empty && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            db.openDatabase();
            empty = db.isEmpty();
            db.closeDatabase();
        }
        assertFalse(empty);

        // No selection yet: the first hot country.
        assertEquals("SA", manager.getDefaultCountry().getRegionCode());

        db.openDatabase();
        List<CountryMobileAreaCodeInfo> hot = db.hotCountries();
        List<CountryMobileAreaCodeInfo> found = db.searchCountries("EGY");
        db.closeDatabase();
        for (CountryMobileAreaCodeInfo info : hot) {
            assertTrue(info.getHotFlag() > 0);
        }
        assertEquals(1, found.size());
        assertEquals("20", found.get(0).getAreaCode());
        assertEquals("file:///android_asset/country/flag/EG.png", found.get(0).getIcon());

        manager.saveLastSelectCountry(found.get(0));
        assertEquals("EG", manager.getDefaultCountry().getRegionCode());
        assertEquals("E", manager.convertInitials("egypt"));
    }
}
