/*
 * Runs a burst gun tied to the hero. fire starts a burst and spends the first round. Each update
 * then moves bullets, drops those near the right edge, and resolves at most one hit each against
 * ground enemies, flying enemies, the boss and the missiles. It then adds the next burst bullet
 * once the newest one is more than 50 px past x. draw places the gun at a fixed offset from the
 * hero and paints the live bullets and the muzzle flash. draw also rewrites x and y, and update
 * measures bullet spacing from that x.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.obvelin.game.zboss_xmas.SLDemoApplication;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Weapon that fires bursts of Snowball bullets. rounds is the count that getAmmo, hasAmmo and
 * addAmmo work on; the inherited ammo field is set to 2 and is not read here.
 */
public final class GunSprite extends Weapon {
    private Bitmap flashBitmap;
    private Bitmap gunBitmap;
    private Player hero;
    private int animFrame;
    private int frameCounter;
    private int frameDelay;
    private GameUIModel game;
    private int rounds;
    private int muzzleFlash;
    private LinkedList<Snowball> bullets;
    /**
     * Bullets to discard are gathered here first and removed after the loop, so bullets is never
     * changed while its iterator is walking it.
     */
    private LinkedList<Snowball> expiredBullets;

    public GunSprite(Bitmap gunBitmap, Bitmap flashBitmap, int ammo, Player player, GameUIModel gameUIModel) {
        this.gunBitmap = gunBitmap;
        this.flashBitmap = flashBitmap;
        // The gun sits 24 px right of and 19 px below the hero's top-left corner. draw recomputes
        // this every frame.
        this.x = player.getLeft() + 24;
        this.y = player.getTop() + 19;
        this.hero = player;
        this.frameCounter = 0;
        this.game = gameUIModel;
        this.rounds = ammo;
        this.muzzleFlash = 0;
        this.frameDelay = 3;
        this.ammo = 2;
        this.bullets = new LinkedList<>();
        this.expiredBullets = new LinkedList<>();
        this.animFrame = 0;
        setWidth(40);
        setHeight(22);
        setHitBox(0, 0, 0, 0);
    }

    /**
     * There is no upper bound, and a negative amount lowers rounds.
     */
    @Override
    public final void addAmmo(int amount) {
        this.rounds += amount;
    }

    @Override
    public final void draw(Canvas canvas) {
        // The gun itself is hidden while the hero is in state 9, 10 or 12.
        if (!(this.hero.getState() == 9 || this.hero.getState() == 12 || this.hero.getState() == 10)) {
            Rect rect = new Rect(0, 0, 40, 22);
            this.x = this.hero.getLeft() + 24;
            this.y = this.hero.getTop() + 19;
            canvas.drawBitmap(this.gunBitmap, rect, new Rect(this.x, this.y, this.x + 40, this.y + 22), null);
        }
        try {
            // Bullets are painted only while the hero is in state 1 or 2, and only those whose
            // bottom is within the screen height.
            if (!this.bullets.isEmpty() && (this.hero.getState() == 1 || this.hero.getState() == 2)) {
                Iterator<Snowball> it = this.bullets.iterator();
                while (it.hasNext()) {
                    Snowball bullet = it.next();
                    if (bullet.getBottom() <= this.game.screen.height) {
                        bullet.draw(canvas);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown while drawing bullets is logged under "JiGun", and the flash is
            // still drawn.
            Log.v("JiGun", e.getMessage());
        }
        if (this.muzzleFlash > 0 && (this.hero.getState() == 1 || this.hero.getState() == 2)) {
            Rect rect2;
            // animFrame steps up every 3 updates, so its parity switches between the two 27x15
            // flash frames, at source x 0 and 27, every 3 updates.
            if (this.animFrame % 2 == 0) {
                rect2 = new Rect(0, 0, 27, 15);
                // The flash is placed at the gun's muzzle: the gun offset plus the gun's 40 px
                // width, and 1 px lower. This leaves x at hero left + 64 for the spacing test in
                // update.
                this.x = this.hero.getLeft() + 24 + 40;
                this.y = this.hero.getTop() + 19 + 1;
                canvas.drawBitmap(this.flashBitmap, rect2, new Rect(this.x, this.y, this.x + 27, this.y + 15), null);
                return;
            }
            rect2 = new Rect(27, 0, 54, 15);
            this.x = this.hero.getLeft() + 24 + 40;
            this.y = this.hero.getTop() + 19 + 1;
            canvas.drawBitmap(this.flashBitmap, rect2, new Rect(this.x, this.y, this.x + 27, this.y + 15), null);
        }
    }

    /**
     * Returns true while any bullet is in flight, including bullets the hero state keeps from
     * being drawn.
     */
    @Override
    public final boolean hasBeam() {
        return !this.bullets.isEmpty();
    }

    @Override
    public final boolean hasAmmo() {
        return this.rounds > 0;
    }

    @Override
    public final void update() {
        this.frameCounter++;
        // frameDelay 3 slows the flash animation to one step every 3 updates.
        if (this.frameCounter >= this.frameDelay) {
            this.frameCounter = 0;
            this.animFrame++;
        }
        if (!this.expiredBullets.isEmpty()) {
            this.expiredBullets.clear();
        }
        Iterator<Snowball> it = this.bullets.iterator();
        while (it.hasNext()) {
            Snowball bullet = it.next();
            // A bullet whose right edge passes screen width - 15 is queued for removal instead of
            // being moved.
            if (bullet.getRight() > this.game.screen.width - 15) {
                this.expiredBullets.add(bullet);
            } else if (bullet.getLeft() - this.x <= 50) {
                // bullets behind one still close to the gun are not moved this frame
                bullet.update();
                break;
            } else {
                bullet.update();
            }
        }
        it = this.expiredBullets.iterator();
        while (it.hasNext()) {
            Snowball bullet = it.next();
            this.bullets.remove(bullet);
        }
        if (!this.expiredBullets.isEmpty()) {
            this.expiredBullets.clear();
        }
        // at most one ground enemy is hit per frame
        it = this.bullets.iterator();
        // Only walking enemies (state 1) can be hit. The labelled break leaves both loops straight
        // after bullets.remove, so neither iterator is used after the list has changed.
        loop2:
        while (it.hasNext()) {
            Snowball bullet = it.next();
            Iterator<EnemySprite> it2 = this.game.groundEnemies.iterator();
            while (it2.hasNext()) {
                EnemySprite enemySprite = it2.next();
                if (enemySprite.getState() == 1 && enemySprite.isHitBy(bullet)) {
                    enemySprite.setState(3);
                    this.bullets.remove(bullet);
                    break loop2;
                }
            }
        }
        // at most one flying enemy is hit per frame
        boolean hit = false;
        it = this.bullets.iterator();
        while (it.hasNext()) {
            Snowball bullet = it.next();
            Iterator<Snowman> it3 = this.game.flyingEnemies.iterator();
            while (it3.hasNext()) {
                Snowman snowman = it3.next();
                // Only a snowman in state 1 can be hit, and the hit moves it to state 2. The hit
                // flag stops the outer loop after the first removal.
                if (snowman.state == 1 && snowman.isHitBy(bullet)) {
                    snowman.setState(2);
                    this.bullets.remove(bullet);
                    hit = true;
                    break;
                }
            }
            if (hit) {
                break;
            }
        }
        // While the boss reports state 0, bullets pass through it. Otherwise the first bullet that
        // overlaps it is passed to fireAt by its top and removed through the iterator.
        if (this.game.boss.getState() != 0) {
            it = this.bullets.iterator();
            while (it.hasNext()) {
                Snowball bullet = it.next();
                if (this.game.boss.isHitBy(bullet)) {
                    this.game.boss.fireAt(bullet.getTop(), -1);
                    it.remove();
                    break;
                }
            }
        }
        // Each missile in mode 1 can take one bullet per update. A hit switches it to mode 2 and
        // uses up that bullet.
        Iterator<Drop> drops = this.game.missiles.iterator();
        while (drops.hasNext()) {
            Drop drop = drops.next();
            if (drop.getMode() == 1) {
                Iterator<Snowball> it2 = this.bullets.iterator();
                while (it2.hasNext()) {
                    Snowball bullet = it2.next();
                    if (drop.isHitBy(bullet)) {
                        drop.setMode(2);
                        this.bullets.remove(bullet);
                        break;
                    }
                }
            }
        }
        // A burst adds one bullet per update once the newest bullet is more than 50 px past
        // this.x. Counting down muzzleFlash from 9, or from the ammo left when less, gives that
        // many more bullets after the first, and the third argument cycles 0, 2, 1.
        if (this.muzzleFlash > 0) {
            // Example with 5 rounds: fire leaves rounds 4 and muzzleFlash 4. Later updates add
            // bullets with arguments 1, 0, 2 and 1 while rounds falls to 0. If every bullet has
            // already been removed, the else branch adds the next one at once without the spacing
            // test.
            if (!this.bullets.isEmpty()) {
                Snowball last = this.bullets.getLast();
                if (last != null && last.getLeft() - this.x > 50) {
                    this.bullets.add(new Snowball(SLDemoApplication.bullet, this.hero, this.muzzleFlash % 3));
                    this.muzzleFlash--;
                    this.rounds--;
                }
            } else {
                this.bullets.add(new Snowball(SLDemoApplication.bullet, this.hero, this.muzzleFlash % 3));
                this.muzzleFlash--;
                this.rounds--;
            }
        }
    }

    @Override
    public final int getAmmo() {
        return this.rounds;
    }

    @Override
    public final void fire() {
        // starts a new burst once the previous one is finished
        if (this.muzzleFlash <= 0 && this.rounds > 0) {
            // With 20 rounds, this leaves 19 and sets muzzleFlash to 9. The burst fires 10 bullets
            // in all and leaves 10 rounds.
            this.rounds--;
            // muzzleFlash is both the number of bullets left in the burst, no more than the ammo
            // left, and the flag that shows the flash.
            this.muzzleFlash = Math.min(9, this.rounds);
            SLDemoApplication.soundManager.playEffect(20);
            this.bullets.add(new Snowball(SLDemoApplication.bullet, this.hero, 0));
        }
    }
}
