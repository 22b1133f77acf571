package dev.golem.core.command;

import com.mojang.brigadier.CommandDispatcher;

import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Registration of server-side and client-side commands. */
public final class CompatCommands {
  private CompatCommands() {}

  /** Adds a server-side command tree builder, invoked with the server dispatcher. */
  public static void server(Consumer<CommandDispatcher<CommandSourceStack>> handler) {
    // The handler runs on every command registration, such as each reload, so it must rebuild its
    // tree each time.
    NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> handler.accept(event.getDispatcher()));
  }

  /** Adds a client-side command tree builder, invoked against the client dispatcher. */
  public static void client(ClientTree tree) {
    // Client dispatcher sources are CommandSourceStack here too, so STACK_FEEDBACK fits the
    // generic tree.
    NeoForge.EVENT_BUS.addListener(
        RegisterClientCommandsEvent.class,
        event -> tree.register(event.getDispatcher(), STACK_FEEDBACK));
  }

  /**
   * Success messages are not broadcast to other operators.
   */
  private static final ClientFeedback<CommandSourceStack> STACK_FEEDBACK = new ClientFeedback<>() {
    @Override
    public void success(CommandSourceStack source, Component message) {
      source.sendSuccess(() -> message, false);
    }

    @Override
    public void error(CommandSourceStack source, Component message) {
      source.sendFailure(message);
    }
  };

  /** Sends success and error feedback to a client command source. */
  public interface ClientFeedback<S> {
    void success(S source, Component message);

    void error(S source, Component message);
  }

  /** Registers client-command literals against the dispatcher's source type. */
  public interface ClientTree {
    <S> void register(CommandDispatcher<S> dispatcher, ClientFeedback<S> feedback);
  }
}
