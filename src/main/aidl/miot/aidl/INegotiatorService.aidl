package miot.aidl;

import miot.typedef.config.AppConfiguration;

interface INegotiatorService {
    List<String> getServiceSupportedVersions();
    boolean setClientVersion(String version);
    int setAppConfig(in AppConfiguration appConfig);
}
