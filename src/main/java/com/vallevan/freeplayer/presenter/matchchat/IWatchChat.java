/*
 * Callback contract for WatchChatPresenter: chat data, the match video list and related videos
 * each have their own success method, sharing one failure method.
 */
package com.vallevan.freeplayer.presenter.matchchat;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.WatchChatBean;
import com.vallevan.freeplayer.bean.WatchMatchVideoListBean;

public interface IWatchChat extends BaseView {
    void showSuccess(WatchChatBean bean,int code);
    void showFailed(String msg);
    void showListSuccess(WatchMatchVideoListBean bean,int code);
    void relevantVideoSuccess(WatchMatchVideoListBean bean,int code);
}
