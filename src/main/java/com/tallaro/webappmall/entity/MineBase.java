/*
 * Pairs an int type code with an arbitrary Object payload, both set together by the public
 * constructor, and implements Android's Parcelable, whose CREATOR builds instances through the
 * protected Parcel constructor.
 */
package com.tallaro.webappmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MineBase implements Parcelable {
    public static final int TYPE_Mine_Header = 1;
    public static final int TYPE_Mine_ShouYi = 2;
    public static final int TYPE_Mine_Tools = 3;
    public static final int TYPE_Min_YUGU = 1;
    private int type = TYPE_Mine_Tools;
    private Object data = null;

    public MineBase(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public int describeContents() {
        // Zero tells Parcelable that the parcel carries no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected MineBase(Parcel in) {
    }

    public static final Parcelable.Creator<MineBase> CREATOR = new Parcelable.Creator<MineBase>() {
        @Override
        public MineBase createFromParcel(Parcel source) {
            return new MineBase(source);
        }

        @Override
        public MineBase[] newArray(int size) {
            // Parcelable requires an array of exactly the given size, with every slot left null.
            return new MineBase[size];
        }
    };
}
