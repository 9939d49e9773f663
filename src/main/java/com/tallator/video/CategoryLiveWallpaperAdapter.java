/*
 * Shows wallpaper categories in a RecyclerView. Each row loads its image with Glide from the
 * server base address plus the category's relative image path, and shows the category name.
 * Tapping a row opens PreviewLiveWallActivity with that category passed as a Serializable extra
 * under "category".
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

import java.io.Serializable;
import java.util.List;

public class CategoryLiveWallpaperAdapter extends RecyclerView.Adapter<CategoryLiveWallpaperAdapter.MyHolder> {
    private List<CategoryLiveWallpaper> arrCategory;
    private Context context;
    /**
     * Read once when the adapter is built, so a later change to the system property does not
     * affect an existing adapter.
     */
    private String baseUrl = API_Live.baseUrl();

    public CategoryLiveWallpaperAdapter(List<CategoryLiveWallpaper> arrCategory, Context context) {
        this.arrCategory = arrCategory;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_live_wapaper, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // getImage() is joined directly to baseUrl. For a base ending in "/public/" and an image
        // "cat/a.jpg", Glide loads ".../public/cat/a.jpg".
        Glide.with(context).load(baseUrl + arrCategory.get(position).getImage()).into(holder.imgAvatar);
        holder.tvName.setText(arrCategory.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return arrCategory.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView imgAvatar;
        TextView tvName;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() returns -1 (RecyclerView.NO_POSITION) while the row is
                    // being removed or awaits layout. This check keeps that value from indexing
                    // the list.
                    if (getAdapterPosition() >= 0) {
                        Intent intent = new Intent(context, PreviewLiveWallActivity.class);
                        // The cast throws ClassCastException unless the category class implements
                        // Serializable.
                        intent.putExtra("category", (Serializable) arrCategory.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
