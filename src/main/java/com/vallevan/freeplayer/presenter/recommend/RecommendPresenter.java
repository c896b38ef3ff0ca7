/*
 * Issues three independent requests, keyed in ConfigProvider as isRecommendVideo, assumeYouLike
 * and excitingMoments, each with the stored "cookies" string, and reports to one IRecommend view.
 * The first two both decode a RecommendBean and call the same showSuccess overload with its code,
 * so the view sees no difference between them. The third delivers an ExcitingMomentsBean to the
 * overload without a code, and every failure goes to showFailed.
 */
package com.vallevan.freeplayer.presenter.recommend;

import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.ExcitingMomentsBean;
import com.vallevan.freeplayer.bean.RecommendBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

public class RecommendPresenter extends BasePresenter<IRecommend> {
    public RecommendPresenter(IRecommend mView) {
        super(mView);
    }

    public void recommendInfo() {
        addDisposable(apiServer.recommend(ConfigProvider.getConfigUrl("isRecommendVideo"), SpUtil.getString("cookies")), new BaseObserver<RecommendBean>(baseView, false) {
            @Override
            public void onSuccess(RecommendBean bean) {
                // Any exception from bean.getCode() or the view's showSuccess is caught and
                // printed here, so it does not leave onSuccess; the other two handlers have no
                // such guard.
                try {
                    baseView.showSuccess(bean, bean.getCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }

    public void assumeYouLikeInfo() {
        addDisposable(apiServer.assumeYouLike(ConfigProvider.getConfigUrl("assumeYouLike"), SpUtil.getString("cookies")), new BaseObserver<RecommendBean>(baseView, false) {
            @Override
            public void onSuccess(RecommendBean bean) {
                baseView.showSuccess(bean, bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }

    public void excitingMoments() {
        addDisposable(apiServer.excitingMoments(ConfigProvider.getConfigUrl("excitingMoments"), SpUtil.getString("cookies")), new BaseObserver<ExcitingMomentsBean>(baseView, false) {
            @Override
            public void onSuccess(ExcitingMomentsBean bean) {
                baseView.showSuccess(bean);
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }

}
