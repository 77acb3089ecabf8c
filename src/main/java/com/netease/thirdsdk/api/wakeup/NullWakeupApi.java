/*
 * Implements the method-less interface without adding any members.
 */
package com.netease.thirdsdk.api.wakeup;

class NullWakeupApi implements IWakeupApi {
}
