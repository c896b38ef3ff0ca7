/*
 * Feeds a paged grid of recommended matches. The caller appends each page through addData, empties
 * the list with clearData and can read it back through getDatas. Each card shows a name and an
 * image, and a tap reports the id, type and name to the registered OnRecycleClickLitener. None of
 * the data methods notify the RecyclerView, so the caller must do that after changing the list.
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

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.bean.RecommendBean;
import com.vallevan.freeplayer.weight.RoundedFrameLayout;
import com.vallevan.freeplayer.xutils.GlideUtils;
import com.vallevan.freeplayer.xutils.Tool;

import java.util.List;

public class RecommentAdapter extends RecyclerView.Adapter<RecommentAdapter.VedioHolder> {
    private Context context;
    /**
     * Shared with the caller, so clearing or appending here changes the caller's list too.
     */
    private List<RecommendBean.Data.Info> mList;
    private OnRecycleClickLitener onRecycleClickLitener;

    public RecommentAdapter(Context context, List<RecommendBean.Data.Info> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void clearData() {
        mList.clear();
    }

    /**
     * Returns the live list, so edits made through it change what the adapter shows.
     */
    public List<RecommendBean.Data.Info> getDatas() {
        return mList;
    }

    public void addData(List<RecommendBean.Data.Info> data) {
        // Delegates to the two-argument form, which appends to the end.
        addData(0, data);
    }

    // 添加数据（位置参数未使用，总是追加到末尾）
    public void addData(int position, List<RecommendBean.Data.Info> data) {
        // A null or empty page is taken as the end of the data: it shows a toast saying there is
        // no more data and adds nothing.
        if (data != null && data.size() > 0) {
            this.mList.addAll(data);
        } else {
            ToastUtils.show("没有更多数据");
        }
    }

    public void setOnRecycleClickLitener(OnRecycleClickLitener mOnRecycleClickLitener) {
        this.onRecycleClickLitener = mOnRecycleClickLitener;
    }

    @Override
    public VedioHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.recommend_item_cai, viewGroup, false);
        return new VedioHolder(v);
    }

    @Override
    public void onBindViewHolder(final VedioHolder holder, final int position) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same sizing as the hot-match cards: a screen width of 1080 gives a height of 310.
        params.height = (Tool.getScreenWidth(context) / 3) - 50;
        holder.roundedFrameLayout.setLayoutParams(params);
        holder.textView.setText(mList.get(position).getMatchName());
        GlideUtils.loadPicWithError(context, mList.get(position).getImage(), holder.imageView, R.mipmap.icon_no_picture);

        holder.mLaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike HotMatchManyAdapter, the match name is passed as the last argument along
                // with the id and type.
                onRecycleClickLitener.onItemClickLitener(view, position, mList.get(position).getId(), mList.get(position).getType(), mList.get(position).getMatchName());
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
            mLaout = v.findViewById(R.id.home_laout);
            labelView = v.findViewById(R.id.labelTip);
            roundedFrameLayout = v.findViewById(R.id.rounded);
            imageView = v.findViewById(R.id.recommend_img);
            textView = v.findViewById(R.id.recommend_tev);
        }
    }
}
