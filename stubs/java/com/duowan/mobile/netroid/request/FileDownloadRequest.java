// Stand-in for the netroid library, which no registry here serves: a download of a URL into a
// file, with the headers to send.
package com.duowan.mobile.netroid.request;

import java.util.HashMap;
import java.util.Map;

public class FileDownloadRequest {
    private final String storeFilePath;
    private final String url;
    private final Map<String, String> headers = new HashMap<>();

    public FileDownloadRequest(String storeFilePath, String url) {
        this.storeFilePath = storeFilePath;
        this.url = url;
    }

    /** Called on the worker thread just before the request is sent; subclasses add headers here. */
    public void prepare() {
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public String getStoreFilePath() {
        return storeFilePath;
    }
}
