/*
 * Generic RecyclerView adapter that holds a list of items of type M and binds each one to a
 * BaseViewHolder subclass. Subclasses supply the layout for each view type and the holder built
 * from the inflated view. Data enters through loadData, which replaces the whole list and
 * refreshes every row. A click on a row reports its position to an optional listener.
 */
package com.tallator.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleAdapter<M, V extends BaseViewHolder<M>> extends RecyclerView.Adapter<V> {

    protected Context context;
    protected List<M> lstItems;
    protected ItemClickListener mItemClickListener;
    protected V viewHolder;

    public BaseRecycleAdapter(Context context, ItemClickListener mItemClickListener) {
        this.context = context;
        this.mItemClickListener = mItemClickListener;
        this.lstItems = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        // Null entries stay in the list but are skipped when binding, so a recycled holder keeps
        // whatever it showed before.
        M m = lstItems.get(position);
        if (m != null) {
            holder.bindItem(m);
        }
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position passed to this bind call, not one looked up at click
                    // time.
                    mItemClickListener.onItemClick(position);
                }
            });

        }
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getLayoutRes(viewType), parent, false);
        V vh = getViewHolder(view);
        return vh;
    }

    protected abstract V getViewHolder(View view);

    protected abstract int getLayoutRes(int viewType);

    public M getItem(int position) {
        // Positions past the end return null instead of throwing.
        if (lstItems != null && lstItems.size() > position) return lstItems.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        return lstItems.size();
    }


    public void loadData(List<M> data) {
        // A null or empty list is ignored and the current items stay on screen, so this never
        // clears the adapter.
        if (data != null && data.size() > 0) {
            this.lstItems.clear();
            this.lstItems.addAll(data);
            notifyDataSetChanged();
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ViewHolder<V extends BaseViewHolder> {
        V getViewHolder(View itemView);
    }


}
