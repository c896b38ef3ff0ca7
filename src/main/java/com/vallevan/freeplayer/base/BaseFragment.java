package com.vallevan.freeplayer.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. Each makes its binding in onCreateView; once that view exists the
 * base makes the presenter, then runs initView and initData.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    protected P presenter;

    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made after the view exists, so initView can use the binding.
        presenter = createPresenter();
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Detached with the view, not the fragment. A recreated view gets a fresh presenter in
            // onViewCreated.
            presenter.detachView();
        }
    }
}
