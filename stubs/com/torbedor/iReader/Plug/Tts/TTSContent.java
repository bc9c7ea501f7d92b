/* Stand-in for the host app's TTSContent: the text a TTS player speaks. */
package com.torbedor.iReader.Plug.Tts;

public class TTSContent {
    public String text;

    public TTSContent(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "TTSContent(" + text + ")";
    }
}
