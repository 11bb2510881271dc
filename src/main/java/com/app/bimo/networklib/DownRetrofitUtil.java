/*
 * Builds a Retrofit whose OkHttp client wraps every response body so that reading it reports
 * progress to one Observer. The network interceptor swaps in ProgressBody, whose source forwards
 * each read and turns the running byte count into a percent. Services come from createService. No
 * converter factory is added, so their methods are limited to Retrofit's built-in types such as
 * ResponseBody.
 */
package com.app.bimo.networklib;

import java.io.IOException;

import io.reactivex.Observer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit for downloads: the progress observer gets the percent (0-100) of each response body as
 * it is read. The "bimo.host" setting, when given, replaces the base URL.
 */
public class DownRetrofitUtil {
    private final Retrofit retrofit;

    public DownRetrofitUtil(String baseUrl, Observer<Integer> progress) {
        String host = System.getProperty("bimo.host");
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    // Added as a network interceptor, so the wrapping happens on the response as
                    // it comes off the wire.
                    return response.newBuilder().body(new ProgressBody(response.body(), progress)).build();
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(host != null && !host.isEmpty() ? host : baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final Observer<Integer> progress;
        /**
         * Built once on the first source() call so that repeated calls share one read count.
         */
        private BufferedSource source;

        ProgressBody(ResponseBody body, Observer<Integer> progress) {
            this.body = body;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read;
                    int percent = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // End of stream (-1) adds nothing to the count.
                        read += n == -1 ? 0 : n;
                        long total = contentLength();
                        // Example: 512 of 2048 bytes read gives 25. An unknown length (-1) keeps
                        // the last percent, and end of stream always gives 100.
                        int now = n == -1 ? 100 : total > 0 ? (int) (read * 100 / total) : percent;
                        // Only changes are reported, so no percent is sent twice in a row, and the
                        // starting -1 is never sent.
                        if (now != percent && now >= 0) {
                            percent = now;
                            progress.onNext(now);
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
