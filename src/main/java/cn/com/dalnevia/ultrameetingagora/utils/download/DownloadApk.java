/*
 * Downloads the first URL's body on a background thread into ultra_meeting.apk in the app's
 * external Download files directory, replacing any earlier copy. doInBackground streams it in 8 KB
 * chunks and publishes percentages, which onProgressUpdate shows on the UI thread in both the bar
 * and the label. onPostExecute then hands the file to the callback, or calls downloadFailed on
 * null. A non-200 reply or any exception yields null.
 */
package cn.com.dalnevia.ultrameetingagora.utils.download;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包到应用外部私有目录 Download/ 下，进度（0-100）显示在进度条和文字上。
 * Success and failure are reported from onPostExecute; a cancelled task reports nothing.
 */
public class DownloadApk extends AsyncTask<String, Integer, File> {

    public interface DownloadCallback {
        void downloadSuccess(File file);

        void downloadFailed();
    }

    private final ProgressBar progressBar;
    private final TextView textView;
    private final DownloadCallback callback;
    private final File dir;

    public DownloadApk(ProgressBar progressBar, TextView textView, DownloadCallback callback) {
        this.progressBar = progressBar;
        this.textView = textView;
        this.callback = callback;
        // The directory is resolved once, here, from the progress bar's context.
        this.dir = progressBar.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    @Override
    protected File doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Any code but 200, redirects included, is treated as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                UltraLog.e("download apk failed, code: " + connection.getResponseCode());
                return null;
            }
            // This is -1 when the server sends no length; then no percentages are published until
            // the final 100.
            long total = connection.getContentLength();
            dir.mkdirs();
            File file = new File(dir, "ultra_meeting.apk");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Checked once per chunk, so a cancel takes effect at the next read.
                    if (isCancelled()) {
                        return null;
                    }
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // Long arithmetic with multiplication first: 4096 of 8192 bytes gives 4096
                        // * 100 / 8192 = 50, without int overflow on large files.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            // Makes the display end at 100 even when the length was unknown.
            publishProgress(100);
            return file;
        } catch (Exception e) {
            UltraLog.e("download apk failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressBar.setProgress(values[0]);
        textView.setText(values[0] + "%");
    }

    @Override
    protected void onPostExecute(File file) {
        // Null is the result of every failure path in doInBackground.
        if (file != null) {
            callback.downloadSuccess(file);
        } else {
            callback.downloadFailed();
        }
    }
}
