/*
 * Holds one row of the parts table. Only data_id and value can be read back; the other fields are
 * set but have no getter here.
 */
package com.rennenia.blaguesetplaisanteries.switcher;

/**
 * One row of the parts table: the text of a joke.
 */
public class Part {

	private int id;
	private int categoryId;
	/**
	 * PartsSwitcherElement reads this to mark the joke read and to toggle it in the favourites.
	 */
	private int data_id;
	private int graphicId;
	private int languageId;
	private int positionNumber;
	/**
	 * Shown by PartsSwitcherElement as HTML.
	 */
	private String value;

	public void setId(int id) {
		this.id = id;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getData_id() {
		return data_id;
	}

	public void setData_id(int data_id) {
		this.data_id = data_id;
	}

	public void setGraphicId(int graphicId) {
		this.graphicId = graphicId;
	}

	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public void setPositionNumber(int positionNumber) {
		this.positionNumber = positionNumber;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
