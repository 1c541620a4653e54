/*
 * Gives a boss a spawn phase before its normal enemy behaviour. While state is 0, update counts
 * ticks and moves spawnFrame forward once every spawnFrameCount ticks, and draw shows the matching
 * column of the spawn strip. When the fourth frame has run out, setState(1) is called, and from
 * then on both update and draw defer to EnemySprite.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.zboss_xmas.SLDemoApplication;

/**
 * A boss starts in state 0 and plays a 4-frame 80x80 spawn strip at its spawn point. It then
 * switches to state 1 and behaves as an EnemySprite. The preset voicePlayed stops the walking
 * voice from playing.
 */
public final class BossSprite extends EnemySprite {
    private Bitmap spawnBitmap;
    private int spawnFrame;
    private int spawnFrameCount;
    private int spawnTick;
    private int spawnX;
    private int spawnY;

    public BossSprite(Bitmap walkBitmap, Bitmap deathBitmap, Bitmap spawnBitmap, int x, int y, int kind, int targetY, GameUIModel gameUIModel) {
        super(walkBitmap, deathBitmap, x, y, kind, targetY, gameUIModel);
        this.state = 0;
        this.spawnX = x;
        this.spawnY = y;
        this.spawnBitmap = spawnBitmap;
        // spawnFrame starts at 1 because draw reads column spawnFrame - 1, so frame 1 is the
        // column at x 0.
        this.spawnFrame = 1;
        this.spawnFrameCount = 4;
        this.spawnTick = 0;
        this.voicePlayed = true;
        // SoundManager maps effect 31 to the earth_create clip. It plays once, when the boss is
        // constructed.
        SLDemoApplication.soundManager.playEffect(31);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.state == 0) {
            int i = this.spawnFrame - 1;
            if (i >= 0) {
                Rect rect = new Rect(i * 80, 0, (i * 80) + 80, 80);
                // The target is 80 px wide, from spawnX to spawnX + 80, and 80 px high, from
                // spawnY - 14 to spawnY + 66. Its bottom edge therefore lines up with the bottom
                // of the 66 px tall enemy box whose top is spawnY.
                canvas.drawBitmap(this.spawnBitmap, rect, new Rect(this.spawnX, this.spawnY - 14, (this.spawnX + 50) + 30, this.spawnY + 66), null);
                return;
            }
            return;
        }
        super.draw(canvas);
    }

    @Override
    public final void update() {
        if (this.state == 0) {
            this.spawnTick++;
            // With spawnFrameCount 4, each frame lasts 4 updates. On the 16th update spawnFrame
            // becomes 5 and the boss switches to walking.
            if (this.spawnTick >= this.spawnFrameCount) {
                this.spawnFrame++;
                this.spawnTick = 0;
                if (this.spawnFrame > 4) {
                    // setState(1) resets animFrame to 1, so the walking animation starts at its
                    // first frame.
                    setState(1);
                    return;
                }
                return;
            }
            return;
        }
        super.update();
    }
}
