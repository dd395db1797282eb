package com.ixriza.sdk.http.options;

/**
 * Where DownloadObserver writes a download: the file path, and a file name appended to it when set.
 */
public class DownloadRequest {
    private String filePath;
    private String fileName;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }
}
