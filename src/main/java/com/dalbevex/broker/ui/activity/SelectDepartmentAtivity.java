/*
 * Lets the user browse a department tree one level at a time and return a chosen department to the
 * caller. updateDepartTreeData fetches the whole tree once, at the root. After that, descending
 * through GotoNextChild and going back through onLeftButtonClick only swap the adapter's list.
 * Both rely on the shared Level counter, the LevelDatas stack of per-level lists and the
 * slash-joined title path. The subtitle also acts as a control: at the root it returns the root
 * department, and deeper it steps back one level. The right title-bar button returns the item
 * marked in the current list.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.DepartmentTree;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.SelectDepartmentAdapter;
import com.dalbevex.broker.ui.view.PtrListContent;
import com.dalbevex.broker.util.SpannableUtils;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 *选择部门
 */

public class SelectDepartmentAtivity extends BaseBackActivity implements View.OnClickListener {

    private PtrListContent mPtrContent;
    private TextView tv_subtitle; // 显示当前部门路径
    private ListView mListView; // 显示部门列表

    private SelectDepartmentAdapter adapter; // 部门适配器;

    /**
     * Current depth below the root; 0 means the root's children are listed.
     */
    int Level = 0;
    /**
     * Collects the root id, then the id of each department entered.
     */
    List<String> Ids = new ArrayList<String>();
    /**
     * Path of department names from the root, joined by "/", for example "Root/Sales/East".
     */
    String title = "";
    private List<DepartmentTree.ChildEntity> child = new ArrayList<DepartmentTree.ChildEntity>();
    /**
     * Stack of the lists shown at each level: index i holds the list for Level i, so its size is
     * kept at Level + 1.
     */
    List<List<DepartmentTree.ChildEntity>> LevelDatas = new ArrayList<List<DepartmentTree.ChildEntity>>();
    String P_id = "";
    private DepartmentTree departmentTree;

    /**
     * Starts the picker with request code 1; the result comes back with result code 1 and the
     * "Dep" and "DepName" extras.
     */
    public static void show(Activity context){
        Intent intent = new Intent(context, SelectDepartmentAtivity.class);
        context.startActivityForResult(intent, 1);
    }

    /**
     * At the root, back leaves the screen; deeper, it trims the path, restores the parent list and
     * pops one stack entry.
     */
    @Override
    protected void onLeftButtonClick() {
        if (Level == 0) {
            super.onLeftButtonClick();
        } else {

            getbacktitle();
            if (getspantitle() != null) {
                tv_subtitle.setText(getspantitle());
            } else {
                tv_subtitle.setText("" + title);
            }
            // With Level 2 the stack holds entries 0 to 2: entry 1 becomes the shown list, entry 2
            // is removed, and Level ends at 1.
            child = LevelDatas.get(Level - 1);
            LevelDatas.remove(Level--);
            adapter.setChild(child);
        }
    }
    // 获取上层的标题
    private String getbacktitle() {

        // Drops the last path segment: "A/B/C" splits into three parts, the loop rebuilds "A/B/",
        // and the substring removes the trailing slash, giving "A/B". The field itself is updated,
        // and onLeftButtonClick does not use the return value.
        String[] titleArray = title.split("/");
        title = "";
        for (int i = 0; i < titleArray.length - 1; i++) {

            title = title + titleArray[i] + "/";
        }
        title = title.substring(0, title.length() - 1);
        return title;
    }

    // 自定义标题
    private SpannableString getspantitle() {

        SpannableString spannableString_title = null;
        // Colours the second-to-last path segment, the level the subtitle leads back to; a
        // one-segment path gets no span, and callers then fall back to plain text.
        String[] titleArray = title.split("/");
        if (titleArray != null) {
            if (titleArray.length > 2) {

                // For "A/B/C" (length 5): start = 5 - 1 - 1 - 1 = 2 and end = 5 - 1 - 1 = 3,
                // covering "B".
                int start = title.length()
                        - titleArray[titleArray.length - 1].length()
                        - titleArray[titleArray.length - 2].length() - 1;
                int end = title.length()
                        - titleArray[titleArray.length - 1].length() - 1;
                spannableString_title = SpannableUtils.setTextForeground(title, start, end, 0xffe34444);
            } else if (titleArray.length == 2 ) {
                // For "A/B" only the first segment, indices 0 to 1, is coloured.
                int start = 0;
                int end = titleArray[0].length();
                spannableString_title = SpannableUtils.setTextForeground(title, start, end, 0xffe34444);
            }
        }
        return spannableString_title;
    }

    @Override
    protected int getTitleResId() {
        return R.string.select_department;
    }

    @Override
    protected View getContentView() {
        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);

        // Pull-to-refresh refetches the tree only at the root; deeper lists come from the tree
        // already loaded, so there the refresh is just ended.
        mPtrContent = new PtrListContent(this) {

            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                Log.i("refresh : " + refresh);
                Log.i("refresh", String.valueOf(pageIndex));
                if (Level == 0) {
                    updateDepartTreeData();
                } else {
                    mPtrContent.loadComplete();
                }
            }
        };

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The subtitle panel sits above the list at wrap height, and the list fills the rest.
        View v = LayoutInflater.from(this).inflate(
                R.layout.panel_select_department_button, null);
        tv_subtitle = (TextView) v.findViewById(R.id.tv_subtitle);
        tv_subtitle.setOnClickListener(this);
        frame.addView(v, lp);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        frame.addView(mPtrContent.getView(), lp1);

        return frame;
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_select_department;
    }

    @Override
    protected void initView() {
        mListView = mPtrContent.getListView();
        adapter = new SelectDepartmentAdapter(this,child);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Header views shift the click position, so it is turned into an index into the
                // adapter's list.
                int realpos = position - mListView.getHeaderViewsCount();
                DepartmentTree.ChildEntity item = adapter.getItem(realpos);
                List<DepartmentTree.ChildEntity> list = item.getChild();
                // A department with sub-departments is entered, and its list is pushed after
                // GotoNextChild has raised Level, keeping the stack size at Level + 1. A leaf is
                // marked as the selection instead, and a toast says there is no lower level.
                if(list != null && list.size() > 0){
                    GotoNextChild(item);
                    LevelDatas.add(list);
                }else {
                    adapter.setSelectpost(realpos);
                    UiHelper.showToast(getApplicationContext(), "已没有下一级部门");
                }
            }
        });


        // Level is still 0 here, so the first tree fetch starts as soon as the list is set up.
        if (Level == 0) {
            updateDepartTreeData();
        }
    }

    /**
     * Switches to the item's children, raises the depth, records its id and appends its name to
     * the path, then refreshes the subtitle and the adapter.
     */
    protected void GotoNextChild(DepartmentTree.ChildEntity item) {
        child = item.getChild();
            Level += 1;
            Ids.add(item.getId());
            title = title + "/" + item.getName();
        if (!StringUtils.isEmpty(title)){
            // A two-part path such as "Root/Sales" shows "Root" coloured; deeper paths colour the
            // parent segment.
            if (getspantitle()!=null){
                tv_subtitle.setText(getspantitle());
            }else {
                tv_subtitle.setText(""+title);
            }
        }

        adapter.setChild(child);

    }

    private void updateDepartTreeData() {

        // Failed, empty or unparsable responses only end the refresh and leave the shown lists as
        // they are.
        OpenApi.getDepartmentTree(new ApiResponseBase() {

            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                System.out.println("AllEmployeesAtivity.class: initview()");
                if (!completed || ret == null) {
                    mPtrContent.loadComplete();
                    return;
                }
                DepartmentTree tree = ret.fromExtend(DepartmentTree.class);
                if (tree == null) {
                    mPtrContent.loadComplete();
                    return;
                }
                departmentTree = tree;
                // A tree that arrives after the user went below the root only replaces the
                // root's list in the level stack.
                if (Level != 0) {
                    LevelDatas.set(0, departmentTree.getChild());
                    mPtrContent.loadComplete();
                    return;
                }
                // At the root a fresh tree resets the path, id list and level stack, so a single
                // stack entry keeps the size at Level + 1.
                title = departmentTree.getName();
                // The root label carries a hint that tapping it picks the top-level department.
                tv_subtitle.setText(title + "      点击选择顶级部门");
                P_id = departmentTree.getId();
                child = departmentTree.getChild();
                Ids.clear();
                Ids.add(P_id);
                // Without a root list the whole list area is hidden.
                if (child == null) {
                    mPtrContent.getView().setVisibility(View.GONE);
                } else {
                    mPtrContent.getView().setVisibility(View.VISIBLE);
                }

                adapter.setChild(child);
                if (LevelDatas != null) {
                    LevelDatas.clear();
                }

                LevelDatas.add(child);
                mPtrContent.loadComplete();
            }
        });

    }

    /**
     * Returns the department marked in the current list; nothing happens while no valid position
     * is marked.
     */
    @Override
    protected void onRightButtonClick() {
        int selectpost = adapter.getSelectpost();
        if (selectpost>=0 && selectpost<adapter.getCount()){
            Intent data = new Intent();
            data.putExtra("Dep", adapter.getItem(selectpost).getId());
            data.putExtra("DepName", adapter.getItem(selectpost).getName());
            setResult(1, data);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // At the root the subtitle returns the root department in the launching intent; deeper it
        // acts like the back button.
        switch (view.getId()){
            case R.id.tv_subtitle:
                if (Level == 0) {
                    // Until a tree has arrived there is no root to pick.
                    if (departmentTree == null)
                        break;
                    Intent data = getIntent();
                    data.putExtra("Dep", departmentTree.getId());
                    data.putExtra("DepName", departmentTree.getName());
                    setResult(1, data);
                    finish();
                }else {
                    onLeftButtonClick();
                }
                break;
        }
    }
}
