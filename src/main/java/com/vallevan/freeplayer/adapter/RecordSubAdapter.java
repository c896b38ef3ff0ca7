/*
 * Shows Car records as cards, each with an image, a name and, depending on the mode passed to the
 * constructor, either a type label or a booking button. addDatas replaces the whole list, and
 * onBindViewHolder fills each card from it and wires two clicks to the shared
 * OnRecycleClickLitener. Tapping the booking button flips the row's isDetermine flag through
 * setUpdate, which rebinds only that row, so the button text and background follow the flag. The
 * listener must be set before any click, because both handlers call it directly.
 */
package com.vallevan.freeplayer.adapter;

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
import com.vallevan.freeplayer.bean.Car;
import com.vallevan.freeplayer.weight.RoundedFrameLayout;
import com.vallevan.freeplayer.xutils.ConstantsUtil;
import com.vallevan.freeplayer.xutils.GlideUtils;
import com.vallevan.freeplayer.xutils.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录列表 卡片式
 */
public class RecordSubAdapter extends RecyclerView.Adapter<RecordSubAdapter.VedioHolder> {

    Context context;
    /**
     * The adapter owns this list: addDatas copies items into it, so later changes to the caller's
     * list don't show until addDatas is called again.
     */
    private List<Car> mList;
    private OnRecycleClickLitener onRecycleClickLitener;

    private int VisitType;//1 显示标签，其他显示预约按钮

    public RecordSubAdapter(Context context, int VisitType) {
        this.context = context;
        this.VisitType = VisitType;
        mList = new ArrayList<>();
    }

    /**
     * Replaces rather than appends, whatever the name suggests; an empty list clears the cards,
     * and every row is redrawn.
     */
    public void addDatas(List<Car> datas) {
        this.mList.clear();
        this.mList.addAll(datas);
        notifyDataSetChanged();
    }

    public void setOnRecycleClickLitener(OnRecycleClickLitener onRecycleClickLitener) {
        this.onRecycleClickLitener = onRecycleClickLitener;
    }

    @NonNull
    @Override
    public VedioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_record_list, parent, false);
        return new VedioHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VedioHolder holder, final int position) {
        // Only one of the two views is visible per row, and both visibilities are set on every
        // bind because holders are reused across rows.
        if (VisitType == 1) {
            holder.mAppoint.setVisibility(View.GONE);
            holder.labelView.setVisibility(View.VISIBLE);
        } else {
            holder.mAppoint.setVisibility(View.VISIBLE);
            holder.labelView.setVisibility(View.GONE);
            holder.mAppoint.setBackground(ConstantsUtil.getDrawableSub(mList.get(position).isDetermine()));
            // When isDetermine is true the button reads 预约, and when false it reads 已预约; the
            // background is derived from the same flag.
            if (mList.get(position).isDetermine()) {
                holder.mAppoint.setText("预约");
            } else {
                holder.mAppoint.setText("已预约");
            }
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: a reported width of 1080 gives a 540 wide, 280 tall image frame (1080 / 3 - 80,
        // with integer division).
        int TotalWidth = Tool.getScreenWidth(context);
        //按屏幕宽度动态改变 条目大小
        params.width = TotalWidth / 2;
        params.height = TotalWidth / 3 - 80;
        holder.roundedFrameLayout.setLayoutParams(params);

        holder.labelView.setBackground(ConstantsUtil.getDrawable(mList.get(position).getType()));
        holder.labelView.setText(ConstantsUtil.getDrawableTev(mList.get(position).getType()));

        GlideUtils.loadPicWithError(context, mList.get(position).getUrl(), holder.imageView, R.mipmap.icon_min_bg);
        holder.textView.setText(mList.get(position).getName());
        holder.mLaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecycleClickLitener.onItemClickLitener(view, position, "", "", "");
            }
        });
        //预约 提醒 -----1 2
        holder.mAppoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice reads the button text, not the flag, so it follows what onBind last
                // drew. For 已预约 the flag is set true, the button becomes 预约 and "2" is reported;
                // otherwise the flag goes false and "1" is reported.
                if ("已预约".equals(holder.mAppoint.getText().toString())) {
                    setUpdate(true, position);
                    onRecycleClickLitener.onItemClickLitener(view, position, "", "2", "");
                } else {
                    setUpdate(false, position);
                    onRecycleClickLitener.onItemClickLitener(view, position, "", "1", "");
                }
            }
        });
    }

    //状态变化
    public void setUpdate(boolean isState, int position) {
        // Stores the flag on the row and rebinds just that position, so only its button text and
        // background change.
        if (isState) {
            mList.get(position).setDetermine(true);
        } else {
            mList.get(position).setDetermine(false);
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class VedioHolder extends RecyclerView.ViewHolder {
        TextView mAppoint, textView, labelView;
        ImageView imageView;
        RelativeLayout mLaout;
        RoundedFrameLayout roundedFrameLayout;

        public VedioHolder(@NonNull View itemView) {
            super(itemView);
            roundedFrameLayout = itemView.findViewById(R.id.rounded);
            mLaout = itemView.findViewById(R.id.laout_item_collect);
            labelView = itemView.findViewById(R.id.labelTip);
            mAppoint = itemView.findViewById(R.id.tv_record_appoint);
            imageView = itemView.findViewById(R.id.sub_img);
            textView = itemView.findViewById(R.id.tv_content);
        }
    }


}
