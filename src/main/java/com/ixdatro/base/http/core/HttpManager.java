package com.ixdatro.base.http.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.MalformedJsonException;
import com.ixdatro.base.http.result.MulaResult;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one HTTP client of the app. It is set up once at start (base URL, debug log, signer,
 * provider of the user's credentials, app-wide callback) and then makes the retrofit services.
 * <p>
 * Every request goes through an interceptor that adds the user's credentials and the common
 * parameters and signs them with the signer (see SignUtil for the scheme). Results are delivered
 * on the main thread.
 */
public class HttpManager {

    private static final String TAG = "HttpManager";

    /**
     * What the app tells the client about its user and its screens.
     */
    public interface Provider {

        /**
         * The view shown while a request with this context runs.
         */
        LoadingView createLoadingView(Context context);

        /**
         * Empty when no user is signed in.
         */
        String getUserId();

        String getMemberId();

        String getSecret();

        /**
         * The parameter name the user id is sent under.
         */
        String getUserIdKey();

        String getVersion();

        String getLanguage();
    }

    /**
     * The app-wide handling of failed requests.
     */
    public interface Callback {

        /**
         * The server answered the conflict-login code: the user was logged in elsewhere.
         */
        void onConflictLogin();

        /**
         * Any failed request (status ERROR_NET, ERROR_OTHER or ERROR_SERVER).
         */
        <T> void onError(MulaResult<T> result);
    }

    /**
     * Signs the parameters of a request.
     */
    public interface Signer {

        /**
         * @param params the request's parameters, in the order they were found
         * @param secret the signed-in user's secret, "" when there is none
         * @return the value sent as the "sign" parameter
         */
        String sign(List<Map.Entry<String, String>> params, String secret);
    }

    public static final String PARAM_SIGN = "sign";
    public static final String PARAM_MEMBER_ID = "memberId";
    public static final String PARAM_VERSION = "version";
    public static final String PARAM_LANGUAGE = "language";
    public static final String PARAM_TIMESTAMP = "timestamp";

    /**
     * Used for the services when no base URL has been set yet.
     */
    private static final String DEFAULT_BASE_URL = "http://localhost/";

    private static final HttpManager INSTANCE = new HttpManager();

    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile String baseUrl;
    private volatile boolean debug;
    private volatile Signer signer;
    private volatile Provider provider;
    private volatile Callback callback;

    private Retrofit retrofit;
    /**
     * The base URL the retrofit services were made with; requests to it are sent to the current
     * base URL, so services made before setBaseUrl follow it.
     */
    private HttpUrl builtBaseUrl;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setSigner(Signer signer) {
        this.signer = signer;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public <S> S create(Class<S> service) {
        S api = getRetrofit().create(service);
        // Callers leave unknown values in their parameter maps as null (e.g. a place's city); such
        // a parameter is left out of the request, as the signing leaves it out, where retrofit
        // would refuse the whole map.
        return service.cast(java.lang.reflect.Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    for (int i = 0; args != null && i < args.length; i++) {
                        if (args[i] instanceof Map && ((Map<?, ?>) args[i]).containsValue(null)) {
                            Map<Object, Object> map = new java.util.LinkedHashMap<>((Map<?, ?>) args[i]);
                            map.values().removeIf(java.util.Objects::isNull);
                            args[i] = map;
                        }
                    }
                    try {
                        return method.invoke(api, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
    }

    private synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            builtBaseUrl = HttpUrl.get(TextUtils.isEmpty(baseUrl) ? DEFAULT_BASE_URL : baseUrl);
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(this::intercept)
                    .build();
            Executor mainExecutor = mainHandler::post;
            retrofit = new Retrofit.Builder()
                    .baseUrl(builtBaseUrl)
                    .client(client)
                    .callbackExecutor(mainExecutor)
                    .addConverterFactory(new PartConverterFactory())
                    .addConverterFactory(new ReadableConverterFactory(GsonConverterFactory.create(gson)))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Points the request at the current base URL, adds the common parameters and the sign.
     */
    private okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = retarget(request.url()).newBuilder();

        Provider provider = this.provider;
        String secret = "";
        if (provider != null) {
            String userId = provider.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                url.setQueryParameter(provider.getUserIdKey(), userId);
                url.setQueryParameter(PARAM_MEMBER_ID, provider.getMemberId());
                secret = provider.getSecret() == null ? "" : provider.getSecret();
            }
            url.setQueryParameter(PARAM_VERSION, provider.getVersion());
            url.setQueryParameter(PARAM_LANGUAGE, provider.getLanguage());
        }
        url.setQueryParameter(PARAM_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        url.removeAllQueryParameters(PARAM_SIGN);

        Signer signer = this.signer;
        if (signer != null) {
            HttpUrl unsigned = url.build();
            List<Map.Entry<String, String>> params = new ArrayList<>();
            for (int i = 0; i < unsigned.querySize(); i++) {
                if (unsigned.queryParameterValue(i) != null) {
                    params.add(new AbstractMap.SimpleEntry<>(unsigned.queryParameterName(i),
                            unsigned.queryParameterValue(i)));
                }
            }
            if (request.body() instanceof FormBody) {
                FormBody form = (FormBody) request.body();
                for (int i = 0; i < form.size(); i++) {
                    params.add(new AbstractMap.SimpleEntry<>(form.name(i), form.value(i)));
                }
            }
            url.addQueryParameter(PARAM_SIGN, signer.sign(params, secret));
        }

        Request signed = request.newBuilder().url(url.build()).build();
        if (debug) {
            Log.d(TAG, "--> " + signed.method() + " " + signed.url());
        }
        okhttp3.Response response = chain.proceed(signed);
        if (debug) {
            Log.d(TAG, "<-- " + response.code() + " " + signed.url());
        }
        return response;
    }

    /**
     * A URL under the base URL the services were made with, moved under the current one.
     */
    private HttpUrl retarget(HttpUrl url) {
        String current = baseUrl;
        HttpUrl built = builtBaseUrl;
        if (TextUtils.isEmpty(current) || built == null || !url.host().equals(built.host())
                || url.port() != built.port()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(current);
        String path = url.encodedPath();
        if (path.startsWith(built.encodedPath())) {
            path = target.encodedPath() + path.substring(built.encodedPath().length());
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port())
                .encodedPath(path).build();
    }

    /**
     * The result of an answered request, with its status set.
     */
    public <T> MulaResult<T> readResponse(Response<MulaResult<T>> response) {
        MulaResult<T> result = response.body();
        if (!response.isSuccessful() || result == null || result.getCode() == null) {
            return new MulaResult<>(MulaResult.Status.ERROR_OTHER, String.valueOf(response.code()),
                    response.message());
        }
        result.setStatus(result.isSuccess() ? MulaResult.Status.SUCCESS : MulaResult.Status.ERROR_SERVER);
        return result;
    }

    /**
     * The result of a request that got no readable answer.
     */
    public <T> MulaResult<T> readFailure(Throwable t) {
        if (debug) {
            Log.d(TAG, "request failed", t);
        }
        boolean net = t instanceof IOException && !(t instanceof UnreadableBodyException);
        return new MulaResult<>(net ? MulaResult.Status.ERROR_NET : MulaResult.Status.ERROR_OTHER,
                null, t.getMessage());
    }

    public void notifyConflictLogin() {
        if (callback != null) {
            callback.onConflictLogin();
        }
    }

    public <T> void notifyError(MulaResult<T> result) {
        if (callback != null) {
            callback.onError(result);
        }
    }

    /**
     * The loading view for a request sent with this context, or null without a context or
     * provider.
     */
    LoadingView createLoadingView(Context context) {
        if (context == null || provider == null) {
            return null;
        }
        return provider.createLoadingView(context);
    }

    void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * An answer whose body is not the expected JSON.
     */
    static class UnreadableBodyException extends IOException {
        UnreadableBodyException(Throwable cause) {
            super(cause.getMessage(), cause);
        }
    }

    /**
     * Wraps the JSON converter so that a body it cannot read is told apart from a lost
     * connection.
     */
    private static class ReadableConverterFactory extends Converter.Factory {
        private final Converter.Factory delegate;

        ReadableConverterFactory(Converter.Factory delegate) {
            this.delegate = delegate;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            Converter<ResponseBody, ?> converter = delegate.responseBodyConverter(type, annotations, retrofit);
            if (converter == null) {
                return null;
            }
            return body -> {
                String raw = body.string();
                try {
                    Object value = converter.convert(ResponseBody.create(body.contentType(), raw));
                    if (value instanceof MulaResult) {
                        ((MulaResult<?>) value).setJsonStr(raw);
                    }
                    return value;
                } catch (JsonParseException | MalformedJsonException | EOFException
                        | IllegalStateException e) {
                    MulaResult<?> refusal = readRefusal(raw);
                    if (refusal == null) {
                        throw new UnreadableBodyException(e);
                    }
                    return refusal;
                }
            };
        }

        /**
         * A refusal whose "result" does not fit the declared type (an error text where an object
         * was expected) still carries the server's code and message; the result is left null.
         */
        private MulaResult<?> readRefusal(String raw) {
            try {
                JsonObject json = JsonParser.parseString(raw).getAsJsonObject();
                JsonElement code = json.get("code");
                if (code == null || !code.isJsonPrimitive() || MulaResult.CODE_SUCCESS.equals(code.getAsString())) {
                    return null;
                }
                JsonElement message = json.get("message");
                MulaResult<Object> result = new MulaResult<>(null, code.getAsString(),
                        message != null && message.isJsonPrimitive() ? message.getAsString() : null);
                result.setJsonStr(raw);
                return result;
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }

    /**
     * Multipart values declared as Object: a RequestBody (see RequestParams) is sent as it is, a
     * File as its bytes, a string or number as plain text; anything else goes on to JSON.
     */
    private static class PartConverterFactory extends Converter.Factory {
        private static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type != Object.class && type != String.class && type != Integer.class
                    && type != int.class) {
                return null;
            }
            Converter<Object, RequestBody> json = retrofit.nextRequestBodyConverter(this, type,
                    parameterAnnotations, methodAnnotations);
            return value -> {
                if (value instanceof RequestBody) {
                    return (RequestBody) value;
                }
                if (value instanceof File) {
                    return RequestParams.fileBody((File) value);
                }
                if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
                    return RequestBody.create(TEXT, String.valueOf(value));
                }
                return json.convert(value);
            };
        }
    }
}
