// Stand-in for Minecraft 26.1: net.minecraft.commands.CommandSourceStack, only what Golem Core uses.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.entity.Entity;

/** Who runs a command: a name, a permission level, and optionally an entity, a level and the server. */
public class CommandSourceStack {
    private final String textName;
    private final PermissionLevel permissionLevel;
    private final Entity entity;
    private final ServerLevel level;
    private final MinecraftServer server;
    private final List<Component> messages = new ArrayList<>();

    public CommandSourceStack(String textName, PermissionLevel permissionLevel, Entity entity, ServerLevel level,
            MinecraftServer server) {
        this.textName = textName;
        this.permissionLevel = permissionLevel;
        this.entity = entity;
        this.level = level;
        this.server = server;
    }

    public String getTextName() {
        return textName;
    }

    public PermissionLevel permissionLevel() {
        return permissionLevel;
    }

    public Entity getEntity() {
        return entity;
    }

    /** The entity when it is a player, else null (console, command block). */
    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(message);
    }

    /** Every message sent to this source, in order. */
    public List<Component> messages() {
        return messages;
    }

    private void send(Component message) {
        messages.add(message);
        System.out.println("[" + textName + "] " + message.getString());
    }
}
