// Stand-in for the explorer library's drawn text: a text, its colour and where it is drawn.
package com.fenlalin.easycommons.explorer;

import java.awt.Color;

public class TextG {

	private final String text;
	private final Color color;
	private final int x;
	private final int y;

	public TextG(String text, Color color, int x, int y) {
		this.text = text;
		this.color = color;
		this.x = x;
		this.y = y;
	}

	public String getText() {
		return text;
	}

	public Color getColor() {
		return color;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
