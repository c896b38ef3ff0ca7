/*
 * Loads chat data and video lists for a match and posts comments, reporting to one IWatchChat
 * view. Every request takes its URL from ConfigProvider by key plus the stored "cookies" string
 * and is handed with a BaseObserver to addDisposable. Chat, video list and related-video results
 * go to separate view methods, and all three failures go to showFailed. Posting a comment differs:
 * its outcome only produces toasts, and success triggers a fresh watchChatInfo call so the chat
 * reloads.
 */
package com.vallevan.freeplayer.presenter.matchchat;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.PushCommentBean;
import com.vallevan.freeplayer.bean.WatchChatBean;
import com.vallevan.freeplayer.bean.WatchMatchVideoListBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

public class WatchChatPresenter extends BasePresenter<IWatchChat> {
    public WatchChatPresenter(IWatchChat mView) {
        super(mView);
    }

    public void watchChatInfo(String match_id,String match_video_id) {
        addDisposable(apiServer.watchMatchChat(ConfigProvider.getConfigUrl("watchMatchChat"), SpUtil.getString("cookies"),match_id,match_video_id), new BaseObserver<WatchChatBean>(baseView, false) {
            @Override
            public void onSuccess(WatchChatBean bean) {
                baseView.showSuccess(bean,bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }
    /**
     * Unlike watchChatInfo, this observer is built with true as its second argument, as are the
     * two requests below it.
     */
    public void videoListInfo(String type,String match_id) {
        addDisposable(apiServer.watchMatchVideoList(ConfigProvider.getConfigUrl("watchMatchVideoList"), SpUtil.getString("cookies"),type,match_id), new BaseObserver<WatchMatchVideoListBean>(baseView, true) {
            @Override
            public void onSuccess(WatchMatchVideoListBean bean) {
                baseView.showListSuccess(bean,bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }
    /**
     * Only the match id is sent; results go to relevantVideoSuccess rather than showListSuccess.
     */
    public void relevantVideoInfo(String match_id) {
        addDisposable(apiServer.relevantVideo(ConfigProvider.getConfigUrl("relevantVideo"), SpUtil.getString("cookies"),match_id), new BaseObserver<WatchMatchVideoListBean>(baseView, true) {
            @Override
            public void onSuccess(WatchMatchVideoListBean bean) {
                baseView.relevantVideoSuccess(bean,bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }
    /**
     * pushComment itself calls no view method: both outcomes are reported only by toast, so a view
     * waiting on showFailed will not hear of a failed post.
     */
    public void pushComment(String match_video_id,String match_id,String coment_content) {
        addDisposable(apiServer.pushComment(ConfigProvider.getConfigUrl("pushComment"), SpUtil.getString("cookies"),match_video_id,match_id,coment_content), new BaseObserver<PushCommentBean>(baseView, true) {
            @Override
            public void onSuccess(PushCommentBean bean) {
                ToastUtils.show(bean.getMsg());
                // Reloads the chat so the posted comment can appear; the ids are passed back in
                // watchChatInfo's match_id, match_video_id order, the reverse of this method's
                // parameters.
                watchChatInfo(match_id,match_video_id);
            }
            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        });
    }
}
