/*
 * Adds a fixed Basic Authorization header to each request of the client it is installed in,
 * replacing any header of that name already set.
 */
package com.jallanex.imemodule.network;

import okhttp3.Interceptor;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class BaseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request original = chain.request();

        Request request = original.newBuilder()
                .header("Authorization", "Basic dXNlcjp1c2Vy")
                .build();

        return chain.proceed(request);
    }
}
