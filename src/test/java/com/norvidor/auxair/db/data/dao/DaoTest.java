/*
 * Exercises the DAOs through a DatabaseHelper opened before each test and closed after it. Managed
 * devices are keyed by MAC and sub-device, and sleep lines are found and deleted by MAC. Sleep
 * line points come back ordered and filtered by line and mode. The city table is filled from a
 * bundled asset, and users are found by MAC plus user id. Each test creates its own rows and
 * asserts on exact counts and ids.
 */
package com.norvidor.auxair.db.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvidor.auxair.common.CityDBCopyUnit;
import com.norvidor.auxair.db.data.CityDatabaseHelper;
import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.SleepLine;
import com.norvidor.auxair.db.data.SleepLinePoint;
import com.norvidor.auxair.db.data.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private Context context;
    private DatabaseHelper helper;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        helper = new DatabaseHelper(context);
    }

    @After
    public void tearDown() {
        helper.close();
    }

    /**
     * Builds an unsaved ManageDevice; the type is cast to short, as the setter takes.
     */
    private static ManageDevice device(String mac, int type, int subDevice, int order) {
        ManageDevice device = new ManageDevice();
        device.setDeviceMac(mac);
        device.setDeviceType((short) type);
        device.setSubDevice(subDevice);
        device.setOrder(order);
        return device;
    }

    @Test
    public void subDeviceIsKeyedByMacAndSubIdOnce() throws Exception {
        ManageDeviceDao dao = new ManageDeviceDao(helper);
        ManageDevice sub = device("AB12", 20132, 2, 0);
        // Saving the same sub-device twice leaves one row, so createOrUpdate finds the row it
        // wrote before.
        dao.createOrUpdate(sub);
        dao.createOrUpdate(sub);
        assertEquals(1, dao.queryForAll().size());
        // A sub-device is looked up by its MAC and sub id joined with a colon, as in AB12:2.
        assertNotNull(dao.getDeviceByMac("AB12:2"));

        dao.deleteDevice(sub);
        assertNull(dao.getDeviceByMac("AB12:2"));
    }

    @Test
    public void deviceListLeavesOutGatewaysAndAllDevicesFollowOrder() throws Exception {
        ManageDeviceDao dao = new ManageDeviceDao(helper);
        // Two rows share MAC GW and type 20132: sub 0 with order 2 and sub 1 with order 1, plus AC
        // with order 0. getDeviceList must drop the GW sub 0 row and show the sub 1 row as GW:1.
        // queryAllDevices must return all three sorted by order, AC first and the plain GW row
        // last.
        dao.createOrUpdate(device("GW", 20132, 0, 2));
        dao.createOrUpdate(device("GW", 20132, 1, 1));
        dao.createOrUpdate(device("AC", 10, 0, 0));

        List<String> macs = new ArrayList<String>();
        for (ManageDevice device : dao.getDeviceList()) {
            macs.add(device.getDeviceMac());
        }
        assertEquals(2, macs.size());
        assertTrue(macs.contains("GW:1") && macs.contains("AC"));
        assertEquals("AC", dao.queryAllDevices().get(0).getDeviceMac());
        assertEquals("GW", dao.queryAllDevices().get(2).getDeviceMac());

        dao.clearTable();
        assertTrue(dao.queryForAll().isEmpty());
    }

    private static SleepLine line(long id, String mac, boolean selected) {
        SleepLine line = new SleepLine();
        line.setId(id);
        line.setMac(mac);
        line.setSelected(selected);
        return line;
    }

    @Test
    public void sleepLinesAreFoundAndDeletedByMac() throws Exception {
        SleepLineDao dao = new SleepLineDao(helper);
        // Ids are set explicitly and inserted out of order. The list by MAC must come back by
        // ascending id, and getSleepLineByMac must give id 1, the first in that order.
        dao.create(line(2, "m", true));
        dao.create(line(1, "m", false));
        dao.create(line(3, "n", true));

        List<SleepLine> lines = dao.getSleepLineListByMac("m");
        assertEquals(2, lines.size());
        assertEquals(1, lines.get(0).getId());
        assertEquals(1, dao.getSleepLineByMac("m").getId());
        // The selection lookup returns one line, or null when no line of that MAC matches, as for
        // n, whose only line is selected.
        assertEquals(2, dao.getSleepLineListByIsSelectedAndMac(true, "m").getId());
        assertNull(dao.getSleepLineListByIsSelectedAndMac(false, "n"));

        // Only m's two lines are deleted, leaving n's line.
        dao.deleteSleepLineByMac("m");
        assertEquals(1, dao.queryForAll().size());
        assertNull(dao.getSleepLineByMac("m"));
    }

    private static SleepLinePoint point(long lineId, int mode, int order, int temp) {
        SleepLinePoint point = new SleepLinePoint();
        point.setSleepLineId(lineId);
        point.setMode(mode);
        point.setOrder(order);
        point.setTemp(temp);
        return point;
    }

    @Test
    public void sleepLinePointsComeInOrderPerLineAndMode() throws Exception {
        SleepLinePointDao dao = new SleepLinePointDao(helper);
        dao.create(point(1, 1, 1, 26));
        dao.create(point(1, 1, 0, 25));
        dao.create(point(1, 4, 0, 20));
        dao.create(point(2, 1, 0, 28));

        List<SleepLinePoint> points = dao.getSleepLinePointListBySleepLineIdAndMode(1, 1);
        assertEquals(2, points.size());
        assertEquals(25, points.get(0).getTemp());
        assertEquals(26, points.get(1).getTemp());

        dao.deleteSleepLinePointBySleepLineIdAndMode(1, 1);
        assertTrue(dao.getSleepLinePointListBySleepLineIdAndMode(1, 1).isEmpty());
        assertEquals(1, dao.getSleepLinePointListBySleepLineIdAndMode(1, 4).size());

        dao.deleteSleepLinePointBySleepLineId(1);
        assertEquals(1, dao.queryForAll().size());
    }

    @Test
    public void emptyCityTableIsFilledFromTheAssetAndQueriedByName() throws Exception {
        CityDatabaseHelper cityHelper = new CityDatabaseHelper(context);
        // Opening the database creates the city table empty, and copyDatabase then fills it from
        // the bundled asset.
        cityHelper.getWritableDatabase();
        assertTrue(new CityInfoDao(cityHelper).queryForAll().isEmpty());
        new CityDBCopyUnit(context).copyDatabase();
        cityHelper.close();

        // A new helper is opened before the lookups, so they read the database as the copy left
        // it.
        cityHelper = new CityDatabaseHelper(context);
        CityInfoDao dao = new CityInfoDao(cityHelper);
        assertEquals("101010100", dao.queryCityInfo("北京").get(0).getCode());
        // The lookup matches the whole name only; the longer name with one extra character finds
        // nothing.
        assertTrue(dao.queryCityInfo("北京市").isEmpty());
        cityHelper.close();
    }

    @Test
    public void userIsFoundByMacAndUserId() throws Exception {
        UserDao dao = new UserDao(helper);
        User user = new User();
        user.setDeviceMac("AB12");
        user.setUser_id(7);
        dao.createOrUpdate(user);

        assertNotNull(dao.getUserByMacAndUserId("AB12", 7));
        // A user is found only when both the MAC and the user id match; either one alone gives
        // null.
        assertNull(dao.getUserByMacAndUserId("AB12", 8));
        assertNull(dao.getUserByMacAndUserId("CD34", 7));
    }
}
