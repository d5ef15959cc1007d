/*
 * Shows a non-cancellable progress dialog for a software update and lets the caller change its
 * message, bar and percentage, then close it. showDownloadDialog inflates the layout and keeps its
 * views, so it must run before setText, setProgress or dismiss, which all use those references.
 */
package com.pelralia.administrator.myjg.download;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelralia.administrator.myjg.R;

public class DownloadDialogManager {

    /**
     * 进度条
     */
    private ProgressBar mProgressBar;
    /**
     * 下载状态文字
     */
    private TextView mTextView;
    //上下文
    private Context mContext;
    //对话框
    private AlertDialog mDialog;
    private TextView mPercentTextView;

    public DownloadDialogManager(Context mContext) {
        this.mContext = mContext;
    }


    public void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");



        //创建布局界面
        View view = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
        mProgressBar = view.findViewById(R.id.download_progress_pb);
        mTextView = view.findViewById(R.id.download_text_tv);
        mPercentTextView = view.findViewById(R.id.pb_size);
        builder.setView(view);
        //不可取消
        builder.setCancelable(false);
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * 设置需要显示软件正在下载的文字
     */
    public void setText(String messageText) {
        mTextView.setText(messageText);
    }

    /**
     * 设置下载的进度
     *
     * @param progress 进度
     * @param sumprogress 总进度
     */
    public void setProgress(int progress,int sumprogress) {
        // The bar's maximum is reset on each call, so callers may use any unit as long as both
        // arguments share it.
        mProgressBar.setMax(sumprogress);
        mProgressBar.setProgress(progress);
        // Float division gives a whole percentage, so 250 of 1000 shows 25/100.
        mPercentTextView.setText((int)((progress/(float)sumprogress) * 100) +"/100");
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        mDialog.dismiss();
    }


}
