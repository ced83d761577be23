/*
 * Only a flat grid of pictures is built here: no album folders and no preview from the grid, both
 * of which the ImageSelector library offers.
 */
package com.donkingliang.imageselector;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ImageSelector's picker screen (com.donkingliang.imageselector): a grid of the
 * device's pictures (MediaStore, newest first). A tap selects or unselects a picture, up to the
 * maximum; the confirm text returns the chosen paths (single mode returns on the first tap).
 */
public class ImageSelectorActivity extends AppCompatActivity {

    public static final String KEY_SINGLE = "single";
    public static final String KEY_MAX_COUNT = "max_select_count";

    private final List<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean single;
    private int maxCount;
    private TextView confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        single = getIntent().getBooleanExtra(KEY_SINGLE, false);
        // Here a count of zero or less becomes 1, whereas ImageSelector treats a maximum of zero
        // or less as no limit.
        maxCount = Math.max(1, getIntent().getIntExtra(KEY_MAX_COUNT, 1));
        loadPaths();

        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.DKGRAY);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(v -> finish());
        confirm = new TextView(this);
        confirm.setTextColor(Color.WHITE);
        confirm.setGravity(Gravity.END);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(v -> finishWithResult());
        bar.addView(back);
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new GridAdapter());
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateConfirm();
    }

    private void loadPaths() {
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } catch (SecurityException e) {
            // Without the storage permission the grid stays empty.
        }
    }

    private void updateConfirm() {
        confirm.setText(single ? "" : "确定(" + selected.size() + "/" + maxCount + ")");
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    private void toggle(String path) {
        if (selected.remove(path)) {
            updateConfirm();
            return;
        }
        // At the maximum, a further tap is silently ignored here, with no message to the user.
        if (selected.size() >= maxCount) return;
        selected.add(path);
        if (single) {
            finishWithResult();
        } else {
            updateConfirm();
        }
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(size, size));
            TextView mark = new TextView(parent.getContext());
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(0x88000000);
            cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String path = paths.get(position);
            FrameLayout cell = (FrameLayout) holder.itemView;
            Glide.with(ImageSelectorActivity.this).load(new File(path)).into((ImageView) cell.getChildAt(0));
            int index = selected.indexOf(path);
            ((TextView) cell.getChildAt(1)).setText(index < 0 ? "" : " " + (index + 1) + " ");
            cell.setOnClickListener(v -> {
                toggle(path);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }
}
