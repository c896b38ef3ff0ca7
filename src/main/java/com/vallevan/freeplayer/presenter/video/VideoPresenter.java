/*
 * Sends the video screen's server requests and reports the results to its IVideo view. Each call
 * gets its endpoint from ConfigProvider.getConfigUrl, attaches the string stored under "cookies"
 * in SpUtil, and registers the request with addDisposable. videoInfo and watchUserTagInfo pass
 * true to BaseObserver, and the other three pass false. Errors from the collect and folder
 * creation calls are toasted and do not reach showFailed.
 */
package com.vallevan.freeplayer.presenter.video;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.CollectBean;
import com.vallevan.freeplayer.bean.EditUserBean;
import com.vallevan.freeplayer.bean.PushCommentBean;
import com.vallevan.freeplayer.bean.VideoBean;
import com.vallevan.freeplayer.bean.WatchUserTagBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

/**
 * The view given to the constructor goes to BasePresenter. Every method here uses baseView and
 * apiServer from that base class.
 */
public class VideoPresenter extends BasePresenter<IVideo> {

    public VideoPresenter(IVideo baseView) {
        super(baseView);
    }

    /**
     * The match's videos and perspectives.
     */
    public void videoInfo(String matchId) {
        // The bean is passed along with its own code unchanged, so the view gets both the data and
        // the server's status code.
        addDisposable(apiServer.watchMatchVideo(ConfigProvider.getConfigUrl("watchMatchVideo"), SpUtil.getString("cookies"), matchId), new BaseObserver<VideoBean>(baseView, true) {
            @Override
            public void onSuccess(VideoBean bean) {
                baseView.showSuccess(bean, bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }

    /**
     * Adds the video to the watch history; nothing is shown.
     */
    public void addRecord(String matchId, String matchVideoId) {
        // The reply is not read on success, so the view hears about this call only if it fails.
        addDisposable(apiServer.addRecord(ConfigProvider.getConfigUrl("addRecord"), SpUtil.getString("cookies"), matchId, matchVideoId), new BaseObserver<PushCommentBean>(baseView, false) {
            @Override
            public void onSuccess(PushCommentBean bean) {
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }

    /**
     * type "1" collects the video into the tag, "2" removes it; the view gets the type back.
     */
    public void collect(String matchVideoId, String tagId, String type) {
        // Both ids and the type string go to the server as given. The view learns of success only
        // through showSuccess(type), never through the bean.
        addDisposable(apiServer.collect(ConfigProvider.getConfigUrl("collect"), SpUtil.getString("cookies"), matchVideoId, tagId, type), new BaseObserver<CollectBean>(baseView, false) {
            @Override
            public void onSuccess(CollectBean bean) {
                // The server's message is toasted first. Then the view gets back the same type
                // string that was sent, for example "1" after a collect.
                ToastUtils.show(bean.getMsg());
                baseView.showSuccess(type);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * The user's bookmark folders, to pick one to collect into.
     */
    public void watchUserTagInfo() {
        // The folder list and its code go to the view. Errors go to showFailed, as in videoInfo.
        addDisposable(apiServer.watchUserTag(ConfigProvider.getConfigUrl("watchUserTag"), SpUtil.getString("cookies")), new BaseObserver<WatchUserTagBean>(baseView, true) {
            @Override
            public void onSuccess(WatchUserTagBean bean) {
                baseView.showSuccess(bean, bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }

    /**
     * Makes a new folder, then shows the folders again.
     */
    public void addwatchUserTag(String name) {
        addDisposable(apiServer.addwatchUserTag(ConfigProvider.getConfigUrl("addwatchUserTag"), SpUtil.getString("cookies"), name), new BaseObserver<EditUserBean>(baseView, false) {
            @Override
            public void onSuccess(EditUserBean bean) {
                ToastUtils.show(bean.getMsg());
                // After a successful create, the whole folder list is fetched again. The view
                // therefore gets a fresh showSuccess(WatchUserTagBean, code), not only the new
                // folder. That second request is tracked by its own addDisposable call.
                watchUserTagInfo();
            }

            @Override
            public void onError(String msg) {
                // Failures here are only toasted. showFailed is not called.
                ToastUtils.show(msg);
            }
        });
    }
}
