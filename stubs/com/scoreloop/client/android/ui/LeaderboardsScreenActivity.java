// Plain stand-in for the leaderboard service's leaderboard screen (the outside service cannot be had here):
// it only says so.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class LeaderboardsScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Shows only a fixed message, with no leaderboard content.
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("The online leaderboard service is not part of this build.");
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);
        setContentView(text);
    }
}
