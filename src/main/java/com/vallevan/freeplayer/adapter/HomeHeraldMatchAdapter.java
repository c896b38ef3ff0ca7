/*
 * Binds HotMatchBean Heraldwatchmatch items into home_item rows. Each row shows a type label, the
 * match name and a Glide image with icon_min_bg as the fallback. On every bind the image frame is
 * resized from the screen width. A row tap passes position, item id, type and match name to the
 * listener set through setOnRecycleClickLitener. The list is kept by reference, so the caller
 * edits it and then notifies the adapter.
 */
package com.vallevan.freeplayer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.bean.HotMatchBean;
import com.vallevan.freeplayer.weight.RoundedFrameLayout;
import com.vallevan.freeplayer.xutils.ConstantsUtil;
import com.vallevan.freeplayer.xutils.GlideUtils;
import com.vallevan.freeplayer.xutils.Tool;

import java.util.List;

public class HomeHeraldMatchAdapter extends RecyclerView.Adapter<HomeHeraldMatchAdapter.VedioHolder>{
    Context context;
    private List<HotMatchBean.Data.Info.Heraldwatchmatch> mList;
    private OnRecycleClickLitener onRecycleClickLitener;

    public HomeHeraldMatchAdapter(Context context, List<HotMatchBean.Data.Info.Heraldwatchmatch> list){
        this.context = context;
        this.mList = list;
    }

    public void setOnRecycleClickLitener(OnRecycleClickLitener onRecycleClickLitener){
        this.onRecycleClickLitener = onRecycleClickLitener;
    }

    @NonNull
    @Override
    public VedioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_item, parent,false);
        return new VedioHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VedioHolder holder, @SuppressLint("RecyclerView") int position) {
        // New params are created for each bind. Their placeholder size is overwritten just below
        // with values computed from the screen width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // Width is half the screen width and height is a third of it minus 80, both by integer
        // division. A 1080-wide screen gives 540 by 280, and a 1081-wide screen gives the same,
        // because 1081/2 = 540 and 1081/3 = 360.
        int width = Tool.getScreenWidth(context);
        layoutParams.width = width/2;
        layoutParams.height = (width/3) - 80;

        holder.roundedFrameLayout.setLayoutParams(layoutParams);
        // The label's background and text are both taken from ConstantsUtil for the same item
        // type, so the two stay in step on each row.
        holder.labelView.setBackground(ConstantsUtil.getDrawable(mList.get(position).getType()));
        holder.labelView.setText(ConstantsUtil.getDrawableTev(mList.get(position).getType()));
        holder.textView.setText(mList.get(position).getMatchName());
        GlideUtils.loadPicWithError(context,mList.get(position).getImage(),holder.imageView,R.mipmap.icon_min_bg);
        // The listener must be set before the first tap. The captured bind-time position is used
        // to read the list when tapped, so the list must not change without rebinding.
        holder.mLaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecycleClickLitener.onItemClickLitener(v,position,mList.get(position).getId(),mList.get(position).getType(),mList.get(position).getMatchName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class VedioHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView labelView;
        TextView textView;
        RelativeLayout mLaout;
        RoundedFrameLayout roundedFrameLayout;

        /**
         * The frame from R.id.rounded is the view resized on bind. The other views receive the
         * label, the name and the image.
         */
        public VedioHolder(@NonNull View itemView) {
            super(itemView);
            mLaout = itemView.findViewById(R.id.home_laout);
            labelView = itemView.findViewById(R.id.labelTip);
            roundedFrameLayout = itemView.findViewById(R.id.rounded);
            textView = itemView.findViewById(R.id.home_match_txt);
            imageView = itemView.findViewById(R.id.home_match_img);
        }
    }
}
