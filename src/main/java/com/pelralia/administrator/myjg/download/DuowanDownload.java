/*
 * Lazily creates one shared Netroid request queue and file downloader, and hands every download
 * call to that downloader, which returns a controller. getInstance builds the instance on first
 * use with the context it is given, and later calls ignore their context.
 */
package com.pelralia.administrator.myjg.download;

import android.content.Context;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.FileDownloadRequest;
import com.duowan.mobile.netroid.toolbox.FileDownloader;

public class DuowanDownload {

    private static DuowanDownload duowanDownload;
    private RequestQueue requestQueue;
    private FileDownloader fileDownloader;
    private DuowanDownload(Context context){
        // No disk cache is passed.
        requestQueue = Netroid.newRequestQueue(context, null);
        // Each request this builds adds an identity Accept-Encoding header before the base
        // preparation runs, so the server sends the file body uncompressed.
        fileDownloader = new FileDownloader(requestQueue, 1) {
            @Override
            public FileDownloadRequest buildRequest(String storeFilePath, String url) {
                return new FileDownloadRequest(storeFilePath,url){
                    @Override
                        public void prepare(){
                            addHeader("Accept-Encoding", "identity");
                            super.prepare();
                            }
                        };
                }
            };
    }

    /**
     *
     * @param url 下载的url
     * @param storeFilePath 下载的路径
     * @param listener 监听
     * @return 下载控制器
     */
    public FileDownloader.DownloadController download(String url, String storeFilePath, Listener<Void> listener){
        // Queues url to be saved at storeFilePath; listener receives the progress and the outcome.
        return fileDownloader.add(url, storeFilePath, listener);
    }

    public static DuowanDownload getInstance(Context context){
        if(duowanDownload==null){
            duowanDownload = new DuowanDownload(context);
        }
        return duowanDownload;

    }
}
