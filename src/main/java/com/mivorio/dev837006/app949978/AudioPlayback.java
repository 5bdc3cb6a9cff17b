/*
 * Holds only the playback State enum; the class cannot be instantiated.
 */
package com.mivorio.dev837006.app949978;

public final class AudioPlayback {

    public enum State { Playing, Preparing, Paused, Stopped }

    private AudioPlayback() {
    }
}
