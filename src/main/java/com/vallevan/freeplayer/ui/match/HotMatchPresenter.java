/*
 * Sends the match-screen requests and forwards their results to an IHotMatch view. Each method
 * builds a call on apiServer. It uses a URL that ConfigProvider looks up by a string key, plus the
 * "cookies" value from SpUtil. The call goes to addDisposable together with a BaseObserver whose
 * onSuccess and onError call back into baseView.
 */
package com.vallevan.freeplayer.ui.match;

import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.AddBean;
import com.vallevan.freeplayer.bean.BannerBean;
import com.vallevan.freeplayer.bean.HotMatchBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

public class HotMatchPresenter extends BasePresenter<IHotMatch> {

    public HotMatchPresenter(IHotMatch baseView) {
        super(baseView);
    }

    public void hotMatchInfo(){
        // Hot-match results go to the HotMatchBean overload of showSuccess, along with the code
        // from the response. This observer is built with false; getBannerInfo's is built with
        // true.
        addDisposable(apiServer.hotMatch(ConfigProvider.getConfigUrl("hotMatch"), SpUtil.getString("cookies")),
                new BaseObserver<HotMatchBean>(baseView,false) {
            @Override
            public void onSuccess(HotMatchBean hotMatchBean) {
                baseView.showSuccess(hotMatchBean,hotMatchBean.getCode());
            }

            @Override
            public void onError(String error) {
                baseView.showFailed(error);
            }
        });
    }

    public void getBannerInfo(){
        // Banner results go to the BannerBean overload of showSuccess.
        addDisposable(apiServer.getBanner(ConfigProvider.getConfigUrl("getBanner"), SpUtil.getString("cookies")),
                new BaseObserver<BannerBean>(baseView,true) {
            @Override
            public void onSuccess(BannerBean bannerBean) {
                baseView.showSuccess(bannerBean,bannerBean.getCode());
            }

            @Override
            public void onError(String error) {
                baseView.showFailed(error);
            }
        });
    }

    public void add(String id){
        // The fixed arguments 1 and 10003 are sent alongside id.
        addDisposable(apiServer.add(ConfigProvider.getConfigUrl("add"), SpUtil.getString("cookies"),1,10003,id),
                new BaseObserver<AddBean>(baseView,false) {
            @Override
            public void onError(String error) {
                baseView.showFailed(error);
            }

            @Override
            public void onSuccess(AddBean addBean) {

            }
        });
    }
}
