// Stand-in for the netroid library, which no registry here serves: downloads URLs into files on
// the queue's threads, at most parallelTaskCount at a time, and reports to a Listener on the main
// thread: onPreExecute, onProgressChange, then onSuccess, onCancel or onError, then onFinish.
package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.FileDownloadRequest;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.Semaphore;

public class FileDownloader {
    private final RequestQueue queue;
    private final Semaphore slots;

    public FileDownloader(RequestQueue queue, int parallelTaskCount) {
        this.queue = queue;
        this.slots = new Semaphore(parallelTaskCount);
    }

    public FileDownloadRequest buildRequest(String storeFilePath, String url) {
        return new FileDownloadRequest(storeFilePath, url);
    }

    public DownloadController add(String url, String storeFilePath, Listener<Void> listener) {
        DownloadController controller = new DownloadController(buildRequest(storeFilePath, url), listener);
        queue.add(controller::run);
        return controller;
    }

    public class DownloadController {
        private final FileDownloadRequest request;
        private final Listener<Void> listener;
        private volatile boolean canceled;

        DownloadController(FileDownloadRequest request, Listener<Void> listener) {
            this.request = request;
            this.listener = listener;
        }

        /** Stops the download before its next chunk; the listener gets onCancel. */
        public boolean cancel() {
            canceled = true;
            return true;
        }

        private void run() {
            slots.acquireUninterruptibly();
            queue.deliver(listener::onPreExecute);
            try {
                request.prepare();
                HttpURLConnection connection = queue.getNetwork().performRequest(request);
                long fileSize = connection.getContentLengthLong();
                long downloaded = 0;
                // Unlike netroid's FileDownloader, which resumes a partial download through a
                // temporary file and a Range header, this stub sends no Range header and writes
                // the store file again from its first byte, so a download that is cancelled or
                // fails has to start over.
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(request.getStoreFilePath())) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while (!canceled && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        downloaded += read;
                        long done = downloaded;
                        queue.deliver(() -> listener.onProgressChange(fileSize, done));
                    }
                } finally {
                    connection.disconnect();
                }
                queue.deliver(canceled ? listener::onCancel : () -> listener.onSuccess(null));
            } catch (IOException e) {
                queue.deliver(() -> listener.onError(new NetroidError(e)));
            } finally {
                queue.deliver(listener::onFinish);
                slots.release();
            }
        }
    }
}
