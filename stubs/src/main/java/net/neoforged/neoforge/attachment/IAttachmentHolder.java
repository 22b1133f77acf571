// Stand-in for NeoForge: net.neoforged.neoforge.attachment.IAttachmentHolder, only what Golem Core uses.
package net.neoforged.neoforge.attachment;

/** Something data can be attached to, one value per attachment type. */
public interface IAttachmentHolder {
    /** The attached value, created from the type's default on first ask. */
    <T> T getData(AttachmentType<T> type);

    boolean hasData(AttachmentType<?> type);

    /** Attaches the value and returns the previous one, or null. */
    <T> T setData(AttachmentType<T> type, T value);
}
