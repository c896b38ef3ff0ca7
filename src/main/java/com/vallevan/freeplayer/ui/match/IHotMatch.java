/*
 * View callbacks for HotMatchPresenter: showSuccess is overloaded, so the argument type routes
 * hot-match or banner results.
 */
package com.vallevan.freeplayer.ui.match;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.BannerBean;
import com.vallevan.freeplayer.bean.HotMatchBean;

public interface IHotMatch extends BaseView {
    void showSuccess(HotMatchBean hotMatchBean, int code);
    void showSuccess(BannerBean bannerBean, int code);
    void showFailed(String error);
}
