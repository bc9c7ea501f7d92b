/* Stand-in for the host app's TTS ErrorCode. */
package com.torbedor.iReader.Plug.Tts;

public enum ErrorCode {
    ERROR_UNKNOWN, ERROR_NO_NETWORK, ERROR_INIT
}
