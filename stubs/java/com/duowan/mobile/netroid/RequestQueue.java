// Stand-in for the netroid library, which no registry here serves: runs requests on its worker
// threads over the network it is given and hands results to the main thread.
package com.duowan.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.netroid.cache.DiskCache;
import com.duowan.mobile.netroid.toolbox.BasicNetwork;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final BasicNetwork network;
    private final int threadPoolSize;
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    /** The stand-in keeps no cache: downloads go to their own files. */
    public RequestQueue(BasicNetwork network, int threadPoolSize, DiskCache cache) {
        this.network = network;
        this.threadPoolSize = threadPoolSize;
    }

    public void start() {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public BasicNetwork getNetwork() {
        return network;
    }

    public void add(Runnable task) {
        executor.execute(task);
    }

    public void deliver(Runnable callback) {
        delivery.post(callback);
    }
}
