// Stand-in for the maker's z.com.systemutils.Thread.SetImage: downloads an image to a cache file and shows it.
package z.com.systemutils.Thread;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载
 */
public class SetImage {

    /**
     * 在后台线程把 url 下载到缓存目录的文件（cacheDays 天内已下载过则直接用），
     * 再在主线程显示到 iv 并调用 fun.success(文件路径)。defaultImage 大于 0 时先显示它。
     */
    public static void set2(final ImageView iv, final String url, final long cacheDays, int defaultImage,
                            final CompleteFuncData fun) {
        if (defaultImage > 0) {
            iv.setImageResource(defaultImage);
        }
        final File file = new File(iv.getContext().getCacheDir(), "z_img_" + Integer.toHexString(url.hashCode()));
        final Handler handler = new Handler(Looper.getMainLooper());
        new java.lang.Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!file.exists() || System.currentTimeMillis() - file.lastModified() > cacheDays * 24 * 3600 * 1000) {
                        download(url, file);
                    }
                } catch (IOException e) {
                    Log.e("SetImage", "图片下载失败：" + url, e);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iv.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                        fun.success(file.getPath());
                    }
                });
            }
        }).start();
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } finally {
            conn.disconnect();
        }
    }
}
