/*
 * Base model carrying fingerprint-payment and payment-certificate permissions, which AccountDetail
 * inherits from the summary response.
 */
package com.netease.epay.sdk.wallet.model;

import com.netease.epay.sdk.base.model.FingerprintDto;

public class FingerprintStatus {
    public FingerprintDto fingerprintPermissionDto;
    public CertificatePermissionDto certificatePermissionDto;

    public static class CertificatePermissionDto {
        public boolean isCanUseCertificate;
    }

}
