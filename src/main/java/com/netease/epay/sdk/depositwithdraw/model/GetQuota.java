/*
 * Holds the parsed quota answer: total and remaining quota, each as a value string and a
 * description string, nested under chargeQuota.
 */
package com.netease.epay.sdk.depositwithdraw.model;

/**
 * Answer of get_charge_quota.htm.
 */
class GetQuota {
    public ChargeQuota chargeQuota;

    static class ChargeQuota {
        public String totalQuota;
        public String totalQuotaDesc;
        public String restQuota;
        public String restQuotaDesc;
    }
}
