// Stand-in for the Cyrevan app-wall SDK's font style enum used by FontStyleHelper.
package com.cyrevan.view.assist;

public enum FontStyle {
    DRFontNormal, DRFontBold, DRFontDELETE, DRFontStyle_ALL, DRFontUnderLine
}
