/*
 * Loads the match list and sends appointment requests, reporting both to one IMatchList view. Each
 * call reads its URL from ConfigProvider by key and the stored "cookies" string, then hands the
 * request and a BaseObserver to addDisposable. The overloaded showSuccess methods tell the two
 * results apart by bean type, while both failures arrive through the same showFailed.
 */
package com.vallevan.freeplayer.presenter.matchList;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.MatchListBean;
import com.vallevan.freeplayer.bean.PlayBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

public class MatchPresenter extends BasePresenter<IMatchList> {
    public MatchPresenter(IMatchList mView) {
        super(mView);
    }

    public void matchListInfo() {
        addDisposable(apiServer.matchList(ConfigProvider.getConfigUrl("matchList"), SpUtil.getString("cookies")), new BaseObserver<MatchListBean>(baseView, false) {
            @Override
            public void onSuccess(MatchListBean bean) {
                baseView.showSuccess(bean, bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }

    /**
     * Match id, video id and type are sent unchanged; a failure reaches the view and also shows a
     * fixed toast text.
     */
    public void makeAppointment(String matchId, String videoId, String type) {
        addDisposable(apiServer.makeAppointment(ConfigProvider.getConfigUrl("makeAppointment"), SpUtil.getString("cookies"), matchId, videoId, type), new BaseObserver<PlayBean>(baseView, false) {
            @Override
            public void onSuccess(PlayBean bean) {
                baseView.showSuccess(bean);
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
                ToastUtils.show("操作失败");
            }
        });
    }
}
