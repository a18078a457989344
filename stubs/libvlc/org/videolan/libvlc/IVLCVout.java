// Stand-in for libVLC's IVLCVout (the served libvlc package carries only native code for Android's ABIs): the listener type alone.
package org.videolan.libvlc;

public interface IVLCVout {
    interface OnNewVideoLayoutListener {
        void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);
    }
}
