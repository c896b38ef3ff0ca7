/*
 * Lists match videos related to the current one; each row shows an image, the match name, its
 * start time and a type label on a red background. Rows are read straight from the list passed to
 * the constructor, so the caller must notify the adapter after changing it. A row click hands the
 * match id and type to the OnRecycleClickLitener, which must be set first.
 */
package com.vallevan.freeplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.bean.WatchMatchVideoListBean;
import com.vallevan.freeplayer.xutils.GlideUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 相关视屏列表
 */
public class ReleVantAdapter extends RecyclerView.Adapter<ReleVantAdapter.VedioHolder> {

    private Context context;
    private List<WatchMatchVideoListBean.DataDTO.InfoDTO> mList;
    private OnRecycleClickLitener onRecycleClickLitener;
    /**
     * One drawable is shared by all rows, rebuilt with the same values on every bind, as the
     * background of the type label.
     */
    private GradientDrawable drawable = new GradientDrawable();

    private int radius = 10;
    /**
     * Radii go in x/y pairs for top-left, top-right, bottom-right and bottom-left, so the label
     * keeps square top corners and rounds the bottom two by 10.
     */
    float[] radii = {0, 0, 0, 0, radius, radius, radius, radius};

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public ReleVantAdapter(Context context, List<WatchMatchVideoListBean.DataDTO.InfoDTO> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setOnRecycleClickLitener(OnRecycleClickLitener onRecycleClickLitener) {
        this.onRecycleClickLitener = onRecycleClickLitener;
    }

    @NonNull
    @Override
    public VedioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommden_tiem_adapter, parent, false);
        return new VedioHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VedioHolder holder, final int position) {
        // Re-applying the same shape, colour and radii on each bind leaves the shared drawable
        // unchanged; every label points at this one instance.
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor("#EA463C"));
        drawable.setCornerRadii(radii);
        holder.textViewType.setBackground(drawable);
        holder.textView.setText(mList.get(position).getMatchName());
        holder.textViewTime.setText(mList.get(position).getStartTime());
        GlideUtils.loadPicWithError(context, mList.get(position).getImage(), holder.imageView, R.mipmap.icon_no_picture);
        holder.mLaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Id and type are read at click time, using the position captured when the row was
                // bound.
                onRecycleClickLitener.onItemClickLitener(view, position, mList.get(position).getMatchId(), mList.get(position).getType(), "");
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class VedioHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView textView, textViewType, textViewTime;
        LinearLayout mLaout;
        FrameLayout roundedFrameLayout;

        public VedioHolder(@NonNull View itemView) {
            super(itemView);
            mLaout = itemView.findViewById(R.id.home_laout);
            roundedFrameLayout = itemView.findViewById(R.id.rounded_result);
            imageView = itemView.findViewById(R.id.recommend_img);
            textView = itemView.findViewById(R.id.recommend_tev);
            textViewType = itemView.findViewById(R.id.recommend_type);
            textViewTime = itemView.findViewById(R.id.recommend_tev_time);
        }
    }


}
