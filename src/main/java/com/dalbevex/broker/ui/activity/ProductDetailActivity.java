/*
 * Shows one finance product. initView fills the name and icon from the summary in the Intent extra
 * "Finance", then getdata fetches the full record by Id. Images in the record's HTML description
 * are rewritten to the view width, and the result is loaded into a WebView. initView relies on
 * tv_finance, icon and web_AppFinanceSummary having been assigned in getContentView, which places
 * a pull-to-refresh container inside a footer layout. The right title button opens OrderActivity.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FinanceType;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ProductDetailActivity extends BaseBackActivity implements View.OnClickListener {

    private FinanceType.ListEntity entity;

    private PtrScrollContent ptrScrollContent;
    private TextView tv_finance;
    private ImageView icon;
    private WebView web_AppFinanceSummary;

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_comm;
    }

    @Override
    protected int getTitleResId() {
        return R.string.zhuananjiedanbao;
    }

    @Override
    protected void onRightButtonClick() {
        // Starts OrderActivity with no extras, so the product shown here is not passed along.
        Intent intent = new Intent(this, OrderActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        ((TextView) mBtnRight).setText(R.string.order);


        // The Intent must carry a FinanceType.ListEntity under "Finance"; the next lines and
        // getdata read it without a null check.
        entity = (FinanceType.ListEntity) getIntent().getSerializableExtra("Finance");
        tv_finance.setText(entity.getTn());
        // Collapse a duplicated host prefix in the image URL
        UiHelper.setImage(entity.getIs().replace("http://img.broker.examplehttp://img.broker.example/", "http://img.broker.example/"), icon, null);

        findViewById(R.id.btn_submit).setOnClickListener(this);


        // Runs last because the request reads entity's Id.
        getdata();
    }


    /**
     * On SC_SUCCESS with a non-empty description, loads the rewritten HTML into the WebView;
     * otherwise the WebView is left as inflated.
     */
    private void getdata() {
        ApiInputParams params = new ApiInputParams("Id", entity.getId());
        OpenApi.getFinanceTypeInfo(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean b, ApiBaseReturn apiBaseReturn) {
                if (apiBaseReturn != null && apiBaseReturn.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    System.out.println("" + apiBaseReturn.getExtend());
                    // This local entity shadows the field, so the Intent summary in the field
                    // stays unchanged.
                    FinanceType.ListEntity entity = apiBaseReturn.fromExtend(FinanceType.ListEntity.class);
                    if (!StringUtils.isEmpty(entity.getFd())) {
                        String productDesc = entity.getFd();

                        // Scale images in the description to the view width
                        Document doc_Dis = Jsoup.parse(productDesc);
                        Elements ele_Img = doc_Dis.getElementsByTag("img");
                        if (ele_Img.size() != 0) {
                            for (Element e_Img : ele_Img) {
                                // Each img gets width 100% of its container, so a wide image
                                // shrinks to the WebView width instead of forcing horizontal
                                // scrolling.
                                e_Img.attr("width", "100%");
                                e_Img.attr("height", "auto");
                            }
                        }
                        // Serializes the whole parsed document, including the html and body
                        // wrapper that Jsoup.parse adds around a fragment.
                        String newHtmlContent = doc_Dis.toString();
                        // An empty base URL and utf-8 encoding. Relative links in the description
                        // therefore have no host to resolve against.
                        web_AppFinanceSummary.loadDataWithBaseURL("", newHtmlContent, "text/html", "utf-8", "");
                    }
                }
            }
        });
    }

    @Override
    protected View getContentView() {
        View view = getLayoutInflater().inflate(R.layout.footview_product_detail, null);
        LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        // getPage calls loadComplete at once, so a pull-to-refresh ends immediately without
        // reloading anything.
        ptrScrollContent = new PtrScrollContent(this, R.layout.content_product_detail) {
            @Override
            protected void getPage(int page, boolean isGet) {
                ptrScrollContent.loadComplete();
            }
        };
        // These lookups go through the container's own view because its content layout is not yet
        // part of the activity hierarchy.
        icon = (ImageView) ptrScrollContent.getView().findViewById(R.id.icon);
        tv_finance = (TextView) ptrScrollContent.getView().findViewById(R.id.tv_finance);
        web_AppFinanceSummary = (WebView) ptrScrollContent.getView().findViewById(R.id.web_AppFinanceSummary);
        // The refreshable content is inserted into ll_content of the footer layout, and the footer
        // layout becomes the activity content.
        ll_content.addView(ptrScrollContent.getView());
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }
}
