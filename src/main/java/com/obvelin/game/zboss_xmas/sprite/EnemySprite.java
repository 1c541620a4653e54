/*
 * Drives an enemy through numbered states: 1 walks, 2 moves by groundSpeed and 25 px down per
 * update, 3 plays a death strip, and 4 is finished and draws nothing. update applies the movement
 * for the current state and moves animFrame forward once every frameCount updates. draw turns
 * animFrame - 1 into a source column. setState performs the entry work for a state. The class
 * reads the static GameUIModel fields groundSpeed, stage and random, and on death writes to the
 * shared game object's hazards list and kills count.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.zboss_xmas.SLDemoApplication;

public class EnemySprite extends Layer {
    /**
     * Once this is true, the walking voice in update is skipped. BossSprite sets it to true at
     * construction.
     */
    protected boolean voicePlayed;
    private Bitmap attackBitmap;
    private Bitmap deathBitmap;
    private GameUIModel game;
    private int frameCount;
    private int frameIndex = 0;
    private int frameTick = 0;
    /**
     * hitFlag is 0 until markHit sets it to 1, and getPhase returns it. Nothing in this class sets
     * it back to 0.
     */
    private int hitFlag;
    private int kind;
    private int lane;
    /**
     * animFrame is 1-based for drawing. A value of 0 makes draw paint nothing, because it requires
     * animFrame - 1 >= 0.
     */
    private int animFrame;
    protected int state;
    private int targetY;
    private Bitmap walkBitmap;

    public EnemySprite(Bitmap walkBitmap, Bitmap deathBitmap, int left, int top, int kind, int targetY, GameUIModel gameUIModel) {
        setLeft(left);
        setTop(top);
        this.width = 50;
        this.height = 66;
        this.frameCount = 5;
        this.state = 1;
        this.animFrame = 1;
        this.walkBitmap = walkBitmap;
        this.attackBitmap = null;
        this.deathBitmap = deathBitmap;
        this.lane = GameUIModel.groundSpeed - 1;
        this.hitFlag = 0;
        this.kind = kind;
        this.targetY = targetY;
        setWidth(50);
        setHeight(66);
        setHitBox(5, 5, 5, 0);
        this.voicePlayed = false;
        this.game = gameUIModel;
    }

    public final int getPhase() {
        return this.hitFlag;
    }

    /**
     * State 1 restarts the walk at frame 1. States 2 and 3 zero frameTick and animFrame, so their
     * first frame appears only after one full frameCount cycle, 5 updates. Any other value is just
     * stored.
     */
    public final void setState(int state) {
        this.state = state;
        if (this.state == 1) {
            this.animFrame = 1;
        } else if (this.state == 2) {
            this.frameTick = 0;
            this.animFrame = 0;
        } else if (this.state == 3) {
            // nextInt(5) picks one of the five death sounds 11, 23, 24, 25 or 26 with equal
            // chance.
            switch (GameUIModel.random.nextInt(5)) {
                case 0:
                    SLDemoApplication.soundManager.playEffect(11);
                    break;
                case 1:
                    SLDemoApplication.soundManager.playEffect(23);
                    break;
                case 2:
                    SLDemoApplication.soundManager.playEffect(24);
                    break;
                case 3:
                    SLDemoApplication.soundManager.playEffect(25);
                    break;
                case 4:
                    SLDemoApplication.soundManager.playEffect(26);
                    break;
            }
            // There is a one-in-three chance of dropping a Flyer, built from
            // SLDemoApplication.energy at the enemy's current top-left corner.
            if (GameUIModel.random.nextInt(3) == 0) {
                this.game.hazards.add(new Flyer(SLDemoApplication.energy, getLeft(), getTop(), this.game));
            }
            this.game.kills++;
            this.frameTick = 0;
            this.animFrame = 0;
            // The box grows to 170x95 to match the death strip frames. The top-left corner does
            // not move, so the sprite extends to the right and downward.
            setWidth(170);
            setHeight(95);
            setHitBox(5, 5, 5, 0);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect;
        Rect rect2;
        // i is the zero-based column in the sprite strip. When animFrame is 0, i is -1 and nothing
        // is drawn.
        int i = this.animFrame - 1;
        if (i >= 0) {
            if (this.state == 1) {
                // Walking frames are 50 px apart, so frame 3 reads source x 100 to 150. animFrame
                // runs from 1 to 6, so the strip must be at least 300 px wide.
                int offset = i * 50;
                rect = new Rect(offset, 0, offset + 50, 66);
                rect2 = new Rect(getLeft(), getTop(), getRight(), getBottom());
                canvas.drawBitmap(this.walkBitmap, rect, rect2, null);
            } else if (this.state == 2) {
                rect = new Rect(0, 0, 50, 66);
                rect2 = new Rect(getLeft(), getTop(), getRight(), getBottom());
                canvas.drawBitmap(this.attackBitmap, rect, rect2, null);
            } else if (this.state == 3) {
                // Death frames are 170 px apart. Frame 6 reads source x 850 to 1020.
                int offset = i * 170;
                rect = new Rect(offset, 0, offset + 170, 95);
                rect2 = new Rect(getLeft(), getTop(), getRight(), getBottom());
                canvas.drawBitmap(this.deathBitmap, rect, rect2, null);
            }
        }
    }

    public final void markHit() {
        this.hitFlag = 1;
    }

    @Override
    public void update() {
        if (this.state == 1) {
            // When a walking enemy first has x below 420, one of voice sounds 27-30 plays.
            // voicePlayed keeps it from repeating.
            if (!this.voicePlayed && this.x < 420) {
                this.voicePlayed = true;
                switch (GameUIModel.random.nextInt(4)) {
                    case 0:
                        SLDemoApplication.soundManager.playEffect(27);
                        break;
                    case 1:
                        SLDemoApplication.soundManager.playEffect(28);
                        break;
                    case 2:
                        SLDemoApplication.soundManager.playEffect(29);
                        break;
                    case 3:
                        SLDemoApplication.soundManager.playEffect(30);
                        break;
                }
            }
            // The step is groundSpeed - 1 or - 2 before stage 4 and - 2 or - 3 from stage 4. Kind
            // 1 always gets the value one lower.
            if (GameUIModel.stage < 4) {
                if (kind != 1) {
                    moveHorizontal(GameUIModel.groundSpeed - 1);
                } else {
                    moveHorizontal(GameUIModel.groundSpeed - 2);
                }
            } else if (kind == 1) {
                moveHorizontal(GameUIModel.groundSpeed - 3);
            } else {
                moveHorizontal(GameUIModel.groundSpeed - 2);
            }
            // The top edge moves 1 px per update toward targetY and stops when equal.
            if (getTop() < targetY) {
                moveVertical(1);
            } else if (getTop() > targetY) {
                moveVertical(-1);
            }
        } else if (state == 2) {
            // In state 2 the enemy scrolls at full groundSpeed, without the walking offset, and
            // moves 25 px down the canvas on every update.
            moveHorizontal(GameUIModel.groundSpeed);
            moveVertical(25);
        }
        frameTick++;
        // frameTick counts updates. Every frameCount (5) updates the animation advances once,
        // whatever the state.
        if (frameTick == frameCount) {
            frameTick = 0;
            if (state == 1) {
                // For values 1 to 6 this chain is the same as animFrame % 6 + 1. Any other value,
                // including 0 left over from another state, restarts the walk at 1.
                if (animFrame == 1) {
                    animFrame = 2;
                } else if (animFrame == 2) {
                    animFrame = 3;
                } else if (animFrame == 3) {
                    animFrame = 4;
                } else if (animFrame == 4) {
                    animFrame = 5;
                } else if (animFrame == 5) {
                    animFrame = 6;
                } else {
                    animFrame = 1;
                }
            } else if (state == 2) {
                animFrame++;
                // State 2 shows frames 1 to 11. The 12th step, reached 60 updates after
                // setState(2), ends in state 4 with nothing drawn.
                if (animFrame > 11) {
                    animFrame = 0;
                    state = 4;
                }
            } else if (state == 3) {
                animFrame++;
                // The death strip shows frames 1 to 6. On the 7th step, 35 updates after
                // setState(3), effect 17 (enemydown) plays and the state becomes 4.
                if (animFrame > 6) {
                    animFrame = 0;
                    SLDemoApplication.soundManager.playEffect(17);
                    state = 4;
                }
            } else if (state == 4) {
                // In state 4, animFrame is held at 0 so draw keeps painting nothing.
                animFrame = 0;
            }
        }
    }

    public final int getState() {
        return this.state;
    }

    /**
     * Adds steps directly to x. A negative step moves the sprite toward smaller x.
     */
    @Override
    public final void moveHorizontal(int steps) {
        this.x += steps;
    }

    @Override
    public final void moveVertical(int steps) {
        this.y += steps;
    }
}
