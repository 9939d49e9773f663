/*
 * Fills a RecyclerView from a list of LiveWall items. Each row loads its picture with Glide from
 * API_Live.baseUrl() plus the item's image path, shows the name and shows or hides the lock mark.
 * A tap starts DetailLiveWallActivity with that item under the extra "live_wall". The adapter
 * keeps the caller's list itself, so any change to that list must be followed by a RecyclerView
 * notify call.
 */
package com.tallator.video;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privenex.polarisoffice6.R;
import com.tallator.video.custom_image.DynamicHeightImageView;

import java.util.List;

/**
 * The grid of a category's walls: preview image, name and a lock mark; a tap opens the wall's preview.
 */
public class PreviewLiveAdapter extends RecyclerView.Adapter<PreviewLiveAdapter.MyHolder> {
    private final Context context;
    private final List<LiveWall> arrLiveWall;

    public PreviewLiveAdapter(Context context, List<LiveWall> arrLiveWall) {
        this.context = context;
        this.arrLiveWall = arrLiveWall;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_wall, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Holders are reused for other rows, so every view of the row is set on each bind,
        // including hiding the lock mark again with GONE for unlocked items.
        LiveWall liveWall = arrLiveWall.get(position);
        Glide.with(context).load(API_Live.baseUrl() + liveWall.getImage()).into(holder.imgPreview);
        holder.tvName.setText(liveWall.getName());
        holder.imgLock.setVisibility(liveWall.isLock() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return arrLiveWall.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        DynamicHeightImageView imgPreview;
        ImageView imgLock;
        TextView tvName;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imgPreview = itemView.findViewById(R.id.img_preview);
            // The ratio is set once per holder, since the holder and its image view are reused
            // across rows.
            imgPreview.setRatio(16f / 9f);
            imgLock = itemView.findViewById(R.id.img_lock);
            tvName = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(view -> {
                // getAdapterPosition() returns -1 (NO_POSITION) while the item is being removed or
                // before layout, and this check keeps a late tap from calling get(-1).
                if (getAdapterPosition() >= 0) {
                    Intent intent = new Intent(context, DetailLiveWallActivity.class);
                    // putExtra only compiles here if LiveWall is Serializable or Parcelable. The
                    // position is read at tap time rather than bind time, so it matches the list
                    // as it stands then.
                    intent.putExtra("live_wall", arrLiveWall.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });
        }
    }
}
