/* Stand-in for the host app's TTSStatus: states of the TTS player. */
package com.torbedor.iReader.Plug.Tts;

public enum TTSStatus {
    STATUS_IDLE, STATUS_PLAYING, STATUS_STOPPED
}
