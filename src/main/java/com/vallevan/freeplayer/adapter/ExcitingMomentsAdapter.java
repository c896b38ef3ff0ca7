/*
 * Renders ExcitingMomentsBean info items from recommend_item_cai, each with a name and an image
 * inside a frame sized from the screen width on every bind. The adapter also lets the caller
 * manage the list it was given. clearData empties it, addData appends a batch, and getDatas
 * returns the same list object. None of these methods calls a notify method, so the caller must
 * notify the adapter after each change. A tap on a row passes its position, match id, type and
 * name to the listener.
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

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.bean.ExcitingMomentsBean;
import com.vallevan.freeplayer.weight.RoundedFrameLayout;
import com.vallevan.freeplayer.xutils.GlideUtils;
import com.vallevan.freeplayer.xutils.Tool;

import java.util.List;

public class ExcitingMomentsAdapter extends RecyclerView.Adapter<ExcitingMomentsAdapter.VedioHolder>{
    private Context context;
    private List<ExcitingMomentsBean.DataDTO.InfoDTO> mList;
    private OnRecycleClickLitener onRecycleClickLitener;


    public ExcitingMomentsAdapter(Context context, List<ExcitingMomentsBean.DataDTO.InfoDTO> list){
        this.context = context;
        this.mList = list;
    }

    /**
     * This clears the caller's own list object, because the adapter keeps the list by reference.
     * The caller must then notify the adapter so the rows disappear.
     */
    public void clearData(){
        mList.clear();
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it change what the adapter
     * shows once it is notified.
     */
    public List<ExcitingMomentsBean.DataDTO.InfoDTO> getDatas(){
        return mList;
    }

    /**
     * Delegates to the two-argument form, passing 0 as the position.
     */
    public void addData(List<ExcitingMomentsBean.DataDTO.InfoDTO> data) {
        addData(0, data);
    }

    public void addData(int position, List<ExcitingMomentsBean.DataDTO.InfoDTO> data) {
        // A non-empty batch is appended to the end of the list. A null or empty batch leaves the
        // list unchanged and shows a toast saying there is no more data, which marks the end of
        // paging for the caller.
        if (data != null && data.size()>0){
            mList.addAll(data);
        }else {
        ToastUtils.show("没有更多数据");
        }
    }

    public void setOnRecycleClickLitener(OnRecycleClickLitener onRecycleClickLitener){
        this.onRecycleClickLitener = onRecycleClickLitener;
    }

    @NonNull
    @Override
    public VedioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_item_cai, parent,false);
        return new VedioHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VedioHolder holder, @SuppressLint("RecyclerView") int position) {
        // Fresh params are built on every bind, matching the parent's width with a height derived
        // from the screen. With a screen width of 1080, integer division gives 1080/3 = 360, and
        // subtracting 50 gives a height of 310.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.height = (Tool.getScreenWidth(context)/3) - 50;
        holder.roundedFrameLayout.setLayoutParams(layoutParams);
        holder.textView.setText(mList.get(position).getName());
        GlideUtils.loadPicWithError(context,mList.get(position).getImage(),holder.imageView,R.mipmap.icon_no_picture);
        // The listener must be set before a tap, since it is called without a null check. The
        // handler uses the bind-time position, so the list must not change without a notify call
        // that rebinds the rows.
        holder.mLaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecycleClickLitener.onItemClickLitener(v,position,mList.get(position).getMatchId(),mList.get(position).getType(),mList.get(position).getName());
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
         * The holder looks up its views once at creation. The frame from R.id.rounded is the one
         * resized in onBindViewHolder.
         */
        public VedioHolder(@NonNull View itemView) {
            super(itemView);
            mLaout = itemView.findViewById(R.id.home_laout);
            labelView = itemView.findViewById(R.id.labelTip);
            roundedFrameLayout = itemView.findViewById(R.id.rounded);
            imageView= itemView.findViewById(R.id.recommend_img);
            textView = itemView.findViewById(R.id.recommend_tev);
        }
    }
}
