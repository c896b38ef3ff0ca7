/*
 * Callbacks for subscription screens: subscription and watch record results with their codes, an
 * appointment result, or failure text.
 */
package com.vallevan.freeplayer.presenter.subcribe;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.PlayBean;
import com.vallevan.freeplayer.bean.RecordBean;
import com.vallevan.freeplayer.bean.SubcribeBean;

public interface ISubcribe extends BaseView {
    void showSuccess(SubcribeBean bean,int code);
    void showSuccess(PlayBean bean);
    void showSuccess(RecordBean bean, int code);
    void showFailed(String msg);
}
