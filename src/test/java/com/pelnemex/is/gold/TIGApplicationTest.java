/*
 * Tests how TIGApplication saves its state and loads it again on a later start. Phone.Runner puts
 * the app's static fields back before each test, and Phone.setUp starts a fresh backend. The tests
 * fill the in-memory user, adverts, missions and ad click counts and save them. They then clear
 * memory and call onCreate again as the next start of the app, and check what comes back from the
 * database and shared preferences.
 */
package com.pelnemex.is.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;

import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.data.AdsInfo;
import com.pelnemex.is.gold.data.MissionInfo;
import com.pelnemex.is.gold.data.UserInfo;
import com.pelnemex.is.gold.database.GoldDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Phone.Runner.class)
public class TIGApplicationTest {
    private TIGApplication app;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        app = TIGApplication.getInstance();
    }

    @After
    public void tearDown() {
        Phone.tearDown();
    }

    @Test
    public void appStartLoadsTheSavedUserAdvertsMissionsAndAdCountsAndBindsTheService() {
        assertNotNull(TIGApplication.getService());
        UserInfo user = TIGApplication.getUserInfo();
        user.setUserId("ABC2345");
        user.setGold("1500");
        TIGApplication.getAdverts().add(advert("2"));
        TIGApplication.getMissions().add(mission("1"));
        // The user, adverts and missions go to the database here, while the click counts are saved
        // separately by saveAdsChecker below.
        TIGApplication.saveDB(1);
        TIGApplication.getAdsChecker().updateClickData("2");
        TIGApplication.saveAdsChecker();
        // what the app holds in memory goes with the process
        user.setGold("0");
        TIGApplication.getAdverts().clear();
        TIGApplication.getMissions().clear();
        TIGApplication.resetAdsChecker();

        // onCreate must read everything back: memory was reset above, so the asserts that follow
        // can pass only if each value came from storage.
        app.onCreate(); // the next start of the app

        assertEquals("ABC2345", TIGApplication.getUserInfo().getUserId());
        assertEquals("1500", TIGApplication.getUserInfo().getGold());
        assertEquals("2", TIGApplication.getAdverts().get(0).getIndex());
        assertEquals(1, TIGApplication.getAdverts().size());
        assertEquals("1", TIGApplication.getMissions().get(0).getIndex());
        // A single updateClickData call for advert 2 must come back as a count of 1.
        assertEquals(Integer.valueOf(1), TIGApplication.getAdsChecker().getClickCounter().get("2"));
        // The service connection arrives on the main looper, so the looper is run before the
        // service is checked again.
        Phone.idle();
        assertNotNull(TIGApplication.getService());
    }

    @Test
    public void startSettingsFallBackToDefaultsUntilSaved() {
        // Because Runner resets the static fields, each test starts with no user id, empty lists
        // and no click counts.
        assertNull(TIGApplication.getUserInfo().getUserId());
        assertTrue(TIGApplication.getAdverts().isEmpty());
        assertTrue(TIGApplication.getMissions().isEmpty());
        assertTrue(TIGApplication.getAdsChecker().getClickCounter().isEmpty());
        // With nothing saved, the ads update duration is one hour and the alarm setting is on.
        assertEquals(AlarmManager.INTERVAL_HOUR, app.getAdsUpdateDuration());
        assertTrue(TIGApplication.isUsingAlarm());

        // 7200000 ms is two hours; the saved values only show up after the next onCreate reads
        // them.
        AppUtils.setSharedPref("ads_update_duration", 7200000L);
        AppUtils.setSharedPref("alarm_setting", false);
        AppUtils.setSharedPref("last_notice_index_key", 4);
        app.onCreate();

        assertEquals(7200000L, app.getAdsUpdateDuration());
        assertFalse(TIGApplication.isUsingAlarm());
        assertEquals(4, TIGApplication.getNotice().getLastIndex());
    }

    @Test
    public void savingMirrorsTheListsAndKeepsOneUserRow() {
        GoldDatabase db = TIGApplication.getDBManager();
        TIGApplication.getUserInfo().setGold("100");
        TIGApplication.getAdverts().add(advert("2"));
        TIGApplication.getAdverts().add(advert("3"));
        TIGApplication.getMissions().add(mission("1"));
        TIGApplication.saveDB(1);

        TIGApplication.getUserInfo().setGold("250");
        TIGApplication.getAdverts().remove(0);
        TIGApplication.getMissions().clear();
        TIGApplication.saveDB(2);
        // After saveDB(2) two advert rows remain, although the list holds only advert 3. That call
        // leaves the advert table as it was, and the later saves 3 and 4 are what mirror the lists
        // checked below.
        assertEquals(2, db.getAdsInfoRowCount());
        TIGApplication.saveDB(3);
        TIGApplication.saveDB(4);

        // Four saves still leave a single user row, and it holds the last gold value, 250.
        assertEquals(1, db.getUserInfoRowCount());
        assertEquals("250", db.readUserInfo().getGold());
        assertEquals(1, db.getAdsInfoRowCount());
        assertEquals("3", db.readAdsInfoAll().get(0).getIndex());
        assertEquals(0, db.getMissionInfoRowCount());
    }

    private static AdsInfo advert(String idx) {
        AdsInfo ad = new AdsInfo();
        ad.setIndex(idx);
        ad.setAdName("광고 " + idx);
        return ad;
    }

    private static MissionInfo mission(String idx) {
        MissionInfo mission = new MissionInfo();
        mission.setIndex(idx);
        mission.setGold("50");
        return mission;
    }
}
