/*
 * A scrolling road segment. draw() paints the decoration before the road, so the road pieces cover
 * it where they overlap, and update() slides the segment by the ground step.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A 400 px piece of road: the middle, its two edges 20 px taller, and for types 1 to 7 one 60x150
 * decoration from the road_element strip (column type - 1), standing on the road gap px from the
 * tile's left. Type 0 has none.
 */
public final class RoadTile extends Layer {
	private Bitmap leftEdge, rightEdge, middle, elements;
	private int type;
	private int gap;

	public RoadTile(Bitmap leftEdge, Bitmap rightEdge, Bitmap middle, Bitmap elements, int x, int y,
			int type, int gap) {
		this.leftEdge = leftEdge;
		this.rightEdge = rightEdge;
		this.middle = middle;
		this.elements = elements;
		this.x = x;
		this.y = y;
		this.type = type;
		this.gap = gap;
		setWidth(400);
		setHeight(200);
	}

	@Override
	public void draw(Canvas canvas) {
		if (type > 0) {
			// Each decoration is a 60 px column of the strip, so type 3 takes source x from 120 to
			// 180.
			Rect src = new Rect((type - 1) * 60, 0, type * 60, 150);
			Rect dst = new Rect(x + gap, y - 150, x + gap + 60, y);
			canvas.drawBitmap(elements, src, dst, null);
		}
		canvas.drawBitmap(middle, x, y, null);
		canvas.drawBitmap(leftEdge, x, y - 20, null);
		// The right edge image starts 25 px inside the 400 px tile, at x + 375.
		canvas.drawBitmap(rightEdge, x + 400 - 25, y - 20, null);
	}

	@Override
	public void update() {
		x += GameUIModel.groundSpeed;
	}
}
