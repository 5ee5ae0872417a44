// Stand-in for the Facebook SDK: the share dialog starts an activity of its own carrying the content.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public static void show(Activity activity, ShareLinkContent content) {
        activity.startActivity(new Intent(ACTION_SHARE)
                .putExtra("link", String.valueOf(content.contentUrl))
                .putExtra("quote", content.quote));
    }

    public static void show(Activity activity, SharePhotoContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        // Each photo overwrites the same extras, so only the last caption and size are sent and no
        // image; the SDK shares all photos.
        for (SharePhoto photo : content.photos) {
            intent.putExtra("caption", photo.caption);
            if (photo.bitmap != null) {
                intent.putExtra("width", photo.bitmap.getWidth()).putExtra("height", photo.bitmap.getHeight());
            }
        }
        activity.startActivity(intent);
    }
}
