package com.netease.epay.sdk.finger;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Fingerprint pay settings.
 */
public class FingerController {

    /**
     * The switch shows while fingerprint pay is on, or when the account may turn it on and the
     * device has a fingerprint reader with a finger enrolled.
     */
    public static boolean shouldShowFingerSwitch(Context context, boolean isOpen, boolean canSet) {
        if (isOpen) {
            return true;
        }
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        return canSet && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }
}
