/*
 * Groups the four playback states in one enum.
 */
package com.mivorio.dev685734.app796752;

final class AudioPlayback {

    enum PlaybackState {
        Stopped, Playing, Preparing, Paused
    }

    private AudioPlayback() {
    }
}
