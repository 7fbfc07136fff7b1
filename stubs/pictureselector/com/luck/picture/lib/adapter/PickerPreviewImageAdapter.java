// Stands in for the picture fork's PickerPreviewImageAdapter: the row of picked thumbnails under the preview, the shown one framed.
package com.luck.picture.lib.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.util.Utlis;

import java.util.List;

public class PickerPreviewImageAdapter extends RecyclerView.Adapter<PickerPreviewImageAdapter.ViewHolder> {
    private final List<LocalMedia> medias;
    private LocalMedia selectPhoto;
    private OnItemClick onItemClick;

    public interface OnItemClick {
        void item(int position);
    }

    public PickerPreviewImageAdapter(List<LocalMedia> medias) {
        this.medias = medias;
    }

    /** The picture shown in the pager, framed in the row. */
    public void setSelectPhoto(LocalMedia selectPhoto) {
        this.selectPhoto = selectPhoto;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        int size = Utlis.dp2px(parent.getContext(), 56);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setPadding(size / 20, size / 20, size / 20, size / 20);
        return new ViewHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        LocalMedia media = medias.get(position);
        boolean shown = selectPhoto != null && media.getPath().equals(selectPhoto.getPath());
        holder.image.setBackgroundColor(shown ? Color.WHITE : Color.TRANSPARENT);
        Glide.with(holder.image).load(media.getPath()).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.item(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
