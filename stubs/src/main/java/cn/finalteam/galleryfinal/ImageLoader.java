// Stand-in for the GalleryFinal photo picker library (not served): how the picker shows a photo.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
