/*
 * Builds and caches one Retrofit instance that uses Gson for bodies and RxJava2 call adapters. Its
 * OkHttp client has 120-second timeouts, no connection retry, a logging interceptor and a header
 * interceptor. The base URL comes from the app.api.base system property, with a built-in fallback.
 * The auth token lives in a static field that the header interceptor fills from AppSharPre when it
 * is unset; refreshToken reloads the token and drops the cached Retrofit so the next getRetrofit
 * call builds a new one. A 401 response posts a ReLoginEvent on the default EventBus.
 */
package net.allerex.zaomeng.compoent_basic.data.network;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.event.ReLoginEvent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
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

public class RetrofitUtil {
    private static final String TAG = RetrofitUtil.class.getSimpleName();
    /**
     * 1000 * 120 ms is 120 seconds, used for both the connect and read timeouts.
     */
    private static final long DEFAULT_TIMEOUT = 1000 * 120;
    private static Retrofit retrofit = null;
    private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
    private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();
    private static String token="";

    public static Retrofit getRetrofit() {
        // Built once and reused until refreshToken sets the field back to null.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(getOkHttpClient())
                    .baseUrl(System.getProperty("app.api.base", "https://api.school-app.example"))
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build();
        }
        return retrofit;
    }

    public static void refreshToken(){
        retrofit = null;
        // Reads the token from AppSharPre under the key "token", then applies toString to whatever
        // value comes back.
        token=AppSharPre.get(Utils.getApp(), "token", "").toString();
        AppLog.d(TAG,"Token refreshed");
    }
    private static OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        // With retries off, OkHttp reports a failed connection as an error instead of trying
        // again.
        builder.retryOnConnectionFailure(false);//是否重试

        //打印日志信息
        builder.addInterceptor(new LoggingInterceptor());
        //设置请求头
        builder.addInterceptor(new HeaderInterceptor());
        // The logging interceptor was added first, so it runs before HeaderInterceptor. The
        // headers it logs are therefore those of the request before the token and content headers
        // are added.
        return builder.build();
    }

    /**
     * 打印信息
     */
    public static class LoggingInterceptor implements Interceptor {
        private final Charset UTF8 = Charset.forName("UTF-8");

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            RequestBody requestBody = request.body();
            String body=null;
            if (requestBody != null) {
                Buffer requestBuffer = new Buffer();
                // writeTo copies the body into a separate buffer just for logging; proceed still
                // sends the original RequestBody.
                requestBody.writeTo(requestBuffer);
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // Uses the charset named in the Content-Type, or UTF-8 when it names none.
                    charset = contentType.charset(UTF8);
                }
                body = requestBuffer.readString(charset);
                AppLog.i(TAG, "请求参数: " + body);
            }

            long startNanos = System.nanoTime();
            // chain.connection() is null in an application interceptor such as this one, so the
            // log shows null there.
            AppLog.i(TAG, String.format("URL: %s on %s%n%s",  request.url(), chain.connection(), request.headers()));

            //得到返回数据
            Response response = chain.proceed(request);

            //获取返回数据内容
            long endNanos = System.nanoTime();
            // peekBody copies up to 1024 * 1024 bytes (1 MiB) without consuming the response, so
            // the caller can still read the full body. Longer bodies are logged cut short.
            ResponseBody responseBody = response.peekBody(1024 * 1024);
            String returnResult=responseBody.string();

            // (endNanos - startNanos) / 1e6 gives milliseconds, so 2,500,000 ns logs as 2.5ms. The
            // span covers the whole downstream chain, including the header interceptor.
            AppLog.i(TAG, String.format("接收响应: %s  %.1fms %n返回:%s %n%s",
                    response.request().url(),
                    (endNanos - startNanos) / 1e6d,
                    returnResult,
                    response.headers()));
            if (response.code() == 401) {// Token has ended
                //401时发送重新登录事件
                EventBus.getDefault().post(new ReLoginEvent());
            }
            // The response is returned unchanged even on a 401, so the caller receives the error
            // response as well as the posted event.
            return response;
        }
    }

    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Loads the token on the first request after startup, and again whenever
            // StringUtils.isNull flags it. Otherwise the stored value is reused until refreshToken
            // replaces it.
            if (StringUtils.isNull(token)){
                AppLog.d(TAG,"THE TOKEN IS NULL RE GOT IT");
                token=AppSharPre.get(Utils.getApp(), "token", "").toString();
            }
            // The token is sent in a header named Authentication. Connection: close asks the
            // server not to keep the connection alive.
            Request request = chain.request()
                    .newBuilder()
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("Accept", "application/json")
                    .addHeader("Authentication", token)
                    .addHeader("Connection", "close")
                    .build();
            return chain.proceed(request);
        }
    }
}
