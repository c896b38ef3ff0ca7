/*
 * View callbacks that LoginPresenter uses to report the result of a login request.
 */
package com.vallevan.freeplayer.ui.Login;

import com.vallevan.freeplayer.base.BaseView;

public interface ILoginView extends BaseView {

    void showLoginSuccess();

    void showLoginFailed(String msg);
}
