/*
 * Holds one article's id, title, thumbnail, two int times, file and link strings, is_top value and
 * body content. It can be passed as a Parcelable or written with Java serialization. Parcelling
 * writes nine values in a fixed order, and the protected constructor reads them back in that same
 * order, so the two must change together.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Article implements Parcelable,Serializable {
   private int article_id;
   private String title;
   private String thumb;
   /**
    * Publish and add times are plain ints; the code applies no unit or conversion.
    */
   private int publish_time;
   private int add_time;
   private String file_url;
   private String link;

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    /**
     * Declared after its accessors but parcelled eighth, after link; parcel order follows
     * writeToParcel, not declaration order.
     */
    private int is_top;


   private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Article(){}

    /**
     * Mirrors writeToParcel value for value; a new field must be appended in both places at the
     * same position.
     */
    protected Article(Parcel in) {
       article_id=in.readInt();
       title=in.readString();
       thumb=in.readString();
       publish_time=in.readInt();
       add_time=in.readInt();
       file_url=in.readString();
       link=in.readString();
       is_top=in.readInt();
       content=in.readString();

    }

    /**
     * Lets Android rebuild an Article, or allocate an array of them, when a Parcel is unpacked.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public int getArticle_id() {
        return article_id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public int getPublish_time() {
        return publish_time;
    }

    public int getAdd_time() {
        return add_time;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getLink() {
        return link;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setPublish_time(int publish_time) {
        this.publish_time = publish_time;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setLink(String link) {
        this.link = link;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order defines the layout the Parcel constructor depends on: int, string, string,
        // int, int, string, string, int, string.
        parcel.writeInt(article_id);
        parcel.writeString(title);
        parcel.writeString(thumb);
        parcel.writeInt(publish_time);
        parcel.writeInt(add_time);
        parcel.writeString(file_url);
        parcel.writeString(link);
        parcel.writeInt(is_top);
        parcel.writeString(content);

    }
}
