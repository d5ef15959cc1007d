// Stand-in for the netmonitorlibrary, which no registry here serves: the kinds of network.
package com.caption.netmonitorlibrary.netStateLib;

public class NetUtils {
    public enum NetType {
        WIFI, MOBILE
    }
}
