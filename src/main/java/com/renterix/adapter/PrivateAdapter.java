/*
 * A generic adapter for any PrivateItem list. Each cell shows the item's name and a Glide preview
 * of its file. Subclasses reuse the binding and may add click handling on top of
 * super.onBindViewHolder, as the audio adapter does. The list is the caller's own instance, so
 * changes the caller makes appear once it notifies the adapter.
 */
package com.renterix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privenex.polarisoffice6.R;
import com.renterix.model.PrivateItem;

import java.io.File;
import java.util.List;

/** Grid cells of the private files: a preview (picture, video frame or the app icon) and the file name. */
public class PrivateAdapter<T extends PrivateItem> extends RecyclerView.Adapter<PrivateAdapter.ViewHolder> {
    protected final Context context;
    /**
     * Subclasses read this list directly, for example to find the tapped item's path.
     */
    protected final List<T> arrPrivate;

    public PrivateAdapter(Context context, List<T> arrPrivate) {
        this.context = context;
        this.arrPrivate = arrPrivate;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's params are applied.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_private, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = arrPrivate.get(position);
        holder.tvName.setText(item.getName());
        // Glide loads the file off the main thread and cancels any earlier load on a reused
        // ImageView. When the file cannot be decoded, it shows icon_app instead.
        Glide.with(context).load(new File(item.getPathPrivate())).error(R.drawable.icon_app).into(holder.imgPreview);
    }

    @Override
    public int getItemCount() {
        return arrPrivate.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final ImageView imgPreview;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name_private);
            imgPreview = view.findViewById(R.id.img_private);
        }
    }
}
