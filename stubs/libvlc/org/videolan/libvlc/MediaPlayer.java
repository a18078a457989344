// Stand-in for libVLC's MediaPlayer (the served libvlc package carries only native code for Android's ABIs): it draws nothing, moves time on the clock and fires the events.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.videolan.libvlc.util.VLCVideoLayout;

public class MediaPlayer {
    public static class Event {
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int TimeChanged = 0x10b;

        public final int type;
        private final long time;

        Event(int type, long time) {
            this.type = type;
            this.time = time;
        }

        public long getTimeChanged() {
            return time;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    // Player states as libVLC numbers them.
    private static final int NOTHING = 0, PLAYING = 3, PAUSED = 4, STOPPED = 5, ENDED = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long time = getTime();
            if (state == PLAYING) {
                fire(Event.TimeChanged, time);
                handler.postDelayed(this, 250);
            }
        }
    };
    private EventListener listener;
    private boolean hasMedia, released;
    private int state = NOTHING;
    private long length, time, startedAt;

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void setMedia(Media media) {
        handler.removeCallbacks(tick);
        hasMedia = true;
        length = media.length;
        time = 0;
        state = NOTHING;
    }

    /**
     * In this stub, attaching draws nothing and the layout is ignored, whereas libVLC's player
     * renders its video into the given VLCVideoLayout.
     */
    public void attachViews(VLCVideoLayout layout, Object displayManager, boolean subtitles, boolean textureView) {
    }

    public void detachViews() {
    }

    public void play() {
        if (!hasMedia || released || state == PLAYING) return;
        if (state == STOPPED || state == ENDED) time = 0;
        startedAt = SystemClock.uptimeMillis();
        state = PLAYING;
        fire(Event.Playing, time);
        handler.postDelayed(tick, 250);
    }

    public void pause() {
        if (getPlayerState() != PLAYING) return;
        time = getTime();
        state = PAUSED;
        handler.removeCallbacks(tick);
        fire(Event.Paused, time);
    }

    public void stop() {
        if (!hasMedia) return;
        handler.removeCallbacks(tick);
        time = 0;
        state = STOPPED;
        fire(Event.Stopped, 0);
    }

    /**
     * Here the time comes from the uptime clock since play, not from decoding. The end is noticed
     * only when the time is read (the 250 ms tick also reads it), and that is when EndReached
     * fires.
     */
    public long getTime() {
        if (state != PLAYING) return time;
        long now = time + SystemClock.uptimeMillis() - startedAt;
        if (now < length) return now;
        // Reached the end: stop there.
        handler.removeCallbacks(tick);
        time = length;
        state = ENDED;
        fire(Event.EndReached, length);
        return length;
    }

    public long setTime(long time) {
        if (!hasMedia) return -1;
        this.time = Math.max(0, Math.min(length, time));
        startedAt = SystemClock.uptimeMillis();
        fire(Event.TimeChanged, this.time);
        return this.time;
    }

    public long getLength() {
        return length;
    }

    public float getPosition() {
        return length > 0 ? (float) getTime() / length : 0f;
    }

    public void setPosition(float position) {
        setTime((long) (position * length));
    }

    public boolean isPlaying() {
        return getPlayerState() == PLAYING;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        handler.removeCallbacks(tick);
        released = true;
    }

    public int getPlayerState() {
        getTime();
        return state;
    }

    private void fire(int type, long time) {
        if (listener != null) listener.onEvent(new Event(type, time));
    }
}
