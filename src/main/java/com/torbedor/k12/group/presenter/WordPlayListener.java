/*
 * TTS listener tied to one word's speaker icon. While progress stays in [0, 1) it keeps the icon's
 * AnimationDrawable running. When progress leaves that range, or an error is reported, it stops
 * the animation, rewinds it to frame 0, and clears the presenter's playingWord so the word can be
 * played again. VocabularyPresenter also calls onError directly to cancel the previous word's
 * animation.
 */
package com.torbedor.k12.group.presenter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.torbedor.iReader.Plug.Tts.ErrorCode;
import com.torbedor.iReader.Plug.Tts.TTSContent;
import com.torbedor.iReader.Plug.Tts.TTSStatus;
import com.torbedor.iReader.plugin.K12Rely;

final class WordPlayListener implements K12Rely.IEnglishTtsListener {
    private VocabularyPresenter presenter;
    private ImageView icon;

    WordPlayListener(VocabularyPresenter presenter, ImageView icon) {
        this.presenter = presenter;
        this.icon = icon;
    }

    @Override
    public void onSpeakProgress(TTSContent content, float progress) {
        Drawable ad = icon.getDrawable();
        // Progress of 1.0 or more, a negative value, or NaN counts as finished; for example, 0.5
        // keeps animating and 1.0 ends it.
        if (!(progress >= 0 && progress < 1.0f)) {
            presenter.playingWord = null;
            //结束动画
            if (ad != null && ad instanceof AnimationDrawable) {
                // Only a running animation is stopped and rewound to its first frame.
                if (((AnimationDrawable) ad).isRunning()) {
                    ((AnimationDrawable) ad).stop();
                    ((AnimationDrawable) ad).selectDrawable(0);
                }
            }
        } else {
            //开始动画
            if (ad != null && ad instanceof AnimationDrawable) {
                // Started only when idle, so repeated progress callbacks do not restart the
                // animation.
                if (!((AnimationDrawable) ad).isRunning()) {
                    ((AnimationDrawable) ad).start();
                }
            }
        }
    }

    @Override
    public void onStatusChange(TTSStatus status) {

    }

    @Override
    public void onError(ErrorCode error) {
        // Cleared first, so a new play is allowed even when the icon holds no animation.
        presenter.playingWord = null;
        Drawable ad = icon.getDrawable();
        if (ad != null && ad instanceof AnimationDrawable) {
            if (((AnimationDrawable) ad).isRunning()) {
                ((AnimationDrawable) ad).stop();
                ((AnimationDrawable) ad).selectDrawable(0);
            }
        }
    }
}
