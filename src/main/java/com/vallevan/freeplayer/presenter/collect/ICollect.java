/*
 * View contract for the collection list: success with bean and its code, or error text.
 */
package com.vallevan.freeplayer.presenter.collect;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.WatchUserCollectBean;

public interface ICollect extends BaseView {

    void showSuccess(WatchUserCollectBean result,int code);

    void showFailed(String error);
}
