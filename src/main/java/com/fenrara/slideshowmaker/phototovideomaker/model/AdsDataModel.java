/*
 * Holds the ad and app settings record that Gson fills from the "data" object of an ads response.
 * Each field is bound to its JSON key through @SerializedName, so the Java field names can change
 * without breaking parsing, but the annotation strings cannot. It is plain mutable state with a
 * getter and setter per field and no validation. A key missing from the JSON leaves its field
 * null, or 0 for app_version. MusicActivity reads add_status to pick an ad network, then reads the
 * matching banner field as the unit or placement id.
 */
package com.fenrara.slideshowmaker.phototovideomaker.model;

import com.google.gson.annotations.SerializedName;

public class AdsDataModel {
    /**
     * Kept as a String; Gson also accepts a numeric JSON id here and stores its text form.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("package_name")
    private String package_name;
    @SerializedName("app_version")
    private int app_version;
    @SerializedName("title")
    private String title;
    @SerializedName("privacy_policy_link")
    private String privacy_policy_link;
    @SerializedName("developer_acc_link")
    private String developer_acc_link;
    @SerializedName("samsung_developer_acc_link")
    private String samsung_developer_acc_link;
    /**
     * MusicActivity compares this with the exact strings "admob" and "facebook"; any other value,
     * including null, shows no banner there.
     */
    @SerializedName("add_status")
    private String add_status;
    @SerializedName("admob_appid")
    private String admob_appid;
    /**
     * Passed unchanged as the AdMob banner ad unit id in MusicActivity.showAdmobBanner.
     */
    @SerializedName("admob_add_banner")
    private String admob_add_banner;
    @SerializedName("admob_full_screen")
    private String admob_full_screen;
    @SerializedName("admob_native")
    private String admob_native;
    @SerializedName("admob_reward")
    private String admob_reward;
    /**
     * Passed as the placement id when MusicActivity builds a Facebook banner of height 50.
     */
    @SerializedName("fb_add_banner")
    private String fb_add_banner;
    @SerializedName("fb_full_screen")
    private String fb_full_screen;
    @SerializedName("fb_native")
    private String fb_native;

    public String getId() {
        return this.id;
    }

    public void setId(String str) {
        this.id = str;
    }

    public String getPackage_name() {
        return this.package_name;
    }

    public void setPackage_name(String str) {
        this.package_name = str;
    }

    public int getApp_version() {
        return this.app_version;
    }

    public void setApp_version(int i) {
        this.app_version = i;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getPrivacy_policy_link() {
        return this.privacy_policy_link;
    }

    public void setPrivacy_policy_link(String str) {
        this.privacy_policy_link = str;
    }

    public String getDeveloper_acc_link() {
        return this.developer_acc_link;
    }

    public void setDeveloper_acc_link(String str) {
        this.developer_acc_link = str;
    }

    public String getSamsung_developer_acc_link() {
        return this.samsung_developer_acc_link;
    }

    public void setSamsung_developer_acc_link(String str) {
        this.samsung_developer_acc_link = str;
    }

    public String getAdd_status() {
        return this.add_status;
    }

    public void setAdd_status(String str) {
        this.add_status = str;
    }

    public String getAdmob_appid() {
        return this.admob_appid;
    }

    public void setAdmob_appid(String str) {
        this.admob_appid = str;
    }

    public String getAdmob_add_banner() {
        return this.admob_add_banner;
    }

    public void setAdmob_add_banner(String str) {
        this.admob_add_banner = str;
    }

    public String getAdmob_full_screen() {
        return this.admob_full_screen;
    }

    public void setAdmob_full_screen(String str) {
        this.admob_full_screen = str;
    }

    public String getAdmob_native() {
        return this.admob_native;
    }

    public void setAdmob_native(String str) {
        this.admob_native = str;
    }

    public String getAdmob_reward() {
        return this.admob_reward;
    }

    public void setAdmob_reward(String str) {
        this.admob_reward = str;
    }

    public String getFb_add_banner() {
        return this.fb_add_banner;
    }

    public void setFb_add_banner(String str) {
        this.fb_add_banner = str;
    }

    public String getFb_full_screen() {
        return this.fb_full_screen;
    }

    public void setFb_full_screen(String str) {
        this.fb_full_screen = str;
    }

    public String getFb_native() {
        return this.fb_native;
    }

    public void setFb_native(String str) {
        this.fb_native = str;
    }
}
