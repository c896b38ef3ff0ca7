/*
 * Serves four tabs from one class, chosen by the title argument: comments, related videos,
 * previews and replays. initData sends the matching presenter request. The answer arrives in
 * showSuccess, showListSuccess or relevantVideoSuccess, each of which stores the bean and, for a
 * non-empty list, sets a new adapter on the same RecyclerView. The comment tab also shows an input
 * area whose send button posts the text through pushComment. Row clicks from the video adapters
 * are passed on to the host activity through ReleaseContent.
 */
package com.vallevan.freeplayer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.CommentAdapter;
import com.vallevan.freeplayer.adapter.ReleVantAdapter;
import com.vallevan.freeplayer.adapter.VideoListAdapter;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.base.BaseFragment;
import com.vallevan.freeplayer.bean.WatchChatBean;
import com.vallevan.freeplayer.bean.WatchMatchVideoListBean;
import com.vallevan.freeplayer.databinding.FragmentCommentBinding;
import com.vallevan.freeplayer.presenter.matchchat.IWatchChat;
import com.vallevan.freeplayer.presenter.matchchat.WatchChatPresenter;
import com.vallevan.freeplayer.view.SpaceItemDecoration;

public class CommentFragment extends BaseFragment<WatchChatPresenter> implements IWatchChat, View.OnClickListener, OnRecycleClickLitener {
    private static final String TAG = "CommentFragment";
    FragmentCommentBinding binding;
    /**
     * Latest comment response; setData builds the comment adapter from its info list.
     */
    private WatchChatBean chatBean;
    /**
     * Read from the arguments in onCreateView and used for every request this fragment makes.
     */
    private String title, mathid, matchvideoid;
    /**
     * Shared by showListSuccess and relevantVideoSuccess; each response replaces the previous one.
     */
    private WatchMatchVideoListBean listBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Needs arguments, as the three-argument constructor sets them; with none, getArguments()
        // returns null and this line throws.
        this.title = getArguments().getString("title");
        this.mathid = getArguments().getString("mathid");
        this.matchvideoid = getArguments().getString("matchvideoid");
        return (binding = DataBindingUtil.inflate(inflater, R.layout.fragment_comment, container, false)).getRoot();
    }

    public CommentFragment() {
    }

    /**
     * mathid and matchvideoid are used as given by the caller. The comment tab needs both; the
     * other tabs use only mathid. The values go in the arguments, which the system keeps when it
     * makes the fragment anew.
     */
    public CommentFragment(String title, String mathid, String matchvideoid) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("mathid", mathid);
        args.putString("matchvideoid", matchvideoid);
        setArguments(args);
    }

    @Override
    protected WatchChatPresenter createPresenter() {
        return new WatchChatPresenter(this);
    }

    @Override
    protected void initView() {
        // Gives the layout's data-binding click handlers this fragment, so the send button reaches
        // onClick.
        binding.setClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        binding.recycleList.setLayoutManager(manager);
        //回看收拾
        if ("回看".equals(title)) {
            binding.recycleList.addItemDecoration(new SpaceItemDecoration(0));
        }
        if ("预告".equals(title)) {
            binding.recycleList.addItemDecoration(new SpaceItemDecoration(0));
        }
    }

    @Override
    protected void initData() {
        // A switch on a null String throws NullPointerException, so title must be set. A title
        // matching no case sends no request and leaves the list empty.
        switch (title) {
            case "评论":
                // The list stays hidden until comments arrive; setData makes it visible again.
                binding.recycleList.setVisibility(View.GONE);
                presenter.watchChatInfo(mathid, matchvideoid);
                binding.laoutDiscuss.setVisibility(View.VISIBLE);
                break;
            case "相关视频":
                presenter.relevantVideoInfo(mathid);
                binding.laoutDiscuss.setVisibility(View.GONE);
                break;
            case "预告":
                // Previews use list code "10004" and replays use "10003", both for the same match
                // id.
                presenter.videoListInfo("10004", mathid);
                binding.laoutDiscuss.setVisibility(View.GONE);
                break;
            case "回看":
                presenter.videoListInfo("10003", mathid);
                binding.laoutDiscuss.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void showSuccess(WatchChatBean watchChatBean, int code) {
        // An empty or null list only shows the empty image, and any adapter set by an earlier
        // response stays in place. Exceptions, such as one from a null data object, are printed
        // and swallowed.
        try {
            this.chatBean = watchChatBean;
            if (chatBean.getData().getInfo() != null && this.chatBean.getData().getInfo().size() > 0) {
                setData();
                binding.emptyImg.setVisibility(View.GONE);
            } else {
                binding.emptyImg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showListSuccess(WatchMatchVideoListBean watchChatListBean, int code) {
        try {
            this.listBean = watchChatListBean;
            if (listBean.getData().getInfo() != null && this.listBean.getData().getInfo().size() > 0) {
                showVideoListData();
                binding.emptyImg.setVisibility(View.GONE);
            } else {
                binding.emptyImg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void relevantVideoSuccess(WatchMatchVideoListBean watchChatListBean, int code) {
        try {
            this.listBean = watchChatListBean;
            if (listBean.getData().getInfo() != null && this.listBean.getData().getInfo().size() > 0) {
                setRelevantData();
                binding.emptyImg.setVisibility(View.GONE);
            } else {
                binding.emptyImg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailed(String s) {
        Log.e(TAG, "showFailed: " + s);
    }

    private void setData() {
        binding.recycleList.setVisibility(View.VISIBLE);
        CommentAdapter adapter = new CommentAdapter(getActivity(), chatBean.getData().getInfo());
        binding.recycleList.setAdapter(adapter);
    }

    /**
     * 设置回看列表
     */
    private void showVideoListData() {
        // Replaces the linear manager from initView with a two-column grid, so preview and replay
        // results show as a grid.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        binding.recycleList.setLayoutManager(manager);
        VideoListAdapter adapter = new VideoListAdapter(getActivity(), listBean.getData().getInfo());
        binding.recycleList.setAdapter(adapter);
        adapter.setOnRecycleClickLitener(this);
    }

    /**
     * 设置相关视频
     */
    private void setRelevantData() {
        // Related videos keep the single-column linear manager set in initView.
        ReleVantAdapter adapter = new ReleVantAdapter(getActivity(), listBean.getData().getInfo());
        binding.recycleList.setAdapter(adapter);
        adapter.setOnRecycleClickLitener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_comment_bt:
                // TextUtils.isEmpty only checks for null or zero length, so text made of spaces is
                // still sent.
                if (TextUtils.isEmpty(binding.dialogCommentEt.getText().toString())) {
                    return;
                } else {
                    ToastUtils.show(binding.dialogCommentEt.getText().toString());
                    // The comment is posted with matchvideoid first and mathid second. The field
                    // is cleared right after the request is made, not when the presenter answers.
                    presenter.pushComment(matchvideoid, mathid, binding.dialogCommentEt.getText().toString());
                    binding.dialogCommentEt.setText("");
                }
                break;
        }
    }

    /**
     * 刷新视频详情和弹幕展示
     */
    @Override
    public void onItemClickLitener(View view, int i, String matchId, String type, String matchName) {
        // The host activity gets matchId and type only if it implements ReleaseContent; otherwise the
        // click is ignored. The positions match setRelease(matchId, type), so the adapter
        // is expected to pass those values in that order.
        if (getActivity() instanceof ReleaseContent) {
            ((ReleaseContent) getActivity()).setRelease(matchId,type);
        }
    }

    /**
     * Host activities implement this to receive the match id and type of a clicked video row;
     * other hosts get nothing.
     */
    public interface ReleaseContent {
        void setRelease(String matchId,String type);
    }
}
