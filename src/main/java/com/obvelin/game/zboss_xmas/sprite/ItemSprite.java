/*
 * Shows a 40x40 pickup while its state is 1 and moves it by groundSpeed on each update. On
 * collection it hands off to Player.collectItem.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class ItemSprite extends Body {
    private Bitmap itemBitmap;
    private int lifetime;
    private int timer;

    public ItemSprite(Bitmap itemBitmap, int x, int y) {
        this.itemBitmap = itemBitmap;
        this.x = x;
        this.y = y;
        this.lifetime = 10;
        this.timer = 0;
        // state is inherited from Body. Nothing in this class changes it, so the item keeps
        // drawing and moving until other code does.
        this.state = 1;
        setWidth(40);
        setHeight(40);
        setHitBox(2, 2, 2, 2);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.state == 1) {
            Rect rect = new Rect(0, 0, 40, 40);
            canvas.drawBitmap(this.itemBitmap, rect, new Rect(getLeft(), getTop(), getRight(), getBottom()), null);
        }
    }

    @Override
    public final void onCollect(Player player) {
        // Collecting does not change state, so hiding or removing the item is left to the caller.
        player.collectItem();
    }

    @Override
    public final void update() {
        if (this.state == 1) {
            // The item scrolls by groundSpeed per update, the same step used for ground enemies.
            this.x += GameUIModel.groundSpeed;
        }
    }
}
