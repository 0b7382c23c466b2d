package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: does the engine's part for a script given as -Dscript=FILE (see README). It hosts the
 * web view in an Activity, calls the delegates, creates each module once, calls its jsmethods,
 * drives the activity a call started (answering its Facebook request with the call's "answer" result
 * code) and prints each request and each answer as JSON on its own line.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() throws Exception {
		// The -Dscript file must exist. "calls" is required, while "features", "secure" and
		// "delegates" may be left out.
		JSONObject script = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("script"))),
				StandardCharsets.UTF_8));
		AppInfo appInfo = new AppInfo(script.optJSONObject("features"));
		UZWebView webView = webView(appInfo, script.optJSONObject("secure"));
		Activity activity = webView.getActivity();

		JSONArray delegates = script.optJSONArray("delegates");
		for (int i = 0; delegates != null && i < delegates.length(); i++) {
			// Each delegate needs a no-argument constructor.
			ApplicationDelegate delegate = (ApplicationDelegate) Class.forName(delegates.getString(i))
					.getDeclaredConstructor().newInstance();
			delegate.onApplicationCreate(activity.getApplication(), appInfo);
		}

		Map<String, UZModule> modules = new HashMap<>();
		JSONArray calls = script.getJSONArray("calls");
		for (int i = 0; i < calls.length(); i++) {
			JSONObject call = calls.getJSONObject(i);
			String name = call.getString("module");
			// Modules are keyed by class name and built once, so their state and statics carry
			// over between calls.
			UZModule module = modules.get(name);
			if (module == null) {
				// The constructor must be public and take the UZWebView.
				module = (UZModule) Class.forName(name).getConstructor(UZWebView.class).newInstance(webView);
				modules.put(name, module);
			}
			String method = call.getString("method");
			UZModuleContext moduleContext = call(module, method, call.optJSONObject("params"));
			// This runs only when the call started an activity. The result code defaults to
			// RESULT_OK.
			Intent request = answerStarted(activity, call.optInt("answer", Activity.RESULT_OK));
			if (request != null) {
				System.out.println(new JSONObject().put("request", request.getAction())
						.put("extras", toJson(request.getExtras())));
			}
			for (JSONObject answer : moduleContext.getAnswers()) {
				System.out.println(new JSONObject().put("call", method).put("answer", answer));
			}
		}
	}

	/** Calls jsmethod_<method> as the engine does for a script's call, and returns the call's context. */
	public static UZModuleContext call(UZModule module, String method, JSONObject params) throws Exception {
		UZModuleContext moduleContext = new UZModuleContext(params);
		// getMethod finds only public jsmethod_ methods. A missing one throws
		// NoSuchMethodException, and a throw inside one comes wrapped in
		// InvocationTargetException.
		module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, moduleContext);
		return moduleContext;
	}

	/** The engine's web view, in a new Activity whose window layout is its content. */
	public static UZWebView webView(AppInfo appInfo, JSONObject secureValues) {
		// setup runs create, start and resume, so the activity can host views and start others.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout window = new RelativeLayout(activity);
		// The window layout is the content, so views the modules add to it are attached.
		activity.setContentView(window);
		return new UZWebView(activity, window, appInfo, secureValues);
	}

	/**
	 * Runs the activity that host started, if any, answers the request that activity makes with
	 * resultCode, lets the main looper deliver what follows, and returns that request or null.
	 */
	public static Intent answerStarted(Activity host, int resultCode) throws ClassNotFoundException {
		Intent started = shadowOf(host).getNextStartedActivity();
		Intent request = null;
		if (started != null) {
			Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
			// The activity is built from the started intent, so it reads that intent's extras such
			// as "action".
			Activity activity = Robolectric.buildActivity(type, started).setup().get();
			ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
			if (forResult != null) {
				request = forResult.intent;
				shadowOf(activity).getNextStartedActivity(); // the same request, answered here
				// The result goes back under the request's own code, as the activity asked.
				shadowOf(activity).receiveResult(request, resultCode, null);
			}
		}
		// Idling delivers what was posted or broadcast, such as the login result, before the
		// caller checks the answers.
		shadowOf(Looper.getMainLooper()).idle();
		return request;
	}

	private static Object toJson(Object value) throws Exception {
		if (value instanceof Bundle) {
			Bundle bundle = (Bundle) value;
			JSONObject json = new JSONObject();
			for (String key : bundle.keySet()) {
				json.put(key, toJson(bundle.get(key)));
			}
			return json;
		}
		if (value instanceof List) {
			JSONArray array = new JSONArray();
			for (Object item : (List<?>) value) {
				array.put(toJson(item));
			}
			return array;
		}
		// A null becomes JSONObject.NULL, since put with null would drop the key.
		return value == null ? JSONObject.NULL : value;
	}
}
