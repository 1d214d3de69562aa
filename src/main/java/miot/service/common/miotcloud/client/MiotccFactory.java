/*
 * Picks a Miotcc client for a user or for a device. OAuth users get OpenMiotccImpl and other users
 * get MiotccImpl, and a device's connection type decides between the LAN client MiotLocalImpl and
 * that cloud choice. Clients come from getInstance, and each call sets the given People on the
 * returned client before handing it out.
 */
package miot.service.common.miotcloud.client;

import android.content.Context;

import miot.service.common.miotcloud.client.impl.MiotLocalImpl;
import miot.service.common.miotcloud.client.impl.MiotccImpl;
import miot.service.common.miotcloud.client.impl.OpenMiotccImpl;
import miot.service.manager.worker.DevicesManager;
import miot.typedef.device.Device;
import miot.typedef.people.People;

public class MiotccFactory {
    public static Miotcc create(Context context, People people) {
        Miotcc miotcc = null;
        if(people.isOAuth()) {
            miotcc = OpenMiotccImpl.getInstance(context);
        } else {
            miotcc = MiotccImpl.getInstance(context);
        }
        miotcc.setPeople(people);
        
        return miotcc;
    }
    
    public static Miotcc createForDevice(Context context, People people, String did) {
    	Miotcc miotcc = null;
    	Device device = DevicesManager.getInstance().findDevice(did);
    	switch (device.getConnectionType()) {
		case MIOT_LAN:
			miotcc = MiotLocalImpl.getInstance(context);
			miotcc.setPeople(people);
			break;
		case MIOT_WAN:
			miotcc = MiotccFactory.create(context, people);
			break;
		// Connection types other than MIOT_LAN and MIOT_WAN leave miotcc null, so callers get null
		// back.
		default:
			break;
		}
    	return miotcc;
    }
    
}
