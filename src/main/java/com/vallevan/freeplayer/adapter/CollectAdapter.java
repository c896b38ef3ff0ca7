/*
 * Binds a caller-owned list of WatchUserCollectBean info items, kept by reference rather than
 * copied, into rows inflated from item_collect_list. Each row shows a type label, a Glide-loaded
 * image with a fallback picture, and the match name. One OnRecycleClickLitener receives both kinds
 * of tap in a row. A tap on the row reports position -1 with the match id and the item type. A tap
 * on the iv_likes image reports the real position with the match video id and a fixed type "2", so
 * the listener can tell the two apart by the position argument.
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
import com.vallevan.freeplayer.bean.WatchUserCollectBean;
import com.vallevan.freeplayer.xutils.ConstantsUtil;
import com.vallevan.freeplayer.xutils.GlideUtils;

import java.util.List;

public class CollectAdapter  extends RecyclerView.Adapter<CollectAdapter.VedioHolder>{
    Context context;
    private List<WatchUserCollectBean.DataDTO.InfoDTO> mList;
    /**
     * Both click handlers call this without a null check, so setOnRecycleClickLitener must run
     * before the user can tap a row.
     */
    private OnRecycleClickLitener onRecycleClickLitener;

    public CollectAdapter(Context context, List<WatchUserCollectBean.DataDTO.InfoDTO> list){
        this.context = context;
        this.mList = list;
    }

    public void setOnRecycleClickLitener(OnRecycleClickLitener onRecycleClickLitener){
        this.onRecycleClickLitener = onRecycleClickLitener;
    }

    @NonNull
    @Override
    public VedioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collect_list, parent,false);
        return new VedioHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VedioHolder holder, @SuppressLint("RecyclerView") int position) {
        // The label background and the label text are both looked up in ConstantsUtil from the
        // same item type, so they stay consistent for each row.
        holder.labelView.setBackground(ConstantsUtil.getDrawable(mList.get(position).getType()));
        holder.labelView.setText(ConstantsUtil.getDrawableTev(mList.get(position).getType()));
        // icon_no_picture is passed as the error image, so a failed load shows it instead of
        // leaving the previous row's picture in a recycled holder.
        GlideUtils.loadPicWithError(context,mList.get(position).getImage(),holder.imageView,R.mipmap.icon_no_picture);
        holder.textView.setText(mList.get(position).getMatchName());
        // Each handler captures the bind-time position and reads the list at that index only when
        // tapped, so any change to the list must be followed by a notify call that rebinds the
        // rows.
        holder.mLaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecycleClickLitener.onItemClickLitener(v,-1,mList.get(position).getMatchId(),mList.get(position).getType(),mList.get(position).getMatchName());
            }
        });

        holder.imageViewRounded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecycleClickLitener.onItemClickLitener(v,position,mList.get(position).getMatchVideoId(),"2",mList.get(position).getMatchName());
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
        ImageView imageViewRounded;

        /**
         * The views are looked up once when the holder is created, so binding a recycled holder
         * does no findViewById calls.
         */
        public VedioHolder(@NonNull View itemView) {
            super(itemView);
            mLaout = itemView.findViewById(R.id.laout_item_collect);
            labelView = itemView.findViewById(R.id.labelTip);
            imageView= itemView.findViewById(R.id.collect_img);
            textView = itemView.findViewById(R.id.tv_content);
            imageViewRounded = itemView.findViewById(R.id.iv_likes);
        }
    }
}
