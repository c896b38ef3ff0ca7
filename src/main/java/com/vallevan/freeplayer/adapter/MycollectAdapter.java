/*
 * Shows the user's collections as rows with a name and a file count. Each row switches to an edit
 * mode with edit and delete controls when the shared ConstantsUtil.isEdit flag is set. The flag is
 * read only while binding, so after changing it the caller must rebind the rows, for example by
 * notifying the adapter, before the new mode appears. All three tap handlers report to the one
 * OnRecycleClickLitener, which tells them apart by the last argument: empty for opening, "删除" for
 * delete and "编辑" for edit.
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
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.bean.WatchUserTagBean;
import com.vallevan.freeplayer.xutils.ConstantsUtil;

import java.util.List;

public class MycollectAdapter extends RecyclerView.Adapter<MycollectAdapter.VedioHolder> {
    private Context context;
    private List<WatchUserTagBean.DataDTO.InfoDTO> mList;
    private OnRecycleClickLitener onRecycleClickLitener;

    public MycollectAdapter(Context context, List<WatchUserTagBean.DataDTO.InfoDTO> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setOnRecycleClickLitener(OnRecycleClickLitener mOnRecycleClickLitener) {
        this.onRecycleClickLitener = mOnRecycleClickLitener;
    }

    @Override
    public VedioHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.my_collect_item, viewGroup, false);
        return new VedioHolder(v);
    }

    @Override
    public void onBindViewHolder(final VedioHolder holder, final int position) {
        holder.textView.setText(mList.get(position).getName());
        // The count is followed by the word for files, so a count of 3 reads "3个文件".
        holder.textViewFile.setText(mList.get(position).getCount() + "个文件");

        // Edit mode hides the count and shows the edit/delete bar, and normal mode does the
        // reverse. Both branches set both views because a recycled row may still carry the other
        // mode's state.
        if (ConstantsUtil.isEdit) {
            holder.textViewFile.setVisibility(View.GONE);
            holder.layoutDe.setVisibility(View.VISIBLE);

        } else {
            holder.textViewFile.setVisibility(View.VISIBLE);
            holder.layoutDe.setVisibility(View.GONE);
        }
        /**
         *  item方法
         */
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count's visibility stands in for the mode here, so a row tap is reported
                // only outside edit mode.
                if (holder.textViewFile.getVisibility() == View.VISIBLE) {
                    onRecycleClickLitener.onItemClickLitener(view, position, mList.get(position).getId(), mList.get(position).getName(), "");
                }
            }
        });
        /**
         *  删除方法
         */
        holder.textViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id and name go along with the delete marker so the listener knows which
                // collection to remove.
                onRecycleClickLitener.onItemClickLitener(view, position, mList.get(position).getId(), mList.get(position).getName(),"删除");
            }
        });
        /**
         *  编辑方法
         */
        holder.textViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecycleClickLitener.onItemClickLitener(view, position, mList.get(position).getId(), mList.get(position).getName(), "编辑");
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class VedioHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        /**
         * textView holds the name and textViewFile the count; textViewEdit and textViewDelete are
         * the two edit-mode actions.
         */
        TextView textView, textViewFile, textViewEdit, textViewDelete;
        /**
         * Container of the edit and delete actions, visible only in edit mode.
         */
        RelativeLayout layoutDe;

        public VedioHolder(View v) {
            super(v);

            textView = v.findViewById(R.id.my_collect_tex);
            textViewFile = v.findViewById(R.id.my_collect_file);
            layout = v.findViewById(R.id.laout_defalut_collect);

            textViewEdit = v.findViewById(R.id.my_collect_edit);
            textViewDelete = v.findViewById(R.id.my_collect_delete);
            layoutDe = v.findViewById(R.id.my_collect_relat);
        }
    }
}
