/*
 * Shows a finance project's members: the first row carries the project-lead header, the second row
 * opens the project-members header, and later rows have no header. Each row shows a name and
 * department with SMS and phone icons. The SMS icon starts a RongIM private chat, and the phone
 * icon opens the dialer with the employee's number. AddDatas appends, and AddData replaces the
 * whole list with one employee.
 */
package com.dalbevex.broker.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.bean.FmEmployee;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class FinanceMembersAdapter extends BaseAdapter {

    List<FmEmployee> datas=new ArrayList<>();
    public List<FmEmployee> getDatas() {
        return datas;
    }

    public void AddDatas(List<FmEmployee> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }
    /**
     * Replaces the contents rather than appending; after AddData(x), getCount returns 1.
     */
    public void AddData(FmEmployee fmEmployee) {
        if (datas==null)
            datas=new ArrayList<>();
        datas.clear();
        this.datas.add(fmEmployee);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView and the click handlers read datas directly
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = new Viewholder();
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finance_member, null);
            viewholder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tv_department = (TextView) convertView.findViewById(R.id.tv_department);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // Only positions 0 and 1 show a header, and it is hidden on other rows because a recycled
        // view may still show one.
        if (position == 0 ||position==1){
            if (position == 0) {
                viewholder.tv_group.setText("项目负责人");
            } else {
                viewholder.tv_group.setText("项目组成员");
            }
            viewholder.tv_group.setVisibility(View.VISIBLE);
        } else {
            viewholder.tv_group.setVisibility(View.GONE);
        }
        final FmEmployee fmEmployee=datas.get(position);
        // An entry with no employee name is drawn as a blank row with both contact icons hidden.
        if (fmEmployee!=null&&!StringUtils.isEmpty(fmEmployee.getEmployeeName())) {
            viewholder.tv_name.setText(fmEmployee.getEmployeeName());
            viewholder.tv_department.setText(fmEmployee.getDepartmentName());
            convertView.findViewById(R.id.iv_SMS).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.iv_phone).setVisibility(View.VISIBLE);
        } else {
            viewholder.tv_name.setText("");
            viewholder.tv_department.setText("");
            convertView.findViewById(R.id.iv_SMS).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_phone).setVisibility(View.GONE);
        }
        // Listeners are attached again on every bind because each one captures this row's
        // position; the employee is looked up again when the tap happens.
        convertView.findViewById(R.id.iv_SMS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FmEmployee fmEmployee=datas.get(position);
                // The chat starts only when a RongIM instance exists, using the employee id as the
                // target and the name as the title.
                if (fmEmployee!=null&&RongIM.getInstance()!=null) {
                    RongIM.getInstance().startPrivateChat(v.getContext(), fmEmployee.getEmployeeId(), fmEmployee.getEmployeeName());
                }
            }
        });
        convertView.findViewById(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FmEmployee fmEmployee=datas.get(position);
                if (fmEmployee!=null&&!StringUtils.isEmpty(fmEmployee.getEmployeeTel())) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fmEmployee.getEmployeeTel()));
                        v.getContext().startActivity(intent);
                    } catch (Exception e) {
                        UiHelper.showToast(BrokerApplication.gApplication, "该设备无法拨打电话");
                    }
                }
            }
        });
        return convertView;
    }

    class Viewholder {
        public TextView tv_group;
        public TextView tv_name;
        public TextView tv_department;
    }
}
