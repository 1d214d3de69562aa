/*
 * Two file paths for a download, the final save path and a temporary path, with plain getters and
 * setters.
 */
package com.norvidor.auxair.data.http;

public class DownloadParameter {

    private String saveFilePath;

    private String tempFilePath;

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getTempFilePath() {
        return tempFilePath;
    }

    public void setTempFilePath(String tempFilePath) {
        this.tempFilePath = tempFilePath;
    }
}
