/*
 * Requests match recommendations from the URL configured under matchRecommend, with the stored
 * "cookies" string, and reports the bean and its code, or the error message, to an IMatchRecommend
 * view.
 */
package com.vallevan.freeplayer.presenter.matchrecommend;

import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.MatchRecommendBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

public class MatchRecommendPresenter extends BasePresenter<IMatchRecommend> {
    public MatchRecommendPresenter(IMatchRecommend mView) {
        super(mView);
    }

    /**
     * Takes no arguments; each call issues a new request through addDisposable.
     */
    public void recommendInfo() {
        addDisposable(apiServer.matchRecommend(ConfigProvider.getConfigUrl("matchRecommend"), SpUtil.getString("cookies")), new BaseObserver<MatchRecommendBean>(baseView, true) {
            @Override
            public void onSuccess(MatchRecommendBean bean) {
                baseView.showSuccess(bean, bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }
}
