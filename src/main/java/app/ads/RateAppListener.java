package app.ads;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.fenrara.slideshowmaker.phototovideomaker.model.AdsModel;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;

public class RateAppListener implements View.OnClickListener {
    public final NativeAdActivity activity;
    public final Dialog dialog;

    public RateAppListener(NativeAdActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();

        AdsModel adsModel = Constant.adsModel;
        NativeAdActivity activity = this.activity;
        String samsungStoreUrl = "http://apps.samsung.com/appquery/appDetail.as?appId=";
        // Open the Samsung store when it is installed, otherwise the default market.
        boolean hasSamsungStore = false;
        // Scans every installed app (with GET_META_DATA) for the store's package name, ignoring
        // case.
        for (ApplicationInfo next : activity.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
            if (next.packageName.equalsIgnoreCase("com.sec.android.app.samsungapps")) {
                hasSamsungStore = true;
                break;
            }
        }
        String storeUrl = hasSamsungStore ? samsungStoreUrl : "market://details?id=";
        // The app's own package name is appended to the chosen prefix. If nothing can handle the
        // URI, nothing opens.
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(storeUrl + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
