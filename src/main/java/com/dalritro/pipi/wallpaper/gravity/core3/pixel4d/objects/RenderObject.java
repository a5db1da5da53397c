/*
 * Holds the settings of one theme and builds them from a JSONObject. Every key is read with an
 * opt* call, so a missing or mistyped key leaves a default value instead of throwing: false, 0 or
 * an empty string. The two constructors without JSON set a display name and description, turn zoom
 * animation on and supply a default gyro array. The class is Serializable, so its public fields
 * make up the stored form.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class RenderObject implements Serializable {


    /**
     * Fixed so that Java serialization accepts stored instances only when this value matches.
     */
    public static final long serialVersionUID = 3741669080426329793L;
    public String getFrom, themeName, themeDesc;

    public boolean original, allowZoomAnimation;
    public float[] gyro;

    public int depth;
    public String ex;
    public boolean fm;
    public boolean mb;
    public int mVersion;


    public RenderObject(JSONObject jObj) {
        original = jObj.optBoolean(StringDecoder.decode(""));
        allowZoomAnimation = jObj.optBoolean(StringDecoder.decode(""));
        depth = jObj.optInt(StringDecoder.decode(""));
        ex = jObj.optString(StringDecoder.decode(""));
        fm = jObj.optBoolean(StringDecoder.decode(""));
        getFrom = jObj.optString(StringDecoder.decode(""));
        // If the key is missing or not an array, gyro stays null. Non-numeric elements become NaN
        // through optDouble, so a JSON array of ["a", 1] gives {NaN, 1.0f}.
        JSONArray gArray = jObj.optJSONArray(StringDecoder.decode(""));
        if (gArray != null) {
            gyro = new float[gArray.length()];
            for (int i = 0; i < gArray.length(); i++) {
                gyro[i] = (float) gArray.optDouble(i);
            }
        }
        mVersion = jObj.optInt(StringDecoder.decode(""));
        mb = jObj.optBoolean(StringDecoder.decode(""));
        themeDesc = jObj.optString(StringDecoder.decode(""));
        themeName = jObj.optString(StringDecoder.decode(""));
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" when gyro was never set, so a null gyro does not make this
        // method throw.
        return StringDecoder.decode("") + themeName + '\'' + StringDecoder.decode("") + themeDesc + '\'' +
                StringDecoder.decode("") + getFrom + '\'' + StringDecoder.decode("") + allowZoomAnimation + StringDecoder.decode("") + Arrays.toString(gyro) + StringDecoder.decode("") + ex + '\'' +
                StringDecoder.decode("") + mVersion + StringDecoder.decode("") + mb + StringDecoder.decode("") + fm +
                '}';
    }

    /**
     * Fields not set here keep Java defaults: original, fm and mb are false, depth and mVersion
     * are 0, and getFrom is null.
     */
    public RenderObject(){
        themeName = StringDecoder.decode("");
        themeDesc = StringDecoder.decode("");
        allowZoomAnimation = true;
        // Three default factors, 0.4, 0.2 and 0.05, where the JSON constructor would otherwise
        // leave gyro null.
        gyro = new float[]{0.4f, 0.2f, 0.05f};
        ex = null;
    }

    public RenderObject(String ex){
        themeName = StringDecoder.decode("");
        themeDesc = StringDecoder.decode("");
        allowZoomAnimation = true;
        gyro = new float[]{0.4f, 0.2f, 0.05f};
        this.ex = null;
        // Unlike the no-argument constructor, this keeps the given ex value, which may be null.
        this.ex = ex;
    }


}
