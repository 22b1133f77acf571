// Stand-in for Minecraft 26.1: net.minecraft.resources.FileToIdConverter, only what Golem Core uses.
package net.minecraft.resources;

/** Maps ids to pack files under a folder with an extension, e.g. item/book to textures/item/book.png. */
public class FileToIdConverter {
    private final String prefix;
    private final String extension;

    public FileToIdConverter(String prefix, String extension) {
        this.prefix = prefix;
        this.extension = extension;
    }

    public Identifier idToFile(Identifier id) {
        return Identifier.fromNamespaceAndPath(id.getNamespace(), prefix + "/" + id.getPath() + extension);
    }
}
