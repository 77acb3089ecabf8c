package com.netease.awakening.music.playback;

/**
 * Interface representing a playback implementation.
 */
public interface Playback {

    /**
     * Start/setup the playback.
     */
    void start();

    /**
     * Stop the playback.
     *
     * @param notifyListeners whether the callback set by setCallback should be notified.
     */
    void stop(boolean notifyListeners);

    /**
     * Set the latest playback state as determined by the caller.
     */
    void setState(int state);

    /**
     * Get the current playback state.
     */
    int getState();

    /**
     * @return boolean indicating whether the player is connected or not.
     */
    boolean isConnected();

    /**
     * @return boolean indicating whether the player is playing or not.
     */
    boolean isPlaying();

    /**
     * @return the current stream position.
     */
    long getCurrentStreamPosition();

    /**
     * @return the current position of the track.
     */
    long getPosition();

    /**
     * @param position to seek to
     */
    void seekTo(long position);

    /**
     * Set the speed.
     */
    void setSpeed(float speed);

    /**
     * Get the speed.
     *
     * @return speed.
     */
    float getSpeed();

    /**
     * Play a track.
     *
     * @param mediaId to play, uniquely identifies a track.
     */
    void play(String mediaId);

    /**
     * Pause the current playing music.
     */
    void pause();

    /**
     * Events flow from the implementation to its owner. stop(false) is documented to skip
     * notifying this callback.
     */
    interface Callback {
        /**
         * On current track completed.
         */
        void onCompletion();

        /**
         * @param newState playback status
         */
        void onPlaybackStatusChanged(int newState);

        /**
         * @param error error message
         */
        void onError(String error);
    }

    /**
     * This is the only route for completion, state and error events. Without it, nothing is
     * notified.
     */
    void setCallback(Callback callback);
}
