/*
 * Checks that client declarations made through static helpers are held back and replayed when the
 * matching NeoForge mod-bus registration event is posted. Setup marks the environment as client,
 * builds a bus whose marker type is IModBusEvent, and hands it to NeoForgeEntrypoint. That
 * construction is what connects the helpers to the bus. Each test then declares something, posts
 * one event on that bus, and inspects what the event collected. The last step puts the dist back
 * to dedicated server.
 */
package dev.golem.core.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.Ids;
import dev.golem.core.platform.NeoForgeEntrypoint;
import dev.golem.core.render.gem.Geometry;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.debug.DebugScreenEntryStatus;
import net.minecraft.client.gui.components.debug.DebugScreenProfile;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.client.resources.model.cuboid.CuboidModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.MaterialBaker;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.DeltaTracker;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterDebugEntriesEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterSelectItemModelPropertyEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Client declarations replayed on NeoForge's mod-bus registration events, with the start run on the client side. */
class ClientRegistrationsTest {
    /**
     * The one mod bus shared by all tests. Every registration event in this class is posted on it.
     */
    private static IEventBus bus;

    @BeforeAll
    static void startOnClient() {
        // Set before the entrypoint is built so that construction runs with the client dist in
        // place.
        FMLEnvironment.setDist(Dist.CLIENT);
        // The marker type limits the bus to events that implement IModBusEvent, which all the
        // registration events here do.
        bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        new NeoForgeEntrypoint(bus);
    }

    @AfterAll
    static void backToServer() {
        // Restores the server dist so that later test classes do not run as client.
        FMLEnvironment.setDist(Dist.DEDICATED_SERVER);
    }

    @Test
    void keyMappingsRegisterTheirCategoryOnce() {
        // Both mappings name the same namespace and the category "tools". The event must end up
        // with one category, kmtest:tools, and both mappings must point at the same category
        // object.
        KeyMappings.Mapping grab = KeyMappings.register("kmtest", "key.kmtest.grab", 71, "tools");
        KeyMappings.Mapping drop = KeyMappings.register("kmtest", "key.kmtest.drop", 72, "tools");
        RegisterKeyMappingsEvent event = bus.post(new RegisterKeyMappingsEvent());
        assertTrue(event.getMappings().containsAll(List.of(grab, drop)));
        assertEquals(1, event.getCategories().stream().filter(c -> c.id().equals(Ids.of("kmtest", "tools"))).count());
        assertSame(grab.getCategory(), drop.getCategory());
    }

    @Test
    void hudLayerIsRegisteredAboveAllAndDraws() {
        List<GuiGraphicsExtractor> drawn = new ArrayList<>();
        // The draw callback is the list's add method, so each render call records the graphics it
        // was given.
        Hud.addLast("hudtest", "meter", drawn::add);
        RegisterGuiLayersEvent event = bus.post(new RegisterGuiLayersEvent());
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(320, 240);
        // The layer is looked up by the id built from the namespace and name given to addLast.
        // Rendering it once must pass exactly this graphics object through.
        event.getLayers().get(Ids.of("hudtest", "meter")).render(graphics, DeltaTracker.ZERO);
        assertEquals(List.of(graphics), drawn);
    }

    /**
     * A minimal menu for the screen test. The menu type passed to super is null, quick-move
     * returns an empty stack and the menu is always valid.
     */
    static final class TestMenu extends AbstractContainerMenu {
        TestMenu(int id) {
            super(null, id);
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            return ItemStack.EMPTY;
        }

        @Override
        public boolean stillValid(Player player) {
            return true;
        }
    }

    /**
     * Its constructor takes (menu, inventory, title), so TestScreen::new can serve as the screen
     * factory in the registration.
     */
    static final class TestScreen extends AbstractContainerScreen<TestMenu> {
        TestScreen(TestMenu menu, Inventory inventory, net.minecraft.network.chat.Component title) {
            super(menu, inventory, title);
        }
    }

    @Test
    void menuScreensAreReplayedOnTheRegistrationEvent() {
        MenuType<TestMenu> type = new MenuType<>((id, inventory) -> new TestMenu(id));
        // The callback only runs when the screens event is posted. The check is that the type
        // appears in that event's map.
        ClientRegistrations.screens(screens -> screens.register(type, TestScreen::new));
        RegisterMenuScreensEvent event = bus.post(new RegisterMenuScreensEvent());
        assertTrue(event.getScreens().containsKey(type));
    }

    @Test
    void debugLinesJoinTheDefaultProfile() {
        // The line source writes the single line "speed: 3" to whatever sink it is given.
        DebugLines.register("dltest", "speed", out -> out.accept("speed: 3"));
        RegisterDebugEntriesEvent event = bus.post(new RegisterDebugEntriesEvent());
        List<String> lines = new ArrayList<>();
        // The three trailing arguments are passed as null. The registered callback only takes the
        // output consumer.
        event.getEntries().get(Ids.of("dltest", "speed")).display(lines::add, null, null, null);
        assertEquals(List.of("speed: 3"), lines);
        // Registered lines are also entered in the default profile, with status IN_OVERLAY.
        assertEquals(DebugScreenEntryStatus.IN_OVERLAY, event.getProfile(DebugScreenProfile.DEFAULT).get(Ids.of("dltest", "speed")));
    }

    @Test
    void itemModelPropertyRegistersOnceAndSelectsOnTheValueText() {
        // The same id is registered twice, and the event still holds one entry under
        // imptest:charge.
        ItemModelProperties.register("imptest", "charge", stack -> 18);
        ItemModelProperties.register("imptest", "charge", stack -> 3);
        RegisterSelectItemModelPropertyEvent event = bus.post(new RegisterSelectItemModelPropertyEvent());
        assertTrue(event.getTypes().containsKey(Ids.of("imptest", "charge")));
        // The variant property turns the function's int into its decimal text, so 18 becomes "18".
        // Model selection matches on that text.
        assertEquals("18", new ItemModelProperties.VariantProperty(stack -> 18).get(ItemStack.EMPTY, null, null, 0, null));
    }

    @Test
    void blockTintIsInstalledAtClientSetup() {
        // A fresh block with default properties. The tint is handed a supplier for it, so the
        // block is only read at setup.
        Block block = new Block(BlockBehaviour.Properties.of());
        Tints.registerBlockTint(new BlockTint() {
            @Override
            public int color(net.minecraft.world.level.block.state.BlockState state) {
                return 0x336699;
            }

            @Override
            public Set<net.minecraft.world.level.block.state.properties.Property<?>> relevantProperties() {
                return Set.of();
            }
        }, () -> block);
        // The tint is installed when client setup is posted. After that, the block's first tint
        // source returns 0x336699 for its default state.
        bus.post(new FMLClientSetupEvent());
        assertEquals(0x336699, Minecraft.getInstance().getBlockColors().getTintSources(block).getFirst().color(block.defaultBlockState()));
    }

    @Test
    void groupedModelLoaderIsRegisteredAndBakesTheNamedGroups() {
        // Three 8-float vertices (position, uv, normal) of one floor triangle facing up.
        float[] triangle = {0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 1, 0, 0, 1, 0};
        // The mesh builds a geometry for the requested group names. Only a request that includes
        // "blade" gets the triangle; any other request gets no vertices.
        Geometry.Groups mesh = names -> new Geometry() {
            @Override
            public void draw(PoseStack.Pose pose, VertexConsumer c, int packedLight, int packedOverlay, int color) {
            }

            @Override
            public float[] vertices() {
                return List.of(names).contains("blade") ? triangle : new float[0];
            }

            @Override
            public int[] indices() {
                return new int[0];
            }

            @Override
            public int vertexCount() {
                // 24 floats divided by the per-vertex float count gives 3 vertices for the blade
                // triangle.
                return vertices().length / FLOATS_PER_VERTEX;
            }

            @Override
            public String name() {
                return "mesh";
            }
        };
        // Registered before the loaders event, so the loader is present in that event.
        UnbakedModels.registerGroups(Ids.of("gmtest", "groups"), source -> mesh);
        ModelEvent.RegisterLoaders event = bus.post(new ModelEvent.RegisterLoaders());
        // Once the loaders event has been posted, a further registration throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> UnbakedModels.registerGroups(Ids.of("gmtest", "late"), source -> mesh));

        // The JSON names the loader, the model gmtest:sword, and one skin "steel" made of the
        // "blade" group.
        UnbakedModel model = event.getLoaders().get(Ids.of("gmtest", "groups")).read(
                JsonParser.parseString("{\"loader\":\"gmtest:groups\",\"model\":\"gmtest:sword\",\"skins\":{\"steel\":[\"blade\"]}}")
                        .getAsJsonObject(),
                new JsonDeserializationContext() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public <T> T deserialize(JsonElement json, Type type) {
                        // Whatever type the loader asks to deserialize, this context hands back an
                        // empty CuboidModel. That is why the result is checked as a CuboidModel at
                        // the end.
                        return (T) new CuboidModel(null, null, null, ItemTransforms.NO_TRANSFORMS, TextureSlots.Data.EMPTY, null);
                    }
                });
        // A 16×16 sprite placed at 0,0 in a 32×32 atlas. Every material the baker resolves uses
        // it.
        TextureAtlasSprite sprite = new TextureAtlasSprite(Ids.of("gmtest", "atlas"),
                new SpriteContents(Ids.of("gmtest", "steel"), new FrameSize(16, 16), new NativeImage(16, 16)), 32, 32, 0, 0);
        AtomicInteger computed = new AtomicInteger();
        ModelBaker baker = new ModelBaker() {
            @Override
            public <T> T compute(SharedOperationKey<T> key) {
                // Counts calls and computes the key directly, so the test can check that baking
                // goes through compute exactly once.
                computed.incrementAndGet();
                return key.compute(this);
            }

            @Override
            public Interner interner() {
                // The interner returns its input unchanged, so the quads carry the loader's own
                // vectors and material info.
                return new Interner() {
                    @Override
                    public org.joml.Vector3fc vector(org.joml.Vector3fc vector) {
                        return vector;
                    }

                    @Override
                    public BakedQuad.MaterialInfo materialInfo(BakedQuad.MaterialInfo info) {
                        return info;
                    }
                };
            }

            @Override
            public MaterialBaker materials() {
                return (slots, name, debug) -> new Material.Baked(null, sprite);
            }
        };
        // Baking the "steel" skin asks the mesh for "blade" and gets the one triangle. That
        // triangle becomes one quad.
        List<BakedQuad> quads = model.geometry().bake(new TextureSlots(), baker,
                new ModelState() {
                }, () -> "gmtest:sword").getAll();
        assertEquals(1, computed.get());
        assertEquals(1, quads.size());
        // The triangle's corners sit at x and z 0..1 on the floor, shifted by the default (0.5, 0, 0.5) offset.
        assertEquals(0.5F, quads.getFirst().position0().x());
        // Each vertex's normal is (0, 1, 0), so the quad faces UP.
        assertEquals(Direction.UP, quads.getFirst().direction());
        assertInstanceOf(CuboidModel.class, model);
    }
}
