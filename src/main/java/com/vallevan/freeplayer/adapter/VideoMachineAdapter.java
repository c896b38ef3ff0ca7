/*
 * Shows one tile for each viewing mode that typeDTO enables, in the order free, multi-free,
 * multi-view. Each tile gets a label and, if one exists, a thumbnail from the first list item
 * whose perspective type matches that mode's code. A tap records the tile as current and rebinds
 * every tile so only that one carries the white highlight. It then passes the position and label
 * to the registered click listener. The highlight depends on the shared currentPosition and
 * isClick fields, which callers can also set.
 */
package com.vallevan.freeplayer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.bean.VideoBean;
import com.vallevan.freeplayer.xutils.GlideUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class VideoMachineAdapter extends RecyclerView.Adapter<VideoMachineAdapter.ViewHolder> {

    Context context;
    private List<VideoBean.DataDTO.InfoDTO> mList;
    private VideoBean.DataDTO.TypeDTO typeDTO;
    private OnRecycleClickLitener onRecycleClickLitener;
    /**
     * currentPosition starts at 0 and isClick at true, so the first tile is highlighted before any
     * tap.
     */
    private int currentPosition;
    private boolean isClick = true;
    private boolean isFreedom;//自由视角
    private boolean isBroadcast;//多自由视角
    private boolean isMore;//多视角
    /**
     * Count of enabled modes (each flag equal to 1), from 0 to 3; it is both the item count and
     * the result of getNumber.
     */
    private int num = 0;

    public VideoMachineAdapter(Context context, VideoBean.DataDTO.TypeDTO typeDTO, List<VideoBean.DataDTO.InfoDTO> mList) {
        this.context = context;
        this.typeDTO = typeDTO;
        this.mList = mList;
        num = 0;
        // The flags are set again on each bind from the position (see onBindViewHolder), so the
        // tiles keep the order free, then multi-free, then multi-view.
        isFreedom = true;
        isBroadcast = true;
        isMore = true;
        // With a null typeDTO the count stays 0, so onBindViewHolder, which reads typeDTO without
        // a check, is never called.
        if (typeDTO != null) {
            if (typeDTO.getZiyouduoshijiao() == 1) {
                num++;
            }
            if (typeDTO.getZiyoushijiao() == 1) {
                num++;
            }
            if (typeDTO.getDuoshijiao() == 1) {
                num++;
            }
        }
    }

    public int getNumber() {
        return num;
    }

    public void setOnRecycleClickLitener(OnRecycleClickLitener onRecycleClickLitener) {
        this.onRecycleClickLitener = onRecycleClickLitener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public boolean isClick() {
        return isClick;
    }

    /**
     * Sets the highlighted tile without notifying the list, so callers must refresh it; with
     * isClick false no tile is highlighted at the next bind.
     */
    public void setCurrentPosition(int currentPosition, boolean isClick) {
        this.currentPosition = currentPosition;
        this.isClick = isClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.video_machine_item, parent,false));
        ItemClickEvent(holder);
        return holder;
    }

    /**
     * Bound once per holder at creation; the adapter position is read at tap time, so it stays
     * right after the holder is reused.
     */
    private void ItemClickEvent(ViewHolder holder) {
        holder.mLaout.setOnClickListener(view -> {
            // A tap on the tile that is already current does nothing, not even the callback.
            if (currentPosition == holder.getAdapterPosition()) {
                return;
            }
            if (!isClick) {
                setCurrentPosition(holder.getAdapterPosition( ), true);
            } else {
                // After the check above the positions always differ here, so isClick becomes true
                // in both branches.
                setCurrentPosition(holder.getAdapterPosition( ), getCurrentPosition( ) != holder.getAdapterPosition( ));
            }
            // A full rebind is needed so the previous tile loses its highlight as well.
            notifyDataSetChanged( );

            // The tile's label goes in the id argument and the other two are empty; the listener
            // must be set beforehand, as it is called without a null check.
            onRecycleClickLitener.onItemClickLitener(view, currentPosition, holder.textView.getText( ).toString( ), "", "");

        });
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tile at a position shows the enabled mode with as many enabled modes before it, so
        // a tile bound again (after a tap, or recycled) shows its own mode.
        int free = typeDTO.getZiyoushijiao() == 1 ? 1 : 0;
        // Example with only multi-free and multi-view enabled (num 2): free is 0, so position 0
        // sets isBroadcast and shows multi-free, while position 1 equals 0 + 1 for isMore and
        // shows multi-view.
        isFreedom = position == 0;
        isBroadcast = position == free;
        isMore = position == free + (typeDTO.getZiyouduoshijiao() == 1 ? 1 : 0);

        if (typeDTO.getZiyoushijiao() == 1 && isFreedom) {
            holder.textView.setText("自由视角");
            // Takes the image of the first item whose perspective type equals this mode's code;
            // with no match, no image is loaded on this bind.
            for (int i = 0; i < mList.size( ); i++) {
                if (mList.get(i).getPerspectivesType( ).equals("10001")) {
                    GlideUtils.loadPicWithError(context, mList.get(i).getImage(), holder.roundedImageView, R.mipmap.icon_min_bg);
                    Log.e("TAG", "onBindViewHolder: " + mList.get(i).getImage( ));
                    break;
                }
            }
            isFreedom = false;
        } else if (typeDTO.getZiyouduoshijiao() == 1 && isBroadcast) {
            holder.textView.setText("多自由视角");

            for (int i = 0; i < mList.size( ); i++) {
                if (mList.get(i).getPerspectivesType( ).equals("10002")) {
                    GlideUtils.loadPicWithError(context, mList.get(i).getImage(), holder.roundedImageView, R.mipmap.icon_min_bg);
                    Log.e("TAG", "onBindViewHolder22: " + mList.get(i).getImage( ));
                    break;
                }
            }
            isBroadcast = false;
        } else if (typeDTO.getDuoshijiao() == 1 && isMore) {
            holder.textView.setText("多视角");

            for (int i = 0; i < mList.size( ); i++) {
                if (mList.get(i).getPerspectivesType( ).equals("10003")) {
                    Log.e("TAG", "onBindViewHolder33: " + mList.get(i).getImage( ));
                    GlideUtils.loadPicWithError(context, mList.get(i).getImage(), holder.roundedImageView, R.mipmap.icon_min_bg);
                    break;
                }
            }
            isMore = false;
        }


        // Both colours are set on every bind because holders are reused and would otherwise keep
        // an earlier tile's highlight.
        if (getCurrentPosition( ) == position && isClick( )) {
            holder.roundedImageView.setBorderColor(context.getResources( ).getColor(R.color.white));
            holder.textView.setTextColor(context.getResources( ).getColor(R.color.white));
        } else {
            holder.roundedImageView.setBorderColor(context.getResources( ).getColor(R.color.tab_color));
            holder.textView.setTextColor(context.getResources( ).getColor(R.color.black));
        }

    }

    @Override
    public int getItemCount() {
        return num;
    }

    /**
     * Holds the tap target, thumbnail and label found in the item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mLaout;
        RoundedImageView roundedImageView;
        TextView textView;

        public ViewHolder(View view) {
            super(view);

            mLaout = view.findViewById(R.id.home_laout);
            roundedImageView = view.findViewById(R.id.machine_img);
            textView = view.findViewById(R.id.machine_tev);
        }
    }
}
