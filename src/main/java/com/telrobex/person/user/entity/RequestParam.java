package com.telrobex.person.user.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * INFO:请求参数
 * 标题 标识
 * 请求URL
 * 请求类型
 * 需要传递的参数
 */
public class RequestParam implements Serializable {

    /** 请求URL*/
    private String url;

    /** 请求类型*/
    private RequestType requestType;

    /** 需要传递的参数*/
    private HashMap<String, Object> params;

    /**标题*/
    private String title;

    /**
     * Each constructor sets only its own arguments; every other field stays null. In particular,
     * getParams is null unless params was passed or set.
     */
    public RequestParam(String url) {
        this.url = url;
    }

    public RequestParam(RequestType requestType, HashMap<String, Object> params) {
        this.requestType = requestType;
        this.params = params;
    }

    public RequestParam(RequestType requestType, String url) {
        this.requestType = requestType;
        this.url = url;
    }

    public RequestParam(RequestType requestType) {
        this.requestType = requestType;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Checks for null only, so an empty string counts as a URL being present.
     */
    public boolean isUrlEmpty() {
        return url == null;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
