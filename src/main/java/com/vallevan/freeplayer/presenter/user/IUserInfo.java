/*
 * Callbacks for a profile screen: user info with its code, an uploaded head image result, or
 * failure text.
 */
package com.vallevan.freeplayer.presenter.user;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.HeadBean;
import com.vallevan.freeplayer.bean.UserInfoBean;

public interface IUserInfo extends BaseView {
    void showSuccess(UserInfoBean bean, int code);
    void showHeadSuccess(HeadBean bean);
    void showFailed(String msg);
}
