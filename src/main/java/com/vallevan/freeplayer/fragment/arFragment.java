/*
 * Inflates the fragment_ar layout and keeps its binding; it makes no presenter, sends no requests,
 * and its view and data hooks do nothing.
 */
package com.vallevan.freeplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.base.BaseFragment;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.databinding.FragmentArBinding;

/**
 * Has no presenter. Its layout is the fragment's own view, shown inside the host's container.
 */
public class arFragment extends BaseFragment {
    FragmentArBinding arBinding;

    @Override
    protected BasePresenter createPresenter() {
        // Returns null, so this fragment has no presenter for the base class to hold.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false; the container adds the returned root itself.
        return (arBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_ar, container, false)).getRoot();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

}
