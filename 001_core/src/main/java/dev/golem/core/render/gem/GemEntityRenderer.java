package dev.golem.core.render.gem;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

/** Entity renderer driven by a {@link Gem} declaration, like {@link GemBER}. */
public abstract class GemEntityRenderer<T extends Entity, S extends CompatEntityRenderState>
    extends CompatEntityRenderer<T, S> {
  private Gem.@Nullable Model<S> model;

  protected GemEntityRenderer(EntityRendererProvider.Context context) {
    super(context);
  }

  protected abstract void setup(Gem.Model<S> model);

  public final Gem.Model<S> gem() {
    // Same lazy build as GemBER: the field is assigned only after setup and seal succeed.
    Gem.Model<S> m = model;
    if (m == null) {
      m = Gem.model();
      setup(m);
      m.seal();
      model = m;
    }
    return m;
  }

  @Override
  public final void submit(S state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
    // No Visuals split and no reach learning. Every call replays instanced.
    Gem.replay(gem(), state, pose, sink, state.lightCoords);
    // Called every time. The default draws nothing.
    submitUndeclared(state, pose, sink, camera);
  }

  /** Draws pieces that are not in the declaration; see {@link GemBER#submitUndeclared}. */
  protected void submitUndeclared(S state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
  }

  // Culled unless the declaration may render off-screen.
  @Override
  public boolean culled(T entity) {
    // Returns false for off-screen declarations so they are kept.
    return !gem().isOffScreen();
  }
}
