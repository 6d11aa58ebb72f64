/*
 * Shows customer wash records: a coloured dot with the first character of the name, then the name,
 * phone, wash count, and the wash and follow-up dates. Dates are formatted as yyyy-MM-dd and then
 * rebuilt as year 年 month 月 day 日. A null date, or one that formats to "0001-01-01", is shown as
 * empty text. Rows are appended with addXiKeList and emptied with clearList.
 */
package com.dalbevex.broker.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCustomerWashVm;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 洗客列表适配器
 */
public class XiKeListAdapter extends BaseAdapter{
    private List<SyCustomerWashVm> list = new ArrayList<SyCustomerWashVm>();
    /**
     * Shared by every instance; its fixed pattern makes the split on "-" below always yield year,
     * month and day at indexes 0, 1 and 2.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;
    public XiKeListAdapter(Context context) {
        this.context = context;
    }
    public void addXiKeList(List<SyCustomerWashVm> list) {
        //ArrayList有数据才添加
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
    }

    //清空数据
    public void clearList() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_xike, null);
            viewHolder = new ViewHolder();
            viewHolder.tvXing = (TextView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_content2);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_number1);
            viewHolder.tvContent1 = (TextView) convertView.findViewById(R.id.tv_content_right);
            viewHolder.tvContent2 = (TextView) convertView.findViewById(R.id.tv_number2);
            viewHolder.tvStat = (TextView) convertView.findViewById(R.id.tv_number3);
            viewHolder.tvContent3 = (TextView) convertView.findViewById(R.id.tv_number4);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SyCustomerWashVm syCustomerWashVm = list.get(position);
        String name = syCustomerWashVm.getCn();
        String phone = syCustomerWashVm.getPh();
        //性别
        String sex = syCustomerWashVm.getGd();
        //洗客次数
        int count = syCustomerWashVm.getTm();
        Date sd = syCustomerWashVm.getSd();
        Date ft = syCustomerWashVm.getFt();
        // Takes the first character of the name; a name treated as empty by StringUtils gives
        // blank text.
        viewHolder.tvXing.setText(!StringUtils.isEmpty(name) ? name.substring(0, 1) : "");
        viewHolder.tvName.setText(name);
        viewHolder.tvPhone.setText(phone);

        viewHolder.tvStat.setText("洗客次数:    "+count);

        //男蓝色，女红色
        if("先生".equals(sex)) {
            viewHolder.tvXing.setBackgroundResource(R.drawable.design_blue_point);
            viewHolder.tvXing.setTextColor(Color.BLUE);
        } else {
            viewHolder.tvXing.setBackgroundResource(R.drawable.design_red_point);
            viewHolder.tvXing.setTextColor(Color.RED);
        }
        // Hidden on every bind, so this field never shows.
        viewHolder.tvContent1.setVisibility(View.GONE);
        //设置洗客时间
        if(sd==null)
            viewHolder.tvContent2.setText("");
        else {
            String strSd=sdf.format(sd);
            // A date that formats to "0001-01-01" is treated like a missing one and shown as empty
            // text.
            if("0001-01-01".equals(strSd)) {
                viewHolder.tvContent2.setText("");
            }
            else {
                // The three parts are joined with 年, 月 and 日, then 洗客; leading zeros in month and
                // day are kept.
                viewHolder.tvContent2.setText(strSd.split("-")[0]+"年"+strSd.split("-")[1]+"月"
                        +strSd.split("-")[2]+"日洗客");
            }
        }
        //设置跟进时间
        if(ft==null)
            viewHolder.tvContent3.setText("");
        else {
            String strft=sdf.format(ft);
            if("0001-01-01".equals(strft)) {
                viewHolder.tvContent3.setText("");
            }
            else {
                // Same layout as the wash date, but ending with 跟进.
                viewHolder.tvContent3.setText(strft.split("-")[0]+"年"+strft.split("-")[1]+"月"
                        +strft.split("-")[2]+"日跟进");
            }
        }



        return convertView;
    }

    /**
     * Caches the seven row views, which are looked up only when a row is inflated.
     */
    class ViewHolder {
        TextView tvXing;//显示姓氏的彩色小圆点
        TextView tvName;//名字
        TextView tvPhone;//电话号码
        TextView tvStat;//洗客次数
        TextView tvContent1;//始终隐藏
        TextView tvContent2;//洗客时间
        TextView tvContent3;//跟进时间
    }
}
