package shopserver;

import java.util.List;
import java.util.Map;

/**
 * The shop server stand-in's state. Gson fills it from seed.json (field names as in the file);
 * the server then changes it in memory only. Ids below 1000 come from the seed, new ones from
 * 1001 up.
 */
class ShopData {
    List<String> areas;
    List<String> kefu;
    Map<String, String> region;
    List<Town> towns;
    List<User> users;
    List<Cat> categories;
    List<Goods> goods;
    List<Address> addresses;
    List<Cart> carts;
    List<Order> orders;
    List<Expense> expenses;
    List<Article> articles;
    List<Banner> sowingMap;
    List<UGoods> ugoods;
    List<ShopOrder> shopOrders;
    Update update;

    static class User {
        long user_id;
        String mobile, password, pay_password, store_name, store_head_img, store_location;
        int store_status, pass_examine;
        double user_money, frozen_money;
    }
    static class Town {
        int id;
        String name;
        List<Village> villages;
    }
    /** Sent as it is: District {id, name}. */
    static class Village {
        int id;
        String name;
    }
    static class Cat {
        int cat_id, is_hot;
        String name, mobile_name, image;
    }
    static class Goods {
        int goods_id, cat_id, store_count, sales_sum, click_count, on_time, is_recommend;
        int specify_delivery_date, goods_delivery_date;
        String goods_name, goods_remark, goods_content, original_img;
        double shop_price, market_price;
        List<String> images;
        /** Spec groups by name; sent as it is for "$filter_spec". */
        Map<String, List<SpecItem>> spec;
        /** Keyed by item ids joined with "_". */
        Map<String, SpecPrice> spec_price;
    }
    static class SpecItem {
        int item_id;
        String item, src;
    }
    static class SpecPrice {
        String key_name;
        double price;
        int store_count;
    }
    static class Address {
        int address_id, province, city, district, twon, village, is_default;
        long user_id;
        String consignee, mobile, address;
    }
    static class Cart {
        int id, goods_id, goods_num;
        long user_id;
        String spec_key;
    }
    static class Order {
        int order_id, order_status, pay_status, shipping_status, add_time;
        long user_id;
        /** "bal" (balance, frozen until receipt), "cod" (cash on delivery) or "online". */
        String pay_code;
        String order_sn, user_note;
        /** The delivery address as it was when ordering. */
        Address ad;
        /** The amount at ordering time; for "bal" orders this much is frozen. */
        double total;
        List<Line> goods;
    }
    static class Line {
        int rec_id, goods_id, goods_num;
        String goods_name, original_img, spec_key, spec_key_name, goods_remark;
        double goods_price;
    }
    static class Expense {
        long user_id;
        int order_id, change_time;
        String order_sn, desc;
        double user_money, frozen_money;
    }
    /** item_id 93: the platform's notices (user_id 0); 92: a store's village loudspeaker. */
    static class Article {
        int article_id, item_id, is_top, publish_time;
        long user_id;
        String title, content, thumb, link;
    }
    /** Sent as it is: SowingMap. ad_type 0 opens ad_link, 1 the category type_id, 2 the goods type_id. */
    static class Banner {
        String ad_id, ad_name, ad_link, ad_code, ad_type, type_id;
    }
    /** A store's own goods (Commodity); on_sale 1 with no stock shows as sold out. */
    static class UGoods {
        int id, xgoods_id, cat_id, goods_stock, on_sale, seal_num, Inventory_tips, limite_buy;
        long store_id;
        String goods_name, goods_spce, goods_original_img, goods_remark, limit_start_time;
        double goods_price;
    }
    /** order_status 0 待接单, 1 待取货, 2 已完成, 3 用户取消, 4 商家取消. */
    static class ShopOrder {
        int order_id, order_status, add_time;
        long store_id;
        String order_sn, mobile, note, pick_up_people;
        List<ShopLine> order_goods;
    }
    /** Sent as it is: StoreOrder.OrderGoodsBean. */
    static class ShopLine {
        String goods_name, goods_original_img;
        int goods_num;
        double goods_price;
    }
    static class Update {
        int versionCode, minVersionCode, versionType;
        String versionName, title, info, url;
        /** The bytes served at url (UTF-8). */
        String content;
    }
}
