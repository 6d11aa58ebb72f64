/*
 * Searches employees by typed text and shows the results in a paged list, 50 per request. A
 * non-empty text change or the keyboard search action reloads from page 1. Each doSearch stores
 * its callback in mLastCb, and a response whose callback is no longer mLastCb is ignored, so only
 * the newest search can fill the list. Tapping a result opens EmployeeActivity for that employee.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.EmployeeList;
import com.dalbevex.broker.ui.adapter.EmployeesListAdapter;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeSearchActivity extends BaseActivity {
    private CleanableEditText mEdtSearch;
    private PtrlListContent mPtrContent;
    private EmployeesListAdapter mAdapter;
    private ListView mListView;
    private ApiResponseBase mLastCb;
    private int realPos;


    public static void show(Context context) {
        // Starts the screen without waiting for a result.
        Intent intent = new Intent(context, EmployeeSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_search;
    }

    @Override
    protected void onRightButtonClick() {
        // The right titlebar button simply closes the search.
        finish();

    }

    @Override
    protected void initView() {
        mEdtSearch = (CleanableEditText) findViewById(R.id.edt_search);
        mEdtSearch.setHint(R.string.search_employee_hint);
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box does not reload, so the previous results stay visible.
                if (s != null) {
                    if (!StringUtils.isEmpty(s.toString()))
                        mPtrContent.loadInitialPage(true);
                }
            }
        });
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key with non-empty text reloads, hides the keyboard and consumes
                // the event; anything else returns false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (!StringUtils.isEmpty(mEdtSearch.getText().toString())) {
                        mPtrContent.loadInitialPage(true);
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        return true;
                    }
                }
                return false;
            }
        });
        mPtrContent.setHint("您可以输入员工姓名,电话,账号进行搜索。");
        mAdapter = new EmployeesListAdapter(this, new ArrayList<>());
        mListView = mPtrContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EmployeeSearchActivity.this, EmployeeActivity.class);
                // The header count is subtracted so the position maps to an adapter index.
                realPos = position - mListView.getHeaderViewsCount();
                EmployeeList.EmployeeBean item = mAdapter.getItem(realPos);
                intent.putExtra("EmployeeInfo", item);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected View getContentView() {
        mPtrContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                doSearch(pageIndex, refresh);
            }
        };
        return mPtrContent.getView();
    }

    private void doSearch(final int pageIndex, boolean refresh) {
        // Key is sent only when there is text. Page size, Hasc and DepId are fixed values for
        // every search.
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        if (!StringUtils.isEmpty(mEdtSearch.getText().toString()))
            params.put("Key", mEdtSearch.getText().toString());
        params.put("Ps", 50);
        params.put("Hasc", 1);
        params.put("DepId","00000000-0000-0000-0000-000000000000");
        mLastCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Each new search replaces mLastCb, so replies to older searches stop here. Once a
                // search completes, mLastCb is null and any later call to that callback is dropped
                // too.
                if (mLastCb != this)
                    return;
                EmployeeList employeeList = null;//列表
                List<EmployeeList.EmployeeBean> list = null;
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    employeeList = ret.fromExtend(EmployeeList.class);
                    if (employeeList != null)
                        list = employeeList.getList();
                    // Unlike the department list, page 1 is cleared only when the reply holds a
                    // list, so an unparseable reply keeps the old rows. An empty list clears the
                    // view.
                    if (pageIndex == 1) {
                        if (list != null)
                            mAdapter.clear();
                    }
                }
                if (employeeList != null) {
                    if (pageIndex == 1 || completed) {
                        if (list != null) {

                            if (list != null && list.size() > 0) {
                                mAdapter.addAll(list);
                                mPtrContent.showContent();
                            }
                        }
                        // Page number and page count from the reply tell the list whether more
                        // pages can be loaded.
                        if (completed) {
                            mPtrContent.loadComplete(employeeList.getCp(), employeeList.getPc());
                            mLastCb = null;
                        }
                    }
                } else if (completed) {
                    mPtrContent.loadComplete();
                    mLastCb = null;
                }
            }
        };
        OpenApi.gettEmployeeList(params, refresh, mLastCb);

    }
}
