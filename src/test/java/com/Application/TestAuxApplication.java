package com.Application;

import java.io.IOException;

import miot.api.SdkHost;
import standin.cloud.CloudServer;

/**
 * The start under Robolectric (which takes a Test-named application of the manifest's one): the
 * host registers the binders of the app's own SDK services before AuxApplication binds them, and
 * points the LAN code's outside servers at the cloud stand-in.
 */
public class TestAuxApplication extends AuxApplication {

    @Override
    public void onCreate() {
        SdkHost.registerServices(this);
        // The outside servers that the LAN code names are the cloud stand-in's (the setting lan.server).
        try {
            System.setProperty("lan.server", CloudServer.start());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
