/*
 * Exposes device volume reading and setting to the script layer through two module methods. getVol
 * reports six audio streams, each as a two-decimal ratio of current to maximum volume. setVol
 * scales one fraction onto the system and music streams. Both reply through the calling context
 * with a JSON object tagged by a cmd value.
 */
package com.caldarex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.util.Log;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class Acc5Util extends UZModule {
	private AlertDialog.Builder mAlert;
	private Vibrator mVibrator;
	private UZModuleContext mJsCallback;
	static final int ACTIVITY_REQUEST_CODE_A = 100;
	public Acc5Util(UZWebView webView) {
		super(webView);
	}

	/**
	 * The logged raw levels are only diagnostic; the reply re-reads each stream. Example: music at
	 * 9 of 15 gives 9.0/15 = 0.6, stored as the string "0.60" rather than a number.
	 */
	public void jsmethod_getVol(UZModuleContext moduleContext) {
		AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		
		int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		int volume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
		Log.e("service", "系统音量值："+ maxVolume + "-" + volume);
		
		maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.e("service", "音乐音量值：" + maxVolume + "-" + volume);
		
		JSONObject ret = new JSONObject();
		JSONObject volumes = new JSONObject();
		DecimalFormat df = new DecimalFormat("0.00");
		try {
			ret.put("cmd", "getvol");
			// The double cast avoids integer division, which would give 0 for every level below
			// the maximum.
			volumes.put("system",  df.format( (double) am.getStreamVolume(AudioManager.STREAM_SYSTEM) / am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM) ) );
			volumes.put("music", df.format( (double) am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ) );
			volumes.put("call", df.format( (double) am.getStreamVolume(AudioManager.STREAM_VOICE_CALL) / am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) ) );
			volumes.put("ring", df.format( (double) am.getStreamVolume(AudioManager.STREAM_RING) / am.getStreamMaxVolume(AudioManager.STREAM_RING) ) );
			volumes.put("alarm", df.format( (double) am.getStreamVolume(AudioManager.STREAM_ALARM) / am.getStreamMaxVolume(AudioManager.STREAM_ALARM) ) );
			volumes.put("notice", df.format( (double) am.getStreamVolume(AudioManager.STREAM_NOTIFICATION) / am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) ) );
			ret.put("data", volumes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is sent even when a put threw, which can leave ret partly filled.
		moduleContext.success(ret, true);
	}
	public void jsmethod_setVol(UZModuleContext moduleContext) {
		// value is treated as a fraction of each stream's maximum, so 0 means mute and 1 means
		// full.
		double value = moduleContext.optDouble("value");
		AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		
		// The int cast truncates: value 0.5 with a maximum of 15 gives 7.5, set as 7.
		int value_system =  (int) (am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM) * value);
		// FLAG_ALLOW_RINGER_MODES lets this change move the ringer mode; the music stream below
		// uses FLAG_PLAY_SOUND for audible feedback instead.
		am.setStreamVolume(AudioManager.STREAM_SYSTEM, value_system, AudioManager.FLAG_ALLOW_RINGER_MODES);
		Log.e("system", value_system + "");
		int value_music =  (int) (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * value);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, value_music, AudioManager.FLAG_PLAY_SOUND);
		Log.e("music", value_music + "");
		
		JSONObject ret = new JSONObject();
		try {
			ret.put("cmd", "setvol");
			ret.put("status", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, true);
	}
}
