package com.zensaren.adminxtx.entity;

/**
 * One tag of a GoodsViewGroup: an id (numeric text) and the text shown.
 */
public class GoodsViewGroupItem {
    private String id;
    private String name;

    public GoodsViewGroupItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
