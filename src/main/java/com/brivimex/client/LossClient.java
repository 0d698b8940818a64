/*
 * Sets up the mod's client side at startup. It registers a tick hook that keeps the spawn position
 * current for render-side aging, a model layer and renderer for each custom entity, a render layer
 * for memory leaves, and block tint providers. The tick hook and the tint providers share state
 * through LossClientAging: updateSpawn writes the spawn coordinates, and isAgedColumn reads them
 * whenever a tinted block is coloured. The renderers shown in this code look up their model parts
 * by the same LAYER key registered beside them, so each layer and renderer pair must stay
 * together.
 */
package com.brivimex.client;

import com.brivimex.ModBlocks;
import com.brivimex.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_11515;
import net.minecraft.class_1163;
import net.minecraft.class_2246;
import net.minecraft.class_2960;

/**
 * Fabric calls onInitializeClient once on the client, and every registration below happens in that
 * single call.
 */
@Environment(EnvType.CLIENT)
public class LossClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {

        // Runs after each client tick. With no world loaded, updateSpawn clears hasSpawn, so
        // isAgedColumn answers false and nothing ages until a world's spawn has been read.
        ClientTickEvents.END_CLIENT_TICK.register(client -> LossClientAging.updateSpawn());

        // Lurker
        EntityModelLayerRegistry.registerModelLayer(LurkerModel.LAYER, LurkerModel::getTexturedModelData);
        // The Lurker renderer reads LurkerModel.LAYER but wraps it in a plain class_572, so the
        // layer registered here supplies only the part layout.
        EntityRendererRegistry.register(ModEntities.LURKER, LurkerEntityRenderer::new);

        // Eyes
        EntityModelLayerRegistry.registerModelLayer(EyesModel.LAYER, EyesModel::getTexturedModelData);
        EntityRendererRegistry.register(ModEntities.EYES, EyesEntityRenderer::new);

        // Forgotten Player
        EntityModelLayerRegistry.registerModelLayer(ForgottenPlayerModel.LAYER, ForgottenPlayerModel::getTexturedModelData);
        EntityRendererRegistry.register(ModEntities.FORGOTTEN_PLAYER, ForgottenPlayerEntityRenderer::new);

        // Backward Man
        EntityModelLayerRegistry.registerModelLayer(BackwardManModel.LAYER, BackwardManModel::getTexturedModelData);
        EntityRendererRegistry.register(ModEntities.BACKWARD_MAN, BackwardManRenderer::new);

        // Unfinished Giant
        EntityModelLayerRegistry.registerModelLayer(UnfinishedGiantModel.LAYER, UnfinishedGiantModel::getTexturedModelData);
        EntityRendererRegistry.register(ModEntities.UNFINISHED_GIANT, UnfinishedGiantRenderer::new);

        // The Hollow
        EntityModelLayerRegistry.registerModelLayer(HollowModel.LAYER, HollowModel::getTexturedModelData);
        EntityRendererRegistry.register(ModEntities.HOLLOW, HollowRenderer::new);

        // The Eyed Birch
        EntityModelLayerRegistry.registerModelLayer(BiomeStalkerModel.LAYER, BiomeStalkerModel::getTexturedModelData);
        // Eyed Birch has no renderer class of its own: a generic BiomeStalkerRenderer is built in
        // this lambda from the texture path and the other arguments, against BiomeStalkerModel's
        // layer.
        EntityRendererRegistry.register(ModEntities.EYED_BIRCH, ctx -> new BiomeStalkerRenderer<>(ctx,
            class_2960.method_60655("loss", "textures/entity/eyed_birch.png"), 0.5f, false));

        // Drowned Watcher
        EntityModelLayerRegistry.registerModelLayer(DrownedWatcherModel.LAYER, DrownedWatcherModel::getTexturedModelData);
        EntityRendererRegistry.register(ModEntities.DROWNED_WATCHER, DrownedWatcherRenderer::new);

        // False Birch
        EntityModelLayerRegistry.registerModelLayer(FalseBirchModel.LAYER, FalseBirchModel::getTexturedModelData);
        EntityRendererRegistry.register(ModEntities.FALSE_BIRCH, FalseBirchRenderer::new);

        // Smiler
        EntityModelLayerRegistry.registerModelLayer(SmilerModel.LAYER, SmilerModel::getTexturedModelData);
        // SmilerRenderer forces full brightness and copies the entity's peeking flag into its
        // render state, which the model poses from.
        EntityRendererRegistry.register(ModEntities.SMILER, SmilerRenderer::new);

        // Doppelganger
        EntityModelLayerRegistry.registerModelLayer(DoppelgangerModel.LAYER, DoppelgangerModel::getTexturedModelData);
        EntityRendererRegistry.register(ModEntities.DOPPELGANGER, DoppelgangerRenderer::new);

        // Sleeper
        EntityModelLayerRegistry.registerModelLayer(SleeperModel.LAYER, SleeperModel::getTexturedModelData);
        EntityRendererRegistry.register(ModEntities.SLEEPER, SleeperRenderer::new);

        // Edge Figure
        EntityModelLayerRegistry.registerModelLayer(EdgeFigureModel.LAYER, EdgeFigureModel::getTexturedModelData);
        EntityRendererRegistry.register(ModEntities.EDGE_FIGURE, EdgeFigureRenderer::new);

        // Famished
        EntityModelLayerRegistry.registerModelLayer(FamishedModel.LAYER, FamishedModel::getTexturedModelData);
        EntityRendererRegistry.register(ModEntities.FAMISHED, FamishedRenderer::new);

        // The White Distance
        EntityModelLayerRegistry.registerModelLayer(WhiteDistanceModel.LAYER, WhiteDistanceModel::getTexturedModelData);
        EntityRendererRegistry.register(ModEntities.WHITE_DISTANCE, WhiteDistanceRenderer::new);

        // Crooked Woman
        EntityModelLayerRegistry.registerModelLayer(CrookedWomanModel.LAYER, CrookedWomanModel::getTexturedModelData);
        EntityRendererRegistry.register(ModEntities.CROOKED_WOMAN, CrookedWomanRenderer::new);

        // The Long Woman
        EntityModelLayerRegistry.registerModelLayer(LongWomanModel.LAYER, LongWomanModel::getTexturedModelData);
        // LongWomanRenderer copies mouthAnim and the aggro flag into its state but binds the same
        // texture in every case.
        EntityRendererRegistry.register(ModEntities.LONG_WOMAN, LongWomanRenderer::new);

        // The House Mother
        EntityModelLayerRegistry.registerModelLayer(HouseMotherModel.LAYER, HouseMotherModel::getTexturedModelData);
        EntityRendererRegistry.register(ModEntities.HOUSE_MOTHER, HouseMotherRenderer::new);

        // Memory Leaves render layer
        BlockRenderLayerMap.putBlock(ModBlocks.MEMORY_LEAVES, class_11515.field_60925);
        // Aged columns get the memory grass tint, the rest the biome colour
        ColorProviderRegistry.BLOCK.register((state, world, pos, tintIndex) -> {
            // This provider covers only the four vanilla blocks listed at its end. The aged-column
            // test runs first so its tint wins over the biome colour, and until a spawn has been
            // captured the test is false and the biome colour is used.
            if (world != null && pos != null && LossClientAging.isAgedColumn(pos)) return LossClientAging.MEMORY_GRASS_COLOR;
            // With a null world or position there is no column to test and no biome to sample, so
            // the fixed memory grass colour is returned instead.
            return world != null && pos != null
                ? class_1163.method_4962(world, pos) : LossClientAging.MEMORY_GRASS_COLOR;
        }, class_2246.field_10479, class_2246.field_10214, class_2246.field_10112, class_2246.field_10313);
        // Memory leaves take the fixed tint at every position. RENDER_SWAP draws two vanilla block
        // types as MEMORY_LEAVES in aged columns, so those share this colour as well.
        ColorProviderRegistry.BLOCK.register((state, world, pos, tintIndex) -> LossClientAging.MEMORY_GRASS_COLOR,
            ModBlocks.MEMORY_LEAVES);
    }

}
