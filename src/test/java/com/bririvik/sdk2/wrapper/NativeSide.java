/*
 * Every action either sends to the wrapper or touches the UI, and then runs idle. idle drains the
 * main looper, drops finished activities and launches started intents of the app's own package, so
 * m_activities stays a stack whose top is the screen in front. send goes through
 * handleNativeMessage, whose answers arrive later as native calls; ask returns doNativeMessage's
 * answer directly. Native calls are read back from the messages JClient logs under its tag. Build
 * a new NativeSide before any request, since it resets the wrapper's static instance and starts
 * the client.
 */
package com.bririvik.sdk2.wrapper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.elnera.SG.en.androidgp.JClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game's native side against JClient, as Android launches it under Robolectric:
 * sends requests to the wrapper, presses dialog buttons and back, launches the app's activities
 * that are started, and reads the native calls from the JClient log.
 */
public class NativeSide {
	public final JClient m_client;
	/**
	 * Each started intent in order, including those for other apps, which are only recorded.
	 */
	public final List<Intent> m_started = new ArrayList<Intent>();
	/**
	 * Index 0 is the client, and idle never removes it.
	 */
	private final List<Activity> m_activities = new ArrayList<Activity>();
	/**
	 * How many toasts and intents report has already printed.
	 */
	private int m_nToastsReported = 0;
	private int m_nStartedReported = 0;

	public NativeSide() {
		PictoSDKWrapper.sObj = null;
		m_client = Robolectric.buildActivity(JClient.class).setup().get();
		m_activities.add(m_client);
		// Runs what the client posted while starting, such as its first sign-in report.
		idle();
	}

	public void send(String strJson) {
		PictoSDKWrapper.handleNativeMessage(strJson);
		idle();
	}

	public String ask(String strJson) {
		String strAnswer = PictoSDKWrapper.doNativeMessage(strJson);
		idle();
		return strAnswer;
	}

	public void click(String strLabel) {
		// Looks only at the topmost showing dialog. With none showing, the button list is empty
		// and this throws.
		for (Button button : buttons(dialog())) {
			if (strLabel.equals(button.getText().toString())) {
				button.performClick();
				idle();
				return;
			}
		}
		throw new IllegalStateException("No button " + strLabel + " on the dialog showing.");
	}

	public void back() {
		top().onBackPressed();
		idle();
	}

	public Activity top() {
		return m_activities.get(m_activities.size() - 1);
	}

	public String loadedUrl() {
		// Expects a WebView as the first child of the top activity's content view; anything else
		// throws ClassCastException.
		WebView webView = (WebView) ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** The dialog showing, the last shown first; null when none shows. */
	public Dialog dialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	public List<String> natives() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JClient")) {
			calls.add(item.msg);
		}
		return calls;
	}

	public String lastCall() {
		List<String> calls = natives();
		// Throws when no native call has been made.
		return calls.get(calls.size() - 1);
	}

	/** The last answer with wrapper code 0 for this function, or null. */
	public JSONObject answer(String strFunc) throws JSONException {
		JSONObject jObjAnswer = null;
		for (String strCall : natives()) {
			// Only code 0 calls carry JSON, while -1 calls carry a plain message. Later matches
			// overwrite earlier ones.
			if (strCall.startsWith("nativeOnPictoResult 0 ")) {
				JSONObject jObj = new JSONObject(strCall.substring("nativeOnPictoResult 0 ".length()));
				if (strFunc.equals(jObj.optString("func"))) {
					jObjAnswer = jObj;
				}
			}
		}
		return jObjAnswer;
	}

	/** Prints the dialog showing, and the toasts and intents that are new since the last report. */
	public void report(PrintStream out) {
		Dialog dialog = dialog();
		if (dialog instanceof AlertDialog) {
			AlertDialog alertDialog = (AlertDialog) dialog;
			StringBuilder sb = new StringBuilder("dialog: [" + shadowOf(alertDialog).getTitle() + "] " + shadowOf(alertDialog).getMessage());
			for (Button button : buttons(alertDialog)) {
				sb.append(" (").append(button.getText()).append(")");
			}
			out.println(sb);
		}
		// Only the latest toast text is printed, even when several came since the last report.
		if (ShadowToast.shownToastCount() > m_nToastsReported) {
			m_nToastsReported = ShadowToast.shownToastCount();
			out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (; m_nStartedReported < m_started.size(); m_nStartedReported++) {
			Intent intent = m_started.get(m_nStartedReported);
			StringBuilder sb = new StringBuilder("intent:");
			for (Object part : new Object[] { intent.getAction(), intent.getDataString(), intent.getComponent(), intent.getExtras() }) {
				if (part != null) {
					sb.append(' ').append(part);
				}
			}
			out.println(sb);
		}
	}

	/** The buttons that an alert dialog shows. */
	private static List<Button> buttons(Dialog dialog) {
		List<Button> buttons = new ArrayList<Button>();
		for (int nWhich : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
			Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(nWhich) : null;
			// AlertDialog hides buttons that were never set, so only the set ones are listed.
			if (button != null && button.getVisibility() == Button.VISIBLE) {
				buttons.add(button);
			}
		}
		return buttons;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		// Runs down to index 1, so the client stays even while it finishes.
		for (int i = m_activities.size() - 1; i > 0; i--) {
			if (m_activities.get(i).isFinishing()) {
				m_activities.remove(i);
			}
		}
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Handles one intent per pass; the recursive idle picks up the next, including any that
		// the new activity starts.
		if (intent != null) {
			m_started.add(intent);
			// Only explicit intents for the app's own package are launched; a market view intent
			// is just recorded.
			if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(m_client.getPackageName())) {
				launch(intent);
			}
			idle();
		}
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent) {
		try {
			Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			m_activities.add(Robolectric.buildActivity(activityClass, intent).setup().get());
		} catch (ClassNotFoundException e) {
			// The class named by the intent was not found on the classpath.
			throw new IllegalStateException(e);
		}
	}
}
