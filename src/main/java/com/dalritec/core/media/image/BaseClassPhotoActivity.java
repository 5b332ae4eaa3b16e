/*
 * Builds its whole screen in code: a four-column GridView of square thumbnails above an OK bar.
 * Image paths are read once from MediaStore in onCreate. The selection starts from the
 * "SelectedImages" extra, so earlier picks stay marked. Every tap goes through onImageClick, which
 * updates the selection and refreshes the grid; both the single-pick path and the OK bar end in
 * returnSelected, which sets RESULT_OK and finishes. Thumbnails are decoded on the UI thread each
 * time a cell is bound.
 */
package com.dalritec.core.media.image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalritec.core.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.ConfigObservable;

/**
 * 相册: lists the device's images newest first; a tap selects (with "SelectOnce" it returns at
 * once), up to "SelectMaxCount"; OK returns the chosen paths as the JSON array "SelectedImages".
 */
public class BaseClassPhotoActivity<C extends ConfigObservable> extends BaseActivity<C> {
    /**
     * Paths in query order, newest first; grid positions index straight into this list.
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Selected paths in the order they were picked; the returned JSON array keeps this order.
     */
    private ArrayList<String> selected;
    private boolean selectOnce;
    private int selectMaxCount;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        selectOnce = intent.getBooleanExtra("SelectOnce", false);
        // Defaults to 9 when the caller gives no limit.
        selectMaxCount = intent.getIntExtra("SelectMaxCount", 9);
        selected = intent.getStringArrayListExtra("SelectedImages");
        if (selected == null) selected = new ArrayList<>();
        loadImages();

        // The cell side is a quarter of the screen width, for example 270 px on a 1080 px wide
        // screen; it also sets the OK bar padding and the thumbnail decode size.
        final int size = getResources().getDisplayMetrics().widthPixels / 4;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused as they are; only new cells get the scale type and the
                // square size.
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(parent.getContext());
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setLayoutParams(new GridView.LayoutParams(size, size));
                }
                String path = images.get(position);
                view.setImageBitmap(thumbnail(path, size));
                // Selected images are drawn at half opacity; the notifyDataSetChanged after each
                // tap redraws this.
                view.setAlpha(selected.contains(path) ? 0.5f : 1f);
                return view;
            }
        };
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(images.get(position));
            }
        });
        TextView ok = new TextView(this);
        ok.setText(android.R.string.ok);
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(0, size / 6, 0, size / 6);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 with zero height lets the grid take all the space left above the OK bar.
        content.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, so the grid shows nothing.
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            // Column 0 is DATA, the only column requested.
            images.add(cursor.getString(0));
        }
        cursor.close();
    }

    private void onImageClick(String path) {
        // In single-pick mode any earlier selection is replaced and the result is returned at
        // once.
        if (selectOnce) {
            selected.clear();
            selected.add(path);
            returnSelected();
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < selectMaxCount) {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
    }

    private void returnSelected() {
        Intent data = new Intent();
        // The result is a JSON array string, for example ["/a.jpg","/b.jpg"], not a string
        // ArrayList, even though the input extra was read as one.
        data.putExtra("SelectedImages", new JSONArray(selected).toString());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private static Bitmap thumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample factor is the shorter side divided by the cell side, with a minimum of 1. A
        // 4000x3000 photo with 270 px cells gives 3000 / 270 = 11, and a picture smaller than the
        // cell gives 1. The inner max(1, size) guards against a zero size.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, size));
        options.inJustDecodeBounds = false;
        // The second pass decodes the downsampled pixels; a file that cannot be decoded yields
        // null, which leaves the cell empty.
        return BitmapFactory.decodeFile(path, options);
    }
}
