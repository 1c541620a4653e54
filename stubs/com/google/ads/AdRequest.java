// Plain stand-in for the ad service's ad request (the outside ad SDK cannot be had here).
package com.google.ads;

public class AdRequest {
    public AdRequest() {
    }
}
