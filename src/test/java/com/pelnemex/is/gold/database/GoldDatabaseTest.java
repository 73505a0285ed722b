/*
 * Tests GoldDatabase directly on the instance that TIGApplication opens, after Phone.setUp and the
 * static reset done by Phone.Runner. Each test writes user, advert or mission objects and reads
 * them back, then compares getContentValues of the two. A column that is not stored or not read
 * back makes the maps differ. The tests also check updates to the single user row, reads from
 * empty tables and resetDB.
 */
package com.pelnemex.is.gold.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.data.AdsInfo;
import com.pelnemex.is.gold.data.MissionInfo;
import com.pelnemex.is.gold.data.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

@RunWith(Phone.Runner.class)
public class GoldDatabaseTest {
    private GoldDatabase db;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        db = TIGApplication.getDBManager();
    }

    @After
    public void tearDown() {
        Phone.tearDown();
    }

    @Test
    public void userKeepsEveryColumnAndUpdatesRewriteItsOneRow() {
        UserInfo user = new UserInfo();
        user.setPhone("01012345678");
        user.setAndroidId("9774d56d682e549c");
        user.setAppVersion("1.0");
        user.setAppVersionCode("1");
        user.setDeviceModel("SM-G930");
        user.setOsVersion("7.0");
        user.setOsAPILevel("24");
        user.setGmail("user@gmail.com");
        user.setFcmToken("fcm");
        user.setAdid("adid");
        user.setPackageName("com.pelnemex.gift");
        user.setUserId("ABC2345");
        user.setUserLockScreen("Y");
        user.setGold("1000");
        user.setFriendNum("2");
        user.setLastAppVersion("3");
        user.setForceUpdate("N");
        user.setForceUpdateVersion("4");
        db.insertData(user);
        // Comparing the whole ContentValues checks every column set above in one assert.
        assertEquals(user.getContentValues(), db.readUserInfo().getContentValues());

        user.setGold("1200");
        // Updating after the insert must rewrite the existing row rather than add one, as the row
        // count of 1 below shows.
        db.updateData(user);
        // This overload sets one column by name, and getUserDataFromDB reads that same column back
        // from TIG_DbTable.
        db.updateData("use_lockscreen", "N");

        assertEquals(1, db.getUserInfoRowCount());
        assertEquals("1200", db.readUserInfo().getGold());
        assertEquals("N", db.getUserDataFromDB("TIG_DbTable", "use_lockscreen"));
    }

    @Test
    public void advertsAndMissionsKeepEveryColumnInOrder() {
        List<AdsInfo> saved = new ArrayList<>();
        // Adverts 2 and 3 are inserted in that order and must come back from readAdsInfoAll in the
        // same order.
        for (String idx : new String[] {"2", "3"}) {
            AdsInfo ad = new AdsInfo();
            ad.setIndex(idx);
            ad.setType("0");
            ad.setPosition("1");
            ad.setGoldIcon("1");
            ad.setExpireTime("2099-12-31 23:59:59");
            ad.setAdName("커피 쿠폰");
            ad.setAdDescription("잠금화면 광고");
            ad.setToastMsg("광고를 확인했습니다.");
            ad.setLink("http://reward-app.example/ad/" + idx);
            ad.setImageURL("http://reward-app.example/img/advert-" + idx + ".png");
            db.insertData(ad);
            saved.add(ad);
        }
        MissionInfo mission = new MissionInfo();
        mission.setIndex("1");
        mission.setName("카페 방문");
        mission.setDuplication("Y");
        mission.setLimit("0");
        mission.setPriority("1");
        mission.setExpireTime("2099-12-31 23:59:59");
        mission.setDescription("카페 게시판을 둘러보세요");
        mission.setGold("50");
        mission.setToastMsg("미션 골드가 3시간 후 적립됩니다.");
        mission.setLink("http://reward-app.example/mission/1");
        mission.setImageURL("http://reward-app.example/img/mission-1.png");
        db.insertData(mission);

        List<AdsInfo> adverts = db.readAdsInfoAll();
        assertEquals(2, adverts.size());
        // Comparing by position also checks the order of the read.
        for (int i = 0; i < saved.size(); i++) {
            assertEquals(saved.get(i).getContentValues(), adverts.get(i).getContentValues());
        }
        assertEquals(mission.getContentValues(), db.readMissionsInfo().get(0).getContentValues());
    }

    @Test
    public void emptyTablesReadAsNothingAndResetEmptiesThemAll() {
        // On empty tables, readUserInfo and both list reads return null rather than empty lists.
        assertNull(db.readUserInfo());
        assertEquals("", db.getUserDataFromDB("TIG_DbTable", "gold"));
        assertNull(db.readAdsInfoAll());
        assertNull(db.readMissionsInfo());

        // An empty object goes into each table before resetDB, which must leave all three row
        // counts at zero.
        db.insertData(new UserInfo());
        db.insertData(new AdsInfo());
        db.insertData(new MissionInfo());
        db.resetDB();

        assertEquals(0, db.getUserInfoRowCount());
        assertEquals(0, db.getAdsInfoRowCount());
        assertEquals(0, db.getMissionInfoRowCount());
    }
}
