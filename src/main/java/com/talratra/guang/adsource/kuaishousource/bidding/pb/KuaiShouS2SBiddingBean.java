/*
 * Gives typed read and write access to a bidding answer made of three nested protobuf messages
 * without generated classes: each wrapper holds a DynamicMessage built against one shared
 * descriptor file and reads or sets fields by name. Incoming bytes go through Resp.parseFrom, then
 * getKsOriginResponse, then getAdBidsList or getAdBids, and the AdBids getters hand out the bid
 * prices and notice URLs. Builders go the other way: an AdBids is added into a KsOriginResponse,
 * which is set into a Resp. The descriptor file is made once when the class loads, and every
 * nested DESCRIPTOR is looked up from it.
 */
package com.talratra.guang.adsource.kuaishousource.bidding.pb;

import com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.talratra.guang.adcore.ad.data.pb.PbMessage;
import com.talratra.guang.adcore.ad.data.pb.PbSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 快手服务端竞价（S2S bidding）的应答消息，手写（只含 KsBidRewardAd 读写的字段）。
 */
public final class KuaiShouS2SBiddingBean {
    /**
     * Field numbers are the wire tags the server's bytes carry, so changing one breaks parsing of
     * real answers. The message names must stay equal to the findMessageTypeByName strings below,
     * which otherwise yield null. ad_bids is accessed as a repeated field and ks_origin_response
     * as a single one, matching their true and false flags.
     */
    private static final Descriptors.FileDescriptor FILE = PbSchema.file("kuaishou_s2s_bidding.proto", "kuaishou.bidding")
            .message("AdBids")
            .field(1, "bid_ecpm", Type.TYPE_INT64)
            .field(2, "ecpm", Type.TYPE_INT64)
            .field(3, "win_notice_url", Type.TYPE_STRING)
            .field(4, "loss_notice_url", Type.TYPE_STRING)
            .message("KsOriginResponse")
            .field(1, "result", Type.TYPE_INT32)
            .field(2, "error_msg", Type.TYPE_STRING)
            .field(3, "ad_bids", "AdBids", true)
            .message("Resp")
            .field(1, "ks_origin_response", "KsOriginResponse", false)
            .build();

    private KuaiShouS2SBiddingBean() {
    }

    public static final class AdBids extends PbMessage<AdBids, AdBids.Builder> {
        static final Descriptors.Descriptor DESCRIPTOR = FILE.findMessageTypeByName("AdBids");

        AdBids(DynamicMessage m) {
            super(m);
        }

        public static Builder newBuilder() {
            return new Builder(DynamicMessage.newBuilder(DESCRIPTOR));
        }

        /**
         * Unboxes the Long that get returns for this int64 field; getEcpm below reads the separate
         * tag-2 field the same way.
         */
        public long getBidEcpm() {
            return (Long) get("bid_ecpm");
        }

        public long getEcpm() {
            return (Long) get("ecpm");
        }

        public String getWinNoticeUrl() {
            return (String) get("win_notice_url");
        }

        public String getLossNoticeUrl() {
            return (String) get("loss_notice_url");
        }

        /**
         * Like the other wrap, newBuilder and self overrides in this file, it only wraps the given
         * dynamic message or builder in the matching typed class.
         */
        @Override
        protected AdBids wrap(DynamicMessage m) {
            return new AdBids(m);
        }

        @Override
        protected Builder newBuilder(DynamicMessage.Builder b) {
            return new Builder(b);
        }

        public static final class Builder extends PbMessage.Builder<AdBids, Builder> {
            Builder(DynamicMessage.Builder b) {
                super(b);
            }

            public Builder setBidEcpm(long v) {
                return set("bid_ecpm", v);
            }

            public Builder setEcpm(long v) {
                return set("ecpm", v);
            }

            public Builder setWinNoticeUrl(String v) {
                // A null URL is stored as the empty string instead, so callers may pass null;
                // setLossNoticeUrl and setErrorMsg do the same.
                return set("win_notice_url", v == null ? "" : v);
            }

            public Builder setLossNoticeUrl(String v) {
                return set("loss_notice_url", v == null ? "" : v);
            }

            @Override
            protected AdBids wrap(DynamicMessage m) {
                return new AdBids(m);
            }

            @Override
            protected Builder self(DynamicMessage.Builder b) {
                return new Builder(b);
            }
        }
    }

    public static final class KsOriginResponse extends PbMessage<KsOriginResponse, KsOriginResponse.Builder> {
        static final Descriptors.Descriptor DESCRIPTOR = FILE.findMessageTypeByName("KsOriginResponse");

        KsOriginResponse(DynamicMessage m) {
            super(m);
        }

        public static Builder newBuilder() {
            return new Builder(DynamicMessage.newBuilder(DESCRIPTOR));
        }

        public int getResult() {
            return (Integer) get("result");
        }

        public String getErrorMsg() {
            return (String) get("error_msg");
        }

        /**
         * Builds a fresh list on every call, resolving the field by name and wrapping each element
         * in a new AdBids. With three bids in the message it returns three wrappers in stored
         * order, and with none an empty list; the result cannot be modified.
         */
        public List<AdBids> getAdBidsList() {
            Descriptors.FieldDescriptor f = DESCRIPTOR.findFieldByName("ad_bids");
            List<AdBids> list = new ArrayList<>();
            for (int i = 0; i < msg.getRepeatedFieldCount(f); i++) {
                list.add(new AdBids((DynamicMessage) msg.getRepeatedField(f, i)));
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * An index outside zero to count minus one fails inside the repeated-field lookup; each
         * call makes a new wrapper.
         */
        public AdBids getAdBids(int index) {
            return new AdBids((DynamicMessage) msg.getRepeatedField(DESCRIPTOR.findFieldByName("ad_bids"), index));
        }

        @Override
        protected KsOriginResponse wrap(DynamicMessage m) {
            return new KsOriginResponse(m);
        }

        @Override
        protected Builder newBuilder(DynamicMessage.Builder b) {
            return new Builder(b);
        }

        public static final class Builder extends PbMessage.Builder<KsOriginResponse, Builder> {
            Builder(DynamicMessage.Builder b) {
                super(b);
            }

            public Builder setResult(int v) {
                return set("result", v);
            }

            public Builder setErrorMsg(String v) {
                return set("error_msg", v == null ? "" : v);
            }

            /**
             * Appends the bid's DynamicMessage to the end of the repeated field; setAdBids below
             * instead replaces the element at an index that must already exist.
             */
            public Builder addAdBids(AdBids v) {
                b.addRepeatedField(field("ad_bids"), v.toDynamic());
                return this;
            }

            public Builder setAdBids(int index, AdBids v) {
                b.setRepeatedField(field("ad_bids"), index, v.toDynamic());
                return this;
            }

            @Override
            protected KsOriginResponse wrap(DynamicMessage m) {
                return new KsOriginResponse(m);
            }

            @Override
            protected Builder self(DynamicMessage.Builder b) {
                return new Builder(b);
            }
        }
    }

    public static final class Resp extends PbMessage<Resp, Resp.Builder> {
        static final Descriptors.Descriptor DESCRIPTOR = FILE.findMessageTypeByName("Resp");

        Resp(DynamicMessage m) {
            super(m);
        }

        /**
         * Entry point for the raw answer bytes; bytes that do not parse against the Resp
         * descriptor throw InvalidProtocolBufferException.
         */
        public static Resp parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return new Resp(DynamicMessage.parseFrom(DESCRIPTOR, data));
        }

        public static Builder newBuilder() {
            return new Builder(DynamicMessage.newBuilder(DESCRIPTOR));
        }

        /**
         * Wraps the nested message that get returns for ks_origin_response; its own fields are
         * then read through the KsOriginResponse getters.
         */
        public KsOriginResponse getKsOriginResponse() {
            return new KsOriginResponse((DynamicMessage) get("ks_origin_response"));
        }

        @Override
        protected Resp wrap(DynamicMessage m) {
            return new Resp(m);
        }

        @Override
        protected Builder newBuilder(DynamicMessage.Builder b) {
            return new Builder(b);
        }

        public static final class Builder extends PbMessage.Builder<Resp, Builder> {
            Builder(DynamicMessage.Builder b) {
                super(b);
            }

            public Builder setKsOriginResponse(KsOriginResponse v) {
                b.setField(field("ks_origin_response"), v.toDynamic());
                return this;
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
}
