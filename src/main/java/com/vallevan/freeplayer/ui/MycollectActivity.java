/*
 * Manages the user's collection folders (tags). Each onResume asks WatchUserTagPresenter for the
 * folder list, and showSuccess rebuilds MycollectAdapter from it or shows the empty image. Row
 * callbacks come back through onItemClickLitener with an action string that routes to a delete
 * dialog, an edit dialog, or MyCollectListActivity. The dialogs' confirm callbacks call the
 * presenter's add, edit and delete methods. The header-right button toggles the static
 * ConstantsUtil.isEdit flag, which is shared state, and redraws the adapter after each toggle.
 */
package com.vallevan.freeplayer.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.MycollectAdapter;
import com.vallevan.freeplayer.adapter.decoration.MarginDecoration;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.bean.WatchUserTagBean;
import com.vallevan.freeplayer.databinding.ActivityCollectBinding;
import com.vallevan.freeplayer.presenter.tag.ITag;
import com.vallevan.freeplayer.presenter.tag.WatchUserTagPresenter;
import com.vallevan.freeplayer.ui.collect.MyCollectListActivity;
import com.vallevan.freeplayer.xutils.BookmarksDialog;
import com.vallevan.freeplayer.xutils.ConstantsUtil;
import com.vallevan.freeplayer.xutils.DeleteDialog;
import com.vallevan.freeplayer.xutils.EditDialog;

/**
 * 功能描述：我的收藏
 */
public class MycollectActivity extends BaseActivity<WatchUserTagPresenter> implements OnRecycleClickLitener, ITag {

    private static final String TAG = "MycollectActivity";


    ActivityCollectBinding binding;


    private WatchUserTagBean tagBean;
    private MycollectAdapter adapter;


    @Override
    protected void initData() {
    }

    @Override
    protected WatchUserTagPresenter createPresenter() {
        return new WatchUserTagPresenter(this);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_collect);
        ImmersionBar.with(this).statusBarView(binding.statusBarView).init();
        binding.recycleList.addItemDecoration(new MarginDecoration(this));
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycleList.setLayoutManager(llm);
        binding.btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // Reset on entry, so the screen always opens in non-edit mode whatever another screen left
        // in this static flag.
        ConstantsUtil.isEdit = false;
        binding.headerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text and ConstantsUtil.isEdit are switched together, so the text
                // always reflects the current mode.
                if (binding.headerRight.getText().equals("管理")){
                    binding.headerRight.setText("完成");
                    ConstantsUtil.isEdit = true;
                }else {
                    binding.headerRight.setText("管理");
                    ConstantsUtil.isEdit = false;
                }

                // adapter stays null until the first successful load, so a toggle before that only
                // changes the text and flag.
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from MyCollectListActivity, so the
        // folders are refetched each time.
        presenter.watchUserTagInfo();
    }

    @Override
    public void onItemClickLitener(View view, int position,String id,String name,String action) {

        // The constant-first equals tolerates a null action; any value other than the two checked
        // ones, null included, opens the folder's list.
        if ("删除".equals(action)){
            showDeleteDialog(id);

        }else if("编辑".equals(action)){
            showEditDialog(name,id);
        }else {
            //跳转所有收藏列表(收藏夹列表)
            Intent intent = new Intent(this,MyCollectListActivity.class);
            // MyCollectListActivity receives the folder id as "tagid" and its name as "title".
            intent.putExtra("tagid",id);
            intent.putExtra("title",name);
            startActivity(intent);
        }

    }

    @Override
    public void showSuccess(WatchUserTagBean tagBean,int type) {
        try {

            this.tagBean = tagBean;
            // For a null or empty list the previous adapter, if any, is left attached, and the
            // RecyclerView is just hidden behind the empty image.
            if (tagBean.getData().getInfo() != null && this.tagBean.getData().getInfo().size()>0){
                setData();
                binding.emptyImg.setVisibility(View.GONE);
                binding.recycleList.setVisibility(View.VISIBLE);
            }else {
                binding.emptyImg.setVisibility(View.VISIBLE);
                binding.recycleList.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void showFailed(String failMessage) {
        Log.e(TAG, "showFailed: " +failMessage );
    }

    private void setData() {

        // Each successful load builds a new adapter, so the click listener must be attached again
        // to every new instance.
        adapter = new  MycollectAdapter(this, tagBean.getData().getInfo());
        binding.recycleList.setAdapter(adapter);
        adapter.setOnRecycleClickLitener(this);
    }

    private void showDialog() {
          BookmarksDialog customDialog = new BookmarksDialog(this);
          customDialog.setClickListener(new BookmarksDialog.ClickListener() {
              @Override
              public void determine(String input) {
                 // The text typed into the dialog goes to the presenter unchanged.
                 presenter.addwatchUserTag(input);
              }
          });

          customDialog.show();
    }
    private void showEditDialog(String name, String id) {

        EditDialog customDialog = new EditDialog(this,name);
        customDialog.setClickListener(new EditDialog.ClickListener() {
            @Override
            public void determine(String input) {
                // The folder id captured from the clicked row is sent with the new name.
                presenter.editWatchUserTag(input,id);
            }
        });

        customDialog.show();
    }
    private void showDeleteDialog(String id) {

        DeleteDialog customDialog = new DeleteDialog(this);
        customDialog.setClickListener(new DeleteDialog.ClickListener() {
            @Override
            public void determine() {
                // Runs only when the user confirms in the dialog, using the id captured from the
                // clicked row.
                presenter.DelCollectTag(id);
            }
        });

        customDialog.show();
    }

}
