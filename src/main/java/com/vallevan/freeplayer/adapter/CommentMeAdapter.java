/*
 * Lists MyChatBean info items in rows from item_acitivity_comment. Each row shows the author's
 * avatar, name and the first ten characters of the add time, the comment text, and the image and
 * name of an optional linked match. A tap on the delete icon only reports position, item id and
 * two empty strings to the listener. Removing the item and notifying the adapter is left to the
 * caller, which owns the list this adapter holds by reference.
 */
package com.vallevan.freeplayer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.bean.MyChatBean;
import com.vallevan.freeplayer.xutils.GlideUtils;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CommentMeAdapter extends RecyclerView.Adapter<CommentMeAdapter.VedioHolder>{
    Context context;
    private List<MyChatBean.DataDTO.InfoDTO> list;
    private OnRecycleClickLitener onRecycleClickLitener;

    public CommentMeAdapter(Context context, List<MyChatBean.DataDTO.InfoDTO> list){
        this.context = context;
        this.list = list;
    }

    public void setOnRecycleClickLitener(OnRecycleClickLitener onRecycleClickLitener){
        this.onRecycleClickLitener = onRecycleClickLitener;
    }

    @NonNull
    @Override
    public VedioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_acitivity_comment, parent,false);
        return new VedioHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VedioHolder holder, @SuppressLint("RecyclerView") int position) {
        // avatar_placeholder_ic is the error image, so a failed avatar load still replaces
        // whatever a recycled holder showed before.
        GlideUtils.loadPicWithError(context,list.get(position).getImage(),holder.userImg, R.drawable.avatar_placeholder_ic);
        holder.userTex.setText(list.get(position).getName());
        // Only the first ten characters of the add time are shown. The value must be non-null and
        // at least ten characters long, or substring throws during binding. A 19-character value
        // shows characters 0 through 9.
        holder.time.setText(list.get(position).getAddTime().substring(0,10));
        holder.textViewUser.setText(list.get(position).getContent());

        // The linked match is optional. When it is null the image and name are cleared, so a
        // recycled row does not show the previous item's match.
        if (list.get(position).getWatchmatch() != null){
            GlideUtils.loadPicWithError(context,list.get(position).getWatchmatch().getImage(),holder.appCompatImageView, R.mipmap.icon_no_picture);
            holder.textView.setText(list.get(position).getWatchmatch().getMatchName());
        } else {
            Glide.with(context).clear(holder.appCompatImageView);
            holder.textView.setText("");
        }

        // The listener is called without a null check, so it must be set before the first tap. The
        // captured bind-time position and the item id let the caller find the row to remove. The
        // two empty strings fill the type and name arguments, which this row does not supply.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecycleClickLitener.onItemClickLitener(v,position,list.get(position).getId(),"","");
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class VedioHolder extends RecyclerView.ViewHolder{
        RoundedImageView userImg;
        TextView userTex;
        TextView time;
        TextView textViewUser;
        AppCompatImageView appCompatImageView;
        TextView textView;
        AppCompatImageView del;
        /**
         * All seven views are resolved once here. del is the delete icon whose tap is reported to
         * the listener.
         */
        public VedioHolder(@NonNull View itemView) {
            super(itemView);
            userImg = itemView.findViewById(R.id.iv_tv_comment_head);
            userTex = itemView.findViewById(R.id.iv_tv_comment_name);
            time = itemView.findViewById(R.id.iv_tv_comment_time);
            textViewUser = itemView.findViewById(R.id.tv_item_comment_content);
            appCompatImageView = itemView.findViewById(R.id.iv_item_comment_head);
            textView = itemView.findViewById(R.id.iv_item_comment_content);
            del = itemView.findViewById(R.id.iv_item_delete); //删除
        }
    }
}
