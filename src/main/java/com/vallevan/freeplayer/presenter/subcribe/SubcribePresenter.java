/*
 * Loads a user's subscriptions and watch records and changes an appointment, each as one request
 * whose reply goes to the matching ISubcribe overload. Every request sends the stored cookies
 * value and a URL looked up by key. The three success callbacks are told apart by bean type, while
 * every failure goes to showFailed.
 */
package com.vallevan.freeplayer.presenter.subcribe;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.PlayBean;
import com.vallevan.freeplayer.bean.RecordBean;
import com.vallevan.freeplayer.bean.SubcribeBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

public class SubcribePresenter extends BasePresenter<ISubcribe> {
    public SubcribePresenter(ISubcribe view) {
        super(view);
    }

    public void subcribeInfo(String id) {
        // The id is passed through unchanged after the cookies value, and the reply's own code is
        // handed to the view with it.
        addDisposable(apiServer.watchUserSubcribe(ConfigProvider.getConfigUrl("watchUserSubcribe"), SpUtil.getString("cookies"),id), new BaseObserver<SubcribeBean>(baseView, false) {
            @Override
            public void onSuccess(SubcribeBean bean) {
                baseView.showSuccess(bean,bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }

    /**
     * 观看记录
     */
    public void recordInfo() {
        addDisposable(apiServer.watchUserRecord(ConfigProvider.getConfigUrl("watchUserRecord"), SpUtil.getString("cookies")), new BaseObserver<RecordBean>(baseView, false) {
            @Override
            public void onSuccess(RecordBean bean) {
                baseView.showSuccess(bean, bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }
    /**
     *取消/订阅方法
     */
    public void makeAppointment(String matchId, String videoId, String type) {
        // All three strings are passed through unchanged and are not checked here, so which action
        // runs depends on the type value the caller supplies.
        addDisposable(apiServer.makeAppointment(ConfigProvider.getConfigUrl("makeAppointment"), SpUtil.getString("cookies"), matchId, videoId, type), new BaseObserver<PlayBean>(baseView, false) {
            @Override
            public void onSuccess(PlayBean bean) {
                // This success overload takes no code argument, unlike the other two.
                baseView.showSuccess(bean);
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
                // Unlike the other two requests, a failure here also shows a fixed toast after the
                // view callback.
                ToastUtils.show( "操作失败");
            }
        });
    }
}
