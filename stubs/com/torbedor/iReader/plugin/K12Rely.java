/* Stand-in for the host app's K12Rely: host version, thread pool, QR codes (zxing), and plain
 * stand-ins for share, TTS, permissions and the avatar view that record what they were asked. */
package com.torbedor.iReader.plugin;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torbedor.iReader.Plug.Tts.ErrorCode;
import com.torbedor.iReader.Plug.Tts.TTSContent;
import com.torbedor.iReader.Plug.Tts.TTSStatus;
import com.torbedor.iReader.widget.AvaterRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class K12Rely {

    /** Listener of one spoken word: progress runs from 0 to 1, then the status changes. */
    public interface IEnglishTtsListener {
        void onSpeakProgress(TTSContent content, float progress);

        void onStatusChange(TTSStatus status);

        void onError(ErrorCode error);
    }

    /** Every doShare(activity, bundle) bundle. */
    public static final List<Bundle> shareBundles = Collections.synchronizedList(new ArrayList<Bundle>());
    /** Every word given to playWord. */
    public static final List<String> playedWords = Collections.synchronizedList(new ArrayList<String>());
    /** Every permission asked through checkPermissionIfNotRequest. */
    public static final List<String> permissionRequests = Collections.synchronizedList(new ArrayList<String>());
    /** Avatar views currently added (addAvaterView) and not removed. */
    public static final List<AvaterRelativeLayout> avatarViews = Collections.synchronizedList(new ArrayList<AvaterRelativeLayout>());
    public static volatile int ttsInitCount;
    public static volatile int ttsStopCount;

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Host version code from -Dk12.hostVersion (default 14080453), read on each call. */
    public static int getVersionCode() {
        return Integer.getInteger("k12.hostVersion", 14080453);
    }

    public static void submitThreadPoolRun(Runnable r) {
        POOL.execute(r);
    }

    public static void doShare(Activity activity, Bundle bundle) {
        shareBundles.add(bundle);
    }

    /** The permission counts as granted: onGranted runs at once. */
    public static void checkPermissionIfNotRequest(String a, String permission, String rationale, Runnable onGranted) {
        permissionRequests.add(permission);
        if (onGranted != null) {
            onGranted.run();
        }
    }

    public static boolean isLandscape() {
        return PluginRely.getAppContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getNickName() {
        return System.getProperty("k12.nickName", PluginRely.getUserName());
    }

    // ---------------------------------------------------------------- avatar

    public static AvaterRelativeLayout getAvaterView(Activity activity) {
        AvaterRelativeLayout v = new AvaterRelativeLayout(activity);
        int size = (int) (32 * activity.getResources().getDisplayMetrics().density + 0.5f);
        v.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        return v;
    }

    public static void addAvaterView(AvaterRelativeLayout view) {
        if (view != null && !avatarViews.contains(view)) {
            avatarViews.add(view);
        }
    }

    public static void refreshAvatar(AvaterRelativeLayout view) {
        if (view != null) {
            view.refresh();
        }
    }

    public static void removeAvaterView(AvaterRelativeLayout view) {
        avatarViews.remove(view);
    }

    // ---------------------------------------------------------------- QR

    public static Bitmap generateQRImage(String text, int w, int h) {
        if (text == null || text.isEmpty() || w <= 0 || h <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, w, 0, 0, w, h);
            return bmp;
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- TTS

    private static volatile int ttsGeneration;

    public static void initTTSPlayer() {
        ttsInitCount++;
    }

    /** Reports progress 0, 0.5 and 1 (100 ms apart) and then STATUS_STOPPED, on the main thread. */
    public static void playWord(final String word, final IEnglishTtsListener listener) {
        playedWords.add(word);
        final int gen = ++ttsGeneration;
        if (listener == null) {
            return;
        }
        final TTSContent content = new TTSContent(word);
        final float[] steps = {0f, 0.5f, 1f};
        for (int i = 0; i < steps.length; i++) {
            final float p = steps[i];
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (gen == ttsGeneration) {
                        listener.onSpeakProgress(content, p);
                    }
                }
            }, 100L * i);
        }
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gen == ttsGeneration) {
                    listener.onStatusChange(TTSStatus.STATUS_STOPPED);
                }
            }
        }, 100L * steps.length);
    }

    public static void stopTTsWord() {
        ttsStopCount++;
        ttsGeneration++;
    }
}
