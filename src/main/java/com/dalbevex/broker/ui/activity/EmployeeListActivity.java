/*
 * Lists employees page by page from the server, optionally limited to the department id passed in,
 * below a header row that shows the department path. Intent extras are read before super.onCreate.
 * After super returns, the first page is requested and the title becomes the department name if
 * one was given. Tapping a row opens EmployeeActivity for a result and remembers the row's adapter
 * index. If a transfer is reported back, that row is removed.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.EmployeeList;
import com.dalbevex.broker.ui.adapter.EmployeesListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.SpannableUtils;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeListActivity extends BaseBackActivity implements View.OnClickListener {
    private PtrlListContent mPtrlContent;
    private EmployeesListAdapter adapter;
    private ListView mListView;
    private ApiResponseBase mLastCb;
    private TextView tv_subtitle;
    private String title;
    private String DepId;
    private String DpName;
    private String Key;
    private String Rid;
    /**
     * Only 0 or 1 is sent as a filter; the default 3 means the parameter is left out.
     */
    private int Isd = 3;
    /**
     * Adapter index of the last opened row, used to remove it when a transfer is reported.
     */
    private int realPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        DepId = intent.getStringExtra("DepId");
        DpName = intent.getStringExtra("DpName");
        title = intent.getStringExtra("title");
        super.onCreate(savedInstanceState);

        mPtrlContent.loadInitialPage(true);
        if (!StringUtils.isEmpty(DpName))
            mTvTitle.setText(DpName);

    }

    /**
     * Splits title on "/" and colours one segment blue. For "A/B/C" (length 5), start = 5-1-1-1 =
     * 2 and end = 5-1-1 = 3, which colours "B", the second-to-last segment. For "A/B" it colours
     * "A". Without a slash it returns null, and the caller shows plain text.
     */
    private SpannableString getspantitle() {
        String[] titleArray = title.split("/");
        if (titleArray != null) {
            if (titleArray.length > 2) {
                int startIndex = title.length() - titleArray[titleArray.length - 1].length() - titleArray[titleArray.length - 2].length() - 1;
                int endIndex = title.length() - titleArray[titleArray.length - 1].length() - 1;
                return SpannableUtils.setTextForeground(title, startIndex, endIndex, getResources().getColor(R.color.blue));
            }
            if (titleArray.length == 2) {
                int startIndex = 0;
                int endIndex = titleArray[0].length();//上级之上的长度
                return SpannableUtils.setTextForeground(title, startIndex, endIndex, getResources().getColor(R.color.blue));
            }
        }
        return null;
    }

    @Override
    protected int getTitleResId() {
        return R.string.EmployeeList;
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_all_employees;
    }


    @Override
    protected void onRightButtonClick() {
        CreateEmployeeActivity.show(this);
    }

    @Override
    protected void initView() {
        View v = LayoutInflater.from(this).inflate(R.layout.panel_select_department_button, null);
        tv_subtitle = (TextView) v.findViewById(R.id.tv_subtitle);
        tv_subtitle.setOnClickListener(this);
        mListView = mPtrlContent.getListView();
        // The header is added as non-selectable, and it shifts list positions by the header count,
        // which the click handler subtracts.
        mListView.addHeaderView(v, null, false);

        adapter = new EmployeesListAdapter(this, new ArrayList<>());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EmployeeListActivity.this, EmployeeActivity.class);
                // Subtracting the header count turns the ListView position into an adapter index;
                // with one header, position 3 is item 2.
                realPos = position - mListView.getHeaderViewsCount();
                EmployeeList.EmployeeBean item = adapter.getItem(realPos);
                intent.putExtra("EmployeeInfo", item);
                startActivityForResult(intent, 1);
            }
        });
        if (!StringUtils.isEmpty(title)) {
            if (getspantitle() != null) {
                tv_subtitle.setText(getspantitle());
            } else {
                tv_subtitle.setText(title + "");
            }
        }
    }

    @Override
    protected View getContentView() {
        this.mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);

            }
        };
        //设置提示文字
        mPtrlContent.setHint("没有相关员工！");
        return mPtrlContent.getView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 6 comes from EmployeeActivity; a moved employee no longer belongs in this
        // department's list.
        if (resultCode == 6) {
            boolean IsTransferDepartment = data.getBooleanExtra("IsTransferDepartment", false);
            if (IsTransferDepartment) {
                adapter.Remove(realPos);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void getPageData(int pageIndex, boolean refresh) {
        // Cp is the page index and Ps fixes 20 rows per page. DepId, Rid and Key are sent only
        // when non-empty.
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        if (!StringUtils.isEmpty(DepId))
            params.put("DepId", DepId);
        if (!StringUtils.isEmpty(Rid))
            params.put("Rid", Rid);
        if (!StringUtils.isEmpty(Key))
            params.put("Key", Key);
        params.put("Ps", 20);
        if (Isd == 0 || Isd == 1)
            params.put("Isd", Isd);
        // Before the completed call, rows are added only for page 1. loadComplete gets the page
        // number and page count only once completed is true, and then mLastCb is cleared.
        mLastCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                EmployeeList employeeList = null;//列表
                List<EmployeeList.EmployeeBean> list = null;
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    employeeList = ret.fromExtend(EmployeeList.class);
                    if (employeeList != null)
                        list = employeeList.getList();
                    if (pageIndex == 1) {
                        // Any successful page-1 response clears the adapter first, so a refresh
                        // replaces the list rather than appending to it.
                        adapter.clear();
                    }
                }
                if (employeeList != null) {
                    if (pageIndex == 1 || completed) {
                        if (list != null) {

                            if (list != null && list.size() > 0) {
                                adapter.addAll(list);
                                mPtrlContent.showContent();
                            }
                        }
                        if (completed) {
                            mPtrlContent.loadComplete(employeeList.getCp(), employeeList.getPc());
                            mLastCb = null;
                        }
                    }
                } else if (completed) {
                    mPtrlContent.loadComplete();
                    mLastCb = null;
                }
            }
        };
        OpenApi.gettEmployeeList(params, refresh, mLastCb);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subtitle:
                // Tapping the department path header acts like the back button.
                onLeftButtonClick();
            default:
                break;
        }
    }
}
