package com.zensaren.adminxtx.entity;

import java.util.List;

/**
 * Reply envelope of every server call: status 1 is success, otherwise message says why.
 */
public class ResultModel<T> {
    private int status;
    private String message;
    private T object;
    private List<T> list;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getObject() {
        return object;
    }

    public List<T> getList() {
        return list;
    }
}
