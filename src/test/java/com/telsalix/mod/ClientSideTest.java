/*
 * Client-side checks against a booted TestGame. Rendering is checked by comparing the wires that
 * WireNodeRenderer.drawn collects and the text the font's drawn list collects with exact expected
 * values. Other tests cover both boat renderers' texture and model, the item tooltips with and
 * without shift, the goggle tooltip in each connector mode, and the creative tab's title, icon and
 * item order. powered() is the shared setup that gives a connector nonzero FE and range.
 */
package com.telsalix.mod;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mrh0.createaddition.energy.WireType;
import com.mrh0.createaddition.rendering.WireNodeRenderer;
import com.mrh0.createaddition.rendering.WireNodeRenderer.Wire;
import com.telsalix.mod.block.ConnectorMode;
import com.telsalix.mod.block.entity.WaterConnectorBlockEntity;
import com.telsalix.mod.init.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.*;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ClientSideTest {
    /**
     * JUnit makes a new test instance per method, so each test gets a fresh server and cleared
     * registries from TestGame's constructor.
     */
    TestGame game = new TestGame();
    static final String NS = "create_water_on_electrical";
    /**
     * The same spot PondExample uses: one block west of the pond's edge, at the water's surface
     * height.
     */
    static final BlockPos A = new BlockPos(-1, 62, 4);

    /**
     * The final assert protects later expectations from passing trivially on a connector that
     * never got power or range.
     */
    WaterConnectorBlockEntity powered() {
        game.pond();
        game.battery(new BlockPos(-2, 62, 4), 1_000_000, 1_000);
        WaterConnectorBlockEntity be = game.connector(A);
        game.tick(40);
        assertTrue(be.getLastUsedFE() > 0 && be.getLastRange() > 0);
        return be;
    }

    static List<String> strings(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    @SuppressWarnings("unchecked")
    @Test
    void connectorRendererDrawsEachWireWithItsSagThenInfoText() {
        WaterConnectorBlockEntity a = powered();
        BlockPos b = new BlockPos(-4, 62, 4), c = new BlockPos(-3, 66, 4);
        game.connector(b);
        game.connector(c);
        game.level.m_7731_(A.m_7494_(), Blocks.STONE.m_49966_(), 3);
        // Two links, each set from both ends with mirrored indices: a's node 0 to b's node 1 in
        // copper, and a's node 2 to c's node 0 in gold.
        a.setNode(0, 1, b, WireType.COPPER);
        ((WaterConnectorBlockEntity) game.level.m_7702_(b)).setNode(1, 0, A, WireType.COPPER);
        a.setNode(2, 0, c, WireType.GOLD);
        ((WaterConnectorBlockEntity) game.level.m_7702_(c)).setNode(0, 2, A, WireType.GOLD);
        var r = (BlockEntityRenderer<WaterConnectorBlockEntity>) ModLoader.renderers.blockEntityRenderers
                .get(ModBlockEntities.WATER_CONNECTOR_BE.get()).create(new BlockEntityRendererProvider.Context());
        Minecraft.m_91087_().f_91063_.m_109153_().setPosition(new Vec3(10, 70, 10));
        List<Font.Drawn> text = Minecraft.m_91087_().f_91062_.drawn;
        // Renders a alone. Light 0xF000F0 is passed in here and checked unchanged in the drawn
        // text.
        r.m_6922_(a, 0, new PoseStack(), null, 0xF000F0, 0);

        float y = (float) a.getNodeOffset(0).m_7098_();
        // Each wire starts at the far connector's offset from A, plus half a block and a's node 0
        // height, and points back toward A. The last value is the vector's length. For b at (-4,
        // 62, 4), the offset (-3, 0, 0) gives start (-2.5, 0.5 + y, 0.5), vector (3, 0, 0) and
        // length 3. For c at (-3, 66, 4), the offset (-2, 4, 0) gives vector (2, -4, 0) and length
        // sqrt(4 + 16).
        assertEquals(List.of(new Wire(a, new Vector3f(-2.5f, 0.5f + y, 0.5f), new Vector3f(3, 0, 0), WireType.COPPER, 3f),
                new Wire(a, new Vector3f(-1.5f, 4.5f + y, 0.5f), new Vector3f(2, -4, 0), WireType.GOLD, (float) Math.sqrt(20))),
                WireNodeRenderer.drawn);

        String used = a.getLastUsedFE() + " FE/t", range = a.getLastRange() + " blocks";
        // Both lines are anchored at (0.5, 2.35, 0.5) with x = -3 per character, which centres
        // them. For a nine-character string like "1000 FE/t", x is -27. The FE line sits at y -9
        // in a blue tint, and the range line sits at y 0 in white.
        assertEquals(List.of(new Font.Drawn(used, -used.length() * 3f, -9, 0xFF7FBFFF, new Vector3f(0.5f, 2.35f, 0.5f), 0, 0xF000F0),
                new Font.Drawn(range, -range.length() * 3f, 0, 0xFFFFFFFF, new Vector3f(0.5f, 2.35f, 0.5f), 0, 0xF000F0)), text);
        a.setMode(ConnectorMode.EXTRACTION);
        text.clear();
        r.m_6922_(a, 0, new PoseStack(), null, 0xF000F0, 0);
        // Switching mode alone, with no tick, already gives 0 FE/t. In extraction mode the mode
        // name replaces the range line.
        assertEquals(List.of("0 FE/t", "Extraction"), text.stream().map(Font.Drawn::text).toList());
    }

    @Test
    void boatRenderersUseOwnTextureWithBoatAndChestBoatModels() {
        for (var kind : List.of(ModEntities.ELECTRIC_BOAT.get(), ModEntities.ELECTRIC_BOAT_WITH_CHEST.get())) {
            boolean chest = kind == ModEntities.ELECTRIC_BOAT_WITH_CHEST.get();
            BoatRenderer r = (BoatRenderer) ModLoader.renderers.entityRenderers.get(kind).create(new EntityRendererProvider.Context());
            // Two separate boats per kind, to show that the texture and model do not vary between
            // instances.
            for (Boat boat : List.of((Boat) kind.create(game.level), (Boat) kind.create(game.level))) {
                var pair = r.getModelWithLocation(boat);
                // Only the chest kind adds the _with_chest suffix to the texture path.
                assertEquals(new ResourceLocation(NS, "textures/entity/boat/electric_boat" + (chest ? "_with_chest" : "") + ".png"), pair.first());
                assertEquals(chest ? ChestBoatModel.class : BoatModel.class, pair.second().getClass());
            }
        }
    }

    @Test
    void tooltipsListDescriptionOnShiftAndGoggleLinesPerMode() {
        String[] names = {"electric_boat", "electric_boat_with_chest", "water_turbine"};
        Item[] items = {ModItems.ELECTRIC_BOAT_ITEM.get(), ModItems.ELECTRIC_BOAT_WITH_CHEST_ITEM.get(), ModItems.WATER_TURBINE_ITEM.get()};
        // Lines per item. The first key ends in "behaviour", and the rest add 1, 2 and so on. A
        // count of 4 gives behaviour, behaviour1, behaviour2 and behaviour3.
        int[] counts = {3, 4, 3};
        for (int i = 0; i < 3; i++) {
            for (boolean shift : new boolean[]{true, false}) {
                // A static flag shared by the whole JVM. It is reset after the loop so later tests
                // do not see shift held.
                Screen.shiftDown = shift;
                List<Component> lines = new ArrayList<>();
                items[i].m_7373_(new ItemStack(items[i]), game.level, lines, null);
                List<String> expected = new ArrayList<>();
                for (int k = 0; k < counts[i]; k++)
                    expected.add(I18n.m_118938_(NS + ".tooltip." + names[i] + ".behaviour" + (k == 0 ? "" : k)));
                // I18n hands back the key itself when a translation is missing, so the namespace
                // showing up would mean an untranslated line.
                assertFalse(expected.toString().contains(NS));
                // Without shift, the item shows only the key string, which is expected
                // untranslated here.
                assertEquals(shift ? expected : List.of("create.tooltip.holdForDescription"), strings(lines));
            }
        }
        Screen.shiftDown = false;

        WaterConnectorBlockEntity be = powered();
        List<Component> goggles = new ArrayList<>();
        assertTrue(be.addToGoggleTooltip(goggles, false));
        // In discharge mode the tooltip has seven lines: a title, then a heading and an indented
        // value for mode, energy used and electrified range.
        assertEquals(List.of(" Water Connector:", " Mode:", "  Discharge", " Energy Used:", "  " + be.getLastUsedFE() + " FE/t",
                " Electrified Water:", "  " + be.getLastRange() + " blocks"), strings(goggles));
        be.setMode(ConnectorMode.EXTRACTION);
        goggles.clear();
        be.addToGoggleTooltip(goggles, false);
        // Extraction mode uses the "Energy Pulled" heading and drops the electrified-water pair.
        // It shows 0 FE/t because no tick has run since the switch.
        assertEquals(List.of(" Water Connector:", " Mode:", "  Extraction", " Energy Pulled:", "  0 FE/t"), strings(goggles));
    }

    @Test
    void creativeTabHasTitleConnectorIconAndFourItemsInOrder() {
        CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation(NS, "water_electrical_tab"));
        assertEquals("Create: Water on Electrical", tab.getDisplayName().getString());
        assertSame(ModItems.WATER_CONNECTOR_ITEM.get(), tab.getIconItem().m_41720_());
        // Checks the exact order, not just that the tab contains these items.
        assertEquals(List.of(ModItems.WATER_CONNECTOR_ITEM.get(), ModItems.ELECTRIC_BOAT_ITEM.get(),
                ModItems.ELECTRIC_BOAT_WITH_CHEST_ITEM.get(), ModItems.WATER_TURBINE_ITEM.get()),
                tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList());
    }
}
