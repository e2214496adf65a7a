package com.rennenia.blaguesetplaisanteries.categories;

/**
 * A category of jokes; a red one is drawn in textRed.
 */
public class Category {

	private int id;
	private String name;
	private boolean red;

	public Category(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isRed() {
		return red;
	}

	public void setRed(boolean red) {
		this.red = red;
	}
}
