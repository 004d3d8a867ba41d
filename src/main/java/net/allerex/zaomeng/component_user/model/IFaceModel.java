/*
 * Contract for face operations: a multipart face check and a lookup of face info by identity id.
 * Both are asynchronous and report through a ResultCallback.
 */
package net.allerex.zaomeng.component_user.model;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.component_user.data.response.FaceResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Part;

public interface IFaceModel {

    void checkFace(@Part("file") MultipartBody.Part body, @Part("sid") RequestBody id, @Part("gid") RequestBody gid,
                   @Part("classId") RequestBody classId, @Part("identityId") RequestBody identityId,
                   @Part("identityType") RequestBody identityType, ResultCallback<BaseBean> callback);
    /**
     * Takes an int identity id and returns a FaceResponse through the callback.
     */
    void getFaceInfo(int identityId,ResultCallback<FaceResponse> callback);

}
