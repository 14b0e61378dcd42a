/*
 * Row data set by one of two constructors: the int constructor leaves path null and the String
 * constructor leaves resourceId 0, so callers can tell the two kinds apart by which one is set.
 */
package com.drabevex.ImageEditor.ListView;

/**
 * One row of the effect or sticker list: a drawable id (effects) or an asset path (stickers, id 0),
 * and a title.
 */
public class ListViewData {
	private int resourceId;
	private String path;
	private String title;

	public ListViewData(int resourceId, String title) {
		this.resourceId = resourceId;
		this.title = title;
	}

	public ListViewData(String path, String title) {
		this.path = path;
		this.title = title;
	}

	public int getResourceId() {
		return resourceId;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}
}
