/*
 * Shows the app name in a custom asset font, then decides whether to open the main screen. With
 * network, it builds the shared Retrofit client once and sends an asynchronous ad-config request
 * keyed by package name, with an AdsConfigCallback built on this activity. Without network, a
 * background thread waits up to SPLASH_DISPLAY_LENGTH and then runs checkVersionAndProceed on the
 * main thread. That check opens MainActivity when the remote required version is no higher than
 * the installed one. Otherwise it shows an update dialog that cannot be cancelled.
 */
package com.fenrara.slideshowmaker.phototovideomaker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;
import com.google.gson.Gson;

import app.ads.AdsConfigCallback;
import app.photo.video.maker.api.AdApi;
import app.photo.video.maker.api.ApiClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends AppCompatActivity {

    // duration wait
    public boolean splashActive = true;
    /**
     * Milliseconds, counted in 100 ms steps, so a full wait is 20 sleeps.
     */
    public int SPLASH_DISPLAY_LENGTH = 2000;

    @Override
    public void onBackPressed() {
        // Back is ignored on the splash screen
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        TextView textTitle = findViewById(R.id.textTitle);

        textTitle.setText(getString(R.string.app_name));

        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "font/SweetSensations.ttf");
        textTitle.setTypeface(custom_font);

        if(Constant.isNetworkAvailable(SplashActivity.this)) {
            // ApiClient.retrofit is a shared static, built only the first time and reused by later
            // launches.
            if (ApiClient.retrofit == null) {
                ApiClient.retrofit = new Retrofit.Builder()
                        .baseUrl(Constant.baseAdsUrl())
                        .addConverterFactory(GsonConverterFactory.create(new Gson()))
                        .build();
            }
            AdApi adApi = ApiClient.retrofit.create(AdApi.class);
            // enqueue returns at once. On this path onCreate never calls checkVersionAndProceed
            // itself.
            adApi.registerAdDisplay(getPackageName()).enqueue(new AdsConfigCallback(SplashActivity.this));
        } else {
            Thread splashTread = new Thread() {
                @Override
                public void run() {
                    try {
                        int waited = 0;
                        // Splash screen pause time
                        while (splashActive && (waited < SPLASH_DISPLAY_LENGTH)) {
                            sleep(100);
                            // Time is counted only while the splash is active, so a flag cleared
                            // mid-sleep ends the loop without adding that step.
                            if (splashActive) {
                                waited += 100;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // In finally, so the check still runs if the wait is interrupted. It runs on
                        // the main thread, where the update dialog can be shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkVersionAndProceed();
                            }
                        });
                    }
                }
            };
            splashTread.start();
        }
    }

    /**
     * Reads the installed versionCode and compares it with the version in Constant.adsModel. If
     * that model or its data is null, as it can be on the offline path, the update dialog is
     * shown. A NameNotFoundException is only logged, leaving the splash open.
     */
    public void checkVersionAndProceed(){
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            // Example: remote 5 and installed 7 opens MainActivity; remote 8 and installed 7 shows
            // the dialog.
            if (Constant.adsModel != null && Constant.adsModel.getDataModel() != null && Constant.adsModel.getDataModel().getApp_version()<=versionCode) {
                Log.e("AppVersion", "AppVersion="+versionCode+"\nAdminVersion="+Constant.adsModel.getDataModel().getApp_version());
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                showUpdateDialog();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons finish the splash, so the user never reaches MainActivity from this dialog.
     */
    public void showUpdateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update App");
        builder.setMessage("To enjoy new features of app. You need to update app please kindly update your app!");
        // Not cancelable, so back or an outside tap cannot dismiss it without a choice.
        builder.setCancelable(false);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Opens this app's own store page by package name.
                String url = "https://play.google.com/store/apps/details?id="+getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }
}
