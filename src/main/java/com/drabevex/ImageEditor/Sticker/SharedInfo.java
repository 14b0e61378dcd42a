/*
 * Holds the sticker editor's app-wide state as static fields and builds the sticker catalogue from
 * the app's drawable resources. initStickers reads the generated drawable class by reflection and
 * groups each matching resource ID into a StickerSet, stored in stickerSets. The getSticker
 * methods then read from the set chosen by currentStickerSet, so initStickers must run before
 * them. Two nested file filters and a natural-order name comparator support directory scanning.
 * Every field is static and mutable, so all callers share one copy.
 */
package com.drabevex.ImageEditor.Sticker;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public class SharedInfo {
	// Settings Current Locale
	public static String CURRENT_LOCALE = "en-US";
	public static final int REQUEST_CODE_PICK_IMAGE = 1;
	public static final int REQUEST_CODE_GALLERY_CROP_IMAGE = 3;
	public static final int REQUEST_CODE_LEAVE_EDIT = 4;
	public static final int REQUEST_ACTION_TAKE_PHOTO = 12;
	public static final int REQUEST_SHOP_INTENT = 7;

	public static final int REQUEST_LOW_STORAGE = 11;

	public static final int DIALOG_NEUTRAL_CODE = 0;
	public static final int DIALOG_POSITIVE_CODE = 111;
	public static final int DIALOG_NEGATIVE_CODE = -111;

	public static final int ORIENT_PORT_UP = 0;
	public static final int ORIENT_LAND_UP = 270;
	public static final int ORIENT_LAND_UPSIDE_DOWN = 90;
	public static final int ORIENT_PORT_UPSIDE_DOWN = 180;

	public static int SCREEN_ORIENTATION = ORIENT_PORT_UP;

	public static final int MEDIA_TYPE_PHOTO = 1;
	public static final int MEDIA_TYPE_IMAGE = 3;

	public static final int NO_CHANGES = 1000;
	public static final int NEW_STICKERS = 1001;
	public static final int NEW_FRAMES = 1002;
	public static final int GO_TO_CAMERA = 1003;
	public static final int NEW_FILTER = 1004;

	// TYPE 
	public static final int TYPE_STICKER = 1;

	// PATH
	public static String PATH_STICKERS;
	public static String PATH_FRAMES;
	public static String PATH_FRAMES_11;
	public static String PATH_FRAMES_43;
	public static String PATH_FILTER;

	// FRAMES CURRENT_ID
	public static int currentStickerSet = 0;
	public static int currentFrameSelect = 0;
	public static int currentFilterSelect = 0;
	
	public static ArrayList<StickerSet> stickerSets;
	
	public static ArrayList<String> filterName;

	// SCREEN WIDTH HEIGHT TO EDIT IMAGE
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static float SCREEN_DENSITY;
	public static float SCREEN_X;
	public static float SCREEN_Y;
	
	public static float focusPositionX = 0, focusPositionY = 0; 

	// LOG TAG
	private String TAG = "StickerProcess";

	public SharedInfo() {
	}

	/**
	 * Accepts only non-directory files whose lowercased name ends with the letters "png" and does
	 * not contain "._" anywhere.
	 */
	static class PngFilter implements FileFilter {

		private String[] extension = { "png" };

		@Override
		public boolean accept(File pathname) {

			if (pathname.isDirectory())
				return false;
			String path = pathname.getName().toLowerCase(
					new Locale(SharedInfo.CURRENT_LOCALE));
			for (String ext : extension) {
				if ((path.endsWith(ext) && (!path.contains("._")))) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Returns null until initStickers has built stickerSets; an out-of-range set index gives a
	 * fresh empty list instead of an exception. A valid index returns the set's own list, so
	 * changes to it change the set.
	 */
	public static ArrayList<Sticker> getSticker() {
		if(stickerSets == null){
			return null;
		}
		
		if(SharedInfo.currentStickerSet == -1)
			currentStickerSet = 0;
		
		ArrayList<Sticker> stickerItems;
		try {
			stickerItems = stickerSets.get(SharedInfo.currentStickerSet).getStickerItems();
		} catch (Exception e) {
			stickerItems = new ArrayList<Sticker>();
		}
		return stickerItems;
	}
	
	/**
	 * Has no guards: a null stickerSets or an out-of-range set or item index throws. Returns the
	 * stored Sticker instance, not a copy.
	 */
	public static Sticker getSticker(int position){
		if(SharedInfo.currentStickerSet == -1)
			SharedInfo.currentStickerSet = 0;
		
		
		return stickerSets.get(SharedInfo.currentStickerSet)
				.getStickerCurrentSet(position);
		
		
	}
	
	public static ArrayList<StickerSet> getStickerSet() {
		return stickerSets;
	}

	/**
	 * Orders names in natural order: digits sort before other symbols, which sort before letters.
	 * Digit runs compare by numeric value, and letters compare without case. The cursor and string
	 * fields hold per-call state, so one instance must not run two comparisons at once.
	 */
	static class IgnoreCaseSetComparator implements Comparator<File> {
		private String str1;
		private String str2;
		private int len1;
		private int len2;
		private int pos1;
		private int pos2;

		@Override
		public int compare(File s1, File s2) {
			this.str1 = s1.getName();
			this.str2 = s2.getName();
			this.len1 = str1.length();
			this.len2 = str2.length();

			int result = 0;
			pos1 = pos2 = 0;
			// Each pass moves both cursors one step; compareNumbers leaves them on the last digit
			// of each run, so the step lands just past it.
			while (result == 0 && pos1 < len1 && pos2 < len2) {
				char ch1 = str1.charAt(pos1);
				char ch2 = str2.charAt(pos2);

				if (Character.isDigit(ch1)) {
					if (Character.isDigit(ch2)) {
						result = compareNumbers();
					} else {
						result = -1;
					}
				} else if (Character.isLetter(ch1)) {
					if (Character.isLetter(ch2)) {
						result = compareOther(true);
					} else {
						result = 1;
					}
				} else {
					if (Character.isDigit(ch2)) {
						result = 1;
					} else if (Character.isLetter(ch2)) {
						result = -1;
					} else {
						result = compareOther(false);
					}
				}

				pos1++;
				pos2++;
			}
			// If every compared position ties, the shorter name comes first: "a1" against "a1b"
			// gives 2 - 3 = -1.
			if (result == 0)
				result = len1 - len2;
			return result;
		}

		/**
		 * Compares the digit runs that start at pos1 and pos2 by value. For example, "img9"
		 * against "img10" gives runs of one and two significant digits, so delta = 1 - 2 = -1 and
		 * img9 sorts first.
		 */
		private int compareNumbers() {
			int end1, fullLen1;
			int end2, fullLen2;
			int delta;
			// Bước 1: tìm chuỗi con số
			end1 = pos1 + 1;
			while (end1 < len1 && Character.isDigit(str1.charAt(end1)))
				end1 = end1 + 1;

			fullLen1 = end1 - pos1;

			end2 = pos2 + 1;
			while (end2 < len2 && Character.isDigit(str2.charAt(end2)))
				end2 = end2 + 1;

			fullLen2 = end2 - pos2;
			// Skips leading zeros so only significant digits are counted and compared.
			while (pos1 < end1 && str1.charAt(pos1) == '0')
				pos1++;

			while (pos2 < end2 && str2.charAt(pos2) == '0')
				pos2++;

			// Bước 2: so sánh theo độ dài
			delta = (end1 - pos1) - (end2 - pos2);
			if (delta != 0)
				return delta;

			// Bước 3: so sánh chuỗi con số
			for (; pos1 < end1 && pos2 < end2; pos1++, pos2++) {
				delta = str1.charAt(pos1) - str2.charAt(pos2);
				if (delta != 0)
					return delta;
			}
			// When the values are equal, the return below puts the run with more leading zeros
			// first: "007" against "7" gives 1 - 3 = -2. Runs of equal length give 0, and the scan
			// continues after them.
			pos1--;
			// Mặc dù vòng lặp phía trên đã tự tăng pos1, pos2, nhưng khi
			// dừng, pos1, pos2 lần lượt đã trỏ vào đúng các vị trí sau chuỗi ký
			// số. Công việc này để ở vòng lặp bên ngoài, nên lùi lại một đơn vị
			pos2--;
			// Độ dài khác nhau => biểu thức sau khác không
			return fullLen2 - fullLen1;
		}

		/**
		 * Without case priority it returns the raw char difference. With it, 'a' against 'A'
		 * returns 0 because the uppercase forms match, and 'a' against 'B' compares the lowercase
		 * forms, giving -1.
		 */
		private int compareOther(boolean casePriority) {
			char ch1 = str1.charAt(pos1);
			char ch2 = str2.charAt(pos2);

			if (ch1 == ch2)
				return 0;
			if (casePriority == false)
				return ch1 - ch2;
			else {
				ch1 = Character.toUpperCase(ch1);
				ch2 = Character.toUpperCase(ch2);
				if (ch1 != ch2) {
					ch1 = Character.toLowerCase(ch1);
					ch2 = Character.toLowerCase(ch2);
				}
				return ch1 - ch2;
			}
		}
	}

	/**
	 * Accepts directories only.
	 */
	static class DirFilter implements FileFilter {

		public boolean accept(File pathname) {
			if (pathname.isDirectory())
				return true;
			return false;
		}
	}

	// STICKER
	public static void initStickers(Context context) {
		// Clears the existing list rather than replacing it, so code holding the list from
		// getStickerSet sees the rebuilt contents. Any exception is swallowed, which leaves
		// whatever sets were added before the failure.
		try {
			if (stickerSets != null) {
				stickerSets.clear();
			} else {
				stickerSets = new ArrayList<StickerSet>();
			}

			ArrayList<Sticker> tmpStickerList = new ArrayList<Sticker>();

			// Reflects over the app package's generated R$drawable class; if that class is absent,
			// the swallowed ClassNotFoundException leaves the list empty.
			Class res = Class.forName(context.getPackageName() + ".R$drawable");
			Field[] drawables = res.getDeclaredFields();

			// The third "_" token of a matching name is the set name: "travel_sticker_set2_07"
			// gives "set2". A change of name closes the current group as a StickerSet, so each
			// set's fields must come one after another in getDeclaredFields order.
			String setLastName = "set1";
			for (Field f : drawables) {
				String name = f.getName();
				if (name.contains("travel_sticker_")) {
					String setName = name.split("_")[2];
					// The fields are static ints, so a null receiver reads the resource ID.
					int imageRes = f.getInt(null);
					if (setName.equals(setLastName)) {
						tmpStickerList.add(new Sticker(context, imageRes, setName,
								name));
					} else {
						stickerSets
								.add(new StickerSet(setLastName, tmpStickerList));
						tmpStickerList = new ArrayList<Sticker>();
						setLastName = setName;

						tmpStickerList.add(new Sticker(context, imageRes, setName,
								name));
					}
				}
			}
			// Closes the last group; this adds one set even when no field matched, titled "set1"
			// with no stickers.
			stickerSets.add(new StickerSet(setLastName, tmpStickerList));
		} catch (Exception e) {
		}

		// DEBUG
		Log.i("initStickers", "Set Size : " + stickerSets.size());
		// stickerSets is never null here, because it is assigned before anything in the try block
		// can throw.
		for (int i = 0; i < stickerSets.size(); i++) {
			StickerSet stickerSet = stickerSets.get(i);
			Log.i("initStickers",
					stickerSet.getTitle() + " Size : " + stickerSet.getStickerItems().size());
		}
	}
}
