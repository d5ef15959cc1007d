/*
 * Builds and starts a Netroid request queue whose requests identify the app by its package name
 * and version code, using the disk cache passed in.
 */
package com.pelralia.administrator.myjg.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.cache.DiskCache;
import com.duowan.mobile.netroid.stack.HttpClientStack;
import com.duowan.mobile.netroid.stack.HttpStack;
import com.duowan.mobile.netroid.stack.HurlStack;
import com.duowan.mobile.netroid.toolbox.BasicNetwork;

public class Netroid {
    public static RequestQueue newRequestQueue(Context context, DiskCache cache) {
        HttpStack stack ;
        String userAgent = "netroid/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // For example, version code 12 gives packageName/12; if the package lookup fails, the
            // default agent stays.
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default user agent
        }

        // HurlStack is used from Gingerbread onward, and the HttpClient stack on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            stack = new HurlStack(userAgent,null);
        } else {
            stack = new HttpClientStack(userAgent);
        }

        BasicNetwork network = new BasicNetwork(stack, "UTF-8");

        RequestQueue queue = new RequestQueue(network, 4, cache);
        // The queue is started before it is returned, so callers can add requests at once.
        queue.start();
        return queue;
    }
}
