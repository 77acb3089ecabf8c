/*
 * Holds the charge and quick-pay identifiers plus an amount breakdown for a card-adding flow. Only
 * the nested amount type can be sent through an Android Parcel, and it carries just its four
 * string fields.
 */
package com.netease.epay.sdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddCardInfo {

    /**
     * 支付过程id
     */
    public String chargeId;

    /**
     * 快捷支付id
     */
    public String quickPayId;

    public String attach;

    /**
     * 金额信息
     */
    public Amount amount;

    public static class PrepayInfo {

        /**
         * 预减免金额
         */
        public String deductionAmount;
    }

    /**
     * Parcelable amount breakdown whose four strings are written and read in one fixed order.
     * precardInfo is not restored, so it is null in any copy rebuilt from a Parcel.
     */
    public static class Amount implements Parcelable {

        /**
         * 预抵扣金额
         */
        public String deductionAmount;
        /**
         * 订单原金额
         */
        public String orderAmount;

        /**
         * 实际应付金额
         */
        public String payOrderAmount;

        /**
         * 预付金额
         */
        public String prepayAmount;

        /**
         * 预减免金额信息，不参与序列化
         */
        public PrepayInfo precardInfo;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor; otherwise
            // values shift into the wrong fields.
            dest.writeString(this.deductionAmount);
            dest.writeString(this.orderAmount);
            dest.writeString(this.payOrderAmount);
            dest.writeString(this.prepayAmount);
        }

        public Amount() {
        }

        protected Amount(Parcel in) {
            this.deductionAmount = in.readString();
            this.orderAmount = in.readString();
            this.payOrderAmount = in.readString();
            this.prepayAmount = in.readString();
        }

        public static final Creator<Amount> CREATOR = new Creator<Amount>() {
            @Override
            public Amount createFromParcel(Parcel source) {
                return new Amount(source);
            }

            @Override
            public Amount[] newArray(int size) {
                return new Amount[size];
            }
        };
    }
}
