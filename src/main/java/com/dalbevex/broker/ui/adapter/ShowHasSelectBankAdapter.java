/*
 * Shows the chosen banks, each with its name, a description and a "查看" label. The label is visible
 * only when the bank has a non-empty poster value. Rows are inflated with the parent's context,
 * and views are looked up again on every bind rather than cached.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.broker.bean.BankInfoVm;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选银行列表
 */
public class ShowHasSelectBankAdapter extends BaseAdapter {

    List<BankInfoVm> BankList = new ArrayList<BankInfoVm>();

    public List<BankInfoVm> getBankList() {
        return BankList;
    }

    public void setBankList(List<BankInfoVm> bankList) {
        // Stores the caller's list by reference and redraws; a null list shows as empty.
        BankList = bankList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return BankList == null ? 0 : BankList.size();
    }

    @Override
    public BankInfoVm getItem(int position) {
        return BankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_ad, null);
        }
        final BankInfoVm bankInfoVm = BankList.get(position);

        TextView tv_bank = (TextView) convertView.findViewById(R.id.tv_bank);
        TextView tv_ad_content = (TextView) convertView.findViewById(R.id.tv_ad_content);
        String bankName = bankInfoVm.getBankName();
        tv_bank.setText(bankName);

        tv_ad_content.setText(bankInfoVm.getBankDes());
        // Setting a click listener makes the description clickable, so a tap on it is taken here
        // and does nothing.
        tv_ad_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView tv_look = (TextView) convertView.findViewById(R.id.tv_look);
        if (!StringUtils.isEmpty(bankInfoVm.getBankPoster())) {
            tv_look.setVisibility(View.VISIBLE);
            tv_look.setText("查看");
        } else {
            // INVISIBLE keeps the label's space, so rows without a poster stay the same width as
            // rows with one.
            tv_look.setVisibility(View.INVISIBLE);
            tv_look.setText("");
        }
        return convertView;
    }
}
