/*
 * Shows a caller-owned list of WatchChatBean info items as comment rows from item_comment. Each
 * row has an avatar, a name, an add time and the content text. The list is held by reference and
 * read on every bind, so the caller changes it in place and then notifies the adapter.
 */
package com.vallevan.freeplayer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.bean.WatchChatBean;
import com.vallevan.freeplayer.xutils.GlideUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.VedioHolder>{
    Context context;
    private List<WatchChatBean.DataDTO.InfoDTO> list;
    private OnRecycleClickLitener onRecycleClickLitener;

    public CommentAdapter(Context context, List<WatchChatBean.DataDTO.InfoDTO> list){
        this.context = context;
        this.list = list;
    }

    public void setOnRecycleClickLitener(OnRecycleClickLitener onRecycleClickLitener){
        this.onRecycleClickLitener = onRecycleClickLitener;
    }

    @NonNull
    @Override
    public VedioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent,false);
        return new VedioHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VedioHolder holder, @SuppressLint("RecyclerView") int position) {
        // Every view is set on each bind, so a recycled holder never keeps an earlier row's text.
        // A failed avatar load falls back to avatar_placeholder_ic.
        GlideUtils.loadPicWithError(context,list.get(position).getImage(),holder.usrImg,R.drawable.avatar_placeholder_ic);
        holder.usrName.setText(list.get(position).getName());
        // The add time is shown exactly as received, with no formatting or trimming.
        holder.usrTime.setText(list.get(position).getAddTime());
        holder.usrContent.setText(list.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so it changes as soon as the caller edits
        // that list.
        return list.size();
    }

    public class VedioHolder extends RecyclerView.ViewHolder{
        RoundedImageView usrImg;
        TextView usrName;
        TextView usrContent;
        TextView usrTime;

        /**
         * The holder looks up its four views once, so binding only assigns their contents.
         */
        public VedioHolder(@NonNull View itemView) {
            super(itemView);
            usrImg = itemView.findViewById(R.id.iv_comment_head);
            usrName = itemView.findViewById(R.id.tv_comment_name);
            usrTime = itemView.findViewById(R.id.tv_comment_time);
            usrContent = itemView.findViewById(R.id.tv_comment_content);
        }
    }
}
