/*
 * Lists the current user's comments and deletes one when its row is clicked. initView inflates the
 * layout, titles the header and adds 20 pixels of space under each row. initData calls
 * MyChatPresenter.myChatInfo with no arguments. The result comes back through showSuccess, which
 * binds a CommentMeAdapter or shows the empty image. That adapter reports clicks to
 * onItemClickLitener, which passes only the comment id to presenter.delChat.
 */
package com.vallevan.freeplayer.ui.comment;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.CommentMeAdapter;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.bean.MyChatBean;
import com.vallevan.freeplayer.databinding.ActivityCommentBinding;
import com.vallevan.freeplayer.presenter.chat.IMyChat;
import com.vallevan.freeplayer.presenter.chat.MyChatPresenter;
import com.vallevan.freeplayer.xutils.Header;

public class CommentActivity extends BaseActivity<MyChatPresenter> implements IMyChat, OnRecycleClickLitener {

    private static final String TAG = "CommentActivity";
    ActivityCommentBinding binding;
    /**
     * Holds the latest response so setData can read its info list. It is replaced on each
     * showSuccess.
     */
    private MyChatBean myChatBean;

    @Override
    protected MyChatPresenter createPresenter() {
        return new MyChatPresenter(this);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_comment);
        ImmersionBar.with(this).statusBarView(binding.statusBarView).init();
        header = new Header(this, "default");
        header.setTitle("我的评论");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recycleList.setLayoutManager(layoutManager);
        // The super call first sets the offsets to zero, and then only the bottom is set. Every
        // row gets 20 pixels below it and no other margin.
        final RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 20;
            }
        };
        binding.recycleList.addItemDecoration(decoration);
    }


    @Override
    protected void initData() {
        // This request runs unconditionally, unlike screens that need an intent extra first.
        presenter.myChatInfo();
    }

    @Override
    public void showSuccess(MyChatBean data, int code) {
        // A null data or getData() is caught and printed. The screen then stays in its previous
        // state.
        try {
            myChatBean = data;
            // A null or empty info list shows the empty image and clears the list.
            if (myChatBean.getData().getInfo() != null && myChatBean.getData().getInfo().size() > 0){
                setData();
                binding.emptyImg.setVisibility(View.GONE);
            }else {
                // Clearing the adapter drops rows left over from an earlier non-empty load.
                binding.recycleList.setAdapter(null);
                binding.emptyImg.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showFailed(String error) {
        // Errors are only logged, and the list isn't touched.
        Log.e(TAG, "showFailed: " + error);
    }

    private void setData() {
        // The adapter is kept only by the RecyclerView. Each successful load replaces it with a
        // new one built from the current info list.
        CommentMeAdapter adapter = new CommentMeAdapter(this,myChatBean.getData().getInfo());
        adapter.setOnRecycleClickLitener(this);
        binding.recycleList.setAdapter(adapter);

    }

    @Override
    public void onItemClickLitener(View view, int position, String commentId, String tagID, String typeName) {
        // Only commentId is used. The position, tagID and typeName arguments are ignored.
        presenter.delChat(commentId);
    }
}
