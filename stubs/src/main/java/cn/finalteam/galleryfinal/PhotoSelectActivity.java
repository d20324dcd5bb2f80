// Stand-in for the GalleryFinal photo picker library (not served): the picker screen.
// Lists the image files of GalleryFinal.getGalleryDir() as checkable rows; "确定" hands the chosen
// files to the callback of the open... call (at most the FunctionConfig's maximum may be checked).
package cn.finalteam.galleryfinal;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class PhotoSelectActivity extends Activity {
    private final List<CheckBox> mBoxes = new ArrayList<>();
    private final List<File> mFiles = new ArrayList<>();
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int dp = (int) getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(this);
        mTitle.setPadding(16 * dp, 12 * dp, 16 * dp, 12 * dp);
        root.addView(mTitle);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        mFiles.addAll(GalleryFinal.listPhotos());
        ImageLoader loader = GalleryFinal.getImageLoader();
        for (File f : mFiles) {
            LinearLayout row = new LinearLayout(this);
            row.setPadding(8 * dp, 4 * dp, 8 * dp, 4 * dp);
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(thumb, new LinearLayout.LayoutParams(64 * dp, 64 * dp));
            loader.displayImage(this, f.getAbsolutePath(), thumb, 64 * dp, 64 * dp);
            final CheckBox box = new CheckBox(this);
            box.setText(f.getName());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton b, boolean checked) {
                    onCheck(box, checked);
                }
            });
            row.addView(box, new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));
            mBoxes.add(box);
            list.addView(row);
        }
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(ok);
        setContentView(root);
        updateTitle();
    }

    private void onCheck(CheckBox box, boolean checked) {
        if (checked && checkedCount() > GalleryFinal.sMaxSize) {
            // With a maximum of one, checking a box unchecks the others and the pick still waits
            // for 确定, whereas GalleryFinal's single mode returns the photo on the first tap.
            if (GalleryFinal.sMaxSize == 1) {
                for (CheckBox other : mBoxes) if (other != box) other.setChecked(false);
            } else {
                box.setChecked(false);
            }
        }
        updateTitle();
    }

    private int checkedCount() {
        int n = 0;
        for (CheckBox b : mBoxes) if (b.isChecked()) n++;
        return n;
    }

    private void updateTitle() {
        if (mFiles.isEmpty()) mTitle.setText("没有图片");
        else if (GalleryFinal.sMaxSize == Integer.MAX_VALUE) mTitle.setText("已选 " + checkedCount());
        else mTitle.setText("已选 " + checkedCount() + "/" + GalleryFinal.sMaxSize);
    }

    private void confirm() {
        ArrayList<PhotoInfo> chosen = new ArrayList<>();
        for (int i = 0; i < mBoxes.size(); i++) {
            if (mBoxes.get(i).isChecked()) chosen.add(GalleryFinal.toPhotoInfo(mFiles.get(i)));
        }
        finish();
        if (!chosen.isEmpty()) GalleryFinal.deliver(chosen);
    }
}
