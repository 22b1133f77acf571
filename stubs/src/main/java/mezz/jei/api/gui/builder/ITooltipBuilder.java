// Stand-in for JEI: mezz.jei.api.gui.builder.ITooltipBuilder, only what Golem Core uses.
package mezz.jei.api.gui.builder;

import net.minecraft.network.chat.Component;

public interface ITooltipBuilder {
    void add(Component line);
}
