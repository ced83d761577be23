/*
 * Models the kefu page's question groups, where each DataBean has a title, a mipmap name and its
 * items. Each ItemsBean is Parcelable, so a question can be passed to another screen in an Intent
 * or a Bundle. The outer class has no members of its own and only scopes the two nested types.
 */
package com.sy277.app.core.data.model.kefu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The kefu (客服) main page's groups (read from the bundled JSON); res names the group's mipmap.
 */
public class KefuInfoVo {

    public static class DataBean {

        private String title;
        /**
         * This holds only a resource name, and turning it into an id is left to the caller.
         */
        private String res;
        private List<ItemsBean> items;

        public String getTitle() {
            return title;
        }

        public String getRes() {
            return res;
        }

        public List<ItemsBean> getItems() {
            return items;
        }
    }

    /**
     * A question of a group and its answer.
     */
    public static class ItemsBean implements Parcelable {

        private long id;
        private String title1;
        private String content;

        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel in) {
                return new ItemsBean(in);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };

        /**
         * Reads id, title1 and content in the same order that writeToParcel writes them, so
         * changing one order without the other corrupts the fields.
         */
        protected ItemsBean(Parcel in) {
            id = in.readLong();
            title1 = in.readString();
            content = in.readString();
        }

        public long getId() {
            return id;
        }

        public String getTitle1() {
            return title1;
        }

        public String getContent() {
            return content;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(title1);
            dest.writeString(content);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
