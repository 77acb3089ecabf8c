/*
 * Receives the magnet view when one of its touches counts as a tap.
 */
package com.netease.nr.biz.audio.miniplayer.view;

public interface MagnetViewClickListener {

    void onClick(FloatingMagnetView magnetView);
}
