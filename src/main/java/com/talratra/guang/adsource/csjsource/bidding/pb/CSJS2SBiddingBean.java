/*
 * Defines the protobuf schema of a bidding response in code, with a typed Resp wrapper over a
 * DynamicMessage built from it. Bytes go through Resp.parseFrom, then getters read fields by name
 * through the inherited get; Resp.Builder writes them through set, or through the raw builder b
 * for repeated fields. The single static FILE is shared, and DESCRIPTOR is resolved from it by
 * message name.
 */
package com.talratra.guang.adsource.csjsource.bidding.pb;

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
 * 穿山甲服务端竞价（S2S bidding）的应答消息，手写（只含 TtBidAdLoader 读的字段）。
 */
public final class CSJS2SBiddingBean {
    /**
     * Field numbers and types fix the wire format, so changing a number or a type makes existing
     * response bytes decode into different or unknown fields. The two notice URL fields are
     * repeated strings.
     */
    private static final Descriptors.FileDescriptor FILE = PbSchema.file("csj_s2s_bidding.proto", "csj.bidding")
            .message("Resp")
            .field(1, "status_code", Type.TYPE_INT32)
            .field(2, "desc", Type.TYPE_STRING)
            .field(3, "adm", Type.TYPE_STRING)
            .field(4, "price", Type.TYPE_DOUBLE)
            .repeatedField(5, "win_notice_url", Type.TYPE_STRING)
            .repeatedField(6, "loss_notice_url", Type.TYPE_STRING)
            .build();

    private CSJS2SBiddingBean() {
    }

    public static final class Resp extends PbMessage<Resp, Resp.Builder> {
        /**
         * findMessageTypeByName returns null when this name differs from the one given to
         * message(...), so the two strings must match.
         */
        static final Descriptors.Descriptor DESCRIPTOR = FILE.findMessageTypeByName("Resp");

        Resp(DynamicMessage m) {
            super(m);
        }

        public static Resp getDefaultInstance() {
            return new Resp(DynamicMessage.getDefaultInstance(DESCRIPTOR));
        }

        /**
         * Throws InvalidProtocolBufferException when the bytes are not a valid encoding for this
         * descriptor.
         */
        public static Resp parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return new Resp(DynamicMessage.parseFrom(DESCRIPTOR, data));
        }

        public static Builder newBuilder() {
            return new Builder(DynamicMessage.newBuilder(DESCRIPTOR));
        }

        public int getStatusCode() {
            return (Integer) get("status_code");
        }

        public String getDesc() {
            return (String) get("desc");
        }

        public String getAdm() {
            return (String) get("adm");
        }

        public double getPrice() {
            return (Double) get("price");
        }

        /**
         * On each call, copies every repeated entry, in order, into a fresh LazyStringArrayList.
         * An unset field therefore yields an empty list, and edits to the result do not reach msg.
         */
        public ProtocolStringList getWinNoticeUrlList_2() {
            Descriptors.FieldDescriptor f = DESCRIPTOR.findFieldByName("win_notice_url");
            LazyStringArrayList list = new LazyStringArrayList();
            for (int i = 0; i < msg.getRepeatedFieldCount(f); i++) {
                list.add((String) msg.getRepeatedField(f, i));
            }
            return list;
        }

        /**
         * Same copy as the win list, over loss_notice_url.
         */
        public ProtocolStringList getLossNoticeUrlList_2() {
            Descriptors.FieldDescriptor f = DESCRIPTOR.findFieldByName("loss_notice_url");
            LazyStringArrayList list = new LazyStringArrayList();
            for (int i = 0; i < msg.getRepeatedFieldCount(f); i++) {
                list.add((String) msg.getRepeatedField(f, i));
            }
            return list;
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

            public Builder setStatusCode(int v) {
                return set("status_code", v);
            }

            public Builder setDesc(String v) {
                // A null argument is stored as the empty string, so getDesc then returns "" rather
                // than null; setAdm does the same.
                return set("desc", v == null ? "" : v);
            }

            public Builder setAdm(String v) {
                return set("adm", v == null ? "" : v);
            }

            public Builder setPrice(double v) {
                return set("price", v);
            }

            /**
             * Appends one more entry on each call and keeps call order; null becomes "".
             */
            public Builder addWinNoticeUrl(String v) {
                b.addRepeatedField(field("win_notice_url"), v == null ? "" : v);
                return this;
            }

            public Builder addLossNoticeUrl(String v) {
                b.addRepeatedField(field("loss_notice_url"), v == null ? "" : v);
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
