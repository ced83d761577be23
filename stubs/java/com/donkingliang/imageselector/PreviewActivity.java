package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.entry.Image;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for ImageSelector's PreviewActivity (com.donkingliang.imageselector): pages through
 * pictures full screen, starting at the given one, with "n/total" on top; a tap closes it.
 * Each picture shows its high-resolution path when it has one. The flags of w / x (preview only,
 * and the library's extra option) change nothing here: this stand-in only ever previews.
 */
public class PreviewActivity extends AppCompatActivity {

    private static final String KEY_IMAGES = "images";
    private static final String KEY_POSITION = "position";

    public static void w(Activity activity, ArrayList<Image> images, boolean previewOnly, int position) {
        x(activity, images, previewOnly, position, false);
    }

    public static void x(Activity activity, ArrayList<Image> images, boolean previewOnly, int position, boolean option) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra(KEY_IMAGES, images);
        intent.putExtra(KEY_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<Image> images = (ArrayList<Image>) getIntent().getSerializableExtra(KEY_IMAGES);
        final int count = images == null ? 0 : images.size();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                Image image = images.get(position);
                String path = TextUtils.isEmpty(image.getHighPath()) ? image.getPath() : image.getHighPath();
                if (image.getType() == 0 && path != null) {
                    Glide.with(PreviewActivity.this).load(new File(path)).into(imageView);
                } else {
                    Glide.with(PreviewActivity.this).load(path).into(imageView);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + count);
            }
        });
        int start = Math.max(0, Math.min(getIntent().getIntExtra(KEY_POSITION, 0), count - 1));
        pager.setCurrentItem(start, false);
        indicator.setText(count == 0 ? "" : (start + 1) + "/" + count);
    }
}
