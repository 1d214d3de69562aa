/*
 * Holds the custom push-receive permission name as a string constant.
 */
package com.elrorel.smarthome;

public final class Manifest {
    public final static class permission {
        public final static java.lang.String MIPUSH_RECEIVE = "com.elrorel.smarthome.permission.MIPUSH_RECEIVE";
    }
}
