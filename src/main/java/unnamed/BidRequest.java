/*
 * Plain data tree for a server-side bid request. The root holds an id, a list of impressions, and
 * app, device and extension objects, each a nested static class with only public fields. Nothing
 * validates or defaults these fields, so unset references stay null and ints stay 0.
 */
package unnamed;

import java.util.List;

/**
 * 广点通服务端竞价的 JSON 请求（fastjson 按公有字段写出）：请求 id、曝光位、应用、设备与扩展信息。
 */
public class BidRequest {
    public String id;
    public List<Imp> imps;
    public App app;
    public Device device;
    public Ext ext;

    public static class Imp {
        public String id;
        public String tagId;
        public String posId;
        public Video video;

        public static class Video {
            /**
             * Both sizes stay 0 unless the caller sets them.
             */
            public int w;
            public int h;
        }
    }

    public static class App {
        public String id;
        public String bundle;
        public String name;
    }

    public static class Device {
        public String ua;
        public int screenHeight;
        public int appScreenWidth;
        public int connectionType;
        public String imei;
        public String wrappedImei;
        public String sessionId;
        public Geo geo;
        public String make;
        public String model;
        public String os;
        public String osVersion;
        public String deviceType;
        public String language;
        public DeviceExt deviceExt;

        public static class Geo {
            public String country;
        }

        public static class DeviceExt {
            public String oaid;
            public String androidId;
        }
    }

    public static class Ext {
        public String buyerId;
        /**
         * Unlike the String fields beside it, this primitive cannot be null and defaults to false.
         */
        public boolean wxInstalled;
        public String openSdkVersion;
        public String sdkInfo;
    }
}
