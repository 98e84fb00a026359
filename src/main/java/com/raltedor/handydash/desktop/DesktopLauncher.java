package com.raltedor.handydash.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.raltedor.handydash.main.Game;

/**
 * Desktop start: the mouse stands for touch, the phone services for DesktopActionResolver.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Handy Dash");
		config.setWindowedMode(960, 720);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new Game(new DesktopActionResolver()), config);
	}

}
