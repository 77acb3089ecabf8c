/*
 * Defines no members and only implements the method-less interface.
 */
package com.netease.thirdsdk.api.wakeup;

class WakeupApi implements IWakeupApi {
}
