/*
 * Marker gateway type for the notification requests; it declares no methods of its own.
 */
package com.netease.nr.base.request.gateway.user.notify;

import com.netease.nr.base.request.gateway.base.Gateway;

public interface UserNotifyService extends Gateway {
}
