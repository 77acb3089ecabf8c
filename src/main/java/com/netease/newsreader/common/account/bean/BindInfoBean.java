/*
 * Carries one account's credentials (passport, token, ssn), its ydAccount, nickname and head
 * image, and its level, gold, read and post counts. BindCheckBean and BindMailBean nest it, so it
 * is written into their parcels and rebuilt from them through CREATOR. It can also be
 * Java-serialized. The parcel layout is six strings followed by four ints, and writeToParcel and
 * the Parcel constructor must keep that same order.
 */
package com.netease.newsreader.common.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class BindInfoBean implements Parcelable, IGsonBean, IPatchBean, java.io.Serializable {
    /**
     * Used by readParcelable and createTypedArrayList in the enclosing beans to rebuild each
     * instance from a parcel.
     */
    public static final Creator<BindInfoBean> CREATOR = new Creator<BindInfoBean>() {
        @Override
        public BindInfoBean createFromParcel(Parcel source) {
            return new BindInfoBean(source);
        }

        @Override
        public BindInfoBean[] newArray(int size) {
            return new BindInfoBean[size];
        }
    };
    private String passport;
    private String token;
    private String ssn;
    private String ydAccount;
    private String nick;
    private String head;
    private int level;
    private int goldCount;
    private int readCount;
    private int postCount;

    /**
     * Leaves every string null and every count 0 until the setters fill them.
     */
    public BindInfoBean() {
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public String getYdAccount() {
        return ydAccount;
    }

    public void setYdAccount(String ydAccount) {
        this.ydAccount = ydAccount;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getGoldCount() {
        return goldCount;
    }

    public void setGoldCount(int goldCount) {
        this.goldCount = goldCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings come first, in the order passport, token, ssn, ydAccount, nick, head; null
        // strings are allowed and read back as null.
        dest.writeString(this.passport);
        dest.writeString(this.token);
        dest.writeString(this.ssn);
        dest.writeString(this.ydAccount);
        dest.writeString(this.nick);
        dest.writeString(this.head);
        // The four ints follow; for example, a level of 3 is the seventh value written and the
        // seventh read.
        dest.writeInt(this.level);
        dest.writeInt(this.goldCount);
        dest.writeInt(this.readCount);
        dest.writeInt(this.postCount);
    }

    /**
     * Mirrors writeToParcel read for read; reading an int where a string was written would
     * misplace every later field.
     */
    protected BindInfoBean(Parcel in) {
        this.passport = in.readString();
        this.token = in.readString();
        this.ssn = in.readString();
        this.ydAccount = in.readString();
        this.nick = in.readString();
        this.head = in.readString();
        this.level = in.readInt();
        this.goldCount = in.readInt();
        this.readCount = in.readInt();
        this.postCount = in.readInt();
    }
}
