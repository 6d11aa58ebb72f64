/*
 * Shows a paged list of property demands, either for a broker (listings or client requests) or for
 * one customer (sale, rent, to-buy or to-rent), and lets the user switch the demand category and
 * the sort order. The static launchers put the subject and a view type into the intent, and
 * onCreate turns the view type into a starting category, sort and title. The list widget's page
 * requests go to getPageData, which picks an endpoint and a "Pt" value from the current category.
 * The category and sort live in shared fields that the popups change, and each change reloads from
 * the first page. Every popup is kept in one field, and closing it unchecks both header buttons.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandList;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.adapter.DemandListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.ConstDefine;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for both header buttons and for each category option in the type
 * popups, and onClick tells them apart by view identity or resource id.
 */
public class DemandOfBrokerActivity extends BaseBackActivity implements View.OnClickListener {

    /**
     * Set only by the broker launchers; when present it is sent as "Bid" and its name is used in
     * the title for view types 0 and 1.
     */
    private SyBrokerInfoVm mBroker;
    /**
     * Set only by the customer launchers; when present it is sent as "Uid" and its name is used in
     * the title for view types 2 to 5.
     */
    private SyViewCustomerVm syViewCustomerVm;
    /**
     * Read from the "IsCity" extra, false when absent, and passed on to the adapter, to every page
     * request and to the detail screen.
     */
    private boolean isCity;

    /**
     * 类型：0 经纪人的房源，1 经纪人的客源，2~5 客户的出售、出租、求购、求租
     */
    private int mType;

    /**
     * 需求类型：出售、出租、求购、求租各分住宅、商铺、写字楼，共12类
     */
    private int mDemandCategory = 0;

    /**
     * 排序方式
     */
    private SyDictVm mSort = ConstDefine.DefaultAllDemandForSaleSort;

    /**
     * Holds whichever popup was opened last (type or sort); the option branches in onClick and the
     * sort rows dismiss it through this field.
     */
    private PopupWindow mPopupWindow;
    /**
     * Anchor for every popup, which opens one pixel below this header.
     */
    private View headerFilter;
    private RadioButton btnDemandType;
    private RadioButton btnSort;

    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private DemandListAdapter mAdapter;

    /**
     * Indexed by mDemandCategory, so the order must match the category numbers: three groups
     * (sale, rent, to-buy, to-rent), each in the order house, shop, office. For example, index 10
     * gives R.string.torent_shop.
     */
    private int[] mDemandTypeStr = {
            R.string.sale_house, R.string.sale_shop, R.string.sale_office,
            R.string.rent_house, R.string.rent_shop, R.string.rent_office,
            R.string.tobuy_house, R.string.tobuy_shop, R.string.tobuy_office,
            R.string.torent_house, R.string.torent_shop, R.string.torent_office,
    };

    /**
     * Opens the broker's listings (view type 0) with no "IsCity" extra, so isCity reads as false.
     */
    public static void showFangYuan(Context context, SyBrokerInfoVm broker) {
        Intent intent = new Intent(context, DemandOfBrokerActivity.class);
        intent.putExtra("Broker", broker);
        intent.putExtra("Type", 0);
        context.startActivity(intent);
    }


    /**
     * Same as the two-argument version, but also passes the IsCity flag that later goes into each
     * request and the detail screen.
     */
    public static void showFangYuan(Context context, SyBrokerInfoVm broker,boolean IsCity) {
        Intent intent = new Intent(context, DemandOfBrokerActivity.class);
        intent.putExtra("Broker", broker);
        intent.putExtra("Type", 0);
        intent.putExtra("IsCity", IsCity);
        context.startActivity(intent);
    }

    /**
     * Opens the broker's client requests (view type 1); onCreate then starts on category 6 (to-buy
     * house).
     */
    public static void showKeYuan(Context context, SyBrokerInfoVm broker) {
        Intent intent = new Intent(context, DemandOfBrokerActivity.class);
        intent.putExtra("Broker", broker);
        intent.putExtra("Type", 1);
        context.startActivity(intent);
    }

    /**
     * Opens one customer's demands; the caller's type must be 2 to 5 for onCreate to set a title,
     * category and sort.
     */
    public static void showfangYuan(Context context, SyViewCustomerVm broker, int type) {
        Intent intent = new Intent(context, DemandOfBrokerActivity.class);
        intent.putExtra("SyViewCustomerVm", broker);
        intent.putExtra("Type", type);
        context.startActivity(intent);
    }

    /**
     * Its body is the same as showfangYuan, so which view appears depends only on the type
     * argument.
     */
    public static void showkeYuan(Context context, SyViewCustomerVm broker, int type) {
        Intent intent = new Intent(context, DemandOfBrokerActivity.class);
        intent.putExtra("SyViewCustomerVm", broker);
        intent.putExtra("Type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate because getContentView and initView read mType
        // and isCity. The mAdapter and mPtrlContent used below are only assigned in those methods,
        // so this code relies on them having run by the time super.onCreate returns.
        Intent intent = getIntent();
        mBroker = (SyBrokerInfoVm) intent.getSerializableExtra("Broker");
        syViewCustomerVm = (SyViewCustomerVm) intent.getSerializableExtra("SyViewCustomerVm");
        mType = intent.getIntExtra("Type", 0);
        isCity = intent.getBooleanExtra("IsCity",false);


        super.onCreate(savedInstanceState);

        // Maps the view type to a starting category and sort. Types 0 and 1 dereference mBroker
        // and types 2 to 5 dereference syViewCustomerVm, so the launcher must supply the matching
        // extra. For any other type, the category stays 0 and the sort stays at the field default.
        if (mType == 0) {
            setTitle(mBroker.getNa() + "的房源");
            mDemandCategory = 0;
            mSort = ConstDefine.DefaultMyDemandForSaleSort;
        } else if (mType == 1) {
            setTitle(mBroker.getNa() + "的客源");
            mDemandCategory = 6;
            mSort = ConstDefine.DefaultMyDemandToBuySort;
        } else if (mType == 2) {
            setTitle(syViewCustomerVm.getNa() + "的出售");
            mDemandCategory = 0;
            mSort = ConstDefine.DefaultMyDemandForSaleSort;
        } else if (mType == 3) {
            setTitle(syViewCustomerVm.getNa() + "的出租");
            mDemandCategory = 3;
            mSort = ConstDefine.DefaultMyDemandForRentSort;
        } else if (mType == 4) {
            setTitle(syViewCustomerVm.getNa() + "的求购");
            mDemandCategory = 6;
            mSort = ConstDefine.DefaultMyDemandToBuySort;
        } else if (mType == 5) {
            setTitle(syViewCustomerVm.getNa() + "的求租");
            mDemandCategory = 9;
            mSort = ConstDefine.DefaultAllDemandToRentSort;
        }

        // The adapter was built in initView before the category was known, so it is updated here
        // before the first page loads.
        mAdapter.setDemandCategory(mDemandCategory);
        // Starts the first request. It goes through the list widget's getPage override into
        // getPageData with page index 1.
        mPtrlContent.loadInitialPage(true);

    }

    @Override
    protected View getContentView() {
        // Builds a vertical layout: the filter header on top, and the pull-to-refresh list filling
        // the rest.
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        View header = getLayoutInflater().inflate(R.layout.header_filter_demand, null);
        ll.addView(header, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each page request from the list widget is routed to getPageData with the widget's page
        // index and refresh flag.
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                DemandOfBrokerActivity.this.getPageData(pageIndex, refresh);
            }
        };
        String strhint = "";
        // Picks the word for the empty-list hint from the view type. For a type outside 0 to 5,
        // the hint ends with an empty string.
        switch (mType) {
            case 0:
                strhint = "房源！";
                break;
            case 1:
                strhint = "客源！";
                break;
            case 2:
                strhint = "出售！";
                break;
            case 3:
                strhint = "出租！";
                break;
            case 4:
                strhint = "求购！";
                break;
            case 5:
                strhint = "求租！";
                break;
        }
        mPtrlContent.setHint("抱歉，没有找到相关" + strhint);

        ll.addView(mPtrlContent.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return ll;
    }

    @Override
    protected void initView() {
        // The right-hand title button is not used by this screen.
        mBtnRight.setVisibility(View.GONE);
        headerFilter = findViewById(R.id.header_filter_demand);
        btnDemandType = (RadioButton) findViewById(R.id.btn_demand_type);
        btnDemandType.setOnClickListener(this);
        // Sets the type button's label to match the starting category that onCreate will choose: 6
        // for types 1 and 4, 3 for type 3, and 9 for type 5. Types 0 and 2 keep the layout's own
        // label.
        if (mType == 1)
            btnDemandType.setText(R.string.tobuy_house);

        if (mType == 3)
            btnDemandType.setText(R.string.rent_house);

        if(mType == 4) {
            btnDemandType.setText(R.string.tobuy_house);
        }

        if(mType == 5) {
            btnDemandType.setText(R.string.torent_house);
        }

        btnSort = (RadioButton) findViewById(R.id.btn_sort);
        btnSort.setOnClickListener(this);

        // onCreate and updateDemandType pass the category on once it is known.
        mAdapter = new DemandListAdapter(mDemandCategory);
        mAdapter.setIsCity(isCity);
        // The list view belongs to mPtrlContent, so getContentView must have created it before
        // this point.
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only SyDemandVm rows open the detail screen, so any row holding another kind of
                // object is ignored. The current category and isCity are passed along with the
                // demand id.
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof SyDemandVm) {
                    DemandDetailActivity.showDemandSameCity(DemandOfBrokerActivity.this, ((SyDemandVm) obj).getId(), mDemandCategory,isCity);
                }
            }
        });
    }

    /**
     * Builds the request for one page from the shared fields (subject, sort, category, isCity) and
     * sends it to one of eight endpoints. The callback fills the adapter and reports paging state
     * back to mPtrlContent.
     */
    private void getPageData(final int pageIndex, final boolean refresh) {
        ApiInputParams params = new ApiInputParams();
        // Only one of the two subject fields is set by the launchers, so a request carries either
        // "Bid" or "Uid".
        if (mBroker != null)
            params.put("Bid", mBroker.getId());

        if (syViewCustomerVm != null)
            params.put("Uid", syViewCustomerVm.getId());

        // "Sf" carries the key of the current sort entry and "Cp" carries the page number, which
        // starts at 1.
        params.put("Sf", mSort.getKey());
        params.put("Cp", pageIndex);
        params.put("IsCity",isCity);
        ApiResponseBase cb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                SyDemandList fyList = null;
                // Only a successful status is parsed. A first-page success clears the old rows
                // before anything is added, so a reload after a category or sort change does not
                // mix old and new results.
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    fyList = ret.fromExtend(SyDemandList.class);
                    if (pageIndex == 1) {
                        mAdapter.clearDemandList();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (fyList != null) {
                    // A first-page result is shown even when completed is false. Later pages are
                    // added only when completed is true, so if the callback fires more than once
                    // for one request, those rows are not appended twice. On page 1, each call
                    // clears the rows first, so it cannot duplicate them.
                    if (pageIndex == 1 || completed) {
                        mAdapter.addDemandList(fyList.getList());
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }

                    if (completed) {
                        // Passes the current page and the page count from the response so the list
                        // widget can decide whether more pages remain.
                        mPtrlContent.loadComplete(fyList.getCp(), fyList.getPc());
                    }
                } else if (completed) {
                    // On a failed status or an empty parse, a completed call still ends the
                    // loading state, using the overload without page numbers.
                    mPtrlContent.loadComplete();
                }
            }
        };
        // View types 2 and above (customer views) use the getMy* endpoints, while types 0 and 1
        // use the getAll* endpoints with a status filter. Within each group of three categories,
        // "Pt" is 1, 2 or 3 for house, shop or office. For example, category 7 sends Pt "2" to
        // getMyToBuyHouse or getAllToBuyHouse.
        if (mType >= 2) {

            if (mDemandCategory == 0) {// 出售住宅
                params.put("Pt", "1");
                OpenApi.getMySaleHouse(params, refresh, cb);
            } else if (mDemandCategory == 1) {// 出售商铺
                params.put("Pt", "2");
                OpenApi.getMySaleHouse(params, refresh, cb);
            } else if (mDemandCategory == 2) {// 出售写字楼
                params.put("Pt", "3");
                OpenApi.getMySaleHouse(params, refresh, cb);
            } else if (mDemandCategory == 3) {// 出租住宅
                params.put("Pt", "1");
                OpenApi.getMyRentHouse(params, refresh, cb);
            } else if (mDemandCategory == 4) {// 出租商铺
                params.put("Pt", "2");
                OpenApi.getMyRentHouse(params, refresh, cb);
            } else if (mDemandCategory == 5) {
                params.put("Pt", "3");// 出租写字楼
                OpenApi.getMyRentHouse(params, refresh, cb);
            }

            // These two chains test disjoint ranges (0 to 5 and 6 to 11), so exactly one endpoint
            // is called for any category from 0 to 11.
            if (mDemandCategory == 6) {// 求购住宅
                params.put("Pt", "1");
                OpenApi.getMyToBuyHouse(params, refresh, cb);
            } else if (mDemandCategory == 7) {// 求购商铺
                params.put("Pt", "2");
                OpenApi.getMyToBuyHouse(params, refresh, cb);
            } else if (mDemandCategory == 8) {// 求购写字楼
                params.put("Pt", "3");
                OpenApi.getMyToBuyHouse(params, refresh, cb);
            } else if (mDemandCategory == 9) {// 求租住宅
                params.put("Pt", "1");
                OpenApi.getMyToRentHouse(params, refresh, cb);
            } else if (mDemandCategory == 10) {// 求租商铺
                params.put("Pt", "2");
                OpenApi.getMyToRentHouse(params, refresh, cb);
            } else if (mDemandCategory == 11) {// 求租写字楼
                params.put("Pt", "3");
                OpenApi.getMyToRentHouse(params, refresh, cb);
            }

        } else {
            // Broker views also send "St": the key of the second entry (index 1) in the status
            // dictionary for the category's group, which is chosen by category divided by three.
            if (mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2) {
                params.put("St", SyConstDict.DemandStatusForSale.get(1).getKey());
            } else if (mDemandCategory == 3 || mDemandCategory == 4 || mDemandCategory == 5) {
                params.put("St", SyConstDict.DemandStatusForRent.get(1).getKey());
            } else if (mDemandCategory == 6 || mDemandCategory == 7 || mDemandCategory == 8) {
                params.put("St", SyConstDict.DemandStatusToBuy.get(1).getKey());
            } else if (mDemandCategory == 9 || mDemandCategory == 10 || mDemandCategory == 11) {
                params.put("St", SyConstDict.DemandStatusToRent.get(1).getKey());
            }

            // Same mapping of category to "Pt" as the customer branch, but it calls the getAll*
            // endpoints.
            if (mDemandCategory == 0) {// 出售住宅
                params.put("Pt", "1");
                OpenApi.getAllSaleHouse(params, refresh, cb);
            } else if (mDemandCategory == 1) {// 出售商铺
                params.put("Pt", "2");
                OpenApi.getAllSaleHouse(params, refresh, cb);
            } else if (mDemandCategory == 2) {// 出售写字楼
                params.put("Pt", "3");
                OpenApi.getAllSaleHouse(params, refresh, cb);
            } else if (mDemandCategory == 3) {// 出租住宅
                params.put("Pt", "1");
                OpenApi.getAllRentHouse(params, refresh, cb);
            } else if (mDemandCategory == 4) {// 出租商铺
                params.put("Pt", "2");
                OpenApi.getAllRentHouse(params, refresh, cb);
            } else if (mDemandCategory == 5) {
                params.put("Pt", "3");// 出租写字楼
                OpenApi.getAllRentHouse(params, refresh, cb);
            }

            if (mDemandCategory == 6) {// 求购住宅
                params.put("Pt", "1");
                OpenApi.getAllToBuyHouse(params, refresh, cb);
            } else if (mDemandCategory == 7) {// 求购商铺
                params.put("Pt", "2");
                OpenApi.getAllToBuyHouse(params, refresh, cb);
            } else if (mDemandCategory == 8) {// 求购写字楼
                params.put("Pt", "3");
                OpenApi.getAllToBuyHouse(params, refresh, cb);
            } else if (mDemandCategory == 9) {// 求租住宅
                params.put("Pt", "1");
                OpenApi.getAllToRentHouse(params, refresh, cb);
            } else if (mDemandCategory == 10) {// 求租商铺
                params.put("Pt", "2");
                OpenApi.getAllToRentHouse(params, refresh, cb);
            } else if (mDemandCategory == 11) {// 求租写字楼
                params.put("Pt", "3");
                OpenApi.getAllToRentHouse(params, refresh, cb);
            }
        }
    }

    /**
     * Used by every popup's dismiss listener, so neither header button stays checked once its
     * popup closes.
     */
    private void uncheckAllFilterBtn() {

        btnDemandType.setChecked(false);
        btnSort.setChecked(false);

    }

    /**
     * Shows the six listing categories (sale and rent). Every option uses this activity as its
     * click listener, so a tap is handled by the matching id branch in onClick.
     */
    private void showFangYuanSelector() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_fangyuan_type,
                null);
        // The popup fills the screen, so a tap on the inflated background outside the options
        // closes it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        TextView fytSaleHouse = (TextView) contentView.findViewById(R.id.tv_sale_house);
        fytSaleHouse.setOnClickListener(this);
        // The current category is drawn in the app's red so the user can see which option is
        // active.
        if (mDemandCategory == 0)
            fytSaleHouse.setTextColor(getResources().getColor(R.color.app_red));
        TextView fytSaleShop = (TextView) contentView.findViewById(R.id.tv_sale_shop);
        fytSaleShop.setOnClickListener(this);
        if (mDemandCategory == 1)
            fytSaleShop.setTextColor(getResources().getColor(R.color.app_red));
        TextView fytSaleOffice = (TextView) contentView.findViewById(R.id.tv_sale_office);
        fytSaleOffice.setOnClickListener(this);
        if (mDemandCategory == 2)
            fytSaleOffice.setTextColor(getResources().getColor(R.color.app_red));

        TextView fytRentHouse = (TextView) contentView.findViewById(R.id.tv_rent_house);
        fytRentHouse.setOnClickListener(this);
        if (mDemandCategory == 3)
            fytRentHouse.setTextColor(getResources().getColor(R.color.app_red));
        TextView fytRentShop = (TextView) contentView.findViewById(R.id.tv_rent_shop);
        fytRentShop.setOnClickListener(this);
        if (mDemandCategory == 4)
            fytRentShop.setTextColor(getResources().getColor(R.color.app_red));
        TextView fytRentOffice = (TextView) contentView.findViewById(R.id.tv_rent_office);
        fytRentOffice.setOnClickListener(this);
        if (mDemandCategory == 5)
            fytRentOffice.setTextColor(getResources().getColor(R.color.app_red));


        // Customer sale view (type 2): the rent options and their dividers are hidden, so only
        // sale categories 0 to 2 can be picked.
        if (mType == 2) {
            fytRentHouse.setVisibility(View.GONE);
            fytRentShop.setVisibility(View.GONE);
            fytRentOffice.setVisibility(View.GONE);
            contentView.findViewById(R.id.div_hide).setVisibility(View.GONE);
            contentView.findViewById(R.id.div_hide1).setVisibility(View.GONE);
            contentView.findViewById(R.id.div_hide2).setVisibility(View.GONE);
        }

        // Customer rent view (type 3): the sale options and their dividers are hidden, leaving
        // only categories 3 to 5.
        if (mType == 3) {
            fytSaleHouse.setVisibility(View.GONE);
            fytSaleShop.setVisibility(View.GONE);
            fytSaleOffice.setVisibility(View.GONE);
            contentView.findViewById(R.id.div_hide).setVisibility(View.GONE);
            contentView.findViewById(R.id.div_hide3).setVisibility(View.GONE);
            contentView.findViewById(R.id.div_hide4).setVisibility(View.GONE);
        }

        // The popup is focusable, so it takes key and touch input while it is open.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Sets an empty bitmap drawable as the background. A popup needs a background for outside
        // touches to dismiss it on older platform releases.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(headerFilter, 0, 1);
        // The listener is set after showAsDropDown; it runs on every dismissal and resets both
        // header buttons.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                uncheckAllFilterBtn();
            }
        });
    }

    /**
     * Keyuan counterpart of showFangYuanSelector for categories 6 to 11 (to-buy and to-rent). It
     * uses the same highlighting, the same onClick routing and the same popup settings.
     */
    private void showKeYuanSelector() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_keyuan_type,
                null);
        TextView kytToBuyHouse = (TextView) contentView.findViewById(R.id.tv_tobuy_house);
        kytToBuyHouse.setOnClickListener(this);
        if (mDemandCategory == 6)
            kytToBuyHouse.setTextColor(getResources().getColor(R.color.app_red));
        TextView kytToBuyShop = (TextView) contentView.findViewById(R.id.tv_tobuy_shop);
        kytToBuyShop.setOnClickListener(this);
        if (mDemandCategory == 7)
            kytToBuyShop.setTextColor(getResources().getColor(R.color.app_red));
        TextView kytToBuyOffice = (TextView) contentView.findViewById(R.id.tv_tobuy_office);
        kytToBuyOffice.setOnClickListener(this);
        if (mDemandCategory == 8)
            kytToBuyOffice.setTextColor(getResources().getColor(R.color.app_red));

        TextView kytToRentHouse = (TextView) contentView.findViewById(R.id.tv_torent_house);
        kytToRentHouse.setOnClickListener(this);
        if (mDemandCategory == 9)
            kytToRentHouse.setTextColor(getResources().getColor(R.color.app_red));
        TextView kytToRentShop = (TextView) contentView.findViewById(R.id.tv_torent_shop);
        kytToRentShop.setOnClickListener(this);
        if (mDemandCategory == 10)
            kytToRentShop.setTextColor(getResources().getColor(R.color.app_red));
        TextView kytToRentOffice = (TextView) contentView.findViewById(R.id.tv_torent_office);
        kytToRentOffice.setOnClickListener(this);
        if (mDemandCategory == 11)
            kytToRentOffice.setTextColor(getResources().getColor(R.color.app_red));


        // Customer to-buy view (type 4) hides the to-rent options; type 5 hides the to-buy
        // options. This limits the choice to that view's own group of three categories.
        if(mType == 4) {
            kytToRentHouse.setVisibility(View.GONE);
            kytToRentShop.setVisibility(View.GONE);
            kytToRentOffice.setVisibility(View.GONE);
            contentView.findViewById(R.id.div_hide).setVisibility(View.GONE);
            contentView.findViewById(R.id.div_hide1).setVisibility(View.GONE);
            contentView.findViewById(R.id.div_hide2).setVisibility(View.GONE);
        }
        if(mType == 5) {
            kytToBuyHouse.setVisibility(View.GONE);
            kytToBuyShop.setVisibility(View.GONE);
            kytToBuyOffice.setVisibility(View.GONE);
            contentView.findViewById(R.id.div_hide).setVisibility(View.GONE);
            contentView.findViewById(R.id.div_hide3).setVisibility(View.GONE);
            contentView.findViewById(R.id.div_hide4).setVisibility(View.GONE);
        }
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(headerFilter, 0, 1);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                uncheckAllFilterBtn();
            }
        });
    }

    /**
     * Lists the sort choices for the current category's group, one generated row each. Tapping a
     * row stores it in mSort and reloads the list from page 1.
     */
    private void showSortSelector() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp,
                null);
        LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_filter_item_holder);
        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each row's tag is its sort entry. Dismissing before the reload also clears the
                // header buttons through the dismiss listener.
                Object tag = v.getTag();
                if (tag != null && tag instanceof SyDictVm) {
                    mSort = (SyDictVm) tag;
                    mPopupWindow.dismiss();
                    mPtrlContent.loadInitialPage(true);
                }
            }
        };

        // Padding of 12 dp, converted to pixels, is applied to all four sides of each row.
        int px = LocalDisplay.dp2px(12);
        List<SyDictVm> list = new ArrayList<SyDictVm>();
        // The group's default entry is placed first, then the dictionary's entries. For example,
        // category 4 gives DefaultAllDemandForRentSort followed by AllDemandForRentSort. The two
        // chains cover disjoint ranges, so only one group is added.
        if (mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2) {
            list.add(0, ConstDefine.DefaultAllDemandForSaleSort);
            list.addAll(SyConstDict.AllDemandForSaleSort);
        } else if (mDemandCategory == 3 || mDemandCategory == 4 || mDemandCategory == 5) {
            list.add(0, ConstDefine.DefaultAllDemandForRentSort);
            list.addAll(SyConstDict.AllDemandForRentSort);
        }
        if (mDemandCategory == 6 || mDemandCategory == 7 || mDemandCategory == 8) {
            list.add(0, ConstDefine.DefaultAllDemandToBuySort);
            list.addAll(SyConstDict.AllDemandToBuySort);
        } else if (mDemandCategory == 9 || mDemandCategory == 10 || mDemandCategory == 11) {
            list.add(0, ConstDefine.DefaultAllDemandToRentSort);
            list.addAll(SyConstDict.AllDemandToRentSort);
        }
        for (int i = 0; i < list.size(); i++) {
            SyDictVm dict = list.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            // The last row gets the plain clickable background and every other row gets the
            // bottom-border one, so dividers appear only between rows.
            if (i == list.size() - 1)
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            else
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            // The row whose entry equals mSort is drawn in red. If mSort equals no entry in the
            // list, no row is highlighted.
            if (dict.equals(mSort)) {
                tv.setTextColor(getResources().getColor(R.color.app_red));
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llHolder.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(headerFilter, 0, 1);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                uncheckAllFilterBtn();
            }
        });
    }

    /**
     * Does nothing when the category is unchanged; otherwise it updates the field, the adapter and
     * the button label from mDemandTypeStr. The caller in onClick still resets the sort and
     * reloads in either case.
     */
    private void updateDemandType(int type) {
        if (type != mDemandCategory) {
            mDemandCategory = type;
            mAdapter.setDemandCategory(type);
            btnDemandType.setText(mDemandTypeStr[mDemandCategory]);
            btnDemandType.setChecked(false);
        }
    }

    /**
     * Handles the two header buttons and the twelve category options. Each option id maps to
     * category 0 to 11 in the same order as mDemandTypeStr.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == btnDemandType) {

            // Listing view types (0, 2, 3) get the sale/rent selector and client view types (1, 4,
            // 5) get the to-buy/to-rent selector. Any other type opens nothing.
            if (mType == 0 || mType == 2 || mType == 3) {
                showFangYuanSelector();
            } else if (mType == 1 || mType == 4 || mType == 5) {
                showKeYuanSelector();
            }

        } else if (v == btnSort) {

            showSortSelector();

        } else if (id == R.id.tv_sale_house) {
            // The category is set before the reload so that getPageData builds its request for the
            // new category.
            updateDemandType(0);
            // Choosing a category resets the sort to that group's default: the "All" variant for
            // broker views (0 and 1) and the "My" variant for customer views.
            if (mType == 0 || mType == 1) {
                mSort = ConstDefine.DefaultAllDemandForSaleSort;
            } else {
                mSort = ConstDefine.DefaultMyDemandForSaleSort;
            }
            // Reloads from page 1, which clears the adapter on success. The popup is then
            // dismissed, and this also unchecks the header buttons.
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_sale_shop) {
            updateDemandType(1);
            if (mType == 0 || mType == 1) {
                mSort = ConstDefine.DefaultAllDemandForSaleSort;
            } else {
                mSort = ConstDefine.DefaultMyDemandForSaleSort;
            }
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_sale_office) {
            updateDemandType(2);
            if (mType == 0 || mType == 1) {
                mSort = ConstDefine.DefaultAllDemandForSaleSort;
            } else {
                mSort = ConstDefine.DefaultMyDemandForSaleSort;
            }
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_rent_house) {
            updateDemandType(3);
            if (mType == 0 || mType == 1) {
                mSort = ConstDefine.DefaultAllDemandForRentSort;
            } else {
                mSort = ConstDefine.DefaultMyDemandForRentSort;
            }
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_rent_shop) {
            updateDemandType(4);
            if (mType == 0 || mType == 1) {
                mSort = ConstDefine.DefaultAllDemandForRentSort;
            } else {
                mSort = ConstDefine.DefaultMyDemandForRentSort;
            }
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_rent_office) {
            updateDemandType(5);
            if (mType == 0 || mType == 1) {
                mSort = ConstDefine.DefaultAllDemandForRentSort;
            } else {
                mSort = ConstDefine.DefaultMyDemandForRentSort;
            }
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_tobuy_house) {
            updateDemandType(6);
            if (mType == 0 || mType == 1) {
                mSort = ConstDefine.DefaultAllDemandToBuySort;
            } else {
                mSort = ConstDefine.DefaultMyDemandToBuySort;
            }
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_tobuy_shop) {
            updateDemandType(7);
            if (mType == 0 || mType == 1) {
                mSort = ConstDefine.DefaultAllDemandToBuySort;
            } else {
                mSort = ConstDefine.DefaultMyDemandToBuySort;
            }
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_tobuy_office) {
            updateDemandType(8);
            if (mType == 0 || mType == 1) {
                mSort = ConstDefine.DefaultAllDemandToBuySort;
            } else {
                mSort = ConstDefine.DefaultMyDemandToBuySort;
            }
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_torent_house) {
            updateDemandType(9);
            if (mType == 0 || mType == 1) {
                mSort = ConstDefine.DefaultAllDemandToRentSort;
            } else {
                mSort = ConstDefine.DefaultMyDemandToRentSort;
            }
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_torent_shop) {
            updateDemandType(10);
            if (mType == 0 || mType == 1) {
                mSort = ConstDefine.DefaultAllDemandToRentSort;
            } else {
                mSort = ConstDefine.DefaultMyDemandToRentSort;
            }
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_torent_office) {
            updateDemandType(11);
            if (mType == 0 || mType == 1) {
                mSort = ConstDefine.DefaultAllDemandToRentSort;
            } else {
                mSort = ConstDefine.DefaultMyDemandToRentSort;
            }
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        }
    }
}
