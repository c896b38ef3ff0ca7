package com.vallevan.freeplayer.fragment;

import androidx.databinding.DataBindingUtil;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.base.BaseFragment;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.databinding.FragmentArBinding;

/**
 * Has no presenter. Its layout is set as the whole activity content through
 * DataBindingUtil.setContentView, not returned as a fragment view.
 */
public class arFragment extends BaseFragment {
    FragmentArBinding arBinding;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // This replaces the host activity's entire content view with fragment_ar each time
        // initView runs.
        arBinding = DataBindingUtil.setContentView(getActivity(), R.layout.fragment_ar);
    }

    @Override
    protected void initData() {

    }

}
