/*
 * Typed protobuf messages built without generated classes: each subclass wraps a DynamicMessage
 * whose descriptor comes from a hand-built schema, and the message interface calls forward to it.
 * Reads go through get(name), which resolves the field by its proto name. Writes go through the
 * nested Builder, which wraps a DynamicMessage.Builder and turns build() results back into the
 * typed message through wrap(). The two abstract factories, wrap() and newBuilder(), let the
 * shared code return the subclass types M and B. Encoding, equality and JsonFormat output
 * therefore come from protobuf working on the descriptor alone.
 */
package com.talratra.guang.adcore.ad.data.pb;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.util.Map;

/**
 * 手写的 protobuf 消息（这里没有 protoc）：字段存在按描述建的 DynamicMessage 里，
 * 子类只写调用方用到的 get 方法；序列化、JsonFormat 输出都走 protobuf 自身。
 */
public abstract class PbMessage<M extends PbMessage<M, B>, B extends PbMessage.Builder<M, B>> extends AbstractMessage {
    /**
     * Holds every field value; the wrapper adds no state of its own, so two wrappers around the
     * same DynamicMessage are interchangeable.
     */
    protected final DynamicMessage msg;

    protected PbMessage(DynamicMessage msg) {
        this.msg = msg;
    }

    /**
     * Turns a built or default DynamicMessage back into the subclass; used by
     * getDefaultInstanceForType so defaults come back typed.
     */
    protected abstract M wrap(DynamicMessage m);

    /**
     * Wraps a raw builder in the subclass builder; newBuilderForType passes an empty one and
     * toBuilder passes a copy of this message's fields.
     */
    protected abstract B newBuilder(DynamicMessage.Builder b);

    /** 内部的 DynamicMessage（放进别的消息的字段时用） */
    public DynamicMessage toDynamic() {
        return msg;
    }

    /**
     * Looks the field up by its proto name on each call, so the string must match a field name in
     * the descriptor exactly; an unset proto3 scalar reads as its default, such as 0 or "".
     */
    protected Object get(String field) {
        return msg.getField(msg.getDescriptorForType().findFieldByName(field));
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return msg.getDescriptorForType();
    }

    @Override
    public Map<Descriptors.FieldDescriptor, Object> getAllFields() {
        return msg.getAllFields();
    }

    @Override
    public boolean hasField(Descriptors.FieldDescriptor field) {
        return msg.hasField(field);
    }

    @Override
    public Object getField(Descriptors.FieldDescriptor field) {
        return msg.getField(field);
    }

    @Override
    public int getRepeatedFieldCount(Descriptors.FieldDescriptor field) {
        return msg.getRepeatedFieldCount(field);
    }

    @Override
    public Object getRepeatedField(Descriptors.FieldDescriptor field, int index) {
        return msg.getRepeatedField(field, index);
    }

    @Override
    public UnknownFieldSet getUnknownFields() {
        return msg.getUnknownFields();
    }

    @Override
    public M getDefaultInstanceForType() {
        // Builds the default from the descriptor rather than a stored constant, so each call
        // returns a new typed wrapper with no fields set.
        return wrap(DynamicMessage.getDefaultInstance(getDescriptorForType()));
    }

    @Override
    public B newBuilderForType() {
        return newBuilder(DynamicMessage.newBuilder(getDescriptorForType()));
    }

    @Override
    public B toBuilder() {
        // Starts from msg.toBuilder(), so the builder begins with this message's current values
        // and changing it leaves this message as it was.
        return newBuilder(msg.toBuilder());
    }

    @Override
    public Parser<DynamicMessage> getParserForType() {
        // The parser yields DynamicMessage, not M; parsed bytes must be passed through the
        // subclass's wrap() to get a typed message.
        return msg.getParserForType();
    }

    /** 手写消息的构建器：同样把字段交给 DynamicMessage.Builder */
    public abstract static class Builder<M extends PbMessage<M, B>, B extends Builder<M, B>> extends AbstractMessage.Builder<B> {
        /**
         * All builder state lives here; build() and buildPartial() snapshot it into a new
         * DynamicMessage.
         */
        protected final DynamicMessage.Builder b;

        protected Builder(DynamicMessage.Builder b) {
            this.b = b;
        }

        protected abstract M wrap(DynamicMessage m);

        /**
         * Rewraps a cloned raw builder so clone() returns the subclass builder type instead of a
         * bare DynamicMessage.Builder.
         */
        protected abstract B self(DynamicMessage.Builder b);

        protected Descriptors.FieldDescriptor field(String name) {
            return b.getDescriptorForType().findFieldByName(name);
        }

        @SuppressWarnings("unchecked")
        protected B set(String name, Object value) {
            b.setField(field(name), value);
            return (B) this;
        }

        @Override
        public M build() {
            // DynamicMessage.Builder.build() checks initialization, while buildPartial() below
            // skips that check; both pass the result through wrap().
            return wrap(b.build());
        }

        @Override
        public M buildPartial() {
            return wrap(b.buildPartial());
        }

        @Override
        public B clone() {
            return self(b.clone());
        }

        @Override
        public boolean isInitialized() {
            return b.isInitialized();
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return b.getDescriptorForType();
        }

        @Override
        public M getDefaultInstanceForType() {
            // Gives a fresh empty typed message for the builder's descriptor, matching the message
            // side's getDefaultInstanceForType.
            return wrap(DynamicMessage.getDefaultInstance(b.getDescriptorForType()));
        }

        @Override
        public Map<Descriptors.FieldDescriptor, Object> getAllFields() {
            return b.getAllFields();
        }

        @Override
        public boolean hasField(Descriptors.FieldDescriptor field) {
            return b.hasField(field);
        }

        @Override
        public Object getField(Descriptors.FieldDescriptor field) {
            return b.getField(field);
        }

        @SuppressWarnings("unchecked")
        @Override
        public B setField(Descriptors.FieldDescriptor field, Object value) {
            b.setField(field, value);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public B clearField(Descriptors.FieldDescriptor field) {
            b.clearField(field);
            return (B) this;
        }

        @Override
        public int getRepeatedFieldCount(Descriptors.FieldDescriptor field) {
            return b.getRepeatedFieldCount(field);
        }

        @Override
        public Object getRepeatedField(Descriptors.FieldDescriptor field, int index) {
            return b.getRepeatedField(field, index);
        }

        @SuppressWarnings("unchecked")
        @Override
        public B setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            b.setRepeatedField(field, index, value);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public B addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            b.addRepeatedField(field, value);
            return (B) this;
        }

        @Override
        public UnknownFieldSet getUnknownFields() {
            return b.getUnknownFields();
        }

        @SuppressWarnings("unchecked")
        @Override
        public B setUnknownFields(UnknownFieldSet unknownFields) {
            b.setUnknownFields(unknownFields);
            return (B) this;
        }

        @Override
        public com.google.protobuf.Message.Builder newBuilderForField(Descriptors.FieldDescriptor field) {
            // Returns a raw DynamicMessage builder for nested message fields, so nested values set
            // this way are untyped DynamicMessages.
            return b.newBuilderForField(field);
        }
    }
}
