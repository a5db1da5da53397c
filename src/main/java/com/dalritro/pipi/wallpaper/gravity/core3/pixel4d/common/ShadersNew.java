/*
 * Decodes six strings once, when the class is first initialised, and keeps them in static fields
 * that the getters return. The getter names pair them as vertex and fragment shaders for a simple
 * pass, a video pass and a 4D pass. Because the fields are static, every ShadersNew instance, not
 * only INSTANCE, returns the same values. The fields are not final, so a getter returns whatever
 * value the field holds at the time of the call. The constructor reads none of the fields, so
 * creating INSTANCE before they are decoded does no harm.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.common;

import androidx.annotation.Keep;

import unnamed.StringDecoder;

@Keep
public final class ShadersNew {
    public static ShadersNew INSTANCE = new ShadersNew();
    private static String SimpleVertexShader = StringDecoder.decode("WF9bVl5AWxJcVkAZEUd9Z2J7U0VFXVUKOFFFRkRbU0JASBFEVVIGFlNhWEdERVtfXwk8U0VDRkRTR0RUEkBXUgUUTGVXSEVHRFdyWFtfVQk6R1NES1hZUw1HV1MDEkBmVE9AWENXc15dRFYKPUJCWFYQXFNfXBkeFFY7EhBWXmliXkRdWVhdXhEPFkd8YWRgUEZCWEoWGBFWZEJCW0RYXVgJOxcUW2VXSEVHRFdyWFtfVRINEVNiV0lDQV9UcV9eQFIJO0o+");
    private static String SimpleFragmentShader = StringDecoder.decode("XUNXU1hBX11fF1xEVlpAEVRaXVBDDydHU0JIW1hVEUFRTgMSRmVXTkZERVFuXl1CVQk8R19eUkJDXxBCU1tCXVJGH3USQ2VXTkZERVEWO0RfWFYWX1BeWgUYEks7EhZVXWhyX1BVc15eWUARChRZVEpEREBTAHUfR3lUSkREQFMeEUFgSElGRUNXdV1eRVAECjhZVxpRXm5xRkxWcV9dXUQcUBcJEBECHgEbTVZYRFdMQ1YLTDhLOA==");
    /**
     * The encoded argument here is the same literal as the one passed for SimpleVertexShader.
     */
    private static String mVertexShaderVid = StringDecoder.decode("WF9bVl5AWxJcVkAZEUd9Z2J7U0VFXVUKOFFFRkRbU0JASBFEVVIGFlNhWEdERVtfXwk8U0VDRkRTR0RUEkBXUgUUTGVXSEVHRFdyWFtfVQk6R1NES1hZUw1HV1MDEkBmVE9AWENXc15dRFYKPUJCWFYQXFNfXBkeFFY7EhBWXmliXkRdWVhdXhEPFkd8YWRgUEZCWEoWGBFWZEJCW0RYXVgJOxcUW2VXSEVHRFdyWFtfVRINEVNiV0lDQV9UcV9eQFIJO0o+");
    private static String mFragmentShaderVid = StringDecoder.decode("DlRKRFRcRVteWRRqfW1/dGFpd3Z7a0RcU1dUbVNKRVJGQ1BeEAsSRFdAQl1fVDhAQ1dVW0JeW0MRWllWWkYSV1tbTEUJOkdTREtYWVMNR1dTAxJAZlRPQFhDV3NeXURWCj1BQ1hUX0NfFkFQWkRBVEB1SUZTQF9WWGJ0YRBCZlNKRUJGSAo4Rl5bUhJcVl1DGRsQSjgWElZba2tDU1dyXVpdQxcJDUVXSEVHRFcDcxxeZVdIRUdEVx0XQnlUSkREQFNxXlhGSRgJOkw4");
    private static String VertexShader4D = StringDecoder.decode("WF9bVl5AWxJcVkAZEUd9Z2J7U0VFXVUKOFFFRkRbU0JASBFEVVIGFlNhWEdERVtfXwk8U0VDRkRTR0RUEkBXUgUUTGVXSEVHRFdyWFtfVQk6R1NES1hZUw1HV1MDEkBmVE9AWENXc15dRFYKPUJMQ0tZX1UWRFRUBg1cdUlDXQ04R1hdSRFfUVhcHhsRTD4NEVVcbmJZQVhDXUJfEg0RR3tkYXpVWUNbSBEYFlNhWEdERVtfXwk8EhFBYEhJRkVDV3VdXkVQDQwSUWVXTkZERVFuXl1CVQk8Tzs=");
    private static String FragmentShader4D = StringDecoder.decode("XUNXU1hBX11fF1xEVlpAEVRaXVBDDydHU0JIW1hVEUFRTgMSRmVXTkZERVFuXl1CVQk8R19eUkJDXxBCU1tCXVJGH3USQ2VXTkZERVEWO0deWFRZQFwXR0xcQlxUQAR2EVFgSElGRUNXDThEWV1LXkBdEURTUQMXWWpIQF8KOEBdWFMUQFBbXhkbFkk7FxRbVFEEEV9XQnJYWEJDEg0RRlNKRUJGSAN2GFdmU0pFQkZIHRJGZVdORkRFUW5eXUJVGw04ERdCSFIAEFVbRUJdVldIXFdeRRILEkdSVx8ZX3dIQFkSGxccBVxTQHJdWl1DGVMNHBIAHwcfEhsXBgMBGxkRCTwSEVBYcndAUVZxWV5eRRQQEUZVSUZDQFQFcAVCZlVJRkNAVBsUW2VXSEVHRFdyWFtfVRlUWEFGXlBUUUBUXEQYCTxbVx9TQW50QlBVdV1dWEYDUBINDBIGHAEeT0lYQVNQQFIJTD1JJw==");

    public final String getSimpleVertexShader() {
        return SimpleVertexShader;
    }

    public final String getSimpleFragmentShader() {
        return SimpleFragmentShader;
    }

    public final String getMVertexShaderVid() {
        return mVertexShaderVid;
    }

    public final String getMFragmentShaderVid() {
        return mFragmentShaderVid;
    }

    public final String getVertexShader4D() {
        return VertexShader4D;
    }

    public final String getFragmentShader4D() {
        return FragmentShader4D;
    }
}
