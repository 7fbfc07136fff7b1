package com.valbezo.ttkf.network;

import android.content.Context;

import com.valbezo.ttkf.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the app. The server address is a setting: the system property
 * ttkf.base.url when set, else the string resource base_url.
 */
public class RxHttp {

    private static final String BASE_URL_PROPERTY = "ttkf.base.url";

    private static RxHttp rxHttp;

    private final String baseUrl;
    private final Retrofit retrofit;

    private RxHttp(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    /**
     * context may be null once an instance exists; the address is read again on every call, so a
     * changed setting takes effect on the next request.
     */
    public static synchronized RxHttp getRx(Context context) {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl == null && context != null) {
            baseUrl = context.getString(R.string.base_url);
        }
        if (rxHttp == null || (baseUrl != null && !baseUrl.equals(rxHttp.baseUrl))) {
            rxHttp = new RxHttp(baseUrl);
        }
        return rxHttp;
    }

    /** The server address the services use now. */
    public static String getBaseUrl(Context context) {
        return getRx(context).baseUrl;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
