/*
 * Serializable holder for a single cloud URL, which MiotccSettingsStore persists through Java
 * object serialization.
 */
package miot.service.common.miotcloud.client.common;

import java.io.Serializable;

public class MiotccSettings implements Serializable {

    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    private String cloudUrl;

}
