/*
 * Loads and deletes the user's chat entries for an IMyChat view. Both requests send the stored
 * "cookies" string to a URL looked up in ConfigProvider. myChatInfo forwards its results to the
 * view, while delChat reports only through toasts and then reloads the list by calling myChatInfo,
 * so a successful delete triggers a second request.
 */
package com.vallevan.freeplayer.presenter.chat;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.MyChatBean;
import com.vallevan.freeplayer.bean.PushCommentBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

public class MyChatPresenter extends BasePresenter<IMyChat> {

    public MyChatPresenter(IMyChat baseView) {
        super(baseView);
    }

    public void myChatInfo() {
        addDisposable(apiServer.myChat(ConfigProvider.getConfigUrl("myChat"), SpUtil.getString("cookies")), new BaseObserver<MyChatBean>(baseView, false) {
            @Override
            public void onSuccess(MyChatBean bean) {
                baseView.showSuccess(bean,bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }

    public void delChat(String tagid) {
        addDisposable(apiServer.delChat(ConfigProvider.getConfigUrl("delChat"), SpUtil.getString("cookies"), tagid), new BaseObserver<PushCommentBean>(baseView, false) {
            @Override
            public void onSuccess(PushCommentBean bean) {
                ToastUtils.show(bean.getMsg());
                // The reload runs only after the delete succeeds, so the view's showSuccess
                // receives the refreshed list; a failed delete shows a toast and reloads nothing.
                myChatInfo();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

}
