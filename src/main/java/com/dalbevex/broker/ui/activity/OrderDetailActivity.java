/*
 * Shows one finance application: initView reads the summary passed in the launching Intent, and
 * getDetailData fetches the full record by its Id. The server response then fills the header text
 * views and a four-row status timeline. On success the callback stores the apply and order
 * entities both on the activity and, through setEntity, on ZhuangtaiAdapter, which reads only its
 * own copies when drawing rows. A receiver registered in onCreate and removed in onDestroy
 * finishes the screen when BrokerBroadcast.ACTION_JINRONGCHANG_SUCCESS arrives.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FinanceApplyList;
import com.dalbevex.broker.bean.OrderDetail;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.shengyiyun.broker.R;

public class OrderDetailActivity extends BaseBackActivity {

    private TextView tv_name, tv_phone, tv_fenpeikefu, tv_fenpeishijian, tv_financeType, tv_jine, tv_applicant, tv_applicantPhone;
    private ImageView iv_indicator1, iv_indicator2, iv_indicator3;
    private BroadcastReceiver mReceiver;
    private ListView lv_zhuangtai;
    private ZhuangtaiAdapter adapter;
    private OrderDetail orderDetail;
    /**
     * Set only from the server response, so it stays null until getDetailData succeeds;
     * onRightButtonClick checks it for that reason.
     */
    private OrderDetail.FinanceApplyVmEntity financeApplyVmEntity;
    /**
     * Summary from the Intent extra "OrderDetail". Its Id keys the detail request, and its type
     * name and amount fill tv_financeType and tv_jine.
     */
    private FinanceApplyList.FinanceApplyVm financeApplyVm;
    private OrderDetail.FinanceOrderVmEntity financeOrderVm;
    private TextView tv_applyTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole activity lifetime, so the finish-on-broadcast behaviour covers
        // every state after creation; paired with unregistBroadcast in onDestroy.
        registBroadcast();
    }

    @Override
    protected void onDestroy() {
        // unregistBroadcast nulls mReceiver afterwards, so a repeated call does nothing.
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_comm;
    }

    @Override
    protected int getTitleResId() {
        return R.string.orderdetail;
    }

    @Override
    protected void initView() {
        // initView and getDetailData read this without a null check, so the launching Intent must
        // carry a FinanceApplyVm under "OrderDetail".
        financeApplyVm = (FinanceApplyList.FinanceApplyVm) getIntent().getSerializableExtra("OrderDetail");

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_fenpeikefu = (TextView) findViewById(R.id.tv_fenpeikefu);
        tv_fenpeishijian = (TextView) findViewById(R.id.tv_fenpeishijian);
        tv_financeType = (TextView) findViewById(R.id.tv_financeType);
        tv_jine = (TextView) findViewById(R.id.tv_jine);
        tv_applicant = (TextView) findViewById(R.id.tv_applicant);
        tv_applicantPhone = (TextView) findViewById(R.id.tv_applicantPhone);
        tv_applyTime = (TextView) findViewById(R.id.tv_applyTime);
        lv_zhuangtai = (ListView) findViewById(R.id.iv_zhuangtai);

        // A summary status of 0 relabels the right title button; any other status hides it. The
        // cast requires mBtnRight to be a TextView.
        if (financeApplyVm.getSta() == 0) {
            ((TextView) mBtnRight).setText(R.string.modify);
        } else {
            mBtnRight.setVisibility(View.GONE);
        }


        // Created here but attached to lv_zhuangtai only after a successful response, so the
        // timeline stays empty until the detail arrives.
        adapter = new ZhuangtaiAdapter();
        getDetailData();
    }


    @Override
    protected void onRightButtonClick() {
        if (financeApplyVmEntity != null) {
        }
    }

    /**
     * Sends the request asynchronously. A null response or any status other than SC_SUCCESS leaves
     * every view as inflated and the list without an adapter.
     */
    private void getDetailData() {
        ApiInputParams params = new ApiInputParams("Id", financeApplyVm.getId());
        OpenApi.getFinanceApplyInfo(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean b, ApiBaseReturn apiBaseReturn) {
                if (apiBaseReturn != null && apiBaseReturn.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    // fromExtend parses the response's extend payload into OrderDetail; either
                    // nested view model may be null.
                    orderDetail = apiBaseReturn.fromExtend(OrderDetail.class);
                    financeApplyVmEntity = orderDetail.getFinanceApplyVm();
                    financeOrderVm = orderDetail.getFinanceOrderVm();
                    // The entities are handed over before setAdapter, so the first getView pass
                    // already sees the current apply and order state.
                    adapter.setEntity(financeApplyVmEntity, financeOrderVm);
                    adapter.notifyDataSetChanged();
                    lv_zhuangtai.setAdapter(adapter);
                    lv_zhuangtai.setDividerHeight(0);

                    // Header fields are filled only when the apply entity exists. A null value
                    // leaves just the label prefix: a null getCun shows only the name label.
                    if (financeApplyVmEntity != null) {
                        tv_applicant.setText(financeApplyVmEntity.getCun() == null ? "姓名：" : "姓名：" + financeApplyVmEntity.getCun());
                        tv_applicantPhone.setText(financeApplyVmEntity.getPho() == null ? "联系电话：" : "联系电话：" + financeApplyVmEntity.getPho());
                        // Type and amount come from the Intent summary, not from the server
                        // entity; the amount gets a 元 suffix, so an amount of 5000 shows as 5000元.
                        tv_financeType.setText(financeApplyVm.getTn());
                        tv_jine.setText(financeApplyVm.getLa() + "元");
                        tv_applyTime.setText(financeApplyVmEntity.getCT());

                        tv_name.setText(financeApplyVmEntity.getFmUn() == null ? "分配客服：" : "分配客服：" + financeApplyVmEntity.getFmUn());
                        tv_phone.setText(financeApplyVmEntity.getFmP() == null ? "联系电话：" : "联系电话：" + financeApplyVmEntity.getFmP());
                        // Shows the same getCT value as tv_applyTime; null gives empty text
                        // instead of the string "null".
                        tv_fenpeishijian.setText(financeApplyVmEntity.getCT() == null ? "" : "" + financeApplyVmEntity.getCT());
                    }

                    if (financeOrderVm != null) {
                    }
                }
            }
        });
    }


    @Override
    protected int getContentResId() {
        return R.layout.content_order_detail;
    }


    private void registBroadcast() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                // The receiver is registered for this single action, but it still compares the
                // action before finishing.
                if (BrokerBroadcast.ACTION_JINRONGCHANG_SUCCESS.equals(act)) {
                    finish();
                }
            }
        };
        BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_JINRONGCHANG_SUCCESS, mReceiver);
    }

    private void unregistBroadcast() {
        // The null guard and reset make a second unregister, or one without a prior register, a
        // no-op.
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }


    /**
     * Caches a timeline row's views together with the icon, texts and hint visibility from the
     * freshly inflated layout, so a recycled row can be reset before it is rebound.
     */
    class ViewHolder {
        TextView tv_title, tv_content_title, tv_content_content;
        View v_shangxian, v_xiaxian;
        ImageView im_zhuangtai;
        LinearLayout ll_tishi;
        Drawable defaultIcon;
        CharSequence defaultStatus, defaultContent;
        int defaultTishiVisibility;
    }


    /**
     * Draws a fixed four-step timeline: rows 0 to 3 are the steps in order. The step reached is
     * derived from the two entities given by setEntity, not from any item data.
     */
    private class ZhuangtaiAdapter extends BaseAdapter {

        private OrderDetail.FinanceApplyVmEntity financeApplyVmEntity;
        private OrderDetail.FinanceOrderVmEntity financeOrderVm;

        private void setEntity(OrderDetail.FinanceApplyVmEntity entity, OrderDetail.FinanceOrderVmEntity financeOrderVm) {
            this.financeApplyVmEntity = entity;
            this.financeOrderVm = financeOrderVm;
        }

        @Override
        public int getCount() {
            // The count is fixed at four whatever the data; getItem returns null and the row id is
            // the position.
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.panel_zhuangtai_log_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.v_shangxian = convertView.findViewById(R.id.im_shang_line);
                viewHolder.v_xiaxian = convertView.findViewById(R.id.im_xia_line);
                viewHolder.im_zhuangtai = (ImageView) convertView.findViewById(R.id.im_icon);
                viewHolder.ll_tishi = (LinearLayout) convertView.findViewById(R.id.ll_tishi);

                viewHolder.tv_content_title = (TextView) convertView.findViewById(R.id.tv_status);
                viewHolder.tv_content_content = (TextView) convertView.findViewById(R.id.tv_content);
                // Defaults are captured once, right after inflation, before any position-specific
                // change can alter them.
                viewHolder.defaultIcon = viewHolder.im_zhuangtai.getDrawable();
                viewHolder.defaultStatus = viewHolder.tv_content_title.getText();
                viewHolder.defaultContent = viewHolder.tv_content_content.getText();
                viewHolder.defaultTishiVisibility = viewHolder.ll_tishi.getVisibility();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Resets every bind: a recycled row may still carry the log_false icon or a hidden
            // hint from the position it showed before.
            viewHolder.im_zhuangtai.setImageDrawable(viewHolder.defaultIcon);
            viewHolder.ll_tishi.setVisibility(viewHolder.defaultTishiVisibility);
            viewHolder.tv_content_title.setText(viewHolder.defaultStatus);
            viewHolder.tv_content_content.setText(viewHolder.defaultContent);
            // Connector lines: row 0 hides its upper line and row 3 its lower line, so lines join
            // only between steps.
            if (position == 0) {
                viewHolder.tv_title.setText("分配专员");
                viewHolder.v_shangxian.setVisibility(View.INVISIBLE);
                viewHolder.v_xiaxian.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                viewHolder.tv_title.setText("初审");
                viewHolder.v_xiaxian.setVisibility(View.VISIBLE);
                viewHolder.v_shangxian.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                // Rows 2 and 3 override the status texts; rows 0 and 1 keep the texts from the
                // layout.
                viewHolder.tv_title.setText("已立项");
                viewHolder.tv_content_title.setText("请等待放款");
                viewHolder.tv_content_content.setText("您的订单已立项，请耐心等待。");
                viewHolder.v_xiaxian.setVisibility(View.VISIBLE);
                viewHolder.v_shangxian.setVisibility(View.VISIBLE);
            } else if (position == 3) {
                viewHolder.tv_title.setText("已完成");
                viewHolder.tv_content_title.setText("订单已完成");
                viewHolder.tv_content_content.setText("您的订单已完成。");
                viewHolder.v_shangxian.setVisibility(View.VISIBLE);
                viewHolder.v_xiaxian.setVisibility(View.INVISIBLE);
            }
            // Steps not yet reached get the "false" icon; hints are hidden for all but the current step
            if (financeApplyVmEntity != null && financeOrderVm == null) {
                // Apply entity without an order, status 0: row 0 is current and rows 1 to 3 get
                // log_false and a hidden hint. Any other apply status without an order leaves all
                // four rows at their defaults.
                if (financeApplyVmEntity.getSta() == 0) {
                    if (position > 0) {
                        viewHolder.im_zhuangtai.setImageDrawable(getResources().getDrawable(R.drawable.log_false));
                        viewHolder.ll_tishi.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (financeApplyVmEntity != null && financeOrderVm != null) {
                // Apply status 1 with order status 0: row 1 is current. Row 0 hides its hint, and
                // rows 2 and 3 get log_false. For position 2, both the second and third checks
                // apply: its hint is hidden and its icon set to false.
                if (financeApplyVmEntity.getSta() == 1 && financeOrderVm.getSta() == 0) {
                    if (position < 1) {
                        viewHolder.ll_tishi.setVisibility(View.INVISIBLE);
                    }
                    if (position > 1) {
                        viewHolder.im_zhuangtai.setImageDrawable(getResources().getDrawable(R.drawable.log_false));
                        viewHolder.ll_tishi.setVisibility(View.INVISIBLE);
                    }
                } else if (financeOrderVm.getSta() == 1) {
                    if (position < 2) {
                        viewHolder.ll_tishi.setVisibility(View.INVISIBLE);
                    }
                    if (position > 2) {
                        viewHolder.im_zhuangtai.setImageDrawable(getResources().getDrawable(R.drawable.log_false));
                        viewHolder.ll_tishi.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Any other combination with an order: every icon keeps its default and only
                    // row 3 keeps its hint.
                    if (position < 3) {
                        viewHolder.ll_tishi.setVisibility(View.INVISIBLE);
                    }
                }
            }
            return convertView;
        }
    }
}
