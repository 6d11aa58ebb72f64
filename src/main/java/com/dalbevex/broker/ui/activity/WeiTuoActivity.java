/*
 * Shows one delegation, loaded by its id, and lets the user import it into a property or client
 * registration screen. show() starts the activity with the id as an extra, and getdata() sends it
 * to the detail API. On success the callback keeps the parsed detail, filters its photo paths into
 * cp, and shows or hides the photo section. It then calls one of four render methods chosen by
 * enter type, refreshes the photo adapter and resizes the grid. cp is shared by the adapter and
 * the image browser, and the stored content objects are reused by DoDaoRu when the import button
 * is pressed.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.DelegateForSaleRentVm;
import com.dalbevex.broker.bean.WeiTuoDetail;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class WeiTuoActivity extends BaseBackActivity implements View.OnClickListener{
	
	
	/**
	 * Delegation id taken from the "mainid" extra and sent to the detail request under the key
	 * "mainId".
	 */
	private String mainid;
	/**
	 * Null until a detail response succeeds; DoDaoRu does nothing while it is null.
	 */
	private WeiTuoDetail weiTuoDetail;
	/**
	 * Content for enter types 1 and 2, set in the response callback and read again by DoDaoRu.
	 */
	private DelegateForSaleRentVm forSaleRentVm;
	/**
	 * Content for enter types 3 and 4, set and reused the same way as forSaleRentVm.
	 */
	private DelegateForSaleRentVm toBuyRentVm;
	
	/**
	 * The extra key used here must match the one onCreate reads back.
	 */
	public static void show(Activity ac, String mainid) {
		Intent intent = new Intent(ac, WeiTuoActivity.class);
		intent.putExtra("mainid", mainid);
		ac.startActivity(intent);
	}

	@Override
	protected int getTitleResId() {
		return R.string.weituo;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_weituo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mainid = getIntent().getStringExtra("mainid");
		super.onCreate(savedInstanceState);
		// The response callback uses gv_pics and adapter, so initView must have created them
		// before a response is handled.
		getdata();
	}

	private void getdata() {
		ApiInputParams params = new ApiInputParams("mainId", mainid);
		OpenApi.getDelegateDemandDetail(params, new ApiResponseBase() {
			
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A null or unsuccessful response is ignored, and the screen keeps its layout
				// defaults.
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					System.out.println(""+ret.getExtend());
					weiTuoDetail = ret.fromExtend(WeiTuoDetail.class);
					if(weiTuoDetail!=null){
						// Blank paths are dropped so that grid positions line up with cp indexes.
						// For example, ["a", "", "b"] becomes ["a", "b"], and tapping cell 1 opens
						// "b".
						cp = weiTuoDetail.getDelegatePhoto();
						if (cp != null) {
							List<String> paths = new ArrayList<String>();
							for (String path : cp) {
								if (!StringUtils.isEmpty(path)) {
									paths.add(path);
								}
							}
							cp = paths;
						}
						// Photos appear only for enter types 1 and 2. Within that case, tv_photo
						// shows only when the filtered list is empty.
						if (weiTuoDetail.getEnterType()<3) {
							findViewById(R.id.ll_photo).setVisibility(View.VISIBLE);
							gv_pics.setVisibility(View.VISIBLE);
							if (cp != null && cp.size() > 0) {
								findViewById(R.id.tv_photo).setVisibility(View.GONE);
							}else {
								findViewById(R.id.tv_photo).setVisibility(View.VISIBLE);
							}
						}else {
							findViewById(R.id.ll_photo).setVisibility(View.GONE);
							gv_pics.setVisibility(View.GONE);
						}
						// Any other enter type renders no detail rows, and only the photo section
						// set above changes.
						switch (weiTuoDetail.getEnterType()) {
						case 1:
							forSaleRentVm = weiTuoDetail.getDelegateContent();
							showSale(forSaleRentVm);
							break;
						case 2:
							forSaleRentVm = weiTuoDetail.getDelegateContent();
							showRent(forSaleRentVm);
							break;
						case 3:
							toBuyRentVm = weiTuoDetail.getDelegateContent();
							ShowToBuy(toBuyRentVm);
							break;
						case 4:
							toBuyRentVm = weiTuoDetail.getDelegateContent();
							ShowToRent(toBuyRentVm);
							break;
						}
						// The overridden notifyDataSetChanged recounts cp before redrawing, and
						// the grid height is then resized to fit the new count.
						adapter.notifyDataSetChanged();
						updateSelectedHight();
					}
					
				}
			}

		});
	}

	/**
	 * Renders a request to rent. It shows the area, estate and rent range rows, and shows the
	 * bedroom row only for property type 1. Type 1 is labelled 住宅 and any other type 商铺.
	 */
	protected void ShowToRent(DelegateForSaleRentVm vm) {
		ll_YiXiangQuYu.setVisibility(View.VISIBLE);
		ll_YiXiangXiaoQu.setVisibility(View.VISIBLE);
		ll_ZuJinQuJian.setVisibility(View.VISIBLE);
		if (vm.getPropertyType()==1) {
			ll_WoShiShuLiang.setVisibility(View.VISIBLE);
		}
		tv_EnterTypeName.setText("求租");
		tv_type.setText(vm.getPropertyType()==1?"住宅":"商铺");
		tv_LianXiRen.setText(vm.getUserName());
		tv_phone.setText(vm.getUserPhone());
		List<String> areas = vm.getAreas(); 
		if (areas!=null&&areas.size()>0) {
			String strArea = "";
			SyCityVm city = CityArea.getInstance().getCity(
					vm.getCityId());
			for (int i = 0; i < areas.size(); i++) {
				SyAreaVm area = CityArea.getInstance().getAreaByAreaName(city.getId(),areas.get(i));
				if (area!=null) {
					SySecondAreaVm sa = CityArea.getInstance().getSySecondAreaVmByAreaId(city.getId(), area.getId());
					strArea = strArea+sa.getName()+"/"+areas.get(i)+"　";
				}
			}
			if (!StringUtils.isEmpty(strArea)) {
				tv_YiXiangQuYu.setText(strArea);
			}else {
				tv_YiXiangQuYu.setText("");
			}
			
		}
		if (!StringUtils.isEmpty(vm.getCantavil())) {
			tv_YiXiangXiaoQu.setText(vm.getCantavil());
		}else{
			tv_YiXiangXiaoQu.setText("");
		}
		// Rent range formatted as "low至high元/月", so 1000 and 2000 give "1000至2000元/月". The bedroom
		// text is set even when its row stays hidden.
		tv_ZuJinQuJian.setText(vm.getLowerOfPrice()+"至"+vm.getUpperOfPrice()+"元/月");
		tv_WoShiShuLiang.setText(vm.getLowerOfBedroom()+"至"+vm.getUpperOfBedroom()+"房");
	}

	/**
	 * Same flow as ShowToRent, but it shows the total price row with the range in 万元.
	 */
	protected void ShowToBuy(DelegateForSaleRentVm vm) {
		ll_YiXiangQuYu.setVisibility(View.VISIBLE);
		ll_YiXiangXiaoQu.setVisibility(View.VISIBLE);
		ll_ZongJiaQuJian.setVisibility(View.VISIBLE);
		if (vm.getPropertyType()==1) {
			ll_WoShiShuLiang.setVisibility(View.VISIBLE);
		}
		tv_EnterTypeName.setText("求购");
		tv_type.setText(vm.getPropertyType()==1?"住宅":"商铺");
		tv_LianXiRen.setText(vm.getUserName());
		tv_phone.setText(vm.getUserPhone());
		List<String> areas = vm.getAreas(); 
		if (areas!=null&&areas.size()>0) {
			String strArea = "";
			SyCityVm city = CityArea.getInstance().getCity(
					vm.getCityId());
			for (int i = 0; i < areas.size(); i++) {
				SyAreaVm area = CityArea.getInstance().getAreaByAreaName(city.getId(),areas.get(i));
				if (area!=null) {
					SySecondAreaVm sa = CityArea.getInstance().getSySecondAreaVmByAreaId(city.getId(), area.getId());
					strArea = strArea+sa.getName()+"/"+areas.get(i)+"　";
				}
			}
			if (!StringUtils.isEmpty(strArea)) {
				tv_YiXiangQuYu.setText(strArea);
			}else {
				tv_YiXiangQuYu.setText("");
			}
		}
		if (!StringUtils.isEmpty(vm.getCantavil())) {
			tv_YiXiangXiaoQu.setText(vm.getCantavil());
		}else{
			tv_YiXiangXiaoQu.setText("");
		}
		tv_ZongJiaQuJian.setText(vm.getLowerOfPrice()+"至"+vm.getUpperOfPrice()+"万元");
		tv_WoShiShuLiang.setText(vm.getLowerOfBedroom()+"至"+vm.getUpperOfBedroom()+"房");
	}

	/**
	 * Renders a rent-out delegation. It shows the address-type, estate, floor, building, layout,
	 * area and rent rows. For property type 2 it then hides the floor, layout and address-type
	 * rows and rewrites the building text as a street and shop number.
	 */
	protected void showRent(DelegateForSaleRentVm vm) {
		ll_Panyuantype.setVisibility(View.VISIBLE);
		ll_xiaoqu.setVisibility(View.VISIBLE);
		ll_Lou.setVisibility(View.VISIBLE);
		ll_LouDongHao.setVisibility(View.VISIBLE);
		ll_HuXing.setVisibility(View.VISIBLE);
		ll_MianJi.setVisibility(View.VISIBLE);
		ll_ZuJin.setVisibility(View.VISIBLE);
		tv_EnterTypeName.setText("出租");
		tv_type.setText(vm.getPropertyType()==1?"住宅":"商铺");
		tv_Panyuantype.setText(vm.getAddressType()==0?"产权地址":"新楼盘地址");
		tv_xiaoqu.setText(vm.getCantavil());
		if (!StringUtils.isEmpty(vm.getNumberOfFloor())) {
			tv_Lou.setText(vm.getNumberOfFloor()+"层");
		}else {
			tv_Lou.setText("");
		}
		// Empty parts are replaced with "" before they are joined into the building and layout
		// labels.
		String dyh = vm.getUnitNoOfHousing();
		String szh = vm.getNoOfRoom();
		if (StringUtils.isEmpty(dyh)) {
			dyh = "";
		}
		if (StringUtils.isEmpty(szh)) {
			szh = "";
		}
		String room = vm.getNumberOfRoom();
		String hall = vm.getNumberOfHall();
		String toilet = vm.getNumberOfToilet();
		String lp = vm.getNoOfHousing();
		if (StringUtils.isEmpty(lp)) {
			lp = "";
		}
		// Address type 0 gives "lp号szh室". Any other type adds the unit, so lp "3", dyh "2" and szh
		// "501" give "3号楼2梯501室".
		if (vm.getAddressType()==0) {
			tv_LouDongHao.setText(lp+"号"+szh+"室");
		}else {
			tv_LouDongHao.setText(lp+"号楼"+dyh+"梯"+szh+"室");
		}
		if (StringUtils.isEmpty(room)) {
			room = "";
		}
		if (StringUtils.isEmpty(hall)) {
			hall = "";
		}
		if (StringUtils.isEmpty(toilet)) {
			toilet = "";
		}
		tv_HuXing.setText(room+"室"+hall+"厅"+toilet+"卫");
		// The shop case runs after the generic text and overwrites it. For example, lp "X" and szh
		// "12" become "X街道12铺号".
		if (vm.getPropertyType()==2) {
			tv_address.setText("地址：");
			ll_Lou.setVisibility(View.GONE);
			ll_HuXing.setVisibility(View.GONE);
			ll_Panyuantype.setVisibility(View.GONE);
			tv_LouDongHao.setText(lp+"街道"+szh+"铺号");
		}
		tv_MianJi.setText(vm.getArea()+"平方米");
		tv_ZuJin.setText(vm.getPrice()+"元/月");
		tv_LianXiRen.setText(vm.getUserName());
		tv_phone.setText(vm.getUserPhone());
	}

	/**
	 * Same flow as showRent, but it shows the quoted price row (ll_BaoJia) with the price in 万元.
	 */
	protected void showSale(DelegateForSaleRentVm vm) {
		ll_Panyuantype.setVisibility(View.VISIBLE);
		ll_xiaoqu.setVisibility(View.VISIBLE);
		ll_Lou.setVisibility(View.VISIBLE);
		ll_LouDongHao.setVisibility(View.VISIBLE);
		ll_HuXing.setVisibility(View.VISIBLE);
		ll_MianJi.setVisibility(View.VISIBLE);
		ll_BaoJia.setVisibility(View.VISIBLE);
		tv_EnterTypeName.setText("出售");
		tv_type.setText(vm.getPropertyType()==1?"住宅":"商铺");
		tv_Panyuantype.setText(vm.getAddressType()==0?"产权地址":"新楼盘地址");
		tv_xiaoqu.setText(vm.getCantavil());
		if (!StringUtils.isEmpty(vm.getNumberOfFloor())) {
			tv_Lou.setText(vm.getNumberOfFloor()+"层");
		}else {
			tv_Lou.setText("");
		}
		String dyh = vm.getUnitNoOfHousing();
		String szh = vm.getNoOfRoom();
		if (StringUtils.isEmpty(dyh)) {
			dyh = "";
		}
		if (StringUtils.isEmpty(szh)) {
			szh = "";
		}
		String room = vm.getNumberOfRoom();
		String hall = vm.getNumberOfHall();
		String toilet = vm.getNumberOfToilet();
		String lp = vm.getNoOfHousing();
		if (StringUtils.isEmpty(lp)) {
			lp = "";
		}
		if (vm.getAddressType()==0) {
			tv_LouDongHao.setText(lp+"号"+szh+"室");
		}else {
			tv_LouDongHao.setText(lp+"号楼"+dyh+"梯"+szh+"室");
		}
		if (StringUtils.isEmpty(room)) {
			room = "";
		}
		if (StringUtils.isEmpty(hall)) {
			hall = "";
		}
		if (StringUtils.isEmpty(toilet)) {
			toilet = "";
		}
		tv_HuXing.setText(room+"室"+hall+"厅"+toilet+"卫");
		if (vm.getPropertyType()==2) {
			tv_address.setText("地址：");
			ll_Lou.setVisibility(View.GONE);
			ll_HuXing.setVisibility(View.GONE);
			ll_Panyuantype.setVisibility(View.GONE);
			tv_LouDongHao.setText(lp+"街道"+szh+"铺号");
		}
		tv_MianJi.setText(vm.getArea()+"平方米");
		tv_BaoJia.setText(vm.getPrice()+"万元");
		tv_LianXiRen.setText(vm.getUserName());
		tv_phone.setText(vm.getUserPhone());
	}

	/**
	 * Row containers that the render methods make visible; each one pairs with a tv_ field holding
	 * its value.
	 */
	private View ll_YiXiangQuYu, ll_YiXiangXiaoQu, ll_ZongJiaQuJian,ll_WoShiShuLiang,ll_ZuJinQuJian,ll_ZuJin;
	private View ll_Panyuantype, ll_xiaoqu, ll_Lou, ll_LouDongHao, ll_HuXing, ll_MianJi, ll_BaoJia;
	private TextView tv_type, tv_YiXiangQuYu, tv_YiXiangXiaoQu, tv_ZongJiaQuJian,tv_ZuJinQuJian,tv_WoShiShuLiang,tv_ZuJin;
	private TextView tv_Panyuantype, tv_xiaoqu, tv_Lou, tv_LouDongHao, tv_HuXing, tv_MianJi, tv_BaoJia;
	private TextView tv_LianXiRen, tv_phone;
	private TextView tv_EnterTypeName;
	private TextView tv_address;
	/**
	 * Binds every row and text view, hooks the import button, and sets up the photo grid. The grid
	 * uses 10 px spacing and padding, which getView and updateSelectedHight both assume.
	 */
	@Override
	protected void initView() {
		ll_YiXiangQuYu = findViewById(R.id.ll_YiXiangQuYu);
		ll_YiXiangXiaoQu = findViewById(R.id.ll_YiXiangXiaoQu);
		ll_ZongJiaQuJian = findViewById(R.id.ll_ZongJiaQuJian);
		ll_ZuJinQuJian = findViewById(R.id.ll_ZuJinQuJian);
		ll_WoShiShuLiang = findViewById(R.id.ll_WoShiShuLiang);
		ll_Panyuantype = findViewById(R.id.ll_Panyuantype);
		ll_xiaoqu = findViewById(R.id.ll_xiaoqu);
		ll_Lou = findViewById(R.id.ll_Lou);
		ll_LouDongHao = findViewById(R.id.ll_LouDongHao);
		ll_HuXing = findViewById(R.id.ll_HuXing);
		ll_MianJi = findViewById(R.id.ll_MianJi);
		ll_BaoJia = findViewById(R.id.ll_BaoJia);
		ll_ZuJin = findViewById(R.id.ll_ZuJin);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_YiXiangQuYu = (TextView) findViewById(R.id.tv_YiXiangQuYu);
		tv_YiXiangXiaoQu = (TextView) findViewById(R.id.tv_YiXiangXiaoQu);
		tv_ZongJiaQuJian = (TextView) findViewById(R.id.tv_ZongJiaQuJian);
		tv_ZuJinQuJian = (TextView) findViewById(R.id.tv_ZuJinQuJian);
		tv_WoShiShuLiang = (TextView) findViewById(R.id.tv_WoShiShuLiang);
		tv_Panyuantype = (TextView) findViewById(R.id.tv_Panyuantype);
		tv_xiaoqu = (TextView) findViewById(R.id.tv_xiaoqu);
		tv_Lou = (TextView) findViewById(R.id.tv_Lou);
		tv_LouDongHao = (TextView) findViewById(R.id.tv_LouDongHao);
		tv_HuXing = (TextView) findViewById(R.id.tv_HuXing);
		tv_MianJi = (TextView) findViewById(R.id.tv_MianJi);
		tv_BaoJia = (TextView) findViewById(R.id.tv_BaoJia);
		tv_ZuJin = (TextView) findViewById(R.id.tv_ZuJin);
		tv_LianXiRen = (TextView) findViewById(R.id.tv_LianXiRen);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_EnterTypeName = (TextView) findViewById(R.id.tv_EnterTypeName);
		tv_address = (TextView) findViewById(R.id.tv_address);
		findViewById(R.id.btn_daoru).setOnClickListener(this);
		gv_pics = (GridView) findViewById(R.id.gv_pics);
		gv_pics.setVerticalSpacing(10);
		gv_pics.setHorizontalSpacing(10);
		gv_pics.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		gv_pics.setPadding(10, 10, 10, 10);
		gv_pics.setSelector(R.color.transparent);
		// Tapping a cell opens the image browser over the whole cp list, starting at the tapped
		// position.
		gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBrowserActivity.browseImageUrlList(WeiTuoActivity.this, cp, position, true);
			}
		});
		adapter = new SelectedPhotoAdapter();
		gv_pics.setAdapter(adapter);
	}

	private GridView gv_pics;// 委托图片grid
	private SelectedPhotoAdapter adapter;// 委托图片适配器
	/**
	 * Shared photo list. The response callback replaces it, and the adapter and image browser read
	 * it. It starts empty, so the grid has no cells before a response.
	 */
	private List<String> cp = new ArrayList<String>();

	@Override
	public void onClick(View v) {
		// Only the import button is handled; other ids fall through.
		switch (v.getId()) {
		case R.id.btn_daoru:
			DoDaoRu();
			break;
		default:
			break;
		}
	}

	/**
	 * 根据图片数量设置grid显示高度
	 */
	private void updateSelectedHight() {
		// Rows are count divided by 4, rounded up. Height is rows times mHeight, plus 10 per gap
		// between rows, plus 20 for padding. For example, 5 photos with mHeight 100 give 2 rows
		// and 2*100+10+20 = 230.
		int count = adapter.getCount();
		int row = (count + 3) / 4;
		// mHeight is set in getView only once the grid has a width, so the resize is posted 100 ms
		// later rather than applied at once.
		gv_pics.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				gv_pics.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						adapter.mHeight * row + (row - 1) * 10 + 20));
			}
		}, 100);
	}

	/**
	 * Read-only thumbnail adapter over cp that sizes square cells to a quarter of the grid's
	 * width.
	 */
	private class SelectedPhotoAdapter extends BaseAdapter {
		/**
		 * Cell edge in px, computed in getView and read by updateSelectedHight; it is 0 until a
		 * cell has been laid out.
		 */
		int mHeight;

		@Override
		public void notifyDataSetChanged() {
			calcCount();
			super.notifyDataSetChanged();
		}

		/**
		 * Cached number of non-empty paths in cp, refreshed by calcCount.
		 */
		private int count = 0;

		private void calcCount() {
			count = 0;
			if (cp == null) {
				return;
			}
			for (String path : cp) {
				if (!StringUtils.isEmpty(path)) {
					count++;
				}
			}
		}

		@Override
		public int getCount() {
			// A zero count is recomputed on every call, so an empty list is rescanned each time. A
			// non-zero count stays until notifyDataSetChanged recounts it.
			if (count < 1) {
				calcCount();
			}
			return count;
		 
		}

		@Override
		public Object getItem(int position) {
			return cp.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PhotoHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.house_photo_item, null);
				holder = new PhotoHolder();
				holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.btnDelete = (ImageButton) convertView.findViewById(R.id.iv_delete);
				holder.btnChangeType = (ImageButton) convertView.findViewById(R.id.iv_change_type);
				convertView.setTag(holder);
			} else {
				holder = (PhotoHolder) convertView.getTag();
			}

			// Four columns share the width minus 50 (20 padding plus three 10 px gaps), so a width
			// of 450 gives 100 px squares. This step is skipped while the parent still has width
			// 0.
			int viewWidth = parent.getWidth();
			if (viewWidth > 0) {
				int width = (viewWidth - 50) / 4;
				mHeight = width;
				holder.ivPhoto.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
			}

			UiHelper.setImage(ApiUrl.getSmallPicUrl(cp.get(position)), holder.ivPhoto, null);

			// The item layout includes delete and change-type buttons; here they are hidden and
			// their tags and listeners cleared, so cells are view-only.
			holder.btnDelete.setVisibility(View.GONE);
			holder.btnDelete.setTag(null);
			holder.btnDelete.setOnClickListener(null);
			holder.btnChangeType.setVisibility(View.GONE);
			holder.btnChangeType.setTag(null);
			holder.btnChangeType.setOnClickListener(null);
			return convertView;
		}

		private class PhotoHolder {
			private ImageView ivPhoto;
			private ImageButton btnDelete;
			private ImageButton btnChangeType;
		}
	};
	/**
	 * Maps enter type and property type to a mode number, then passes it with the stored content
	 * and the delegation id. Property types 1 and 2 give modes 0 and 1 for sale, 3 and 4 for rent,
	 * 6 and 7 for buy, and 9 and 10 for rent-seeking. Any other combination opens nothing.
	 */
	private void DoDaoRu() {
		if (weiTuoDetail!=null) {
			switch (weiTuoDetail.getEnterType()) {
			case 1:
				if (forSaleRentVm.getPropertyType()==1) {
					FangYuanRegistActivity3.newFangYuan(this, 0, forSaleRentVm, weiTuoDetail.getId());
				}
				if (forSaleRentVm.getPropertyType()==2) {
					FangYuanRegistActivity3.newFangYuan(this, 1, forSaleRentVm, weiTuoDetail.getId());
				}
				break;
			case 2:
				if (forSaleRentVm.getPropertyType()==1) {
					FangYuanRegistActivity3.newFangYuan(this, 3, forSaleRentVm, weiTuoDetail.getId());
				}
				if (forSaleRentVm.getPropertyType()==2) {
					FangYuanRegistActivity3.newFangYuan(this, 4, forSaleRentVm, weiTuoDetail.getId());
				}
				break;
			case 3:
				if (toBuyRentVm.getPropertyType()==1) {
					KeYuanRegistActivity2.newKeYuan(this, 6, toBuyRentVm, weiTuoDetail.getId());
				}
				if (toBuyRentVm.getPropertyType()==2) {
					KeYuanRegistActivity2.newKeYuan(this, 7, toBuyRentVm, weiTuoDetail.getId());
				}
				break;
			case 4:
				if (toBuyRentVm.getPropertyType()==1) {
					KeYuanRegistActivity2.newKeYuan(this, 9, toBuyRentVm, weiTuoDetail.getId());
				}
				if (toBuyRentVm.getPropertyType()==2) {
					KeYuanRegistActivity2.newKeYuan(this, 10, toBuyRentVm, weiTuoDetail.getId());
				}
				break;

			default:
				break;
			}
		}
	}
}
