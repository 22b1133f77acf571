// Stand-in for Jade: snownee.jade.api.IBlockComponentProvider, only what Golem Core uses.
package snownee.jade.api;

import snownee.jade.api.config.IPluginConfig;

public interface IBlockComponentProvider extends IJadeProvider {
    void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config);
}
