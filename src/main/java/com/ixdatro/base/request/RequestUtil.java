package com.ixdatro.base.request;

import com.ixdatro.base.http.core.HttpManager;
import com.ixdatro.base.http.core.RequestCall;
import com.ixdatro.base.http.core.RequestParams;
import com.ixdatro.base.http.core.RequestParamsBuilder;
import com.ixdatro.base.http.result.MulaResult;

import retrofit2.Call;

/**
 * Shortcuts to HttpManager: the retrofit services, requests ready to send, upload parameters.
 */
public class RequestUtil {

    private RequestUtil() {
    }

    public static HttpManager getHttpManager() {
        return HttpManager.getInstance();
    }

    public static <S> S create(Class<S> service) {
        return HttpManager.getInstance().create(service);
    }

    public static <S> S createApi(Class<S> service) {
        return create(service);
    }

    /**
     * A request ready to send (enqueue / subscribe), optionally with a loading view or a
     * lifecycle.
     */
    public static <T> RequestCall<T> request(Call<MulaResult<T>> call) {
        return new RequestCall<>(call);
    }

    public static <T> RequestCall<T> wrap(Call<MulaResult<T>> call) {
        return request(call);
    }

    public static <T> RequestCall<T> execute(Call<MulaResult<T>> call) {
        return request(call);
    }

    /**
     * A request that needs the signed-in user. HttpManager signs every request with the user's
     * id and secret, so this is the same as request(call).
     */
    public static <T> RequestCall<T> addAuthToken(Call<MulaResult<T>> call) {
        return request(call);
    }

    public static RequestParamsBuilder create() {
        return new RequestParamsBuilder();
    }

    public static RequestParams newParams() {
        return new RequestParams();
    }
}
