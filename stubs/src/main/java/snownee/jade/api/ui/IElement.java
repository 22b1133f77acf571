// Stand-in for Jade: snownee.jade.api.ui.IElement, only what Golem Core uses.
package snownee.jade.api.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public interface IElement {
    Component getNarration();

    void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks);
}
