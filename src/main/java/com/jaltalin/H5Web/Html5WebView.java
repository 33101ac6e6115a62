/*
 * A WebView subclass that, when built from a Context alone, turns on JavaScript, zoom, wide
 * viewport, DOM storage and a cache mode chosen by connectivity, then installs two nested clients.
 * BaseWebChromeClient asks the user in a dialog before granting geolocation and sends new-window
 * requests back into the same view. BaseWebViewClient hands a few app schemes to the system
 * through mActivity and loads every other URL in place. The settings helpers read mContext, so it
 * must be assigned before init runs.
 */
package com.jaltalin.H5Web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

public class Html5WebView extends WebView {

	public Activity mActivity;
	public Context mContext;

	/**
	 * Only this constructor stores the context and calls init; the two XML-inflation constructors
	 * below keep WebView defaults and leave mContext null.
	 */
	public Html5WebView(Context context) {
		super(context);

		mContext = context;
		init();
	}

	public Html5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public Html5WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	private void init() {
		final WebSettings settings=getSettings();
		settings.setSupportZoom(true);          //支持缩放

		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);

		settings.setDefaultTextEncodingName("utf-8");//设置编码格式
		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptEnabled(true);

		// newWin runs next and sets multiple-window support back to false, so the final value is
		// false.
		settings.setSupportMultipleWindows(true);   //支持多窗口
		saveData(settings); //保存数据
		newWin(settings);   //新窗口

		setWebChromeClient(new BaseWebChromeClient(mContext));
		setWebViewClient(new BaseWebViewClient());

	}

	static class BaseWebChromeClient extends WebChromeClient {

		private final Context mContext;

		BaseWebChromeClient(Context context) {
			mContext = context;
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onGeolocationPermissionsHidePrompt() {
			super.onGeolocationPermissionsHidePrompt();
		}

		/**
		 * Both buttons and a cancel (back key or touch outside) reply through the callback, so the
		 * request is always answered; the last argument false means the choice is not retained for
		 * later requests from this origin.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			//由用户决定是否允许该页面获取位置
			new AlertDialog.Builder(mContext)
					.setMessage(origin + " 请求获取您的位置信息")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							callback.invoke(origin, false, false);
						}
					})
					.show();
		}

		/**
		 * Hands the current view to the transport instead of a new WebView, so a page opened as a
		 * new window loads here; returning true tells WebView that a window was supplied.
		 */
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;

			transport.setWebView(view);
			resultMsg.sendToTarget();

			return true;
		}

	}

	static class BaseWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (null == url) {
				return false;
			}
			// The cast to Html5WebView, a null mActivity or a failing startActivity all throw
			// inside this try, and any such exception makes the method return false so WebView
			// handles the URL itself.
			try {
				if (url.startsWith("weixin://") //微信
						|| url.startsWith("alipays://") //支付宝
						|| url.startsWith("mailto:") //邮件
						|| url.startsWith("tel:")//电话
						|| url.startsWith("sms:")){//短信
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					Html5WebView webView = (Html5WebView)view;
					webView.mActivity.startActivity(intent);
					return true;
				}
			} catch (Exception e) {
				return false;
			}

			// Any other URL is loaded into this same view and consumed by returning true.
			view.loadUrl(url);
			return true;
		}
	}

	private void newWin(final WebSettings settings) {
		settings.setSupportMultipleWindows(false); //默认不支持
		settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持JS

	}

	@SuppressWarnings("deprecation")
	private void saveData(final WebSettings settings){
		// The mode is picked once, at construction, and is not revisited when connectivity later
		// changes.
		if (NetStatusUtil.isConnected(mContext)) {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据

		} else {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 没网，则从本地获取，即离线加载
		}

		File appCacheDir = mContext.getCacheDir();
		// DOM storage and database support are enabled only when the app cache directory is
		// available.
		if (null != appCacheDir) {
			appCacheDir.getAbsolutePath();
			settings.setDomStorageEnabled(true);
			settings.setDatabaseEnabled(true);
		}
	}

}
