package com.mivorio.dev685734.app796752;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a {
    /**
     * Sets DecodeFormat.PREFER_ARGB_8888, four bytes per pixel with full alpha, over a smaller
     * format.
     */
    @Override
    public final void a(f_2 builder) {
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
