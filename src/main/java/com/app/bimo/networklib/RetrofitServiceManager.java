package com.app.bimo.networklib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Retrofit services of each module. A module is named by its APPLICATION_ID and talks
 * to its BuildConfig.HOST, unless the system property "bimo.host" points every module at one
 * server. Headers added with addAllHead go with every later request.
 */
public class RetrofitServiceManager {
    private static final RetrofitServiceManager INSTANCE = new RetrofitServiceManager();
    private final Map<String, String> headers = new ConcurrentHashMap<>();
    private final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();
    private final OkHttpClient client;

    private RetrofitServiceManager() {
        client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        builder.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(builder.build());
                })
                .build();
    }

    public static RetrofitServiceManager getInstance() {
        return INSTANCE;
    }

    public void addAllHead(String name, String value) {
        headers.put(name, value);
    }

    public void removeAllHead(String name) {
        headers.remove(name);
    }

    public <T> T createRetrofit(String moduleKey, Class<T> service) {
        String host = hostOf(moduleKey);
        Retrofit retrofit = retrofits.get(host);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(host, retrofit);
        }
        return retrofit.create(service);
    }

    /** The base URL of a module: the "bimo.host" setting, else the module's BuildConfig.HOST. */
    private static String hostOf(String moduleKey) {
        String host = System.getProperty("bimo.host");
        if (host != null && !host.isEmpty()) {
            return host;
        }
        try {
            return (String) Class.forName(moduleKey + ".BuildConfig").getField("HOST").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no HOST for module " + moduleKey, e);
        }
    }
}
