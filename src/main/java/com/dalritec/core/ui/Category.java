/*
 * Holds one channel-list row (a type code, display name, id and count) and lets it travel in an
 * Android Parcel through CREATOR.
 */
package com.dalritec.core.ui;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CategoryCreator;

/**
 * 频道分类. type: 1 我的分组标题, 2 推荐分组标题, 3 我的频道, 4 推荐频道 (see BaseCategoryFragment).
 */
public class Category implements Parcelable {

    public static final Parcelable.Creator<Category> CREATOR = new CategoryCreator();

    public int type;
    public String name;
    public String id;
    public int count;

    public Category(int type, String name, String id) {
        this(type, name, id, 0);
    }

    public Category(int type, String name, String id, int count) {
        this.type = type;
        this.name = name;
        this.id = id;
        this.count = count;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, string, string, int. Changing one side
     * alone shifts every later field.
     */
    public Category(Parcel source) {
        type = source.readInt();
        name = source.readString();
        id = source.readString();
        count = source.readInt();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeInt(count);
    }
}
