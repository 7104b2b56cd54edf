/*
 * Groups several lists and two string-keyed maps of other entity types into one container with
 * getters and setters. It implements no interface, so unlike some of its element types, such as
 * SowingMap and Hot, it cannot itself be written to a Parcel.
 */
package com.zensaren.adminxtx.entity;

import java.util.List;
import java.util.Map;

public class HomePage {
    private List<SowingMap> sowingMap;
    private List<Category> category;
    private List<Article> article;
    private List<Hot> hot;
    /**
     * Unlike the other fields, this one has no access modifier, so code in the same package can
     * reach it directly.
     */
    Details goods_info;
    private List<Carousel> goods_images;
    /**
     * The field and its value type share the name spec_goods_price, which Java allows because
     * field names and type names are resolved separately.
     */
    private Map<String, spec_goods_price> spec_goods_price;
    private Map<String, List<$filter_spec>> $filter_spec;

    public Map<String, spec_goods_price> getSpec_goods_price() {
        return spec_goods_price;
    }

    public void setSpec_goods_price(Map<String, spec_goods_price> spec_goods_price) {
        this.spec_goods_price = spec_goods_price;
    }

    public Map<String, List<$filter_spec>> get$filter_spec() {
        return $filter_spec;
    }

    public void set$filter_spec(Map<String, List<$filter_spec>> $filter_spec) {
        this.$filter_spec = $filter_spec;
    }

    public List<Carousel> getGoods_images() {
        return goods_images;
    }

    public void setGoods_images(List<Carousel> goods_images) {
        this.goods_images = goods_images;
    }

    public Details getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(Details goods_info) {
        this.goods_info = goods_info;
    }

    public List<SowingMap> getSowingMap() {
        return sowingMap;
    }

    public List<Category> getCategory() {
        return category;
    }

    public List<Article> getArticle() {
        return article;
    }

    public List<Hot> getHot() {
        return hot;
    }

    public void setSowingMap(List<SowingMap> sowingMap) {
        this.sowingMap = sowingMap;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    public void setArticle(List<Article> article) {
        this.article = article;
    }

    public void setHot(List<Hot> hot) {
        this.hot = hot;
    }
}
