// Stands in for PictureSelector's picker screen (a plain stand-in): a grid of the device's media of the asked kind; a tap opens the preview-and-send screen at that picture.
package com.luck.picture.lib;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.observable.ImagesObservable;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike PictureSelector's own picker, this grid has no folder list, camera tile, check boxes or
 * storage-permission request, and maxSelectNum is not applied.
 */
public class PictureSelectorActivity extends PictureBaseActivity {
    private static final int SPAN = 4;
    private List<LocalMedia> medias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.getDefault().register(this);
        medias = loadMedia();
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, SPAN));
        grid.setAdapter(new GridAdapter());
        setContentView(grid);
    }

    /** The preview's send (event 2771) carries the picked media, which become this screen's result. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity obj) {
        if (obj.what == 2771) {
            onResult(obj.medias);
        }
    }

    /** The device's media of config.mimeType (a MediaStore media type), newest first. */
    private List<LocalMedia> loadMedia() {
        List<LocalMedia> found = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
            new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE},
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?", new String[]{String.valueOf(config.mimeType)},
            MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return found;
        }
        try {
            while (cursor.moveToNext()) {
                found.add(new LocalMedia(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return found;
    }

    /** The preview gets fresh, unpicked copies of the media, since it marks and clears the ones it is given. */
    private void preview(int position) {
        ImagesObservable.getInstance().saveLocalMedia(loadMedia());
        startActivity(new Intent(this, PicturePreviewForChatActivity.class)
            .putExtra(PictureSelector.EXTRA_CONFIG, config)
            .putExtra("position", position)
            .putExtra("selectList", new ArrayList<LocalMedia>()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            int size = ScreenUtils.getScreenWidth(parent.getContext()) / SPAN;
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            Glide.with(image).load(medias.get(position).getPath()).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preview(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return medias.size();
        }
    }
}
