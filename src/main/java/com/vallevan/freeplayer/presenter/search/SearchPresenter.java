/*
 * Sends a match search by name and passes the reply to the bound ISearch view. The request carries
 * the URL configured under the matchSearchList key, the stored cookies value and the name as
 * given. On success the view gets the bean together with the bean's own code. On error it gets
 * only the message string.
 */
package com.vallevan.freeplayer.presenter.search;

import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.MatchSearchListBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

public class SearchPresenter extends BasePresenter<ISearch> {
    public SearchPresenter(ISearch view) {
        super(view);
    }

    public void searchInfo(String name) {
        addDisposable(apiServer.matchSearchList(ConfigProvider.getConfigUrl("matchSearchList"), SpUtil.getString("cookies"), name), new BaseObserver<MatchSearchListBean>(baseView, true) {
            @Override
            public void onSuccess(MatchSearchListBean bean) {
                baseView.showSuccess(bean, bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }
}
