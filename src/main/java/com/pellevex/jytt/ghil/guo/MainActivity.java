/*
 * Gives Unity-side code a set of static, string-in/string-out entry points into the social,
 * payment and device features of UnitySocialActivity. Every entry point does the same thing: it
 * posts a Runnable to the UI thread through APP and returns an empty string at once. The matching
 * ...Req method from the superclass then runs later on the UI thread with the same parameter.
 * Because of this, the returned string never carries a result, and the caller may continue before
 * the request has even started. The lifecycle overrides add nothing beyond the superclass
 * behaviour.
 */
package com.pellevex.jytt.ghil.guo;

import android.content.Intent;
import android.os.Bundle;

import app.social.UnitySocialActivity;

public class MainActivity extends UnitySocialActivity {

	/**
	 * The parameter is final so the anonymous Runnable can capture it and pass it unchanged to the
	 * request method.
	 */
	public static String FacebookLike(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				FacebookLikeReq(param);
			}
		});
		// The empty string is returned before the posted Runnable runs, so it only acknowledges
		// that the request was queued.
		return "";
	}

	public static String GetAndroidInfo(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				GetAndroidInfoReq(param);
			}
		});
		return "";
	}

	public static String GetShareParam(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				GetShareParamReq(param);
			}
		});
		return "";
	}

	public static String GooglePlayRate(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				GooglePlayRateReq(param);
			}
		});
		return "";
	}

	public static String LoginSDK(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				LoginSDKReq(param);
			}
		});
		return "";
	}

	public static String OpenExternalLike(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				OpenExternalLikeReq(param);
			}
		});
		return "";
	}

	/**
	 * The payment request follows the same queued pattern, so RequestPay returning does not mean
	 * the payment was started or finished.
	 */
	public static String RequestPay(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				RequestPayReq(param);
			}
		});
		return "";
	}

	public static String ShareLinkToFacebook(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				ShareLinkToFacebookReq(param);
			}
		});
		return "";
	}

	public static String ShareLinkToMore(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				ShareLinkToMoreReq(param);
			}
		});
		return "";
	}

	public static String ShareLinkToWhatsApp(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				ShareLinkToWhatsAppReq(param);
			}
		});
		return "";
	}

	public static String SharePhotoToFacebook(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				SharePhotoToFacebookReq(param);
			}
		});
		return "";
	}

	public static String SharePhotoToMore(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				SharePhotoToMoreReq(param);
			}
		});
		return "";
	}

	public static String SharePhotoToWhatsApp(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				SharePhotoToWhatsAppReq(param);
			}
		});
		return "";
	}

	public static String StartPictureChoose(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				StartPictureChooseReq(param);
			}
		});
		return "";
	}

	/**
	 * Like every other entry point, this only forwards the parameter; how it is interpreted is up
	 * to UpdateGameApkReq.
	 */
	public static String UpdateGameApk(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				UpdateGameApkReq(param);
			}
		});
		return "";
	}

	public static String Vibrate(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				VibrateReq(param);
			}
		});
		return "";
	}

	public static String copyPaste(final String param) {
		APP.runOnUiThread(new Runnable() {
			public void run() {
				copyPasteReq(param);
			}
		});
		return "";
	}

	/**
	 * All three lifecycle overrides only call the superclass, so all setup and teardown come from
	 * UnitySocialActivity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
