/*
 * Lists roles as a multi-select, grouped under type headings, and reports the chosen roles as
 * comma-joined strings. isCheckMap maps each position in datas to its checked state. Checkbox
 * clicks write to the map, getView reads it, and getCheckRoleIds and getCheckRole walk it
 * alongside datas. addAll filters out type 3, sorts by type and resets all checks, because
 * positions change after sorting.
 */
package com.dalbevex.broker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalbevex.broker.bean.RoleList;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1、Arraylist  isCheckMap 数据要保持一致
 * 2:初始化
 * 3:点击事件中实现
 * 4:设置数据显示
 * 5，向外部提供选中结果
 */
public class SelectRoleAdapter extends BaseAdapter {
    Context context;
    List<RoleList.RoleBean> datas = new ArrayList<RoleList.RoleBean>();
    /**
     * Keys are positions in datas rather than role ids, so the map must be rebuilt whenever datas
     * is reordered or refilled.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    public SelectRoleAdapter(Context context, List<RoleList.RoleBean> datas) {
        this.context = context;
        this.datas = datas;
        configCheckMap(false);//初始化
    }

    /**
     * 配置下
     * @param bool
     */
    public void configCheckMap(boolean bool) {
        // Writes an entry for positions 0 to size-1 only; keys beyond the current size are left as
        // they were.
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                isCheckMap.put(i, bool);
            }
        }
    }
    /**
     * 获取选中内容
     * @return
     */
    public  String getCheckRoleIds(){
        // Example: roles with ids 3 and 7 checked build "3,7,", and the trailing comma is cut off
        // to return "3,7"; when nothing is checked the result is null.
        StringBuffer Ids = new StringBuffer();
        for (int i = 0; i < datas.size(); i++) {
            RoleList.RoleBean roleBean = datas.get(i);
            // Unboxing needs an entry for every index, which configCheckMap or getView supplies.
            if(isCheckMap.get(i)){
                Ids.append(roleBean.getId()+",");

            }
        }
        String strids = Ids.toString();//返回拼接好的值
        if (!StringUtils.isEmpty(strids)) {
            return strids.substring(0, strids.length() - 1);
        }else {
            return null;//没有内容就为空
        }

    }
    public  String getCheckRole(){
        // Same join as getCheckRoleIds, but with role names instead of ids.
        StringBuffer Ids = new StringBuffer();
        for (int i = 0; i < datas.size(); i++) {
            RoleList.RoleBean roleBean = datas.get(i);
            if(isCheckMap.get(i)){
                Ids.append(roleBean.getName() + ",");

            }
        }
        String strids = Ids.toString();//返回拼接好的值
        if (!StringUtils.isEmpty(strids)) {
            return strids.substring(0, strids.length() - 1);
        }else {
            return null;//没有内容就为空
        }

    }
    public void setChild(List<RoleList.RoleBean> datas) {
        // isCheckMap is not reset here, so existing checks stay attached to positions of the new
        // list.
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public RoleList.RoleBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_role, null);
            TextView tv_role = (TextView) convertView.findViewById(R.id.tv_role);
            TextView tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
            CheckBox chk_check = (CheckBox) convertView.findViewById(R.id.chk_check);
            viewholder = new Viewholder(tv_role, tv_catalog, chk_check);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        // Fills a missing entry so that the unboxing further down cannot meet null.
        if (isCheckMap.get(position) == null) {
            isCheckMap.put(position, false);

        }
        //处理角色类型未知状态
        String catalog="";
        // Types other than 0 to 3 leave catalog empty, so the heading shows blank text.
        int type = datas.get(position).getType();
        switch (type) {
            case 0:
                catalog="未知";
                break;
            case 1:
                catalog="业务管理角色";
                break;
            case 2:
                catalog="经纪人角色";
                break;
            case 3:
                catalog="行政运营角色";
                break;
        }

        //判断当前item和上一个item类型是否相等，然后设置标题隐藏或显示
        //第一条总是显示标题
        if(position==0) {
            viewholder.tv_catalog.setVisibility(View.VISIBLE);
            viewholder.tv_catalog.setText(catalog);
        } else {
            // A heading appears only where the type differs from the previous row, which groups
            // correctly only if datas is sorted by type. Example: types 1,1,2 show headings at
            // positions 0 and 2.
            int pretype = datas.get(position-1).getType();
            //判断当前和上一个类型是否一致
            if(type==pretype) {
                viewholder.tv_catalog.setVisibility(View.GONE);
            } else {
                viewholder.tv_catalog.setVisibility(View.VISIBLE);
                viewholder.tv_catalog.setText(catalog);
            }
        }

        //设置checkbox的状态
        if(isCheckMap.get(position)){
            viewholder.chk_check.setChecked(true);
        } else {
            viewholder.chk_check.setChecked(false);
        }

        RoleList.RoleBean roleBean = datas.get(position);
        viewholder.tv_role.setText(""+roleBean.getName());


        final CheckBox chk_check = viewholder.chk_check;
        chk_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录checkbox当前的选中状态
                isCheckMap.put(position, chk_check.isChecked());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class Viewholder{
        TextView tv_role;
        TextView tv_catalog;
        CheckBox chk_check;

        public Viewholder(TextView tv_role, TextView tv_catalog, CheckBox chk_check) {
            this.tv_role = tv_role;
            this.tv_catalog = tv_catalog;
            this.chk_check = chk_check;
        }
    }
    /**

     * 清除数据

     */

    public void clear(){
        if (datas != null) {
            // datas is the list object handed in by the caller, so that list is emptied too;
            // isCheckMap is left untouched.
            datas.clear();
        }
        this.notifyDataSetChanged();
    }
    /**

     * 加载Activity传递过来的数据

     */

    public void addAll(List<RoleList.RoleBean> list) {
        if (list != null) {
            //人员角色中不显示行政运营
            for (RoleList.RoleBean roleBean:list) {
                if(roleBean.getType()!=3) {
                    // New roles are appended to the existing ones, not put in their place.
                    datas.add(roleBean);
                }
            }
            //对角色按类型排序
            Collections.sort(datas,new Comparator<RoleList.RoleBean>() {
                @Override
                public int compare(RoleList.RoleBean lhs, RoleList.RoleBean rhs) {
                    // Types are compared as strings, so the order is lexicographic: for example,
                    // 10 would sort before 2. The single digits 0 to 3 still sort numerically.
                    return (""+lhs.getType()).compareTo(""+rhs.getType());
                }
            });
            // Every check is cleared because sorting moved roles to new positions.
            configCheckMap(false);
            notifyDataSetChanged();
        }
    }
}
