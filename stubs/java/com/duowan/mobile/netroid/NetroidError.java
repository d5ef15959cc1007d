// Stand-in for the netroid library, which no registry here serves: why a request failed.
package com.duowan.mobile.netroid;

public class NetroidError extends Exception {
    public NetroidError(Throwable cause) {
        super(cause);
    }
}
