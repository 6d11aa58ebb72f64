/*
 * Lets the user find a company by name and returns the chosen one to the caller that started this
 * screen for a result. Each edit in edtSearch updates the "搜索…结果" header and calls doSearch(1,
 * true), and the pull-to-refresh list also reaches doSearch through getPage. doSearch sends the
 * box text as "cn" to OpenApi.getCompanyCode, and the callback replaces the adapter contents. An
 * empty box clears the list locally without a request. Tapping a row puts the CompanyVm into the
 * result Intent with result code 5 and finishes.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.CompanyVm;
import com.dalbevex.broker.ui.adapter.CompanyCodeSearchAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***
 *  搜索公司
 */
public class CompanyCodeSearchActivity extends BaseBackActivity {

    private TextView tvResult;
    private EditText edtSearch;
    private CompanyCodeSearchAdapter adapter;
    private ListView listView;
    private PtrlListContent mPtrContent;


    /**
     * Uses request code 0, so the pick arrives in the caller's onActivityResult.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, CompanyCodeSearchActivity.class);

        activity.startActivityForResult(intent, 0);
    }


    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_yezhu_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through getPage into doSearch, so the first load uses whatever the search box holds
        // now; with the box empty it only clears the list.
        mPtrContent.loadInitialPage(true);
    }

    @Override
    protected void onRightButtonClick() {
        // Closes without calling setResult, so the caller gets RESULT_CANCELED and no company.
        finish();
    }

    @Override
    protected View getContentView() {
        View view = getLayoutInflater().inflate(R.layout.comtent_companycode_search, null);

        LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        mPtrContent = new PtrlListContent(this) {

            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                doSearch(pageIndex, refresh);
            }
        };
        mPtrContent.setHintdrawtop(R.drawable.shape);

        mPtrContent.showHint("抱歉，没有找到结果");

        mPtrContent.getListView().setBackgroundColor(getResources().getColor(R.color.white));

        // The list wrapper fills ll_content in both directions, and the inflated layout, not the
        // wrapper, is returned as the content view.
        ll_content.addView(mPtrContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        return view;
    }

    @Override
    protected void initView() {
        tvResult = (TextView) findViewById(R.id.tv_sourch);
        tvResult.setText("");
        tvResult.setVisibility(View.GONE);

        edtSearch = (EditText) findViewById(R.id.edt_search);
        edtSearch.setHint("输入公司名称");

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null or empty text hides the header; typing abc instead shows 搜索"abc"结果.
                if (s == null || StringUtils.isEmpty(s.toString())) {
                    tvResult.setText("");
                    tvResult.setVisibility(View.GONE);

                } else {
                    String head = "搜索" + "\"" + s.toString() + "\"" + "结果";

                    tvResult.setText(head);
                    tvResult.setVisibility(View.VISIBLE);
                }

                // Every edit, including clearing the box, restarts from page 1 with refresh set.
                doSearch(1, true);
            }
        });

        adapter = new CompanyCodeSearchAdapter();

        listView = mPtrContent.getListView();
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CompanyVm company = (CompanyVm) adapter.getItem(position);
                if (company != null) {
                    // Reuses the launching Intent as the result data, with the company under the
                    // key "CompanyVm".
                    Intent intent = getIntent();
                    intent.putExtra("CompanyVm", company);

                    setResult(5, intent);
                    CompanyCodeSearchActivity.this.finish();
                }
            }
        });
    }



    /**
     * 搜索公司
     *
     * @param pageIndex
     * @param refresh
     */
    private void doSearch(int pageIndex, final boolean refresh) {
        // Captured at request time so the callback can compare it against the box's current text.
        final String key = edtSearch.getText().toString();

        ApiInputParams apiInputParams = new ApiInputParams();

        ApiResponseBase base = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // A reply for text that is no longer in the search box is ignored.
                if (!key.equals(edtSearch.getText().toString())) {
                    // If "a" and then "ab" are typed, a late reply for "a" is dropped here along
                    // with its loadComplete, and the "ab" reply finishes the load.
                    return;
                }
                // Callbacks that are not completed change nothing.
                if (completed) {
                    mPtrContent.showHint("抱歉，没有找到结果");

                    if (ret != null) {
                        if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                            CompanyVm[] companys = ret.fromExtend(CompanyVm[].class);

                            List<CompanyVm> list = Arrays.asList(companys);

                            // Clearing before adding makes each reply replace the list instead of
                            // appending to it, whatever page was asked for.
                            adapter.clearList();
                            adapter.addData(list);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    mPtrContent.loadComplete();
                }

            }
        };

        // An empty key sends no request; the list is emptied and loading ends at once.
        if (!StringUtils.isEmpty(key)) {

            apiInputParams.put("cn", key);
            OpenApi.getCompanyCode(apiInputParams, refresh, base);

        } else {
            List<CompanyVm> list = new ArrayList<>();

            adapter.clearList();
            adapter.addData(list);
            adapter.notifyDataSetChanged();

            mPtrContent.loadComplete();
        }


    }
}
