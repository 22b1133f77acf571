package dev.golem.core.command;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionCheck;
import net.minecraft.server.permissions.PermissionLevel;

/** Vanilla permission-level gates for commands. */
public final class Permissions {
  private Permissions() {}

  /** Matches sources at permission level 2 and above. */
  public static Predicate<CommandSourceStack> gamemasters() {
    return level(2);
  }

  /** Matches every command source. */
  public static Predicate<CommandSourceStack> any() {
    return source -> true;
  }

  /** Matches sources at or above vanilla permission {@code level}. */
  public static Predicate<CommandSourceStack> level(int level) {
    // Zero or below needs no permission at all.
    if (level <= 0) return any();
    // Levels above 4 are clamped to 4, the highest vanilla level; a request for 7 acts as 4.
    return Commands.hasPermission(new PermissionCheck.Require(
        new Permission.HasCommandLevel(PermissionLevel.byId(Math.min(level, 4)))));
  }
}
