/*
 * Shows billing SKUs as selectable plan rows. Each row gets the SKU description, its price with a
 * period suffix chosen from the SKU id, a tier badge with a matching background color, and a check
 * mark when its position appears in arrCheck. Taps are passed to the supplied ItemClickListener by
 * adapter position. The caller owns both lists; they are read at bind time, so later changes show
 * only after the caller notifies the adapter.
 */
package com.tallator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.privenex.polarisoffice6.R;
import com.tallator.base.BaseRecycleAdapter;

import java.util.List;

public class PremiumAdapter extends RecyclerView.Adapter<PremiumAdapter.ViewHolder> {
    /**
     * Row order and item count both come from this list.
     */
    private List<SkuDetails> arrSkuDetail;
    private Context context;
    private BaseRecycleAdapter.ItemClickListener itemClickListener;
    /**
     * Positions whose rows show the check mark; a duplicate entry has the same effect as a single
     * one.
     */
    private List<Integer> arrCheck;

    public PremiumAdapter(List<SkuDetails> arrSkuDetail, Context context, BaseRecycleAdapter.ItemClickListener itemClickListener, List<Integer> arrCheck) {
        this.arrSkuDetail = arrSkuDetail;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.arrCheck = arrCheck;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        // inflate the item Layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_premium, parent, false);
        ViewHolder vh = new ViewHolder(v); // pass the view to View Holder
        return vh;
    }


    // load data in each row element
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each known SKU id picks a suffix, e.g. "3_month" priced "9.99" gives "9.99 (/3 " + the
        // months string + ")". An id outside the five listed sets no price text in this call.
        holder.tvTime.setText(arrSkuDetail.get(position).getDescription());
        if (arrSkuDetail.get(position).getSku().equals("1_month")) {
            holder.tvPrice.setText(arrSkuDetail.get(position).getPrice() + " (/1 " + context.getString(R.string.month) + ")");

        } else if (arrSkuDetail.get(position).getSku().equals("6_month")) {
            holder.tvPrice.setText(arrSkuDetail.get(position).getPrice() + " (/6 " + context.getString(R.string.months) + ")");

        } else if (arrSkuDetail.get(position).getSku().equals("3_month")) {
            holder.tvPrice.setText(arrSkuDetail.get(position).getPrice() + " (/3 " + context.getString(R.string.months) + ")");

        } else if (arrSkuDetail.get(position).getSku().equals("1_year")) {
            holder.tvPrice.setText(arrSkuDetail.get(position).getPrice() + " (/1 " + context.getString(R.string.year) + ")");

        } else if(arrSkuDetail.get(position).getSku().equals("forever")) {
            holder.tvPrice.setText(arrSkuDetail.get(position).getPrice() + " (" + context.getString(R.string.forever) + ")");

        }

        // Linear scan; Integer i is unboxed for the == test against position, so values are
        // compared numerically rather than by reference.
        for(Integer i : arrCheck) {
            if(i==position ) {
                holder.imgCheckPremium.setVisibility(View.VISIBLE);
            }
        }

        // "forever" is gold, "1_month" is bronze, and every other id, unknown ones included, falls
        // to silver.
        if(arrSkuDetail.get(position).getSku().equals("forever")) {
            holder.imgBron.setImageResource(R.drawable.ic_gold);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.gold));

        } else if(!arrSkuDetail.get(position).getSku().equals("1_month")) {
            holder.imgBron.setImageResource(R.drawable.ic_silver);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.silver));
        } else {
            holder.imgBron.setImageResource(R.drawable.ic_bronze);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bronze));

        }

    }

    @Override
    public int getItemCount() {
        return arrSkuDetail.size();
    }


    /**
     * Caches the row's views and installs the click listener once per holder, so rebinding adds no
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPrice;
        TextView tvTime;
        ImageView imgCheckPremium, imgBron;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            imgCheckPremium = (ImageView) itemView.findViewById(R.id.imgCheck);
            imgBron = (ImageView) itemView.findViewById(R.id.imgBronze);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it reflects the holder's
                    // current place; during removal it is RecyclerView.NO_POSITION (-1), and that
                    // value is passed on unchanged.
                    itemClickListener.onItemClick(getAdapterPosition());
                }
            });

        }
    }
}
