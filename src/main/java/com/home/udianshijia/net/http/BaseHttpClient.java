package com.home.udianshijia.net.http;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service S (Gson bodies, RxJava2 Observables) from the subclass's base URL,
 * service interface and interceptors. The system property api.base.url, when set, replaces the
 * base URL (it must end with "/").
 */
public abstract class BaseHttpClient<S> {

    public static final String BASE_URL_PROPERTY = "api.base.url";

    protected S mService;

    public BaseHttpClient() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        List<Interceptor> interceptors = addInterceptorList();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                client.addInterceptor(interceptor);
            }
        }
        String url = System.getProperty(BASE_URL_PROPERTY);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url == null || url.isEmpty() ? baseUrl() : url)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = retrofit.create(getRetrofitService());
    }

    protected abstract String baseUrl();

    protected abstract Class<S> getRetrofitService();

    protected abstract List<Interceptor> addInterceptorList();
}
