/*
 * Reads and changes the user's collections for an ICollect view. watchUserCollectInfo fetches the
 * list for a tagid and passes it to the view. collect sends a collect request and, when it
 * succeeds, shows the server message as a toast and refetches the list for the same tagid. Both
 * requests carry the stored "cookies" string and URLs looked up in ConfigProvider.
 */
package com.vallevan.freeplayer.presenter.collect;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.CollectBean;
import com.vallevan.freeplayer.bean.WatchUserCollectBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

public class WatchUserCollectPresenter extends BasePresenter<ICollect> {

    public WatchUserCollectPresenter(ICollect baseView) {
        super(baseView);
    }

    public void watchUserCollectInfo(String tagid) {
        addDisposable(apiServer.watchUserCollect(ConfigProvider.getConfigUrl("watchUserCollect"), SpUtil.getString("cookies"), tagid), new BaseObserver<WatchUserCollectBean>(baseView, false) {
            @Override
            public void onSuccess(WatchUserCollectBean bean) {
                baseView.showSuccess(bean, bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }

    /**
     * The matchVideoId, tagid and type strings go to the server unchanged.
     */
    public void collect(String matchVideoId, String tagid, String type) {
        addDisposable(apiServer.collect(ConfigProvider.getConfigUrl("collect"),
                SpUtil.getString("cookies"), matchVideoId, tagid, type), new BaseObserver<CollectBean>(baseView, false) {
            @Override
            public void onSuccess(CollectBean bean) {
                ToastUtils.show(bean.getMsg());
                // This reuses the tagid captured from collect's arguments, so the refreshed list
                // matches the one just changed; an error only shows a toast and skips the refresh.
                watchUserCollectInfo(tagid);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

}
