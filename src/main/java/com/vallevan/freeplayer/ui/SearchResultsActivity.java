/*
 * Shows match search results for the query passed in the "keycode" extra. initView puts the query
 * in the text field and wires the search action; initData sends the first query to
 * SearchPresenter. Each new search action sends the field's trimmed text again and also passes it
 * to Tool.setSearchList. showSuccess replaces the list or shows the empty image. Tapping a row
 * opens VideoDetailActivity and closes this screen.
 */
package com.vallevan.freeplayer.ui;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.SearchResultsAdapter;
import com.vallevan.freeplayer.adapter.decoration.MarginDecoration;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.bean.MatchSearchListBean;
import com.vallevan.freeplayer.databinding.ActivitResultsBinding;
import com.vallevan.freeplayer.presenter.search.ISearch;
import com.vallevan.freeplayer.presenter.search.SearchPresenter;
import com.vallevan.freeplayer.xutils.ConstantsUtil;
import com.vallevan.freeplayer.xutils.Header;
import com.vallevan.freeplayer.xutils.KeyboardUtils;
import com.vallevan.freeplayer.xutils.Tool;

public class SearchResultsActivity extends BaseActivity<SearchPresenter> implements ISearch, OnRecycleClickLitener, View.OnClickListener {
    private static final String TAG = "SearchResultsActivity";
    ActivitResultsBinding binding;
    private MatchSearchListBean bean;
    private String keycode;

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activit_results);
        ImmersionBar.with(this)
                .statusBarView(binding.statusBarView)
                .init();
        binding.setClickListener(this);
        header = new Header(this, "Default");
        header.setTitle("搜索");
        binding.recycleList.addItemDecoration(new MarginDecoration(this));
        // One span gives a single column, so each result takes a full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        binding.recycleList.setLayoutManager(gridLayoutManager);
        keycode = (String) getIntent().getSerializableExtra("keycode");
        binding.etSearch.setText(keycode);
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setRecommend();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Hides the keyboard, then sends the trimmed field text to the presenter and to
     * Tool.setSearchList; the same text goes to both.
     */
    private void setRecommend() {
        KeyboardUtils.hideSoftkeyboard(this);
        presenter.searchInfo(binding.etSearch.getText().toString().trim());
        Tool.setSearchList(binding.etSearch.getText().toString().trim());
    }

    @Override
    protected void initData() {
        presenter.searchInfo(keycode);
    }

    @Override
    public void showSuccess(MatchSearchListBean bean, int type) {
        // A response of type ConstantsUtil.OVERDUE is dropped before bean is stored, so the
        // current list and bean stay as they are.
        if (ConstantsUtil.OVERDUE == type) {
            return;
        }
        try {
            this.bean = bean;
            // Clears the list and shows the empty image when the list is null or empty. A null data
            // object throws and is only logged, leaving the view unchanged.
            if (bean.getData().getInfo() != null && bean.getData().getInfo().size() > 0) {
                setData();
                binding.emptyImg.setVisibility(View.GONE);
            } else {
                binding.recycleList.setAdapter(null);
                binding.emptyImg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailed(String msg) {
        Log.e(TAG, "showFailed: " + msg);
    }

    /**
     * A new adapter is built on each successful response, replacing the old one along with its
     * click listener; bean must already hold a non-empty info list.
     */
    private void setData() {
        SearchResultsAdapter adapter = new SearchResultsAdapter(this, bean.getData().getInfo());
        binding.recycleList.setAdapter(adapter);
        adapter.setOnRecycleClickLitener(this);

    }


    @Override
    public void onItemClickLitener(View view, int position, String matchId, String type, String matchName) {
        // The title passed on is the match name at the tapped position, taken from the bean held
        // now, not the matchName argument; this screen then closes.
        VideoDetailActivity.start(SearchResultsActivity.this, matchId, type, bean.getData().getInfo().get(position).getMatchName());
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                finish();
                break;
        }
    }
}
