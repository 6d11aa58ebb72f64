/*
 * Screen that gets the device position from the Tencent location SDK and lists nearby points of
 * interest for the user to choose from. The caller passes the current selection and a history
 * entry, and the adapter shows them alongside the results. Loading the first page, and each
 * pull-to-refresh, calls doLocation for a single fix. The listener turns POIs within 1000 of the
 * fix into LocationInfo objects sorted nearest first, hands them to updateLocation, saves the city
 * and coordinates in CityArea, and then unregisters itself. Choosing a LocationInfo row returns it
 * as "Selected"; choosing a String row returns RESULT_OK without data.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.broker.bean.LocationInfo;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.LocationListAdapter;
import com.dalbevex.broker.ui.view.PtrListContent;
import com.shengyiyun.broker.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocationActivity extends BaseBackActivity {
    private PtrListContent mPtrContent;
    private ListView mListView;
    private LocationListAdapter mAdapter;
    private TencentLocationListener locListener;
    private LocationInfo mSelected;
    private LocationInfo mHistory;

    /**
     * requestCode is passed through to startActivityForResult so the caller can match the reply.
     * Both LocationInfo values travel as intent extras and may be null.
     */
    public static void select(Activity act, int requestCode, LocationInfo selected, LocationInfo history) {
        Intent intent = new Intent(act, LocationActivity.class);
        intent.putExtra("Selected", selected);
        intent.putExtra("History", history);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // These are read before super.onCreate so they are already set when initView hands them to
        // the adapter.
        mSelected = (LocationInfo)intent.getSerializableExtra("Selected");
        mHistory = (LocationInfo)intent.getSerializableExtra("History");
        super.onCreate(savedInstanceState);
        // mPtrContent is set only in getContentView, so this call depends on super.onCreate having
        // built the content view first.
        mPtrContent.loadInitialPage(true);
    }

    @Override
    protected View getContentView() {
        mPtrContent = new PtrListContent(this) {
            @Override
            protected void getPage(int page, boolean clean) {
                doLocation();
            }
        };
        return mPtrContent.getView();
    }

    @Override
    protected void initView() {
        setTitle(R.string.location_name);
        mAdapter = new LocationListAdapter();
        mAdapter.setSelected(mSelected);
        mAdapter.setHistory(mHistory);
        mListView = mPtrContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows may be LocationInfo or String items from the adapter; any other item is
                // ignored and the screen stays open.
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof LocationInfo) {
                    LocationInfo loc = (LocationInfo)obj;
                    Intent data = new Intent();
                    data.putExtra("Selected", loc);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (obj != null && obj instanceof String) {
                    // No data intent is set, so the caller gets RESULT_OK with no "Selected" extra
                    // and must treat that as a choice without a location.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    private void doLocation() {
        // The listener is built once and reused, so removeUpdates below can unregister the same
        // object that an earlier call registered.
        if (locListener == null) {
            locListener = new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation location, int error, String reason) {
                    if (error == TencentLocation.ERROR_OK) {
                        List<LocationInfo> locList = new ArrayList<>();
                        List<TencentPoi> poiList =  location.getPoiList();
                        if (poiList != null && poiList.size() > 0) {
                            for (TencentPoi poi : poiList) {
                                double distance = poi.getDistance();
                                // Example: POIs at distances 300, 50, 1200 and 800 keep 300, 50
                                // and 800, which the sort then orders as 50, 300, 800.
                                if (distance <= 1000) {
                                    LocationInfo loc = new LocationInfo();
                                    loc.setAddress(poi.getAddress());
                                    loc.setName(poi.getName());
                                    loc.setLatitude(poi.getLatitude());
                                    loc.setLongitude(poi.getLongitude());
                                    loc.setDistance(distance);
                                    locList.add(loc);
                                }
                            }
                        }
                        if (locList.size() > 0) {
                            Collections.sort(locList, new Comparator<LocationInfo>() {
                                @Override
                                public int compare(LocationInfo lhs, LocationInfo rhs) {
                                    double d1 = lhs.getDistance();
                                    double d2 = rhs.getDistance();
                                    // Orders by ascending distance, and equal distances compare as
                                    // 0.
                                    return d1 < d2 ? -1 : (d1==d2 ? 0 : 1);
                                }
                            });
                        }
                        // A successful fix with no POI in range gives an empty list, which clears
                        // the results without showing the failure toast.
                        updateLocation(locList);
                        //城市信息
                        CityArea.getInstance().setLocationCity(location.getCity());
                        CityArea.getInstance().setLastLongitude(location.getLongitude());
                        CityArea.getInstance().setLastLatitude(location.getLatitude());
                        CityArea.getInstance().save();
                    } else {
                        updateLocation(null);
                    }
                    TencentLocationManager locationManager = TencentLocationManager.getInstance(LocationActivity.this);
                    // Removing the listener after its first callback makes each doLocation call a
                    // one-shot request rather than a stream of updates.
                    locationManager.removeUpdates(locListener);
                }

                @Override
                public void onStatusUpdate(String name, int status, String desc) {

                }
            };
        }
        TencentLocationRequest request = TencentLocationRequest.create();
        // setAllowCache(false) asks for a fresh fix instead of a cached one, and REQUEST_LEVEL_POI
        // asks for the POI list the listener reads.
        request.setAllowCache(false);
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);

        TencentLocationManager locationManager = TencentLocationManager.getInstance(LocationActivity.this);
        // Unregistering first means a second call, such as a refresh while a fix is still pending,
        // re-registers the same listener instead of adding another.
        locationManager.removeUpdates(locListener);

        int error = locationManager.requestLocationUpdates(request, locListener);
        if (error != TencentLocation.ERROR_OK) {
            // If the request cannot be started, the same failure path as a failed fix runs
            // immediately.
            updateLocation(null);
        }
    }

    private void updateLocation(List<LocationInfo> locList) {
        mAdapter.setLocationResult(locList);
        mAdapter.notifyDataSetChanged();
        // A null list means failure and shows the 定位失败 toast; loadComplete then ends the loading
        // state in either case.
        if (locList == null) {
            UiHelper.showToast(LocationActivity.this, "定位失败", R.drawable.error);
        }
        mPtrContent.loadComplete();
    }
}
