/*
 * A fixed theme entry with preset flags, category 9, index 2122 and an INSTALLED status at zero
 * token cost. Only its upload time varies: it is set when the object is constructed.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import unnamed.StringDecoder;

public class TestThemeObject extends ThemesListObject {
    public TestThemeObject() {
        backIs4D=false;
        category=9;
        frontIs4D=true;
        idx=2122;
        includedFront=true;
        includedMiddle=true;
        keywords= StringDecoder.decode("");
        mVersion=1;
        middleIs4D=true;
        payed=false;
        status=Status.INSTALLED;
        themeFile= StringDecoder.decode("");
        themeInfo= StringDecoder.decode("");
        themeName= StringDecoder.decode("");
        tokensCost=0;
        uploaded= System.currentTimeMillis();
    }
}
