/*
 * Fetches the match category list for an ICategory view. categoryInfo sends the stored "cookies"
 * string to the URL configured under "watchMatchCategory" and passes either the result bean or the
 * error message on to the view.
 */
package com.vallevan.freeplayer.presenter.category;

import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.watchMatchCategoryBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

public class CategoryPresenter extends BasePresenter<ICategory> {

    public CategoryPresenter(ICategory baseView) {
        super(baseView);
    }

    public void categoryInfo() {
        addDisposable(apiServer.watchMatchCategory(ConfigProvider.getConfigUrl("watchMatchCategory"), SpUtil.getString("cookies")), new BaseObserver<watchMatchCategoryBean>(baseView, false) {
            @Override
            public void onSuccess(watchMatchCategoryBean bean) {
                // The code argument is read from the returned bean itself, not fixed here.
                baseView.showSuccess(bean,bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }

}
