package com.ixdatro.base.net.sign;

import com.ixdatro.base.http.core.HttpManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Signs requests. The scheme, which the server checks:
 * <ol>
 * <li>HttpManager adds to every request the query parameters userId (under
 * Provider.getUserIdKey()) and memberId when a user is signed in, then version, language and
 * timestamp (System.currentTimeMillis()).</li>
 * <li>The signed parameters are all query parameters (decoded) and, for a form-encoded body,
 * all its fields (decoded); multipart parts and "sign" itself are not signed. Null values are
 * left out, empty ones kept.</li>
 * <li>They are sorted by name (String.compareTo; equal names keep their order) and joined as
 * name1=value1&amp;name2=value2 without encoding.</li>
 * <li>sign = lower-case hex MD5 of the UTF-8 bytes of that string followed by the user's secret
 * ("" when no user is signed in); the server finds the secret by the userId parameter.</li>
 * <li>sign is added as the last query parameter. sign(url) signs a link (an H5 page) the same
 * way over its query parameters, with the current user's secret.</li>
 * </ol>
 */
public class SignUtil implements HttpManager.Signer {

    @Override
    public String sign(List<Map.Entry<String, String>> params, String secret) {
        List<Map.Entry<String, String>> sorted = new ArrayList<>(params);
        // List.sort is stable, so parameters with the same name keep their order.
        sorted.sort((a, b) -> a.getKey().compareTo(b.getKey()));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : sorted) {
            if (param.getValue() == null || HttpManager.PARAM_SIGN.equals(param.getKey())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(param.getKey()).append('=').append(param.getValue());
        }
        text.append(secret == null ? "" : secret);
        return md5(text.toString());
    }

    /**
     * The sign of a link's query parameters with the signed-in user's secret.
     */
    public static String sign(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        List<Map.Entry<String, String>> params = new ArrayList<>();
        for (int i = 0; i < httpUrl.querySize(); i++) {
            params.add(new AbstractMap.SimpleEntry<>(httpUrl.queryParameterName(i),
                    httpUrl.queryParameterValue(i)));
        }
        String secret = "";
        HttpManager.Provider provider = HttpManager.getInstance().getProvider();
        if (provider != null && provider.getSecret() != null) {
            secret = provider.getSecret();
        }
        return new SignUtil().sign(params, secret);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
