// Stand-in for Minecraft's EntityType (class_1299): how an entity of a kind is made, its size and
// its registry id. The vanilla types here are those the loss mod and its host make.
package net.minecraft;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_3222> PLAYER = vanilla("player", null, class_1311.MISC, 0.6f, 1.8f);
    public static final class_1299<class_1493> field_6055 = vanilla("wolf", class_1493::new, class_1311.CREATURE, 0.6f, 0.85f);
    public static final class_1299<class_10730> COW = vanilla("cow", class_10730::new, class_1311.CREATURE, 0.9f, 1.4f);
    public static final class_1299<class_1472> SHEEP = vanilla("sheep", class_1472::new, class_1311.CREATURE, 0.9f, 1.3f);
    public static final class_1299<class_1452> PIG = vanilla("pig", class_1452::new, class_1311.CREATURE, 0.9f, 0.9f);
    public static final class_1299<class_1428> CHICKEN = vanilla("chicken", class_1428::new, class_1311.CREATURE, 0.4f, 0.7f);

    private final class_4049<T> factory;
    private final class_1311 group;
    private final float width, height;

    private class_1299(class_4049<T> factory, class_1311 group, float width, float height) {
        this.factory = factory;
        this.group = group;
        this.width = width;
        this.height = height;
    }

    /** A vanilla type that nothing makes through its factory. */
    static <T extends class_1297> class_1299<T> misc(String id, float width, float height) {
        return vanilla(id, null, class_1311.MISC, width, height);
    }

    private static <T extends class_1297> class_1299<T> vanilla(String id, class_4049<T> factory, class_1311 group, float width, float height) {
        class_5321<class_1299<?>> key = class_5321.method_29179(class_7924.field_41266, class_2960.method_60656(id));
        return class_2378.method_39197(class_7923.field_41177, key, class_1300.method_5903(factory, group)
                .method_17687(width, height).method_5905(key));
    }

    public T method_5883(class_1937 world, class_3730 reason) {
        return factory == null ? null : factory.create(this, world);
    }

    public class_1311 group() { return group; }

    public float width() { return width; }

    public float height() { return height; }

    @Override public String toString() { return "EntityType{" + class_7923.field_41177.method_10221(this) + "}"; }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static final class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 group;
        private float width = 0.6f, height = 1.8f;

        private class_1300(class_4049<T> factory, class_1311 group) {
            this.factory = factory;
            this.group = group;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory, group);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1299<T> method_5905(class_5321<class_1299<?>> key) {
            // The key is ignored here, whereas Minecraft builds the type's translation key and
            // loot table from it.
            return new class_1299<>(factory, group, width, height);
        }
    }
}
