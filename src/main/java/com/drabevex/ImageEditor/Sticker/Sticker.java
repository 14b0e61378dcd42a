/*
 * Models one sticker placed on an image: its decoded bitmap, resource ID, position, scale,
 * rotation, flip and focus flags, and an optional bounds Rect. Most constructors decode the bitmap
 * from a drawable resource or an app asset and record its pixel size as both the original and the
 * current size. setScale enforces the scale range by ignoring values outside it, and the other
 * setters store their values unchecked.
 */
package com.drabevex.ImageEditor.Sticker;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public class Sticker {

	/**
	 * Inclusive bounds that setScale checks against.
	 */
	private final float SCALE_MIN = 0.2f;
	private final float SCALE_MAX = 3f;
	private final float SCALE_DEFAULT = 1f;
	private final float ROTATION_DEFAULT = 0f;

	private Bitmap imageSticker;
	int imageRes;
	int id = 0;

	// TOA DO
	float x, y;

	float scale;	// HE SO PHONG TO
	float rotation;	// GOC QUAY
	int width;
	int height;
	/**
	 * Pixel size of the decoded bitmap, fixed at construction; width and height start with the
	 * same values but have setters.
	 */
	int originW;
	int originH;

	// NAME SET
	String setName;
	String name;
	
	boolean isflip;
	
	boolean isFocused;
	Rect rect;
	

	/**
	 * Decodes no bitmap, so imageSticker stays null and all four size fields stay 0.
	 */
	public Sticker(int imageRes, float x, float y) {
		this.imageRes = imageRes;
		this.x = x;
		this.y = y;
		this.scale = SCALE_DEFAULT;
		this.rotation = ROTATION_DEFAULT;
	}

	public Sticker(Context context, int imageRes) {
		this.imageRes = imageRes;
		this.scale = SCALE_DEFAULT;
		this.rotation = ROTATION_DEFAULT;
		this.imageSticker = BitmapFactory.decodeResource(context.getResources(), imageRes);
		originW = width= imageSticker.getWidth();
		originH = height = imageSticker.getHeight();
	}

	public Sticker(Context context, int imageRes, String setName, String name) {
		this.imageRes = imageRes;
		this.setName = setName;
		this.name = name;
		this.scale = SCALE_DEFAULT;
		this.rotation = ROTATION_DEFAULT;
		this.imageSticker = BitmapFactory.decodeResource(context.getResources(), imageRes);
		originW = width = imageSticker.getWidth();
		originH = height = imageSticker.getHeight();
	}
	
	/**
	 * Copies only the resource ID and names, decodes its own new bitmap, and resets scale and
	 * rotation; position, flip and focus start at their defaults.
	 */
	public Sticker(Context context, Sticker sticker) {
		this.imageRes = sticker.imageRes;
		this.setName = sticker.setName;
		this.name = sticker.name;
		this.scale = SCALE_DEFAULT;
		this.rotation = ROTATION_DEFAULT;
		this.imageSticker = BitmapFactory.decodeResource(context.getResources(), imageRes);
		originW = width = imageSticker.getWidth();
		originH = height = imageSticker.getHeight();
	}

	/**
	 * The path is relative to the app's assets folder; an IOException on open is rethrown as
	 * IllegalArgumentException carrying the path.
	 */
	public Sticker(Context context, String path) {
		this.scale = SCALE_DEFAULT;
		this.rotation = ROTATION_DEFAULT;

		AssetManager assets = context.getAssets();
		try {
			InputStream imgStream = assets.open(path);
			this.imageSticker = BitmapFactory.decodeStream(imgStream);			
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot open sticker asset " + path, e);
		}		
		originW = width= imageSticker.getWidth();
		originH = height = imageSticker.getHeight();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Always returns true.
	 */
	public boolean onRemoveTouched() {

		return true;
	}

	public Bitmap getImageSticker() {
		return imageSticker;
	}

	public void setImageSticker(Bitmap imageSticker) {
		this.imageSticker = imageSticker;
	}

	public int getImageRes() {
		return imageRes;
	}

	/**
	 * Changes only the stored resource ID; the bitmap already held is not reloaded.
	 */
	public void setImagePath(int imageRes) {
		this.imageRes = imageRes;
	}

	public String getSetName() {
		return setName;
	}

	public void setSetName(String setName) {
		this.setName = setName;
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Out-of-range values are ignored, not clamped: setScale(5f) leaves the previous scale in
	 * place.
	 */
	public void setScale(float scale) {
		if (scale >= SCALE_MIN && scale <= SCALE_MAX) {
			this.scale = scale;
		}
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public boolean isFocused() {
		return isFocused;
	}

	public void setFocused(boolean isFocused) {
		this.isFocused = isFocused;
	}

	public Rect getRect() {
		return rect;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIsflip() {
		return isflip;
	}

	/**
	 * Takes no argument; each call flips the current state.
	 */
	public void setIsflip() {
		isflip = !isflip;
	}
}
