package dev.golem.core.render;

import dev.golem.core.Ids;
import dev.golem.core.platform.NeoForgeEntrypoint;
import dev.golem.core.render.gem.Geometry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.DelegateBlockStateModel;
import net.neoforged.neoforge.client.model.DynamicBlockStateModel;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * Changes how a block looks while keeping its own shape and collision: put textures on its faces
 * ({@link Look#overlays}), draw arbitrary meshes on top ({@link Look#mesh}), or render another
 * block's whole model ({@link Look#disguise}).
 */
public final class Disguises {
    private Disguises(){}

    /** What to draw on a block. Every method has a do-nothing default. */
    public interface Look {
        /**
         * Another block state whose model this block should render as, or {@code null} to keep
         * its own model. Only the visuals change.
         */
        default @Nullable BlockState disguise(BlockGetter level, BlockPos pos, BlockState state){ return null; }

        /**
         * The faces to put a texture on, added on top of the block's own model.
         *
         * @param out receives each face with its sprite id and tint index
         */
        default void overlays(BlockGetter level, BlockPos pos, BlockState state, Overlays out){}

        /**
         * A key for the arbitrary {@link #mesh} on this block, or {@code null} for none. The meshes
         * are built once per key, so the key must change whenever the meshes do.
         */
        default @Nullable Object meshKey(BlockGetter level, BlockPos pos, BlockState state){ return null; }

        /**
         * Draw arbitrary meshes for the key from {@link #meshKey}. Each is a {@link Geometry} with
         * 8 floats per vertex.
         */
        default void mesh(Object key, Meshes out){}

        /** Whether the extra quads shade with ambient occlusion. */
        default boolean ambientOcclusion(){ return true; }
    }

    /** Faces to overlay with another texture. */
    @FunctionalInterface
    public interface Overlays {
        void face(Direction direction, String sprite, int tintIndex);
    }

    /** Arbitrary meshes to draw on the block. */
    @FunctionalInterface
    public interface Meshes {
        void add(Geometry geometry, String sprite, int tintIndex, Matrix4fc transform);

        default void add(Geometry geometry, String sprite, int tintIndex){
            // The mesh is drawn in its own coordinates, untransformed.
            add(geometry, sprite, tintIndex, IDENTITY);
        }
    }

    // One quad in block coordinates, with atlas UVs, before it is baked.
    record Quad(Direction direction, @Nullable Direction cull, float[][] positions, float[][] uvs,
                TextureAtlasSprite sprite, int tintIndex){}

    // A registered look, resolved when the models are baked.
    private record Pending(Supplier<? extends Block> block, Look look){}

    // A built overlay's key: the same face, sprite and tint always give the same quad.
    private record OverlayKey(Direction direction, String sprite, int tintIndex){}

    /**
     * Meshes are keyed by look as well as key, so two looks with equal keys never share meshes.
     */
    private record MeshKey(Look look, Object key){}

    /**
     * Record equality on Quad compares its arrays by reference, so only the same Quad instance
     * hits this cache. The overlay and mesh caches make sure the same instance comes back.
     */
    private record BuiltKey(Quad quad, boolean ambientOcclusion){}

    /**
     * One shared identity matrix, handed out only as the read-only Matrix4fc.
     */
    private static final Matrix4fc IDENTITY = new Matrix4f();

    // How far an overlay is pushed out of the face it lies on, so it does not z-fight with it.
    private static final float OUTSET = 0.00125f;

    // How far a vertex may sit from a block face and still count as lying on it.
    private static final float EDGE = 0.0001f;

    // Pending registrations, the resolved looks, and the cached built quads.
    private static final List<Pending> PENDING = new ArrayList<>();
    /**
     * Looks are keyed by block, so every state of a block shares one look.
     */
    private static final Map<Block, Look> LOOKS = new ConcurrentHashMap<>();
    /**
     * The value type depends on the key type: Quad for OverlayKey, List of Quad for MeshKey,
     * BakedQuad for BuiltKey. The casts on read rely on this.
     */
    private static final Map<Object, Object> BUILT = new ConcurrentHashMap<>();

    private static boolean installed;
    /**
     * Volatile, so another thread reads the count from the last bake.
     */
    private static volatile int wrapped;

    /**
     * Give {@code block} the look {@code look}. Register before the block models are baked.
     */
    public static synchronized void register(Supplier<? extends Block> block, Look look){
        PENDING.add(new Pending(block, look));
        // Only the first registration adds the bake listener.
        install();
    }

    /** How many block state models the last bake wrapped. */
    public static int wrapped(){ return wrapped; }

    /**
     * The block suppliers are called here, at bake time, so the blocks must exist by then.
     */
    private static synchronized void resolve(){
        for(Pending p : PENDING){
            LOOKS.put(p.block().get(), p.look());
        }
        // Emptying PENDING means later bakes keep the resolved looks and only add new
        // registrations.
        PENDING.clear();
        // Cached quads hold sprites from the previous atlas, so every bake drops them.
        BUILT.clear();
    }

    private static @Nullable Look look(BlockState state){
        return LOOKS.get(state.getBlock());
    }

    /** Whether a block's look wants ambient occlusion; blocks without a look do. */
    private static boolean ambientOcclusion(BlockState state){
        final Look look = look(state);
        return look == null || look.ambientOcclusion();
    }

    /**
     * All the extra quads to draw on {@code state}: a fresh list of the overlay quads and the
     * cached mesh quads.
     */
    @SuppressWarnings("unchecked")
    static List<Quad> extras(Look look, BlockGetter level, BlockPos pos, BlockState state){
        // A fresh list is needed because the cached mesh list is unmodifiable and must not be
        // added to.
        final List<Quad> quads = new ArrayList<>();
        // Overlays are cached by face, sprite and tint. The same Quad instance comes back each
        // time, so the baked-quad cache hits.
        look.overlays(level, pos, state,
                (direction, sprite, tintIndex) -> quads.add((Quad) BUILT.computeIfAbsent(new OverlayKey(direction, sprite, tintIndex),
                        k -> overlay(direction, sprite(sprite), tintIndex))));
        final Object key = look.meshKey(level, pos, state);
        if(key != null){
            // Look.mesh runs once per look and key, until the next bake clears the cache.
            final List<Quad> mesh = (List<Quad>) BUILT.computeIfAbsent(new MeshKey(look, key), k -> mesh(look, key));
            quads.addAll(mesh);
        }
        return quads;
    }

    /** A full cube face as an overlay, pushed slightly out of the face. */
    private static Quad overlay(Direction direction, TextureAtlasSprite sprite, int tintIndex){
        // Each corner flag picks a coordinate: true puts that axis at 0, false at 1.
        final boolean[][] order = ConnectedTextures.VANILLA_ORDER[direction.get3DDataValue()];
        final float[][] positions = new float[4][];
        final float[][] uvs = new float[4][];
        for(int i = 0; i < 4; i++){
            final float x = order[i][0] ? 0f : 1f;
            final float y = order[i][1] ? 0f : 1f;
            final float z = order[i][2] ? 0f : 1f;
            // The two in-plane coordinates become texture UV, with v running downward on the side
            // faces.
            final float[] uv = switch(direction){
                case DOWN -> new float[]{x, 1f - z};
                case UP -> new float[]{x, z};
                case NORTH -> new float[]{1f - x, 1f - y};
                case SOUTH -> new float[]{x, 1f - y};
                case WEST -> new float[]{z, 1f - y};
                case EAST -> new float[]{1f - z, 1f - y};
            };
            // Each corner is pushed out along the face normal. For example, an UP corner at y = 1
            // ends at y = 1.00125.
            positions[i] = new float[]{x + direction.getStepX() * OUTSET, y + direction.getStepY() * OUTSET, z + direction.getStepZ() * OUTSET};
            uvs[i] = atlasUv(sprite, uv[0], uv[1]);
        }
        // The overlay culls against its own face, so it hides whenever that face of the block is
        // hidden.
        return new Quad(direction, direction, positions, uvs, sprite, tintIndex);
    }

    /**
     * A look's arbitrary geometry as quads, with the orientation found per quad from its corners.
     * A quad lying in a block face culls against that face.
     */
    private static List<Quad> mesh(Look look, Object key){
        final List<Quad> quads = new ArrayList<>();
        look.mesh(key, (geometry, spriteId, tintIndex, transform) -> {
            final TextureAtlasSprite sprite = sprite(spriteId);
            final float[] v = geometry.vertices();
            final int[] index = geometry.indices();
            // Trailing indices that do not make a full triangle are dropped.
            for(int t = 0; t + 2 < index.length; t += 3){
                // Two consecutive triangles sharing an edge become one quad; a lone triangle
                // repeats its last corner.
                final int[] corners;
                // Triangles (a, b, c) then (a, c, d) merge into quad a, b, c, d. For example,
                // indices 0,1,2,0,2,3 give corners 0,1,2,3.
                if(t + 5 < index.length && index[t + 3] == index[t] && index[t + 4] == index[t + 2]){
                    corners = new int[]{index[t], index[t + 1], index[t + 2], index[t + 5]};
                    // This skips the second triangle too, together with the loop's own step of 3.
                    t += 3;
                }
                else{
                    corners = new int[]{index[t], index[t + 1], index[t + 2], index[t + 2]};
                }
                quads.add(meshQuad(v, corners, sprite, tintIndex, transform));
            }
        });
        // The copy is unmodifiable, since it is shared through the cache.
        return List.copyOf(quads);
    }

    private static Quad meshQuad(float[] v, int[] corners, TextureAtlasSprite sprite, int tintIndex, Matrix4fc transform){
        final float[][] positions = new float[4][];
        final float[][] uvs = new float[4][];
        for(int i = 0; i < 4; i++){
            // Each vertex has 8 floats: position at offsets 0 to 2, UV at 3 and 4. The remaining
            // three are not read here.
            final int at = corners[i] * 8;
            // The transform moves positions only; UVs are used as given.
            final Vector3f p = transform.transformPosition(new Vector3f(v[at], v[at + 1], v[at + 2]));
            positions[i] = new float[]{p.x, p.y, p.z};
            uvs[i] = atlasUv(sprite, v[at + 3], v[at + 4]);
        }
        final Vector3f a = new Vector3f(positions[1][0] - positions[0][0], positions[1][1] - positions[0][1], positions[1][2] - positions[0][2]);
        final Vector3f b = new Vector3f(positions[2][0] - positions[0][0], positions[2][1] - positions[0][1], positions[2][2] - positions[0][2]);
        // The normal is the cross product of the first two edges, so winding decides which way the
        // quad faces. Counter-clockwise as seen from outside points outward.
        final Direction direction = nearest(a.cross(b));
        // The quad culls only when all four corners lie on the face plane.
        return new Quad(direction, onFace(positions, direction) ? direction : null, positions, uvs, sprite, tintIndex);
    }

    private static Direction nearest(Vector3f normal){
        final float x = Math.abs(normal.x);
        final float y = Math.abs(normal.y);
        final float z = Math.abs(normal.z);
        // Ties go to x, then y. A zero normal from a degenerate quad yields EAST.
        if(x >= y && x >= z){ return normal.x >= 0 ? Direction.EAST : Direction.WEST; }
        if(y >= z){ return normal.y >= 0 ? Direction.UP : Direction.DOWN; }
        return normal.z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    private static boolean onFace(float[][] positions, Direction direction){
        // Axis ordinals X, Y, Z give 0, 1, 2, which index the position arrays.
        final int axis = direction.getAxis().ordinal();
        // Positive faces lie at 1 and negative faces at 0.
        final float plane = direction.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 1f : 0f;
        for(float[] p : positions){
            if(Math.abs(p[axis] - plane) > EDGE){ return false; }
        }
        return true;
    }

    /**
     * This maps 0 to 1 into the sprite's area. For example, u = 0.5 with U0 = 0.25 and U1 = 0.5
     * gives 0.375.
     */
    private static float[] atlasUv(TextureAtlasSprite sprite, float u, float v){
        return new float[]{
                sprite.getU0() + (sprite.getU1() - sprite.getU0()) * u,
                sprite.getV0() + (sprite.getV1() - sprite.getV0()) * v
        };
    }

    private static TextureAtlasSprite sprite(String id){
        return Sprites.sprite(Sprites.Atlas.BLOCKS, Ids.parse(id));
    }

    // --- block models -------------------------------------------------------------------------

    private static BlockStateModel model26(BlockState state){
        // This reads the model set currently held by the client's model manager.
        return Minecraft.getInstance().getModelManager().getBlockStateModelSet().get(state);
    }

    /**
     * The extra quads as a part of their own, added after the real model's parts. AO comes from
     * the look's {@link Look#ambientOcclusion}; flags from the quads.
     */
    static @Nullable BlockStateModelPart extraPart26(BlockStateModel own, Look look, BlockGetter level, BlockPos pos, BlockState state){
        final List<Quad> extras = extras(look, level, pos, state);
        // Returning null keeps an empty part out of the list.
        if(extras.isEmpty()){ return null; }
        // Seven lists: the six directions by 3D data value, and index 6 for quads that never cull.
        @SuppressWarnings("unchecked") final List<BakedQuad>[] byCull = new List[7];
        for(int i = 0; i < 7; i++){ byCull[i] = new ArrayList<>(); }
        int flags = 0;
        for(Quad quad : extras){
            final BakedQuad baked = quad26(quad, look.ambientOcclusion());
            // Grouping by cull face makes getQuads(direction) return only the quads hidden along
            // with that face.
            byCull[quad.cull() == null ? 6 : quad.cull().get3DDataValue()].add(baked);
            // The part reports the union of all its quads' flags.
            flags |= baked.materialInfo().flags();
        }
        // The particle comes from the block's own model, even when a disguise is drawn.
        return new ExtraPart26(own.particleMaterial(), byCull, look.ambientOcclusion(), flags);
    }

    /** Bakes a quad as a cutout block quad, cached per quad and AO setting. */
    private static BakedQuad quad26(Quad quad, boolean ao){
        return (BakedQuad) BUILT.computeIfAbsent(new BuiltKey(quad, ao), k -> {
            final float[][] p = quad.positions();
            final float[][] uv = quad.uvs();
            // Every extra quad goes to the cutout layer, whatever layer the base model uses.
            final ChunkSectionLayer layer = ChunkSectionLayer.CUTOUT;
            final RenderType item = Sheets.cutoutBlockItemSheet();
            final BakedQuad.MaterialInfo material = new BakedQuad.MaterialInfo(
                    quad.sprite(), layer, item,
                    quad.tintIndex(), true, 0, ao);
            return new BakedQuad(
                    new Vector3f(p[0][0], p[0][1], p[0][2]), new Vector3f(p[1][0], p[1][1], p[1][2]),
                    new Vector3f(p[2][0], p[2][1], p[2][2]), new Vector3f(p[3][0], p[3][1], p[3][2]),
                    UVPair.pack(uv[0][0], uv[0][1]), UVPair.pack(uv[1][0], uv[1][1]),
                    UVPair.pack(uv[2][0], uv[2][1]), UVPair.pack(uv[3][0], uv[3][1]),
                    quad.direction(), material);
        });
    }

    /** The extra quads as one more block state model part, grouped by cull face (index 6 for none). */
    static final class ExtraPart26 implements BlockStateModelPart{
        private final Material.Baked particle;
        private final List<BakedQuad>[] byCull;
        private final boolean ao;
        private final int flags;

        ExtraPart26(Material.Baked particle, List<BakedQuad>[] byCull, boolean ao, int flags){
            this.particle = particle;
            this.byCull = byCull;
            this.ao = ao;
            this.flags = flags;
        }

        @Override public List<BakedQuad> getQuads(@Nullable Direction direction){
            // A null direction maps to the unculled list at index 6.
            return byCull[direction == null ? 6 : direction.get3DDataValue()];
        }
        @Override public boolean useAmbientOcclusion(){ return ao; }
        @Override public Material.Baked particleMaterial(){ return particle; }
        @Override public int materialFlags(){ return flags; }
    }

    /**
     * The model of a block with a look: the disguise block's model or the block's own, plus the
     * extra quads as one more part.
     */
    static final class Model26 extends DelegateBlockStateModel implements DynamicBlockStateModel{
        Model26(BlockStateModel delegate){ super(delegate); }

        public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, List<BlockStateModelPart> parts){
            final Look look = look(state);
            // The disguise is asked for at every position, each time parts are collected.
            final BlockState disguise = look == null ? null : look.disguise(level, pos, state);
            // The disguise state is passed on, so its model sees its own properties.
            if(disguise != null){ model26(disguise).collectParts(level, pos, disguise, random, parts); }
            else{ delegate.collectParts(level, pos, state, random, parts); }
            // Without a look, only the base model is drawn.
            if(look == null){ return; }
            // Extras are built from the real state, not the disguise.
            final BlockStateModelPart extras = extraPart26(delegate, look, level, pos, state);
            if(extras != null){ parts.add(extras); }
        }

        /**
         * Without a level and position, only the own model is drawn: no disguise and no extras.
         */
        public void collectParts(RandomSource random, List<BlockStateModelPart> parts){
            delegate.collectParts(random, parts);
        }
    }

    // --- wiring: wrap the models of registered blocks in the baking result --------------------

    private static void install(){
        if(installed){ return; }
        installed = true;
        // The listener runs on every model bake, not just the first.
        NeoForgeEntrypoint.modBus().addListener((ModelEvent.ModifyBakingResult event) -> {
            // Pending registrations are resolved before wrapping, so LOOKS is complete for this
            // bake.
            resolve();
            int count = 0;
            for(Map.Entry<BlockState, BlockStateModel> entry : event.getBakingResult().blockStateModels().entrySet()){
                // Entries are replaced in place, and every state of a block with a look is
                // wrapped.
                if(LOOKS.containsKey(entry.getKey().getBlock())){ entry.setValue(new Model26(entry.getValue())); count++; }
            }
            // The count is of block states, not blocks.
            wrapped = count;
        });
    }
}
