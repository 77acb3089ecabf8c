package com.netease.galaxy;

/**
 * The app's configuration of the Galaxy SDK; see {@link Feedback}.
 */
public interface GalaxyConfig extends Feedback {
}
