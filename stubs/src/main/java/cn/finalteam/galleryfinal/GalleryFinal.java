// Stand-in for the GalleryFinal photo picker library (not served).
// The device's gallery is one folder: new File(Environment.getExternalStorageDirectory(), "DCIM").
// The open... calls start PhotoSelectActivity, which lists that folder's image files as checkable rows
// with a "确定" button; the chosen files reach the callback as PhotoInfo with the request code.
// openCamera stands for the camera by handing over the newest image file of the same folder.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig sCoreConfig;
    static int sRequestCode;
    static int sMaxSize;
    static OnHanlderResultCallback sCallback;

    public static void init(CoreConfig coreConfig) {
        sCoreConfig = coreConfig;
    }

    public static File getGalleryDir() {
        return new File(Environment.getExternalStorageDirectory(), "DCIM");
    }

    static ImageLoader getImageLoader() {
        return sCoreConfig != null && sCoreConfig.getImageLoader() != null ? sCoreConfig.getImageLoader() : new GlideImageLoader();
    }

    /** The image files of the gallery folder, sorted by name. */
    static List<File> listPhotos() {
        List<File> list = new ArrayList<>();
        File[] files = getGalleryDir().listFiles();
        if (files == null) return list;
        for (File f : files) {
            String n = f.getName().toLowerCase();
            if (f.isFile() && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")
                    || n.endsWith(".gif") || n.endsWith(".bmp") || n.endsWith(".webp"))) list.add(f);
        }
        Collections.sort(list);
        return list;
    }

    static PhotoInfo toPhotoInfo(File f) {
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(f.getAbsolutePath());
        info.setPhotoId(f.getAbsolutePath().hashCode());
        return info;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, maxSize(config), callback);
    }

    public static void openGalleryMutiAppoint(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, maxSize(config), callback);
    }

    public static void openCamera(final int requestCode, FunctionConfig config, final OnHanlderResultCallback callback) {
        File newest = null;
        for (File f : listPhotos()) {
            if (newest == null || f.lastModified() > newest.lastModified()) newest = f;
        }
        final File shot = newest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (shot == null) callback.onHanlderFailure(requestCode, "没有可用的照片");
                else callback.onHanlderSuccess(requestCode, new ArrayList<>(Arrays.asList(toPhotoInfo(shot))));
            }
        });
    }

    /** The stand-in writes no cache files (no edit or crop), so there is nothing to clean. */
    public static void cleanCacheFile() {
    }

    private static int maxSize(FunctionConfig config) {
        if (config == null && sCoreConfig != null) config = sCoreConfig.getFunctionConfig();
        return config != null && config.getMaxSize() > 0 ? config.getMaxSize() : Integer.MAX_VALUE;
    }

    private static void open(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        sRequestCode = requestCode;
        sMaxSize = maxSize;
        sCallback = callback;
        Context context = sCoreConfig.getContext();
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void deliver(List<PhotoInfo> photos) {
        OnHanlderResultCallback callback = sCallback;
        sCallback = null;
        if (callback != null) callback.onHanlderSuccess(sRequestCode, photos);
    }
}
