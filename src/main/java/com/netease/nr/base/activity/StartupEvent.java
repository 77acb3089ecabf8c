package com.netease.nr.base.activity;

/**
 * Posted (sticky) on the EventBus once StartupPreloader has read the startup data, so the launch
 * screen knows the main screen can open at once.
 */
public class StartupEvent {
}
