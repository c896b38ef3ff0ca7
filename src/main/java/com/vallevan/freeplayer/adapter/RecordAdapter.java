/*
 * Shows a list of Car records in one of two modes, chosen at construction by VisitType. With a
 * value of 1 each card shows a type label; otherwise it shows a reservation button whose text and
 * background follow the entry's isDetermine flag. addDatas replaces the whole list and refreshes
 * the view. Tapping the button flips isDetermine through setUpdate, which rebinds the row, and
 * reports the new state to the OnRecycleClickLitener as "1" or "2" in the type argument. Tapping
 * the card reports only the entry's name.
 */
package com.vallevan.freeplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.VedioHolder> {
    Context context;
    private List<Car> mList;
    /**
     * 1 selects label mode; any other value selects reservation mode.
     */
    private int VisitType;
    private OnRecycleClickLitener onRecycleClickLitener;

    public RecordAdapter(Context context, int VisitType) {
        this.context = context;
        this.VisitType = VisitType;
        // Starts empty; entries arrive only through addDatas.
        mList = new ArrayList<>();
    }

    public void addDatas(List<Car> mData) {
        // Clearing first makes each call replace the data rather than append to it. The entries
        // are added to this adapter's own ArrayList, so later changes to the caller's list don't
        // affect it.
        mList.clear();
        mList.addAll(mData);
        notifyDataSetChanged();
    }

    public void setOnRecycleClickLitener(OnRecycleClickLitener mOnRecycleClickLitener) {
        this.onRecycleClickLitener = mOnRecycleClickLitener;
    }

    @Override
    public VedioHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_record_list, viewGroup, false);
        return new VedioHolder(v);
    }

    @Override
    public void onBindViewHolder(final VedioHolder holder, final int position) {

        if (VisitType == 1) {
            holder.mAppoint.setVisibility(View.GONE);
            holder.labelView.setVisibility(View.VISIBLE);
        } else {
            holder.mAppoint.setVisibility(View.VISIBLE);
            holder.labelView.setVisibility(View.GONE);
            // A true flag shows "预约" (reserve) and a false flag shows "已预约" (reserved);
            // ConstantsUtil picks the background from the same flag.
            holder.mAppoint.setBackground(ConstantsUtil.getDrawableSub(mList.get(position).isDetermine()));
            if (mList.get(position).isDetermine()) {
                holder.mAppoint.setText("预约");
            } else {
                holder.mAppoint.setText("已预约");
            }

        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = Tool.getScreenWidth(context);
        // The image area is half the screen width wide and a third of it less 80 tall, so a width
        // of 1080 gives 540 by 280.
        params.width = width / 2;
        params.height = (width / 3) - 80;
        holder.roundedFrameLayout.setLayoutParams(params);
        // The label is filled in both modes, even though it is hidden in reservation mode.
        holder.labelView.setBackground(ConstantsUtil.getDrawable(mList.get(position).getType()));
        holder.labelView.setText(ConstantsUtil.getDrawableTev(mList.get(position).getType()));
        GlideUtils.loadPicWithError(context, mList.get(position).getUrl(), holder.imageView, R.mipmap.icon_min_bg);
        holder.textView.setText(mList.get(position).getName());
        /**
         * 事件分发
         */
        holder.mLaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name is reported; the id and type arguments are empty.
                onRecycleClickLitener.onItemClickLitener(view, position, "", "", mList.get(position).getName());
            }
        });
        /**
         * 预约
         */
        holder.mAppoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read from the button text, not from the flag. "已预约" means the flag
                // is false, so the flag is set true and "2" is reported. Otherwise the flag is set
                // false and "1" is reported. Each tap therefore toggles the button between the two
                // texts.
                if ("已预约".equals(holder.mAppoint.getText().toString())) {
                    setUpdate(true, position);
                    onRecycleClickLitener.onItemClickLitener(view, position, "", "2", mList.get(position).getName());
                } else {
                    setUpdate(false, position);
                    onRecycleClickLitener.onItemClickLitener(view, position, "", "1", mList.get(position).getName());
                }

            }
        });


    }

    /**
     * Stores the flag on the entry, then rebinds that row so the button's text and background
     * follow the new value.
     */
    public void setUpdate(boolean determine, int position) {
        if (determine) {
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
        RoundedFrameLayout roundedFrameLayout;
        RelativeLayout mLaout;
        TextView labelView, mAppoint;
        ImageView imageView;
        TextView textView;

        public VedioHolder(View v) {
            super(v);
            roundedFrameLayout = v.findViewById(R.id.rounded);
            mLaout = v.findViewById(R.id.laout_item_collect);
            labelView = v.findViewById(R.id.labelTip);
            mAppoint = v.findViewById(R.id.tv_record_appoint);
            imageView = v.findViewById(R.id.sub_img);
            textView = v.findViewById(R.id.tv_content);
        }
    }
}
