/*
 * Shows one goods order in detail, starting from either a list row passed in the intent or a bare
 * order id. getContentView reads the intent extras. initView fills the views at once from the list
 * row when there is one, then starts the scroll content, whose page loader calls getdata. Each
 * fetched detail replaces the shared order, product and address fields, and upContent redraws from
 * them. Button clicks send confirm, cancel or delay requests for the same id, then reload or
 * close; while the status is 2, a self-rescheduling runnable on tv_count shows the time left.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.OrderInfo;
import com.dalbevex.broker.bean.OrderList;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.broker.util.TimeUtil;
import com.shengyiyun.broker.R;

/**
 * initView reads orderbean and mPtrContent, so the base activity must call getContentView before
 * initView or both are still null there.
 */
public class GoodsOrderDetailActivity extends BaseBackActivity implements View.OnClickListener {

    private ImageView icon;

    /**
     * Owns the scrolling layout. Every page or refresh request it makes ends in getdata, whose
     * callback calls loadComplete to end the loading state.
     */
    private PtrScrollContent mPtrContent;


    /**
     * Opens the screen with a full list row, whose fields fill the views before any fetch. The
     * screen is started for a result with request code 0.
     */
    public static void show(Activity activity, OrderList.Orderbean orderbean) {
        Intent intent = new Intent(activity, GoodsOrderDetailActivity.class);
        intent.putExtra("Orderbean", orderbean);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Opens the screen with only an id, so the views keep their layout defaults until getdata's
     * response reaches upContent.
     */
    public static void show(Activity activity, String OrderId) {
        Intent intent = new Intent(activity, GoodsOrderDetailActivity.class);
        intent.putExtra("OrderId", OrderId);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected int getTitleResId() {
        return R.string.goods_order_detail;
    }

    @Override
    protected View getContentView() {
        // Each show overload sets one of the two extras. Wherever an id is needed, orderbean is
        // checked first and OrderId is the fallback.
        orderbean = (OrderList.Orderbean) getIntent().getSerializableExtra
                ("Orderbean");
        OrderId = getIntent().getStringExtra("OrderId");

        // The page and clean arguments are ignored: every load, first or refresh, refetches the
        // whole order.
        mPtrContent = new PtrScrollContent(this, R.layout.content_goods_order_detail) {
            @Override
            protected void getPage(int page, boolean clean) {
                getdata();
            }
        };

        return mPtrContent.getView();
    }

    /**
     * Set when opened by id; getdata, onClick and OrderDelayTimes read it when orderbean is null.
     */
    private String OrderId;
    /**
     * Stays null until a successful response. onClick checks it before cancel or delay, and the
     * countdown reads it on each tick.
     */
    private OrderInfo orderInfo;
    /**
     * Parts of orderInfo that getdata caches for upContent. addressEntity may be null, and both
     * readers guard it.
     */
    private OrderInfo.ProductEntity  productEntity;
    private OrderInfo.OrderEntity  orderEntity;
    private OrderInfo.AddressEntity  addressEntity;

    /**
     * Fetches the order by id and, on success, refreshes the cached parts and the status-dependent
     * views. upContent and loadComplete run on every response, successful or not, so a failed
     * request still ends the refresh and redraws from whatever is cached.
     */
    private void getdata() {
        ApiInputParams params = new ApiInputParams();
        if (orderbean != null)
            params.put("id", orderbean.getId());
        else
            params.put("id", OrderId);
        OpenApi.getOrderInfo(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean sucess, ApiBaseReturn customerReturn) {
                if (customerReturn != null && customerReturn.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {

                    Log.e("OrderDetail",customerReturn.getExtend());
                    orderInfo=customerReturn.fromExtend(OrderInfo.class);
                    productEntity=orderInfo.getProduct();
                    orderEntity=orderInfo.getOrder();
                    addressEntity=orderInfo.getAddress();

                    // Product type 1 fills the card-holder fields from the user entity, with
                    // blanks when there is no user. Any other type fills the name-and-phone line
                    // from the address.
                    if(productEntity.getPrdType()==1)
                    {
                        OrderInfo.UserEntity userEntity=orderInfo.getUser();
                        if(userEntity!=null)
                        {
                            tv_CardNum.setText("" +userEntity.getCardNum());
                            tv_chikaren.setText("" +userEntity.getName());
                            tv_phone.setText("" +userEntity.getTel1());
                        }
                        else
                        {
                            tv_CardNum.setText("" );
                            tv_chikaren.setText("" );
                            tv_phone.setText("" );
                        }
                    }
                    else
                    {
                        if(addressEntity != null)
                        {
                            String phone=addressEntity.getTelephone();
                            // Telephone is preferred and mobile is the fallback. For example, an
                            // empty telephone with a set mobile shows the name, a space, then the
                            // mobile.
                            if(StringUtils.isEmpty(phone))
                                phone=addressEntity.getMobile();
                            tv_nameAndPhone.setText(addressEntity.getName()+" " +phone);
                        }else
                        {
                            tv_nameAndPhone.setText(" ");

                        }
                    }
                    tv_status.setText(orderInfo.getOrder().getStatusText());
                    // Statuses 1 and 2 show both buttons. Status 1, or any earlier delay, relabels
                    // cancel and widens its margins, and status 1 alone hides confirm. Example:
                    // status 2 with delayTimes 0 keeps both buttons and the layout's label, and
                    // onClick turns that click into a delay request.
                    if (orderInfo.getOrder().getStatus() == 2 || orderInfo.getOrder().getStatus() == 1) {
                        btn_cancel.setVisibility(View.VISIBLE);
                        btn_sure.setVisibility(View.VISIBLE);
                        if (orderInfo.getOrder().getStatus() == 1 || orderInfo.getOrder().getDelayTimes() > 0) {
                            btn_cancel.setText("取消订单");


                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_cancel.getLayoutParams();
                            // Margins are given in dp and converted to pixels for the current
                            // display: 32 on each side and 42 on top.
                            params.setMargins(LocalDisplay.dp2px(32), LocalDisplay.dp2px(42), LocalDisplay.dp2px(32), 0);
                        }
                        if (orderInfo.getOrder().getStatus() == 1) {
                            btn_sure.setVisibility(View.GONE);
                        }

                    } else {
                        btn_cancel.setVisibility(View.GONE);
                        btn_sure.setVisibility(View.GONE);
                    }

                    // Only status 2 starts the countdown; every other status hides tv_count.
                    if (orderInfo.getOrder().getStatus() == 2) {
                        counttime();
                    } else {
                        tv_count.setVisibility(View.GONE);
                    }

                }
                upContent();
                mPtrContent.loadComplete();
            }
        });
    }

    /**
     * Binds views and listeners, fills in what the list row already knows so the screen has
     * content before the network returns, then starts the first load.
     */
    @Override
    protected void initView() {
        tv_count = (TextView) findViewById(R.id.tv_count);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_cancel = (Button) findViewById(com.dalbevex.broker.R.id.btn_cancel);
        btn_sure.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_nameAndPhone = (TextView) findViewById(R.id.tv_nameAndPhone);
        tv_DetailAddress = (TextView) findViewById(R.id.tv_DetailAddress);
        tv_Pname = (TextView) findViewById(R.id.tv_Pname);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_pnum = (TextView) findViewById(R.id.tv_pnum);
        tv_cost = (TextView) findViewById(R.id.tv_cost);
        tv_CardNum = (TextView) findViewById(R.id.tv_CardNum);
        tv_chikaren = (TextView) findViewById(R.id.tv_chikaren);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_createTime = (TextView) findViewById(R.id.tv_createTime);
        tv_subTitle = (TextView) findViewById(R.id.tv_subTitle);
        icon = (ImageView) findViewById(R.id.icon);

        if (orderbean != null) {
            UiHelper.setImage(orderbean.getPhotoFile(), icon, null);
            tv_orderNo.setText("订单号:" + orderbean.getIId());
            tv_status.setText(orderbean.getStatusT());
            tv_Pname.setText(orderbean.getTitle());
            tv_price.setText(orderbean.getIv() + "盟币");
            tv_pnum.setText("x" + orderbean.getSubNum());
            tv_type.setText(orderbean.getPrdTypeT());
            // Total cost is unit value times quantity. For example, 50 each with 3 items shows
            // 150.
            tv_cost.setText("" + orderbean.getIv()*orderbean.getSubNum());
            tv_createTime.setText("下单时间：" + orderbean.getCt());
            // Here one section is only hidden, never shown again; upContent later sets both
            // visibilities explicitly.
            if (orderbean.getPrdType() == 1) {
                findViewById(R.id.ll_address).setVisibility(View.GONE);
                tv_subTitle.setText("吉象卡信息");
            } else {
                tv_DetailAddress.setText("" + orderbean.getAdd());
                findViewById(R.id.ll_jixiangka).setVisibility(View.GONE);
            }

            // Unlike getdata, this rule checks status alone, not the delay count, because only the
            // list row's status is used here.
            if (orderbean.getStatus() == 2 || orderbean.getStatus() == 1) {
                btn_cancel.setVisibility(View.VISIBLE);
                btn_sure.setVisibility(View.VISIBLE);
                if (orderbean.getStatus() == 1) {
                    btn_cancel.setText("取消订单");
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_cancel.getLayoutParams();
                    params.setMargins(LocalDisplay.dp2px(32), LocalDisplay.dp2px(42), LocalDisplay.dp2px(32), 0);
                    btn_sure.setVisibility(View.GONE);
                }
            } else {
                btn_cancel.setVisibility(View.GONE);
                btn_sure.setVisibility(View.GONE);
            }
        }
        // Starts the first load, which reaches getdata through the page loader.
        mPtrContent.loadInitialPage(true);

    }

    /**
     * Redraws from the fetched detail only when orderInfo, product and order are all present;
     * otherwise the views stay as they are. It sets both section visibilities, so a product type
     * that changes between loads still shows the right section.
     */
    private void upContent(){

        if(orderInfo != null && productEntity!=null && orderEntity!=null) {
            UiHelper.setImage(productEntity.getPhotoFile(), icon, null);
            tv_orderNo.setText("订单号:" + orderEntity.getIndentId());
            tv_status.setText(orderEntity.getStatusText());
            tv_Pname.setText(productEntity.getTitle());
            tv_price.setText(productEntity.getIntegralValue() + "盟币");
            // Quantity is derived as total over unit value. For example, a total of 150 and a unit
            // of 50 shows x3.
            tv_pnum.setText("x" + orderEntity.getTotalIntegralValue() / productEntity.getIntegralValue());
            tv_cost.setText("" + orderEntity.getTotalIntegralValue());
            tv_type.setText(productEntity.getPrdTypeText());
            tv_createTime.setText("下单时间：" + orderEntity.getCreateTime());
            if (productEntity.getPrdType() == 1) {
                findViewById(R.id.ll_address).setVisibility(View.GONE);
                findViewById(R.id.ll_jixiangka).setVisibility(View.VISIBLE);
                tv_subTitle.setText("吉象卡信息");
            } else {
                if(addressEntity!=null)
                    tv_DetailAddress.setText("" + addressEntity.getAddress());
                findViewById(R.id.ll_address).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_jixiangka).setVisibility(View.GONE);
            }

            // Checks status only. The label set in getdata for a delayed order is left alone,
            // because this block changes the text only for status 1.
            if (orderEntity.getStatus() == 2 || orderEntity.getStatus() == 1) {
                btn_cancel.setVisibility(View.VISIBLE);
                btn_sure.setVisibility(View.VISIBLE);
                if (orderEntity.getStatus() == 1) {
                    btn_cancel.setText("取消订单");
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_cancel.getLayoutParams();
                    params.setMargins(LocalDisplay.dp2px(32), LocalDisplay.dp2px(42), LocalDisplay.dp2px(32), 0);
                    btn_sure.setVisibility(View.GONE);
                }
            } else {
                btn_cancel.setVisibility(View.GONE);
                btn_sure.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the countdown and also acts as the view the countdown runnable is posted to and
     * removed from.
     */
    private TextView tv_count;

    /**
     * The runnable runs at once and then reschedules itself every 1000 ms, recomputing the time
     * left until auto-completion against the current time. One ticker runs at a time: each reload
     * restarts it, and it stops when the screen is destroyed.
     */
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Reads the current orderInfo on each tick, so a reload that replaces it moves the
            // countdown to the new auto-complete time.
            String orderDownCount = TimeUtil.DownCount(orderInfo.getOrder().getAutoCompleteTime(), TimeUtil.GetNowTime());
            tv_count.setText(orderDownCount + "确认收货,超时订单自动确认收货");
            tv_count.postDelayed(this, 1000);
        }
    };

    /**
     * Removing before posting keeps a reload from stacking a second ticker. A delay of 0 runs the
     * first tick on the next pass of the message loop.
     */
    private void counttime() {
        tv_count.removeCallbacks(countdown);
        tv_count.postDelayed(countdown, 0);
    }

    @Override
    protected void onDestroy() {
        // Removing the callbacks here keeps a queued tick from setting text on a destroyed screen.
        tv_count.removeCallbacks(countdown);
        super.onDestroy();
    }

    /**
     * The list row passed by show, or null when the screen was opened by id.
     */
    private OrderList.Orderbean orderbean;


    private Button btn_sure, btn_cancel;
    private TextView tv_orderNo, tv_status, tv_nameAndPhone, tv_DetailAddress, tv_subTitle, tv_type, tv_Pname, tv_price;

    private TextView tv_pnum, tv_cost, tv_CardNum, tv_chikaren, tv_phone, tv_createTime;

    /**
     * Confirm uses whichever id is available, whether or not the detail has loaded. Cancel and
     * delay share one button and depend on the fetched status.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_sure:
                if (orderbean != null)
                    ConfirmOrder(getApplicationContext(), orderbean.getId());
                else
                    ConfirmOrder(getApplicationContext(), OrderId);
                break;
            case com.dalbevex.broker.R.id.btn_cancel:
                // The buttons show from the list row before the detail arrives; its status decides.
                if (orderInfo == null)
                    break;
                // Sends a cancel when the status is 1 or the order was delayed before. For
                // example, status 2 with delayTimes 1 cancels.
                if (orderInfo.getOrder().getStatus() == 1 || orderInfo.getOrder().getDelayTimes() > 0) {
                    if (orderbean != null)
                        CancelOrder(getApplicationContext(), orderbean.getId());
                    else
                        CancelOrder(getApplicationContext(), OrderId);
                }
                // Status 2 with no delay yet sends a delay request instead. The two conditions
                // never both hold, so one click sends at most one request.
                if (orderInfo.getOrder().getStatus() == 2 && orderInfo.getOrder().getDelayTimes() == 0) {
                    OrderDelayTimes();
                }
                break;
        }
    }

    /**
     * Asks the server to delay receipt for this order, then reloads on success so the buttons and
     * countdown show the server's new state. A failed response does nothing.
     */
    private void OrderDelayTimes() {
        ApiInputParams params = new ApiInputParams();
        if (orderbean != null)
            params.put("id", orderbean.getId());
        else
            params.put("id", OrderId);
        OpenApi.getUpdateOrderDelayTimes(params, new ApiResponseBase() {

            @Override
            public void onResponse(boolean sucess, ApiBaseReturn response) {
                if (response != null && response.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    UiHelper.showToast(getApplicationContext(), "延时收货成功!");
                    getdata();
                }
            }
        });
    }

    /**
     * Sends Status 3 for the id and reloads on success. A failed or null response shows nothing
     * and leaves the screen unchanged.
     */
    protected void ConfirmOrder(final Context context, String id) {
        ApiInputParams params = new ApiInputParams("id", id);
        params.put("Status", 3);
        OpenApi.getUpdateOrderStatus(params, new ApiResponseBase() {

            @Override
            public void onResponse(boolean sucess, ApiBaseReturn response) {
                if (response != null && response.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    UiHelper.showToast(context, "确认收货成功!");
                    getdata();
                }
            }
        });
    }


    /**
     * On success this closes the screen instead of reloading; a failed request is silent and
     * leaves the screen open.
     */
    protected void CancelOrder(final Context context, String id) {
        ApiInputParams params = new ApiInputParams("id", id);
        OpenApi.getCancelOrder(params, new ApiResponseBase() {

            @Override
            public void onResponse(boolean sucess, ApiBaseReturn response) {
                if (response != null && response.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    UiHelper.showToast(context, "取消订单成功!");
                    finish();
                }
            }
        });
    }


}
