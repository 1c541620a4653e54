// Plain stand-in for the leaderboard service's observer interface (the outside service cannot be had here).
package com.scoreloop.client.android.ui;

public interface r {
    boolean a();
}
