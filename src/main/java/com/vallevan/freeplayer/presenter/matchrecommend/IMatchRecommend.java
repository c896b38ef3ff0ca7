/*
 * Callback contract for MatchRecommendPresenter: a recommendation bean with its code, or a failure
 * message.
 */
package com.vallevan.freeplayer.presenter.matchrecommend;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.MatchRecommendBean;

public interface IMatchRecommend extends BaseView {
    void showSuccess(MatchRecommendBean bean, int code);

    void showFailed(String msg);
}
