// Stand-in for Jade: snownee.jade.api.config.IPluginConfig, only what Golem Core uses.
package snownee.jade.api.config;

public interface IPluginConfig {
}
