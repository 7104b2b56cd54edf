package com.zensaren.adminxtx.entity;

/**
 * A goods category; cat_id 0 is the app's own "all goods" entry.
 */
public class GoodsCatery {
    private int cat_id;
    private String name;
    private String mobile_name;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_name() {
        return mobile_name;
    }
}
