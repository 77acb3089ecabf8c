/*
 * Holds a response whose data names the main account, the profile of a mobile mail account and a
 * list of verified account profiles, each a BindInfoBean. BindMailDataBean can be sent through an
 * Android Parcel in the order main account string, mobile mail profile, verified list. The
 * package-private Parcel constructor reads them back in that same order.
 */
package com.netease.newsreader.common.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.BaseDataBean;

import java.util.List;

public class BindMailBean extends BaseDataBean<BindMailBean.BindMailDataBean> implements IGsonBean, IPatchBean {
    static final long serialVersionUID = 6315714525164783442L;

    public static class BindMailDataBean implements android.os.Parcelable, IGsonBean, IPatchBean, java.io.Serializable {
        public static final Parcelable.Creator<BindMailDataBean> CREATOR = new Parcelable.Creator<BindMailDataBean>() {
            @Override
            public BindMailDataBean createFromParcel(Parcel source) {
                return new BindMailDataBean(source);
            }

            @Override
            public BindMailDataBean[] newArray(int size) {
                return new BindMailDataBean[size];
            }
        };
        private String mainAccount;
        private BindInfoBean mobileMail;
        private List<BindInfoBean> verifiedAccounts;

        BindMailDataBean(Parcel in) {
            this.mainAccount = in.readString();
            // A null profile written by writeParcelable comes back as null here.
            this.mobileMail = in.readParcelable(BindInfoBean.class.getClassLoader());
            // createTypedArrayList rebuilds each element through BindInfoBean.CREATOR; a list
            // written as null reads back as null, and an empty list as an empty list.
            this.verifiedAccounts = in.createTypedArrayList(BindInfoBean.CREATOR);
        }

        public String getMainAccount() {
            return mainAccount;
        }

        public void setMainAccount(String mainAccount) {
            this.mainAccount = mainAccount;
        }

        public BindInfoBean getMobileMail() {
            return mobileMail;
        }

        public void setMobileMail(BindInfoBean mobileMail) {
            this.mobileMail = mobileMail;
        }

        public List<BindInfoBean> getVerifiedAccounts() {
            return verifiedAccounts;
        }

        public void setVerifiedAccounts(List<BindInfoBean> verifiedAccounts) {
            this.verifiedAccounts = verifiedAccounts;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mainAccount);
            dest.writeParcelable(this.mobileMail, flags);
            // writeTypedList stores the size and then each element, with no class names, which is
            // why the reader needs BindInfoBean.CREATOR.
            dest.writeTypedList(this.verifiedAccounts);
        }
    }
}
