/*
 * Declares the Retrofit endpoints for patrol sign-in at a location, by scanned QR code or by NFC
 * tag, and for fetching the current user's pending patrol points, each returned as an RxJava
 * Observable.
 */
package net.allerex.zaomeng.patrol.data;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PatrolApi {

    @POST("patrol/app/patrol/location/sign/qrcode")
    Observable<BaseBean> qrCodePatrol(@Query("code") String code);

    @POST("patrol/app/patrol/location/sign/nfc")
    Observable<BaseBean> nftPatrol(@Query("nfcTag") String tag);

    @GET("patrol/app/patrol/location/wait/my")
    Observable<PatrolResponse> getMyPoint();
}
