/*
 * Lets the user tick cities in a list sorted by pinyin, with a letter side bar for jumping, and
 * shows the ticked cities in a grid above it. The right button either returns the ticked cities to
 * the caller or saves them to the server. The "IsRegitster" extra picks the mode: when true the
 * nationwide list comes from getChanageCity; otherwise the multi-city setting is loaded, whose G
 * part gives the pre-ticked values (mc) and whose N caps how many may be chosen. isCheckMap is
 * keyed by position in mCityList. Checkbox clicks in CityAdapter write to it, and getCheckCity
 * rebuilds HasSelestCityList from it for HasSelectCityAdapter to show.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.ChangeQuickCity;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.widget.MySideBar;
import com.dalbevex.broker.util.ChinesePinYin;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that implements the side bar's letter callback so that touching a letter scrolls the city
 * list.
 */
public class SelectCityActivity extends BaseBackActivity implements
		MySideBar.OnTouchingLetterChangedListener {

	private MySideBar myView;
	private ListView lv_city;
	private CityAdapter adapter;

	private List<SyCityVm> mCityList = new ArrayList<SyCityVm>();
	private List<SyCityVm> HasSelestCityList = new ArrayList<SyCityVm>();

	private HasSelectCityAdapter hasSelectCityAdapter;
	/**
	 * Ticked state keyed by index in mCityList, not by city id, so it must be rebuilt whenever
	 * that list is reloaded.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private GridView gv_HasSelect;
	/**
	 * Set once from the intent in initView; true means the nationwide list is shown and the result
	 * is returned to the caller rather than saved.
	 */
	private boolean isRegitster;
	/**
	 * Filled only by getdata, so it stays null in register mode and the count limit in Regester is
	 * then skipped.
	 */
	private ChangeQuickCity changeQuickCity;
	/**
	 * Values of cities to pre-tick, compared against SyCityVm.getValue in configCheckMap; stays
	 * null in register mode.
	 */
	private List<Integer> mc;

	@Override
	protected int getTitleResId() {
		return R.string.select_city;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_select_city;
	}

	@Override
	protected void onRightButtonClick() {
		// Outside register mode, saving needs the loaded setting; if it has not arrived yet the
		// click does nothing.
		if (isRegitster) {
			Regester();
		} else if (changeQuickCity != null) {
			SaveMutiCitySetting();
		}

	}

	private void Regester() {
		if (HasSelestCityList == null || HasSelestCityList.size() == 0) {
			UiHelper.showToast(getApplicationContext(), "请先勾选城市！");
			return;
		}

		// getN is the largest allowed count; for example, with N = 3 and 4 ticked the toast shows
		// and the screen stays open.
		if (changeQuickCity != null
				&& (changeQuickCity.getN() < HasSelestCityList.size())) {
			UiHelper.showToast(getApplicationContext(), "最多选择"
					+ changeQuickCity.getN() + "个");
		} else {
			Intent data = getIntent();
			String citys = "";
			int[] Ids = new int[HasSelestCityList.size()];
			for (int i = 0; i < HasSelestCityList.size(); i++) {
				// Each name is followed by "、" and the trailing one is cut at the putExtra below,
				// so "A、B、" becomes "A、B"; the empty check above keeps the substring end from
				// going negative.
				citys += HasSelestCityList.get(i).getName() + "、";
				Ids[i] = HasSelestCityList.get(i).getValue();
				Log.e("MultiCity",
						HasSelestCityList.get(i).getName() + ":"
								+ HasSelestCityList.get(i).getValue());
			}
			data.putExtra("citys", citys.substring(0, citys.length() - 1));
			data.putExtra("Ids", Ids);

			// Returns result code 2 on the launching intent, with "citys" as joined names and
			// "Ids" as each city's value.
			setResult(2, data);
			finish();
		}
	}

	private void SaveMutiCitySetting() {
		if (HasSelestCityList == null || HasSelestCityList.size() == 0) {
			UiHelper.showToast(getApplicationContext(), "请先勾选城市！");
			return;
		}
		if (changeQuickCity.getN() < HasSelestCityList.size())
			UiHelper.showToast(getApplicationContext(), "最多选择"
					+ changeQuickCity.getN() + "个");
		else {
			ApiInputParams params = new ApiInputParams();
			for (int i = 0; i < HasSelestCityList.size(); i++) {
				// Each ticked city's value is put under the one key "MultiCity".
				params.put("MultiCity", HasSelestCityList.get(i).getValue());
				Log.e("MultiCity",
						HasSelestCityList.get(i).getName() + ":"
								+ HasSelestCityList.get(i).getValue());
			}

			OpenApi.getSaveMultiCitySetting(params,
					new ApiResponseBase() {
						@Override
						public void onResponse(boolean completed,
								ApiBaseReturn ret) {
							// Only a success status gives feedback; a null or failed response is
							// silent and the screen stays open.
							if (ret == null)
								return;
							if (ApiBaseReturn.SC_SUCCESS == ret.getStatusCode()) {
								UiHelper.showToast(getApplicationContext(),"设置常用城市成功",R.drawable.ok);
							}
						}
					});
		}
	}

	@Override
	protected void initView() {
		isRegitster = getIntent().getBooleanExtra("IsRegitster", false);
		((Button) mBtnRight).setText("保存");
		((Button) mBtnRight).setTextColor(getResources().getColor(R.color.white));

		gv_HasSelect = (GridView) findViewById(R.id.gv_HasSelect);
		hasSelectCityAdapter = new HasSelectCityAdapter();
		gv_HasSelect.setAdapter(hasSelectCityAdapter);
		lv_city = (ListView) findViewById(R.id.lv_city);
		adapter = new CityAdapter();
		lv_city.setAdapter(adapter);
		myView = (MySideBar) findViewById(R.id.myView);
		myView.setOnTouchingLetterChangedListener(this);

		if(isRegitster){
			//全国
			getcitydata();
		}else{
			//常用
			configCheckMap(false);
			getdata();
		}
	}

	/**
	 * Compares the first-letter strings from ChinesePinYin; Collections.sort is stable, so cities
	 * with equal keys keep server order. The catalog headers in CityAdapter and the side-bar jump
	 * both rely on this order.
	 */
	private void SortCityByPinyin() {
		Collections.sort(mCityList, new Comparator<SyCityVm>() {
			@Override
			public int compare(SyCityVm lhs, SyCityVm rhs) {
				return ChinesePinYin.getFirstLetter(lhs.getName()).compareTo(
						ChinesePinYin.getFirstLetter(rhs.getName()));
			}
		});
	}

	private void getcitydata() {
		OpenApi.getChanageCity(new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					// The extend payload is parsed as an array of cities and appended without
					// clearing mCityList.
					SyCityVm[] cas = ret.fromExtend(SyCityVm[].class);
					if (cas != null) {
						for (int i = 0; i < cas.length; i++) {
							SyCityVm cityVm = cas[i];
							mCityList.add(cityVm);
						}
						// mc is null in register mode, so every position starts unticked.
						configCheckMap(false);
						SortCityByPinyin();
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	private void getdata() {
		OpenApi.getMultiCitySetting(null, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					// The setting carries N (the limit), G (the pre-ticked values) and C (the city
					// entries).
					changeQuickCity = ret.fromExtend(ChangeQuickCity.class);
					Log.e("17.2常用城市", ret.getExtend());
					if (changeQuickCity.getG() != null)
						mc = changeQuickCity.getG().getMC();
					List<ChangeQuickCity.CityEnty> c = changeQuickCity.getC();
					if (mCityList != null) {
						mCityList.clear();
						for (int i = 0; i < c.size(); i++) {
							SyCityVm cityVm = new SyCityVm();
							ChangeQuickCity.CityEnty cityEnty = c.get(i);
							cityVm.setId(cityEnty.getId());
							cityVm.setName(cityEnty.getName());
							// The entry's sort field becomes the city value; mc is matched against
							// it and it is what gets saved.
							cityVm.setValue(cityEnty.getSort());
							mCityList.add(cityVm);
						}
						// Sorting comes before building the tick map, so the ticked positions
						// match the sorted rows.
						SortCityByPinyin();
						configCheckMap(false);
					}
					adapter.notifyDataSetChanged();
					hasSelectCityAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * 累加勾选城市
	 */
	public void getCheckCity() {
		// Rebuilt from scratch in list order, so ticked cities show in the grid in the same order
		// as the list.
		HasSelestCityList.clear();
		for (int i = 0; i < mCityList.size(); i++) {
			SyCityVm syCityVm = mCityList.get(i);
			if (isCheckMap.get(i))
				HasSelestCityList.add(syCityVm);
		}
		hasSelectCityAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置全选或全不选
	 */
	public void configCheckMap(boolean bool) {
		// Sets every position to bool, then forces true on any city whose value appears in mc and
		// appends it to the selected list; for example, with mc = [5] and value 5 at position 2,
		// position 2 becomes ticked.
		if (mCityList != null) {
			for (int i = 0; i < mCityList.size(); i++) {
				isCheckMap.put(i, bool);
				SyCityVm syCityVm = mCityList.get(i);
				if (mc != null && mc.size() > 0)
					for (int j = 0; j < mc.size(); j++) {
						Integer value = mc.get(j);
						if (value == syCityVm.getValue()) {
							isCheckMap.put(i, true);
							HasSelestCityList.add(syCityVm);
							break;
						}
					}
			}
			hasSelectCityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		for (int i = 0; i < mCityList.size(); i++) {
			// Finds the first row whose name, or upper-case pinyin initials, starts with the
			// touched letter; this works because the list is sorted by those initials.
			String pinyin = ChinesePinYin.getFirstLetter(mCityList.get(i).getName())
					.toUpperCase();

			if (mCityList.get(i).getName().startsWith(s) || pinyin.startsWith(s)) {
				// ListView positions count header views, so they are added to the data index.
				int position = i + lv_city.getHeaderViewsCount();
				lv_city.setSelection(position);
				break;
			}
		}
	}

	/**
	 * 
	 * 城市列表适配器
	 * 
	 */
	class HasSelectCityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return HasSelestCityList.size();
		}

		@Override
		public SyCityVm getItem(int position) {
			return HasSelestCityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows have no holder, so the text view is looked up on every bind.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.item_city2,
						null);

			TextView tv_city = (TextView) convertView
					.findViewById(R.id.tv_city);

			SyCityVm syCityVm = HasSelestCityList.get(position);
			tv_city.setText("" + syCityVm.getName());

			return convertView;
		}

	}

	/**
	 * 
	 * 城市列表适配器
	 * 
	 */
	class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCityList == null ? 0 : mCityList.size();
		}

		@Override
		public SyCityVm getItem(int position) {
			return mCityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// The holder caches the two text views; the checkbox is still looked up on every bind.
			Viewholder viewholder = null;
			if (convertView == null) {
				convertView = getLayoutInflater()
						.inflate(R.layout.item_city, null);

				TextView tv_city = (TextView) convertView
						.findViewById(R.id.tv_city);
				TextView tv_catalog = (TextView) convertView
						.findViewById(R.id.tv_catalog);
				viewholder = new Viewholder(tv_city, tv_catalog);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}

			SyCityVm syCityVm = mCityList.get(position);
			// The first pinyin letter in upper case; a header is shown on the first row and
			// wherever it differs from the row above, so letters B, B, C give headers on rows 0
			// and 2.
			String catalog = ChinesePinYin.getFirstLetter(mCityList.get(position).getName())
					.substring(0, 1).toUpperCase();
			if (position == 0) {
				viewholder.tv_catalog.setVisibility(View.VISIBLE);
				viewholder.tv_catalog.setText(catalog);
			} else {
				String lastCatalog = ChinesePinYin.getFirstLetter(mCityList.get(
						position - 1).getName()).substring(0, 1).toUpperCase();
				if (catalog.equals(lastCatalog)) {
					viewholder.tv_catalog.setVisibility(View.GONE);
				} else {
					viewholder.tv_catalog.setVisibility(View.VISIBLE);
					viewholder.tv_catalog.setText(catalog);
				}
			}
			viewholder.tv_city.setText("" + syCityVm.getName());
			// Positions not yet in the map default to unticked, so the unboxing below has a value.
			if (isCheckMap.get(position) == null)
				isCheckMap.put(position, false);
			final CheckBox chk_check = (CheckBox) convertView
					.findViewById(R.id.chk_check);
			if (isCheckMap.get(position)) {
				chk_check.setChecked(true);
			} else {
				chk_check.setChecked(false);
			}
			// The listener is replaced on every bind, so a recycled row writes to its current
			// position; after a click the selection grid is rebuilt and the list is redrawn.
			chk_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isCheckMap.put(position, chk_check.isChecked());
					getCheckCity();
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class Viewholder {
			TextView tv_city;
			TextView tv_catalog;

			public Viewholder(TextView tv_city, TextView tv_catalog) {
				this.tv_city = tv_city;
				this.tv_catalog = tv_catalog;
			}
		}

	}

}
