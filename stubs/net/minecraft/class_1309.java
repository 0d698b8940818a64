// Stand-in for Minecraft's LivingEntity (class_1309): only what the loss mod uses. It has health,
// attributes and status effects; it takes damage and dies; each tick its effects run down and it
// falls and moves by its velocity.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;

public abstract class class_1309 extends class_1297 {
    public float field_6241;
    public float field_6283;
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private float health;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = FabricDefaultAttributeRegistry.get(type);
        if (defaults != null) defaults.values.forEach((a, v) -> attributes.put(a, new class_1324(v)));
        health = (float) attribute(class_5134.field_23716);
    }

    public class_1324 method_5996(class_6880<class_1320> attribute) { return attributes.get(attribute); }

    /** The attribute's value with its modifiers, or its default when the entity has no such attribute. */
    double attribute(class_6880<class_1320> attribute) {
        class_1324 instance = attributes.get(attribute);
        return instance != null ? instance.getValue() : attribute.comp_349().defaultValue;
    }

    /** The entity's health. */
    public float health() { return health; }

    @Override public boolean method_5805() { return super.method_5805() && health > 0; }

    public abstract class_1799 method_5998(class_1268 hand);

    public class_1799 method_6047() { return method_5998(class_1268.field_5808); }

    public class_2350 method_18401() { return null; }

    @Override public void method_5847(float headYaw) { field_6241 = headYaw; }

    @Override public float method_5791() { return field_6241; }

    @Override public void method_5636(float bodyYaw) { field_6283 = bodyYaw; }


    /** Entities do not push one another in the stand-in. */
    protected void method_6087(class_1297 other) {}

    // ---- status effects

    public boolean method_6092(class_1293 effect) {
        // Any new instance replaces the old one, and the call returns true. Minecraft keeps the
        // old instance unless the new one is stronger or lasts longer, and returns false in that
        // case.
        class_1293 old = effects.put(effect.effect(), effect);
        if (old == null) {
            effect.effect().comp_349().modifiers.forEach((a, m) -> {
                class_1324 instance = attributes.get(a);
                // Modifiers are applied unscaled, whereas Minecraft multiplies each amount by the
                // amplifier plus one.
                if (instance != null && !instance.method_6196(m.id())) instance.method_26835(m);
            });
        }
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        class_1293 old = effects.remove(effect);
        if (old == null) return false;
        effect.comp_349().modifiers.forEach((a, m) -> {
            class_1324 instance = attributes.get(a);
            if (instance != null) instance.method_6200(m.id());
        });
        return true;
    }

    /** The effects on the entity now, by effect. */
    public Map<class_6880<class_1291>, class_1293> activeEffects() { return effects; }

    // ---- damage and death

    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (!method_5805() || method_31481()) return false;
        if (isInvulnerable() && !source.method_48789(class_8103.field_42242)) return false;
        // The full amount comes off health, with none of Minecraft's armour, resistance or hurt
        // cooldown.
        health -= amount;
        class_3414 hurt = method_6011(source);
        if (hurt != null) method_5783(hurt, method_6107(), method_6017());
        if (health <= 0) {
            method_6078(source);
            method_5650(class_5529.field_26998);
        }
        return true;
    }

    public void method_6078(class_1282 source) {
        class_3414 death = method_6002();
        if (death != null) method_5783(death, method_6107(), method_6017());
    }

    protected class_3414 method_6011(class_1282 source) { return null; }

    protected class_3414 method_6002() { return null; }

    public float method_6017() { return 1.0f; }

    protected float method_6107() { return 1.0f; }

    public boolean method_6121(class_3218 world, class_1297 target) {
        return target.method_64397(world, world.method_48963().method_48812(this), (float) attribute(class_5134.field_23721));
    }

    // ---- tick

    @Override public void method_5773() {
        super.method_5773();
        effects.values().removeIf(e -> {
            // Effects only count down here, whereas Minecraft also runs each effect's per-tick
            // action, such as the exhaustion from hunger.
            if (e.tick()) return false;
            e.effect().comp_349().modifiers.forEach((a, m) -> {
                class_1324 instance = attributes.get(a);
                if (instance != null) instance.method_6200(m.id());
            });
            return true;
        });
        tickMovement();
    }

    /** Falls and moves by the velocity, then slows down by drag. */
    void tickMovement() {
        class_243 v = method_18798();
        method_18800(v.field_1352, v.field_1351 - 0.08, v.field_1350);
        moveBy(method_18798());
        v = method_18798();
        double drag = method_24828() ? 0.546 : 0.91;
        method_18800(v.field_1352 * drag, v.field_1351 * 0.98, v.field_1350 * drag);
    }
}
