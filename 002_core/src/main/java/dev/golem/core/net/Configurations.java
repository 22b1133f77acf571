package dev.golem.core.net;

import dev.golem.core.Ids;
import dev.golem.core.hook.Hook;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.resources.Identifier;
import net.minecraft.server.network.ConfigurationTask;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Typed configuration-phase tasks. The server sends a snapshot of each declared
 * task during configuration; the client applies it to the active session and
 * acknowledges it. {@link #CLIENT_APPLIED} notifies listeners after a client
 * handler has applied a task to a session that is still active.
 */
public final class Configurations {
	private record Ack(String task) implements GolemPayload {
		static final GolemCodec<Ack> CODEC = GolemCodec.of(
				Ack.class,
				Ids.of("golemcore", "configuration_ack"),
				(p, b) -> b.writeUtf(p.task()),
				b -> new Ack(b.readUtf()));

		@Override
		public Identifier id() {
			return CODEC.id();
		}
	}

	private record TaskRegistration<P extends GolemPayload>(GolemCodec<P> codec, Supplier<P> snapshot) {
	}

	private static final List<TaskRegistration<?>> TASKS = new CopyOnWriteArrayList<>();
	private static final Map<GolemCodec<?>, BiConsumer<?, ClientSessions.Session>> CLIENTS = new ConcurrentHashMap<>();
	public static final Hook<BiConsumer<GolemCodec<?>, ClientSessions.Session>> CLIENT_APPLIED = Hook.notifying();

	private Configurations() {
	}

	public static <P extends GolemPayload> void declareTask(GolemCodec<P> codec, Supplier<P> snapshot) {
		// Duplicates are detected by id, so two codec objects with the same id conflict.
		if (isTaskDeclared(codec))
			throw new IllegalStateException("Configuration task already declared: " + codec.id());
		TASKS.add(new TaskRegistration<>(codec, snapshot));
		GolemNetwork.declarePlayToClient(codec);
	}

	public static boolean isTaskDeclared(GolemCodec<?> codec) {
		return TASKS.stream().anyMatch(task -> task.codec().id().equals(codec.id()));
	}

	public static <P extends GolemPayload> void registerClient(
			GolemCodec<P> codec, BiConsumer<P, ClientSessions.Session> handler) {
		// Only one handler is allowed per codec. A second registration throws.
		if (CLIENTS.putIfAbsent(codec, handler) != null)
			throw new IllegalStateException("Configuration client already registered: " + codec.id());
		GolemNetwork.registerPlayToClient(codec, (payload, context) -> apply(codec, payload, context.session()));
	}

	private static <P extends GolemPayload> boolean apply(
			GolemCodec<P> codec, P payload, ClientSessions.Session session) {
		// For a null, closed or replaced session nothing is applied. Returning false means no
		// acknowledgement is sent.
		if (session == null || !session.active())
			return false;
		@SuppressWarnings("unchecked")
		BiConsumer<P, ClientSessions.Session> handler = (BiConsumer<P, ClientSessions.Session>) CLIENTS.get(codec);
		if (handler == null)
			throw new IllegalStateException("No client for configuration task: " + codec.id());
		handler.accept(payload, session);
		// The handler may end the session itself. The recheck keeps CLIENT_APPLIED and the
		// acknowledgement from firing for a session that is no longer active.
		if (!session.active())
			return false;
		for (BiConsumer<GolemCodec<?>, ClientSessions.Session> listener : CLIENT_APPLIED)
			listener.accept(codec, session);
		return true;
	}

	private record Task<P extends GolemPayload>(GolemCodec<P> codec, Supplier<P> snapshot) implements ConfigurationTask {
		@Override
		public void start(Consumer<Packet<?>> sender) {
			// The snapshot is taken when the task starts for each connection, not when the task is
			// declared.
			sender.accept(new ClientboundCustomPayloadPacket(snapshot.get()));
		}

		@Override
		public ConfigurationTask.Type type() {
			// The type is the codec id string. Ack carries the same string, and finishCurrentTask
			// matches on it. If the two differ, the task is never completed on the server.
			return new ConfigurationTask.Type(codec.id().toString());
		}
	}

	/**
	 * Registers each declared task's payload for the configuration phase toward the client, with the
	 * client's receiver, and {@link Ack} toward the server. Called from the mod-bus
	 * {@code RegisterPayloadHandlersEvent}.
	 */
	public static void flushRegistrations(RegisterPayloadHandlersEvent event) {
		event.registrar(Ack.CODEC.id().getNamespace()).configurationToServer(Ack.CODEC.type(), Ack.CODEC.streamCodec(),
				(payload, context) -> context.enqueueWork(
						() -> context.finishCurrentTask(new ConfigurationTask.Type(payload.task()))));
		// Only tasks declared before payload registration get their payload types registered here.
		for (TaskRegistration<?> task : TASKS)
			registerTask(event, task);
	}

	private static <P extends GolemPayload> void registerTask(RegisterPayloadHandlersEvent event, TaskRegistration<P> task) {
		GolemCodec<P> codec = task.codec();
		event.registrar(codec.id().getNamespace()).configurationToClient(codec.type(), codec.streamCodec(), (payload, context) -> {
			ClientSessions.Session session = ClientSessions.forListener(context.listener());
			// The acknowledgement goes out only after a successful apply. Without it the server
			// keeps waiting on this task.
			if (apply(codec, payload, session))
				context.reply(new Ack(codec.id().toString()));
		});
	}

	/** Adds each declared task to a joining connection. Called from the mod-bus {@code RegisterConfigurationTasksEvent}. */
	public static void addTasks(RegisterConfigurationTasksEvent event) {
		ServerConfigurationPacketListener listener = event.getListener();
		for (TaskRegistration<?> task : TASKS) {
			// A client with no receiver for a declared task is disconnected. No further tasks
			// are added for it.
			if (!listener.hasChannel(task.codec().type())) {
				listener.disconnect(
						Component.literal("Missing required configuration channel " + task.codec().id()));
				return;
			}
			addTask(event, task);
		}
	}

	private static <P extends GolemPayload> void addTask(RegisterConfigurationTasksEvent event, TaskRegistration<P> task) {
		event.register(new Task<>(task.codec(), task.snapshot()));
	}

}
