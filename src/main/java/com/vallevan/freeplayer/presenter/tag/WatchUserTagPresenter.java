/*
 * Manages the user's watch tags: one call fetches the list, and three calls add, rename or delete
 * a tag. After each successful change, the server message is shown as a toast and watchUserTagInfo
 * is called again. The view is therefore refreshed through showSuccess rather than updated
 * locally. Change failures are only shown as toasts, while a failed fetch goes to showFailed.
 */
package com.vallevan.freeplayer.presenter.tag;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.DelCollectTagBean;
import com.vallevan.freeplayer.bean.EditUserBean;
import com.vallevan.freeplayer.bean.WatchUserTagBean;
import com.vallevan.freeplayer.bean.editWatchUserTagBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

public class WatchUserTagPresenter extends BasePresenter<ITag> {
    public WatchUserTagPresenter(ITag view) {
        super(view);
    }

    public void watchUserTagInfo() {
        // Only this fetch passes true to BaseObserver, while the three change calls pass false.
        addDisposable(apiServer.watchUserTag(ConfigProvider.getConfigUrl("watchUserTag"), SpUtil.getString("cookies")), new BaseObserver<WatchUserTagBean>(baseView, true) {
            @Override
            public void onSuccess(WatchUserTagBean bean) {
                baseView.showSuccess(bean,bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }
    public void addwatchUserTag(String name) {
        // The tag name is sent as given; empty or duplicate names are not checked here.
        addDisposable(apiServer.addwatchUserTag(ConfigProvider.getConfigUrl("addwatchUserTag"), SpUtil.getString("cookies"),name), new BaseObserver<EditUserBean>(baseView, false) {
            @Override
            public void onSuccess(EditUserBean bean) {
               ToastUtils.show(bean.getMsg());
                // The refetch is a second request, which can fail on its own and would then reach
                // showFailed instead of a toast.
                watchUserTagInfo();
            }

            // Failure is shown to the user, as for edit and delete.
            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        });
    }


    /**
     * 编辑订阅标签
     */
    public void editWatchUserTag(String name,String id) {
        // The name comes before the id in both this method and the API call, and the URL is the
        // one configured under editCollectTag.
        addDisposable(apiServer.editWatchUserTag(ConfigProvider.getConfigUrl("editCollectTag"), SpUtil.getString("cookies"),name,id), new BaseObserver<editWatchUserTagBean>(baseView, false) {
            @Override
            public void onSuccess(editWatchUserTagBean bean) {
                ToastUtils.show(bean.getMsg());
                watchUserTagInfo();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        });
    }
    /**
     * 删除订阅标签
     */
    public void DelCollectTag(String id) {
        // Deletes by id alone against the URL configured under delCollectTag, then refetches the
        // list on success.
        addDisposable(apiServer.DelCollectTag(ConfigProvider.getConfigUrl("delCollectTag"), SpUtil.getString("cookies"),id), new BaseObserver<DelCollectTagBean>(baseView, false) {
            @Override
            public void onSuccess(DelCollectTagBean bean) {
                ToastUtils.show(bean.getMsg());
                watchUserTagInfo();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

}
