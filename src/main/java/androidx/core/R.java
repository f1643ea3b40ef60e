package androidx.core;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130903040;
        public static final int font = 2130903053;
        public static final int fontProviderAuthority = 2130903054;
        public static final int fontProviderCerts = 2130903055;
        public static final int fontProviderFetchStrategy = 2130903056;
        public static final int fontProviderFetchTimeout = 2130903057;
        public static final int fontProviderPackage = 2130903058;
        public static final int fontProviderQuery = 2130903059;
        public static final int fontStyle = 2130903060;
        public static final int fontVariationSettings = 2130903061;
        public static final int fontWeight = 2130903062;
        public static final int ttcIndex = 2130903089;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034211;
        public static final int notification_icon_bg_color = 2131034212;
        public static final int ripple_material_light = 2131034230;
        public static final int secondary_text_default_material_light = 2131034232;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099816;
        public static final int compat_button_inset_vertical_material = 2131099817;
        public static final int compat_button_padding_horizontal_material = 2131099818;
        public static final int compat_button_padding_vertical_material = 2131099819;
        public static final int compat_control_corner_material = 2131099820;
        public static final int compat_notification_large_icon_max_height = 2131099821;
        public static final int compat_notification_large_icon_max_width = 2131099822;
        public static final int notification_action_icon_size = 2131100068;
        public static final int notification_action_text_size = 2131100069;
        public static final int notification_big_circle_margin = 2131100070;
        public static final int notification_content_margin_start = 2131100071;
        public static final int notification_large_icon_height = 2131100072;
        public static final int notification_large_icon_width = 2131100073;
        public static final int notification_main_column_padding_top = 2131100074;
        public static final int notification_media_narrow_margin = 2131100075;
        public static final int notification_right_icon_size = 2131100076;
        public static final int notification_right_side_padding_top = 2131100077;
        public static final int notification_small_icon_background_padding = 2131100078;
        public static final int notification_small_icon_size_as_large = 2131100079;
        public static final int notification_subtext_size = 2131100080;
        public static final int notification_top_pad = 2131100081;
        public static final int notification_top_pad_large_text = 2131100082;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131166195;
        public static final int notification_bg = 2131166196;
        public static final int notification_bg_low = 2131166197;
        public static final int notification_bg_low_normal = 2131166198;
        public static final int notification_bg_low_pressed = 2131166199;
        public static final int notification_bg_normal = 2131166200;
        public static final int notification_bg_normal_pressed = 2131166201;
        public static final int notification_icon_background = 2131166203;
        public static final int notification_template_icon_bg = 2131166205;
        public static final int notification_template_icon_low_bg = 2131166206;
        public static final int notification_tile_bg = 2131166207;
        public static final int notify_panel_notification_icon_bg = 2131166208;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230921;
        public static final int action_divider = 2131230922;
        public static final int action_image = 2131230923;
        public static final int action_text = 2131230924;
        public static final int actions = 2131230925;
        public static final int async = 2131230980;
        public static final int blocking = 2131231029;
        public static final int chronometer = 2131231174;
        public static final int forever = 2131231416;
        public static final int icon = 2131231518;
        public static final int icon_group = 2131231519;
        public static final int info = 2131231531;
        public static final int italic = 2131231534;
        public static final int line1 = 2131231569;
        public static final int line3 = 2131231571;
        public static final int normal = 2131231680;
        public static final int notification_background = 2131231681;
        public static final int notification_main_column = 2131231682;
        public static final int notification_main_column_container = 2131231683;
        public static final int right_icon = 2131231881;
        public static final int right_side = 2131231885;
        public static final int tag_transition_group = 2131232123;
        public static final int tag_unhandled_key_event_manager = 2131232124;
        public static final int tag_unhandled_key_listeners = 2131232125;
        public static final int text = 2131232127;
        public static final int text2 = 2131232128;
        public static final int time = 2131232141;
        public static final int title = 2131232144;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296272;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131362161;
        public static final int notification_action_tombstone = 2131362162;
        public static final int notification_template_custom_big = 2131362169;
        public static final int notification_template_icon_group = 2131362170;
        public static final int notification_template_part_chronometer = 2131362174;
        public static final int notification_template_part_time = 2131362175;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624064;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689508;
        public static final int TextAppearance_Compat_Notification_Info = 2131689509;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689511;
        public static final int TextAppearance_Compat_Notification_Time = 2131689514;
        public static final int TextAppearance_Compat_Notification_Title = 2131689516;
        public static final int Widget_Compat_NotificationActionContainer = 2131689520;
        public static final int Widget_Compat_NotificationActionText = 2131689521;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130903040};
        public static final int[] FontFamily = {2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903053, 2130903060, 2130903061, 2130903062, 2130903089};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
