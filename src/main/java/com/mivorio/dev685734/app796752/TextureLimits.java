/*
 * ImageLoader reads both fields to cap the size Glide decodes to. A value of 0 leaves that side
 * uncapped.
 */
package com.mivorio.dev685734.app796752;

/**
 * The largest bitmap the hardware canvas draws, recorded by MaxTextureSizeLinearLayout; 0 until
 * recorded.
 */
final class TextureLimits {

    static int maxBitmapWidth;
    static int maxBitmapHeight;

    private TextureLimits() {
    }
}
