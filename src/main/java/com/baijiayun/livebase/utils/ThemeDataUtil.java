package com.baijiayun.livebase.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.livebase.R;

/** Colours and backgrounds of the live-class theme, read from the context's theme attributes. */
public class ThemeDataUtil {

    /** The colour the theme gives the attribute, or transparent when it gives none. */
    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        // A null context or an unresolved attribute gives transparent.
        if (context == null || !context.getTheme().resolveAttribute(attrId, value, true)) return Color.TRANSPARENT;
        // The attribute holds the colour itself.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        // Otherwise the attribute points at a colour resource, which is read with getColor.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : Color.TRANSPARENT;
    }

    /** The theme colour with its alpha scaled by the given fraction (0 to 1). */
    public static int getColorFromThemeConfigByAttrIdWithAlpha(Context context, int attrId, float alpha) {
        int color = getColorFromThemeConfigByAttrId(context, attrId);
        // For example, alpha 255 times 0.5 is 127.5, which rounds to 128. A transparent colour
        // stays transparent.
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** A window's rounded background in the theme's window colour. */
    public static Drawable getCommonWindowBg(Context context) {
        // The colour is resolved once, when the drawable is built, so a later theme change does
        // not reach it.
        return new DrawableBuilder()
                .solidColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadius(UtilsKt.getDp(8))
                .build();
    }

    /** A main button's rounded background in the theme's product colour. */
    public static Drawable getDrawableProductButtonBg(Context context) {
        return new DrawableBuilder()
                .solidColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .cornerRadius(UtilsKt.getDp(4))
                .build();
    }
}
