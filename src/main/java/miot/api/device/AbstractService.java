/*
 * Holds one Service reference for subclasses; it stays null until setService assigns it.
 */
package miot.api.device;

import miot.typedef.device.Service;

public abstract class AbstractService {
    private Service mService = null;

    public Service getService() {
        return mService;
    }

    public void setService(Service mService) {
        this.mService = mService;
    }
}
