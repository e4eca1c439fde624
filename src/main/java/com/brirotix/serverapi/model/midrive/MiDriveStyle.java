/*
 * Gson model for a text and page style. Colors arrive as hex strings through ColorAdapter and the
 * type as a name through MiDriveStyleTypeAdapter. The field initializers supply defaults for keys
 * that are absent, because Gson builds the object through the implicit no-arg constructor. The
 * three color getters combine each stored color with its separate alpha fraction, and position is
 * the only field that can change after parsing.
 */
package com.brirotix.serverapi.model.midrive;

import com.google.gson.annotations.JsonAdapter;

import unnamed.ApiModel;
import unnamed.ColorBlender;

public class MiDriveStyle implements ApiModel {
    private long id;
    private String name;
    private String language;
    private int position;
    private boolean isDefaultPageStyle;
    private boolean isDefaultTextCardStyle;
    @JsonAdapter(MiDriveStyleTypeAdapter.class)
    private int type;
    @JsonAdapter(ColorAdapter.class)
    private int background;
    @JsonAdapter(ColorAdapter.class)
    private int titleColor = 0xff_000000;
    private float titleAlpha = 1f;
    private String titleFont;
    private float titleSizeBase = 18f;
    private float titleLineHeight = 20f;
    @JsonAdapter(ColorAdapter.class)
    private int textColor = 0xff_000000;
    private float textAlpha = 1f;
    private float textSizeBase = 12f;
    private float textLineHeight = 16f;
    private String textFont;
    /**
     * A fraction from 0 to 1. The default 0.65 yields round(255 * 0.65) = 166, which is 0xa6.
     */
    private float backgroundAlpha = 0.65f;

    public int getBackground() {
        // background has no initializer, so a missing key leaves it at 0, and a ColorAdapter parse
        // failure leaves it at -1. The alpha passed is computed from backgroundAlpha, so with the
        // default it is 166.
        return ColorBlender.setAlphaComponent(background, Math.round(0xff * backgroundAlpha));
    }

    public long getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getTextColor() {
        // A fraction outside 0 to 1 gives an alpha outside 0 to 255 here; for example, 1.2 gives
        // 306.
        return ColorBlender.setAlphaComponent(textColor, Math.round(0xff * textAlpha));
    }

    public String getTextFont() {
        return textFont;
    }

    public float getTextLineHeight() {
        return textLineHeight;
    }

    public float getTextSizeBase() {
        return textSizeBase;
    }

    public int getTitleColor() {
        return ColorBlender.setAlphaComponent(titleColor, Math.round(0xff * titleAlpha));
    }

    public String getTitleFont() {
        return titleFont;
    }

    public float getTitleLineHeight() {
        return titleLineHeight;
    }

    public float getTitleSizeBase() {
        return titleSizeBase;
    }

    public int getType() {
        return type;
    }

    public boolean isDefaultPageStyle() {
        return isDefaultPageStyle;
    }

    public boolean isDefaultTextCardStyle() {
        return isDefaultTextCardStyle;
    }

    /**
     * The only setter, so position is the one field that can be reassigned after parsing.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
