/*
 * Static app-wide helpers and shared state: cached ad objects and ad configuration, a native
 * method backed by a library loaded when the class initialises, a privacy-policy dialog, and
 * checks for intent handlers and network. The first use of any member runs the static block and
 * loads the library. showPrivacyPolicy only shows its dialog once adsModel has been assigned
 * elsewhere.
 */
package com.fenrara.slideshowmaker.phototovideomaker.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.model.AdsModel;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.nativead.NativeAd;

public class Constant {


    public static NativeAd admobNativeAd;
    public static Ad facebookAd;
    public static int adCounter;
    /**
     * This stays null until assigned. showPrivacyPolicy treats null as having no connection.
     */
    public static AdsModel adsModel;

    static {
        // If the library cannot be loaded, UnsatisfiedLinkError fails class initialisation, and
        // later uses of Constant throw NoClassDefFoundError.
        System.loadLibrary("native-lib");
        adCounter = 1;
    }


    /**
     * The implementation is resolved from native-lib, which the static block loads.
     */
    public native static String baseAdsUrl();



    public static void showPrivacyPolicy(Context context) {
        if (adsModel != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
            builder.setTitle("Privacy Policy");
            // The dialog cannot be cancelled, so only the Agree button closes it.
            builder.setCancelable(false);
            WebView wv = new WebView(context);
            // The policy link comes from the data model of adsModel. A null model never reaches
            // this point.
            wv.loadUrl(adsModel.getDataModel().getPrivacy_policy_link());
            wv.setWebViewClient(new WebViewClient() {
                // Both overloads keep link navigation inside this WebView: each loads the link
                // itself and returns true, so the WebView does not load it again. The String
                // version covers platforms before API 24.
                @Override
                @TargetApi(24)
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            builder.setView(wv);
            DialogInterface.OnClickListener agreeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            builder.setPositiveButton("Agree", agreeListener);
            builder.create().show();
        } else {
            // This toast is the only feedback when the ad configuration has not been loaded.
            Toast.makeText(context,
                    "Please check your internet connection", Toast.LENGTH_SHORT
            ).show();
        }
    }



    public static boolean canHandleIntent(Intent intent, Context context) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which an implicit
        // startActivity needs. An empty result returns false.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active default network. isConnectedOrConnecting also
        // counts a link that is still being set up as available.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


}
