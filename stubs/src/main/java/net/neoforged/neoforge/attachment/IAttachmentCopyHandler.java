// Stand-in for NeoForge: net.neoforged.neoforge.attachment.IAttachmentCopyHandler, only what Golem Core uses.
package net.neoforged.neoforge.attachment;

import net.minecraft.core.HolderLookup;

/** Copies an attachment to another holder; null copies nothing. */
@FunctionalInterface
public interface IAttachmentCopyHandler<T> {
    T copy(T attachment, IAttachmentHolder holder, HolderLookup.Provider provider);
}
