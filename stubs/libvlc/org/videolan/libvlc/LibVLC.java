// Stand-in for libVLC's LibVLC (the served libvlc package carries only native code for Android's ABIs): it holds nothing.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    public LibVLC(Context context, List<String> options) {
    }

    public void release() {
    }
}
