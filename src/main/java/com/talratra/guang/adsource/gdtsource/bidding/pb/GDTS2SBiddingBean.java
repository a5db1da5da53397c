/*
 * Defines in code a protobuf schema for a server-to-server bidding exchange, with typed wrappers
 * over DynamicMessage for each of its eleven messages. A request is assembled bottom up: Video
 * goes into Imp, Geo and DeviceExt go into Device, then Imp, App, Device and Ext are set on
 * Req.Builder. A reply is decoded with Resp.parseFrom and read from Resp through its SeatBid
 * entries down to each Bid. Every wrapper shares the static FILE, finds its DESCRIPTOR in it by
 * name and reads fields by name through the inherited get. String setters turn null into "".
 */
package com.talratra.guang.adsource.gdtsource.bidding.pb;

import com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.ProtocolStringList;
import com.talratra.guang.adcore.ad.data.pb.PbMessage;
import com.talratra.guang.adcore.ad.data.pb.PbSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 广点通服务端竞价（S2S bidding）的请求与应答消息，手写（只含 GdtBidder、RewardVideoBidAd 读写的字段）。
 */
public final class GDTS2SBiddingBean {
    /**
     * Each message(...) opens a new message, and the field(...) calls after it belong to that
     * message. A field given a type name and a flag refers to another message; true marks it
     * repeated, which is why bid, seatbid and imp are read with getRepeatedFieldCount. Every
     * referenced message is declared above the one using it. Numbers are per message, so h and w
     * are 9 and 10 in Bid, 2 and 1 in Video, and 8 and 9 in Device. "ext" is DeviceExt in Device
     * but Ext in Req.
     */
    private static final Descriptors.FileDescriptor FILE = PbSchema.file("gdt_s2s_bidding.proto", "gdt.bidding")
            .message("Bid")
            .field(1, "id", Type.TYPE_STRING)
            .field(2, "impid", Type.TYPE_STRING)
            .field(3, "price", Type.TYPE_DOUBLE)
            .field(4, "nurl", Type.TYPE_STRING)
            .field(5, "lurl", Type.TYPE_STRING)
            .field(6, "cid", Type.TYPE_STRING)
            .field(7, "crid", Type.TYPE_STRING)
            .field(8, "bundle", Type.TYPE_STRING)
            .field(9, "h", Type.TYPE_INT32)
            .field(10, "w", Type.TYPE_INT32)
            .message("SeatBid")
            .field(1, "bid", "Bid", true)
            .field(2, "seat", Type.TYPE_STRING)
            .message("Resp")
            .field(1, "id", Type.TYPE_STRING)
            .field(2, "seatbid", "SeatBid", true)
            .field(3, "bidid", Type.TYPE_STRING)
            .field(4, "cur", Type.TYPE_STRING)
            .field(5, "nbr", Type.TYPE_STRING)
            .field(6, "token", Type.TYPE_STRING)
            .message("Video")
            .field(1, "w", Type.TYPE_INT32)
            .field(2, "h", Type.TYPE_INT32)
            .message("Imp")
            .field(1, "tagid", Type.TYPE_STRING)
            .field(2, "bidfloorcur", Type.TYPE_STRING)
            .field(3, "video", "Video", false)
            .message("App")
            .field(1, "id", Type.TYPE_STRING)
            .field(2, "name", Type.TYPE_STRING)
            .field(3, "bundle", Type.TYPE_STRING)
            .message("Geo")
            .field(1, "country", Type.TYPE_STRING)
            .message("DeviceExt")
            .field(1, "oaid", Type.TYPE_STRING)
            .field(2, "android_id", Type.TYPE_STRING)
            .message("Device")
            .field(1, "ua", Type.TYPE_STRING)
            .field(2, "geo", "Geo", false)
            .field(3, "ifa", Type.TYPE_STRING)
            .field(4, "make", Type.TYPE_STRING)
            .field(5, "model", Type.TYPE_STRING)
            .field(6, "os", Type.TYPE_STRING)
            .field(7, "osv", Type.TYPE_STRING)
            .field(8, "h", Type.TYPE_INT32)
            .field(9, "w", Type.TYPE_INT32)
            .field(10, "language", Type.TYPE_STRING)
            .field(11, "devicetype", Type.TYPE_STRING)
            .field(12, "connectiontype", Type.TYPE_INT32)
            .field(13, "ext", "DeviceExt", false)
            .message("Ext")
            .field(1, "buyer_id", Type.TYPE_STRING)
            .field(2, "wx_installed", Type.TYPE_BOOL)
            .field(3, "opensdk_ver", Type.TYPE_STRING)
            .field(4, "sdk_info", Type.TYPE_STRING)
            .message("Req")
            .field(1, "imp", "Imp", true)
            .field(2, "app", "App", false)
            .field(3, "device", "Device", false)
            .field(4, "ext", "Ext", false)
            .field(5, "session_id", Type.TYPE_STRING)
            .build();

    private GDTS2SBiddingBean() {
    }

    /**
     * One bid of a seat. Instances come from parseFrom, getDefaultInstance, a built Builder, or
     * SeatBid.getBidList, which wraps each repeated element of an already decoded reply.
     */
    public static final class Bid extends PbMessage<Bid, Bid.Builder> {
        /**
         * Resolved from FILE when Bid is first initialized; a name that did not match would leave
         * it null, and every factory below would then fail.
         */
        static final Descriptors.Descriptor DESCRIPTOR = FILE.findMessageTypeByName("Bid");

        Bid(DynamicMessage m) {
            super(m);
        }

        public static Bid getDefaultInstance() {
            return new Bid(DynamicMessage.getDefaultInstance(DESCRIPTOR));
        }

        /**
         * Decodes a lone Bid from its own bytes. Bids inside a full reply need no separate decode,
         * because getBidList wraps the nested messages parsed along with the Resp.
         */
        public static Bid parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return new Bid(DynamicMessage.parseFrom(DESCRIPTOR, data));
        }

        public static Builder newBuilder() {
            return new Builder(DynamicMessage.newBuilder(DESCRIPTOR));
        }

        public String getId() {
            return (String) get("id");
        }

        public String getImpid() {
            return (String) get("impid");
        }

        /**
         * price is a double in the schema, so the value comes back boxed as Double and is unboxed
         * here; getH and getW unbox Integer the same way.
         */
        public double getPrice() {
            return (Double) get("price");
        }

        public String getNurl() {
            return (String) get("nurl");
        }

        public String getLurl() {
            return (String) get("lurl");
        }

        public String getCid() {
            return (String) get("cid");
        }

        public String getCrid() {
            return (String) get("crid");
        }

        public String getBundle() {
            return (String) get("bundle");
        }

        public int getH() {
            return (Integer) get("h");
        }

        public int getW() {
            return (Integer) get("w");
        }

        /**
         * Overrides the PbMessage hook so it gets a new Bid-typed wrapper around the given
         * message, keeping the concrete type in results; newBuilder does the same for builders.
         */
        @Override
        protected Bid wrap(DynamicMessage m) {
            return new Bid(m);
        }

        @Override
        protected Builder newBuilder(DynamicMessage.Builder b) {
            return new Builder(b);
        }

        /**
         * Each setter writes one field on the wrapped DynamicMessage.Builder and returns a
         * Builder, so calls can be chained in any order.
         */
        public static final class Builder extends PbMessage.Builder<Bid, Builder> {
            Builder(DynamicMessage.Builder b) {
                super(b);
            }

            public Builder setId(String v) {
                // null is stored as "", so a string field set this way never reads back as null;
                // the other string setters follow the same rule.
                return set("id", v == null ? "" : v);
            }

            public Builder setImpid(String v) {
                return set("impid", v == null ? "" : v);
            }

            /**
             * Primitive setters such as this one and setH and setW have no null case and store the
             * value as given, including zero.
             */
            public Builder setPrice(double v) {
                return set("price", v);
            }

            public Builder setNurl(String v) {
                return set("nurl", v == null ? "" : v);
            }

            public Builder setLurl(String v) {
                return set("lurl", v == null ? "" : v);
            }

            public Builder setCid(String v) {
                return set("cid", v == null ? "" : v);
            }

            public Builder setCrid(String v) {
                return set("crid", v == null ? "" : v);
            }

            public Builder setBundle(String v) {
                return set("bundle", v == null ? "" : v);
            }

            public Builder setH(int v) {
                return set("h", v);
            }

            public Builder setW(int v) {
                return set("w", v);
            }

            @Override
            protected Bid wrap(DynamicMessage m) {
                return new Bid(m);
            }

            @Override
            protected Builder self(DynamicMessage.Builder b) {
                return new Builder(b);
            }
        }
    }

    /**
     * Groups the bids of one seat; Resp.getSeatbidList wraps each of its repeated entries as a
     * SeatBid.
     */
    public static final class SeatBid extends PbMessage<SeatBid, SeatBid.Builder> {
        static final Descriptors.Descriptor DESCRIPTOR = FILE.findMessageTypeByName("SeatBid");

        SeatBid(DynamicMessage m) {
            super(m);
        }

        public static SeatBid getDefaultInstance() {
            return new SeatBid(DynamicMessage.getDefaultInstance(DESCRIPTOR));
        }

        public static SeatBid parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return new SeatBid(DynamicMessage.parseFrom(DESCRIPTOR, data));
        }

        public static Builder newBuilder() {
            return new Builder(DynamicMessage.newBuilder(DESCRIPTOR));
        }

        /**
         * Builds a new list of fresh Bid wrappers on every call, in wire order, and returns it
         * unmodifiable. With no bids the list is empty, never null.
         */
        public List<Bid> getBidList() {
            Descriptors.FieldDescriptor f = DESCRIPTOR.findFieldByName("bid");
            List<Bid> list = new ArrayList<>();
            for (int i = 0; i < msg.getRepeatedFieldCount(f); i++) {
                list.add(new Bid((DynamicMessage) msg.getRepeatedField(f, i)));
            }
            return Collections.unmodifiableList(list);
        }

        public String getSeat() {
            return (String) get("seat");
        }

        @Override
        protected SeatBid wrap(DynamicMessage m) {
            return new SeatBid(m);
        }

        @Override
        protected Builder newBuilder(DynamicMessage.Builder b) {
            return new Builder(b);
        }

        public static final class Builder extends PbMessage.Builder<SeatBid, Builder> {
            Builder(DynamicMessage.Builder b) {
                super(b);
            }

            /**
             * Appends v's message as one more repeated entry. Two calls with the same bid yield
             * two entries, and v must not be null, since toDynamic is called on it.
             */
            public Builder addBid(Bid v) {
                b.addRepeatedField(field("bid"), v.toDynamic());
                return this;
            }

            public Builder setSeat(String v) {
                return set("seat", v == null ? "" : v);
            }

            @Override
            protected SeatBid wrap(DynamicMessage m) {
                return new SeatBid(m);
            }

            @Override
            protected Builder self(DynamicMessage.Builder b) {
                return new Builder(b);
            }
        }
    }

    /**
     * Top of the reply; seatbid is its only repeated or message field, and the rest are strings.
     */
    public static final class Resp extends PbMessage<Resp, Resp.Builder> {
        static final Descriptors.Descriptor DESCRIPTOR = FILE.findMessageTypeByName("Resp");

        Resp(DynamicMessage m) {
            super(m);
        }

        public static Resp getDefaultInstance() {
            return new Resp(DynamicMessage.getDefaultInstance(DESCRIPTOR));
        }

        /**
         * Decodes the whole tree at once, so the SeatBid and Bid wrappers reached from the result
         * need no further parsing. Malformed bytes throw InvalidProtocolBufferException.
         */
        public static Resp parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return new Resp(DynamicMessage.parseFrom(DESCRIPTOR, data));
        }

        public static Builder newBuilder() {
            return new Builder(DynamicMessage.newBuilder(DESCRIPTOR));
        }

        public String getId() {
            return (String) get("id");
        }

        /**
         * A reply is walked with getSeatbidList and then getBidList on each entry. For two seats
         * holding one and three bids, this gives a two-element list, then lists of size one and
         * three. Each call returns a new unmodifiable list.
         */
        public List<SeatBid> getSeatbidList() {
            Descriptors.FieldDescriptor f = DESCRIPTOR.findFieldByName("seatbid");
            List<SeatBid> list = new ArrayList<>();
            for (int i = 0; i < msg.getRepeatedFieldCount(f); i++) {
                list.add(new SeatBid((DynamicMessage) msg.getRepeatedField(f, i)));
            }
            return Collections.unmodifiableList(list);
        }

        public String getBidid() {
            return (String) get("bidid");
        }

        public String getCur() {
            return (String) get("cur");
        }

        public String getNbr() {
            return (String) get("nbr");
        }

        public String getToken() {
            return (String) get("token");
        }

        @Override
        protected Resp wrap(DynamicMessage m) {
            return new Resp(m);
        }

        @Override
        protected Builder newBuilder(DynamicMessage.Builder b) {
            return new Builder(b);
        }

        /**
         * Used when a reply has to be produced rather than parsed, for example to build test data
         * that parseFrom can read back.
         */
        public static final class Builder extends PbMessage.Builder<Resp, Builder> {
            Builder(DynamicMessage.Builder b) {
                super(b);
            }

            public Builder setId(String v) {
                return set("id", v == null ? "" : v);
            }

            /**
             * Appends one seat; the order of calls is the order of seatbid entries in the encoded
             * message.
             */
            public Builder addSeatbid(SeatBid v) {
                b.addRepeatedField(field("seatbid"), v.toDynamic());
                return this;
            }

            public Builder setBidid(String v) {
                return set("bidid", v == null ? "" : v);
            }

            public Builder setCur(String v) {
                return set("cur", v == null ? "" : v);
            }

            public Builder setNbr(String v) {
                return set("nbr", v == null ? "" : v);
            }

            /**
             * The last string field of the reply; null becomes "" like the rest.
             */
            public Builder setToken(String v) {
                return set("token", v == null ? "" : v);
            }

            @Override
            protected Resp wrap(DynamicMessage m) {
                return new Resp(m);
            }

            @Override
            protected Builder self(DynamicMessage.Builder b) {
                return new Builder(b);
            }
        }
    }

    /**
     * Width and height for the video nested in Imp. Here field 1 is w and 2 is h, the opposite of
     * the Bid and Device numbering.
     */
    public static final class Video extends PbMessage<Video, Video.Builder> {
        static final Descriptors.Descriptor DESCRIPTOR = FILE.findMessageTypeByName("Video");

        Video(DynamicMessage m) {
            super(m);
        }

        public static Video getDefaultInstance() {
            return new Video(DynamicMessage.getDefaultInstance(DESCRIPTOR));
        }

        public static Video parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return new Video(DynamicMessage.parseFrom(DESCRIPTOR, data));
        }

        public static Builder newBuilder() {
            return new Builder(DynamicMessage.newBuilder(DESCRIPTOR));
        }

        public int getW() {
            return (Integer) get("w");
        }

        public int getH() {
            return (Integer) get("h");
        }

        @Override
        protected Video wrap(DynamicMessage m) {
            return new Video(m);
        }

        @Override
        protected Builder newBuilder(DynamicMessage.Builder b) {
            return new Builder(b);
        }

        public static final class Builder extends PbMessage.Builder<Video, Builder> {
            Builder(DynamicMessage.Builder b) {
                super(b);
            }

            /**
             * Stores the int as given; with no setW call, w stays unset in the Video.
             */
            public Builder setW(int v) {
                return set("w", v);
            }

            public Builder setH(int v) {
                return set("h", v);
            }

            @Override
            protected Video wrap(DynamicMessage m) {
                return new Video(m);
            }

            @Override
            protected Builder self(DynamicMessage.Builder b) {
                return new Builder(b);
            }
        }
    }

    /**
     * One impression entry of Req, carrying two strings and an optional nested Video;
     * Req.getImpList wraps each repeated entry as an Imp.
     */
    public static final class Imp extends PbMessage<Imp, Imp.Builder> {
        static final Descriptors.Descriptor DESCRIPTOR = FILE.findMessageTypeByName("Imp");

        Imp(DynamicMessage m) {
            super(m);
        }

        public static Imp getDefaultInstance() {
            return new Imp(DynamicMessage.getDefaultInstance(DESCRIPTOR));
        }

        public static Imp parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return new Imp(DynamicMessage.parseFrom(DESCRIPTOR, data));
        }

        public static Builder newBuilder() {
            return new Builder(DynamicMessage.newBuilder(DESCRIPTOR));
        }

        public String getTagid() {
            return (String) get("tagid");
        }

        public String getBidfloorcur() {
            return (String) get("bidfloorcur");
        }

        /**
         * Wraps the nested message that get returns in a new Video on every call; the wrapper is
         * not cached.
         */
        public Video getVideo() {
            return new Video((DynamicMessage) get("video"));
        }

        @Override
        protected Imp wrap(DynamicMessage m) {
            return new Imp(m);
        }

        @Override
        protected Builder newBuilder(DynamicMessage.Builder b) {
            return new Builder(b);
        }

        public static final class Builder extends PbMessage.Builder<Imp, Builder> {
            Builder(DynamicMessage.Builder b) {
                super(b);
            }

            public Builder setTagid(String v) {
                return set("tagid", v == null ? "" : v);
            }

            public Builder setBidfloorcur(String v) {
                return set("bidfloorcur", v == null ? "" : v);
            }

            /**
             * Unlike the string setters, this has no null guard: v.toDynamic() is called directly,
             * so v must not be null. Because video is singular, a second call replaces the earlier
             * Video.
             */
            public Builder setVideo(Video v) {
                b.setField(field("video"), v.toDynamic());
                return this;
            }

            @Override
            protected Imp wrap(DynamicMessage m) {
                return new Imp(m);
            }

            @Override
            protected Builder self(DynamicMessage.Builder b) {
                return new Builder(b);
            }
        }
    }

    /**
     * Describes the calling app with three string fields and is placed on Req through setApp.
     */
    public static final class App extends PbMessage<App, App.Builder> {
        static final Descriptors.Descriptor DESCRIPTOR = FILE.findMessageTypeByName("App");

        App(DynamicMessage m) {
            super(m);
        }

        public static App getDefaultInstance() {
            return new App(DynamicMessage.getDefaultInstance(DESCRIPTOR));
        }

        public static App parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return new App(DynamicMessage.parseFrom(DESCRIPTOR, data));
        }

        public static Builder newBuilder() {
            return new Builder(DynamicMessage.newBuilder(DESCRIPTOR));
        }

        public String getId() {
            return (String) get("id");
        }

        public String getName() {
            return (String) get("name");
        }

        public String getBundle() {
            return (String) get("bundle");
        }

        @Override
        protected App wrap(DynamicMessage m) {
            return new App(m);
        }

        @Override
        protected Builder newBuilder(DynamicMessage.Builder b) {
            return new Builder(b);
        }

        public static final class Builder extends PbMessage.Builder<App, Builder> {
            Builder(DynamicMessage.Builder b) {
                super(b);
            }

            /**
             * null becomes "", matching the other two App string setters.
             */
            public Builder setId(String v) {
                return set("id", v == null ? "" : v);
            }

            public Builder setName(String v) {
                return set("name", v == null ? "" : v);
            }

            public Builder setBundle(String v) {
                return set("bundle", v == null ? "" : v);
            }

            @Override
            protected App wrap(DynamicMessage m) {
                return new App(m);
            }

            @Override
            protected Builder self(DynamicMessage.Builder b) {
                return new Builder(b);
            }
        }
    }

    /**
     * Holds only country and sits inside Device under the geo field.
     */
    public static final class Geo extends PbMessage<Geo, Geo.Builder> {
        static final Descriptors.Descriptor DESCRIPTOR = FILE.findMessageTypeByName("Geo");

        Geo(DynamicMessage m) {
            super(m);
        }

        public static Geo getDefaultInstance() {
            return new Geo(DynamicMessage.getDefaultInstance(DESCRIPTOR));
        }

        public static Geo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return new Geo(DynamicMessage.parseFrom(DESCRIPTOR, data));
        }

        public static Builder newBuilder() {
            return new Builder(DynamicMessage.newBuilder(DESCRIPTOR));
        }

        public String getCountry() {
            return (String) get("country");
        }

        @Override
        protected Geo wrap(DynamicMessage m) {
            return new Geo(m);
        }

        @Override
        protected Builder newBuilder(DynamicMessage.Builder b) {
            return new Builder(b);
        }

        public static final class Builder extends PbMessage.Builder<Geo, Builder> {
            Builder(DynamicMessage.Builder b) {
                super(b);
            }

            /**
             * null becomes "", so a Geo built without a country and one built with null read the
             * same.
             */
            public Builder setCountry(String v) {
                return set("country", v == null ? "" : v);
            }

            @Override
            protected Geo wrap(DynamicMessage m) {
                return new Geo(m);
            }

            @Override
            protected Builder self(DynamicMessage.Builder b) {
                return new Builder(b);
            }
        }
    }

    /**
     * Nested in Device under its ext field; it is distinct from the top-level Ext that Req carries
     * under a field of the same name.
     */
    public static final class DeviceExt extends PbMessage<DeviceExt, DeviceExt.Builder> {
        static final Descriptors.Descriptor DESCRIPTOR = FILE.findMessageTypeByName("DeviceExt");

        DeviceExt(DynamicMessage m) {
            super(m);
        }

        public static DeviceExt getDefaultInstance() {
            return new DeviceExt(DynamicMessage.getDefaultInstance(DESCRIPTOR));
        }

        public static DeviceExt parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return new DeviceExt(DynamicMessage.parseFrom(DESCRIPTOR, data));
        }

        public static Builder newBuilder() {
            return new Builder(DynamicMessage.newBuilder(DESCRIPTOR));
        }

        public String getOaid() {
            return (String) get("oaid");
        }

        public String getAndroidId() {
            return (String) get("android_id");
        }

        @Override
        protected DeviceExt wrap(DynamicMessage m) {
            return new DeviceExt(m);
        }

        @Override
        protected Builder newBuilder(DynamicMessage.Builder b) {
            return new Builder(b);
        }

        public static final class Builder extends PbMessage.Builder<DeviceExt, Builder> {
            Builder(DynamicMessage.Builder b) {
                super(b);
            }

            public Builder setOaid(String v) {
                return set("oaid", v == null ? "" : v);
            }

            /**
             * Writes the schema field android_id; the Java name drops the underscore.
             */
            public Builder setAndroidId(String v) {
                return set("android_id", v == null ? "" : v);
            }

            @Override
            protected DeviceExt wrap(DynamicMessage m) {
                return new DeviceExt(m);
            }

            @Override
            protected Builder self(DynamicMessage.Builder b) {
                return new Builder(b);
            }
        }
    }

    /**
     * Device description with two nested messages, Geo and DeviceExt, which are built first and
     * passed to setGeo and setExt.
     */
    public static final class Device extends PbMessage<Device, Device.Builder> {
        static final Descriptors.Descriptor DESCRIPTOR = FILE.findMessageTypeByName("Device");

        Device(DynamicMessage m) {
            super(m);
        }

        public static Device getDefaultInstance() {
            return new Device(DynamicMessage.getDefaultInstance(DESCRIPTOR));
        }

        public static Device parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return new Device(DynamicMessage.parseFrom(DESCRIPTOR, data));
        }

        public static Builder newBuilder() {
            return new Builder(DynamicMessage.newBuilder(DESCRIPTOR));
        }

        public String getUa() {
            return (String) get("ua");
        }

        /**
         * Returns a new Geo wrapper around the nested message on each call; getExt below does the
         * same for DeviceExt.
         */
        public Geo getGeo() {
            return new Geo((DynamicMessage) get("geo"));
        }

        public String getIfa() {
            return (String) get("ifa");
        }

        public String getMake() {
            return (String) get("make");
        }

        public String getModel() {
            return (String) get("model");
        }

        public String getOs() {
            return (String) get("os");
        }

        public String getOsv() {
            return (String) get("osv");
        }

        public int getH() {
            return (Integer) get("h");
        }

        public int getW() {
            return (Integer) get("w");
        }

        public String getLanguage() {
            return (String) get("language");
        }

        public String getDevicetype() {
            return (String) get("devicetype");
        }

        /**
         * connectiontype is TYPE_INT32 while devicetype is a string, so their getters and setters
         * take int and String respectively.
         */
        public int getConnectiontype() {
            return (Integer) get("connectiontype");
        }

        public DeviceExt getExt() {
            return new DeviceExt((DynamicMessage) get("ext"));
        }

        @Override
        protected Device wrap(DynamicMessage m) {
            return new Device(m);
        }

        @Override
        protected Builder newBuilder(DynamicMessage.Builder b) {
            return new Builder(b);
        }

        public static final class Builder extends PbMessage.Builder<Device, Builder> {
            Builder(DynamicMessage.Builder b) {
                super(b);
            }

            public Builder setUa(String v) {
                return set("ua", v == null ? "" : v);
            }

            /**
             * No null guard: v.toDynamic() runs first, so v must not be null; a later call
             * replaces the earlier Geo.
             */
            public Builder setGeo(Geo v) {
                b.setField(field("geo"), v.toDynamic());
                return this;
            }

            public Builder setIfa(String v) {
                return set("ifa", v == null ? "" : v);
            }

            public Builder setMake(String v) {
                return set("make", v == null ? "" : v);
            }

            public Builder setModel(String v) {
                return set("model", v == null ? "" : v);
            }

            public Builder setOs(String v) {
                return set("os", v == null ? "" : v);
            }

            public Builder setOsv(String v) {
                return set("osv", v == null ? "" : v);
            }

            public Builder setH(int v) {
                return set("h", v);
            }

            public Builder setW(int v) {
                return set("w", v);
            }

            public Builder setLanguage(String v) {
                return set("language", v == null ? "" : v);
            }

            public Builder setDevicetype(String v) {
                return set("devicetype", v == null ? "" : v);
            }

            /**
             * Stores the int unchanged; no range is checked here.
             */
            public Builder setConnectiontype(int v) {
                return set("connectiontype", v);
            }

            /**
             * Takes DeviceExt, not the request-level Ext; passing the wrong message type does not
             * compile, because the parameter type differs.
             */
            public Builder setExt(DeviceExt v) {
                b.setField(field("ext"), v.toDynamic());
                return this;
            }

            @Override
            protected Device wrap(DynamicMessage m) {
                return new Device(m);
            }

            @Override
            protected Builder self(DynamicMessage.Builder b) {
                return new Builder(b);
            }
        }
    }

    /**
     * Request-level extension data placed on Req through setExt; wx_installed is the only bool
     * field in the schema.
     */
    public static final class Ext extends PbMessage<Ext, Ext.Builder> {
        static final Descriptors.Descriptor DESCRIPTOR = FILE.findMessageTypeByName("Ext");

        Ext(DynamicMessage m) {
            super(m);
        }

        public static Ext getDefaultInstance() {
            return new Ext(DynamicMessage.getDefaultInstance(DESCRIPTOR));
        }

        public static Ext parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return new Ext(DynamicMessage.parseFrom(DESCRIPTOR, data));
        }

        public static Builder newBuilder() {
            return new Builder(DynamicMessage.newBuilder(DESCRIPTOR));
        }

        public String getBuyerId() {
            return (String) get("buyer_id");
        }

        /**
         * Unboxes the Boolean that get returns for the TYPE_BOOL field.
         */
        public boolean getWxInstalled() {
            return (Boolean) get("wx_installed");
        }

        public String getOpensdkVer() {
            return (String) get("opensdk_ver");
        }

        public String getSdkInfo() {
            return (String) get("sdk_info");
        }

        @Override
        protected Ext wrap(DynamicMessage m) {
            return new Ext(m);
        }

        @Override
        protected Builder newBuilder(DynamicMessage.Builder b) {
            return new Builder(b);
        }

        public static final class Builder extends PbMessage.Builder<Ext, Builder> {
            Builder(DynamicMessage.Builder b) {
                super(b);
            }

            public Builder setBuyerId(String v) {
                return set("buyer_id", v == null ? "" : v);
            }

            /**
             * Takes a primitive boolean, so there is no null case to map.
             */
            public Builder setWxInstalled(boolean v) {
                return set("wx_installed", v);
            }

            public Builder setOpensdkVer(String v) {
                return set("opensdk_ver", v == null ? "" : v);
            }

            public Builder setSdkInfo(String v) {
                return set("sdk_info", v == null ? "" : v);
            }

            @Override
            protected Ext wrap(DynamicMessage m) {
                return new Ext(m);
            }

            @Override
            protected Builder self(DynamicMessage.Builder b) {
                return new Builder(b);
            }
        }
    }

    /**
     * Root of the outgoing request. Its builder collects the pieces built earlier: impressions
     * appended one by one, a single App, Device and Ext, and a session id.
     */
    public static final class Req extends PbMessage<Req, Req.Builder> {
        static final Descriptors.Descriptor DESCRIPTOR = FILE.findMessageTypeByName("Req");

        Req(DynamicMessage m) {
            super(m);
        }

        public static Req getDefaultInstance() {
            return new Req(DynamicMessage.getDefaultInstance(DESCRIPTOR));
        }

        public static Req parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return new Req(DynamicMessage.parseFrom(DESCRIPTOR, data));
        }

        public static Builder newBuilder() {
            return new Builder(DynamicMessage.newBuilder(DESCRIPTOR));
        }

        /**
         * Returns a new unmodifiable list of fresh Imp wrappers in wire order on each call; with
         * no impressions it is empty.
         */
        public List<Imp> getImpList() {
            Descriptors.FieldDescriptor f = DESCRIPTOR.findFieldByName("imp");
            List<Imp> list = new ArrayList<>();
            for (int i = 0; i < msg.getRepeatedFieldCount(f); i++) {
                list.add(new Imp((DynamicMessage) msg.getRepeatedField(f, i)));
            }
            return Collections.unmodifiableList(list);
        }

        public App getApp() {
            return new App((DynamicMessage) get("app"));
        }

        public Device getDevice() {
            return new Device((DynamicMessage) get("device"));
        }

        public Ext getExt() {
            return new Ext((DynamicMessage) get("ext"));
        }

        public String getSessionId() {
            return (String) get("session_id");
        }

        @Override
        protected Req wrap(DynamicMessage m) {
            return new Req(m);
        }

        @Override
        protected Builder newBuilder(DynamicMessage.Builder b) {
            return new Builder(b);
        }

        public static final class Builder extends PbMessage.Builder<Req, Builder> {
            Builder(DynamicMessage.Builder b) {
                super(b);
            }

            /**
             * Appends one impression; two calls give two entries in call order, and v must not be
             * null.
             */
            public Builder addImp(Imp v) {
                b.addRepeatedField(field("imp"), v.toDynamic());
                return this;
            }

            /**
             * Singular message field, so a second call replaces the earlier App; v must not be
             * null because toDynamic is called on it.
             */
            public Builder setApp(App v) {
                b.setField(field("app"), v.toDynamic());
                return this;
            }

            /**
             * Same replace-on-repeat rule as setApp; the Device passed in should already carry its
             * Geo and DeviceExt, since they are copied in through toDynamic at this point.
             */
            public Builder setDevice(Device v) {
                b.setField(field("device"), v.toDynamic());
                return this;
            }

            /**
             * Takes the request-level Ext, not DeviceExt; both are stored under a field named ext,
             * in different messages.
             */
            public Builder setExt(Ext v) {
                b.setField(field("ext"), v.toDynamic());
                return this;
            }

            /**
             * The only plain string field of Req; null becomes "".
             */
            public Builder setSessionId(String v) {
                return set("session_id", v == null ? "" : v);
            }

            @Override
            protected Req wrap(DynamicMessage m) {
                return new Req(m);
            }

            /**
             * Returns a new Builder around the given DynamicMessage.Builder rather than this, like
             * the other builders in this class.
             */
            @Override
            protected Builder self(DynamicMessage.Builder b) {
                return new Builder(b);
            }
        }
    }
}
