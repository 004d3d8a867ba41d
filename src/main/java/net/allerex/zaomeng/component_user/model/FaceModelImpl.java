/*
 * Face operations that use two UserApi proxies. userApi is built on a private Retrofit aimed at
 * HOST, with 120-second timeouts, connection retry turned off and a logging interceptor.
 * userFaceApi comes from the shared RetrofitUtil. checkFace uploads through the private client,
 * and getFaceInfo goes through the shared one. The interceptor logs the request body, the URL and
 * headers, and up to 1 MiB of the response, and posts a ReLoginEvent on HTTP 401.
 */
package net.allerex.zaomeng.component_user.model;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.compoent_basic.event.ReLoginEvent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.component_user.data.UserApi;
import net.allerex.zaomeng.component_user.data.response.FaceResponse;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Part;

public class FaceModelImpl implements IFaceModel {
    private Network network;
    private UserApi userApi;
    private UserApi userFaceApi;

    /**
     * Read once when the class loads, from the system property app.face.host, with the built-in
     * address used when the property is absent.
     */
    private static final String HOST = System.getProperty("app.face.host", "https://203.0.113.10:8080");

    public FaceModelImpl() {
        network = new Network();
        // Instance field initializers run before the constructor body, so the factories and
        // DEFAULT_TIMEOUT below are already set when getRetrofit() runs here.
        userApi = getRetrofit().create(UserApi.class);
        // The shared Retrofit, not HOST, serves the calls made through this proxy.
        userFaceApi = RetrofitUtil.getRetrofit().create(UserApi.class);
    }

    private static final String TAG = FaceModelImpl.class.getSimpleName();
    /**
     * 1000 * 120 = 120000 ms, which is 120 seconds, used for both the connect and read timeouts.
     */
    private final long DEFAULT_TIMEOUT = 1000 * 120;

    private Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
    private CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();
    private Retrofit retrofit;


    @Override
    public void checkFace(@Part("file") MultipartBody.Part body, @Part("sid") RequestBody id, @Part("gid") RequestBody gid,
                          @Part("classId") RequestBody classId, @Part("identityId") RequestBody identityId, @Part("identityType") RequestBody identityType, ResultCallback<BaseBean> callback) {
        // The multipart parts go through the HOST client with its long timeouts and logging.
        Observable<BaseBean> observable = userApi.checkFace(body, id, gid, classId, identityId, identityType);
        network.request(observable, "checkface", callback);
    }

    @Override
    public void getFaceInfo(int identityId, ResultCallback<FaceResponse> callback) {
        // Goes through the shared client, so the interceptor and timeouts above do not apply.
        Observable<FaceResponse> observable = userFaceApi.getFaceInfo(identityId);
        network.request(observable, "getFace", callback);
    }


    /**
     * An inner, non-static class, so it uses the outer TAG; it is created only in
     * getOkHttpClient().
     */
    public class LoggingInterceptor implements Interceptor {
        private final Charset UTF8 = Charset.forName("UTF-8");

        @Override
        public Response intercept(Chain chain) throws IOException {
            // 这个chain里面包含了request和response，所以你要什么都可以从这里拿
            Request request = chain.request();

            RequestBody requestBody = request.body();
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                // Writes the whole body into a memory buffer just for logging, including any file
                // part, before the request is sent.
                requestBody.writeTo(buffer);
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // Uses the charset from the content type when one is declared, else UTF-8.
                    charset = contentType.charset(UTF8);
                }
                String params = buffer.readString(charset);
                AppLog.i(TAG, "请求参数: " + params);
            }
            // Elapsed time is (t2 - t1) / 1e6 ms; for example 250,000,000 ns is logged as 250.0ms.
            long t1 = System.nanoTime();//请求发起的时间

            AppLog.i(TAG, String.format("URL: %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));

            Response response = chain.proceed(request);

            long t2 = System.nanoTime();

            // peekBody copies at most 1024 * 1024 bytes (1 MiB), so the log is capped and the
            // original body stays readable for Retrofit.
            ResponseBody responseBody = response.peekBody(1024 * 1024);

            AppLog.i(TAG, String.format("接收响应: %s  %.1fms %n返回:%s %n%s",
                    response.request().url(),
                    (t2 - t1) / 1e6d,
                    responseBody.string(),
                    response.headers()));

            //如果error401,发eventbus去退出
            if (response.code() == 401) {
                // The event is posted but the response is still returned, so the caller's callback
                // also sees the 401.
                EventBus.getDefault().post(new ReLoginEvent());

            }
            return response;
        }
    }

    private Retrofit getRetrofit() {
        // Built lazily once and cached in the field, so later calls reuse the same client.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(getOkHttpClient())
                    .baseUrl(HOST)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build();
        }
        return retrofit;
    }

    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        // Both timeouts are 120 s, and connection retry is turned off just below, so a failed
        // connection goes straight to the caller.
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        //错误重连
        builder.retryOnConnectionFailure(false);
        // Added as an application interceptor, so it runs once for each call this client makes.
        builder.addInterceptor(new LoggingInterceptor());


        return builder.build();
    }

}
