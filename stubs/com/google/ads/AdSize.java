// Plain stand-in for the ad service's banner size (the outside ad SDK cannot be had here).
package com.google.ads;

public final class AdSize {
    /** The 320 x 50 dp banner. */
    public static final AdSize a = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
