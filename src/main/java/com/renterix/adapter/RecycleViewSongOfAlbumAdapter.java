/*
 * Binds Song objects to rows with the name, the singer and a selection tint. Row taps report the
 * current adapter position to the EventClick, which decides what a tap means, such as toggling
 * selection in AddSongActivity. The tint follows each Song's select flag at bind time, so whoever
 * changes a flag must notify the adapter to redraw that row.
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

import com.privenex.polarisoffice6.R;
import com.renterix.model.Song;
import com.renterix.onclick.EventClick;

import java.util.List;

/** Rows of songs (name, singer); a selected song is highlighted; a tap goes to the EventClick. */
public class RecycleViewSongOfAlbumAdapter extends RecyclerView.Adapter<RecycleViewSongOfAlbumAdapter.ViewHolder> {
    protected final Context context;
    /**
     * The list is protected so subclasses can hand a row's Song to their callbacks.
     */
    protected final List<Song> arrSong;
    private final EventClick eventClick;

    public RecycleViewSongOfAlbumAdapter(Context context, List<Song> arrSong, EventClick eventClick) {
        this.context = context;
        this.arrSong = arrSong;
        this.eventClick = eventClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Song song = arrSong.get(position);
        holder.tvName.setText(song.getNameSong());
        holder.tvSinger.setText(song.getSinger());
        // The colour is ARGB: alpha 0x33 (about 20%) over blue 00A0FF. Unselected rows are set to
        // 0, fully transparent, so a reused holder does not keep a previous row's tint.
        holder.itemView.setBackgroundColor(song.isSelect() ? 0x3300A0FF : 0);
        // The position is read at tap time, not captured at bind time, so it stays right after
        // rows move.
        holder.itemView.setOnClickListener(v -> eventClick.onClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return arrSong.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName, tvSinger;
        final ImageView imgMenu;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name_song);
            tvSinger = view.findViewById(R.id.tv_name_singer);
            imgMenu = view.findViewById(R.id.img_menu);
        }
    }
}
