package com.netease.vopen.base;

/**
 * BaseActivity for screens that ask for runtime permissions.
 */
public abstract class BasePermissionActivity extends BaseActivity {
}
