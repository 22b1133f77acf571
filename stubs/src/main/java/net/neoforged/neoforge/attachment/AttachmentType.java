// Stand-in for NeoForge: net.neoforged.neoforge.attachment.AttachmentType, only what Golem Core uses.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

/** A kind of data attached to a holder: a default factory, and an optional serializer and copy handler. */
public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final IAttachmentSerializer<T> serializer;
    private final IAttachmentCopyHandler<T> copyHandler;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.serializer = builder.serializer;
        this.copyHandler = builder.copyHandler;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    public T createDefault() {
        return defaultValue.get();
    }

    /** Null for a type that is not saved. */
    public IAttachmentSerializer<T> serializer() {
        return serializer;
    }

    public IAttachmentCopyHandler<T> copyHandler() {
        return copyHandler;
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private IAttachmentSerializer<T> serializer;
        private IAttachmentCopyHandler<T> copyHandler;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(IAttachmentSerializer<T> serializer) {
            this.serializer = serializer;
            return this;
        }

        public Builder<T> copyHandler(IAttachmentCopyHandler<T> copyHandler) {
            this.copyHandler = copyHandler;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
