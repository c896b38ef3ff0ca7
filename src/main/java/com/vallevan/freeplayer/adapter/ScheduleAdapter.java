/*
 * Backs a schedule list of Car rows, each showing a title, a time taken from getHeaderName, and a
 * status icon and word chosen by the row's type. addDatas replaces the whole list, and updateData
 * changes one row's type and rebinds it, so the status shown always follows getType. Each row has
 * two click areas that report to the OnRecycleClickLitener: the status area sends a code derived
 * from the type, and the text area always sends "3".
 */
package com.vallevan.freeplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.bean.Car;
import com.vallevan.freeplayer.xutils.ConstantsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程适配器
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleHolder> {

    /**
     * Filled only through addDatas, which copies the caller's items in.
     */
    private List<Car> mList;
    Context context;
    private OnRecycleClickLitener onRecycleClickLitener;

    public ScheduleAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
    }

    /**
     * An empty list clears the schedule, and every row is redrawn.
     */
    public void addDatas(List<Car> list) {
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    //可以在这里进行及时的刷新
    public void updateData(int position,String type){
        // Example: moving row 4 from the appointment type to the already-appointed type redraws it
        // with icon_time and 已预约, and its next status click reports "2".
        mList.get(position).setType(type);
        notifyItemChanged(position);
    }
    public void setOnRecycleClickLitener(OnRecycleClickLitener recycleClickLitener) {
        this.onRecycleClickLitener = recycleClickLitener;
    }

    @NonNull
    @Override
    public ScheduleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_schedule, parent, false);
        return new ScheduleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleHolder holder, final int position) {
        holder.TevTitle.setText(mList.get(position).getName());
        holder.tevTime.setText(mList.get(position).getHeaderName());
        // getType must not be null, because a switch on a null String throws NullPointerException.
        // A type that matches none of the four cases leaves the icon, text and colour that the
        // reused holder last had.
        switch (mList.get(position).getType()) {
            case ConstantsUtil.SCHEDULE_TYPE_LOOK_BACK:
                holder.imageView.setImageResource(R.mipmap.icon_look_back);//回看
                holder.textViewType.setText("回看 ");
                //改变文字的颜色
                holder.textViewType.setTextColor(context.getResources().getColor(R.color.tab_normal));
                break;
            case ConstantsUtil.SCHEDULE_TYPE_LIVE:
                holder.imageView.setImageResource(R.mipmap.icon_vedio_ing);//直播中
                holder.textViewType.setText("直播中");
                holder.textViewType.setTextColor(context.getResources().getColor(R.color.vedio_live));
                break;
            case ConstantsUtil.SCHEDULE_TYPE_APPOINTMENT:
                holder.imageView.setImageResource(R.mipmap.icon_dule_order);//预约
                holder.textViewType.setText("预约 ");
                holder.textViewType.setTextColor(context.getResources().getColor(R.color.tab_color));
                break;
            case ConstantsUtil.SCHEDULE_TYPE_ALREADY_APPOINTMENT:
                holder.imageView.setImageResource(R.mipmap.icon_time);//已约
                holder.textViewType.setText("已预约");
                holder.textViewType.setTextColor(context.getResources().getColor(R.color.color_complete));
                break;
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //预约 --- 1  已预约 --- 2  其他 --- 3
                if (mList.get(position).getType().equals(ConstantsUtil.SCHEDULE_TYPE_APPOINTMENT)) {
                    onRecycleClickLitener.onItemClickLitener(view, position, mList.get(position).getUrl(), "1", "");
                } else if (mList.get(position).getType().equals(ConstantsUtil.SCHEDULE_TYPE_ALREADY_APPOINTMENT)) {
                    onRecycleClickLitener.onItemClickLitener(view, position, mList.get(position).getUrl(), "2", "");
                } else {
                    onRecycleClickLitener.onItemClickLitener(view, position, "", "3", "");
                }
            }
        });
        holder.tvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This area ignores the type and always reports "3" with no url.
                onRecycleClickLitener.onItemClickLitener(view, position, "", "3", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class ScheduleHolder extends RecyclerView.ViewHolder {
        TextView TevTitle, tevTime;
        ImageView imageView;
        TextView textViewType;
        LinearLayout layout;
        LinearLayout tvLayout;

        public ScheduleHolder(@NonNull View itemView) {
            super(itemView);
            tevTime = itemView.findViewById(R.id.tv_dule_time);
            TevTitle = itemView.findViewById(R.id.tv_dule_title);
            imageView = itemView.findViewById(R.id.iv_dule_img);
            textViewType = itemView.findViewById(R.id.tv_dule_type);
            layout = itemView.findViewById(R.id.iv_dule_lin);
            tvLayout = itemView.findViewById(R.id.tv_dule_lin);
        }
    }


}
