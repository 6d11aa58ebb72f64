/*
 * Lists a department's sub-departments followed by its employees in one list: adapter positions
 * below child.size() map to child entries, and the remaining positions map to employeelist shifted
 * by child.size(). getView picks the department or employee layout from that split; employee rows
 * show an icon, the name and all role values joined. The setters replace or append to these two
 * lists and call notifyDataSetChanged so the list redraws; clear and Remove touch only the
 * employee part.
 */
package com.dalbevex.broker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.DepartmentTree;
import com.dalbevex.broker.bean.EmployeeList;
import com.dalbevex.broker.ui.UiHelper;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends BaseAdapter {

    Context context;
    /**
     * Departments, always rendered before any employee; setChild skips null, so this list is never
     * swapped for null there.
     */
    List<DepartmentTree.ChildEntity> child = new ArrayList<>();
    /**
     * Employees rendered after the departments. ClearEmployeelist, AddEmployeelist, clear and
     * Remove change this list object in place, so a list handed to setEmployeelist is changed by
     * them too.
     */
    List<EmployeeList.EmployeeBean> employeelist = new ArrayList<>();

    public DepartmentAdapter(Context context, List<DepartmentTree.ChildEntity> child) {
        super();
        this.context = context;
        this.child = child;
    }

    /**
     * A null argument is ignored, leaving the current departments on screen and skipping the
     * refresh.
     */
    public void setChild(List<DepartmentTree.ChildEntity> trees) {
        if (trees == null)
            return;

        this.child = trees;
        notifyDataSetChanged();
    }

    public List<EmployeeList.EmployeeBean> getEmployeelist() {
        return employeelist;
    }

    public void setEmployeelist(List<EmployeeList.EmployeeBean> employeelist) {
        this.employeelist = employeelist;
        notifyDataSetChanged();
    }

    public void ClearEmployeelist() {
        this.employeelist.clear();
        notifyDataSetChanged();
    }

    public void AddEmployeelist(List<EmployeeList.EmployeeBean> employeelist) {
        this.employeelist.addAll(employeelist);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Both sections share one index range; for example, 3 departments and 5 employees give 8
        // rows, with positions 3 to 7 being employees.
        return child.size() + employeelist.size();
    }

    @Override
    public Object getItem(int position) {
        return child.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // With 3 departments, positions 0 to 2 get the department layout and position 3 onward
        // gets the employee layout.
        if (position < child.size()) {
            return getDepartmentItem(position, convertView, parent);
        } else {
            return getEmployeeItem(position, convertView);
        }
    }

    // Rows are always inflated fresh: department and employee rows use different layouts
    private View getEmployeeItem(int position, View convertView) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_employee, null);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_role = (TextView) view.findViewById(R.id.tv_role);
        EmployeeViewholder viewholder = new EmployeeViewholder(iv_icon, tv_name, tv_role);
        view.setTag(viewholder);
        // Turns the adapter position into an employee index; with 3 departments, position 4 reads
        // employeelist entry 1.
        int location = position - child.size();
        EmployeeList.EmployeeBean entity = employeelist.get(location);
        UiHelper.setIcon(entity.getIcon(), viewholder.iv_icon, true);

        viewholder.tv_name.setText("" + entity.getNa());
        viewholder.tv_role.setText("" + getRole(entity));
        return view;
    }

    private String getRole(EmployeeList.EmployeeBean entity) {
        String ret = "";
        // Joins every role value with single spaces; for example, roles "Manager" and "Sales" give
        // "Manager Sales", and a null or empty role list gives an empty string.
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

    private View getDepartmentItem(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_department, null);
        TextView tv_departmentName = (TextView) view.findViewById(R.id.tv_departmentName);
        Button add = (Button) view.findViewById(R.id.btn_delete);
        Viewholder viewholder = new Viewholder(tv_departmentName, add);
        view.setTag(viewholder);

        DepartmentTree.ChildEntity entity = child.get(position);
        // Only the name is bound; the button kept in the holder gets no listener here.
        viewholder.tv_departmentName.setText("" + entity.getName());
        return view;
    }

    class Viewholder {
        public TextView tv_departmentName;
        public Button add;

        public Viewholder(TextView tv_departmentName, Button add) {
            this.tv_departmentName = tv_departmentName;
            this.add = add;
        }
    }


    /**
     * Empties only the employee section; department rows stay.
     */
    public void clear() {
        if (employeelist != null)
            this.employeelist.clear();

        this.notifyDataSetChanged();
    }

    /**
     * realPos is an adapter position, so only positions past the departments remove an employee;
     * with 3 departments, realPos 4 removes employeelist entry 1, and a department position only
     * triggers a refresh.
     */
    public void Remove(int realPos) {
        if (realPos > this.child.size() - 1) {
            this.employeelist.remove(realPos - this.child.size());
        }
        this.notifyDataSetChanged();
    }
}
