// Stand-in for Minecraft's SoundEvents (class_3417): only the vanilla sounds the loss mod names.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}

    public static final class_3414 field_14541 = of("block.wooden_door.close");
    public static final class_3414 field_14546 = of("block.lantern.break");
    public static final class_6880.class_6883<class_3414> field_14564 = reference("ambient.cave");
    public static final class_3414 field_14573 = of("block.grass.step");
    public static final class_3414 field_14574 = of("block.stone.place");
    public static final class_3414 field_14658 = of("block.chest.open");
    public static final class_3414 field_14664 = of("block.wooden_door.open");
    public static final class_3414 field_14677 = of("block.wood.break");
    public static final class_3414 field_14703 = of("block.beacon.activate");
    public static final class_3414 field_14718 = of("entity.phantom.ambient");
    public static final class_3414 field_14723 = of("block.gravel.break");
    public static final class_3414 field_14726 = of("entity.ghast.ambient");
    public static final class_3414 field_14740 = of("entity.enderman.stare");
    public static final class_3414 field_14794 = of("block.gravel.step");
    public static final class_3414 field_14808 = of("entity.enderman.teleport");
    public static final class_3414 field_14811 = of("entity.witch.ambient");
    public static final class_3414 field_14904 = of("entity.ghast.death");
    public static final class_3414 field_14921 = of("entity.zombie.ambient");
    public static final class_3414 field_14946 = of("entity.player.hurt_freeze");
    public static final class_3414 field_14982 = of("block.chest.close");
    public static final class_3414 field_15026 = of("block.stone.break");
    public static final class_3414 field_15053 = of("block.wood.step");
    public static final class_3414 field_15060 = of("entity.zombie.attack_wooden_door");
    public static final class_3414 field_15080 = of("block.ladder.step");
    public static final class_3414 field_15102 = of("block.fire.extinguish");
    public static final class_3414 field_15115 = of("entity.ghast.hurt");
    public static final class_3414 field_15215 = of("entity.fox.ambient");
    public static final class_3414 field_15233 = of("entity.ravager.step");
    public static final class_3414 field_17265 = of("block.bell.use");
    public static final class_3414 field_19167 = of("block.bell.resonate");
    public static final class_3414 field_37359 = of("block.sculk.break");
    public static final class_3414 field_37362 = of("block.sculk.step");
    public static final class_3414 field_38062 = of("entity.warden.ambient");
    public static final class_3414 field_38063 = of("entity.warden.angry");
    public static final class_3414 field_38065 = of("entity.warden.death");
    public static final class_3414 field_38068 = of("entity.warden.listening");
    public static final class_3414 field_38069 = of("entity.warden.hurt");
    public static final class_3414 field_38072 = of("entity.warden.agitated");
    public static final class_3414 field_38075 = of("entity.warden.emerge");
    public static final class_3414 field_38077 = of("entity.warden.step");
    public static final class_3414 field_38078 = of("entity.warden.roar");

    static class_3414 of(String id) { return class_3414.method_47908(class_2960.method_60656(id)); }

    /**
     * The reference pairs a key with its value but belongs to no registry, unlike the game's
     * registered entry for this sound.
     */
    private static class_6880.class_6883<class_3414> reference(String id) {
        return new class_6880.class_6883<>(class_5321.method_29179(class_5321.ofRegistry("sound_event"), class_2960.method_60656(id)), of(id));
    }
}
