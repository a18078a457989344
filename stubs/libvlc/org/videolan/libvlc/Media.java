// Stand-in for libVLC's Media (the served libvlc package carries only native code for Android's ABIs): it learns the media's length only.
package org.videolan.libvlc;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

public class Media {
    final long length;

    public Media(LibVLC libVLC, String path) {
        length = length(path, null, new File(path).length());
    }

    public Media(LibVLC libVLC, FileDescriptor fd) {
        long size = 0;
        try {
            size = new FileInputStream(fd).getChannel().size();
        } catch (Exception e) {
            // no size to fall back on
        }
        length = length(null, fd, size);
    }

    // The retriever's duration in ms; when it gives none, the size read at 128 kbit/s (16 bytes a ms).
    private static long length(String path, FileDescriptor fd, long size) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path != null) retriever.setDataSource(path);
            else retriever.setDataSource(fd);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) return Long.parseLong(duration);
        } catch (RuntimeException e) {
            // unreadable: fall back on the size
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing held
            }
        }
        return size / 16;
    }

    public void release() {
    }
}
