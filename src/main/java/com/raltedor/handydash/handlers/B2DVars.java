/*
 * Shared physics constants: 100 pixels per Box2D metre, and the category bits that fixture filters
 * combine.
 */
package com.raltedor.handydash.handlers;

public class B2DVars {

	public static final float PPM = 100;
	public static final short BIT_PLAYER = 2;
	public static final short BIT_FLOOR = 4;
	public static final short BIT_WALL = 4;
	public static final short BIT_BLOCK = 4*4;
	public static final short BIT_CUBES = 32;

}
