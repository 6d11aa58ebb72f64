package com.dalbevex.broker.ui.fragment;

import android.os.Bundle;

import com.dalbevex.api.bean.SyDictVm;

/**
 * Child page of recommendations whose type and status come only from the arguments bundle.
 */
public class WoDeTuiJianChildFragment extends BaseTuiJianFragment {
    private final static String BUNDLE_TYPE = "type";
    private final static String BUNDLE_STATUS = "status";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // type and mStatus are inherited fields. Without arguments, they keep their defaults.
            type = bundle.getInt(BUNDLE_TYPE);
            mStatus = (SyDictVm) bundle.getSerializable(BUNDLE_STATUS);
        }
    }

    /**
     * Passing values through arguments lets them survive the fragment being re-created.
     */
    public static WoDeTuiJianChildFragment newInstance(int type, SyDictVm status) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_TYPE, type);
        bundle.putSerializable(BUNDLE_STATUS, status);
        WoDeTuiJianChildFragment f = new WoDeTuiJianChildFragment();
        f.setArguments(bundle);

        return f;
    }
}
