// Stand-in for JEI: mezz.jei.api.runtime.IJeiRuntime, only what Golem Core uses.
package mezz.jei.api.runtime;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.runtime.config.IJeiConfigManager;

/** The runtime JEI hands to plugins once it has loaded. */
public class IJeiRuntime {
    private final IRecipeManager recipeManager = new IRecipeManager();
    private final IIngredientManager ingredientManager = new IIngredientManager();
    private final IJeiConfigManager configManager = new IJeiConfigManager();
    private final IRecipesGui recipesGui = new IRecipesGui();
    private final IJeiHelpers jeiHelpers = new IJeiHelpers();

    public IRecipeManager getRecipeManager() {
        return recipeManager;
    }

    public IIngredientManager getIngredientManager() {
        return ingredientManager;
    }

    /**
     * This config manager starts with no files; JEI's lists its own config files.
     */
    public IJeiConfigManager getConfigManager() {
        return configManager;
    }

    public IRecipesGui getRecipesGui() {
        return recipesGui;
    }

    public IJeiHelpers getJeiHelpers() {
        return jeiHelpers;
    }
}
