/*
 * Checks that claiming a block id through Substitutions makes a later deferred registration of
 * that id build the claimed subclass while other ids keep a plain Block, and that a second claim
 * on the same id throws an IllegalStateException whose message names both claimants.
 */
package dev.golem.core.registry;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class SubstitutionsTest {
    /**
     * A Block subclass with no behaviour of its own, used only so a substituted entry can be told
     * apart from a plain one by its class.
     */
    static final class Replacement extends Block {
        Replacement(Properties properties) {
            super(properties);
        }
    }

    @Test
    void aSubstitutedIdIsBuiltByItsReplacementAndASecondClaimFails() {
        Substitutions.block("othermod", "substtest:stone", Replacement::new);
        // The second claim targets the id already taken by othermod, so it must fail, and its
        // message must name both the earlier and the new claimant.
        IllegalStateException twice = assertThrows(IllegalStateException.class,
                () -> Substitutions.block("thirdmod", "substtest:stone", Replacement::new));
        assertTrue(twice.getMessage().contains("othermod") && twice.getMessage().contains("thirdmod"));

        DeferredRegister.Blocks blocks = DeferredRegister.createBlocks("substtest");
        blocks.registerSimpleBlock("stone");
        blocks.registerSimpleBlock("plain");
        List<Object> built = new ArrayList<>();
        // flushTo hands each registered entry to the callback, and value.get() builds it, so built
        // holds the built blocks in registration order: stone at 0, plain at 1.
        blocks.flushTo((registry, key, value) -> built.add(value.get()));
        assertInstanceOf(Replacement.class, built.get(0));
        // The class is compared exactly, because instanceof Block would also accept a Replacement;
        // the unclaimed id must build a Block itself.
        assertTrue(built.get(1).getClass() == Block.class);
        assertTrue(Registries.BLOCK.equals(blocks.getRegistryKey()));
    }
}
