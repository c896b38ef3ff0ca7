package com.vallevan.freeplayer.presenter.video;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.VideoBean;
import com.vallevan.freeplayer.bean.WatchUserTagBean;

/**
 * The match video screen: its detail, the bookmark folders to collect into, the collect state.
 */
public interface IVideo extends BaseView {

    /**
     * Both bean overloads receive the reply's own code alongside the bean, as passed by
     * VideoPresenter.
     */
    void showSuccess(VideoBean bean, int code);

    void showSuccess(WatchUserTagBean bean, int code);

    /**
     * "1" when the video was collected, otherwise it was removed from the bookmarks.
     */
    void showSuccess(String code);

    void showFailed(String msg);
}
