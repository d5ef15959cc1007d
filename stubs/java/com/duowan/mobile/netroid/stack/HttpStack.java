// Stand-in for the netroid library, which no registry here serves: opens a request's connection.
package com.duowan.mobile.netroid.stack;

import com.duowan.mobile.netroid.request.FileDownloadRequest;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface HttpStack {
    HttpURLConnection performRequest(FileDownloadRequest request) throws IOException;
}
