// Stand-in for the huierm util library (not served): downloads an APK over HTTP and hands it to the
// package installer.
package com.huierm.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkDownLoad {
    private final Context context;
    private final String url, version, title, description;

    public ApkDownLoad(Context context, String url, String version, String title, String description) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.url = url;
        this.version = version;
        this.title = title;
        this.description = description;
    }

    public void execute() {
        Toast.makeText(context, title + " " + description, Toast.LENGTH_SHORT).show();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = download();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, title + ": " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, "ApkDownLoad").start();
    }

    private File download() throws Exception {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        File file = new File(dir, context.getPackageName() + "-" + version + ".apk");
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
        return file;
    }
}
