package dev.golem.core.gemrender;

/**
 * The GemRender version Core's workarounds were written against. Kept outside the mixin package, so both the mixin
 * plugins and {@link GemRender} can read it: classes in a declared mixin package must not be referenced directly.
 */
public final class GemRenderVersion {
    /** The GemRender version the patches were written against. */
    public static final String PATCHED = "0.1.14";

    private GemRenderVersion() {
    }

    /** Exactly the patched version, or a build of it marked with {@code +}. */
    public static boolean isPatched(String version) {
        // "0.1.14" and "0.1.14+build" pass; "0.1.140" and "0.1.14-beta" do not.
        return version != null && (version.equals(PATCHED) || version.startsWith(PATCHED + '+'));
    }
}
