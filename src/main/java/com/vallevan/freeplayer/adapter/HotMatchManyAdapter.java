/*
 * Binds a list of match entries into recommend_item cards for a RecyclerView, each showing a type
 * label, a name and an image. onCreateViewHolder inflates a card and VedioHolder looks up its
 * views once. onBindViewHolder then fills those views from mList at the given position and wires
 * the tap. A listener must be set through setOnRecycleClickLitener before any card is tapped,
 * because the tap handler calls it directly.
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
import com.vallevan.freeplayer.bean.HotMatchManyBean;
import com.vallevan.freeplayer.weight.RoundedFrameLayout;
import com.vallevan.freeplayer.xutils.ConstantsUtil;
import com.vallevan.freeplayer.xutils.GlideUtils;
import com.vallevan.freeplayer.xutils.Tool;

import java.util.List;

public class HotMatchManyAdapter extends RecyclerView.Adapter<HotMatchManyAdapter.VedioHolder> {
    private Context context;
    /**
     * This is the caller's list itself, assigned here rather than copied; every bind and
     * getItemCount read it directly.
     */
    private List<HotMatchManyBean.DataDTO.InfoDTO> mList;
    private OnRecycleClickLitener onRecycleClickLitener;

    public HotMatchManyAdapter(Context context, List<HotMatchManyBean.DataDTO.InfoDTO> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setOnRecycleClickLitener(OnRecycleClickLitener mOnRecycleClickLitener) {
        this.onRecycleClickLitener = mOnRecycleClickLitener;
    }

    @Override
    public VedioHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.recommend_item, viewGroup, false);
        return new VedioHolder(v);
    }

    @Override
    public void onBindViewHolder(final VedioHolder holder, final int position) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The card height is a third of the screen width less 50, so a width of 1080 gives 1080 /
        // 3 - 50 = 310.
        params.height = (Tool.getScreenWidth(context) / 3) - 50;
        holder.roundedFrameLayout.setLayoutParams(params);
        // The entry's type selects both the label background and the label text through
        // ConstantsUtil, so the two always come from the same type value.
        holder.labelView.setBackground(ConstantsUtil.getDrawable(mList.get(position).getType()));
        holder.labelView.setText(ConstantsUtil.getDrawableTev(mList.get(position).getType()));
        holder.textView.setText(mList.get(position).getMatchName());
        // icon_no_picture is passed as the error image for this load.
        GlideUtils.loadPicWithError(context, mList.get(position).getImage(), holder.imageView, R.mipmap.icon_no_picture);

        holder.mLaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the entry's id and type with an empty last argument; position is the
                // value captured when this card was bound.
                onRecycleClickLitener.onItemClickLitener(view, position, mList.get(position).getId(),mList.get(position).getType(), "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class VedioHolder extends RecyclerView.ViewHolder {
        RoundedFrameLayout roundedFrameLayout;
        RelativeLayout mLaout;
        ImageView imageView;
        TextView labelView;
        TextView textView;

        public VedioHolder(View v) {
            super(v);
            mLaout =  v.findViewById(R.id.home_laout);
            labelView =  v.findViewById(R.id.labelTip);
            roundedFrameLayout =  v.findViewById(R.id.rounded);
            imageView =  v.findViewById(R.id.recommend_img);
            textView =  v.findViewById(R.id.recommend_tev);
        }
    }
}
