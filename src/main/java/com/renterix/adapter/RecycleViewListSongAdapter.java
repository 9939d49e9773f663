/*
 * Draws each ListSong as a row with its name and total, and routes the row's three actions. A row
 * tap opens AddSongActivity with the row's position. The bin is passed to EventClick, and the pen
 * opens a rename dialog whose OK hands the new name to EditNameList. Because AddSongActivity finds
 * the playlist by position in its own query, this list must keep the same order as the ListSong
 * table rows.
 */
package com.renterix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polarisoffice6.R;
import com.renterix.activity.AddSongActivity;
import com.renterix.model.ListSong;
import com.renterix.onclick.EditNameList;
import com.renterix.onclick.EventClick;

import java.util.List;

/** Playlist rows: a tap adds songs to the list, the pen renames it (EditNameList), the bin deletes it (EventClick). */
public class RecycleViewListSongAdapter extends RecyclerView.Adapter<RecycleViewListSongAdapter.ViewHolder> {
    /**
     * This is the caller's list instance, held by reference. Deletes and renames are applied to it
     * by the callbacks' owner, not here.
     */
    private final List<ListSong> arrListSong;
    private final Context context;
    private final EventClick eventClick;
    private final EditNameList editNameList;

    public RecycleViewListSongAdapter(List<ListSong> arrListSong, Context context, EventClick eventClick, EditNameList editNameList) {
        this.arrListSong = arrListSong;
        this.context = context;
        this.eventClick = eventClick;
        this.editNameList = editNameList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_song, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListSong listSong = arrListSong.get(position);
        holder.tvName.setText(listSong.getNameList());
        holder.tvTotal.setText(listSong.getTotalSong());
        // The position sent is the adapter position at tap time. AddSongActivity reads the
        // ListSong row at that index, so row 2 here must be row 2 of that query.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, AddSongActivity.class)
                .putExtra("potision", holder.getAdapterPosition())));
        // Deletion is not done here; only the position is passed on.
        holder.imgDelete.setOnClickListener(v -> eventClick.onClick(holder.getAdapterPosition()));
        // listSong is fixed at bind time, but the position is read at tap time.
        holder.imgEdit.setOnClickListener(v -> showRenameDialog(listSong, holder.getAdapterPosition()));
    }

    private void showRenameDialog(ListSong listSong, int position) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        // The field starts with the current name, so OK without edits passes the same name back.
        EditText edtName = dialog.findViewById(R.id.edt_name_lis_song_dialog);
        edtName.setText(listSong.getNameList());
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.cancel());
        dialog.findViewById(R.id.tv_oke).setOnClickListener(v -> {
            // The text is passed as typed, even when empty, together with the playlist's id and
            // the row position.
            editNameList.clickEditName(edtName.getText().toString(), listSong.getiD(), position);
            // cancel closes the dialog after the callback has run; Cancel closes it without
            // calling back.
            dialog.cancel();
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return arrListSong.size();
    }

    /**
     * Edit and delete are held as plain Views, since only their click listeners are used.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName, tvTotal;
        final View imgEdit, imgDelete;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name_list);
            tvTotal = view.findViewById(R.id.tv_total_song);
            imgEdit = view.findViewById(R.id.img_edit);
            imgDelete = view.findViewById(R.id.img_delete);
        }
    }
}
