/*
 * Top-level ads response parsed by Gson. MusicActivity shows a banner only when this object exists
 * and status is true, and then reads the ad settings from dataModel.
 */
package com.fenrara.slideshowmaker.phototovideomaker.model;

import com.google.gson.annotations.SerializedName;

public class AdsModel {
    @SerializedName("data")
    private AdsDataModel dataModel = null;
    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return this.status;
    }

    public void setStatus(boolean z) {
        this.status = z;
    }

    public AdsDataModel getDataModel() {
        return this.dataModel;
    }

    public void setDataModel(AdsDataModel adsDataModel) {
        this.dataModel = adsDataModel;
    }
}
