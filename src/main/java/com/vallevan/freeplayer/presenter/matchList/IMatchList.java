/*
 * Callback contract for MatchPresenter: the PlayBean overload answers makeAppointment, and the
 * code-carrying overload answers matchListInfo.
 */
package com.vallevan.freeplayer.presenter.matchList;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.MatchListBean;
import com.vallevan.freeplayer.bean.PlayBean;

public interface IMatchList extends BaseView {
    void showSuccess(PlayBean bean);

    void showFailed(String msg);

    void showSuccess(MatchListBean bean, int code);
}
