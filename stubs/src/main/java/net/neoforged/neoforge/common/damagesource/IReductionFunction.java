// Stand-in for NeoForge: net.neoforged.neoforge.common.damagesource.IReductionFunction, only what Golem Core uses.
package net.neoforged.neoforge.common.damagesource;

@FunctionalInterface
public interface IReductionFunction {
    float modify(DamageContainer container, float reductionIn);
}
