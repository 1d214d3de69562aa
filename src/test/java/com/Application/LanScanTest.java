package com.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvidor.auxair.LanUnits;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.dao.ManageDeviceDao;
import com.norvidor.auxair.net.EairSendDataUnit;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;
import simulatedlan.SimulatedLan;

@RunWith(RobolectricTestRunner.class)
public class LanScanTest {

    private static final String QUERY_AUX_INFO = "BB0006800000020011012B7E";

    @Test
    public void scannedUnitIsStoredAndListed() throws Exception {
        ManageDevice listed = LanUnits.scanned(20010);

        ManageDevice stored = new ManageDeviceDao(OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(),
                DatabaseHelper.class)).queryForId(listed.getDeviceMac());
        assertNotNull(stored);
        assertEquals(SimulatedLan.get().find(listed.getDeviceMac()).name, stored.getDeviceName());
        assertEquals(20010, stored.getDeviceType());
    }

    @Test
    public void controlFrameChangesTheUnitAndTheNextQueryShowsIt() throws Exception {
        ManageDevice device = LanUnits.scanned(20010);
        DataPassthroughtUnit passthrough = new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit);
        BLAuxParse parse = new BLAuxParse();

        SendDataResultInfo reply = passthrough.sendData(device.getDeviceMac(), device.getDeviceType(),
                EairSendDataUnit.getdataData(QUERY_AUX_INFO));
        AuxInfo state = parse.parseAuxInfo(reply.data);
        state.open = 1;
        state.tem = 19;
        assertEquals(0, passthrough.sendData(device.getDeviceMac(), device.getDeviceType(), parse.controlAux(state)).resultCode);

        assertEquals(19, SimulatedLan.get().find(device.getDeviceMac()).ac(0).state.tem);
        reply = passthrough.sendData(device.getDeviceMac(), device.getDeviceType(), EairSendDataUnit.getdataData(QUERY_AUX_INFO));
        AuxInfo shown = parse.parseAuxInfo(reply.data);
        assertEquals(1, shown.open);
        assertEquals(19, shown.tem);
    }
}
