// Stand-in for the netroid library, which no registry here serves: sends a request through its
// HttpStack and refuses answers other than 2xx.
package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.request.FileDownloadRequest;
import com.duowan.mobile.netroid.stack.HttpStack;

import java.io.IOException;
import java.net.HttpURLConnection;

public class BasicNetwork {
    private final HttpStack httpStack;

    /** A file download takes the bytes as they come, so the charset is not used. */
    public BasicNetwork(HttpStack httpStack, String defaultCharset) {
        this.httpStack = httpStack;
    }

    public HttpURLConnection performRequest(FileDownloadRequest request) throws IOException {
        HttpURLConnection connection = httpStack.performRequest(request);
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + request.getUrl());
        }
        return connection;
    }
}
