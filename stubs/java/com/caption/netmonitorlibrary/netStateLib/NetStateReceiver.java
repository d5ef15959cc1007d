// Stand-in for the netmonitorlibrary, which no registry here serves: listens for Android's
// connectivity broadcast, reads the state from ConnectivityManager and tells each observer.
package com.caption.netmonitorlibrary.netStateLib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetStateReceiver extends BroadcastReceiver {
    private static final List<NetChangeObserver> observers = new ArrayList<>();
    private static NetStateReceiver receiver;

    /** Registers the one receiver of the process; a second call while it is registered does nothing. */
    public static void registerNetworkStateReceiver(Context context) {
        if (receiver == null) {
            receiver = new NetStateReceiver();
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void unRegisterNetworkStateReceiver(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** An observer is kept once, however often it is registered. */
    public static void registerObserver(NetChangeObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removeRegisterObserver(NetChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        for (NetChangeObserver observer : new ArrayList<>(observers)) {
            if (info != null && info.isConnected()) {
                observer.onNetConnected(info.getType() == ConnectivityManager.TYPE_WIFI
                        ? NetUtils.NetType.WIFI : NetUtils.NetType.MOBILE);
            } else {
                observer.onNetDisConnect();
            }
        }
    }
}
