/*
 * A laser weapon mounted 24 px right of and 19 px below its Player. fire() spends one ammo to
 * create a Laser when none exists. update() ages the beam and, while it is active, puts hit ground
 * enemies, snowmen and fireballs into their hit, dissolve and burst states and damages the boss.
 * The beam is dropped once its frame passes 5, which then allows the next shot.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.zboss_xmas.SLDemoApplication;

public final class Turret extends Weapon {
	private Bitmap spriteSheet;
	private Player player;
	private Laser laser;
	private GameUIModel model;
	private int cooldown;
	private int ammoCount;
	
	public Turret(Bitmap spriteSheet, int ammo, Player player, GameUIModel model) {
		this.spriteSheet = spriteSheet;
		x = player.getLeft() + 24;
		y = player.getTop() + 19;
		this.player = player;
		cooldown = 0;
		this.model = model;
		ammoCount = ammo;
		// The inherited ammo field is set to 3, while hasAmmo, getAmmo and fire all use ammoCount.
		this.ammo = 3;

		laser = null;
		
		setWidth(40);
		setHeight(22);
		setHitBox(0, 0, 0, 0);
	}
	
	@Override
	public void addAmmo(int n) {
		ammoCount += n;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The turret body is hidden in player states 9, 10 and 12, but an existing beam is still
		// drawn.
		if (player.getState() != 9 && 
				player.getState() != 12 &&
				player.getState() != 10)
		{
			Rect src = new Rect(0,0, 40,22);
			x = player.getLeft() + 24;
			y = player.getTop() + 19;
			Rect dest = new Rect(x, y, x + 40, y + 22);
			canvas.drawBitmap(spriteSheet, src, dest, null);
		}

		if (laser != null)
			laser.draw(canvas);
	}

	@Override
	public boolean hasBeam() {
		return (laser != null);
	}
	
	@Override
	public boolean hasAmmo() {
		return ammoCount > 0;
	}
	
	@Override
	public void update() {
		if (laser != null) {
			// Laser frames advance every 4 updates. Frames 1..4 hit targets, frame 5 is inactive
			// but still held, and the beam is cleared on the 21st update after firing.
			if (laser.frame > 5) {
				laser = null;
			} else {
				laser.update();				
				if (laser.isActive()) {
					for (EnemySprite e : model.groundEnemies) {
						if ((e.getState() == 1) && e.isHitBy(laser)) {
							e.setState(3);
						}
					}
					for (Snowman s : model.flyingEnemies) {
						if ((s.state == 1) && s.isHitBy(laser)) {
							s.setState(2);
						}
					}
					for (Drop d : model.missiles) {
						if ((d.getMode() == 1) && d.isHitBy(laser)) {
							d.setMode(2);
						}
					}
					
					// laser.bossHit marks a boss hit, so each beam damages the boss at most once
					// (-3). Other targets are guarded by their state checks.
					if (model.boss.getState() != 0) {
						if (!laser.bossHit) {
							if (model.boss.isHitBy(laser)) {
								model.boss.fireAt(laser.getTop(), -3);
								laser.bossHit = true;
							}						
						}
					}
				}
			}
		}
	}
	
	@Override
	public int getAmmo() {
		return ammoCount;
	}
	
	@Override
	public void fire() {
		if (laser == null && ammoCount > 0) {
			ammoCount -= 1;
			SLDemoApplication.soundManager.playEffect(21);
			laser = new Laser(SLDemoApplication.gun03Light, player);
		}
	}
}
