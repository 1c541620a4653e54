/*
 * Weapon that draws a gun next to the player and fires one explosion at a time. While the
 * explosion is active, each update tests it against ground enemies, flying enemies, missiles and
 * the boss, and switches whatever it hits into its hit state. The boss is struck at most once per
 * explosion, through the explosion's finished flag.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.obvelin.game.zboss_xmas.SLDemoApplication;

import java.util.Iterator;

public final class FireButton extends Weapon {
	
	/** 武器图片 */
	private Bitmap bitmap;
	/** 主角 */
	private Player player;
	private int counter;
	/** 游戏模型 */
	private GameUIModel model;
	
	private Explosion explosion;
	
	public FireButton(Bitmap image, Player p, GameUIModel ui) {
		
		bitmap = image;
		
		// 图片偏移位
		x = p.getLeft() + 24;
		// 图片偏移位
		y = p.getTop() + 19;
		
		player = p;
		// 由 0 开始
		counter = 0;
		model = ui;
		
		// 活动状态
		state = 1;
		
		explosion = null;
		
		// 实际宽度
		setWidth(40);
		// 实际高度
		setHeight(22);
		setHitBox(0, 0, 0, 0);
	}
	
	/** 绘图 */
	@Override
	public final void draw(Canvas g) {
		
		// The gun is hidden while the player is in state 9, 10 or 12, but a running explosion is
		// still drawn.
		if (player.getState() != 9 && player.getState() != 12
				&& player.getState() != 10) {
			
			Rect src = new Rect(0, 0, 40, 22);
			// 图片偏移位
			this.x = player.getLeft() + 24;
			// 图片偏移位
			this.y = player.getTop() + 19;
			Rect dst = new Rect(this.x, this.y, this.x + 40, this.y + 22);
			// 设置绘图位置
			g.drawBitmap(bitmap, src, dst, null);
			
		}
		
		if (explosion != null) {
			explosion.draw(g);
		}


	}
	
	@Override
	public final boolean hasBeam() {
		return explosion != null;
	}
	
	@Override
	public final int getAmmo() {
		return 0;
	}
	
	@Override
	public final void fire() {
		// Only one explosion exists at a time; a press while one is alive only logs, so hasBeam
		// reports the weapon as busy until the explosion is cleared.
		if (explosion == null) {
			// 发射炮弹
			SLDemoApplication.soundManager.playEffect(19);
			// 设置炮弹效果
			explosion = new Explosion(SLDemoApplication.gun01Light, player);
			
			if (model.overlay != null)
				model.overlay.startShake();
			
		}
		else {
			Log.v("GameDebug", "handlePressButton(Fire) invalid");
		}
	}
	
	@Override
	public final void update() {
		
		if (explosion != null) {
			// explosion.update runs before the hit tests, so the update that pushes frame to 6
			// skips them and the next update clears the explosion. With 3 ticks per frame, that is
			// 16 updates after firing.
			if (explosion.frame > 5) {
				explosion = null;
			}
			else {
				explosion.update();
				if (explosion.isActive()) {
					Iterator<EnemySprite> i = model.groundEnemies.iterator();
					
					while (i.hasNext()) {
						EnemySprite enemy = i.next();
						if (enemy.getState() == 1 && enemy.isHitBy(explosion)) {
							enemy.setState(3);
						}
					}
					
					Iterator<Snowman> j = model.flyingEnemies.iterator();
					while (j.hasNext()) {
						Snowman k = j.next();
						if (k.state == 1 && k.isHitBy(explosion)) {
							k.setState(2);
							
						}
					}
					Iterator<Drop> m = model.missiles.iterator();
					while (m.hasNext()) {
						Drop n = m.next();
						if (n.getMode() == 1 && n.isHitBy(explosion)) {
							n.setMode(2);
						}
					}
					
					// The boss takes hits only when its state is not 0.
					if (model.boss.getState() != 0) {
						// finished keeps later frames of the same blast from hitting the boss
						// again.
						if (!explosion.finished && model.boss.isHitBy(explosion)) {
							model.boss.fireAt(explosion.getTop(), -2);
							explosion.finished = true;
						}
					}
				}
				else {
					return;
				}
			}
		}
		
	}
	
}
