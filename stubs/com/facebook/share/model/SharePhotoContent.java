// Stand-in for the Facebook SDK: the photos of one share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {
    /**
     * This is a public field here; the SDK offers getPhotos() instead.
     */
    public final List<SharePhoto> photos;

    SharePhotoContent(Builder builder) {
        photos = builder.photos;
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
