/*
 * Holds one post's id, title, body, pin flag and publish time, and moves it between screens by
 * Parcel. The constructor reads back the five fields in the order writeToParcel writes them.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One village loudspeaker post or notice.
 */
public class News implements Parcelable {
    private int article_id;
    private String title;
    private String content;
    private int is_top;
    /** Unix seconds. */
    private long publish_time;

    public News() {
    }

    protected News(Parcel in) {
        article_id = in.readInt();
        title = in.readString();
        content = in.readString();
        is_top = in.readInt();
        // Read with readLong to match writeLong; an int read here would split the value.
        publish_time = in.readLong();
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    public int getArticle_id() {
        return article_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getIs_top() {
        return is_top;
    }

    /**
     * Returns seconds, not milliseconds; multiply by 1000 for java.util.Date, so 1500000000
     * becomes 1500000000000L.
     */
    public long getPublish_time() {
        return publish_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(article_id);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeInt(is_top);
        parcel.writeLong(publish_time);
    }
}
