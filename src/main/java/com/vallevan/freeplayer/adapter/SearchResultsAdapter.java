/*
 * Lists match search results; each row shows an image, the match name and a label on a red
 * background with rounded bottom corners. Rows are read straight from the list given to the
 * constructor, so the caller must notify the adapter after changing it. A row click passes the
 * result's id to the OnRecycleClickLitener, which must be set beforehand.
 */
package com.vallevan.freeplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.bean.MatchSearchListBean;
import com.vallevan.freeplayer.weight.RoundedFrameLayout;
import com.vallevan.freeplayer.xutils.GlideUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.VedioHolder> {

    private Context context;
    private List<MatchSearchListBean.DataDTO.InfoDTO> mList;
    private OnRecycleClickLitener onRecycleClickLitener;
    /**
     * The label background's shape and colour; each row's label gets its own copy of it, so no
     * label takes another's bounds or callback.
     */
    private GradientDrawable drawable = new GradientDrawable();

    private int radius = 10;
    /**
     * Radii go in x/y pairs from top-left round to bottom-left, so only the bottom corners are
     * rounded, by 10.
     */
    float[] radii = {0, 0, 0, 0, radius, radius, radius, radius};

    public SearchResultsAdapter(Context context, List<MatchSearchListBean.DataDTO.InfoDTO> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setOnRecycleClickLitener(OnRecycleClickLitener onRecycleClickLitener) {
        this.onRecycleClickLitener = onRecycleClickLitener;
    }

    @NonNull
    @Override
    public VedioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_item_result, parent, false);
        return new VedioHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VedioHolder holder, final int position) {
        // The template is reset to the same values on each bind; only the copy made below reaches
        // the view.
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor("#EA463C"));
        drawable.setCornerRadii(radii);
        // newDrawable builds a drawable from the shared constant state, and mutate gives that
        // drawable its own state, so changing one label's background leaves the others alone.
        holder.textViewType.setBackground(drawable.getConstantState().newDrawable().mutate());
        holder.textView.setText(mList.get(position).getMatchName());
        GlideUtils.loadPicWithError(context, mList.get(position).getImage(), holder.imageView, R.mipmap.icon_no_picture);
        holder.mLaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read at click time, using the position captured when the row was
                // bound.
                onRecycleClickLitener.onItemClickLitener(view, position, mList.get(position).getId(), "", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class VedioHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView textView;
        TextView textViewType;
        LinearLayout mLaout;
        RoundedFrameLayout roundedFrameLayout;

        public VedioHolder(@NonNull View itemView) {
            super(itemView);
            mLaout = itemView.findViewById(R.id.home_laout);
            roundedFrameLayout = itemView.findViewById(R.id.rounded_result);
            imageView = itemView.findViewById(R.id.recommend_img);
            textView = itemView.findViewById(R.id.recommend_tev);
            textViewType = itemView.findViewById(R.id.recommend_type);
        }
    }
}
