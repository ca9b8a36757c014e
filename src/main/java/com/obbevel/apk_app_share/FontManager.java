/*
 * Maps a font key to a Typeface loaded from a file under fonts/ in the app's assets, through one
 * shared instance. getInstance creates that instance on its first call. It also stores the
 * AssetManager it receives in a static field on every call, so getFont reads from whichever
 * AssetManager was passed most recently. Each matching getFont call loads the font file again with
 * Typeface.createFromAsset instead of reusing an earlier result.
 */
package com.obbevel.apk_app_share;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontManager {


    /**
     * These constants are the keys getFont's switch matches, and each one selects a single asset
     * file in the cases below.
     */
    public static final String ROBOTO_LIGHT = "roboto_light";
    public static final String ROBOTO_MEDIUM = "roboto_medium";
    public static final String ROBOTO_REGULAR = "roboto_regular";
    public static final String ZAHRA_REGULAR = "zahra_arabic-regular";
    public static final String ZAHRA_BOLD = "zahra_arabic_bold";
    public static final String CAVIAR_DREAMS = "caviar_dreams";
    public static final String HACEN_ALGERIA= "hacen_algeria";
    public static final String ROUNDED_ELEGANCE= "rounded_elegance";
    public static final String COMFORTAA_LIGHT = "comfortaa_light";
    public static final String COMFORTAA_REGULAR = "comfortaa_regular";

    /**
     * Null until the first getInstance call, which fills it; later calls return the same object.
     */
    public static FontManager instance = null;
    private Typeface typeface;
    /**
     * Static and overwritten by every getInstance call, so a later caller's AssetManager replaces
     * an earlier one.
     */
    private static AssetManager mAssetManager;

    public FontManager() {

    }

    public static FontManager getInstance(AssetManager assetManager) {
        mAssetManager = assetManager;
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * Relies on getInstance having set mAssetManager, because the public constructor does not set
     * it.
     */
    public Typeface getFont(String name) {

        // A null name makes the String switch throw NullPointerException. A name that matches no
        // case leaves typeface unchanged, so the method returns the previous call's result, or
        // null if nothing has matched yet.
        switch (name) {

            case ROBOTO_MEDIUM:
                typeface = Typeface.createFromAsset(mAssetManager, "fonts/roboto_medium.ttf");
                break;
            case ROBOTO_LIGHT:
                typeface = Typeface.createFromAsset(mAssetManager, "fonts/roboto_light.ttf");
                break;
            case ROBOTO_REGULAR:
                typeface = Typeface.createFromAsset(mAssetManager, "fonts/roboto_regular.ttf");
                break;
            case ZAHRA_REGULAR:
                typeface = Typeface.createFromAsset(mAssetManager, "fonts/zahra_arabic_regular.otf");
                break;
            case ZAHRA_BOLD:
                typeface = Typeface.createFromAsset(mAssetManager, "fonts/zahra_arabic_bold.otf");
                break;
            case CAVIAR_DREAMS:
                typeface = Typeface.createFromAsset(mAssetManager, "fonts/caviar_dreams.ttf");
                break;
            case HACEN_ALGERIA:
                typeface = Typeface.createFromAsset(mAssetManager, "fonts/hacen_algeria.ttf");
                break;
            case ROUNDED_ELEGANCE:
                typeface = Typeface.createFromAsset(mAssetManager, "fonts/rounded_elegance.ttf");
                break;   
            case COMFORTAA_LIGHT:
                typeface = Typeface.createFromAsset(mAssetManager, "fonts/comfortaa_light.ttf");
                break;
            case COMFORTAA_REGULAR:
                typeface = Typeface.createFromAsset(mAssetManager, "fonts/comfortaa_regular.ttf");
                break;       
            
        }
        return typeface;
    }


}
