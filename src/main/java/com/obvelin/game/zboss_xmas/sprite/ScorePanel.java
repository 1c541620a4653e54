/*
 * Draws a results screen. The 10x10 corner of panelBitmap is stretched over the whole screen. A
 * 300x160 frame is centred horizontally with its bottom edge 120 px above the screen bottom, and
 * the stored distance (with an "M" suffix) and score are written on it in 20 px anti-aliased green
 * text. setValues only stores the two numbers, and update does nothing.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public final class ScorePanel extends Layer {
    private int distance;
    private Bitmap frameBitmap;
    private int screenHeight;
    private Bitmap panelBitmap;
    private int score;
    private Paint textPaint = new Paint();
    private int screenWidth;

    public ScorePanel(Bitmap panelBitmap, Bitmap frameBitmap, int screenWidth, int screenHeight, Context context) {
        this.panelBitmap = panelBitmap;
        this.frameBitmap = frameBitmap;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.textPaint.setColor(Color.GREEN);
        this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize(20.0f);
        // The typeface is loaded from the app's assets once, in the constructor, and reused for
        // every draw.
        this.textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Decade.ttf"));
    }

    public final void setValues(int score, int distance) {
        this.score = score;
        this.distance = distance;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Only the 10x10 top-left corner of panelBitmap is sampled and scaled to the full screen.
        canvas.drawBitmap(this.panelBitmap, new Rect(0, 0, 10, 10), new Rect(0, 0, this.screenWidth, this.screenHeight), null);
        Rect rect = new Rect(0, 0, 300, 160);
        // On an 800x480 screen the frame spans (250, 200) to (550, 360), since 480 - 120 - 160 =
        // 200.
        canvas.drawBitmap(this.frameBitmap, rect, new Rect(this.screenWidth / 2 - 150, (this.screenHeight - 120) - 160, (this.screenWidth / 2) + 150, this.screenHeight - 120), null);
        // drawText places the baseline at y. On an 800x480 screen the distance is drawn at (410,
        // 292) and the score at (415, 342).
        canvas.drawText(this.distance + "M", ((this.screenWidth / 2) - 150) + 160, ((this.screenHeight - 120) - 160) + 92, this.textPaint);
        canvas.drawText("" + this.score, ((this.screenWidth / 2) - 150) + 165, ((this.screenHeight - 120) - 160) + 142, this.textPaint);
    }

    @Override
    public final void update() {
    }
}
