package com.draletro.android.taggroup;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int atg_backgroundColor = 2130968628;
        public static final int atg_borderColor = 2130968629;
        public static final int atg_borderStrokeWidth = 2130968630;
        public static final int atg_checkedBackgroundColor = 2130968631;
        public static final int atg_checkedBorderColor = 2130968632;
        public static final int atg_checkedMarkerColor = 2130968633;
        public static final int atg_checkedTextColor = 2130968634;
        public static final int atg_dashBorderColor = 2130968635;
        public static final int atg_horizontalPadding = 2130968636;
        public static final int atg_horizontalSpacing = 2130968637;
        public static final int atg_inputHint = 2130968638;
        public static final int atg_inputHintColor = 2130968639;
        public static final int atg_inputTextColor = 2130968640;
        public static final int atg_isAppendMode = 2130968641;
        public static final int atg_pressedBackgroundColor = 2130968642;
        public static final int atg_textColor = 2130968643;
        public static final int atg_textSize = 2130968644;
        public static final int atg_verticalPadding = 2130968645;
        public static final int atg_verticalSpacing = 2130968646;
        public static final int tagGroupStyle = 2130969445;
    }

    public static final class string {
        private string() {}

        public static final int add_tag = 2131820580;
    }

    public static final class style {
        private style() {}

        public static final int TagGroup = 2131886403;
        public static final int TagGroup_Beauty_Red = 2131886404;
        public static final int TagGroup_Beauty_Red_Inverse = 2131886405;
        public static final int TagGroup_Checkable = 2131886408;
        public static final int TagGroup_Display = 2131886409;
        public static final int TagGroup_Large = 2131886406;
        public static final int TagGroup_Small = 2131886407;
    }

    public static final class styleable {
        private styleable() {}

        public static final int Themes_tagGroupStyle = 0;
        public static final int TagGroup_atg_backgroundColor = 0;
        public static final int TagGroup_atg_borderColor = 1;
        public static final int TagGroup_atg_borderStrokeWidth = 2;
        public static final int TagGroup_atg_checkedBackgroundColor = 3;
        public static final int TagGroup_atg_checkedBorderColor = 4;
        public static final int TagGroup_atg_checkedMarkerColor = 5;
        public static final int TagGroup_atg_checkedTextColor = 6;
        public static final int TagGroup_atg_dashBorderColor = 7;
        public static final int TagGroup_atg_horizontalPadding = 8;
        public static final int TagGroup_atg_horizontalSpacing = 9;
        public static final int TagGroup_atg_inputHint = 10;
        public static final int TagGroup_atg_inputHintColor = 11;
        public static final int TagGroup_atg_inputTextColor = 12;
        public static final int TagGroup_atg_isAppendMode = 13;
        public static final int TagGroup_atg_pressedBackgroundColor = 14;
        public static final int TagGroup_atg_textColor = 15;
        public static final int TagGroup_atg_textSize = 16;
        public static final int TagGroup_atg_verticalPadding = 17;
        public static final int TagGroup_atg_verticalSpacing = 18;

        public static final int[] TagGroup = {
                0x7f040034, 0x7f040035, 0x7f040036, 0x7f040037, 0x7f040038,
                0x7f040039, 0x7f04003a, 0x7f04003b, 0x7f04003c, 0x7f04003d,
                0x7f04003e, 0x7f04003f, 0x7f040040, 0x7f040041, 0x7f040042,
                0x7f040043, 0x7f040044, 0x7f040045, 0x7f040046
        };
        public static final int[] Themes = {
                0x7f040365
        };
    }
}
