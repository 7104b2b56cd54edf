/*
 * Pairs an area string with a domain string in a plain mutable holder, with no parcelling or
 * validation.
 */
package com.zensaren.adminxtx.entity;

public class Domain {
    String area;
    String domain;

    public String getArea() {
        return area;
    }

    public String getDomain() {
        return domain;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
