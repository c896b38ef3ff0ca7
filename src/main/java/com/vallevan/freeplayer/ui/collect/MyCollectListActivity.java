/*
 * Shows the signed-in user's collected items for one tag and lets them open or act on an item.
 * initView reads the "tagid" and "title" extras and sets up the header, status bar and list.
 * initData sends the tag id to WatchUserCollectPresenter. The presenter answers through
 * showSuccess or showFailed, and showSuccess either binds a new CollectAdapter or shows the empty
 * image. Item clicks from that adapter come back to onItemClickLitener, which either calls
 * presenter.collect or starts VideoDetailActivity.
 */
package com.vallevan.freeplayer.ui.collect;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.CollectAdapter;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.adapter.decoration.RecycleDecoration;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.bean.WatchUserCollectBean;
import com.vallevan.freeplayer.databinding.ActivityCollectListBinding;
import com.vallevan.freeplayer.presenter.collect.ICollect;
import com.vallevan.freeplayer.presenter.collect.WatchUserCollectPresenter;
import com.vallevan.freeplayer.ui.VideoDetailActivity;
import com.vallevan.freeplayer.xutils.Header;

public class MyCollectListActivity extends BaseActivity<WatchUserCollectPresenter> implements OnRecycleClickLitener, ICollect {
    private static final String TAG = "MyCollectListActivity";
    /**
     * Created in initView. showSuccess and setData then use its statusBarView, rvCollectList and
     * emptyImg fields, so those calls need initView to have run first.
     */
    ActivityCollectListBinding collectListBinding;
    private CollectAdapter adapter;
    private WatchUserCollectBean collectBean;
    private String tagID;
    private String title;
    /**
     * Set only on the collect branch of onItemClickLitener to the clicked position. Nothing else
     * in this class reads it.
     */
    private int position;

    @Override
    protected WatchUserCollectPresenter createPresenter() {
        return new WatchUserCollectPresenter(this);
    }

    @Override
    protected void initView() {
        collectListBinding = DataBindingUtil.setContentView(this, R.layout.activity_collect_list);
        header = new Header(this, "default");
        // getSerializableExtra returns null for a missing extra, and the cast to String lets null
        // through. A missing "tagid" therefore makes initData skip the request, and the list stays
        // unbound.
        tagID = (String) getIntent().getSerializableExtra("tagid");
        title = (String) getIntent().getSerializableExtra("title");
        header.setTitle(title);
        ImmersionBar.with(this).statusBarView(collectListBinding.statusBarView).init();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        RecycleDecoration decoration = new RecycleDecoration(this);
        collectListBinding.rvCollectList.setLayoutManager(manager);
        collectListBinding.rvCollectList.addItemDecoration(decoration);
    }

    @Override
    protected void initData() {
        // TextUtils.isEmpty treats both null and "" as empty, so no request is sent without a tag
        // id.
        if (!TextUtils.isEmpty(tagID)){
            presenter.watchUserCollectInfo(tagID);
        }
    }

    @Override
    public void onItemClickLitener(View view, int position, String id, String type, String matchName) {
        // Position -1 is the signal to open the detail screen. Any other position passes id, the
        // current tagID and type to presenter.collect and remembers the position.
        if (position!= -1){
            presenter.collect(id,tagID,type);
            this.position = position;
        }else {
            VideoDetailActivity.start(this,id,type,matchName);
        }
    }

    @Override
    public void showSuccess(WatchUserCollectBean data, int code) {
        // A null data or getData() throws NullPointerException inside this block. The exception is
        // printed and swallowed, so the list and empty image stay as they were.
        try {
            collectBean = data;
            // The list is bound only when the info list is non-null and non-empty. Otherwise the
            // list is cleared and the empty image is shown.
            if (collectBean.getData().getInfo() != null && collectBean.getData().getInfo().size() > 0){
                setData();
                collectListBinding.emptyImg.setVisibility(View.GONE);
            }else {
                // Setting a null adapter removes rows from an earlier successful load, so an
                // emptied collection doesn't keep showing stale items.
                collectListBinding.rvCollectList.setAdapter(null);
                collectListBinding.emptyImg.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showFailed(String error) {
        // Failures are only logged. The list and empty image keep their previous state.
        Log.e(TAG, "showFailed: " + error);
    }

    private void setData() {
        // Builds a new adapter on every successful load from the current info list. Registering
        // this activity as its click listener routes row clicks back to onItemClickLitener.
        adapter = new CollectAdapter(this, collectBean.getData().getInfo());
        adapter.setOnRecycleClickLitener(this);
        collectListBinding.rvCollectList.setAdapter(adapter);
    }
}
