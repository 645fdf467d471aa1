/*
 * Holds the Placement enum for banner positions; CONTENT is its only value.
 */
package com.mivorio.dev685734.app796752;

final class AdConfig {

    enum Placement {
        CONTENT
    }

    private AdConfig() {
    }
}
