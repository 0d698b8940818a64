/*
 * Sets up the mod once at load: onInitialize logs a line and then calls each feature's static
 * register method in a fixed sequence.
 */
package com.brivimex;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Loss implements ModInitializer {
    public static final String MOD_ID = "loss";
    /**
     * Shared logger named after MOD_ID; other classes such as LiminalSilence log through it during
     * their own register calls.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Loss is remembering...");
        // The calls run one after another on the loading thread, so a failure in any one stops
        // those listed after it.
        DirectionalBiomeSource.register();
        ModBlocks.register();
        BetaBlocks.register();
        ModItems.register();
        ModEntities.register();
        ModEffects.register();
        ModSounds.register();
        ModItemGroups.register();
        LiminalSilence.register();
        AmbientDread.register();
        Relics.register();
        BellManager.register();
        Apparitions.register();
        BackwardManAwakening.register();
        BackwardManSpawnController.register();
        StatueAwakening.register();
        TheDark.register();
        BiomeStalkers.register();
        Backrooms.register();
        Doppelganger.register();
        Footsteps.register();
        PhantomPlayers.register();
        EdgeFigures.register();
        ForgottenPlayer.register();
        WatchingAnimals.register();
        Mandela.register();
        Vigils.register();
        Sleepless.register();
        SpawnGift.register();
        BannedMobs.register();
        NetherClosed.register();
        Wayfinding.register();
        WorldEdge.register();
        CompassKeeper.register();
        WaitingDog.register();
        MusicManager.register();
        EyesManager.register();
        WorldAtmosphere.register();
        Endings.register();
        EndingTriggers.register();
    }
}
