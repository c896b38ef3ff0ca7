/*
 * View contract for password reset: success receives only the bean, without a code.
 */
package com.vallevan.freeplayer.presenter.forget;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.ForGetBean;

public interface IForGet extends BaseView {

    void showSuccess(ForGetBean result);

    void showFailed(String error);
}
