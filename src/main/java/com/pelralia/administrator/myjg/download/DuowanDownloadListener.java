/*
 * Reacts to a Netroid file download through an optional dialog manager. The dialog opens when the
 * listener is constructed, follows the progress, and closes on success, error, cancel or a cached
 * result. A successful download then launches the system installer for the file at downloadPath,
 * while an error shows a short toast instead. Every dialog call is guarded, so a null manager
 * simply skips the UI.
 */
package com.pelralia.administrator.myjg.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import java.io.File;

public class DuowanDownloadListener extends Listener<Void> {

    DownloadDialogManager downloadDialogManager;
    String downloadPath;
    Context context;

    public DuowanDownloadListener(Context context , String downloadPath,
                                  DownloadDialogManager downloadDialogManager){
        this.downloadDialogManager = downloadDialogManager;
        this.downloadPath = downloadPath;
        this.context = context;
        // The dialog opens here, so it is already showing as soon as the listener exists, before
        // any callback arrives.
        if(downloadDialogManager!=null){
            downloadDialogManager.showDownloadDialog();
            downloadDialogManager.setText("正在下载...");
        }
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onNetworking() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onSuccess(Void aVoid) {
        if(downloadDialogManager!=null) {
            downloadDialogManager.dismiss();
        }
        startActivity();
    }

    @Override
    public void onError(NetroidError netroidError) {
        if(downloadDialogManager!=null) {
            downloadDialogManager.dismiss();
        }
        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Log.e("TAG","+++++");
        if(downloadDialogManager!=null) {
            downloadDialogManager.dismiss();
        }
    }

    @Override
    public void onUsedCache() {
        if(downloadDialogManager!=null) {
            downloadDialogManager.dismiss();
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onProgressChange(long fileSize, long downloadedSize) {

        if (downloadDialogManager != null) {
            // Sizes are passed in thousands of bytes, with the int cast applied before the
            // division: 2,500,000 of 5,000,000 becomes 2500 of 5000.
            downloadDialogManager.setProgress((int)downloadedSize/1000, (int)fileSize/1000);
        }

    }

    /**
     * 下载完成后跳转系统安装继续安装APP
     */
    private void startActivity() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is set because the stored context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N onward the file is shared through a FileProvider content URI with read
        // permission granted, since a plain file URI is not allowed in intents there. Older
        // versions use the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(
                    context,
                    "com.pelralia.administrator.myjg.fileprovider",
                    new File(downloadPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(downloadPath)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
