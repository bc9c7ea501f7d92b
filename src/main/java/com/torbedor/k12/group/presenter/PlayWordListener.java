/*
 * Keeps a word's play-icon animation in step with text-to-speech playback. Progress inside [0, 1)
 * starts the icon's AnimationDrawable. Progress outside that range, or an error, clears the
 * presenter's playingWord and rewinds a running animation to its first frame. Icons without an
 * AnimationDrawable only get playingWord cleared.
 */
package com.torbedor.k12.group.presenter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.torbedor.iReader.Plug.Tts.ErrorCode;
import com.torbedor.iReader.Plug.Tts.TTSContent;
import com.torbedor.iReader.Plug.Tts.TTSStatus;
import com.torbedor.iReader.plugin.K12Rely;

final class PlayWordListener implements K12Rely.IEnglishTtsListener {
    private VocabularyPresenter presenter;
    private ImageView view;

    PlayWordListener(VocabularyPresenter vocabularyPresenter, ImageView playWordView) {
        this.presenter = vocabularyPresenter;
        this.view = playWordView;
    }

    public final void onSpeakProgress(TTSContent content, float progress) {
        Drawable drawable = this.view.getDrawable();
        // Progress of 1.0 or any negative value marks the end of playback: 0.5 keeps the icon
        // animating, while 1.0 or -1 stops it.
        if (progress < 0.0f || progress >= 1.0f) {
            this.presenter.playingWord = null;
            if (drawable != null && (drawable instanceof AnimationDrawable)) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    // Selecting frame 0 after stopping shows the idle image, not whichever frame
                    // happened to be on screen.
                    animationDrawable.selectDrawable(0);
                    return;
                }
                return;
            }
            return;
        }
        if (drawable != null && (drawable instanceof AnimationDrawable)) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            // The running check means later in-range progress values leave an already running
            // animation untouched.
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    public final void onStatusChange(TTSStatus status) {
    }

    @Override
    public final void onError(ErrorCode errorCode) {
        // An error ends playback the same way as an out-of-range progress value.
        this.presenter.playingWord = null;
        Drawable drawable = this.view.getDrawable();
        if (drawable != null && (drawable instanceof AnimationDrawable)) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        }
    }
}
