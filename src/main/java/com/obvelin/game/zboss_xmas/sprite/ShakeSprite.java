/*
 * Holds several screen effects that callers step separately. draw paints a row of iconCount icons
 * in the top-right corner and, while active, a full-screen flash overlay that update advances.
 * getShakeOffset and getSwingAngle advance their own effects on every call, so they must be called
 * once per frame or the effect plays faster. startShake, startSwing and startFrames each restart
 * one effect.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class ShakeSprite extends Layer {
    private float angle;
    private final int frameLimit = 4;
    private Bitmap iconBitmap;
    private int swingDelay;
    private Bitmap flashBitmap;
    private int shakeDelay;
    private int shakeTotal;
    private int shakeStep;
    private boolean swinging;
    private int swingTick;
    private int swingDirection;
    private int swingCount;
    private int shakeTick;
    private int screenHeight;
    private int screenWidth;
    private int iconCount;
    private boolean active = false;
    private int posX = 0;
    private int posY = 0;
    private int posZ = 0;
    private int frameStep = -1;
    private int frameCount = 0;

    public ShakeSprite(Bitmap flashBitmap, Bitmap iconBitmap, int screenWidth, int screenHeight) {
        this.flashBitmap = flashBitmap;
        this.iconBitmap = iconBitmap;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public final void startShake() {
        this.active = true;
        this.shakeTick = 0;
        this.shakeDelay = 2;
        this.shakeTotal = 5;
        this.shakeStep = 0;
    }

    public final void setIconCount(int iconCount) {
        this.iconCount = iconCount;
    }

    @Override
    public final void draw(Canvas canvas) {
        for (int i = 0; i < this.iconCount; i++) {
            // Icon i spans screenWidth - 37(i + 1) to screenWidth - 37i - 2. At width 800, icon 0
            // is at 763 to 798 and icon 1 at 726 to 761: 35 px wide with a 2 px gap.
            canvas.drawBitmap(this.iconBitmap, new Rect(0, 0, 35, 30), new Rect(this.screenWidth - ((i + 1) * 37), 45, (this.screenWidth - (i * 37)) - 2, 75), null);
        }
        // The overlay is drawn only while frameCount is 1 or 2. frameCount - 1 picks a 180x120
        // column, which is stretched over the whole screen.
        if (this.frameStep >= 0 && this.frameCount > 0) {
            Rect rect = new Rect((this.frameCount - 1) * 180, 0, ((this.frameCount - 1) * 180) + 180, 120);
            canvas.drawBitmap(this.flashBitmap, rect, new Rect(0, 0, this.screenWidth, this.screenHeight), null);
        }
    }

    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final void update() {
        // After startFrames, frameStep counts 1 to 4. The 5th update raises frameCount to 1, the
        // 10th to 2 and the 15th to 3, which ends the effect. Each overlay frame is therefore
        // shown for 5 updates.
        if (this.frameStep >= 0) {
            if (this.frameStep >= 4) {
                this.frameCount++;
                this.frameStep = 0;
                if (this.frameCount > 2) {
                    this.frameStep = -1;
                    this.frameCount = 0;
                    return;
                }
                return;
            }
            this.frameStep++;
        }
    }

    /**
     * shakeStep rises on every second call. Those calls return (5 - step) * 3 / screenWidth for
     * steps 1 to 5, which is 12, 9, 6, 3 and 0 divided by the width. All other calls return 0, and
     * step 6 clears active.
     */
    public final float getShakeOffset() {
        float f = 0.0f;
        this.shakeTick++;
        if (this.shakeTick >= this.shakeDelay) {
            this.shakeTick = 0;
            this.shakeStep++;
            if (this.shakeStep > this.shakeTotal) {
                this.active = false;
            } else {
                // The product is computed as an int before the division. At width 800, step 1
                // gives 12 / 800 = 0.015.
                f = (this.shakeTotal - this.shakeStep) * 3 / (float) this.screenWidth;
            }
        }
        return f;
    }

    public final void startSwing() {
        this.swinging = true;
        this.swingTick = 0;
        this.swingDirection = 1;
        this.angle = 2.5f;
        this.swingDelay = 2;
        this.swingCount = 0;
    }

    /**
     * swingTick is never reset, so after the first call every call moves the angle one step along
     * a decaying sequence: 2.5, -2.4, 2.3, -2.2, 2.0, -1.8, 1.5, -1.2, 1.0, -0.5 and then 0, where
     * swinging ends.
     */
    public final float getSwingAngle() {
        float f = 0.0f;
        if (this.swinging) {
            this.swingTick++;
            if (this.swingTick >= this.swingDelay) {
                if (this.swingDirection == 1) {
                    // Exact float comparisons match here because angle only ever holds the
                    // literals assigned in this method.
                    if (this.angle == 2.5f) {
                        this.angle = -2.4f;
                    } else if (this.angle == -2.4f) {
                        this.angle = 2.3f;
                    } else if (this.angle == 2.3f) {
                        this.angle = -2.2f;
                    } else if (this.angle == -2.2f) {
                        this.angle = 2.0f;
                    } else if (this.angle == 2.0f) {
                        this.angle = -1.8f;
                    } else if (this.angle == -1.8f) {
                        this.angle = 1.5f;
                    } else if (this.angle == 1.5f) {
                        this.angle = -1.2f;
                    } else if (this.angle == -1.2f) {
                        this.angle = 1.0f;
                    } else if (this.angle == 1.0f) {
                        this.angle = -0.5f;
                    } else if (this.angle == -0.5f) {
                        this.angle = 0.0f;
                        this.swinging = false;
                    } else if (this.angle == 0.0f) {
                        this.swinging = false;
                    }
                } else {
                    this.swingCount--;
                    if (this.swingCount > 0) {
                        if (this.angle == 0.8f) {
                            this.angle = -0.8f;
                        } else if (this.angle == -0.8f) {
                            this.angle = 0.8f;
                        }
                    } else {
                        this.angle = 0.0f;
                        this.swinging = false;
                    }
                }
            }
            f = this.angle;
        } else {
            // When no swing is running, the angle is forced to 0 and 0 is returned.
            this.angle = 0.0f;
            f = this.angle;
        }
        return f;
    }

    public final boolean isSwinging() {
        return this.swinging;
    }

    /**
     * This restarts the flash overlay. Nothing is drawn until frameCount reaches 1 on the 5th
     * update.
     */
    public final void startFrames() {
        this.frameStep = 0;
        this.frameCount = 0;
    }
}
