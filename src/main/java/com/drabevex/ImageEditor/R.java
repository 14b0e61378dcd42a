package com.drabevex.ImageEditor;

public final class R {

    public static final class array {
        public static final int effect_array = 2131230732;
        public static final int effect_name_array = 2131230733;
        public static final int photo_popup_arr = 2131230724;
    }

    public static final class attr {
        public static final int aspectRatioX = 2130772004;
        public static final int aspectRatioY = 2130772005;
        public static final int fixAspectRatio = 2130772003;
        public static final int guidelines = 2130772002;
        public static final int imageResource = 2130772006;
    }

    public static final class color {
        public static final int black_translucent = 2131558410;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296265;
        public static final int activity_vertical_margin = 2131296274;
        public static final int image_edit_height = 2131296321;
        public static final int image_edit_width = 2131296322;
        public static final int load_sticker_size = 2131296327;
    }

    public static final class drawable {
        public static final int acbrightness = 2130837616;
        public static final int adapter_stk_close = 2130837626;
        public static final int adapter_stk_zoom = 2130837627;
        public static final int brightness = 2130837646;
        public static final int btn_acflip1 = 2130837675;
        public static final int btn_acflip2 = 2130837676;
        public static final int btn_acrotate = 2130837677;
        public static final int btn_brightness = 2130837679;
        public static final int btn_crops = 2130837682;
        public static final int btn_effects = 2130837685;
        public static final int btn_flip1 = 2130837689;
        public static final int btn_flip2 = 2130837690;
        public static final int btn_rotate = 2130837700;
        public static final int btn_rotates = 2130837701;
        public static final int btn_stickers = 2130837702;
        public static final int icon_accrop = 2130837927;
        public static final int icon_aceffect = 2130837928;
        public static final int icon_acsticker = 2130837929;
        public static final int icon_crop = 2130837939;
        public static final int icon_effect = 2130837940;
        public static final int icon_sticker = 2130837975;
        public static final int lookup = 2130838003;
        public static final int lookup_amatorka = 2130838004;
        public static final int lookup_miss_etikate = 2130838005;
        public static final int lookup_soft_elegance_1 = 2130838006;
        public static final int lookup_soft_elegance_2 = 2130838007;
        public static final int puppy = 2130838041;
        public static final int thumb_effect_blur = 2130838080;
        public static final int thumb_effect_boostupblue = 2130838081;
        public static final int thumb_effect_boostupgreen = 2130838082;
        public static final int thumb_effect_boostupred = 2130838083;
        public static final int thumb_effect_emboss = 2130838084;
        public static final int thumb_effect_grayscale = 2130838085;
        public static final int thumb_effect_invert = 2130838086;
        public static final int thumb_effect_meanremoval = 2130838087;
        public static final int thumb_effect_none = 2130838088;
        public static final int thumb_effect_reflection = 2130838089;
        public static final int thumb_effect_sepia = 2130838090;
        public static final int thumb_effect_sharpen = 2130838091;
        public static final int thumb_effect_tint = 2130838092;
        public static final int webcircles = 2130838104;
    }

    public static final class id {
        public static final int Button_crop = 2131624054;
        public static final int CropImageView = 2131624051;
        public static final int CropOverlayView = 2131624310;
        public static final int ImageView_image = 2131624309;
        public static final int adjust = 2131624498;
        public static final int btnCancel = 2131624053;
        public static final int crop = 2131624499;
        public static final int done = 2131624056;
        public static final int filter = 2131624497;
        public static final int flip = 2131624500;
        public static final int flip_horizontal = 2131624504;
        public static final int flip_vertical = 2131624503;
        public static final int image = 2131624113;
        public static final int imgRotate = 2131624052;
        public static final int menuSection = 2131624060;
        public static final int my_recycler_view = 2131624541;
        public static final int off = 2131623955;
        public static final int on = 2131623956;
        public static final int onTouch = 2131623957;
        public static final int progressBar = 2131624059;
        public static final int reset = 2131624055;
        public static final int rotate = 2131624502;
        public static final int seekBar2 = 2131624501;
        public static final int sticker = 2131624496;
        public static final int stickerSurface = 2131624058;
        public static final int surface = 2131624057;
        public static final int title = 2131624186;
    }

    public static final class layout {
        public static final int acitivity_main = 2130903063;
        public static final int activity_crop = 2130903064;
        public static final int activity_editor = 2130903065;
        public static final int crop_image_view = 2130903119;
        public static final int mainmenu_selection = 2130903181;
        public static final int menu_adjustment = 2130903182;
        public static final int menu_flip = 2130903183;
        public static final int sticker_listview = 2130903200;
        public static final int view_item = 2130903208;
    }

    public static final class menu {
        public static final int main = 2131689472;
    }

    public static final class string {
        public static final int app_displayname = 2131165244;
        public static final int app_name = 2131165246;
        public static final int effect_blur = 2131165507;
        public static final int effect_boostupblue = 2131165508;
        public static final int effect_boostupgreen = 2131165509;
        public static final int effect_boostupred = 2131165510;
        public static final int effect_emboss = 2131165511;
        public static final int effect_grayscale = 2131165512;
        public static final int effect_highlight = 2131165513;
        public static final int effect_invert = 2131165514;
        public static final int effect_meanremoval = 2131165515;
        public static final int effect_none = 2131165516;
        public static final int effect_reflection = 2131165517;
        public static final int effect_sepia = 2131165518;
        public static final int effect_sharpen = 2131165519;
        public static final int effect_smooth = 2131165520;
        public static final int effect_tint = 2131165521;
        public static final int tag_key_data = 2131165522;
        public static final int tag_key_position = 2131165523;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131492864;
        public static final int AppTheme = 2131492921;
    }

    public static final class styleable {
        public static final int CropImageView_aspectRatioX = 2;
        public static final int CropImageView_aspectRatioY = 3;
        public static final int CropImageView_fixAspectRatio = 1;
        public static final int CropImageView_guidelines = 0;
        public static final int CropImageView_imageResource = 4;
        public static final int[] CropImageView = {R.attr.guidelines, R.attr.fixAspectRatio, R.attr.aspectRatioX, R.attr.aspectRatioY, R.attr.imageResource};
    }
}
