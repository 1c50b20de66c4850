// Stand-in for the image cropper library, which no registry serves: only what NotchLive calls.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines { ON }
}
