package com.ixdatro.base.http.result;

/**
 * The server's answer to every request: {"code":"200","message":"...","result":<data>}.
 * Only code "200" is a success. The status is not sent by the server; the client sets it when
 * it delivers the result, so a callback can tell a network failure from a refusal.
 */
public class MulaResult<T> {

    /**
     * The one code the server sends for a successful request.
     */
    public static final String CODE_SUCCESS = "200";
    /**
     * The server sends this code when the user's session was taken over by a login elsewhere.
     */
    public static final String CODE_CONFLICT_LOGIN = "401";

    public enum Status {
        /** The server answered with code "200". */
        SUCCESS,
        /** No answer: no connection, timeout, refused connection. */
        ERROR_NET,
        /** An answer that could not be read (not JSON, HTTP error page). */
        ERROR_OTHER,
        /** The server answered with a code other than "200"; message holds its reason. */
        ERROR_SERVER
    }

    private String code;
    private String message;
    private T result;
    private transient Status status;
    /**
     * The body as the server sent it, so a caller can read fields the declared type leaves out.
     */
    private transient String jsonStr;

    public MulaResult() {
    }

    public MulaResult(Status status, String code, String message) {
        this.status = status;
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public boolean isSuccess() {
        return CODE_SUCCESS.equals(code);
    }

    public boolean isConflictLogin() {
        return CODE_CONFLICT_LOGIN.equals(code);
    }
}
