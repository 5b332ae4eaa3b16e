// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: an image; the local file is
// localPath, the uploaded copy remoteUri (the media URL).
package io.rong.message;

import android.net.Uri;

public class ImageMessage extends MediaMessageContent {
    public ImageMessage(byte[] data) {
        super(parse(data));
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }
}
