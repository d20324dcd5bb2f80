// Stand-in for the GalleryFinal photo picker library (not served): ImageLoader on Glide 3.7.0.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(path).override(width, height).into(imageView);
    }
}
