/*
 * Builds the envelope's descriptor once, in the static initializer, and lets callers parse or
 * build the envelope through Response, which wraps a DynamicMessage. Response reads code, msg and
 * data by field name and forwards every Message method to the wrapped message, so it can be
 * serialized or handed wherever a protobuf Message is expected. The data bytes are left as a
 * ByteString for the caller to parse with the answer's own message type.
 */
package com.talratra.guang.base.net.proto.bean;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Map;

/**
 * The envelope of every protobuf answer: {@code message Response { int32 code = 1; string msg = 2; bytes data = 3; }},
 * data holding the answer's own message. Built from its descriptor at run time (no generated code here).
 */
public final class NetProtobuf {

    private static final Descriptors.Descriptor RESPONSE_DESCRIPTOR;

    static {
        // Under proto3 these optional scalars have no presence: an absent field reads as its
        // default, so parsing an empty byte array gives code 0, an empty msg and an empty
        // ByteString for data.
        FileDescriptorProto file = FileDescriptorProto.newBuilder()
                .setName("net_protobuf.proto")
                .setPackage("net")
                .setSyntax("proto3")
                .addMessageType(DescriptorProto.newBuilder().setName("Response")
                        .addField(field("code", 1, FieldDescriptorProto.Type.TYPE_INT32))
                        .addField(field("msg", 2, FieldDescriptorProto.Type.TYPE_STRING))
                        .addField(field("data", 3, FieldDescriptorProto.Type.TYPE_BYTES)))
                .build();
        // The file has no dependencies; a validation failure becomes an IllegalStateException,
        // which makes loading the class itself fail.
        try {
            RESPONSE_DESCRIPTOR = Descriptors.FileDescriptor.buildFrom(file, new Descriptors.FileDescriptor[0])
                    .findMessageTypeByName("Response");
        } catch (Descriptors.DescriptorValidationException e) {
            throw new IllegalStateException(e);
        }
    }

    private NetProtobuf() {
    }

    /**
     * Every field built here is singular; none is repeated.
     */
    private static FieldDescriptorProto field(String name, int number, FieldDescriptorProto.Type type) {
        return FieldDescriptorProto.newBuilder().setName(name).setNumber(number).setType(type)
                .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL).build();
    }

    public static final class Response extends AbstractMessage {
        private final DynamicMessage message;

        private Response(DynamicMessage message) {
            this.message = message;
        }

        public static Response parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new Response(DynamicMessage.parseFrom(RESPONSE_DESCRIPTOR, data));
        }

        public static Response parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return new Response(DynamicMessage.parseFrom(RESPONSE_DESCRIPTOR, data));
        }

        /**
         * Builds an envelope in memory with all three fields set; under proto3 rules a code of 0
         * or an empty msg is still not written when serialized.
         */
        public static Response of(int code, String msg, ByteString data) {
            return new Response(DynamicMessage.newBuilder(RESPONSE_DESCRIPTOR)
                    .setField(RESPONSE_DESCRIPTOR.findFieldByName("code"), code)
                    .setField(RESPONSE_DESCRIPTOR.findFieldByName("msg"), msg)
                    .setField(RESPONSE_DESCRIPTOR.findFieldByName("data"), data)
                    .build());
        }

        /**
         * Unboxes the int32 value; with no code in the bytes this is 0 rather than an error.
         */
        public int getCode() {
            return (Integer) message.getField(RESPONSE_DESCRIPTOR.findFieldByName("code"));
        }

        public String getMsg() {
            return (String) message.getField(RESPONSE_DESCRIPTOR.findFieldByName("msg"));
        }

        public ByteString getData() {
            return (ByteString) message.getField(RESPONSE_DESCRIPTOR.findFieldByName("data"));
        }

        /**
         * From here on each override forwards to the wrapped message, so size, bytes and unknown
         * fields match it exactly, and parseFrom of its bytes rebuilds an equal envelope.
         */
        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return RESPONSE_DESCRIPTOR;
        }

        @Override
        public Map<Descriptors.FieldDescriptor, Object> getAllFields() {
            return message.getAllFields();
        }

        @Override
        public boolean hasField(Descriptors.FieldDescriptor field) {
            return message.hasField(field);
        }

        @Override
        public Object getField(Descriptors.FieldDescriptor field) {
            return message.getField(field);
        }

        @Override
        public int getRepeatedFieldCount(Descriptors.FieldDescriptor field) {
            return message.getRepeatedFieldCount(field);
        }

        @Override
        public Object getRepeatedField(Descriptors.FieldDescriptor field, int index) {
            return message.getRepeatedField(field, index);
        }

        @Override
        public UnknownFieldSet getUnknownFields() {
            return message.getUnknownFields();
        }

        /**
         * Proto3 has no required fields, so this is true for any envelope.
         */
        @Override
        public boolean isInitialized() {
            return message.isInitialized();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            message.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            return message.getSerializedSize();
        }

        /**
         * This and the next two return DynamicMessage types, not Response, so rebuilding through
         * them yields a plain DynamicMessage without the typed getters.
         */
        @Override
        public Message getDefaultInstanceForType() {
            return message.getDefaultInstanceForType();
        }

        @Override
        public Message.Builder newBuilderForType() {
            return message.newBuilderForType();
        }

        @Override
        public Message.Builder toBuilder() {
            return message.toBuilder();
        }

        /**
         * The parser also yields DynamicMessage; use Response.parseFrom to get the wrapper.
         */
        @Override
        public Parser<? extends Message> getParserForType() {
            return message.getParserForType();
        }
    }
}
