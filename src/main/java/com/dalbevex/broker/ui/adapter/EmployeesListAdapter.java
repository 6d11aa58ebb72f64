/*
 * Shows a flat employee list with an icon, the name and the roles joined by spaces, recycling rows
 * through an EmployeeViewholder stored in each view's tag. clear, addAll and Remove change the
 * list passed to the constructor in place and then call notifyDataSetChanged.
 */
package com.dalbevex.broker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.broker.bean.EmployeeList;
import com.dalbevex.broker.ui.UiHelper;
import com.shengyiyun.broker.R;

import java.util.List;

public class EmployeesListAdapter extends BaseAdapter {

    Context context;
    List<EmployeeList.EmployeeBean> datas;

    public EmployeesListAdapter(Context context, List<EmployeeList.EmployeeBean> datas) {
        super();
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public EmployeeList.EmployeeBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        EmployeeViewholder viewholder;
        // A new row is inflated and its views looked up once; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_employee, null);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_role = (TextView) view.findViewById(R.id.tv_role);
            viewholder = new EmployeeViewholder(iv_icon, tv_name, tv_role);
            view.setTag(viewholder);
        } else {
            view = convertView;
            viewholder = (EmployeeViewholder) view.getTag();
        }
        EmployeeList.EmployeeBean entity = datas.get(position);
        // Icon, name and role are set on every bind, because a recycled row still shows the
        // previous employee's values.
        UiHelper.setIcon(entity.getIcon(), viewholder.iv_icon, true);

        viewholder.tv_name.setText("" + entity.getNa());
        viewholder.tv_role.setText("" + getRole(entity));
        return view;
    }

    private String getRole(EmployeeList.EmployeeBean entity) {
        String ret = "";
        // Joins every role value with single spaces; for example, "Agent" and "Leader" give "Agent
        // Leader", and a null or empty role list gives an empty string.
        if (entity.getRo() != null && entity.getRo().size() > 0) {
            ret = entity.getRo().get(0).getValue();
            for (int i = 1; i < entity.getRo().size(); i++) {

                ret += " " + entity.getRo().get(i).getValue();
            }
        }
        return ret;
    }

    class EmployeeViewholder {
        public ImageView iv_icon;
        public TextView tv_name;
        public TextView tv_role;

        public EmployeeViewholder(ImageView iv_icon, TextView tv_name, TextView tv_role) {
            this.iv_icon = iv_icon;
            this.tv_name = tv_name;
            this.tv_role = tv_role;
        }
    }

    public void clear() {
        // A null list is skipped, but the refresh still runs.
        if (datas != null)
            this.datas.clear();

        this.notifyDataSetChanged();
    }

    public void addAll(List<EmployeeList.EmployeeBean> list) {
        this.datas.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * realPos is an index into datas directly; there are no header rows to offset.
     */
    public void Remove(int realPos) {
        this.datas.remove(realPos);
        this.notifyDataSetChanged();
    }
}
