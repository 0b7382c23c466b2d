/*
 * A short-lived activity that runs one Facebook action, chosen by the int extra "action": login
 * (0), or sharing a link (1), an image (2), a video (3) or mixed media (4). Share parameters are
 * read from the static UzFacebook.mCallBack context, and share results are reported back through
 * that same context as JSON. Login results are sent instead as a broadcast with the action
 * "<package>.fb". Each path creates mCallbackManager before a Facebook dialog is shown, because
 * onActivityResult hands results back through it. The activity finishes itself once a result is
 * delivered.
 */
package com.dorrobex.uzfacebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBActivity extends Activity {

	/**
	 * Created by login or by the first share method that runs, and used by onActivityResult to
	 * route Facebook results to the registered callbacks.
	 */
	private CallbackManager mCallbackManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = getIntent();
		// The default value is 0, so an intent with no "action" extra starts the login flow.
		int action = data.getIntExtra("action", 0);
		switch (action) {
			case 0:
				ArrayList<String> permissions = data.getStringArrayListExtra("permissions");
				login(permissions);
				break;
			case 1:
				shareLinked();
				break;
			case 2:
				shareImage();
				break;
			case 3:
				shareVideo();
				break;
			case 4:
				shareMedia();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the CallbackManager. Without this step, the LoginManager and
		// ShareDialog callbacks registered on it would never fire.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	private void login(List<String> permissions){
		// The SDK is initialized and the manager created before the callback is registered,
		// because registerCallback needs the manager.
		FacebookSdk.sdkInitialize(this);
		mCallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onCancel() {
				// On cancel, all WebView cookies are removed and synced before the result code 0
				// is broadcast.
				CookieSyncManager.createInstance(getApplicationContext());
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
				CookieSyncManager.getInstance().sync();
				FBActivity.this.callBack(0, null);
			}

			@Override
			public void onError(FacebookException e) {
				FBActivity.this.callBack(-1, e);
			}

			@Override
			public void onSuccess(LoginResult result) {
				FBActivity.this.callBack(1, null);
			}
		});
		// Starts the login flow. The outcome returns through onActivityResult to mCallbackManager
		// and then to the callback above.
		LoginManager.getInstance().logInWithReadPermissions(this, permissions);

	}

	public  void shareLinked(){
		// This guard means the SDK is initialized and the manager created only once for each
		// activity instance.
		if (mCallbackManager == null) {
			FacebookSdk.sdkInitialize(this);
			mCallbackManager = CallbackManager.Factory.create();
		}
		// All share parameters come from the module context held in UzFacebook.mCallBack, not from
		// the intent extras.
		String contentUrl = UzFacebook.mCallBack.optString("url");
		String imgurl = UzFacebook.mCallBack.optString("imgUrl");
		String title = UzFacebook.mCallBack.optString("title");
		String description = UzFacebook.mCallBack.optString("description");
		String quote = UzFacebook.mCallBack.optString("quote");

		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse(contentUrl))
				.setImageUrl(Uri.parse(imgurl))
				.setContentTitle(title)
				.setContentDescription(description)
				.setQuote(quote).build();
		ShareDialog dialog = new ShareDialog(this);
		dialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onError(FacebookException e) {
				shareErrCallBack(UzFacebook.mCallBack, -1, e);
			}

			@Override
			public void onCancel() {
				// A cancelled share is reported with error code -100, and a failed share with -1
				// plus the exception message.
				shareErrCallBack(UzFacebook.mCallBack, -100, null);
			}

			@Override
			public void onSuccess(Sharer.Result result) {
				shareCallBack(UzFacebook.mCallBack);
			}
		});
		dialog.show(content);
	}

	public void shareImage(){
		if (mCallbackManager == null) {
			FacebookSdk.sdkInitialize(this);
			mCallbackManager = CallbackManager.Factory.create();
		}
		String path = UzFacebook.mCallBack.optString("path");
		String caption = UzFacebook.mCallBack.optString("caption");
		// The script path is resolved with makeRealPath, then loaded as a Bitmap for a single
		// photo.
		Bitmap bitmap = UZUtility.getLocalImage(UzFacebook.FACEBOOK.makeRealPath(path));
		SharePhoto photo = new SharePhoto.Builder()
				.setBitmap(bitmap)
				.setCaption(caption)
				.build();
		SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(photo).build();
		ShareDialog dialog = new ShareDialog(this);
		dialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onError(FacebookException e) {
				shareErrCallBack(UzFacebook.mCallBack, -1, e);
			}

			@Override
			public void onCancel() {
				shareErrCallBack(UzFacebook.mCallBack, -100, null);
			}

			@Override
			public void onSuccess(Sharer.Result result) {
				shareCallBack(UzFacebook.mCallBack);
			}
		});
		dialog.show(photoContent);
	}
	public void shareVideo(){
		if (mCallbackManager == null) {
			FacebookSdk.sdkInitialize(this);
			mCallbackManager = CallbackManager.Factory.create();
		}
		// The video is taken from the "url" parameter and treated as a local Uri.
		String path = UzFacebook.mCallBack.optString("url");
		ShareVideo video = new ShareVideo.Builder()
				.setLocalUrl(Uri.parse(path))
				.build();
		ShareVideoContent content = new ShareVideoContent.Builder()
				.setVideo(video)
				.build();
		ShareDialog dialog = new ShareDialog(this);
		dialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onError(FacebookException e) {
				shareErrCallBack(UzFacebook.mCallBack, -1, e);
			}

			@Override
			public void onCancel() {
				shareErrCallBack(UzFacebook.mCallBack, -100, null);
			}

			@Override
			public void onSuccess(Sharer.Result result) {
				shareCallBack(UzFacebook.mCallBack);
			}
		});
		dialog.show(content);
	}
	public void shareMedia(){
		if (mCallbackManager == null) {
			FacebookSdk.sdkInitialize(this);
			mCallbackManager = CallbackManager.Factory.create();
		}
		ShareMediaContent.Builder builder = new ShareMediaContent.Builder();
		JSONArray images = UzFacebook.mCallBack.optJSONArray("images");
		// Each entry in "images" is an object with "path" and "caption". Entries in "videoUrls"
		// are plain strings. Both arrays are optional, so with neither present the builder gets no
		// media.
		if(images != null && images.length() > 0){
			for(int i=0; i<images.length();i++){
				String path = images.optJSONObject(i).optString("path");
				String caption = images.optJSONObject(i).optString("caption");
				// Unlike shareImage, each image here is loaded through getBitmap.
				SharePhoto photo = new SharePhoto.Builder()
						.setBitmap(getBitmap(path))
						.setCaption(caption)
						.build();
				builder.addMedium(photo);
			}
		}
		JSONArray videos = UzFacebook.mCallBack.optJSONArray("videoUrls");
		if(videos != null && videos.length() > 0){
			for(int i=0; i<videos.length();i++){
				String path = videos.optString(i);
				ShareVideo video = new ShareVideo.Builder()
						.setLocalUrl(Uri.parse(path))
						.build();
				builder.addMedium(video);
			}
		}
		ShareMediaContent content = builder.build();
		ShareDialog dialog = new ShareDialog(this);
		dialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onError(FacebookException e) {
				shareErrCallBack(UzFacebook.mCallBack, -1, e);
			}

			@Override
			public void onCancel() {
				shareErrCallBack(UzFacebook.mCallBack, -100, null);
			}

			@Override
			public void onSuccess(Sharer.Result result) {
				shareCallBack(UzFacebook.mCallBack);
			}
		});
		dialog.show(content);

	}

	/**
	 * Result codes: 1 means success, 0 means cancel, and -1 means error. For -1 the exception must
	 * be non-null, because its message is added as "msg".
	 */
	private void callBack(int resultCode, FacebookException e){
		Intent intent = new Intent();
		intent.putExtra("resultCode", resultCode);
		if(resultCode == -1){
			intent.putExtra("msg", e.getMessage());
		}
		// The broadcast action is the package name plus ".fb", so a receiver must register for
		// that exact string.
		intent.setAction(getPackageName() + ".fb");
		sendBroadcast(intent);
		finish();
	}
	/**
	 * Returns null when opening the stream throws an IOException. BitmapFactory also gives null
	 * for data it cannot decode. The stream is closed after decoding in either case.
	 */
	private Bitmap getBitmap(String path){
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = UZUtility.guessInputStream(UzFacebook.FACEBOOK.makeRealPath(path));
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(is != null){
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}
	/**
	 * Sends {status: true} and then finishes. finish is skipped only if building the JSON throws.
	 */
	private void shareCallBack(UZModuleContext moduleContext){
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
			moduleContext.success(ret, false);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends {status: false} with an error object holding the code, plus "msg" only when an
	 * exception is given.
	 */
	private void shareErrCallBack(UZModuleContext moduleContext, int code, FacebookException exception){
		JSONObject ret = new JSONObject();
		JSONObject error = new JSONObject();
		try {
			ret.put("status", false);
			error.put("code", code);
			if(exception != null) {
				error.put("msg", exception.getMessage());
			}
			moduleContext.error(ret, error, false);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
