/*
 * Page fragment that carries a page type and a SyDictVm status through its arguments Bundle.
 * newInstance stores both values, and onCreate reads them back into the type and mStatus fields
 * inherited from BaseTuiJianFragment.
 */
package com.dalbevex.broker.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalbevex.api.bean.SyDictVm;

/**
 * 下属推荐
 */

public class XiaShuTuiJianChildFragment extends BaseTuiJianFragment {
    private static final String BUNDLE_TYPE = "type";//判断是哪个页面
    private static final String BUNDLE_STATUS = "status";//筛选的状态


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, as when the no-arg constructor is used instead of newInstance, type
        // and mStatus keep whatever values the base class gives them.
        if (bundle != null) {
            type = bundle.getInt(BUNDLE_TYPE);
            mStatus = (SyDictVm) bundle.getSerializable(BUNDLE_STATUS);
        }
    }

    public static XiaShuTuiJianChildFragment newInstance(int type, SyDictVm status) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_TYPE, type);
        args.putSerializable(BUNDLE_STATUS, status);
        XiaShuTuiJianChildFragment fragment = new XiaShuTuiJianChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
