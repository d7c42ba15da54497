/*
 * Binds a horizontal RecyclerView of products, each row showing the product name and image. Taps
 * go to an optional OnItemClickLitener that the owner sets; it receives the row view and the row's
 * current layout position. The adapter starts no screens itself.
 */
package com.mb.slideglass.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ProductDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页横向滚动的产品（最新、推荐）
 */
public class RecyclerViewExhibitionAdapter extends RecyclerView.Adapter<RecyclerViewExhibitionAdapter.ViewHolder> {

    /**
     * Callback for row taps. The position passed is the holder's layout position at the moment of
     * the tap.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private List<ProductDetailBean> list;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public RecyclerViewExhibitionAdapter(List<ProductDetailBean> list) {
        this.list = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the adapter needs no Context of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_exhibition_item2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position given to this method is used only to pick the bean; the click handler below
        // reads its position later.
        ProductDetailBean bean = list.get(position);
        holder.tv_name.setText(bean.getProduct_name());
        ImageLoader.getInstance().displayImage(bean.getProduct_url(), holder.iv_img, App.app.getOptions());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The layout position is read when the tap happens, not captured when the row
                    // is bound, so it reflects items inserted or removed since the last bind.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the RecyclerView never calls onBindViewHolder with
        // it.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the image and name views of a row so binding does not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
