package com.zensaren.adminxtx.entity;

/**
 * Reply of reg_business: the new user under "data".
 */
public class Bean {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
