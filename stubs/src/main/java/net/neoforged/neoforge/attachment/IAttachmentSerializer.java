// Stand-in for NeoForge: net.neoforged.neoforge.attachment.IAttachmentSerializer, only what Golem Core uses.
package net.neoforged.neoforge.attachment;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Reads and writes one attachment value; write returns false to save nothing. */
public interface IAttachmentSerializer<T> {
    T read(IAttachmentHolder holder, ValueInput input);

    boolean write(T attachment, ValueOutput output);
}
