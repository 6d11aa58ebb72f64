/*
 * Hosts a web page in a WebView, loaded either with GET or with a POST body, and lets the user
 * share the current page. Launch parameters arrive as Intent extras read in onCreate. initView
 * configures the title bar, close button and WebView, then starts the load. When each page
 * finishes, injected JavaScript calls back into the local_obj bridge, which fills the share title
 * and description that onRightButtonClick later uses. For POST launches the WebView stays hidden
 * until a follow-up home page finishes loading.
 */
package com.dalbevex.broker.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalbevex.api.bean.SyShareVm;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.share.BrownSocialShare;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页浏览界面
 *
 */
public class BrownActivity extends BaseBackActivity {

	private WebView webView;
	private ProgressBar pb_loading;
	private String Url;
	private String title;
	private String Postdata;
	private boolean IsPost;
	private BroadcastReceiver mReceiver;
	private boolean IsShowClose;
	private boolean IsCanShare;
	
	String public_title = "";
	String msg_desc = "";
	String msg_link = "";

	/**
	 * Starts the page for a result with request code 0; FLAG_ACTIVITY_CLEAR_TOP removes any
	 * activities above an existing instance in the task. Postdata must be non-null when IsPost is
	 * true, since initView calls getBytes on it.
	 */
	public static void show(Activity activity, String Url, String title,
			boolean IsPost, String Postdata, boolean IsCanShare,
			boolean IsShowClose) {
		Intent intent = new Intent(activity, BrownActivity.class);
		intent.putExtra("Url", Url);
		intent.putExtra("title", title);
		intent.putExtra("IsPost", IsPost);
		intent.putExtra("Postdata", Postdata);
		intent.putExtra("IsCanShare", IsCanShare);
		intent.putExtra("IsShowClose", IsShowClose);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent,0);
	}

	/**
	 * Leaves IsPost and Postdata unset, so the page is fetched with a plain GET.
	 */
	public static void show(Activity activity, String Url, String title,
			boolean IsCanShare, boolean IsShowClose) {
		Intent intent = new Intent(activity, BrownActivity.class);
		intent.putExtra("Url", Url);
		intent.putExtra("title", title);
		intent.putExtra("IsCanShare", IsCanShare);
		intent.putExtra("IsShowClose", IsShowClose);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent,0);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_brown;
	}

	@Override
	protected void onRightButtonClick() {
		// Title and description come from the last callme bridge call and may still be empty or
		// null; the bitmap is a snapshot of the WebView as currently drawn.
		SyShareVm vm = new SyShareVm();
		vm.setTt(public_title);
		vm.setCon(msg_desc);
		vm.setUrl(webView.getUrl());
		vm.setBitmap(ImageUtils.getWebViewBitmap(this, webView));
		BrownSocialShare.share(this, vm);
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_brown;
	}

	@Override
	protected int getTitleResId() {
		return com.dalbevex.broker.R.string.app_name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Url = intent.getStringExtra("Url");
		title = intent.getStringExtra("title");
		Postdata = intent.getStringExtra("Postdata");
		IsPost = intent.getBooleanExtra("IsPost", false);
		IsShowClose = intent.getBooleanExtra("IsShowClose", false);
		// Sharing defaults to on when the extra is absent.
		IsCanShare = intent.getBooleanExtra("IsCanShare", true);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onLeftButtonClick() {

		// With the close option on, the left button steps back through web history before leaving;
		// otherwise the base behaviour applies.
		if (IsShowClose) {
			back();
		} else {
			super.onLeftButtonClick();
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void initView() {
		if (StringUtils.isEmpty(title)) {
			mTitlebarHolder.setVisibility(View.GONE);
		} else {
			setTitle(title);
		}
		if(IsCanShare){
			mBtnRight.setVisibility(View.VISIBLE);
		}else{
			mBtnRight.setVisibility(View.GONE);
		}
		
		// Kept disabled until onPageFinished, so sharing cannot start before a page URL exists.
		mBtnRight.setEnabled(false);

		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

		View tv_Closed = findViewById(R.id.tv_Closed);
		if (IsShowClose) {
			tv_Closed.setVisibility(View.VISIBLE);
		} else {
			tv_Closed.setVisibility(View.GONE);
		}
		// The close control finishes at once, unlike back(), which first walks the web history.
		tv_Closed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);

		
		// Exposes InJavaScriptLocalObj to page scripts as window.local_obj; the scripts injected
		// in onPageFinished call it.
		webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {

			public void onReceivedTitle(WebView view, String title) {
				if (!StringUtils.isEmpty(title)) {
					// Only stores the page's title in the field; the title bar text is not updated
					// here.
					BrownActivity.this.title = title;
				}
			}

			public void onProgressChanged(WebView view, int newProgress) {
				// Progress for the launch URL itself is not shown; the bar is driven only for
				// pages reached afterwards, and onPageFinished hides it either way.
				if(Url.equals(view.getUrl())){
					return;
				}
				if (newProgress == 100) {
					pb_loading.setVisibility(View.GONE);
				} else {
					if (pb_loading.getVisibility() == View.GONE)
						pb_loading.setVisibility(View.VISIBLE);
					pb_loading.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are handed to whatever app handles the URL; if no app can, the
				// download is dropped without notice.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
			}
		});
		
		// A POST load hides the WebView; onPageFinished shows it again only once one of the
		// follow-up home pages has finished.
		if (IsPost) {
			webView.setVisibility(View.GONE);
			webView.postUrl(Url, Postdata.getBytes());
		} else {
			webView.loadUrl(Url);
		}
		
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		unregistBroadcast();
		if (webView != null) {
			// Blanks the page and its history, detaches the view from its parent, then destroys
			// it, so destroy runs on a view no longer in the hierarchy.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the close option on, Back walks the web history first and finishes only when none
		// is left.
		if (IsShowClose && keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {

		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	
	final class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// http and https links load in this same WebView; any other scheme is consumed without
			// loading anything.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
				return true;
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("WebView", "onPageStarted");
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			Log.d("WebView", "onPageFinished ");
			pb_loading.setVisibility(View.GONE);
			//获取网页源代码
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			// Asks the page to report its public_title, public_contents and public_url globals as
			// JSON. The title and url keys carry a trailing space, which the keys in callme match
			// exactly. If the page lacks these globals, the script throws, callme is never
			// reached, and earlier values remain.
			view.loadUrl("javascript:window.local_obj.callme(JSON.stringify({\"public_title \":public_title .toString(),\"public_contents\":public_contents.toString(),\"public_url \":public_url .toString(),}))"); 
			// When one of the login post endpoints finishes, the matching home page is loaded;
			// only the first branch also clears history.
			if("http://203.0.113.10:9092/Account/LoginPostAjaxWap".equals(url)){
				view.clearHistory();
				view.loadUrl("http://203.0.113.10:8011/");
			}else if("http://203.0.113.20:9092/Account/LoginPostAjaxWap".equals(url)){
				view.loadUrl("http://203.0.113.20:8011/");
			}else if("http://erp.portal.example/Account/LoginPostAjaxWap".equals(url)){
				view.loadUrl("http://m.portal.example/");
			}
			// Reaching one of these home pages reveals the WebView that a POST launch hid.
			if("http://203.0.113.10:8011/".equals(url)||"http://203.0.113.20:8011/".equals(url)||"http://m.portal.example/".equals(url)){
				view.setVisibility(View.VISIBLE);
			}
			// Any finished page enables sharing.
			mBtnRight.setEnabled(true);
			super.onPageFinished(view, url);
		}
	}

	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
		}
		@JavascriptInterface
		public void callme(String str) {
			try {
				// Runs on the WebView's bridge thread rather than the UI thread; a malformed
				// string leaves all three fields unchanged.
				JSONObject json = new JSONObject(str);
				
				public_title = getJsonStr(json,"public_title ");
				msg_desc = getJsonStr(json,"public_contents");
				msg_link = getJsonStr(json,"public_url ");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		private  String getJsonStr(JSONObject json,String key){
			// Returns null when the key is absent; otherwise returns the value with HTML markup
			// and entities reduced to plain text by Html.fromHtml.
			String str = null;
			try {
				str = json.getString(key);
				str = Html.fromHtml(str).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return str;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the share SDK so share flows started from this page can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
}
