/*
 * Horizontally wrapping background that copies a segment-wide window of a 2976-pixel-wide image to
 * the left edge of the screen. update slides the window start x1 against the ground speed and
 * wraps it at the image width. When the window runs past the right edge, draw splits it into the
 * image's tail followed by its head.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** 背景*/
public final class ScrollingBackground extends Layer {
	
	private float currentX = 0;
	private float currentY = 0;
	
	private float previousX = 0;
	private float previousY = 0;
	
	/** 地图总宽度*/
	private int totalWidth = 2976;  
	
	/** 分片宽度*/
	private int segmentWidth;
	
	/** 屏幕宽度*/
	private int viewWidth = 320;  
	
	/** 地图高度*/
	private int tileHeight;
	
	/** 背景图片*/
	private Bitmap bitmap;  
	
	private float velocity;
	private float y2;
	private float y1;
	/** 多余量*/
	private float offset;
	
	/** 小分片横坐标起点*/
	private float x1;
	/** 小分片横坐标终点*/
	private float x2;
	
	/** 构造函数*/
	public ScrollingBackground(Bitmap b, int segWidth, int tileH) {
		tileHeight = tileH;
		segmentWidth = segWidth;
		
		// 小分片横坐标起点
		x1 = 0;
		// 小分片横坐标终点
		x2 = x1 + segmentWidth;
		
		// 背景小分片纵坐标起点
		y1 = 0;
		// 背景小分片纵坐标终点
		y2 = y1 + tileHeight;
		
		velocity = 0;
		// 多余量
		offset = 0;
		bitmap = b;
	}
	
	/** 计算地图宽度*/
	private float drawWidth() {
		// When the window wraps, the first piece only reaches the image's end: e.g. x1 2500 gives
		// 476.
		if (x2 > x1)
			// 分片地图宽
			return segmentWidth;

		// 总地图宽-分片地图起点
		return totalWidth - x1;
	}
	
	/** 绘制背景*/
	@Override
	public final void draw(Canvas g) {
		float srcWidth1;
		float srcWidth2;
		Rect src;
		Rect dst;
		// 短：分片起点，长：分片终点
		float shortX = x1;
		float longX = x2;
		
		int h = tileHeight;
		
		// 分片未被剪切
		if (longX >= shortX) {
			float srcWidth = drawWidth();
			src = new Rect((int) shortX, 0, (int) shortX + (int) srcWidth, h);
			// 绘图地址
			dst = new Rect(0, 0, (int) srcWidth, h);
			g.drawBitmap(bitmap, src, dst, null);
			
		}
		else {
			// 绘制右半部分
			srcWidth1 = drawWidth();
			// With segment width 800 and x1 2500, x2 is 324, so source 2500..2976 goes to screen
			// 0..476 and source 0..324 to screen 476..800.
			src = new Rect((int) shortX, 0, (int) shortX + (int) srcWidth1, h);
			// 绘图地址
			dst = new Rect(0, 0, (int) srcWidth1, h);
			g.drawBitmap(bitmap, src, dst, null);
			
			// 绘制左半部分
			srcWidth2 = (int) (x2 > x1 ? 0 : x2);
			src = new Rect(0, 0, (int) srcWidth2, h);
			dst = new Rect((int) srcWidth1, 0, (int) srcWidth2 + (int) srcWidth1, h);
			g.drawBitmap(bitmap, src, dst, null);
			
		}
		
	}
	
	/** 更新背景*/
	@Override
	public final void update() {
		float newX1 = x1 - GameUIModel.groundSpeed;
		offset = offset - GameUIModel.groundSpeed;
		
		// Only a start past the image width is wrapped, by subtracting totalWidth once.
		if (newX1 > totalWidth) {
			x1 = newX1 - totalWidth;
			x2 = x1 + segmentWidth;
			
		}
		else if (newX1 <= totalWidth) {
			x1 = newX1;
			
			float tempX2 = x1 + segmentWidth;
			// 背景分片超出总地图宽
			if (tempX2 > totalWidth) {
				// An end past the image width wraps to the left side; this marks the split window
				// that draw handles.
				x2 = tempX2 - totalWidth;
			}
			else {
				x2 = tempX2;
			}
			
		}
		
	}
	
}
