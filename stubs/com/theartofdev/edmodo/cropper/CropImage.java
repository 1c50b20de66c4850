// Stand-in for the image cropper library, which no registry serves: only what NotchLive calls.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Starts {@link CropImageActivity} and reads the result that it gives back. */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The crop's result, or null when no data came back (a cancelled pick). */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null
                : new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {

        private final Intent intent = new Intent();

        /** The stand-in draws no crop frame, so there are no guidelines to show. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setRequestedSize(int width, int height) {
            intent.putExtra("width", width).putExtra("height", height);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            intent.putExtra("fixAspectRatio", fixAspectRatio);
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            intent.putExtra("aspectX", aspectX).putExtra("aspectY", aspectY);
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
