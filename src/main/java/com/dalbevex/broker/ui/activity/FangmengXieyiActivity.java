/*
 * Lists the agreement as title and body pairs from two string-array resources, one row per title.
 * The last two rows also work as a hidden switch: two taps within two seconds call
 * OpenApi.setServerUrl to set new server addresses. Both rows share exitTime, so the first tap of
 * a pair only records the time. readmode and savemode read and write an isDebug flag in the
 * private "mode" preferences.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.OpenApi;
import com.shengyiyun.broker.R;

public class FangmengXieyiActivity extends BaseBackActivity {
    private ListView lv_fangmengxieyi;
    private String[] subtitle;
    private String[] content;
    /**
     * Time in milliseconds of the last recorded tap on the two hidden rows. It starts at 0, so the
     * first tap only records.
     */
    protected long exitTime;

    public static void show(Context ctx) {
        Intent it = new Intent(ctx, FangmengXieyiActivity.class);
        ctx.startActivity(it);
    }

    @Override
    protected int getContentResId() {
        return R.layout.content_fangmengxieyi;
    }

    @Override
    protected void initView() {

        mTvTitle.setText("北辰公司协议");
        subtitle = getResources().getStringArray(R.array.fangmengxieyi_subtitle);
        content = getResources().getStringArray(R.array.fangmengxieyi_content);
        lv_fangmengxieyi = (ListView) findViewById(R.id.lv_fangmengxieyi);

        Myadapter myadapter = new Myadapter();
        lv_fangmengxieyi.setAdapter(myadapter);
        lv_fangmengxieyi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                if (position == subtitle.length - 1) {

                    // Example: a tap at 10000 ms sets exitTime, and a tap at 11500 ms is 1500 ms
                    // later, not over 2000, so the server URLs are set. exitTime is not updated on
                    // that branch, so more quick taps set them again.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        exitTime = System.currentTimeMillis();
                    } else {
                        if (ApiUrl.getBASE_SERVER_URL().equals("http://app.cloud.example/")) {
                            OpenApi.setServerUrl("http://app.cloud.example/",
                                    "http://oss.cloud.example/", "http://upload.cloud.example/","http://app1.cloud.example/");
                        } else {
                            OpenApi.setServerUrl("http://app.cloud.example/",
                                    "http://oss.cloud.example/", "http://upload.cloud.example/","http://app1.cloud.example/");
                        }
                    }
                }
                // This row shares exitTime with the last row, so a tap there followed quickly by a
                // tap here also counts as the second tap.
                if (position == subtitle.length - 2) {
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        exitTime = System.currentTimeMillis();
                    } else {
                        OpenApi.setServerUrl("http://app.cloud.example/",
                                "http://oss.cloud.example/", "http://upload.cloud.example/","http://app1.cloud.example/");
                    }
                }
            }
        });
    }

    private boolean readmode() {
        SharedPreferences getmode = getSharedPreferences("mode", Context.MODE_PRIVATE);
        return getmode.getBoolean("isDebug", false);
    }

    private void savemode(boolean isDebug) {
        SharedPreferences mode = getSharedPreferences("mode", Context.MODE_PRIVATE);
        // commit writes synchronously and returns a success flag, which is ignored here.
        mode.edit().putBoolean("isDebug", isDebug).commit();
        Log.e("savemode:", "" + isDebug);
    }

    /**
     * Row count comes from subtitle, so content needs at least as many entries or getView fails
     * with an index error.
     */
    class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return subtitle.length;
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
                // A recycled row is reused when given, so only its two text views are refilled.
                convertView = getLayoutInflater().inflate(R.layout.item_fangmengxieyi, null);
            }

            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_title.setText(subtitle[position]);
            tv_content.setText(content[position]);

            return convertView;
        }
    }
}
