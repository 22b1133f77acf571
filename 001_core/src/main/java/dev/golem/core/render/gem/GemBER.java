package dev.golem.core.render.gem;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.platform.Platform;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBER;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.Frustums;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Visuals;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * Compat BER declared with {@link Gem}. Subclasses declare the model in {@link #setup}; the
 * declaration is replayed on every {@link #submit}. Pieces that cannot be declared are drawn in
 * {@link #submitUndeclared}.
 *
 * <p>A declaration that may render off-screen is culled against a reach box learned from its own
 * extents, as long as culling is enabled, the renderer draws nothing undeclared and no shaderpack
 * mod is loaded.
 */
public abstract class GemBER<T extends BlockEntity, S extends CompatRenderState>
    implements CompatBER<T, S> {
  /**
   * Built on the first gem() call and kept for the life of the renderer.
   */
  private Gem.@Nullable Model<S> model;
  private static volatile boolean tracing;

  protected GemBER() {
  }

  /**
   * Declare the block's model. Pieces that cannot be declared skip this and live in
   * {@link #submitUndeclared}.
   */
  protected abstract void setup(Gem.Model<S> model);

  /** The built declaration, set up and sealed on first use. */
  public final Gem.Model<S> gem() {
    // The field is assigned only after setup and seal finish. If setup throws, the field stays
    // null and the next call builds the model again.
    Gem.Model<S> m = model;
    if (m == null) {
      m = Gem.model();
      setup(m);
      m.seal();
      model = m;
    }
    return m;
  }

  /** Replays the declaration, then draws the undeclared pieces. */
  @Override
  public final void submit(S state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
    // Positions owned by Visuals replay uninstanced and never feed the reach box.
    boolean owned = Visuals.owns(state.blockPos);
    if (!owned) {
      Gem.replay(gem(), state, pose, sink, state.lightCoords);
      // Reach is learned only on the instanced path, and only once culling is possible for this
      // renderer.
      if (cullable()) learnReach(state);
    } else {
      Gem.replayUninstanced(gem(), state, pose, sink, state.lightCoords);
    }
    if (tracing) trace(state.blockPos, owned);
    // Until this first call, undeclared is null, so cullable() is false and nothing is culled.
    if (undeclared == null) {
      // first call probes whether the subclass overrides submitUndeclared
      undeclaredBase = false;
      submitUndeclared(state, pose, sink, camera);
      // Only the default sets undeclaredBase, so an override that skips super leaves it false and
      // marks the renderer as drawing undeclared pieces.
      undeclared = !undeclaredBase;
    } else {
      submitUndeclared(state, pose, sink, camera);
    }
  }

  // ----- trace: which replay path each block took (diagnostic; off by default) -----

  /** Per position: {replayed instanced, replayed uninstanced because owned by Visuals}. */
  private static final Map<Long, int[]> TRACE = new ConcurrentHashMap<>();

  /** Switch tracing on/off; clears the log. */
  public static void trace(boolean on) {
    // The log is cleared before the flag flips, so a fresh trace(true) starts from zero counts.
    TRACE.clear();
    tracing = on;
  }

  /** The counts for a block position since {@link #trace}(true): {@code {instanced, owned}}. */
  public static int[] traced(BlockPos pos) {
    // An untraced position reads as {0, 0}.
    int[] log = TRACE.get(pos.asLong());
    if (log == null) return new int[2];
    // A copy is taken under the array's lock so both counts come from the same moment.
    synchronized (log) {
      return log.clone();
    }
  }

  /** Positions drawn since {@link #trace}(true). */
  public static List<BlockPos> tracedPositions() {
    List<BlockPos> out = new ArrayList<>();
    // Keys are packed with BlockPos.asLong, and BlockPos.of unpacks them.
    for (long key : TRACE.keySet()) out.add(BlockPos.of(key));
    return out;
  }

  private static void trace(@Nullable BlockPos pos, boolean owned) {
    if (pos == null) return;
    // computeIfAbsent gives one array per position. The map does not guard the array's contents,
    // so increments lock on the array.
    int[] log = TRACE.computeIfAbsent(pos.asLong(), k -> new int[2]);
    synchronized (log) {
      log[owned ? 1 : 0]++;
    }
  }

  /**
   * Undeclarable pieces, drawn the plain BER way into {@code sink} with {@code state.lightCoords}.
   * Overrides must not call this default; it marks the renderer as drawing nothing undeclared.
   */
  protected void submitUndeclared(S state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
    undeclaredBase = true; // default: nothing undeclared to draw
  }

  /** View distance of the declaration. */
  @Override
  public int viewDistance() {
    return gem().viewDistance();
  }

  /** Whether the declaration may render off-screen. */
  public boolean shouldRenderOffScreen() {
    return gem().isOffScreen();
  }

  /**
   * Plain distance check for on-screen declarations; off-screen ones are tested against the
   * learned reach box, with every {@link #CULL_PROBE}-th culled call drawn to re-measure it.
   */
  public boolean shouldRender(T blockEntity, Vec3 cameraPosition) {
    if (!gem().isOffScreen()) {
      return Vec3.atCenterOf(blockEntity.getBlockPos()).closerThan(cameraPosition, viewDistance());
    }
    // Without culling, off-screen declarations are always drawn.
    if (!cullable()) return true;
    BlockPos pos = blockEntity.getBlockPos();
    Reach r = reach.computeIfAbsent(pos.asLong(), k -> new Reach());
    // Resets the slot if the block entity was replaced or its block state changed.
    r.attach(blockEntity);
    // Drawn until submit has measured at least one point.
    if (!r.known) return true;
    float[] box = r.box;
    // The offsets are added to the block origin and padded by 3 blocks on each side. For example,
    // at x = 10 with box x from 0 to 1, the test spans x 7 to 14.
    if (Frustums.isVisible(new AABB(pos.getX() + box[0] - REACH_PAD, pos.getY() + box[1] - REACH_PAD,
        pos.getZ() + box[2] - REACH_PAD, pos.getX() + box[3] + REACH_PAD,
        pos.getY() + box[4] + REACH_PAD, pos.getZ() + box[5] + REACH_PAD))) {
      r.culled = 0;
      return true;
    }
    // Calls 1 to 31 in a row are culled, and the 32nd is drawn as a probe.
    if (++r.culled % CULL_PROBE != 0) return false;
    // Makes the next learnReach measure regardless of the sampling interval.
    r.probe = true;
    return true;
  }

  /**
   * Per-position learned reach and cull state. Holds its block entity weakly and resets when the
   * block entity or its block state changes. Box values are offsets from the block origin.
   */
  private static final class Reach {
    /**
     * Starts inverted, so the first point sets both min and max.
     */
    final float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE,
        -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
    boolean known;
    /** Set on a probe draw so the next submit re-measures the reach. */
    boolean probe;
    /** Submit counter for sampling the reach once it is known. */
    int submits;
    /** Consecutive culled calls. */
    int culled;
    private @Nullable WeakReference<BlockEntity> owner;
    private @Nullable BlockState shape;

    /** Binds this slot to the block entity, resetting the state when it changed. */
    void attach(BlockEntity be) {
      // Compared by identity. The weak reference keeps this slot from holding the block entity
      // alive.
      if (owner != null && owner.get() == be && shape == be.getBlockState()) return;
      owner = new WeakReference<>(be);
      this.shape = be.getBlockState();
      // The box only widens in learnReach, so this reset is the only way it shrinks.
      Arrays.fill(box, 0, 3, Float.MAX_VALUE);
      Arrays.fill(box, 3, 6, -Float.MAX_VALUE);
      known = false;
      probe = false;
      submits = 0;
      culled = 0;
    }
  }

  /**
   * One slot per block position for this renderer, keyed by BlockPos.asLong.
   */
  private final Map<Long, Reach> reach = new ConcurrentHashMap<>();
  /** Culling switch: property golem.gem.cull, else env GOLEM_GEM_CULL; "off" disables it. */
  private static final boolean CULLING = !"off".equalsIgnoreCase(System.getProperty("golem.gem.cull",
      System.getenv().getOrDefault("GOLEM_GEM_CULL", "on")));
  /** Padding in blocks around the learned reach box. */
  private static final float REACH_PAD = 3f;
  /** Once the reach is known, re-measure it every N-th submit. */
  private static final int REACH_SAMPLE = 8;
  /** Draw every N-th culled call anyway so the reach is re-measured. */
  private static final int CULL_PROBE = 32;

  /** Cached: whether a shaderpack mod (Iris or Oculus) is loaded. */
  private static @Nullable Boolean shaderPack;
  /** Whether this renderer draws undeclared pieces; null until the first submit probes it. */
  private @Nullable Boolean undeclared;
  /**
   * Scratch flag for the first-submit probe of submitUndeclared.
   */
  private boolean undeclaredBase;

  /** Culling needs an off-screen declaration, nothing undeclared and no shaderpack mod. */
  private boolean cullable() {
    // A null undeclared value, meaning no submit yet, fails this check.
    return CULLING && gem().isOffScreen() && Boolean.FALSE.equals(undeclared)
        && !shaderPackInstalled();
  }

  private static boolean shaderPackInstalled() {
    Boolean present = shaderPack;
    if (present == null) {
      present = Platform.isModLoaded("iris") || Platform.isModLoaded("oculus");
      shaderPack = present;
    }
    return present;
  }

  /** Folds the declaration's extents into the reach box of the block's position. */
  private void learnReach(S state) {
    BlockPos pos = state.blockPos;
    if (pos == null) return;
    Reach r = reach.computeIfAbsent(pos.asLong(), k -> new Reach());
    // Once known, only submits 0, 8, 16 and so on measure, unless a probe is pending. While
    // unknown, the counter does not advance.
    if (r.known && !r.probe && r.submits++ % REACH_SAMPLE != 0) return;
    r.probe = false;
    final float[] box = r.box;
    // An identity matrix is used, not the render pose, so the points are not moved by the camera
    // pose.
    Gem.extents(gem(), state, new Matrix4f(),
        p -> {
          box[0] = Math.min(box[0], p.x());
          box[1] = Math.min(box[1], p.y());
          box[2] = Math.min(box[2], p.z());
          box[3] = Math.max(box[3], p.x());
          box[4] = Math.max(box[4], p.y());
          box[5] = Math.max(box[5], p.z());
          // Set only when a point arrives. Empty extents leave the box unknown, so shouldRender
          // keeps drawing.
          r.known = true;
        });
  }
}
