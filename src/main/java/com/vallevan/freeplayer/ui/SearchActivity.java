/*
 * Search entry screen with three routes into SearchResultsActivity: the keyboard search action on
 * the text field, a tap on a hot label, or a tap on a history label. Hot labels come from
 * MatchRecommendPresenter: initData calls recommendInfo, and showSuccess turns the returned match
 * names into labels. History labels are rebuilt by setShowRecord from the comma-separated "record"
 * string in the "searchlist" preferences. That happens in initView, in onResume and after each
 * launch through startIntent.
 */
package com.vallevan.freeplayer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.base.App;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.bean.MatchRecommendBean;
import com.vallevan.freeplayer.databinding.ActivitySearchBinding;
import com.vallevan.freeplayer.presenter.matchrecommend.IMatchRecommend;
import com.vallevan.freeplayer.presenter.matchrecommend.MatchRecommendPresenter;
import com.vallevan.freeplayer.weight.LabelsView;
import com.vallevan.freeplayer.xutils.Header;
import com.vallevan.freeplayer.xutils.KeyboardUtils;
import com.vallevan.freeplayer.xutils.Tool;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity<MatchRecommendPresenter> implements View.OnClickListener, IMatchRecommend {
    ActivitySearchBinding binding;
    private MatchRecommendBean recommendBean;
    private List<String> recordList;

    @Override
    protected MatchRecommendPresenter createPresenter() {
        return new MatchRecommendPresenter(this);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);
        binding.setClickListener(this);
        ImmersionBar.with(this)
                .statusBarView(binding.statusBarView)
                .init();
        header = new Header(this, "Default");
        header.setTitle("搜索");
        // Only the search action is consumed; other editor actions return false so the default
        // handling still runs.
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftkeyboard(SearchActivity.this);
                    // The text is trimmed before it is passed to Tool.setSearchList and to the
                    // next screen. The field is cleared only after both calls.
                    Tool.setSearchList(binding.etSearch.getText().toString().trim());
                    startIntent(binding.etSearch.getText().toString().trim());
                    binding.etSearch.setText(null);
                    return true;
                }
                return false;
            }
        });
        binding.lableHotType.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                startIntent((String) data);
                Tool.setSearchList((String) data);
            }
        });
        recordList = new ArrayList<>();
        setShowRecord();
        binding.lableRecordType.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // The position indexes recordList, the same list the history labels were built
                // from, so label and term match.
                startIntent(recordList.get(position));
            }
        });
    }

    /**
     * Every launch carries the query as the "keycode" extra, which SearchResultsActivity reads.
     * History labels are then refreshed.
     */
    private void startIntent(String keycode) {
        Intent intent = new Intent(SearchActivity.this, SearchResultsActivity.class);
        intent.putExtra("keycode", keycode);
        startActivity(intent);
        setShowRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setShowRecord();
    }

    /**
     * Requires recordList to be created first; initView creates it before the first call.
     */
    private void setShowRecord() {
        SharedPreferences searchlist = App.getInstance().getSharedPreferences("searchlist", Context.MODE_PRIVATE);
        String record = searchlist.getString("record", "");
        // When the stored string is empty, the list and labels keep whatever they last held
        // instead of being cleared.
        if (record != null && record.length() > 0) {
            recordList.clear();
            // For "a,b" the labels become [a, b]; split drops trailing empty pieces, so "a,b,"
            // also gives two labels.
            String[] recordstr = record.split(",");
            for (int i = 0; i < recordstr.length; i++) {
                recordList.add(recordstr[i]);
            }
            binding.lableRecordType.setLabels(recordList);
        }

    }

    @Override
    protected void initData() {
        presenter.recommendInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel_btn:
                finish();
                break;
        }
    }

    @Override
    public void showSuccess(MatchRecommendBean bean, int type) {
        try {
            recommendBean = bean;
            if (recommendBean.getData().getInfo() != null && recommendBean.getData().getInfo().size() > 0) {
                setRecommendData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run only after recommendBean holds a non-empty info list, which showSuccess checks
     * first; labels keep the list's order.
     */
    private void setRecommendData() {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < recommendBean.getData().getInfo().size(); i++) {
            strings.add(recommendBean.getData().getInfo().get(i).getMatchName());
        }
        binding.lableHotType.setLabels(strings);
    }

    @Override
    public void showFailed(String msg) {

    }
}
