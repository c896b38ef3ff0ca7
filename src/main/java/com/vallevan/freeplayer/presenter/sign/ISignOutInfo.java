/*
 * Callbacks for a sign-out screen: a user info result with its code, or failure text.
 */
package com.vallevan.freeplayer.presenter.sign;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.UserInfoBean;

public interface ISignOutInfo extends BaseView {
    void showSuccess(UserInfoBean bean,int code);
    void showFailed(String msg);
}
