/*
 * Drives the second boss as a state machine (0 inactive, 1 idle, 2 fireball attack, 3 hit, 4
 * dying, 5 ground-enemy attack). Its subState is both the step within an animation and the 1-based
 * column drawn from the 150 px sprite strip. enter() must be called to arm it with health and a
 * start position. update() then advances animation and movement on every animDelay-th call,
 * releases queued fireballs and ground enemies on a separate shot timer, and picks a new attack
 * after every cycleLength idle updates. damage() and fireAt() lower health and push the boss into
 * hit or dying.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.zboss_xmas.SLDemoApplication;

import java.util.Iterator;
import java.util.LinkedList;

public final class Boss2 extends Layer {
	private Bitmap sprite, carSheet, healthBar;
	private GameUIModel model;
	/**
	 * Blood flashes added by fireAt; an entry whose getActive() is 0 is removed by whichever of
	 * draw or update reaches it first.
	 */
	private LinkedList<Flash> flashes;

	private int dx, dy;
	private int mode;
	private int animTick, animDelay;
	private int maxHealth, health;
	/**
	 * cycleTick counts idle updates up to cycleLength before an attack is chosen; enter() replaces
	 * the constructor's 80 with 200.
	 */
	private int cycleLength, cycleTick;
	private int shotPatternDelay;
	private int shotPatternLength, shotTick;
	/**
	 * Pending fireballs and ground enemies, released one at a time by the shot timer in update().
	 */
	private int fireballCount, smashCount;
	private int state, subState;

	public Boss2(int offScreenLeft, Bitmap sprite, Bitmap healthBar, Bitmap carSheet, GameUIModel model) {
		x = offScreenLeft;
		y = 60;
		width = 150;
		height = 150;
		animTick = 0;
		animDelay = 3;
		maxHealth = 0;
		health = 0;
		state = 0;
		subState = 0;
		this.sprite = sprite;
		this.carSheet = carSheet;
		this.healthBar = healthBar;
		cycleLength = 80;
		cycleTick = 0;
		shotPatternDelay = 8;
		shotPatternLength = 0;
		shotTick = 0;
		fireballCount = 0;
		smashCount = 0;
		this.model = model;
		flashes = new LinkedList<>();
	}
	
	/**
	 * Sets the first subState of state s and resets animDelay to 3, or 6 for hit, which slows that
	 * animation. Entering dying from idle keeps the current idle frame, so the 1..4 loop carries
	 * on; from any other state it restarts at frame 1.
	 */
	private void setState(int s) {
		animDelay = 3;
		if (s == 1) {
			/* Idle */
			subState = 1;
		} else if (s == 2) {
			/* Fireball attack */
			subState = 5;
		} else if (s == 3) {
			/* Hit */
			animDelay = 6;
			subState = 8;
		} else if (s == 0) {
			/* Inactive */ 
			subState = 0;
		} else if (s == 4) {
			/* Dying */ 
			if (state != 1) {
				subState = 1;
			}
		} else if (s == 5) {
			/* Ground enemy attack */
			subState = 11;
		}
		this.state = s;
	}

	public void enter() {
		// Mode 0 walks in from the right edge; mode 1 swoops in from x -460 and stays in that
		// approach until x reaches 150.
		mode = GameUIModel.random.nextInt(2);

		if (mode == 0) {
			cycleLength = 200;
			cycleTick = 0;
			animDelay = 3;
			animTick = 0;
			maxHealth = 100;
			health = 100;
			x = model.screen.width - 10;
			y = 60;
			dx = -1;
			dy = -1;
			setState(1);
		} else if (mode == 1) {
			cycleLength = 200;
			cycleTick = 0;
			animDelay = 3;
			animTick = 0;
			maxHealth = 100;
			health = 100;
			x = -460;
			y = -20;
			dx = 5;
			dy = 0;
			setState(1);
		}
	}
	
	/**
	 * n is added to health, so a negative n is damage; an inactive or dying boss ignores it.
	 * Reaching 0 spawns a hazard, counts a kill and starts dying. Damage that leaves health above
	 * 0 shows the hit animation only when idle, so attack animations are not cut short.
	 */
	public void damage(int n) {
		if (state != 0 && state != 4) {
			health += n;
			
			if (health < 0)
				health = 0;
			
			if (n < 0) {
				if (health == 0 && state != 4) {
					model.spawnHazard();
					model.kills++;
					SLDemoApplication.soundManager.playEffect(32);
					setState(4);
				} else if (state == 1) {
					setState(3);
				}
			}
		}
	}
	
	public void fireAt(int y, int hit) {
		damage(hit);
		Flash flash = new Flash(x, y, SLDemoApplication.bossBlood);
		flashes.add(flash);
	}

	@Override
	public void draw(Canvas canvas) {
		// subState 0 (inactive) gives -1 and draws nothing; subState k draws column k-1, so
		// subState 5 uses source x 600..750.
		int sub = subState - 1;
		if (sub >= 0) {
			Rect srcRect = new Rect(0, 0, 450, 130);
			// carSheet is 450x130, drawn 80 px below and 10 px left of the body.
			Rect boss2Rect = new Rect(x - 10, y + 80, x + 450 - 10, y + 80 + 130);
			canvas.drawBitmap(carSheet, srcRect, boss2Rect, null);
			srcRect = new Rect(sub * 150, 0, (sub * 150) + 150, 150);
			boss2Rect = new Rect(x, y, x + 150, y + 150);
			canvas.drawBitmap(sprite, srcRect, boss2Rect, null);

			int healthWidth = 207;
			int healthHeight = 53;
	
			int centerX = (model.screen.width - healthWidth) / 2;
			// The 207x53 bar is centred horizontally and sits 3 px below flush with the bottom; a
			// screen width of 800 gives a left edge of 296.
			int centerY = (model.screen.height - healthHeight) + 3;
			
			// The bar disappears once health is 0, so it is hidden for the whole dying phase.
			if (state != 0 && health != 0) {
				srcRect = new Rect(0, 0, healthWidth, healthHeight);
				boss2Rect = new Rect(centerX, centerY, centerX + healthWidth, centerY + healthHeight);
	
				canvas.drawBitmap(healthBar, srcRect, boss2Rect, null);
	
				float barMaxWidth = 155;
				int fillWidth = 0;
	
				if (maxHealth != 0 && health != 0) {
					// Health 50 of 100 gives 77 of 155 px. The fill comes from source x 211..366
					// and is drawn 52 px into the bar.
					fillWidth = (int)(barMaxWidth * (1.0f * health / maxHealth));
				}
				
				srcRect.set(211, 0, 366, healthHeight);
				boss2Rect.set(centerX + 52, centerY, fillWidth + centerX + 52, centerY + healthHeight);
				canvas.drawBitmap(healthBar, srcRect, boss2Rect, null);
			}
			
			for (Iterator<Flash> i = flashes.iterator(); i.hasNext();) {
				Flash flash = i.next();
				
				if (flash.getActive() != 0) {
					flash.draw(canvas);	
				} else {
					i.remove();
				}
			}
		}
	}
	
	public int getState() {
		return state;
	}
	
	
	@Override
	public void update() {
		if (state != 0) {	
			// Animation and all movement below advance only once per animDelay updates, so the hit
			// state's delay of 6 also halves the boss's speed.
			if (++animTick >= animDelay) { 
				animTick = 0;

				if (state == 1 || state == 4) {
					if (subState == 1) {
						subState = 2;
					} else if (subState == 2) {
						subState = 3;
					} else if (subState == 3) {
						subState = 4;
					} else if (subState == 4) {
						subState = 1;
					}
				} else if (state == 2) {
					if (subState == 5) {
						subState = 6;
					} else if (subState == 6) {
						subState = 7;
					} else if (subState == 7) {
						// Attacks return to idle by writing state directly; animDelay is already 3
						// from setState.
						state = 1;
						subState = 1;
					}
				} else if (state == 3) {
					if (subState == 8) {
						subState = 9;
					} else if (subState == 9) {
						subState = 10;
					} else if (subState == 10) {
						setState(1);
					}
				} else if (state == 5) {
					if (subState == 11) {
						subState = 12;
					} else if (subState == 12) {
						subState = 13;
					} else if (subState == 13) {
						subState = 14;
					} else if (subState == 14) {
						state = 1;
						subState = 1;
					}
				}
						
				if (state != 0) {
					// The mode 1 approach moves 15 px right per tick (dx 5 times 3) with no
					// vertical band; crossing x 150 sets the directions that the band logic below
					// then uses.
					if (mode == 1 && x < 150) {
						x += dx * 3;
						y += dy * 2;
	
						if (x >= 150) {
							dx = -1;
							dy = 1;
						}
					} else {
						// A dying boss runs off to the right at 3 px per tick and becomes inactive
						// once its left edge passes the screen width.
						if (state == 4) {
							dx = 1;
							x += dx * 3;
							if (x >= model.screen.width) {
								state = 0;
								subState = 0;
							}
						} else {
							// Keeps the gap from the left edge to the screen's right side within
							// 150..300. Entering in mode 0 at width-10 predicts a gap of 13, so
							// the boss steps 3 px left each tick until the gap reaches 150.
							int predictLeft = x + (dx * 3);
							if ((model.screen.width - predictLeft) < 150) {
								dx = -1;
								x += dx * 3;
							} else {
								if ((model.screen.width - predictLeft) > 300) {
									dx = 1;
									x += dx * 3;
								} else {
									x = predictLeft;
								}
							}
						}
	
						// y bobs by 2 px per tick between 10 and 60, turning when the next step
						// would leave that range.
						int predictTop = y + (dy * 2);
						
						if (predictTop < 10) {
							dy = 1;
							y += dy * 2;
						} else if (predictTop > 60) {
							dy = -1;
							y += dy * 2;
						} else {
							y = predictTop;
						}
					}
				}
			}
			
			// The shot timer fires every 8 updates in any non-zero state, so queued fireballs and
			// ground enemies still come out while dying.
			if (++shotTick >= shotPatternDelay) {
				shotTick = 0;
				if (fireballCount > 0) {
					// With 3 queued, fireballs spawn at x-65, x-35 and then x-5.
					Drop fireball = new Drop(x - 5 - (fireballCount - 1) * 30,
							y + 40,
							model.screen.height,
							SLDemoApplication.bossFireballRun,
							SLDemoApplication.bossFireballDead);
					model.missiles.add(fireball);
					
					fireballCount--;
				}
				
				// shotPatternLength counts 0, 1, 2, and a ground enemy spawns on the tick it
				// wraps, which is one every 24 updates.
				if (shotPatternLength < 2) {
					shotPatternLength++;
				} else {
					shotPatternLength = 0;
					if (smashCount > 0) {
						model.spawnGroundEnemy();
						smashCount--;
					}
				}
			}
			
			if (state == 1) {
				cycleTick += 1;
				if (cycleTick >= cycleLength) {
					cycleTick = 0;
					
					// Even chance of a fireball or a ground enemy attack
					int attackPattern = GameUIModel.random.nextInt(10);
					if (attackPattern < 5) {
						setState(2);
						if (model.overlay != null)
							model.overlay.startShake();
						
						SLDemoApplication.soundManager.playEffect(34);
	
						/* 3 fireballs */
						fireballCount = 3;
					} else {
						setState(5);
						SLDemoApplication.soundManager.playEffect(33);
	
						/* 3-7 more ground enemies */
						smashCount += 3 + GameUIModel.random.nextInt(5);
					}
				}
			}
		}
		
		// Flashes keep updating even while the boss is inactive.
		for (Iterator<Flash> i = flashes.iterator(); i.hasNext();) {
			Flash flash = i.next();
			if (flash.getActive() != 0) {
				flash.update();
			} else {
				i.remove();
			}
		}		
	}

}
