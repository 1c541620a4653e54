/*
 * Plays a one-shot explosion after a delay. In phase 0, update counts stayTicks updates and
 * nothing is drawn. In phase 1, draw shows 135x170 frames 0 to 4, each lasting frameLength (4)
 * updates. Phase 2 draws nothing and stops all counting.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class ExplosionSprite extends TimedSprite {
    private Bitmap explosionBitmap;
    private int frameIndex = 0;
    private int frameLength;
    private int frameTick;
    /**
     * phase is public: 0 is waiting, 1 is playing and 2 is finished.
     */
    public int phase;
    private int stayTicks;

    public ExplosionSprite(Bitmap explosionBitmap, int x, int y, int stayTicks) {
        this.explosionBitmap = explosionBitmap;
        this.x = x;
        this.y = y;
        this.frameLength = 4;
        this.frameTick = 0;
        this.frameIndex = 0;
        this.phase = 0;
        this.stayTicks = stayTicks;
        setWidth(135);
        setHeight(170);
        setHitBox(2, 2, 2, 2);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.phase == 1) {
            int offset = this.frameIndex * 135;
            Rect rect = new Rect(offset, 0, offset + 135, 170);
            // The destination is always 135x170 at x, y and is not scaled, so it matches the
            // source frame exactly.
            Rect rect2 = new Rect(this.x, this.y, this.x + 135, this.y + 170);
            canvas.drawBitmap(this.explosionBitmap, rect, rect2, null);
        }
    }

    @Override
    public final boolean isActive() {
        // Returns false in every phase, whatever the value of phase.
        return false;
    }

    @Override
    public final void update() {
        if (this.phase == 0) {
            this.frameTick++;
            // Because frameTick is incremented before the test, a stayTicks of 0 or less still
            // waits one update before phase 1 starts.
            if (this.frameTick >= this.stayTicks) {
                this.phase = 1;
                this.frameTick = 0;
            }
        } else if (this.phase == 1) {
            this.frameTick++;
            if (this.frameTick >= this.frameLength) {
                this.frameTick = 0;
                this.frameIndex++;
                // frameIndex reaches 5 after 20 updates of phase 1. The last frame drawn is index
                // 4, at source x 540 to 675.
                if (this.frameIndex > 4) {
                    this.phase = 2;
                }
            }
        }
    }
}
