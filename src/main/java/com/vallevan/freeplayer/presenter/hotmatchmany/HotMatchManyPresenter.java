/*
 * Fetches two match lists for a category and forwards the results to an IHotMatchMany view. Each
 * method builds a request from a URL looked up in ConfigProvider by key, the string stored under
 * "cookies" and the category id, then hands it with a BaseObserver to addDisposable. Success
 * passes the bean and its code to showSuccess, and failure passes the message to showFailed.
 */
package com.vallevan.freeplayer.presenter.hotmatchmany;

import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.HotMatchManyBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

public class HotMatchManyPresenter extends BasePresenter<IHotMatchMany> {
    public HotMatchManyPresenter(IHotMatchMany mView) {
        super(mView);
    }

    public void hotMatchManyInfo(String matchCategoryId) {
        addDisposable(apiServer.hotMatchMany(ConfigProvider.getConfigUrl("hotMatchMany"), SpUtil.getString("cookies"), matchCategoryId), new BaseObserver<HotMatchManyBean>(baseView, false) {
            @Override
            public void onSuccess(HotMatchManyBean bean) {
                baseView.showSuccess(bean, bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }

    /**
     * Same flow as hotMatchManyInfo with the heraldMatchMany endpoint and config key; both deliver
     * to the same showSuccess, so the view cannot tell from the callback which request answered.
     */
    public void HeraldMatchMany(String matchCategoryId) {
        addDisposable(apiServer.heraldMatchMany(ConfigProvider.getConfigUrl("heraldMatchMany"), SpUtil.getString("cookies"), matchCategoryId), new BaseObserver<HotMatchManyBean>(baseView, false) {
            @Override
            public void onSuccess(HotMatchManyBean bean) {
                baseView.showSuccess(bean, bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }
}
