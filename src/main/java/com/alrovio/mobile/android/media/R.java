package com.alrovio.mobile.android.media;

/**
 * Wrapper class for holding external resources.
 */
public final class R {

	/**
	 * String resources.
	 */
	public static final class string {

		public static final int str_loading = 2131165589;
		public static final int app_name = 2131165246;
		public static final int app_version = 2131165247;
	}

	/**
	 * Layout resources.
	 */
	public static final class layout {

		public static final int player_mini_noti = 2130903187;
		public static final int form_input_service = 2130903132;
		public static final int form_input = 2130903131;
		public static final int vdo_streaming_display = 2130903206;
		public static final int videoplayer_activity = 2130903207;
	}

	public static final class id {

		public static final int imgCover = 2131624527;
		public static final int btnNext = 2131624288;
		public static final int btnGo = 2131624398;
		public static final int btnGenMusic = 2131624397;
		public static final int viewGenerateZone = 2131624394;
		public static final int btnGenLive = 2131624395;
		public static final int btnGenMV = 2131624396;
		public static final int logMessage = 2131624393;
		public static final int txtDecs = 2131624401;
		public static final int charge = 2131624392;
		public static final int txtSDK = 2131624386;
		public static final int txtDesc = 2131624466;
		public static final int zoneContent = 2131624528;
		public static final int LinearLayout1 = 2131624171;
		public static final int pgbPlayControl = 2131624286;
		public static final int btnPause = 2131624404;
		public static final int btnGotvs = 2131624399;
		public static final int txt_channelidtvs = 2131624388;
		public static final int txt_content_id = 2131624379;
		public static final int btnClose = 2131624004;
		public static final int txt_content_type = 2131624384;
		public static final int txt_lifestyle = 2131624385;
		public static final int txt_project_id = 2131624381;
		public static final int progress_small = 2131624550;
		public static final int txt_projectidtvs = 2131624387;
		public static final int seekBar = 2131624403;
		public static final int videoview_loading = 2131624549;
		public static final int txt_du = 2131624391;
		public static final int btnPlay = 2131624285;
		public static final int txt_product_id = 2131624380;
		public static final int txtTime = 2131624402;
		public static final int txt_typetvs = 2131624389;
		public static final int btnStop = 2131624287;
		public static final int videoview_videoplayer = 2131624548;
		public static final int txt_device = 2131624382;
		public static final int txt_scope = 2131624383;
		public static final int txt_stimetvs = 2131624390;
		public static final int txtState = 2131624400;
		public static final int txtTitle = 2131624003;
	}

	public static final class drawable {

		public static final int wrapper_play_bt_back = 2130838107;
		public static final int wrapper_play_bt_pause = 2130838109;
		public static final int wrapper_play_bt_next = 2130838108;
		public static final int wrapper_play_bt_play = 2130838110;
	}
}
