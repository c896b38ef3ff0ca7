/*
 * Places group headers in a RecyclerView without adding them as children. getItemOffsets opens a
 * gap above each group's first row, and onDrawOver paints header views into those gaps and pins
 * one header at the top. Header views are cached per group name, so a name that recurs in separate
 * groups reuses one view. They are measured and laid out by hand against the list's inner width.
 * getHeaderName is called for a row and the one before it, so it must answer for every adapter
 * position.
 */
package com.vallevan.freeplayer.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sticky group headers. Consecutive rows with the same getHeaderName form a group; room is left
 * above the first row of each group for its header view (from OnDecorationHeadDraw), and the
 * header of the group at the top stays pinned there until the next group's header pushes it up.
 */
public abstract class NormalDecoration extends RecyclerView.ItemDecoration {

    public interface OnDecorationHeadDraw {
        View getHeaderView(int pos);
    }

    private OnDecorationHeadDraw headDraw;
    private final Map<String, View> headers = new HashMap<>();

    public abstract String getHeaderName(int pos);

    public void setOnDecorationHeadDraw(OnDecorationHeadDraw headDraw) {
        this.headDraw = headDraw;
        // The cached views came from the previous provider, so they are dropped.
        headers.clear();
    }

    private boolean isGroupStart(int pos) {
        return pos == 0 || !getHeaderName(pos).equals(getHeaderName(pos - 1));
    }

    private View header(RecyclerView parent, int pos) {
        String name = getHeaderName(pos);
        View view = headers.get(name);
        int width = parent.getLayoutManager().getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // A view is measured again only when it is new or the inner width has changed, for example
        // after rotation; otherwise the cached measurement is reused.
        if (view == null || view.getWidth() != width) {
            if (view == null) {
                view = headDraw.getHeaderView(pos);
                headers.put(name, view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The width is exact and the height unbounded, so the header takes its natural height.
            // A negative width, from padding wider than the list, is clamped to 0.
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (headDraw != null && pos != RecyclerView.NO_POSITION && isGroupStart(pos)) {
            outRect.top = header(parent, pos).getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (headDraw == null || parent.getChildCount() == 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        int firstPos = RecyclerView.NO_POSITION;
        int pushTop = Integer.MAX_VALUE;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION) {
                continue;
            }
            if (firstPos == RecyclerView.NO_POSITION) {
                firstPos = pos;
            } else if (isGroupStart(pos)) {
                View header = header(parent, pos);
                int headerTop = child.getTop() - header.getMeasuredHeight();
                pushTop = Math.min(pushTop, headerTop);
                draw(c, header, left, headerTop);
            }
        }
        if (firstPos != RecyclerView.NO_POSITION) {
            View sticky = header(parent, firstPos);
            // Worked example: padding top 0, header height 40, and the next group's first row at
            // top 30 put that row's header at -10. The sticky header then goes to min(0, -10 - 40)
            // = -50, pushed up by the header below it.
            draw(c, sticky, left, Math.min(top, pushTop - sticky.getMeasuredHeight()));
        }
    }

    private void draw(Canvas c, View header, int left, int top) {
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }
}
