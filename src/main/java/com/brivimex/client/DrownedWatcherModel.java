/*
 * Poses a humanoid with a neck, two-segment limbs, hanging hair and exposed ribs, and describes
 * its mesh. getTexturedModelData builds the part tree on a 128x128 texture. The renderer bakes a
 * root for LAYER and passes it to the constructor, which looks up the neck, forearm and shin
 * parts. method_17087 runs the base pose first, then adds a slow sway and breathing on t, a walk
 * cycle from field_53450 and field_53451, and a separate pose chosen by the swimming flag.
 */
package com.brivimex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_572;
import net.minecraft.class_630;

@Environment(EnvType.CLIENT)
public class DrownedWatcherModel extends class_572<DrownedWatcherRenderState> {

    /**
     * DrownedWatcherRenderer passes this key to ctx.method_32167 to get the root part handed to
     * the constructor.
     */
    public static final class_5601 LAYER =
        new class_5601(class_2960.method_60655("loss", "drowned_watcher"), "main");

    private final class_630 neck;
    private final class_630 rForearm;
    private final class_630 lForearm;
    private final class_630 rShin;
    private final class_630 lShin;

    /**
     * The lookup paths follow the nesting built in getTexturedModelData: neck hangs off the root,
     * each forearm off its arm and each shin off its leg, so renaming or re-parenting a part there
     * needs the same change here.
     */
    public DrownedWatcherModel(class_630 root) {
        super(root);
        neck      = root.method_32086("neck");
        rForearm  = root.method_32086("right_arm").method_32086("right_forearm");
        lForearm  = root.method_32086("left_arm").method_32086("left_forearm");
        rShin     = root.method_32086("right_leg").method_32086("right_shin");
        lShin     = root.method_32086("left_leg").method_32086("left_shin");
    }

    @Override
    public void method_17087(DrownedWatcherRenderState s) {
        // The base pose runs first; below, the head angles use += and so build on what it set,
        // while every other angle set here replaces it.
        super.method_17087(s);
        float t       = s.field_53328;
        float swing   = s.field_53450;
        // Walk strength is doubled and capped at 1: field_53451 of 0.3 gives 0.6, and anything
        // from 0.5 up gives full amplitude. It scales the thighs, shins, arm swing, walking reach
        // and walking forearm bend.
        float amt     = Math.min(1f, s.field_53451 * 2f);

        // Idle sway (low frequency, subtle) + slow breathing
        float sway    = class_3532.method_15374(t * 0.03f) * 0.03f;
        // The two waves run at different rates on t (0.03 and 0.05), so sway and breathing drift
        // in and out of step rather than repeating together.
        float heave   = class_3532.method_15374(t * 0.05f) * 0.025f;

        boolean sw = s.swimming;

        // Head bobs with the breathing and tilts slightly to the side
        field_3398.field_3654 += heave;
        field_3398.field_3674 += 0.04f + sway;
        // The neck gets half the breathing and half the sway, assigned outright rather than added,
        // so it follows the head more weakly.
        neck.field_3654       = 0.04f + heave * 0.5f;
        neck.field_3674       = sway * 0.5f;

        // Body leans further forward while swimming
        field_3391.field_3654 = sw ? 0.16f : 0.03f;
        field_3391.field_3674 = sway * 0.3f;

        // Thighs swing on the walk cycle; held nearly still while swimming
        float cyc = class_3532.method_15362(swing * 0.6662f);
        // While swimming the walk cycle is ignored; both thighs sit at 0.12 and drift apart by
        // sway in opposite directions.
        field_3392.field_3654 = sw ? 0.12f + sway : cyc * 1.3f * amt;
        field_3397.field_3654 = sw ? 0.12f - sway : -cyc * 1.3f * amt;

        // Shins only bend backwards on the walk cycle; fixed bend while swimming
        rShin.field_3654 = sw ? 0.18f : Math.max(0f, class_3532.method_15374(swing * 0.6662f))          * 1.6f * amt;
        lShin.field_3654 = sw ? 0.18f : Math.max(0f, class_3532.method_15374(swing * 0.6662f + (float) Math.PI)) * 1.6f * amt;

        // Arms reach forward; in water they stretch straight ahead
        float armSwing = class_3532.method_15362(swing * 0.6662f + (float) Math.PI) * 0.5f * amt;
        // Walking reach deepens with speed: amt 0 gives -0.55 and amt 1 gives -0.90. Swimming
        // fixes it at -1.05 whatever amt is.
        float reach    = sw ? -1.05f : (-0.55f - amt * 0.35f); // pitch = forward reach (negative = forward)
        field_3401.field_3654    = reach + armSwing;
        // The side angles are mirrored, +0.14 and +0.06 on the right against -0.14 and -0.06 on
        // the left, so both arms angle out symmetrically.
        field_3401.field_3674 = 0.14f;
        field_3401.field_3675 = 0.06f;
        field_27433.field_3654   = reach - armSwing;
        field_27433.field_3674 = -0.14f;
        field_27433.field_3675 = -0.06f;

        // Forearms bent at the elbow; they wiggle while swimming
        float claw = sw ? class_3532.method_15374(t * 0.16f) * 0.3f : amt * 0.2f;
        rForearm.field_3654 = 0.85f + claw;
        lForearm.field_3654 = 0.85f - claw;

        // Brief head twitch once every 170 ticks
        int phase = (int) t % 170;
        if (phase == 0 || phase == 1) {
            // These add on top of the head angles already changed above, including the 0.04 + sway
            // on field_3674.
            field_3398.field_3675 += 0.35f;
            field_3398.field_3674 += 0.12f;
        }
    }

    /**
     * Each child's pivot is relative to its parent, and the pivots put segments end to end: the
     * neck box spans y -18 to -12 under a head pivoted at -18, and the body box runs from -12 to
     * 6, where the legs attach.
     */
    public static class_5607 getTexturedModelData() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();

        // Head with a slightly inflated overlay
        class_5610 head = root.method_32117("head", class_5606.method_32108()
            .method_32101(0, 0)
            .method_32097(-4.0f, -11.0f, -4.0f, 8, 11, 7),
            class_5603.method_32090(0.0f, -18.0f, 0.0f));
        // Same box as the head with class_5605(0.3f), drawn from its own UVs at (34, 0).
        head.method_32117("hat", class_5606.method_32108()
            .method_32101(34, 0).method_32098(-4.0f, -11.0f, -4.0f, 8, 11, 7, new class_5605(0.3f)),
            class_5603.field_27701);

        // Brow ridge above the eyes
        head.method_32117("brow", class_5606.method_32108()
            .method_32101(64, 72).method_32097(-4.0f, -6.0f, -4.5f, 8, 1, 1),
            class_5603.field_27701);

        // Wet hair hangs down — back panel plus left/right side locks
        head.method_32117("hair_back", class_5606.method_32108()
            .method_32101(0, 20).method_32097(-4.5f, -10.0f, 3.6f, 9, 30, 1),
            class_5603.field_27701);
        // The side locks start at z -4.2, just ahead of the head's front face at -4. The back
        // panel starts at z 3.6, behind the head's rear face at 3, and its 30-unit height reaches
        // y 20, far below the head's bottom at 0.
        head.method_32117("hair_left", class_5606.method_32108()
            .method_32101(22, 20).method_32097(-4.7f, -9.0f, -4.2f, 2, 26, 1),
            class_5603.field_27701);
        head.method_32117("hair_right", class_5606.method_32108()
            .method_32101(30, 20).method_32097(2.7f, -9.0f, -4.2f, 2, 26, 1),
            class_5603.field_27701);

        // Neck
        root.method_32117("neck", class_5606.method_32108()
            .method_32101(40, 20).method_32097(-1.5f, -6.0f, -1.5f, 3, 6, 3),
            class_5603.method_32090(0.0f, -12.0f, 0.0f));

        // Body
        class_5610 body = root.method_32117("body", class_5606.method_32108()
            .method_32101(0, 52).method_32097(-3.5f, 0.0f, -2.0f, 7, 18, 4),
            class_5603.method_32090(0.0f, -12.0f, 0.0f));
        // Collar
        body.method_32117("collar", class_5606.method_32108()
            .method_32101(64, 72).method_32097(-5.0f, -0.5f, -2.5f, 10, 2, 5),
            class_5603.field_27701);
        // Visible ribcage bars
        body.method_32117("rib1", class_5606.method_32108()
            .method_32101(64, 114).method_32097(-3.7f, 2.0f, -2.7f, 7, 1, 1),
            class_5603.field_27701);
        // The ribs step down two units each (y 2, 4, 6) and share the (64, 114) texture region
        // with the sternum; z -2.7 puts them just in front of the body's front face at -2.
        body.method_32117("rib2", class_5606.method_32108()
            .method_32101(64, 114).method_32097(-3.7f, 4.0f, -2.7f, 7, 1, 1),
            class_5603.field_27701);
        body.method_32117("rib3", class_5606.method_32108()
            .method_32101(64, 114).method_32097(-3.7f, 6.0f, -2.7f, 7, 1, 1),
            class_5603.field_27701);
        // Exposed breastbone
        body.method_32117("sternum", class_5606.method_32108()
            .method_32101(64, 114).method_32097(-0.5f, 1.0f, -2.7f, 1, 7, 1),
            class_5603.field_27701);
        // Gaping maw — parted lips
        body.method_32117("maw_top", class_5606.method_32108()
            .method_32101(106, 72).method_32097(-2.5f, 11.0f, -2.7f, 5, 1, 1),
            class_5603.field_27701);
        // Both maw pieces sit on the body, five units apart at y 11 and 16, and share UVs at (106,
        // 72).
        body.method_32117("maw_bottom", class_5606.method_32108()
            .method_32101(106, 72).method_32097(-2.5f, 16.0f, -2.7f, 5, 1, 1),
            class_5603.field_27701);

        // Right arm: upper arm, forearm and hand
        class_5610 rArm = root.method_32117("right_arm", class_5606.method_32108()
            .method_32101(24, 52).method_32097(-1.5f, 0.0f, -1.5f, 3, 13, 3),
            class_5603.method_32090(-4.0f, -11.0f, 0.0f));
        // The forearm pivot at y 13 is the lower end of the 13-tall upper arm, so the forearm
        // angle set in method_17087 bends at the elbow; its 2.8 width is slightly under the upper
        // arm's 3.
        class_5610 rFore = rArm.method_32117("right_forearm", class_5606.method_32108()
            .method_32101(40, 52).method_32097(-1.4f, 0.0f, -1.4f, 2.8f, 13, 2.8f),
            class_5603.method_32090(0.0f, 13.0f, 0.0f));
        // The hand box starts at y 13 in the forearm's own space, so it hangs just past the
        // forearm's end and moves with it.
        rFore.method_32117("right_hand", class_5606.method_32108()
            .method_32101(54, 52).method_32097(-2.0f, 13.0f, -2.0f, 4, 4, 4),
            class_5603.field_27701);

        // Left arm (mirrored)
        class_5610 lArm = root.method_32117("left_arm", class_5606.method_32108()
            .method_32101(24, 52).method_32096().method_32097(-1.5f, 0.0f, -1.5f, 3, 13, 3),
            class_5603.method_32090(4.0f, -11.0f, 0.0f));
        // Uses the right forearm's UV offset, with method_32096 called before the box as on every
        // left part.
        class_5610 lFore = lArm.method_32117("left_forearm", class_5606.method_32108()
            .method_32101(40, 52).method_32096().method_32097(-1.4f, 0.0f, -1.4f, 2.8f, 13, 2.8f),
            class_5603.method_32090(0.0f, 13.0f, 0.0f));
        lFore.method_32117("left_hand", class_5606.method_32108()
            .method_32101(54, 52).method_32096().method_32097(-2.0f, 13.0f, -2.0f, 4, 4, 4),
            class_5603.field_27701);

        // Right leg: thigh, shin and foot
        class_5610 rLeg = root.method_32117("right_leg", class_5606.method_32108()
            .method_32101(72, 52).method_32097(-1.5f, 0.0f, -1.5f, 3, 9, 3),
            class_5603.method_32090(-1.8f, 6.0f, 0.0f));
        // The shin pivot at y 9 matches the thigh's height of 9, putting the knee at the thigh's
        // lower end.
        class_5610 rShinP = rLeg.method_32117("right_shin", class_5606.method_32108()
            .method_32101(86, 52).method_32097(-1.4f, 0.0f, -1.4f, 2.8f, 9, 2.8f),
            class_5603.method_32090(0.0f, 9.0f, 0.0f));
        // The foot box spans y 7 to 9 at the shin's bottom and z -3 to 1, so it sticks out 1.6
        // units past the shin's front at -1.4.
        rShinP.method_32117("right_foot", class_5606.method_32108()
            .method_32101(100, 52).method_32097(-1.4f, 7.0f, -3.0f, 2.8f, 2, 4),
            class_5603.field_27701);

        // Left leg (mirrored)
        class_5610 lLeg = root.method_32117("left_leg", class_5606.method_32108()
            .method_32101(72, 52).method_32096().method_32097(-1.5f, 0.0f, -1.5f, 3, 9, 3),
            class_5603.method_32090(1.8f, 6.0f, 0.0f));
        class_5610 lShinP = lLeg.method_32117("left_shin", class_5606.method_32108()
            .method_32101(86, 52).method_32096().method_32097(-1.4f, 0.0f, -1.4f, 2.8f, 9, 2.8f),
            class_5603.method_32090(0.0f, 9.0f, 0.0f));
        lShinP.method_32117("left_foot", class_5606.method_32108()
            .method_32101(100, 52).method_32096().method_32097(-1.4f, 7.0f, -3.0f, 2.8f, 2, 4),
            class_5603.field_27701);

        // All UV offsets above, up to (106, 72) and (64, 114), fall inside this 128x128 size.
        return class_5607.method_32110(data, 128, 128);
    }
}
