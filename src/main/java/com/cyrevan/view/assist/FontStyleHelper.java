/*
 * Maps a FontStyle value to console output: only DRFontNormal prints a fixed string to standard
 * output, and the other listed styles take no action.
 */
package com.cyrevan.view.assist;

public final class FontStyleHelper {

    private static void printNormalStyle(FontStyle action){
        switch (action){
            case DRFontNormal:
                System.out.print("aaaaa");
                break;
            case DRFontBold:

                break;
            case DRFontDELETE:

                break;
            case DRFontStyle_ALL:

                break;
            case DRFontUnderLine:

                break;
        }
    }
}
