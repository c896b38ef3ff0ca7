/*
 * Callbacks a search screen implements to receive a match search result or failure text.
 */
package com.vallevan.freeplayer.presenter.search;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.MatchSearchListBean;

public interface ISearch extends BaseView {
    void showSuccess(MatchSearchListBean bean, int code);
    void showFailed(String msg);
}
