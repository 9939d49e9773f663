/*
 * Binds Template items into item_template rows through BaseRecycleAdapter, which gets the layout
 * from getLayoutRes and each holder from getViewHolder. Each row shows a thumbnail that Glide
 * loads from the template's image URL, a document-type icon and the title.
 */
package com.tallator.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privenex.polarisoffice6.R;
import com.tallator.base.BaseRecycleAdapter;
import com.tallator.base.BaseViewHolder;
import com.tallator.model.Template;
import com.tallator.utils.RoundedCornersTransformation;

public class TemplateAdapter extends BaseRecycleAdapter<Template, TemplateAdapter.ViewHolder> {
    public TemplateAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_template;
    }

    class ViewHolder extends BaseViewHolder<Template> {
        ImageView imgThumb,imgType;

        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            imgType=itemView.findViewById(R.id.imgType);
            tvTitle = itemView.findViewById(com.tallator.pdfviewer.pdfeditor.R.id.tvTitle);
        }

        @Override
        public void bindItem(Template template) {
            // Both images use the corners_template radius in pixels. The type icon is rounded with
            // the BOTTOM_LEFT corner type and the thumbnail with the constructor form that takes
            // no corner type; both pass 5 as the third argument.
            int corners = context.getResources().getDimensionPixelSize(R.dimen.corners_template);
            Glide.with((Context) context).load(getTypeResource(template)).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(context, corners, 5, RoundedCornersTransformation.CornerType.BOTTOM_LEFT))).into(imgType);
            Glide.with((Context) context).load(template.getImageUrl()).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(context, corners, 5))).into(imgThumb);
            tvTitle.setText(template.getTitle());
        }

        /**
         * Maps the template's document type string to an icon: ".docx", ".pptx" and ".xlxs" each
         * have their own drawable, and any other value gets ic_docx. A null type throws
         * NullPointerException from equals.
         */
        private int getTypeResource(Template template) {
            String type = template.getDocumentType();
            if (type.equals(".docx"))
                return R.drawable.ic_docx;
            else if (type.equals(".pptx"))
                return R.drawable.ic_pptx;
            else if (type.equals(".xlxs"))
                return R.drawable.ic_xlxs;
            else return R.drawable.ic_docx;
        }
    }
}
