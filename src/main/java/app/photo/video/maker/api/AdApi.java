/*
 * Retrofit interface that posts the package name as a form field to add_disp.php, relative to the
 * client's base URL, and parses the reply into AdsModel.
 */
package app.photo.video.maker.api;

import com.fenrara.slideshowmaker.phototovideomaker.model.AdsModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AdApi {
    @FormUrlEncoded
    @POST("add_disp.php")
    Call<AdsModel> registerAdDisplay(@Field("package_name") String string);
}
