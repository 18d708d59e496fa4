/*
 * Runs a download as an AsyncTask. The listener hears onPreExecute and onPostExecute on the UI
 * thread, and doInBackground reports whole percentages through publishProgress to
 * onProgressUpdate. The Boolean result is true only when the body was fully copied to the file.
 */
package gnnt.MEBS.FrameWork.update;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务：把 execute 给出的地址下载到目录下，文件名取地址的最后一段。
 */
public class UpdateTask extends AsyncTask<String, Integer, Boolean> {
    private String dir;
    private OnUpdateListener listener;

    public UpdateTask(String dir, OnUpdateListener listener) {
        this.dir = dir;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Only connecting is limited to 5000 ms; no read timeout is set here.
            conn.setConnectTimeout(5000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length, which turns off progress reports below.
            int length = conn.getContentLength();
            new File(dir).mkdirs();
            // Takes everything after the last slash, so a URL ending in /app.apk gives the file
            // app.apk inside dir. An existing file of that name is overwritten.
            File file = new File(dir, urls[0].substring(urls[0].lastIndexOf('/') + 1));
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                long done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (length > 0) {
                        // done is a long, so the product cannot overflow. For example, 3000 of
                        // 12000 bytes gives 3000 * 100 / 12000 = 25.
                        publishProgress((int) (done * 100 / length));
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        listener.onPostExecute(result);
    }

    public interface OnUpdateListener {
        void onPreExecute();

        void onProgressUpdate(int progress);

        void onPostExecute(Boolean result);
    }
}
