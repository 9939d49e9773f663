/*
 * Extends the song rows with a popup menu shown on every row. The menu's four choices map to four
 * separate callbacks, each given the row's current adapter position. The delete-file choice also
 * receives the Song itself. Taps on the row body still go to the EventClick through the base
 * class.
 */
package com.renterix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;

import com.privenex.polarisoffice6.R;
import com.renterix.model.Song;
import com.renterix.onclick.AddToLove;
import com.renterix.onclick.DeleteFavorite;
import com.renterix.onclick.DeleteFromList;
import com.renterix.onclick.EventClick;
import com.renterix.onclick.UpdateData;

import java.util.List;

/** Song rows with a menu: add to / remove from favourites, remove from this list, delete the file. */
public class RecycleViewSongAdapter extends RecycleViewSongOfAlbumAdapter {
    private final AddToLove addToLove;
    private final DeleteFavorite deleteFavorite;
    private final DeleteFromList deleteFromList;
    private final UpdateData updateData;

    /**
     * The type argument is accepted but not stored.
     */
    public RecycleViewSongAdapter(List<Song> arrSong, Context context, EventClick eventClick, AddToLove addToLove,
                                  DeleteFavorite deleteFavorite, DeleteFromList deleteFromList, String type, UpdateData updateData) {
        super(context, arrSong, eventClick);
        this.addToLove = addToLove;
        this.deleteFavorite = deleteFavorite;
        this.deleteFromList = deleteFromList;
        this.updateData = updateData;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The base binding leaves imgMenu as the layout has it; this adapter always makes it
        // visible.
        holder.imgMenu.setVisibility(View.VISIBLE);
        holder.imgMenu.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(context, v);
            menu.inflate(R.menu.menu_song);
            menu.setOnMenuItemClickListener(item -> {
                // The position is read when a menu item is chosen, so it matches the row's current
                // place in arrSong.
                int p = holder.getAdapterPosition();
                if (item.getItemId() == R.id.menu_add_love) addToLove.callBackAddLove(p);
                else if (item.getItemId() == R.id.menu_delete_love) deleteFavorite.callBackDeleteFavorite(p);
                else if (item.getItemId() == R.id.menu_delete_from_list) deleteFromList.callBackDeleteFromList(p);
                else updateData.callBackUpdateData(arrSong.get(p), p);
                // Returning true marks the menu click as handled.
                return true;
            });
            menu.show();
        });
    }
}
