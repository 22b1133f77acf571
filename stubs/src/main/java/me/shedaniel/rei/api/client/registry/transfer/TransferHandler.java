// Stand-in for REI: me.shedaniel.rei.api.client.registry.transfer.TransferHandler, only what Golem Core uses.
package me.shedaniel.rei.api.client.registry.transfer;

import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface TransferHandler {
    Result handle(Context context);

    default ApplicabilityResult checkApplicable(Context context) {
        return ApplicabilityResult.createApplicable();
    }

    /** What a transfer is asked to do: the screen, its menu, the display, and whether to really move items. */
    interface Context {
        AbstractContainerMenu getMenu();

        Display getDisplay();

        boolean isActuallyCrafting();

        /**
         * The stackedCrafting flag is dropped in this stub, unlike REI, whose context keeps it and
         * reports it to handlers.
         */
        static Context create(boolean actuallyCrafting, boolean stackedCrafting, AbstractContainerScreen<?> containerScreen, Display display) {
            return new Context() {
                @Override
                public AbstractContainerMenu getMenu() {
                    return containerScreen == null ? null : containerScreen.getMenu();
                }

                @Override
                public Display getDisplay() {
                    return display;
                }

                @Override
                public boolean isActuallyCrafting() {
                    return actuallyCrafting;
                }
            };
        }
    }

    final class Result {
        private final boolean applicable;
        private final boolean successful;
        private final Component error;
        private boolean blocking;

        private Result(boolean applicable, boolean successful, Component error) {
            this.applicable = applicable;
            this.successful = successful;
            this.error = error;
        }

        public static Result createNotApplicable() {
            return new Result(false, false, null);
        }

        public static Result createSuccessful() {
            return new Result(true, true, null);
        }

        public static Result createFailed(Component error) {
            return new Result(true, false, error);
        }

        public Result blocksFurtherHandling() {
            blocking = true;
            return this;
        }

        public boolean isApplicable() {
            return applicable;
        }

        public boolean isSuccessful() {
            return successful;
        }

        public boolean isBlocking() {
            return blocking;
        }

        public Component getError() {
            return error;
        }
    }

    final class ApplicabilityResult {
        private final boolean applicable;

        private ApplicabilityResult(boolean applicable) {
            this.applicable = applicable;
        }

        public static ApplicabilityResult createApplicable() {
            return new ApplicabilityResult(true);
        }

        public static ApplicabilityResult createNotApplicable() {
            return new ApplicabilityResult(false);
        }

        public boolean isApplicable() {
            return applicable;
        }
    }
}
