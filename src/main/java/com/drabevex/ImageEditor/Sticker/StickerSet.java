/*
 * Holds one named group of Stickers plus catalogue details: thumbnail, preview, description,
 * price, download URL and market identifiers. SharedInfo builds sets through the title-and-items
 * constructor and reads stickers back by index.
 */
package com.drabevex.ImageEditor.Sticker;

import java.util.ArrayList;

public class StickerSet {
	int id;
	String thumbPath; // PATH TO IMAGE
	String title;
	private String preview;
	String desc; // DESCRIPTION
	/**
	 * Defaults to "FREE" until setPrice is called.
	 */
	private String price = "FREE";
	private String market_id;
	private String market_type;
	
	String urlDownload;
	/**
	 * Each set owns its own list object; the constructors fill it instead of keeping the caller's
	 * list.
	 */
	ArrayList<Sticker> stickerItems = new ArrayList<Sticker>();

	public StickerSet() {
		stickerItems.clear();
	}

	/**
	 * Copies the references from items, so later changes to the caller's list do not affect this
	 * set, while the Sticker objects themselves are shared.
	 */
	public StickerSet(String title, ArrayList<Sticker> items) {
		this.title = title;
		this.stickerItems.clear();
		this.stickerItems.addAll(items);
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return this.title;
	}

	/**
	 * No bounds check; an invalid index throws IndexOutOfBoundsException from the list.
	 */
	public Sticker getStickerCurrentSet(int item) {
		return getStickerItems().get(item);
	}

	/**
	 * Returns the live list, so callers that modify it modify the set.
	 */
	public ArrayList<Sticker> getStickerItems() {

		return stickerItems;
	}

	public String getUrlDownload() {
		return urlDownload;
	}

	public void setUrlDownload(String urlDownload) {
		this.urlDownload = urlDownload;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public void setMarket_type(String market_type) {
		this.market_type = market_type;
	}

	public void setMarket_id(String market_id) {
		this.market_id = market_id;
	}

	public String getMarket_type() {
		return market_type;
	}

	public String getMarket_id() {
		return market_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
