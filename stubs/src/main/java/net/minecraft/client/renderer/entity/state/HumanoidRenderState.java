// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.state.HumanoidRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends LivingEntityRenderState {
    public boolean isCrouching;
    public net.minecraft.world.item.ItemStack headEquipment = net.minecraft.world.item.ItemStack.EMPTY;
    public net.minecraft.world.item.ItemStack chestEquipment = net.minecraft.world.item.ItemStack.EMPTY;
    public net.minecraft.world.item.ItemStack legsEquipment = net.minecraft.world.item.ItemStack.EMPTY;
    public net.minecraft.world.item.ItemStack feetEquipment = net.minecraft.world.item.ItemStack.EMPTY;
}
