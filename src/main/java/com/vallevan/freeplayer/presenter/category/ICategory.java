/*
 * View contract for category results: success with bean and its code, or error text.
 */
package com.vallevan.freeplayer.presenter.category;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.watchMatchCategoryBean;

public interface ICategory extends BaseView {

    void showSuccess(watchMatchCategoryBean result,int code);

    void showFailed(String error);
}
