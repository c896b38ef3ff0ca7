/*
 * Callback contract for HotMatchManyPresenter: a result bean with its code, or a failure message.
 */
package com.vallevan.freeplayer.presenter.hotmatchmany;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.HotMatchManyBean;

public interface IHotMatchMany extends BaseView {
    void showSuccess(HotMatchManyBean bean, int code);

    void showFailed(String msg);
}
