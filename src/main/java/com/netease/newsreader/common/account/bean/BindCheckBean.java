/*
 * Holds a response whose data reports whether an account can be bound, whether it is the main
 * account, that main account's profile and the account it is already bound to. BindCheckDataBean
 * can travel through an Android Parcel. writeToParcel and the Parcel constructor handle the same
 * four fields in the same order: two booleans as bytes, the profile as a nested BindInfoBean, then
 * the bound account string.
 */
package com.netease.newsreader.common.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.BaseDataBean;

public class BindCheckBean extends BaseDataBean<BindCheckBean.BindCheckDataBean> implements IGsonBean, IPatchBean {
    static final long serialVersionUID = -4317580600664975128L;

    public static class BindCheckDataBean implements android.os.Parcelable, IGsonBean, IPatchBean {
        /**
         * Android looks up this field by name to rebuild the data bean, so it must stay public,
         * static and named CREATOR.
         */
        public static final Parcelable.Creator<BindCheckDataBean> CREATOR = new Parcelable.Creator<BindCheckDataBean>() {
            @Override
            public BindCheckDataBean createFromParcel(Parcel source) {
                return new BindCheckDataBean(source);
            }

            @Override
            public BindCheckDataBean[] newArray(int size) {
                return new BindCheckDataBean[size];
            }
        };

        private boolean canBind;
        private boolean mainAccountFlag;
        private BindInfoBean mainAccountProfile;
        private String boundAccount;

        protected BindCheckDataBean(Parcel in) {
            // Reads must match writeToParcel exactly, since a reordered or added field would shift
            // every later read. Any nonzero byte counts as true.
            this.canBind = in.readByte() != 0;
            this.mainAccountFlag = in.readByte() != 0;
            // The BindInfoBean class loader is passed so the nested profile class can be found; a
            // null profile written below comes back as null.
            this.mainAccountProfile = in.readParcelable(BindInfoBean.class.getClassLoader());
            this.boundAccount = in.readString();
        }

        public boolean isCanBind() {
            return canBind;
        }

        public void setCanBind(boolean canBind) {
            this.canBind = canBind;
        }

        public boolean isMainAccountFlag() {
            return mainAccountFlag;
        }

        public void setMainAccountFlag(boolean mainAccountFlag) {
            this.mainAccountFlag = mainAccountFlag;
        }

        public BindInfoBean getMainAccountProfile() {
            return mainAccountProfile;
        }

        public void setMainAccountProfile(BindInfoBean mainAccountProfile) {
            this.mainAccountProfile = mainAccountProfile;
        }

        public String getBoundAccount() {
            return boundAccount;
        }

        public void setBoundAccount(String boundAccount) {
            this.boundAccount = boundAccount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // True is written as 1 and false as 0, the values the constructor turns back into
            // booleans.
            dest.writeByte(this.canBind ? (byte) 1 : (byte) 0);
            dest.writeByte(this.mainAccountFlag ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.mainAccountProfile, flags);
            dest.writeString(this.boundAccount);
        }
    }
}
