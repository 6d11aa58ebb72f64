/*
 * Shows a pull-to-refresh screen with an estimated-profit figure and a two-column grid of
 * financial service entries. initView fills the shared entry list, sets up the title bar buttons,
 * binds FinanceAdapter to the grid, and opens TianXieWenJuanActivity with arguments chosen by the
 * tapped entry's name. The profit figure is requested from initView and again when the scroll
 * content loads its first page. Both the adapter and the click listener read the same list by grid
 * position.
 */
package com.dalbevex.broker.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FmFinancialEntry;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.FinanceOrderActivity;
import com.dalbevex.broker.ui.activity.TianXieWenJuanActivity;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.ui.widget.GridView4ScrollView;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class JinRongFragment extends BaseTitlebarFragment implements View.OnClickListener{
	
	private PtrScrollContent ptrScrollContent;
	private TextView tv_profit;
	private GridView4ScrollView gv_finance;
	private FinanceAdapter adapter;
	/**
	 * Filled only in initView, which appends without clearing. Grid position equals list index, so
	 * the order of the adds decides cell order.
	 */
	private List<ButtonModel> list = new ArrayList<ButtonModel>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	protected int getTitlebarResId() {
		
		return R.layout.titlebar_comm;
		
	}
	
	@Override
	protected int getTitleResId() {
		return R.string.YiDaiBang;
	}
	

	@Override
	protected View getContentView() {
		
		// The anonymous subclass has no paged data, so getPage ends the refresh at once. Only the
		// first-entry call fetches the profit.
		ptrScrollContent = new PtrScrollContent(getActivity(), R.layout.content_jinrong){

			@Override
			protected void getPage(int pageIndex, boolean isFristIn) {
				ptrScrollContent.loadComplete();
				if(isFristIn){
					GetFinancialEntries(); 
				}
			}
			
		};
		ptrScrollContent.getmScrollView().setVerticalScrollBarEnabled(false);
		return ptrScrollContent.getView();
	}
	
	protected void GetFinancialEntries() {
		// Sends null request parameters. The callback writes tv_profit only if a response came
		// back with SC_SUCCESS and its extension parses into an FmFinancialEntry. In every other
		// case the previous text stays.
		OpenApi.GetFinancialEntries(null, new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean requestSeccessful, ApiBaseReturn err) { 
				if(err!=null && err.getStatusCode()==ApiBaseReturn.SC_SUCCESS){
					FmFinancialEntry entry = err.fromExtend(FmFinancialEntry.class);
					if(entry!=null){
						tv_profit.setText(""+entry.getProfit());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onRightButtonClick() {
		// Arguments are title, message and confirm-button text. The message says the figure is an
		// estimate and final profit follows actual settlement.
		SyDialogHelper.showDlg(getActivity(), "预计收益说明", "预计收益为：您将从该笔订单中获取的收益预估，最终收益请以实际结算为准", "确定");
	}
	
	@Override
	protected void onLeftButtonClick() {
		// The left title button, labelled by R.string.order, opens FinanceOrderActivity.
		Intent intent = new Intent(getActivity(),FinanceOrderActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void initView() { 
		// Fourteen entries, with name and subtitle shown per cell. Several entries reuse the same
		// drawable.
		list.add(new ButtonModel(R.drawable.tab_banzheng, "办证业务", "一站式办证服务"));
		list.add(new ButtonModel(R.drawable.tab_ershoufanganjiedaikuan, "二手房按揭贷款", "提供优惠的贷款利率以及VIP绿色专享通道"));
		list.add(new ButtonModel(R.drawable.tab_dianzilinshizijinzhouzhuan, "垫资(垫购房尾款)", "提供购房尾款垫资服务"));
		list.add(new ButtonModel(R.drawable.tab_dianzilinshizijinzhouzhuan, "垫资临时资金周转", "提供临时资金周转垫资服务"));
		list.add(new ButtonModel(R.drawable.tab_dianzilinshizijinzhouzhuan, "垫资(垫资解抵押)", "提供解抵押垫资服务"));
		list.add(new ButtonModel(R.drawable.tab_zhaunanjiedanbao, "转按揭担保", "提供多家银行转按揭担保服务"));
		list.add(new ButtonModel(R.drawable.tab_tifangdanbao, "提放担保", "由示例公司提供二手房提放担保业务"));
		list.add(new ButtonModel(R.drawable.tab_tonghangzhuananjie,"同行转按揭","提供二手房交易同行转按揭担保服务"));
		list.add(new ButtonModel(R.drawable.tab_paimaileidanbao,"拍卖类担保","提供拍卖类房产按揭担保服务"));
		list.add(new ButtonModel(R.drawable.tab_paimaidianzidanbao,"拍卖类垫资担保","提供拍卖类垫资担保服务"));
		list.add(new ButtonModel(R.drawable.tab_diyadaikuan, "抵押贷款", "提供房产抵押贷款服务"));
		list.add(new ButtonModel(R.drawable.tab_tongmingzhuananjie, "同名转按揭", "提供同名转按揭服务"));
		list.add(new ButtonModel(R.drawable.tab_xinyongdai,"信用贷","无抵押，无担保，最高可贷100万"));
		list.add(new ButtonModel(R.drawable.tab_chedidai,"车抵贷","暂未开放，敬请期待"));
		
		// The casts assume both title bar buttons are TextView instances. The right button's label
		// matches the dialog it opens in onRightButtonClick.
		mBtnLeft.setVisibility(View.VISIBLE);
		((TextView) mBtnLeft).setText(R.string.order);
		((TextView) mBtnRight).setText("预计收益说明");
		
		// tv_profit must be set here before the profit callback writes to it.
		this.tv_profit = (TextView) content.findViewById(R.id.tv_profit);
		this.gv_finance = (GridView4ScrollView) content.findViewById(R.id.gv_finance);
		
		
		
		adapter = new FinanceAdapter();
		gv_finance.setAdapter(adapter);
		
		gv_finance.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) { 
				// Guards the padding cell that getCount adds for an odd-sized list, so tapping it
				// does nothing.
				if(position<list.size()){
					ButtonModel model = list.get(position);
					// Dispatch matches the display name, not the position. Reordering the list
					// keeps each target, but renaming an entry needs the same string changed here.
					// Names with no branch, such as 车抵贷, reach the toast at the end.
					if("办证业务".equals(model.name)){
						TianXieWenJuanActivity.show(getActivity(), false,12);
					}else if("二手房按揭贷款".equals(model.name)){
						TianXieWenJuanActivity.show(getActivity(), false,13);
					}else if("垫资(垫购房尾款)".equals(model.name)){
						TianXieWenJuanActivity.show(getActivity(), false,1);
					}else if("垫资临时资金周转".equals(model.name)){
						TianXieWenJuanActivity.show(getActivity(), false,2);
					}else if("垫资(垫资解抵押)".equals(model.name)){
						TianXieWenJuanActivity.show(getActivity(), false,7); 
					}else if("转按揭担保".equals(model.name)){
						TianXieWenJuanActivity.show(getActivity(), false,4);
					}else if("同行转按揭".equals(model.name)){  
						TianXieWenJuanActivity.show(getActivity(), false,9);
					}else if("拍卖类担保".equals(model.name)){
						TianXieWenJuanActivity.show(getActivity(), false,6);
					}else if("拍卖类垫资担保".equals(model.name)){
						TianXieWenJuanActivity.show(getActivity(), false,5);
					}else if("抵押贷款".equals(model.name)){
						// The only entry that uses the two-argument show overload.
						TianXieWenJuanActivity.show(getActivity(), true);
					}else if("同名转按揭".equals(model.name)){
						TianXieWenJuanActivity.show(getActivity(), false,20);
					}else if("信用贷".equals(model.name)){
						TianXieWenJuanActivity.show(getActivity(), true,30);
					}else if("提放担保".equals(model.name)){
						TianXieWenJuanActivity.show(getActivity(), false,40);
					}else if("办证业务".equals(model.name)){
					}else{
						UiHelper.showToast(getActivity(), "暂未开放，敬请期待");
					}
				}
			}
		});
		
		GetFinancialEntries();
		
	}
	
	class FinanceAdapter extends BaseAdapter{
		
		// Padded to an even count so the two-column grid has no half-filled row
		@Override
		public int getCount() { 
			// For example, 13 entries give 14 cells and 14 entries give 14 cells. The extra cell
			// is blanked in getView.
			return list.size()%2==0? list.size():list.size()+1;
		}

		@Override
		public Object getItem(int position) {
			
			// Always null. Callers needing an entry read list by position directly, as the click
			// listener does.
			return null;
			
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			FinanceTypeViewholder viewholder = null;
			// Inflates once per new cell and caches the child views in the tag. Recycled cells
			// then skip findViewById.
			if(convertView==null){
				
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_finance_type, null);
				TextView tv_finance = (TextView) convertView.findViewById(R.id.tv_finance);
				TextView tv_AppFinanceSummary = (TextView) convertView.findViewById(R.id.tv_AppFinanceSummary);
				ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
				viewholder = new FinanceTypeViewholder(tv_finance,tv_AppFinanceSummary,icon);
				convertView.setTag(viewholder);
				
			}else{
				
				viewholder = (FinanceTypeViewholder) convertView.getTag();
				
			}
			if(position<list.size()){
				ButtonModel model = list.get(position);
				viewholder.tv_finance.setText(""+model.name);
				viewholder.tv_AppFinanceSummary.setText(""+model.subTitle);
				viewholder.icon.setImageResource(model.bgResId);
				// Screens narrower than 720 px get 12 sp and 10 sp text, wider ones 13 sp and 11
				// sp. Both branches set sizes so a recycled view never keeps the other size.
				if(LocalDisplay.SCREEN_WIDTH_PIXELS<720){
					viewholder.tv_finance.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
					viewholder.tv_AppFinanceSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
				}else{
					viewholder.tv_finance.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
					viewholder.tv_AppFinanceSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
				}
				
			}else{
				// A recycled view can still hold a real entry's text and icon, so the padding cell
				// is cleared explicitly.
				viewholder.tv_finance.setText("");
				viewholder.tv_AppFinanceSummary.setText("");
				viewholder.icon.setImageBitmap(null);
			}
			return convertView;
		}
		
		/**
		 * Holds the three child views of item_finance_type for reuse through the view tag.
		 */
		class FinanceTypeViewholder{
			
			TextView tv_finance;
			TextView tv_AppFinanceSummary;
			ImageView icon;
			public FinanceTypeViewholder(TextView tv_finance,TextView tv_AppFinanceSummary,ImageView icon){
				this.tv_finance = tv_finance;
				this.tv_AppFinanceSummary = tv_AppFinanceSummary;
				this.icon = icon;
			}
		}
		
	}
	
	/**
	 * The fields are private, but the outer fragment and adapter read them directly, which Java
	 * allows for nested classes.
	 */
	public class ButtonModel{
		
		/**
		 * Drawable resource set as the cell's icon image through setImageResource.
		 */
		private int bgResId;
		private String name;
		private String subTitle;
		
		public ButtonModel(int bgResId,String name,String subTitle){
			this.bgResId = bgResId;
			this.name = name;
			this.subTitle = subTitle;
		}
	}
	
}
