// Stand-in for the netroid library, which no registry here serves: the response cache type that
// Netroid.newRequestQueue passes on (the app passes none).
package com.duowan.mobile.netroid.cache;

public class DiskCache {
}
