/*
 * Holds the fields of one Wi-Fi scan result and derives a model from the SSID when the SSID is
 * set.
 */
package miot.service.manager.worker.discovery.impl.device;

public class MiotWifiDevice {

    private String ssid;
    private String bssid;
    private String capabilities;
    private int level;
    private String model;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
        final String[] ssids;
        // Only an SSID with exactly one underscore sets the model, using the part before it with
        // dashes turned into dots: "a-b-c_miio1" gives "a.b.c". Other SSIDs leave the model as it
        // was.
        ssids = this.ssid.split("_");
        if (ssids.length == 2) {
            model = ssids[0].replace("-", ".");
        }
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The hardware address reported is the BSSID.
     */
    public String getHwAddress() {
        return bssid;
    }

    public String getLevel()
    {
        return model;
    }

    public String getTypeName()
    {
        return "示例智能设备";
    }
}
