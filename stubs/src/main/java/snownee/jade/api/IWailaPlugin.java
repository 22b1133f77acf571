// Stand-in for Jade: snownee.jade.api.IWailaPlugin, only what Golem Core uses.
package snownee.jade.api;

public interface IWailaPlugin {
    default void register(IWailaCommonRegistration registration) {
    }

    default void registerClient(IWailaClientRegistration registration) {
    }
}
