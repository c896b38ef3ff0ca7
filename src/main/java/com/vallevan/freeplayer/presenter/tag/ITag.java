/*
 * Callbacks for a tag screen: the user's tag list with its code, or failure text.
 */
package com.vallevan.freeplayer.presenter.tag;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.WatchUserTagBean;

public interface ITag extends BaseView {
    void showSuccess(WatchUserTagBean bean, int code);
    void showFailed(String msg);
}
