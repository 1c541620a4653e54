// Plain stand-in for the leaderboard service's manager (the outside service cannot be had here):
// it holds one instance and its observer, and talks to nothing.
package com.scoreloop.client.android.ui;

import android.content.Context;

public final class c {
    private static c instance;
    private r observer;

    private c() {
    }

    public static void a(Context context, String secret) {
        instance = new c();
    }

    public static c a() {
        return instance;
    }

    public void a(r observer) {
        this.observer = observer;
    }

    public static void b() {
        instance = null;
    }
}
