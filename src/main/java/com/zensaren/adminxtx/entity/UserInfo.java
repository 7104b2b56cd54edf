/*
 * Holds one user's session and store profile as a plain bean with getters and setters. UserInfoDao
 * builds it through the eight-argument constructor when reading a row, and reads it back field by
 * field through the getters when binding an insert or update.
 */
package com.zensaren.adminxtx.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The logged-in user, stored by greenDAO (UserInfoDao) in one row keyed by user_id.
 */
@Entity
public class UserInfo {
    /**
     * The boxed key may be null: while it is null, UserInfoDao.hasKey reports no key, and after an
     * insert updateKeyAfterInsert writes the new row id back here.
     */
    @Id
    private Long user_id;
    private String token;
    private String mobile;
    private String store_name;
    private String store_head_img;
    private String store_location;
    /** Index into the store status names. */
    private int store_status;
    /** 1 when the store passed review. */
    private int pass_examine;

    /**
     * The parameter order matches cursor columns 0 to 7 that UserInfoDao.readEntity passes in, so
     * reordering parameters here must be mirrored there.
     */
    public UserInfo(Long user_id, String token, String mobile, String store_name,
            String store_head_img, String store_location, int store_status, int pass_examine) {
        this.user_id = user_id;
        this.token = token;
        this.mobile = mobile;
        this.store_name = store_name;
        this.store_head_img = store_head_img;
        this.store_location = store_location;
        this.store_status = store_status;
        this.pass_examine = pass_examine;
    }

    /**
     * Leaves every field at its Java default: the key and strings are null, and store_status and
     * pass_examine are 0.
     */
    public UserInfo() {
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_head_img() {
        return store_head_img;
    }

    public void setStore_head_img(String store_head_img) {
        this.store_head_img = store_head_img;
    }

    public String getStore_location() {
        return store_location;
    }

    public void setStore_location(String store_location) {
        this.store_location = store_location;
    }

    public int getStore_status() {
        return store_status;
    }

    public void setStore_status(int store_status) {
        this.store_status = store_status;
    }

    public int getPass_examine() {
        return pass_examine;
    }

    public void setPass_examine(int pass_examine) {
        this.pass_examine = pass_examine;
    }
}
