/*
 * Static snapshot of touch and key state. EInputProcessor writes down, x, y and keys as events
 * arrive, and update copies them into pdown and pkeys. The edge checks compare the two copies, so
 * readers must run before update each frame or a press or release is never seen.
 */
package com.raltedor.handydash.handlers;

public class EInputHandler {
	
	public static final int SPACE = 0;
	public static final int S = 1;
	public static final int ESC = 2;
	
	private static final int NUM_KEYS = 3;
	
	/**
	 * Ten pointer slots; a pointer index of 10 or more throws ArrayIndexOutOfBoundsException.
	 */
	public static final int NUM_TOUCHES = 10;
	public static int[] x = new int[NUM_TOUCHES];
	public static int[] y = new int[NUM_TOUCHES];
	
	public static boolean[] down = new boolean[NUM_TOUCHES];
	public static boolean[] pdown = new boolean[NUM_TOUCHES];
	
	public static boolean[] keys = new boolean[NUM_KEYS];
	public static boolean[] pkeys = new boolean[NUM_KEYS];
	
	public static void update() {
		for(int i = 0; i < NUM_TOUCHES; i++) {
			pdown[i] = down[i];
		}
		
		for(int i = 0; i < NUM_KEYS; i++) {
			pkeys[i] = keys[i];
		}
	}
	
	public static boolean isDown(int i) {
		return down[i];
	}
	
	public static boolean isPressed(int i) {
		return down[i] && !pdown[i];
	}
	
	public static boolean isReleased(int i) {
		return !down[i] && pdown[i];
	}
	
	public static void setKey(int i, boolean b) {
		keys[i] = b;
	}
	
	public static boolean isKeyDown(int i) {
		return keys[i];
	}
	
	/**
	 * Returns true if the key was pressed this frame only
	 */
	public static boolean isKeyPressed(int i) {
		return keys[i] && !pkeys[i];
	}
	
}
