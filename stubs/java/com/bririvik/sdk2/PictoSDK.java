/*
 * Stand-in for the publisher SDK (the SDK and its servers are not here): the members that the
 * wrapper calls. Results go to the wrapper's handler as the SDK's message codes. The servers are
 * a plain stand-in whose data is stubs/picto_server.properties, each key overridable by a system
 * property of the same name, read at each request.
 */
package com.bririvik.sdk2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.bririvik.customdialog.PictoCustomDialog;
import com.bririvik.sdk2.activity.WebViewActivity;
import com.bririvik.sdk2.login.LoginManager;
import com.bririvik.sdk2.result.RequestResultData;
import com.bririvik.sdk2.result.ResultData;
import com.bririvik.sdk2.store.CouponItemInfo;
import com.bririvik.sdk2.util.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

public class PictoSDK {
	private static final String TAG = "PictoSDK";
	private static final String PREFERENCES = "picto_sdk";
	private static final String SERVER_DATA = "stubs/picto_server.properties";
	private static final String ILLEGAL_TOOL_FILE = "picto_illegal_tools.txt";
	private static final String KEY_LANG = "lang";
	private static final String KEY_DEVICE_ID = "device_id";
	private static final String KEY_TERMS_AGREED = "terms_agreed";

	private static PictoSDK sInstance = null;

	private Activity m_mainActivity = null;
	private Handler m_handler = null;
	private LoginManager m_loginManager = null;
	private String m_strServiceCode = null;
	private String m_strMarketCode = null;
	private String m_strDefaultLang = null;

	public static PictoSDK getInstance() {
		if (sInstance == null) {
			sInstance = new PictoSDK();
		}
		return sInstance;
	}

	/** Reads res/xml/picto_sdk_settings.xml; null when it can't be read. */
	public PictoSDK initSettings(Activity mainActivity, Handler handler) {
		m_mainActivity = mainActivity;
		m_handler = handler;
		m_loginManager = new LoginManager();
		int nSettings = mainActivity.getResources().getIdentifier("picto_sdk_settings", "xml", mainActivity.getPackageName());
		try {
			XmlResourceParser parser = mainActivity.getResources().getXml(nSettings);
			while (parser.next() != XmlPullParser.START_TAG) {
			}
			m_strServiceCode = parser.getAttributeValue(null, "service_code");
			m_strMarketCode = parser.getAttributeValue(null, "market_code");
			m_strDefaultLang = parser.getAttributeValue(null, "default_lang");
			parser.close();
		} catch (Exception e) {
			LogUtil.e(TAG, "initSettings : " + e.toString());
			return null;
		}
		return this;
	}

	public void setMainActivity(Activity mainActivity) {
		m_mainActivity = mainActivity;
	}

	public String getSDKVer() {
		return "2.0-stand-in";
	}

	public String getBillingModuleVersion() {
		return "stand-in";
	}

	public String getServiceCode() {
		return m_strServiceCode;
	}

	public String getMarketCode() {
		return m_strMarketCode;
	}

	public LoginManager getLoginManager() {
		return m_loginManager;
	}

	public SharedPreferences getPreferences() {
		return m_mainActivity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public void sendMessage(int nWhat, Object obj) {
		m_handler.obtainMessage(nWhat, obj).sendToTarget();
	}

	/** No logo screen here: the intro starts at once (200), and the init request waits behind it. */
	public void initialize() {
		sendMessage(200, null);
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				requestInitialize();
			}
		});
	}

	public void showIntroRatingsActivity(String strRatingsName, int nContentsFlags) {
		int nRatings = m_mainActivity.getResources().getIdentifier(strRatingsName, "string", m_mainActivity.getPackageName());
		Toast.makeText(m_mainActivity, m_mainActivity.getString(nRatings), Toast.LENGTH_LONG).show();
		sendMessage(201, null);
	}

	/**
	 * Answers message 1 with the version status for the app's versionCode (2 below the required
	 * version, 3 below the latest, else 1) and the download URL; then hands on the illegal-tool
	 * list (message 11) and, unless the update is forced, signs in.
	 */
	public void requestInitialize() {
		ConnectivityManager cm = (ConnectivityManager) m_mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			sendMessage(1, new RequestResultData(-1, -1, "Network is not available."));
			return;
		}

		Properties server = server();
		int nVersionCode = getPackageInfo().versionCode;
		int nStatus = 1;
		if (nVersionCode < Integer.parseInt(server.getProperty("version.required", ""))) {
			nStatus = 2;
		} else if (nVersionCode < Integer.parseInt(server.getProperty("version.latest", ""))) {
			nStatus = 3;
		}
		RequestResultData resultData = new RequestResultData(1, 1, "Initialize success.");
		resultData.m_objExt1 = nStatus;
		resultData.m_objExt2 = server.getProperty("download.url", "");
		sendMessage(1, resultData);

		String strIllegalTools = server.getProperty("illegal.tools", "");
		if (strIllegalTools.length() > 0) {
			try {
				FileWriter writer = new FileWriter(new File(m_mainActivity.getFilesDir(), ILLEGAL_TOOL_FILE));
				writer.write(strIllegalTools.replace(',', '\n'));
				writer.close();
				sendMessage(11, null);
			} catch (IOException e) {
				LogUtil.e(TAG, "illegal tool list : " + e.toString());
			}
		}

		if (nStatus != 2) {
			m_loginManager.signIn();
		}
	}

	/** The first package of the illegal-tool list that is running, or null. */
	public String getRunningIllegalTool() throws FileNotFoundException {
		BufferedReader reader = new BufferedReader(new FileReader(new File(m_mainActivity.getFilesDir(), ILLEGAL_TOOL_FILE)));
		ActivityManager am = (ActivityManager) m_mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		try {
			String strPackage;
			while ((strPackage = reader.readLine()) != null) {
				for (ActivityManager.RunningAppProcessInfo process : processes) {
					if (process.processName.equals(strPackage.trim())) {
						return process.processName;
					}
				}
			}
		} catch (IOException e) {
			LogUtil.e(TAG, "getRunningIllegalTool : " + e.toString());
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
		return null;
	}

	/** Answers message 110 from the server stand-in's coupon table ("item:count,item:count"). */
	public void requestVerifyCoupon(String strCouponCode) {
		String strItems = server().getProperty("coupon." + strCouponCode, "");
		if (strItems.length() == 0) {
			sendMessage(110, new RequestResultData(1, -1, "Invalid coupon code."));
			return;
		}
		String[] arrItems = strItems.split(",");
		CouponItemInfo[] arrCouponItemInfo = new CouponItemInfo[arrItems.length];
		for (int i = 0; i < arrItems.length; i++) {
			String[] arrItem = arrItems[i].split(":");
			arrCouponItemInfo[i] = new CouponItemInfo(arrItem[0].trim(), Integer.parseInt(arrItem[1].trim()));
		}
		RequestResultData resultData = new RequestResultData(1, 1, "Coupon verified.");
		resultData.m_objExt1 = arrCouponItemInfo;
		sendMessage(110, resultData);
	}

	/** False when the terms are agreed; else shows them, and agreeing answers message 220. */
	public boolean showTermsActivity() {
		if (getPreferences().getBoolean(KEY_TERMS_AGREED, false)) {
			return false;
		}
		new PictoCustomDialog(m_mainActivity, "Terms of Service",
				"Please read and agree to the terms of service and the privacy policy.", "Agree", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getPreferences().edit().putBoolean(KEY_TERMS_AGREED, true).apply();
				sendMessage(220, new ResultData(1, 1, "Terms agreed."));
			}
		}).show();
		return true;
	}

	public void deleteTermsAgreement() {
		getPreferences().edit().remove(KEY_TERMS_AGREED).apply();
	}

	public void showOpeningNoticeActivity(boolean bShowForce) {
		showNotice(210);
	}

	public void showNoticeActivity(boolean bShowForce) {
		showNotice(211);
	}

	private void showNotice(int nResultMsg) {
		String strUrl = server().getProperty("notice.url", "");
		if (strUrl.length() > 0) {
			WebViewActivity.showCommonWebViewActivity(strUrl, nResultMsg);
		} else {
			sendMessage(nResultMsg, new ResultData(1, 1, "No notice."));
		}
	}

	public void showCommonWebViewActivity(String strUrl) {
		WebViewActivity.showCommonWebViewActivity(strUrl, 214);
	}

	public Activity getMainActivity() {
		return m_mainActivity;
	}

	public String getLangCode() {
		return getPreferences().getString(KEY_LANG, m_strDefaultLang);
	}

	public void setLangCode(String strLangCode) {
		getPreferences().edit().putString(KEY_LANG, strLangCode).apply();
	}

	public String getGameVersion() {
		return getPackageInfo().versionName;
	}

	/** A UUID made once and kept. */
	public String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String strDeviceId = prefs.getString(KEY_DEVICE_ID, null);
		if (strDeviceId == null) {
			strDeviceId = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_DEVICE_ID, strDeviceId).apply();
		}
		return strDeviceId;
	}

	private PackageInfo getPackageInfo() {
		try {
			return m_mainActivity.getPackageManager().getPackageInfo(m_mainActivity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The server stand-in's data, read once a request: the data file, each key overridden by a system property. */
	private static Properties server() {
		Properties props = new Properties();
		try {
			InputStream in = new FileInputStream(SERVER_DATA);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LogUtil.e(TAG, "server data : " + e.toString());
		}
		props.putAll(System.getProperties());
		return props;
	}
}
