package com.libs.entry;

/**
 * Request and result of one background task: which message it answers (messId), how it ended
 * (errorCode, 200 for success) and what it carries (data).
 */
public class WebserviceMess {
    private int messId;
    private int errorCode;
    private Object data;

    public int getMessId() {
        return messId;
    }

    public void setMessId(int messId) {
        this.messId = messId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
