/*
 * Assembles one proto3 file descriptor in code through chained calls: file() starts it, message()
 * opens a message, the field calls add fields to the most recently opened message, and build()
 * validates and returns it. An open message only joins the file when the next message() or build()
 * flushes it, so field calls must follow a message() call. The file has no dependencies, so every
 * message a field refers to has to be declared in the same schema.
 */
package com.talratra.guang.adcore.ad.data.pb;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;

/**
 * 在代码里建手写消息的 .proto 描述（代替 protoc 生成的描述）。
 */
public final class PbSchema {
    private final FileDescriptorProto.Builder file;
    /**
     * Message being filled; field calls add to it, and it joins the file on the next flush.
     */
    private DescriptorProto.Builder current;

    private PbSchema(String fileName, String pkg) {
        file = FileDescriptorProto.newBuilder().setName(fileName).setPackage(pkg).setSyntax("proto3");
    }

    public static PbSchema file(String fileName, String pkg) {
        return new PbSchema(fileName, pkg);
    }

    public PbSchema message(String name) {
        // Stores the previous message before starting the new one, so messages appear in the file
        // in declaration order.
        flush();
        current = DescriptorProto.newBuilder().setName(name);
        return this;
    }

    public PbSchema field(int number, String name, FieldDescriptorProto.Type type) {
        current.addField(FieldDescriptorProto.newBuilder().setNumber(number).setName(name).setType(type)
                .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL));
        return this;
    }

    /** 消息类型的字段；repeated 为真时是列表 */
    public PbSchema field(int number, String name, String messageType, boolean repeated) {
        current.addField(FieldDescriptorProto.newBuilder().setNumber(number).setName(name)
                .setType(FieldDescriptorProto.Type.TYPE_MESSAGE).setTypeName("." + file.getPackage() + "." + messageType)
                .setLabel(repeated ? FieldDescriptorProto.Label.LABEL_REPEATED : FieldDescriptorProto.Label.LABEL_OPTIONAL));
        return this;
    }

    private void flush() {
        if (current != null) file.addMessageType(current);
        current = null;
    }

    public Descriptors.FileDescriptor build() {
        // Without this flush the last opened message would be left out of the file.
        flush();
        try {
            return Descriptors.FileDescriptor.buildFrom(file.build(), new Descriptors.FileDescriptor[0]);
        } catch (Descriptors.DescriptorValidationException e) {
            // Validation problems such as duplicate field numbers or an undeclared message type
            // surface as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /** 标量类型的 repeated 字段 */
    public PbSchema repeatedField(int number, String name, FieldDescriptorProto.Type type) {
        current.addField(FieldDescriptorProto.newBuilder().setNumber(number).setName(name).setType(type)
                .setLabel(FieldDescriptorProto.Label.LABEL_REPEATED));
        return this;
    }
}
