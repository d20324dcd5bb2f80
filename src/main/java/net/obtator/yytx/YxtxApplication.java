package net.obtator.yytx;

import android.app.Application;
import android.content.Context;

import com.huierm.activity.BaseAppManager;
import com.tencent.qcloud.presenters.InitBusinessHelper;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.GlideImageLoader;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;

/**
 * The application: the context Session stores its preferences through, and the start-up set-up the
 * screens expect done (the photo picker and the Tencent IM/AV business layer).
 */
public class YxtxApplication extends Application {
    private static YxtxApplication sInstance;
    /**
     * Benefit of the user's rank, copied from ranklist.json by UserMenuActivity.
     */
    public static Object benifit;

    /**
     * Null until onCreate has run.
     */
    public static Context getBaseApplication() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getBaseApplication() already works during the set-up below.
        sInstance = this;

        ThemeConfig theme = new ThemeConfig.Builder().build();
        // Every picker opened through GalleryFinal allows the camera and preview, and it loads
        // images with Glide.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnablePreview(true)
                .build();
        ImageLoader imageloader = new GlideImageLoader();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, theme)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);

        InitBusinessHelper.initApp(this);
    }

    /**
     * Closes every screen the activity manager tracks.
     */
    public void exitApp() {
        BaseAppManager.getInstance().clear();
    }
}
