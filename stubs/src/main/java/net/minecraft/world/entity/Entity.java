// Stand-in for Minecraft 26.1: net.minecraft.world.entity.Entity, only what Golem Core uses.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** An entity that keeps its type, level, ids, position and tags; it does not simulate. */
public class Entity implements IAttachmentHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private final Set<String> tags = new LinkedHashSet<>();
    private boolean removed;
    private float yRot;
    private float xRot;
    private Entity vehicle;
    /** NeoForge data attachments, by type. */
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();
    protected final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // As in vanilla, subclasses define their synched values from inside this constructor.
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public boolean ignoreExplosion(Explosion explosion) {
        return false;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 hitPosition) {
        return InteractionResult.PASS;
    }

    public InterpolationHandler getInterpolation() {
        return null;
    }

    protected void handlePortal() {
    }

    protected void updateFluidInteraction() {
    }

    protected void applyEffectsFromBlocks() {
    }

    protected void applyGravity() {
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return Vec3.ZERO;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, unused -> type.createDefault());
    }

    @Override
    public boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T value) {
        return (T) attachments.put(type, value);
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The entity's own tag set; changes to it stay. */
    public Set<String> getTags() {
        return tags;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    /** Writes position, UUID and tags; the type id is left out. */
    public void saveWithoutId(TagValueOutput output) {
        // This stub writes the position under separate X, Y and Z keys and the UUID as a string,
        // whereas the game writes a Pos list of three doubles and an int-array UUID, so neither
        // reads the other's saves.
        output.putDouble("X", x);
        output.putDouble("Y", y);
        output.putDouble("Z", z);
        output.putString("UUID", uuid.toString());
        output.store("Tags", Codec.STRING.listOf(), List.copyOf(tags));
        addAdditionalSaveData(output);
        // Serializable attachments go under their registry id, as NeoForge saves them.
        ValueOutput saved = output.child("neoforge:attachments");
        attachments.forEach((attachment, value) -> writeAttachment(attachment, value, saved));
    }

    @SuppressWarnings("unchecked")
    private static <T> void writeAttachment(AttachmentType<T> attachment, Object value, ValueOutput saved) {
        Identifier id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(attachment);
        if (id != null && attachment.serializer() != null) {
            attachment.serializer().write((T) value, saved.child(id.toString()));
        }
    }

    public void load(TagValueInput input) {
        setPos(input.getDoubleOr("X", x), input.getDoubleOr("Y", y), input.getDoubleOr("Z", z));
        uuid = UUID.fromString(input.getStringOr("UUID", uuid.toString()));
        input.read("Tags", Codec.STRING.listOf()).ifPresent(read -> {
            tags.clear();
            tags.addAll(read);
        });
        readAdditionalSaveData(input);
        input.child("neoforge:attachments").ifPresent(saved -> {
            for (AttachmentType<?> attachment : NeoForgeRegistries.ATTACHMENT_TYPES) {
                Identifier id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(attachment);
                if (attachment.serializer() != null) {
                    saved.child(id.toString()).ifPresent(value -> attachments.put(attachment, attachment.serializer().read(this, value)));
                }
            }
        });
    }

    private boolean shiftKeyDown;
    private boolean invisible;

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isCrouching() {
        // In this stub this is the same as the shift flag, while the game checks whether the pose
        // is crouching.
        return shiftKeyDown;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /** The position; the stand-in does not interpolate between ticks. */
    public net.minecraft.world.phys.Vec3 getPosition(float partialTick) {
        return new net.minecraft.world.phys.Vec3(getX(), getY(), getZ());
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    /** The type's size centred on the feet. */
    public AABB getBoundingBox() {
        float width = type == null ? 0.6F : type.getWidth();
        float height = type == null ? 1.8F : type.getHeight();
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public boolean isPickable() {
        return !removed;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** Moves to the position in the level; the stand-in keeps its level, so another level refuses. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot,
                              boolean setCamera) {
        if (level != this.level) return false;
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
        return true;
    }

    public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
        // This stub only records the vehicle, while the game also puts this entity in the
        // vehicle's passenger list, which this stub never changes.
        if (vehicle == this || vehicle == null) return false;
        this.vehicle = vehicle;
        return true;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    /** No game-event listeners here. */
    public void gameEvent(Holder<GameEvent> event) {
    }

    /** Set by a move that ran into a wall; the stand-in world has no walls. */
    public boolean horizontalCollision;
    private net.minecraft.world.phys.Vec3 deltaMovement = net.minecraft.world.phys.Vec3.ZERO;
    private boolean sprinting;

    public net.minecraft.world.phys.Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(net.minecraft.world.phys.Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** Adds the input, capped at length 1 and scaled by {@code speed}, to the motion; the entity faces south. */
    public void moveRelative(float speed, net.minecraft.world.phys.Vec3 input) {
        double length = Math.sqrt(input.x * input.x + input.y * input.y + input.z * input.z);
        if (length < 1.0E-7) {
            return;
        }
        net.minecraft.world.phys.Vec3 step = (length > 1.0 ? input.scale(1.0 / length) : input).scale(speed);
        deltaMovement = deltaMovement.add(step);
    }

    /** Moves by {@code movement}; nothing collides in the stand-in world. */
    public void move(MoverType type, net.minecraft.world.phys.Vec3 movement) {
        setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
    }

    /** Whether the box moved by the offset would be clear; nothing collides in the stand-in world. */
    public boolean isFree(double dx, double dy, double dz) {
        return true;
    }

    /** How deep the entity must stand in a liquid before it swims up instead of jumping. */
    public double getFluidJumpThreshold() {
        return 0.4;
    }

    /** How deep the entity stands in fluid of this type; no fluid touches entities in the stand-in world. */
    public double getFluidTypeHeight(net.neoforged.neoforge.fluids.FluidType type) {
        return 0.0;
    }

    /** The previous tick's position. */
    public double xo;
    public double yo;
    public double zo;
    private int remainingFireTicks;

    public net.minecraft.world.phys.Vec3 position() {
        return new net.minecraft.world.phys.Vec3(getX(), getY(), getZ());
    }

    public double distanceToSqr(net.minecraft.world.phys.Vec3 pos) {
        double dx = getX() - pos.x, dy = getY() - pos.y, dz = getZ() - pos.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(double x, double y, double z) {
        return distanceToSqr(new net.minecraft.world.phys.Vec3(x, y, z));
    }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20));
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    /** Whether a fall hurt the entity; the stand-in takes no fall damage. */
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public void kill(ServerLevel level) {
        // This stub counts it as a plain discard, while the game removes the entity with reason
        // KILLED and sends a death game event.
        discard();
    }

    public void lerpMotion(net.minecraft.world.phys.Vec3 motion) {
        setDeltaMovement(motion);
    }

    public float getBbWidth() {
        // This stub fixes it at 0.6 whatever the type, while getBoundingBox uses the type's width
        // and the game returns the entity's current width.
        return 0.6F;
    }

    /** Drops a stack at the entity's feet as an item entity in the level. */
    public net.minecraft.world.entity.item.ItemEntity spawnAtLocation(ServerLevel level, net.minecraft.world.item.ItemStack stack) {
        return spawnAtLocation(level, stack, 0.0F);
    }

    public net.minecraft.world.entity.item.ItemEntity spawnAtLocation(ServerLevel level, net.minecraft.world.item.ItemStack stack, float yOffset) {
        if (stack.isEmpty()) {
            return null;
        }
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }

    public boolean isInWater() {
        // Always false in this stub, while the game reports whether the entity touched water on
        // its last update.
        return false;
    }

    /** Why an entity left its level. */
    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }

    public void setRemoved(RemovalReason reason) {
        // This stub drops the reason, while the game stores it for getRemovalReason.
        removed = true;
    }
}
