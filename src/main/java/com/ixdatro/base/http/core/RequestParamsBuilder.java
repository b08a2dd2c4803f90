package com.ixdatro.base.http.core;

/**
 * The parts of a multipart upload, under the name RequestUtil.create() gives it; see
 * RequestParams.
 */
public class RequestParamsBuilder extends RequestParams {
}
