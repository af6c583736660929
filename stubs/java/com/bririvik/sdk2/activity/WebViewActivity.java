/*
 * Stand-in for the publisher SDK's web view screen (the SDK is not here): loads the URL it is
 * given and, when it closes, sends the SDK message code it was given with process code 1.
 */
package com.bririvik.sdk2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.result.ResultData;

public class WebViewActivity extends Activity {
	private static final String EXTRA_URL = "url";
	private static final String EXTRA_RESULT_MSG = "resultMsg";

	public static void showCommonWebViewActivity(String strUrl, int nResultMsg) {
		Activity mainActivity = PictoSDK.getInstance().getMainActivity();
		Intent intent = new Intent(mainActivity, WebViewActivity.class);
		intent.putExtra(EXTRA_URL, strUrl);
		intent.putExtra(EXTRA_RESULT_MSG, nResultMsg);
		mainActivity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	@Override
	public void onBackPressed() {
		// back closes the page
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		PictoSDK.getInstance().sendMessage(getIntent().getIntExtra(EXTRA_RESULT_MSG, 0), new ResultData(1, 1, "Web view closed."));
	}
}
