// Stand-in for the netroid library, which no registry here serves: the stack for Android before
// 2.3, here the same HttpURLConnection stack.
package com.duowan.mobile.netroid.stack;

public class HttpClientStack extends HurlStack {
    public HttpClientStack(String userAgent) {
        super(userAgent, null);
    }
}
