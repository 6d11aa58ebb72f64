/*
 * Renders bank options as checkboxes and lets the user tick at most three. The checked state lives
 * on each BankInfoVm, not in the views. On a click that ticks a box, isMoreThanThird checks
 * whether three are already checked; if so the tick is undone and a toast is shown. Otherwise the
 * new state is stored and the SelectBankListener is told through UpdateBank. IsCanChangeService
 * enables or disables every checkbox on the next bind.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.bean.BankInfoVm;
import com.dalbevex.broker.ui.UiHelper;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class BankSelectAdapter extends BaseAdapter {
	List<BankInfoVm> BankList=new ArrayList<BankInfoVm>();
	SelectBankListener l;
	boolean IsCanChangeService;

    
	public boolean isIsCanChangeService() {
		return IsCanChangeService;
	}

	public void setIsCanChangeService(boolean isCanChangeService) {
		IsCanChangeService = isCanChangeService;
	}

	public SelectBankListener getL() {
		return l;
	}

	public void setSelectBankListener(SelectBankListener l) {
		this.l = l;
	}

	public  List<BankInfoVm> getBankList() {
		return BankList;
	}

	/**
	 * Keeps the caller's list object itself, so setIsCheck calls made here change the caller's
	 * items too.
	 */
	public void setBankList(List<BankInfoVm> bankList) {
		this.BankList = bankList;
        this.notifyDataSetChanged();
	}

    /**
     * Clears the check on every item and redraws so the boxes follow the model.
     */
    public void setAllUncheck(){
    	if(BankList!=null){
    		for(int i=0;i<BankList.size();i++){
    			BankList.get(i).setIsCheck(false);
    		}
    	}
    	this.notifyDataSetChanged();
    }
    
    /**
     * Counts checked items in the model only, where the item being clicked is not yet stored. With
     * three others already checked, a fourth tick counts 3 and is refused. With two checked, a
     * third tick counts 2 and is accepted.
     */
    protected  boolean isMoreThanThird(){
    	int checkCount=0;
    	for(int i=0;i<BankList.size();i++){
			if(BankList.get(i).isIsCheck()){
				checkCount++;
			}
		}
    	return checkCount>=3;
   }
	@Override
	public int getCount() {
		return BankList==null?0:BankList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

	        if (convertView == null) {
	            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_select, null);
	        }
	        final CheckBox Cb_Bank=(CheckBox) convertView.findViewById(R.id.Cb_Bank);
	        final BankInfoVm bankInfoVm=BankList.get(position);
	        Cb_Bank.setChecked(bankInfoVm.isIsCheck());
	        String bankName= bankInfoVm.getBankName();
	        Cb_Bank.setText(bankName);
	        ViewGroup.LayoutParams layoutParams=Cb_Bank.getLayoutParams();
	        // The minimum width is a third of the screen width less 40 dp. For example, on a 1080
	        // px screen where 40 dp is 120 px, it is (1080 - 120) / 3 = 320 px.
	        Cb_Bank.setMinWidth((LocalDisplay.SCREEN_WIDTH_PIXELS-LocalDisplay.dp2px(20*2))/3);
	        Cb_Bank.setLayoutParams(layoutParams);
	        Cb_Bank.setEnabled(IsCanChangeService);
	        Cb_Bank.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// HasSelect fires on any click that leaves the box checked, before the
					// three-item limit is applied.
					if(Cb_Bank.isChecked()&&l!=null)
						l.HasSelect();
					if(Cb_Bank.isChecked()&&isMoreThanThird()){
						Cb_Bank.setChecked(false);
						UiHelper.showToast(BrokerApplication.gApplication, "您最多可以选择三家银行");
					}else{
						// Only accepted changes, including unchecking, reach the model and the
						// UpdateBank callback.
						bankInfoVm.setIsCheck(Cb_Bank.isChecked());
						if(l!=null)
						l.UpdateBank();
					}
				}
			});
		return convertView;
	}

	public static interface SelectBankListener{
		public void HasSelect();
		public void UpdateBank();
	}
}
