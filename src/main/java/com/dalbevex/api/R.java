package com.dalbevex.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int ad_defaule=0x7f020003;
        public static final int default_pic=0x7f0200b1;
        public static final int ic_launcher=0x7f0201b3;
    }
    public static final class string {
        public static final int app_name=0x7f0700cc;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080005;
    }
}
