package dev.golem.core.gametest;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Declares {@code MixinFabricGameTestModInitializer} only when both the Fabric class it targets and
 * the mixin class itself are on the classpath.
 */
public final class GameTestMixinPlugin implements IMixinConfigPlugin {

    private static final String TARGET =
            "net/fabricmc/fabric/impl/gametest/FabricGameTestModInitializer.class";
    private static final String MIXIN = "MixinFabricGameTestModInitializer";
    /**
     * Empty by default, so no extra mixin is declared unless onLoad finds both classes.
     */
    private List<String> extra = List.of();

    @Override
    public void onLoad(String mixinPackage) {
        ClassLoader loader = GameTestMixinPlugin.class.getClassLoader();
        // Turns the package into a resource path. For example, "a.b" becomes
        // "a/b/MixinFabricGameTestModInitializer.class".
        String mixinFile = mixinPackage.replace('.', '/') + "/" + MIXIN + ".class";
        // Declare the mixin only when its target class and the mixin class can both be found.
        if (loader.getResource(TARGET) != null && loader.getResource(mixinFile) != null) {
            extra = List.of(MIXIN);
        }
    }

    @Override
    public List<String> getMixins() {
        // The returned names are added to the config's mixins. An empty list adds none.
        return extra;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Gating happens once in onLoad, so every declared mixin applies here.
        return true;
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}

    @Override
    public void preApply(
            String targetClassName,
            ClassNode targetClass,
            String mixinClassName,
            IMixinInfo mixinInfo) {}

    @Override
    public void postApply(
            String targetClassName,
            ClassNode targetClass,
            String mixinClassName,
            IMixinInfo mixinInfo) {}
}
