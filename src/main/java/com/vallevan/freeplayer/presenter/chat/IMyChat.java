/*
 * View contract receiving the chat list bean with its code, or error text.
 */
package com.vallevan.freeplayer.presenter.chat;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.MyChatBean;

public interface IMyChat extends BaseView {

    void showSuccess(MyChatBean result,int code);

    void showFailed(String error);
}
