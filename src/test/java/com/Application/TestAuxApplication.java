package com.Application;

import miot.api.SdkHost;

/**
 * The start under Robolectric (which takes a Test-named application of the manifest's one): the
 * host registers the binders of the app's own SDK services before AuxApplication binds them.
 */
public class TestAuxApplication extends AuxApplication {

    @Override
    public void onCreate() {
        SdkHost.registerServices(this);
        super.onCreate();
    }
}
