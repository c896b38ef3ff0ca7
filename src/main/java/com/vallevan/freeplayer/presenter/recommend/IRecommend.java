/*
 * Callback contract for RecommendPresenter: recommendation beans with a code, highlight beans
 * without one, and a shared failure message.
 */
package com.vallevan.freeplayer.presenter.recommend;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.ExcitingMomentsBean;
import com.vallevan.freeplayer.bean.RecommendBean;

public interface IRecommend extends BaseView {
    void showSuccess(RecommendBean bean, int code);
    void showSuccess(ExcitingMomentsBean bean);
    void showFailed(String msg);
}
