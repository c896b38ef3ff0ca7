/*
 * Shows a two-column grid of matches for one category, in hot or preview mode as set by mTypes.
 * initData sends the request for that mode. showSuccess keeps the response in manyBean and sets a
 * new adapter over its info list. A tapped match opens VideoDetailActivity, with the match name
 * read back from manyBean at the tapped position.
 */
package com.vallevan.freeplayer.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.HotMatchManyAdapter;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.base.BaseFragment;
import com.vallevan.freeplayer.bean.HotMatchManyBean;
import com.vallevan.freeplayer.databinding.FragmentHotMatchBinding;
import com.vallevan.freeplayer.presenter.hotmatchmany.HotMatchManyPresenter;
import com.vallevan.freeplayer.presenter.hotmatchmany.IHotMatchMany;
import com.vallevan.freeplayer.ui.VideoDetailActivity;
import com.vallevan.freeplayer.view.SpaceItemDecoration;
import com.vallevan.freeplayer.xutils.ConstantsUtil;

public class HotMatchFragment extends BaseFragment<HotMatchManyPresenter> implements OnRecycleClickLitener, IHotMatchMany {
    private static final String TAG = "HotMatchFragment";
    FragmentHotMatchBinding binding;
    private String matchCategoryId;
    /**
     * Latest response; onItemClickLitener reads match names from its info list by position.
     */
    private HotMatchManyBean manyBean;
    private int mTypes;

    public HotMatchFragment() {
    }

    /** The values go in the arguments, which the system keeps when it makes the fragment anew. */
    public HotMatchFragment(int mtypes, String matchCategoryId) {
        Bundle args = new Bundle();
        args.putInt("mTypes", mtypes);
        args.putString("matchCategoryId", matchCategoryId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Needs arguments, as the two-argument constructor sets them; getInt returns 0 when the
        // mTypes key is missing.
        this.matchCategoryId = getArguments().getString("matchCategoryId");
        this.mTypes = getArguments().getInt("mTypes");
        return (binding = DataBindingUtil.inflate(inflater, R.layout.fragment_hot_match, container, false)).getRoot();
    }

    @Override
    protected HotMatchManyPresenter createPresenter() {
        return new HotMatchManyPresenter(this);
    }

    @Override
    protected void initView() {
        // The decoration and grid manager are set once here; each response only swaps the adapter.
        binding.recycleList.addItemDecoration(new SpaceItemDecoration(0));
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        binding.recycleList.setLayoutManager(manager);
    }

    @Override
    protected void initData() {
        // Any mTypes other than HOT_MATCH or PREVIEW_MATCH sends no request, and the grid stays
        // empty.
        switch (mTypes) {
            case ConstantsUtil.HOT_MATCH:
                presenter.hotMatchManyInfo(matchCategoryId);
                break;
            case ConstantsUtil.PREVIEW_MATCH:
                presenter.HeraldMatchMany(matchCategoryId);
                break;
        }
    }

    @Override
    public void onItemClickLitener(View view, int i, String matchId, String type, String name) {
        // The name argument is not used. The title comes from manyBean's entry i, which lines up
        // with the adapter because setData hands it that same info list.
        VideoDetailActivity.start(getActivity(), matchId, type,
                manyBean.getData().getInfo().get(i).getMatchName());
    }

    @Override
    public void showSuccess(HotMatchManyBean hotMatchManyBean, int code) {
        // An exception here, such as one from a null data object, is only printed and leaves the
        // views as they were.
        try {
            this.manyBean = hotMatchManyBean;
            if (manyBean.getData().getInfo() != null && manyBean.getData().getInfo().size() > 0) {
                setData();
                binding.recycleList.setVisibility(View.VISIBLE);
                binding.emptyImg.setVisibility(View.GONE);
            } else {
                // An empty or null list hides the grid and shows the empty image instead.
                binding.recycleList.setVisibility(View.GONE);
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
        HotMatchManyAdapter adapter = new HotMatchManyAdapter(getActivity(), manyBean.getData().getInfo());
        binding.recycleList.setAdapter(adapter);
        adapter.setOnRecycleClickLitener(this);
    }
}
