/*
 * Lists watch-history entries in reverse of their list order, and a tap hides the entry's ring
 * marker. Binding maps each adapter position to the list counted from its end. A tap sets the tree
 * flag on the in-memory entry and also on the copy stored under the "watch" key of PreferenceUtil,
 * so the hidden marker persists once the list is reloaded from there.
 */
package com.vallevan.freeplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.bean.VideoHistoryBean;
import com.vallevan.freeplayer.xutils.PreferenceUtil;

import java.util.List;

public class NewsManagerAdapter extends RecyclerView.Adapter<NewsManagerAdapter.NewHolder> {
    /**
     * Reloaded from preferences on every tap and written back straight away; it is not read
     * anywhere else.
     */
    private List<VideoHistoryBean> savedList;//存储
    private List<VideoHistoryBean> mList;
    private Context context;


    public NewsManagerAdapter(Context context,  List<VideoHistoryBean>  mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public NewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        View v = LayoutInflater .from(context)
                .inflate(R.layout.newsmanager_item, viewGroup, false);
        return new NewHolder(v);
    }

    @Override
    public void onBindViewHolder( NewHolder newHolder, final int  position) {
        // Counts from the end: with 5 entries, position 0 shows index 4 and position 4 shows index
        // 0.
        final int index= mList.size()- position-1;
        // A set tree flag hides the view_ring marker; the else branch is needed so a recycled row
        // shows it again.
        if (mList.get(index).isTree()){
            newHolder.view.setVisibility(View.GONE);
        } else {
            newHolder.view.setVisibility(View.VISIBLE);
        }
        newHolder.TimeTev.setText(mList.get(index).getAddTime());
        newHolder.textView.setText(mList.get(index).getMatchName());
        newHolder.textViewTitle.setText(mList.get(index).getMatchTitle());
        newHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mList.get(index).setTree(true);
               // Rebinds only this row, which now takes the GONE branch for the marker.
               updateData( position);
                savedList = PreferenceUtil.getInstance().getDataList("watch");
                // Uses the same index as mList, so it relies on the stored list having the same
                // order and length as the list shown.
                savedList.get(index).setTree(true);
                PreferenceUtil.getInstance().setDataList("watch",savedList);
            }
        });
    }
    private void updateData(int position) {
        notifyItemChanged(position);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    class NewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView textView, textViewTitle, TimeTev;
        RelativeLayout relativeLayout;

        public NewHolder(View v) {
            super(v);
            view = v.findViewById(R.id.view_ring);
            TimeTev = v.findViewById(R.id.time);
            textView =  v.findViewById(R.id.tv_content);
            textViewTitle =  v.findViewById(R.id.tv_title);

            relativeLayout = v.findViewById(R.id.message_layout);
        }
    }
}
