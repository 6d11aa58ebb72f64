/*
 * Shows department children with one checkbox each and allows at most one selection. Selectpost
 * holds the selected position, or -1 when none is selected. A checkbox click updates Selectpost
 * and redraws the list, and each bind derives every box's checked state from that value. setChild
 * swaps in a new list and clears the selection.
 */
package com.dalbevex.broker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalbevex.api.bean.DepartmentTree;
import com.dalbevex.broker.ui.widget.SlideView;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class SelectDepartmentAdapter extends BaseAdapter{
    Context context;
    List<DepartmentTree.ChildEntity> child = new ArrayList<DepartmentTree.ChildEntity>();
    /**
     * Position in child of the selected row, or -1 when none; it is a position, not an id, so it
     * only stays meaningful while the list is unchanged.
     */
    int Selectpost=-1;

    public SelectDepartmentAdapter(Context context, List<DepartmentTree.ChildEntity> child) {
        this.context = context;
        this.child = child;
    }

    public List<DepartmentTree.ChildEntity> getChild() {
        return child;
    }

    public int getSelectpost() {
        return Selectpost;
    }

    public void setSelectpost(int selectpost) {
        Selectpost = selectpost;
        this.notifyDataSetChanged();
    }


    public void setChild(List<DepartmentTree.ChildEntity> trees) {
        this.child = trees;
        // Reset because the old position would point at a different department in the new list.
        Selectpost = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return child==null?0:child.size();
    }

    @Override
    public DepartmentTree.ChildEntity getItem(int position) {
        return child.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_department, null);
            // Each row is a SlideView built from the item layout with view_content as its content
            // id; the lookups below search inside this SlideView.
            convertView = new SlideView(parent.getContext(), R.layout.item_select_department, R.id.view_content);
            TextView tv_departmentName = (TextView) convertView.findViewById(R.id.tv_departmentName);
            CheckBox chk_check = (CheckBox) convertView.findViewById(R.id.chk_check);
            viewholder = new Viewholder(tv_departmentName, chk_check);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        // The checked state is rebuilt from Selectpost on every bind, so a recycled row never
        // keeps the previous item's check.
        if (position == Selectpost) {
            viewholder.chk_check.setChecked(true);
        } else {
            viewholder.chk_check.setChecked(false);
        }

        DepartmentTree.ChildEntity entity = child.get(position);
        viewholder.tv_departmentName.setText(""+entity.getName());


        final CheckBox chk_check = viewholder.chk_check;
        // The listener is replaced on every bind so that it captures this row's current position.
        chk_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking a box moves the selection here; unchecking the selected box clears it.
                if(chk_check.isChecked()){
                    Selectpost=position;
                    notifyDataSetChanged();
                } else if (Selectpost == position) {
                    Selectpost=-1;
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    class Viewholder{
        TextView tv_departmentName;
        CheckBox chk_check;

        public Viewholder(TextView tv_departmentName, CheckBox chk_check) {
            this.tv_departmentName = tv_departmentName;
            this.chk_check = chk_check;
        }
    }
}
