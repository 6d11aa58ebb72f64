/*
 * Shows the user's saved shipping addresses in a slide-capable pull-to-refresh list and lets them
 * pick one or add a new one. onCreate loads the first page; the list's getPage calls getdata,
 * which fetches all addresses through OpenApi.getAddresses and hands the parsed array to the
 * adapter. Tapping an address returns it under "address" with result code 1 and closes the screen.
 * Coming back from the add-address screen with result code 1 reloads the list.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.Addressbean;
import com.dalbevex.broker.ui.adapter.AddressManageAdapter1;
import com.dalbevex.broker.ui.view.PtrSlideListContent;
import com.dalbevex.broker.ui.widget.SlideListView;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理
 *
 */
public class AddressManageActivity1 extends BaseBackActivity implements View.OnClickListener {

    /**
     * Started for result with request code 0, and a tapped address comes back with result code 1.
     */
    public static void show(Activity activity, boolean IsSelectAddress) {
        Intent intent = new Intent(activity, AddressManageActivity1.class);
        intent.putExtra("IsSelectAddress", IsSelectAddress);
        activity.startActivityForResult(intent, 0);
    }

    private PtrSlideListContent mPtrContent;

    private SlideListView mListView;
    private AddressManageAdapter1 adapter;

    private boolean isSelectAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because initView, which passes it to the adapter, may run
        // during that call.
        isSelectAddress = getIntent().getBooleanExtra("IsSelectAddress", false);
        super.onCreate(savedInstanceState);
        mPtrContent.loadInitialPage(true);
    }

    @Override
    protected int getTitleResId() {
        return R.string.address_manage;
    }

    @Override
    protected View getContentView() {
        // The layout holds a container, ll_content, that the pull-to-refresh list is added into at
        // full size.
        View view = getLayoutInflater().inflate(R.layout.comtent_address_manage, null);
        LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        mPtrContent = new PtrSlideListContent(this) {

            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                // Every page request, first load or refresh, goes to getdata.
                getdata(pageIndex, refresh);
            }
        };
        mPtrContent.setHint("暂无收货地址");
        mPtrContent.setHintdrawtop(R.drawable.zanwu_dizhi);
        ll_content.addView(mPtrContent.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_addAddress).setOnClickListener(this);
        mListView = mPtrContent.getListView();
        adapter = new AddressManageAdapter1();
        adapter.setSelectAddress(isSelectAddress);
        mListView.setAdapter(adapter);
        mListView.setDivider(null);
        // A tap returns the address whatever isSelectAddress says; the flag only changes how the
        // adapter draws rows.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = mListView.getItemAtPosition(position);
                if (obj == null || !(obj instanceof Addressbean)) {
                    return;
                }
                Addressbean addressbean = (Addressbean) obj;
                Intent data = new Intent();
                data.putExtra("address", addressbean);
                ((Activity) parent.getContext()).setResult(1, data);
                ((Activity) parent.getContext()).finish();
            }
        });
    }

    /**
     * The request carries no paging parameters, so each call asks the server for the whole address
     * list.
     */
    protected void getdata(int pageIndex, boolean refresh) {
        ApiInputParams param = new ApiInputParams();
        OpenApi.getAddresses(param, new ApiResponseBase() {

            @Override
            public void onResponse(boolean valid, ApiBaseReturn obj) {
                // A null reply still ends the loading indicator before returning.
                if (obj == null) {
                    mPtrContent.loadComplete();
                    return;
                }
                if (obj.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    Log.e("manageAddressDAta:", obj.getExtend());
                    // The extend payload is parsed as an Addressbean array, and a null array
                    // becomes an empty list.
                    Addressbean datas[] = obj.fromExtend(Addressbean[].class);
                    List<Addressbean> result = new ArrayList<>();
                    if (datas != null) {
                        for (int i = 0; i < datas.length; i++) {
                            result.add(datas[i]);
                        }
                    }
                    adapter.addaddresslist(result);
                }
                // Runs for both success and error status codes, so the indicator always stops.
                mPtrContent.loadComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addAddress:
                AddAddressActivity.show(AddressManageActivity1.this, null);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child result with code 1, such as a saved new address, triggers a full reload.
        if (resultCode == 1) {
            mPtrContent.loadInitialPage(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
