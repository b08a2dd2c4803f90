/*
 * Animates a voice-message icon through three frames, facing left or right. start schedules a
 * Timer task every 500 ms that posts the next frame index to a Handler, which sets the image. The
 * Handler is created on the thread that calls start, so that thread needs a Looper, such as the
 * main thread. stop cancels the timer and posts frame 2, so the icon rests on its last frame.
 */
package com.telrobex.chat.voice;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.telrobex.chat.R;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceAnimator {

    private Timer timer = null;

    private TimerTask animationTask = null;
    private int frame = 0;
    private FrameHandler frameHandler = null;


    /**
     * Maps a frame index to the matching left or right image; it runs on the Handler's thread, not
     * the timer thread.
     */
    private static class FrameHandler extends Handler {

        private int[] leftFrames = new int[]{R.mipmap.sound_left_0, R.mipmap.sound_left_1,
                R.mipmap.sound_left_2};
        private int[] rightFrames = new int[]{R.mipmap.sound_right_0, R.mipmap.sound_right_1,
                R.mipmap.sound_right_2};

        private final ImageView icon;
        private final boolean leftSide;

        FrameHandler(ImageView icon, boolean leftSide) {
            this.icon = icon;
            this.leftSide = leftSide;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (icon.getTag() == null) {
                removeCallbacks(null);
            }
            switch (msg.what) {
                case 0:
                    icon.setImageResource(leftSide ? leftFrames[0] : rightFrames[0]);
                    break;
                case 1:
                    icon.setImageResource(leftSide ? leftFrames[1] : rightFrames[1]);
                    break;
                case 2:
                    icon.setImageResource(leftSide ? leftFrames[2] : rightFrames[2]);
                    break;
                default:
                    icon.setImageResource(leftSide ? R.mipmap.sound_left_2 : R.mipmap.sound_right_2);
                    removeCallbacks(null);
            }
        }
    }

    public void start(ImageView icon, boolean leftSide) {
        // Stopping first resets any icon still animating before the new one starts.
        stop();
        frameHandler = new FrameHandler(icon, leftSide);
        animationTask = new TimerTask() {
            @Override
            public void run() {
                // 通过消息切换动画帧
                frameHandler.obtainMessage(frame).sendToTarget();
                // The index cycles 0, 1, 2, 0, so one full cycle takes 1.5 seconds.
                frame = (frame + 1) % 3;
            }

        };
        timer = new Timer();
        timer.schedule(animationTask, 0, 500);

    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (animationTask != null) {
            animationTask.cancel();
            animationTask = null;
        }
        if (frameHandler != null) {
            frameHandler.obtainMessage(2).sendToTarget();
        }
    }

}
