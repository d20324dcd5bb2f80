// Stand-in for the GalleryFinal photo picker library (not served): context, image loader and default options.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    private final Context context;
    private final ImageLoader imageLoader;
    private final FunctionConfig functionConfig;

    private CoreConfig(Builder b) {
        context = b.context;
        imageLoader = b.imageLoader;
        functionConfig = b.functionConfig;
    }

    public Context getContext() { return context; }
    public ImageLoader getImageLoader() { return imageLoader; }
    public FunctionConfig getFunctionConfig() { return functionConfig; }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private FunctionConfig functionConfig;

        /**
         * The theme argument is not kept in this stub, while GalleryFinal's CoreConfig stores it
         * for its screens to use.
         */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig theme) {
            this.context = context;
            this.imageLoader = imageLoader;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
