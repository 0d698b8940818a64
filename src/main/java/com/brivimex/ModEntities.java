/*
 * Creates eighteen class_1299 values, one per entity class, registers each under its own key in
 * the "loss" namespace, and afterwards registers a default attribute set for each one. Every
 * entity follows the same pattern. A class_5321 key is built from "loss" and a path. A builder is
 * then given the entity constructor and class_1311.field_6302, sized by two floats through
 * method_17687, and finished by method_5905 with that same key. Finally class_2378.method_39197
 * stores the result in class_7923.field_41177. All eighteen registry writes run in the static
 * initializer, in declaration order, when the class is first initialized. Calling register()
 * triggers that initialization before it adds the attribute sets.
 */
package com.brivimex;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ModEntities {

    /**
     * Each key is declared directly above the field that uses it. A static initializer cannot read
     * a later-declared static field by its simple name, so putting LURKER above LURKER_KEY would
     * not compile. The same key-then-value order holds for all eighteen pairs below.
     */
    public static final class_5321<class_1299<?>> LURKER_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "lurker"));
    /**
     * The key is used twice: once as the registry position and once as the argument to
     * method_5905. Both therefore refer to the id built from ("loss", "lurker"), so renaming this
     * entity means changing only the path string on the key line.
     */
    public static final class_1299<LurkerEntity> LURKER = class_2378.method_39197(class_7923.field_41177, LURKER_KEY,
            class_1299.class_1300.method_5903(LurkerEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 2.7f)
                    .method_5905(LURKER_KEY));

    public static final class_5321<class_1299<?>> EYES_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "eyes"));
    /**
     * EYES has the smallest pair here, 0.5f and 0.4f. It is also the only entity whose second
     * float for method_17687 is lower than its first. Every other entity pairs a first value
     * between 0.6f and 1.5f with a larger second value.
     */
    public static final class_1299<EyesEntity> EYES = class_2378.method_39197(class_7923.field_41177, EYES_KEY,
            class_1299.class_1300.method_5903(EyesEntity::new, class_1311.field_6302)
                    .method_17687(0.5f, 0.4f)
                    .method_5905(EYES_KEY));

    public static final class_5321<class_1299<?>> FORGOTTEN_PLAYER_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "forgotten_player"));
    /**
     * FORGOTTEN_PLAYER and HOLLOW are given the identical pair 0.6f and 1.95f, but each has its
     * own builder, so editing one pair leaves the other unchanged.
     */
    public static final class_1299<ForgottenPlayerEntity> FORGOTTEN_PLAYER = class_2378.method_39197(
            class_7923.field_41177, FORGOTTEN_PLAYER_KEY,
            class_1299.class_1300.method_5903(ForgottenPlayerEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 1.95f)
                    .method_5905(FORGOTTEN_PLAYER_KEY));

    public static final class_5321<class_1299<?>> BACKWARD_MAN_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "backward_man"));
    /**
     * 3.2f is the largest second float in this class. Four entities share it: BACKWARD_MAN,
     * DROWNED_WATCHER, WHITE_DISTANCE and LONG_WOMAN.
     */
    public static final class_1299<BackwardManEntity> BACKWARD_MAN = class_2378.method_39197(class_7923.field_41177,
            BACKWARD_MAN_KEY,
            class_1299.class_1300.method_5903(BackwardManEntity::new, class_1311.field_6302)
                    .method_17687(0.7f, 3.2f)
                    .method_5905(BACKWARD_MAN_KEY));

    public static final class_5321<class_1299<?>> UNFINISHED_GIANT_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "unfinished_giant"));
    /**
     * 1.5f is the largest first float of the eighteen, almost twice the next highest, which is
     * FALSE_BIRCH at 0.8f.
     */
    public static final class_1299<UnfinishedGiantEntity> UNFINISHED_GIANT = class_2378.method_39197(class_7923.field_41177,
            UNFINISHED_GIANT_KEY,
            class_1299.class_1300.method_5903(UnfinishedGiantEntity::new, class_1311.field_6302)
                    .method_17687(1.5f, 2.8f)
                    .method_5905(UNFINISHED_GIANT_KEY));

    public static final class_5321<class_1299<?>> HOLLOW_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "hollow"));
    public static final class_1299<HollowEntity> HOLLOW = class_2378.method_39197(class_7923.field_41177, HOLLOW_KEY,
            class_1299.class_1300.method_5903(HollowEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 1.95f)
                    .method_5905(HOLLOW_KEY));

    public static final class_5321<class_1299<?>> EYED_BIRCH_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "eyed_birch"));
    /**
     * EYED_BIRCH is declared seventh but gets its attributes first in register(). The two orders
     * differ, yet each entity appears exactly once in each list.
     */
    public static final class_1299<EyedBirchEntity> EYED_BIRCH = class_2378.method_39197(class_7923.field_41177, EYED_BIRCH_KEY,
            class_1299.class_1300.method_5903(EyedBirchEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 2.85f)
                    .method_5905(EYED_BIRCH_KEY));

    public static final class_5321<class_1299<?>> DROWNED_WATCHER_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "drowned_watcher"));
    public static final class_1299<DrownedWatcherEntity> DROWNED_WATCHER = class_2378.method_39197(class_7923.field_41177,
            DROWNED_WATCHER_KEY,
            class_1299.class_1300.method_5903(DrownedWatcherEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 3.2f)
                    .method_5905(DROWNED_WATCHER_KEY));

    public static final class_5321<class_1299<?>> FALSE_BIRCH_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "false_birch"));
    public static final class_1299<FalseBirchEntity> FALSE_BIRCH = class_2378.method_39197(class_7923.field_41177,
            FALSE_BIRCH_KEY,
            class_1299.class_1300.method_5903(FalseBirchEntity::new, class_1311.field_6302)
                    .method_17687(0.8f, 3.0f)
                    .method_5905(FALSE_BIRCH_KEY));

    public static final class_5321<class_1299<?>> FAMISHED_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "famished"));
    public static final class_1299<FamishedEntity> FAMISHED = class_2378.method_39197(class_7923.field_41177, FAMISHED_KEY,
            class_1299.class_1300.method_5903(FamishedEntity::new, class_1311.field_6302)
                    .method_17687(0.7f, 3.0f)
                    .method_5905(FAMISHED_KEY));

    public static final class_5321<class_1299<?>> EDGE_FIGURE_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "edge_figure"));
    public static final class_1299<EdgeFigureEntity> EDGE_FIGURE = class_2378.method_39197(class_7923.field_41177,
            EDGE_FIGURE_KEY,
            class_1299.class_1300.method_5903(EdgeFigureEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 2.0f)
                    .method_5905(EDGE_FIGURE_KEY));

    public static final class_5321<class_1299<?>> SLEEPER_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "sleeper"));
    /**
     * SLEEPER and DOPPELGANGER share 0.6f and 1.8f. Apart from EYES, 1.8f is the lowest second
     * float in the class.
     */
    public static final class_1299<SleeperEntity> SLEEPER = class_2378.method_39197(class_7923.field_41177, SLEEPER_KEY,
            class_1299.class_1300.method_5903(SleeperEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 1.8f)
                    .method_5905(SLEEPER_KEY));

    public static final class_5321<class_1299<?>> DOPPELGANGER_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "doppelganger"));
    public static final class_1299<DoppelgangerEntity> DOPPELGANGER = class_2378.method_39197(class_7923.field_41177,
            DOPPELGANGER_KEY,
            class_1299.class_1300.method_5903(DoppelgangerEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 1.8f)
                    .method_5905(DOPPELGANGER_KEY));

    public static final class_5321<class_1299<?>> SMILER_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "smiler"));
    public static final class_1299<SmilerEntity> SMILER = class_2378.method_39197(class_7923.field_41177, SMILER_KEY,
            class_1299.class_1300.method_5903(SmilerEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 1.9f)
                    .method_5905(SMILER_KEY));

    public static final class_5321<class_1299<?>> WHITE_DISTANCE_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "white_distance"));
    public static final class_1299<WhiteDistanceEntity> WHITE_DISTANCE = class_2378.method_39197(class_7923.field_41177,
            WHITE_DISTANCE_KEY,
            class_1299.class_1300.method_5903(WhiteDistanceEntity::new, class_1311.field_6302)
                    .method_17687(0.7f, 3.2f)
                    .method_5905(WHITE_DISTANCE_KEY));

    public static final class_5321<class_1299<?>> CROOKED_WOMAN_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "crooked_woman"));
    public static final class_1299<CrookedWomanEntity> CROOKED_WOMAN = class_2378.method_39197(class_7923.field_41177,
            CROOKED_WOMAN_KEY,
            class_1299.class_1300.method_5903(CrookedWomanEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 2.6f)
                    .method_5905(CROOKED_WOMAN_KEY));

    public static final class_5321<class_1299<?>> LONG_WOMAN_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "long_woman"));
    public static final class_1299<LongWomanEntity> LONG_WOMAN = class_2378.method_39197(class_7923.field_41177,
            LONG_WOMAN_KEY,
            class_1299.class_1300.method_5903(LongWomanEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 3.2f)
                    .method_5905(LONG_WOMAN_KEY));

    public static final class_5321<class_1299<?>> HOUSE_MOTHER_KEY = class_5321.method_29179(class_7924.field_41266,
            class_2960.method_60655("loss", "house_mother"));
    public static final class_1299<HouseMotherEntity> HOUSE_MOTHER = class_2378.method_39197(class_7923.field_41177,
            HOUSE_MOTHER_KEY,
            class_1299.class_1300.method_5903(HouseMotherEntity::new, class_1311.field_6302)
                    .method_17687(0.7f, 2.9f)
                    .method_5905(HOUSE_MOTHER_KEY));

    /**
     * Calling this static method first initializes the class, so all eighteen registry entries
     * above exist before the first attribute call reads them. Each call pairs an entity's own
     * createAttributes() result with that entity's class_1299 field. Every one of the eighteen
     * fields gets exactly one call, so an entity added above also needs a line here. A second call
     * would not repeat the class_2378 registrations, because the static initializer runs only
     * once, but it would repeat every attribute call.
     */
    public static void register() {
        FabricDefaultAttributeRegistry.register(EYED_BIRCH, EyedBirchEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(FALSE_BIRCH, FalseBirchEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SMILER, SmilerEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(DOPPELGANGER, DoppelgangerEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SLEEPER, SleeperEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(EDGE_FIGURE, EdgeFigureEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(FAMISHED, FamishedEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(DROWNED_WATCHER, DrownedWatcherEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(WHITE_DISTANCE, WhiteDistanceEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CROOKED_WOMAN, CrookedWomanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(LONG_WOMAN, LongWomanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(HOUSE_MOTHER, HouseMotherEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(LURKER, LurkerEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(EYES, EyesEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(FORGOTTEN_PLAYER, ForgottenPlayerEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(BACKWARD_MAN, BackwardManEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(UNFINISHED_GIANT, UnfinishedGiantEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(HOLLOW, HollowEntity.createAttributes());
        // Logged only after all eighteen attribute calls have returned.
        Loss.LOGGER.info("Mod entities registered.");
    }
}
