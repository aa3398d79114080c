/*
 * Shows the progress of an update to the user. Each UpdateListener callback posts its work to the
 * activity's UI thread. There a horizontal progress dialog is created or refreshed, replaced by a
 * one-time error dialog that closes the activity when confirmed, or dismissed with a completion
 * toast.
 */
package com.lanlatec.gamejar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.format.Formatter;
import android.widget.Toast;

public class SDKPluginUpdateListener implements UpdateListener {
    private Activity mainActivity;
    private ProgressDialog updateProgressDialog;
    private Dialog updateErrorDialog;

    public SDKPluginUpdateListener(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * The field is reused across updates and rebuilt only after dismissProgressDialog has cleared
     * it; show is called only while the dialog is hidden, so repeated calls just refresh the
     * message and bar.
     */
    private void showProgressDialog(String message, int progress) {
        if(updateProgressDialog == null) {
            this.updateProgressDialog = new ProgressDialog(mainActivity);
        }

        this.updateProgressDialog.setTitle("热更进度");
        this.updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); //设置改风格是水平进度条
        this.updateProgressDialog.setIndeterminate(false);
        this.updateProgressDialog.setCancelable(false);
        this.updateProgressDialog.setMessage(message);
        this.updateProgressDialog.setProgress(progress);
        this.updateProgressDialog.setMax(100);

        if(this.updateProgressDialog.isShowing() == false) {
            this.updateProgressDialog.show();
        }
    }

    /**
     * The field is cleared only when the dialog was showing.
     */
    private void dismissProgressDialog() {
        if(this.updateProgressDialog != null && this.updateProgressDialog.isShowing()) {
            this.updateProgressDialog.dismiss();
            this.updateProgressDialog = null;
        }
    }

    /**
     * The field is never reset, so only the first error in this listener's life builds and shows
     * the dialog; later errors only dismiss the progress dialog.
     */
    private void showErrorDialog() {
        dismissProgressDialog();

        if(updateErrorDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle("错误提示");
            builder.setMessage("下载出错，请退出重试！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    mainActivity.finish();
                }
            });

            this.updateErrorDialog = builder.create();

            if(this.updateErrorDialog.isShowing() == false) {
                this.updateErrorDialog.show();
            }
        }
    }

    @Override
    public void onStart() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("准备下载更新...", 0);
            }
        });
    }

    @Override
    public void onProgress(long download, long total) {
        // Percent for setMax(100): 512 of 2048 bytes gives 0.25 times 100 = 25; a total of zero
        // gives NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        final int progress = (int)(( (double)download / (double)total ) * 100);
        // Sizes are formatted before posting and captured as finals for the runnable.
        final String progressStr = Formatter.formatFileSize(mainActivity, download);
        final String totalStr = Formatter.formatFileSize(mainActivity, total);

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("更新进度(" + progressStr + "/" + totalStr + ")", progress);
            }
        });
    }

    @Override
    public void onError() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorDialog();

            }
        });
    }

    @Override
    public void onComplete() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();

                Toast.makeText(mainActivity, "更新完成", Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Stopping leaves any dialog on screen as it is.
     */
    @Override
    public void onStop() {
    }
}
