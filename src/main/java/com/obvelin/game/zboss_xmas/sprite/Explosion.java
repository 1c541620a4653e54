/*
 * Five-frame blast effect spawned ahead of the player. It advances one frame every three updates
 * and reports itself inactive after frame 5. Its right edge changes per frame, so hit tests follow
 * the blast's drawn reach.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** 炮弹 */
public final class Explosion extends TimedSprite {

    /** 炮弹图片 */
    private Bitmap bitmap;

    /** 动画帧 */
    public int frame;
    private int frameLength;
    /** 计数器 */
    private int tick;

    public boolean finished;



    /** 构造函数 */
    public Explosion(Bitmap image, Player player) {

        bitmap = image;

        // 偏移量
        x = player.getLeft() + 64;
        y = player.getTop() - 34;

        // frame starts at 1; with frameLength 3 it reaches 6 after 15 updates, when isActive turns
        // false.
        frame = 1;
        frameLength = 3;
        tick = 0;

        finished = false;

        // 实际宽度
        setWidth(180);
        // 实际高度
        setHeight(130);

        setHitBox(0, 35, 0, 45);

    }

    /** true 有效，false 无效 */
    @Override
    public final boolean isActive() {
        // 帧动画
        return frame <= 5;
    }

    /** 绘图 */
    @Override
    public final void draw(Canvas g) {

        if (frame <= 5) {

            Rect src = new Rect((frame-1)*180, 0, frame*180, 130);
            Rect dst = new Rect(x, y, x+180, y+130);
            g.drawBitmap(bitmap, src, dst, null);

        }

    }

    @Override
    public final void update() {
        tick += 1;
        if (tick >= frameLength) {
            tick = 0;
            frame += 1;
        }

    }

    @Override
    public final int getRight() {
        // Frame 1 reaches 100 px, frame 2 the full 180, frames 3 and 4 shrink to 150 and 120, and
        // later frames reach 100.
        if (frame == 1)
            return x + 100;
        else if (frame == 2)
            return x + 180;
        else if (frame == 3)
            return x + 150;
        else if (frame == 4)
            return x + 120;
        else return x + 100;
    }

}
