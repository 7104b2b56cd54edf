package com.zensaren.adminxtx.entity;

/**
 * A town or village of getAddressList.
 */
public class District {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The picker shows each item by its text. */
    @Override
    public String toString() {
        return name;
    }
}
