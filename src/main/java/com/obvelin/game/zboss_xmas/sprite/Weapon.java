/*
 * The base weapon layer: its defaults report no beam and no ammo, and fire and addAmmo do nothing.
 */
package com.obvelin.game.zboss_xmas.sprite;

public class Weapon extends Layer {
	public int ammo;
	
	public void addAmmo(int n) {
		
	}
	
	public boolean hasBeam() {
		return false;
	}
	
	public boolean hasAmmo() {
		return false;
	}
	
	public int getAmmo() {
		return 0;
	}
	
	public void fire() {
		
	}
}
