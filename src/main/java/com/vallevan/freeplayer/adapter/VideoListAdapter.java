/*
 * Shows recommended match videos; each row has an image, the match name and a type label whose
 * background and text come from ConstantsUtil based on the row's type. The image frame's height is
 * set from the screen width on every bind, while its width stays at match-parent. Rows are read
 * from the caller's list directly. A row click sends the match id and type to the
 * OnRecycleClickLitener, which must be set first.
 */
package com.vallevan.freeplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.bean.WatchMatchVideoListBean;
import com.vallevan.freeplayer.weight.RoundedFrameLayout;
import com.vallevan.freeplayer.xutils.ConstantsUtil;
import com.vallevan.freeplayer.xutils.GlideUtils;
import com.vallevan.freeplayer.xutils.Tool;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 视屏列表 推荐
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VedioHolder> {

    private Context context;
    private List<WatchMatchVideoListBean.DataDTO.InfoDTO> mList;
    private OnRecycleClickLitener onRecycleClickLitener;

    public VideoListAdapter(Context context, List<WatchMatchVideoListBean.DataDTO.InfoDTO> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setOnRecycleClickLitener(OnRecycleClickLitener onRecycleClickLitener) {
        this.onRecycleClickLitener = onRecycleClickLitener;
    }

    @NonNull
    @Override
    public VedioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_item, parent, false);
        return new VedioHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VedioHolder holder, final int position) {
        // A fresh params object is built on each bind; the MATCH_PARENT width is kept and only the
        // height is replaced.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: a reported width of 1080 gives a frame height of 1080 / 3 - 50 = 310, using
        // integer division.
        int height = Tool.getScreenWidth(context) / 3 - 50;
        params.height = height;

        // Both are set on every bind because holders are reused between rows of different types.
        holder.labelView.setBackground(ConstantsUtil.getDrawable(mList.get(position).getType()));
        holder.labelView.setText(ConstantsUtil.getDrawableTev(mList.get(position).getType()));

        holder.roundedFrameLayout.setLayoutParams(params);//长宽比重
        holder.textView.setText(mList.get(position).getMatchName());
        GlideUtils.loadPicWithError(context, mList.get(position).getImage(), holder.imageView, R.mipmap.icon_no_picture);
        holder.mLaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same id and type pair that ReleVantAdapter sends, read at click time.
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
        TextView textView, labelView;
        RelativeLayout mLaout;
        RoundedFrameLayout roundedFrameLayout;

        public VedioHolder(@NonNull View itemView) {
            super(itemView);
            mLaout = itemView.findViewById(R.id.home_laout);
            labelView = itemView.findViewById(R.id.labelTip);
            roundedFrameLayout = itemView.findViewById(R.id.rounded);
            imageView = itemView.findViewById(R.id.recommend_img);
            textView = itemView.findViewById(R.id.recommend_tev);
        }
    }


}
