package com.mivorio.dev685734.app796752;

final class AppResources {

    static final class Styleable {
        /** adjustDimensions, heightRatio, referenceView, widthRatio */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }

    private AppResources() {
    }
}
