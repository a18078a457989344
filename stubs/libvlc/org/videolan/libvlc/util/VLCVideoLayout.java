// Stand-in for libVLC's VLCVideoLayout (the served libvlc package carries only native code for Android's ABIs): an empty frame, nothing is drawn.
package org.videolan.libvlc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VLCVideoLayout extends FrameLayout {
    public VLCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
