/*
 * Connects a Cocos2d-x native game layer to the PictoSDK singleton through JSON messages. Native
 * code calls doNativeMessage for synchronous queries, or handleNativeMessage to post a request to
 * the main-thread handler, where WrapperJsonData parses it and m_strFunc picks the request method.
 * SDK results come back as Message codes on the handler built in the constructor, are wrapped as
 * WrapperJsonData under the matching request name, and are passed to nativeOnPictoResult on the GL
 * thread by onPictoResult. All of this shares the static sObj, one mCustomDialog slot and the init
 * result held during a version check. createInstance must run first; until it does, both native
 * entry points return null or false.
 */
package com.bririvik.sdk2.wrapper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.liveops.livepopup.LiveOpsPopupEventListener;
import com.bririvik.customdialog.PictoCustomDialog;
import com.bririvik.customdialog.PictoCustomDialogPerm;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.activity.WebViewActivity;
import com.bririvik.sdk2.control.PictoProgressDialog;
import com.bririvik.sdk2.def.LoginType;
import com.bririvik.sdk2.def.PictoSDKDefine;
import com.bririvik.sdk2.defender.CryptoManager;
import com.bririvik.sdk2.iab.activity.GoogleBillingActivity;
import com.bririvik.sdk2.login.LoginData;
import com.bririvik.sdk2.result.LoginResultData;
import com.bririvik.sdk2.result.RequestResultData;
import com.bririvik.sdk2.result.ResultData;
import com.bririvik.sdk2.store.CouponItemInfo;
import com.bririvik.sdk2.util.LogUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictoSDKWrapper {
	private static final String TAG = "PictoWrapper";

	private static final int REQUEST_CODE_PERMISSIONS_GET_ACCOUNTS= 0xF49;

	Activity m_mainActivity = null;
	PictoCustomDialogPerm mCustomDialogPerm = null;
	/**
	 * Single slot shared by the version-check, illegal-tool, customer-service and init-error
	 * dialogs. Each click handler dismisses the dialog and nulls this field, and message 201 reads
	 * null here as "no dialog is up". Opening a new dialog overwrites the reference to any older
	 * one.
	 */
	PictoCustomDialog mCustomDialog = null;

	/**
	 * Init retry counter, reset by requestInitialize. onPictoSDKInit retries while it is 0..9,
	 * raising it to 10. The next failure (the 11th in a row) shows the error dialog instead of
	 * retrying.
	 */
	private int mCntReqInit = 0;
	PictoProgressDialog mDlgProgress = null;
	/**
	 * Successful init result held while the update dialog is up. The "No" button and message 201
	 * finish init with it, and doPostSDKInit clears it.
	 */
	private RequestResultData m_sdkInitResultData;
	private boolean m_bIntroFinished;
	/**
	 * Built with the no-arg Handler constructor, so it posts to the looper of the thread that runs
	 * the constructor. handleNativeMessage queues every request onto it.
	 */
	private static Handler sMainThreadHandler = null;

	/**
	 * Replaced on each createInstance call. onPictoResult uses it to reach the GL thread.
	 */
	private Cocos2dxHelper.Cocos2dxHelperListener m_cocos2dxHelperListener;
	/**
	 * Set by the constructor itself, so handler callbacks and native entry points can reach the
	 * instance even if initSettings fails afterwards.
	 */
	static PictoSDKWrapper sObj = null;

	private PictoSDKWrapper(Activity mainActivity, Cocos2dxHelper.Cocos2dxHelperListener activityListener,
			Bundle savedInstanceState) {

		m_mainActivity = mainActivity;
		sObj = this;
		sMainThreadHandler = new Handler();
		m_cocos2dxHelperListener = activityListener;

		// Handed to the SDK in initSettings. The SDK reports results as Message.what codes with a
		// result object in msg.obj, and each case casts msg.obj to the type that code carries.
		Handler pictoHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

					case 1:
						onPictoSDKInit((RequestResultData) msg.obj);
						break;
					case 2:
						onLoginResult((LoginResultData) msg.obj);
						// 버전 표시
						Log.d("PictoVer","Picto Billing ver : " + PictoSDK.getInstance().getBillingModuleVersion());
						break;
					case 3:
						onSocialConnectResult((LoginResultData) msg.obj);
						break;
					case 4:
						onSocialDisconnectResult((LoginResultData) msg.obj);
						break;
					case 100:
						onBuyItemResult((RequestResultData) msg.obj);
						break;
					case 110:
						onVerifyCouponResult((RequestResultData) msg.obj);
						break;
					case 200:
						LogUtil.d(TAG, "Intro logo finished.");
						int nRatingsContentsFlags = 0;

						// After the intro logo (code 200), opens the ratings screen with a
						// content-flags value of 0.
						PictoSDK.getInstance().showIntroRatingsActivity("picto_game_ratings_15age", nRatingsContentsFlags);
						break;
					// Message 201 ends the intro. An init result held back for a version dialog is run
					// through onPictoSDKInit again here, unless that dialog is still up.
					case 201:
						LogUtil.d(TAG, "Intro ratings finished.");
						m_bIntroFinished = true;
						if(m_sdkInitResultData != null && mCustomDialog == null) {
							onPictoSDKInit(m_sdkInitResultData);
						}
						break;
					case 214:
						// Web view results are reported under a request name so native code can
						// match them to the request it sent. Code 214 is the generic web view.
						onPictoResult(new WrapperJsonData("reqShowCommonWebView", (ResultData) msg.obj));
						break;
					case 10:
						LogUtil.d(TAG, "ON_REGISTER_GCM");
						break;
					case 11:
						LogUtil.d(TAG, "ON_ILLEGALTOOL_LIST_UPDATED");
						// A refreshed illegal-tool list triggers a new check, which may show an
						// exit dialog.
						checkIllegalTools();
						break;
					case 210:
						onPictoResult(new WrapperJsonData("reqShowOpeningNotice", (ResultData) msg.obj));
						break;
					case 211:
						onPictoResult(new WrapperJsonData("reqShowNotice", (ResultData) msg.obj));
						break;
					case 220:
						onPictoResult(new WrapperJsonData("reqShowTerms", (ResultData) msg.obj));
						break;
					case 230:
						// Code 230 is also the code requestShowCustomerService passes when opening
						// its web view, so that page's result is reported as
						// reqShowCustomerService.
						onPictoResult(new WrapperJsonData("reqShowCustomerService", (ResultData) msg.obj));
						break;
					default:
						break;
				}
			}
		};

		// If settings fail to load, the activity is finished. The constructor still returns, and
		// sObj is already set.
		if (PictoSDK.getInstance().initSettings(mainActivity, pictoHandler) == null) {
			LogUtil.e(TAG, "PictoSDK setting loading error!!!");
			mainActivity.finish();
		}
	}

	/**
	 * Only the first call builds the instance, its handlers and the SDK settings. Later calls,
	 * such as after the activity is recreated, only rebind the activity and listener and tell the
	 * SDK about the new activity. The handlers from the first construction stay in use.
	 */
	public static PictoSDKWrapper createInstance(Activity mainActivity, Cocos2dxHelper.Cocos2dxHelperListener activityListener,
			Bundle savedInstanceState) {

		if (sObj == null) {
			sObj = new PictoSDKWrapper(mainActivity, activityListener, savedInstanceState);
		} else {
			sObj.m_mainActivity = mainActivity;
			sObj.m_cocos2dxHelperListener = activityListener;
			PictoSDK.getInstance().setMainActivity(mainActivity);
		}
		
		Log.d("PictoVer","picto sdk ver : " + PictoSDK.getInstance().getSDKVer()); // 버전 표시
		return sObj;
	}
	
	public static PictoSDKWrapper getInstance() {

		return sObj;
	}
	
	/**
	 * Called by doPostSDKInit only when init succeeded. It has an empty body.
	 */
	@SuppressLint("NewApi")
	public void checkPermission() {
	}

	/**
	 * Returns true when it shows an update dialog. Status 2 shows a compulsory dialog whose only
	 * button opens strDownloadUrl and ends the game. Status 3 shows a selective dialog whose "No"
	 * button continues init with m_sdkInitResultData. Any other status, including 0 when
	 * onPictoSDKInit could not parse it, returns false and shows nothing.
	 */
	private boolean checkUpdate(int nCheckStatus, final String strDownloadUrl) {
		// getIdentifier looks up strings by name in the app's own package. If a name is missing it
		// returns 0, and getString then throws Resources.NotFoundException.
		int rT = m_mainActivity.getResources().getIdentifier("picto_version_check_title", "string", m_mainActivity.getPackageName());
		int rOk = m_mainActivity.getResources().getIdentifier("picto_version_check_update", "string", m_mainActivity.getPackageName());
		String strTitle = m_mainActivity.getResources().getString(rT);
		String strOkBtn = m_mainActivity.getResources().getString(rOk);

		int rNOk;
		int rMsg;
		switch (nCheckStatus) {
		case 2:
			rMsg = m_mainActivity.getResources().getIdentifier("picto_version_check_compulsory_msg", "string", m_mainActivity.getPackageName());
			String strVerMsg1 = m_mainActivity.getResources().getString(rMsg);
			mCustomDialog = new PictoCustomDialog(m_mainActivity, strTitle, strVerMsg1, strOkBtn, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mCustomDialog.dismiss();
					mCustomDialog = null;
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strDownloadUrl));
					m_mainActivity.startActivity(i);
					nativeFinish();
				}
			});
			break;
		case 3:
			rMsg = m_mainActivity.getResources().getIdentifier("picto_version_check_selective_msg", "string", m_mainActivity.getPackageName());
			rNOk = m_mainActivity.getResources().getIdentifier("picto_common_no", "string", m_mainActivity.getPackageName());
			String strVerMsg2 = m_mainActivity.getResources().getString(rMsg);
			String strVerNOkBtn = m_mainActivity.getResources().getString(rNOk);
			mCustomDialog = new PictoCustomDialog(m_mainActivity, strTitle, strVerMsg2, strOkBtn, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mCustomDialog.dismiss();
					mCustomDialog = null;
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strDownloadUrl));
					m_mainActivity.startActivity(i);
					nativeFinish();
				}
			}, strVerNOkBtn, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mCustomDialog.dismiss();
					mCustomDialog = null;
					// This reads the field when the button is clicked. By then onPictoSDKInit has
					// already stored the result, because it does so right after checkUpdate
					// returns true.
					doPostSDKInit(m_sdkInitResultData);
				}
			});
			break;
		default:
			return false;
		}
		mCustomDialog.show();
		return true;
	}
	
	/**
	 * A list-load failure and a detected tool both lead to an exit-only dialog. On a load failure
	 * hackTool stays null, so only the load message is shown.
	 */
	public void checkIllegalTools() {
		String errorTxt = null;
		String hackTool = null;
		try {
			hackTool = PictoSDK.getInstance().getRunningIllegalTool();
		} catch (FileNotFoundException e) {
			errorTxt = "Illegal tool list file load failed !!!";
		}

		if (hackTool != null) {
			errorTxt = "Illegal tool [ " + hackTool + " ] is detected !!!";
		}

		if (errorTxt != null) {
			mCustomDialog = new PictoCustomDialog(m_mainActivity, "Illegal Tools", errorTxt + "\nPlease stop illegal tool then restart app.", "EXIT", new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mCustomDialog.dismiss();
					mCustomDialog = null;
					nativeFinish();
				}
			});
			mCustomDialog.show();
		}
	}
	
	/**
	 * Handles a synchronous request from native code.
	 * @param strJsonMessage
	 * @return result JSON, or null
	 */
	public static String doNativeMessage(String strJsonMessage) {
		LogUtil.d(TAG, "doNativeMessage sObj[" + sObj + "], strData[" + strJsonMessage + "]");
		String strResult = null;

		// Returns null if the wrapper is missing, the message fails to parse, or the function name
		// is unknown. logout and deleteTermsAgreement also return null because they produce no
		// result.
		if (sObj == null) {
			return strResult;
		}

		// A wrapper result code of -1 after parsing marks an unparseable message. This path
		// returns nothing to the caller.
		WrapperJsonData jsonData = new WrapperJsonData(strJsonMessage);
		if (jsonData.m_nWrapperResultCode == -1) {
			return strResult;
		}

		if ("getSavedLoginDataList".equals(jsonData.m_strFunc)) {
			strResult = sObj.getSavedLoginDataList(jsonData);
		} else if( "logout".equals(jsonData.m_strFunc)) {
			sObj.logout();
		} else if( "getLangCode".equals(jsonData.m_strFunc)) {
			strResult = sObj.getLangCode(jsonData);
		} else if( "setLangCode".equals(jsonData.m_strFunc)) {
			strResult = sObj.setLangCode(jsonData);
		} else if( "getGameVersion".equals(jsonData.m_strFunc)) {
			strResult = sObj.getGameVersion(jsonData);
		} else if ("isSocialConnected".equals(jsonData.m_strFunc)) {
			strResult = sObj.isSocialConnected(jsonData);
		} else if ("getDeviceId".equals(jsonData.m_strFunc)) {		
			strResult = sObj.getDeviceID(jsonData);
		} else if ("gpgUnlockAchiev".equals(jsonData.m_strFunc)) {
			strResult = sObj.gpgUnlockAchiev(jsonData);
		} else if ("gpgIncrementAchiev".equals(jsonData.m_strFunc)) {
			strResult = sObj.gpgIncrementAchiev(jsonData);
		} else if ("gpgSubmitScore".equals(jsonData.m_strFunc)) {
			strResult = sObj.gpgSubmitScore(jsonData);
		} else if ("deleteTermsAgreement".equals(jsonData.m_strFunc)) {
			sObj.deleteTermsAgreement();
		} else {
			strResult = null;
		}

		return strResult;
	}

	/**
	 * Posts a request from native code to the main thread.
	 * @param strJsonMessage
	 * @return false if the wrapper is not created
	 */
	public static boolean handleNativeMessage(final String strJsonMessage) {
		// Runs on the caller's thread, like doNativeMessage, but only queues the work. A true
		// return means the request was posted, not that it succeeded; outcomes arrive later
		// through onPictoResult.
		LogUtil.d(TAG, "handleNativeMessage sObj[" + sObj + "], strData[" + strJsonMessage + "]");
		boolean bResult = false;

		if (sObj == null) {
			return bResult;
		}

		sMainThreadHandler.post(new Runnable () {
			public void run() {
				String strErrorMsg = null;
				WrapperJsonData jsonData = new WrapperJsonData(strJsonMessage);
				// Parse failures here are sent back through onPictoResult, because the caller has
				// already returned.
				if (jsonData.m_nWrapperResultCode == -1) {
					sObj.onPictoResult(jsonData);
					return;
				}

				// Only logged. No result is sent back for this request.
				if ("reqExpansionFile".equals(jsonData.m_strFunc)) {
					LogUtil.d(TAG, "REQ_EXPANSION_FILE jsonData.m_strFunc = " + jsonData.m_strFunc);
                } else if ("reqInitialize".equals(jsonData.m_strFunc)) {
					sObj.requestInitialize();
				} else if ("reqLogin".equals(jsonData.m_strFunc)) {
					if (!sObj.requestLogin(jsonData)) {
						strErrorMsg = "Invalid requestLogin parameters.";
					}
				} else if ("reqLoginSaveData".equals(jsonData.m_strFunc)) {
					if (!sObj.requestLoginSaveData(jsonData)) {
						strErrorMsg = "Invalid requestLoginSaveData parameters.";
					}
				} else if ("reqChangeGuestAccount".equals(jsonData.m_strFunc)) {
					if (!sObj.requestChangeGuestAccount(jsonData)) {
						strErrorMsg = "Invalid requestChangeGuestAccount parameters.";
					}
				} else if ("reqRestoreGuestAccount".equals(jsonData.m_strFunc)) {
					if (!sObj.requestRestoreGuestAccount(jsonData)) {
						strErrorMsg = "Invalid requestRestoreGuestAccount parameters.";
					}
				} else if ("reqConnectSocial".equals(jsonData.m_strFunc)) {
					if (!sObj.requestConnectSocial(jsonData)) {
						strErrorMsg = "Invalid requestConnectSocial parameters.";
					}
				} else if ("reqDisconnectSocial".equals(jsonData.m_strFunc)) {
					// The return value is ignored, so a missing parameter object produces no error
					// result for this request.
					sObj.requestDisconnectSocial(jsonData);
				} else if ("reqLaunchSocialFunc".equals(jsonData.m_strFunc)) {
					if (!sObj.requestLaunchSocialFunc(jsonData)) {
						strErrorMsg = "Invalid requestLaunchSocialFunc parameters.";
					}
				} else if ("reqBuyItem".equals(jsonData.m_strFunc)) {
					if (!sObj.requestBuyItem(jsonData)) {
						strErrorMsg = "Invalid requestBuyItem parameters.";
					}
				} else if ("reqShowTerms".equals(jsonData.m_strFunc)) {
					sObj.requestShowTerms(jsonData);
				} else if ("reqShowOpeningNotice".equals(jsonData.m_strFunc)) {
					sObj.requestShowOpeningNotice(jsonData);
				} else if ("reqShowNotice".equals(jsonData.m_strFunc)) {

					// Shows the notice as an IgawLiveOps popup rather than through
					// requestShowNotice. The listener's callbacks are empty, and the "Close Notice
					// Popup." result is sent right after showPopUp is called instead of from a
					// callback.
					IgawLiveOps.setLiveOpsPopupEventListener(new LiveOpsPopupEventListener() {

						@Override
						public void onPopupClick() {
						}

						@Override
						public void onCancelPopupBtnClick() {
						}
					});

					IgawLiveOps.showPopUp(sObj.m_mainActivity, "sgoneand", null);
					sObj.onPictoResult(new WrapperJsonData("reqShowNotice", 1, "Close Notice Popup."));
				} else if ("reqVerifyCoupon".equals(jsonData.m_strFunc)) {
					if (!sObj.requestVerifyCoupon(jsonData)) {
						strErrorMsg = "Invalid requestVerifyCoupon parameters.";
					}
				} else if ("reqShowCustomerService".equals(jsonData.m_strFunc)) {
					sObj.requestShowCustomerService();
				} else if ("reqShowCommonWebView".equals(jsonData.m_strFunc)) {
					if (!sObj.requestShowCommonWebView(jsonData)) {
						strErrorMsg = "Invalid requestShowCommonWebView parameters.";
					}
				} else if ("reqGetFbFriendsList".equals(jsonData.m_strFunc)) {
					if (!sObj.requestGetFbFriendsList(jsonData)) {
						strErrorMsg = "Invalid requestGetFbFriendsList parameters.";
					}
				} else if ("reqFbGameRequest".equals(jsonData.m_strFunc)) {
					if (!sObj.requestFbGameRequest(jsonData)) {
						strErrorMsg = "Invalid requestFbGameRequest parameters.";
					}
				} else if ("reqFbAppInvite".equals(jsonData.m_strFunc)) {
					if (!sObj.requestFbAppInvite(jsonData)) {
						strErrorMsg = "Invalid requestFbAppInvite parameters.";
					}
				} else if ("reqFbSharePhoto".equals(jsonData.m_strFunc)) {
					if (!sObj.requestFbSharePhoto(jsonData)) {
						strErrorMsg = "Invalid requestFbSharePhoto parameters.";
					}
				} else if ("reqGameData".equals(jsonData.m_strFunc)) {
					if (!sObj.requestGameData(jsonData)) {
						strErrorMsg = "Invalid requestGameData parameters.";
					}
				} else {
					strErrorMsg = "Invalid function name. " + jsonData.m_strFunc;
				}

				// A method that returns false leaves strErrorMsg set. Its result then gets wrapper
				// code -1, so onPictoResult sends only this message text and not the JSON.
				if (strErrorMsg != null) {
					jsonData.setWrapperResultData(-1, strErrorMsg);
					sObj.onPictoResult(jsonData);
				}
			}
		});
		bResult = true;

		return bResult;
	}

	/**
	 * Builds a JSON array of {type, userName}, one per saved login. An entry whose put throws is
	 * skipped. With no saved logins, the "loginSaveDataList" key is left out rather than set to an
	 * empty array.
	 */
	private String getSavedLoginDataList(WrapperJsonData jsonData) {
		ArrayList<LoginData> arrLoginData = PictoSDK.getInstance().getLoginManager().getSavedLoginDataList();
		JSONArray jArrLoginData = new JSONArray();
		if (arrLoginData.size() > 0) {
			for (LoginData loginData : arrLoginData) {
				JSONObject jObjLoginInfo = new JSONObject();
				try {
					jObjLoginInfo.put("type", loginData.m_nAccountType);
					jObjLoginInfo.put("userName", loginData.m_strName);
					jArrLoginData.put(jObjLoginInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			jsonData.putResultJson("loginSaveDataList", jArrLoginData);
		}
		return jsonData.toString();
	}

	private void logout() {
	}

	private String getLangCode(WrapperJsonData jsonData) {
		jsonData.putResultJson("lang", PictoSDK.getInstance().getLangCode());
		return jsonData.toString();
	}

	/**
	 * Needs parameter "lang". With no parameter object the result is -1 "NO Parameters."; with the
	 * key missing, getString throws and the result is -1 with the exception text. For
	 * {"lang":"en"} the SDK language is set and the process result is 1 "Success.".
	 */
	private String setLangCode(WrapperJsonData jsonData) {
		int nProcResCode = 1;
		String strMsg = "Success.";
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam == null) {
			nProcResCode = -1;
			strMsg = "NO Parameters.";
		} else {
            try {
                String strLangCode = jObjParam.getString("lang");
                PictoSDK.getInstance().setLangCode(strLangCode);
            } catch (JSONException e) {
                nProcResCode = -1;
                strMsg = "JSON exception:" + e.toString();
            }
        }

		jsonData.setProcessResultData(nProcResCode, strMsg);
		return jsonData.toString();
	}
	
	private String getGameVersion(WrapperJsonData jsonData) {
		jsonData.putResultJson("ver", PictoSDK.getInstance().getGameVersion());
		return jsonData.toString();
	}

	/**
	 * Returns the request JSON as it came in, with no result fields added.
	 */
	private String isSocialConnected(WrapperJsonData jsonData) {
		return jsonData.toString();
	}

	private String getDeviceID(WrapperJsonData jsonData) {
		jsonData.putResultJson("deviceId", PictoSDK.getInstance().getDeviceId(m_mainActivity));
		LogUtil.d(TAG, "Device Id : " + jsonData.toString());
		return jsonData.toString();
	}

	private String gpgUnlockAchiev(WrapperJsonData jsonData) {
		return jsonData.toString();
	}
	
	private String gpgIncrementAchiev(WrapperJsonData jsonData) {
		return jsonData.toString();
	}
	
	private String gpgSubmitScore(WrapperJsonData jsonData) {
		return jsonData.toString();
	}
	
	private void deleteTermsAgreement() {
		PictoSDK.getInstance().deleteTermsAgreement();
	}
	
	/**
	 * Resets the retry count so each new init request gets a full set of retries. The progress
	 * dialog is created only if none exists; onPictoSDKInit shows it when retrying and dismisses
	 * it when done.
	 */
	final void requestInitialize() {
		mCntReqInit = 0;
		if(mDlgProgress == null)
			mDlgProgress = PictoProgressDialog.getInstance(m_mainActivity, "", "", false, null);
		
		PictoSDK.getInstance().initialize();
	}
	
	final boolean requestLogin(WrapperJsonData jsonData) {
		return true;
	}
	
	/**
	 * optInt gives 0 for a missing "saveIdx", so a parameter object without that key logs in with
	 * saved entry 0. Only a missing parameter object returns false.
	 */
	final boolean requestLoginSaveData(WrapperJsonData jsonData) {
		boolean bResult = false;
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam == null) {
			return bResult;
		}

		int nSaveIdx = jObjParam.optInt("saveIdx");
		PictoSDK.getInstance().getLoginManager().requestSavedDataLogin(nSaveIdx);
		bResult = true;

		return bResult;
	}

	final boolean requestChangeGuestAccount(WrapperJsonData jsonData) {
		return true;
	}

	/**
	 * Needs a non-empty "restoreCode"; optString gives "" when it is missing, which returns false.
	 * If the login manager rejects the request, an error result is sent here and true is still
	 * returned, so the caller does not add a second "invalid parameters" error.
	 */
	final boolean requestRestoreGuestAccount(WrapperJsonData jsonData) {
		boolean bResult = false;
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam == null) {
			return bResult;
		}

		String strRestoreCode = jObjParam.optString("restoreCode");
		if (strRestoreCode == null || strRestoreCode.length() <= 0) {
			return bResult;
		}
		
		if (!PictoSDK.getInstance().getLoginManager().requestRestoreGuestAccount(strRestoreCode)) {
			jsonData.setProcessResultData(-1, "Restore Guest account failed. Please check login status.");
			onPictoResult(jsonData);
		}
		bResult = true;

		return bResult;
	}
	
	final boolean requestConnectSocial(WrapperJsonData jsonData) {
		return true;
	}
	
	/**
	 * optInt gives 0 when "type" is missing. A rejected request sends its own -1 process result.
	 * On success the outcome arrives as handler message 4.
	 */
	final boolean requestDisconnectSocial(WrapperJsonData jsonData) {
		boolean bResult = false;
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam == null) {
			return bResult;
		}

		int nAccountType = jObjParam.optInt("type");
		if (!PictoSDK.getInstance().getLoginManager().requestDeleteSocialConnect(nAccountType)) {
			jsonData.setProcessResultData(-1, "Delete Social connection failed. Please check login status.");
			onPictoResult(jsonData);
		}
		bResult = true;

		return bResult;
	}
	
	final boolean requestLaunchSocialFunc(WrapperJsonData jsonData) {
		return true;
	}

	/**
	 * "code" is required, because getString throws and the method returns false. "extraParam" is
	 * optional and defaults to "". The purchase outcome arrives later as handler message 100.
	 */
	final boolean requestBuyItem(WrapperJsonData jsonData) {
		boolean bResult = false;
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam == null) {
			return bResult;
		}


		try {
			String strItemCode = jObjParam.getString("code");
			String strExtraParam = jObjParam.optString("extraParam");
			LogUtil.d(TAG, "strItemCode : " + strItemCode);

			GoogleBillingActivity.buyItem(m_mainActivity, strItemCode, strExtraParam);

			bResult = true;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bResult;
	}

	/**
	 * If the terms screen cannot be shown, process result 1 is sent right away so native code is
	 * not left waiting. Otherwise the result comes as handler message 220.
	 */
	final void requestShowTerms(WrapperJsonData jsonData) {
		boolean bOk = PictoSDK.getInstance().showTermsActivity();
		if (!bOk) {
			jsonData.setProcessResultData(1, null);
			onPictoResult(jsonData);
		}
	}

	/**
	 * "bShowForce" is optional and defaults to false, and a missing parameter object is accepted.
	 * The result comes as handler message 210.
	 */
	final void requestShowOpeningNotice(WrapperJsonData jsonData) {

		boolean bShowForce = false;
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			bShowForce = jObjParam.optBoolean("bShowForce");
		}

		PictoSDK.getInstance().showOpeningNoticeActivity(bShowForce);
	}

	/**
	 * Reads "bShowForce" the same way as requestShowOpeningNotice, but opens the notice activity.
	 */
	private void requestShowNotice(WrapperJsonData jsonData) {
		boolean bShowForce = false;
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			bShowForce = jObjParam.optBoolean("bShowForce");
		}

		PictoSDK.getInstance().showNoticeActivity(bShowForce);

	}

	/**
	 * Needs a non-empty "code". The verification outcome arrives as handler message 110.
	 */
	final boolean requestVerifyCoupon(WrapperJsonData jsonData) {
		boolean bResult = false;
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam == null) {
			return bResult;
		}

		String strCouponCode = jObjParam.optString("code");
		if (strCouponCode != null && strCouponCode.length() > 0) {
			PictoSDK.getInstance().requestVerifyCoupon(strCouponCode);
			bResult = true;
		}
		return bResult;
	}

	/**
	 * Asks for confirmation before opening the customer-service page. Cancel only closes the
	 * dialog and sends no result.
	 */
	final void requestShowCustomerService() {
		int msg_res = m_mainActivity.getResources().getIdentifier("picto_cs_alert_title_connecting_msg", "string", m_mainActivity.getPackageName());
		int ok_res  = m_mainActivity.getResources().getIdentifier("picto_common_ok", "string", m_mainActivity.getPackageName());
		int cancel_res = m_mainActivity.getResources().getIdentifier("picto_common_cancel", "string", m_mainActivity.getPackageName());
		String msg = m_mainActivity.getResources().getString(msg_res);
		String ok = m_mainActivity.getResources().getString(ok_res);
		String cancel = m_mainActivity.getResources().getString(cancel_res);

		mCustomDialog = new PictoCustomDialog(m_mainActivity, "", msg, ok, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mCustomDialog.dismiss();
				mCustomDialog = null; 
				String strUrl = PictoSDKDefine.BASE_URL + "/sdk/customer/app.php";
				// The query parameters are not put on the URL directly. The whole string goes
				// through CryptoManager.encryptMD5 with the device id, and the output is sent as
				// "encoded" next to the plain deviceID.
				String strParams = "serviceCode=" + PictoSDK.getInstance().getServiceCode() +
						"&market=" + PictoSDK.getInstance().getMarketCode() +
						"&version=" + PictoSDK.getInstance().getGameVersion() +
						"&lang=" + PictoSDK.getInstance().getLangCode() +
						"&loginToken=" + PictoSDK.getInstance().getLoginManager().getCurrentLoginData().m_strPictoToken;

				strUrl += "?encoded=" + CryptoManager.encryptMD5(strParams, PictoSDK.getInstance().getDeviceId(m_mainActivity)) + "&deviceID=" + PictoSDK.getInstance().getDeviceId(m_mainActivity);

				WebViewActivity.showCommonWebViewActivity(strUrl, 230);
			}
		},cancel,new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mCustomDialog.dismiss();
				mCustomDialog = null;
			}
		});

		mCustomDialog.show();
	}

	/**
	 * Needs a non-empty "url". An empty or missing url returns false, which gives the caller an
	 * "invalid parameters" error.
	 */
	final boolean requestShowCommonWebView(WrapperJsonData jsonData) {
		boolean bResult = false;
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam == null) {
			return bResult;
		}

		String strUrl = jObjParam.optString("url");
		if (strUrl != null && strUrl.length() > 0) {
			PictoSDK.getInstance().showCommonWebViewActivity(strUrl);
			bResult = true;
		}
		return bResult;
	}

	final boolean requestGetFbFriendsList(WrapperJsonData jsonData) {
		return true;
	}

	final boolean requestFbSharePhoto(WrapperJsonData jsonData) {
		return true;
	}

	public void requestFbSharePhoto2(Bitmap bitmap) {
	}

	final boolean requestFbAppInvite(WrapperJsonData jsonData) {
		return true;
	}

	final boolean requestFbGameRequest(WrapperJsonData jsonData) {
		return true;
	}

	final boolean requestGameData(WrapperJsonData jsonData) {
		return true;
	}

	/**
	 * On success (request code 1), m_objExt1 holds the update-check status and m_objExt2 the
	 * download URL. For example, ext1 "3" shows the selective dialog and holds the result. A
	 * status of 0 or 1 continues init right away. On failure, SDK init is retried up to the limit
	 * set by mCntReqInit.
	 */
	private void onPictoSDKInit(RequestResultData reqResData) {

		if (reqResData.m_nReqResCode == 1) {

			LogUtil.d(TAG, "doPostSDKInit call reqResData = " + reqResData.toString());

			int nCheckStatus = 0 ;
			String strDownloadUrl = "" ;

			try
			{
				// Any parse or cast failure, including a null m_objExt1, is caught. The status
				// then stays 0, so init continues with no update dialog.
				nCheckStatus = Integer.valueOf(reqResData.m_objExt1.toString()) ;

				strDownloadUrl = (String)reqResData.m_objExt2 ;

				LogUtil.d(TAG, "doPostSDKInit call m_objExt1 = " + nCheckStatus);
				LogUtil.d(TAG, "doPostSDKInit call m_objExt2 = " + strDownloadUrl);
			}
			catch(Exception ex)
			{
				LogUtil.e(TAG, "onPictoSDKInit() Exception : " + ex.toString());
			}


			// The progress dialog is closed before any update dialog can open.
			if(mDlgProgress != null) {
				mDlgProgress.dismiss();
				mDlgProgress = null;
			}

			if(!checkUpdate(nCheckStatus, strDownloadUrl)) {
				LogUtil.d(TAG, "doPostSDKInit call reqResData = " + reqResData.toString());
				doPostSDKInit(reqResData);
			} else {
				LogUtil.d(TAG, "reqResData = " + reqResData.toString());
				m_sdkInitResultData = reqResData;
			}

		}  else {
			LogUtil.d(TAG, "doPostSDKInit call reqResData = " + reqResData.toString());
			
			// The counter check comes before the retry. Counts 0..9 retry and increment, and the
			// failure seen at 10 shows this dialog.
			if(mCntReqInit > 9) {
				if(mDlgProgress != null) {
					mDlgProgress.dismiss();
					mDlgProgress = null;
				}

				// EXIT finishes the Android activity, unlike the other exit buttons, which call
				// nativeFinish.
				mCustomDialog = new PictoCustomDialog(m_mainActivity, "Error", reqResData.m_strMsg, "EXIT", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mCustomDialog.dismiss(); 
						mCustomDialog = null;
						m_mainActivity.finish();
					}
				});
				mCustomDialog.show();

			} else {
				if(mDlgProgress != null && !mDlgProgress.isShowing()) {
					LogUtil.d(TAG, "doPostSDKInit mDlgProgress.show() Call");
					mDlgProgress.show();
				}
				PictoSDK.getInstance().requestInitialize();
				mCntReqInit++; 
				LogUtil.d(TAG, "doPostSDKInit mCntReqInit : " + mCntReqInit);
			}
		}
	}

	/**
	 * Sends the init result to native code as "reqInitialize". It then clears the held result so a
	 * later message 201 cannot run init again.
	 */
	private void doPostSDKInit(ResultData resData) {
		if (resData.m_nReqResCode == 1) {
			checkPermission();
		}
		
		WrapperJsonData jsonData = new WrapperJsonData("reqInitialize", resData);
		onPictoResult(jsonData);

		m_sdkInitResultData = null;
	}

	private void disconnectSDK(int nLoginType) {
	}
	
	/**
	 * The request name follows the login type, so a guest-account change or restore is reported
	 * under the request that started it and not as reqLogin.
	 */
	private void onLoginResult(LoginResultData loginResultData) {

		String strFunc = "reqLogin";
		if (LoginType.isUseChangeGuestAccount(loginResultData.m_nType)) {
			strFunc = "reqChangeGuestAccount";
		} else if (LoginType.isUseRestoreGuestAccount(loginResultData.m_nType)) {
			strFunc = "reqRestoreGuestAccount";
		}

		WrapperJsonData jsonData = new WrapperJsonData(strFunc, loginResultData);
		onPictoResult(jsonData);
	}
	
	private void onSocialConnectResult(LoginResultData loginResultData) {
	}

	/**
	 * Only a successful disconnect adds the account "type" to the result. Failures are sent with
	 * the base result data only.
	 */
	private void onSocialDisconnectResult(LoginResultData loginResultData) {
		WrapperJsonData jsonData = new WrapperJsonData("reqDisconnectSocial", loginResultData);
		if (loginResultData.m_nProcResCode == 1) {
			jsonData.putResultJson("type", loginResultData.m_nType);

			disconnectSDK(loginResultData.m_nType);
		}
		onPictoResult(jsonData);
	}

	/**
	 * Trade details are added only when the process code is 1 or 99 and the request code is 1.
	 * m_objExt1 becomes "trId" and m_objExt2 becomes "code". "extraParam" is set to the app's
	 * package name, not to the value sent with the request.
	 */
	private void onBuyItemResult(RequestResultData requestResultData) {
		WrapperJsonData jsonData = new WrapperJsonData("reqBuyItem", requestResultData);
		String strTrId;
		String strItemCode;

		LogUtil.d(TAG, "m_strMsg : " + requestResultData.m_strMsg);
		LogUtil.d(TAG, "m_nReqResCode : " + requestResultData.m_nReqResCode);
		LogUtil.d(TAG, "m_nIabResCode : " + requestResultData.m_nIabResCode);
		
		if (requestResultData.m_nProcResCode == 1 ||
			requestResultData.m_nProcResCode == 99) {

			if (requestResultData.m_nReqResCode == 1) {
				strTrId = (String)requestResultData.m_objExt1;
				strItemCode = (String)requestResultData.m_objExt2;
				LogUtil.d(TAG, "strTrId : " + strTrId);
				jsonData.putResultJson("trId", strTrId);
				jsonData.putResultJson("code", strItemCode);
				jsonData.putResultJson("extraParam", sObj.m_mainActivity.getPackageName());
			}
		}

		onPictoResult(jsonData);
	}

	/**
	 * On full success, m_objExt1 is read as a CouponItemInfo array and sent as "itemInfoList" of
	 * {itemCode, itemCount}. An item whose put throws leaves its index unset.
	 */
	private void onVerifyCouponResult(RequestResultData requestResultData) {
		WrapperJsonData jsonData = new WrapperJsonData("reqVerifyCoupon", requestResultData);

		if (requestResultData.m_nProcResCode == 1 && requestResultData.m_nReqResCode == 1) {
			CouponItemInfo[] arrCouponItemInfo = (CouponItemInfo[])requestResultData.m_objExt1;
			JSONArray jArrCouponItemInfo = new JSONArray();
			for (int i = 0; i < arrCouponItemInfo.length; i++) {
				JSONObject jObjCouponItemInfo = new JSONObject();
				try {
					jObjCouponItemInfo.put("itemCode", arrCouponItemInfo[i].m_strCode);
					jObjCouponItemInfo.put("itemCount", arrCouponItemInfo[i].m_nCount);
					jArrCouponItemInfo.put(i, jObjCouponItemInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			jsonData.putResultJson("itemInfoList", jArrCouponItemInfo);

		}

		onPictoResult(jsonData);
	}

	/**
	 * Wrapper code 0 sends the whole JSON. Any other code, such as -1 for parse or parameter
	 * errors, sends only the wrapper message text. Every result goes through here, so native code
	 * always receives results on the GL thread.
	 */
	public void onPictoResult(final WrapperJsonData jsonData) {
		// must run on GL thread!!
		m_cocos2dxHelperListener.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if (jsonData.m_nWrapperResultCode == 0) {
					nativeOnPictoResult(jsonData.m_nWrapperResultCode, jsonData.toString());
				} else {
					nativeOnPictoResult(jsonData.m_nWrapperResultCode, jsonData.m_strWrapperResultMessage);
				}
			}
		});

	}

	/**
	 * Implemented in the native library. The dialogs call it to end the game after an update
	 * redirect or an illegal-tool detection.
	 */
	private static native void nativeFinish();
	private static native void nativeOnPictoResult(int code, String jsonData);
}
