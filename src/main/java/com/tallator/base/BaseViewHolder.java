/*
 * Base row holder whose bindItem fills the row's views from one item; the adapter calls it on each
 * bind.
 */
package com.tallator.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindItem(M m);


}
