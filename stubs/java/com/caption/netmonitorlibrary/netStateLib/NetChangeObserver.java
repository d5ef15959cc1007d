// Stand-in for the netmonitorlibrary, which no registry here serves: told of network changes by
// NetStateReceiver.
package com.caption.netmonitorlibrary.netStateLib;

public interface NetChangeObserver {
    void onNetConnected(NetUtils.NetType type);

    void onNetDisConnect();
}
