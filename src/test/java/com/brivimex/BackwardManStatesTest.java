/*
 * Drives the Backward Man through his states in a test world. The shared comes helper fixes the
 * random rolls, gives the player three keepsakes, sets the clock to 14000 and waits for him. Each
 * test then moves the player, places blocks or stares at him, ticks the world and checks his
 * state, stun, position, target or removal. The tick counts here are exact, so changing one of his
 * timings means changing the counts that depend on it.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_124;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2741;
import net.minecraft.class_3417;
import net.minecraft.class_5250;
import org.junit.jupiter.api.Test;

/** His states, in a world where he comes because the player holds three keepsakes. */
class BackwardManStatesTest {
    /**
     * The exact chat text of his warning. The first test counts lines equal to it, so any change
     * to the wording must be made here too.
     */
    private static final String WARNING = "Something has crossed into the world behind you. It is looking for you now.";

    /** Night, three keepsakes held and every spawn roll for him: he comes behind, watching or stalking. */
    static BackwardManEntity comes(TestHost host, boolean watching) {
        Rolls rolls = new Rolls(0, 0.5f, 0.1);
        // nextBoolean picks his opening state: true gives WATCHING and false gives STALKING, as
        // the tests that use each value assert.
        rolls.nextBoolean = watching;
        host.world.useRandom(rolls);
        // The keepsakes for friends 0, 1 and 2 go in after the rolls are set. Only then does the
        // night clock make the world's next check see them.
        for (int i = 0; i < 3; i++) host.player.method_31548().method_7394(Keepsakes.Keepsake.forFriend(i).stack());
        // 14000 is the night value these tests use. By day he goes, as
        // heGoesAtDayBelowEightHundredBlocksOrSixtyBlocksAway shows with 1000.
        host.world.method_29199(14000);
        // Returns what BackwardManComingTest.await gives for 41. Callers use the result at once as
        // the arrived Backward Man.
        return BackwardManComingTest.await(host, 41);
    }

    /**
     * A string snapshot of method_73189, compared by value before and after ticks to tell whether
     * he moved.
     */
    private static String at(BackwardManEntity it) { return it.method_73189().toString(); }

    /**
     * Checks the block type at pos; used to see what he opened, dug, placed or put out.
     */
    private static boolean is(TestHost host, class_2338 pos, class_2248 block) { return host.world.method_8320(pos).method_27852(block); }

    @Test
    void threeKeepsakesBringHimAndTheRedWarningOnce() {
        TestHost host = TestHost.start(900.5, -30.5);
        // The same rolls that comes uses are set before any keepsake, so in the first 80 ticks
        // only the keepsake count can hold him back.
        host.world.useRandom(new Rolls(0, 0.5f, 0.1));
        host.world.method_29199(14000);
        // Only two keepsakes: 80 ticks of night must pass with no Backward Man and no warning.
        for (int i = 0; i < 2; i++) host.player.method_31548().method_7394(Keepsakes.Keepsake.forFriend(i).stack());
        host.tick(80);
        assertNull(host.first(BackwardManEntity.class));
        assertFalse(host.player.chat().contains(WARNING));

        // comes adds the keepsakes for friends 0 to 2 on top of the two already held, and only
        // after that does he arrive.
        assertTrue(comes(host, false) != null);
        host.tick(100);
        // A further 100 ticks with him present must not repeat the warning: exactly one chat line
        // matches.
        assertEquals(1, host.player.chat().stream().filter(WARNING::equals).count());
        // The warning must also carry its colour: the message is cast to class_5250, and its
        // formatting must include class_124.field_1061.
        assertTrue(host.player.messages().stream().anyMatch(m -> m.getString().equals(WARNING) && ((class_5250) m).formatting().contains(class_124.field_1061)));

        BackwardManEntity stray = Stalkers.spawn(host, ModEntities.BACKWARD_MAN, 880.5, -30.5);  // as a chunk or a restart loads a saved one
        // One tick later the extra one is removed, so a second Backward Man does not stay beside
        // the first.
        host.tick(1);
        assertTrue(stray.method_31481());
    }

    @Test
    void stalkingHeStandsStillWhileSeenOrLitAndCreepsCloserOtherwise() {
        TestHost host = TestHost.start(900.5, -30.5);
        BackwardManEntity it = comes(host, false);
        assertEquals(BackwardManState.STALKING, it.getState());
        // Looking straight at him must hold him: his snapshot stays the same over 10 ticks and
        // isStunned is true.
        host.lookAt(it);
        String seen = at(it);
        host.tick(10);
        assertEquals(seen, at(it));
        assertTrue(it.isStunned());

        // Resetting yaw and pitch breaks the stare. Over the next 10 ticks he must close in by
        // more than 0.3 blocks and no longer be stunned.
        host.player.method_36456(0);
        host.player.setPitch(0);
        double before = it.method_5739(host.player);
        host.tick(10);
        assertTrue(it.method_5739(host.player) < before - 0.3);
        assertFalse(it.isStunned());

        host.world.method_8652(it.method_24515().method_10086(4), class_2246.field_10171.method_9564(), 3);   // light 11 at his feet
        // One tick lets the new light reach him before the snapshot. With nobody looking, the
        // light alone must keep him still and stunned for 10 ticks.
        host.tick(1);
        String lit = at(it);
        host.tick(10);
        assertEquals(lit, at(it));
        assertTrue(it.isStunned());
    }

    @Test
    void aLongStareTurnsHisHeadThenPutsOutATorchNearThePlayer() {
        TestHost host = TestHost.start(900.5, -30.5);
        // nextBoolean true starts him watching instead of stalking.
        BackwardManEntity it = comes(host, true);
        assertEquals(BackwardManState.WATCHING, it.getState());
        class_2338 torch = host.player.method_24515().method_10069(0, 0, 2);     // on the player's far side
        host.world.method_8652(torch, class_2246.field_10336.method_9564(), 3);
        host.lookAt(it);
        host.tick(42);                                              // the 41st tick of the stare
        // His head yaw must sit 18 degrees past his body yaw, within 1e-3, once the stare has
        // lasted long enough.
        assertEquals(it.method_36454() + 18, it.method_5791(), 1e-3);
        // The sound class_3417.field_38068 must have played by the time his head turns.
        assertTrue(host.world.sounds().stream().anyMatch(s -> s.sound() == class_3417.field_38068));
        // The torch still stands right after the head turn. Within 40 more ticks it must be
        // field_10124, the same block the wall test expects where he dug.
        assertTrue(is(host, torch, class_2246.field_10336));
        host.tick(40);
        assertTrue(is(host, torch, class_2246.field_10124));
    }

    @Test
    void huntingHeTargetsThePlayerOpensDoorsAndBreaksStoneButNeverBedrockOrObsidian() {
        TestHost host = TestHost.start(900.5, -30.5);
        BackwardManEntity it = comes(host, false);
        // b, his block position once he has come, anchors every placement and check below.
        class_2338 b = it.method_24515();
        host.player.method_5814(b.method_10263() + 3.5, 64, b.method_10260() + 0.5);   // too close: he hunts
        host.tick(1);
        assertEquals(BackwardManState.HUNTING, it.getState());
        // A door two blocks back and one to the side, set up with false. After 40 ticks
        // BackwardManAwakeningTest.open must report it open.
        BackwardManAwakeningTest.door(host, b.method_10069(-1, 0, -2), false);
        // A five-wide wall two blocks ahead on x. From the bottom it has field_9987, then
        // field_10540, then two layers of field_10340.
        for (int dz = -2; dz <= 2; dz++) {
            host.world.method_8652(b.method_10069(2, 0, dz), class_2246.field_9987.method_9564(), 3);
            host.world.method_8652(b.method_10069(2, 1, dz), class_2246.field_10540.method_9564(), 3);
            for (int dy = 2; dy <= 3; dy++) host.world.method_8652(b.method_10069(2, dy, dz), class_2246.field_10340.method_9564(), 3);
        }
        host.player.method_5814(b.method_10263() + 6.5, 64, b.method_10260() + 0.5);    // behind the wall
        host.tick(40);
        // He must have taken the player as his target even with the wall between them.
        assertSame(host.player, it.method_5968());
        assertTrue(BackwardManAwakeningTest.open(host, b.method_10069(-1, 0, -2)));
        // On his own row the bottom two layers must still stand and the two above must be gone,
        // leaving a two-high gap at heights 2 and 3.
        assertTrue(is(host, b.method_10069(2, 0, 0), class_2246.field_9987));
        assertTrue(is(host, b.method_10069(2, 1, 0), class_2246.field_10540));
        assertTrue(is(host, b.method_10069(2, 2, 0), class_2246.field_10124) && is(host, b.method_10069(2, 3, 0), class_2246.field_10124));
    }

    @Test
    void huntingHeDigsTowardAPlayerBelowAndPillarsUpTowardOneAbove() {
        TestHost host = TestHost.start(900.5, -30.5);
        BackwardManEntity it = comes(host, false);
        class_2338 b = it.method_24515();
        host.player.method_5814(b.method_10263() + 3.5, 64, b.method_10260() + 0.5);
        host.tick(1);
        // Clears three blocks under x+5 to make the shaft the player drops into at y 61.
        for (int dy = 1; dy <= 3; dy++) host.world.method_8652(b.method_10069(5, -dy, 0), class_2246.field_10124.method_9564(), 3);
        host.player.method_5814(b.method_10263() + 5.5, 61, b.method_10260() + 0.5);    // down a shaft
        // After 9 ticks the ground one below his level at x+2 must be gone, dug out on his way
        // toward the shaft.
        host.tick(9);
        assertTrue(is(host, b.method_10069(2, -1, 0), class_2246.field_10124));   // the ground on his way

        // A column of field_10340 six high at x+9, with the player then put at y 70 on top of it.
        for (int dy = 0; dy < 6; dy++) host.world.method_8652(b.method_10069(9, dy, 0), class_2246.field_10340.method_9564(), 3);
        host.player.method_5814(b.method_10263() + 9.5, 70, b.method_10260() + 0.5);    // up a tower
        // Ticks at most 9 times and stops as soon as the block under him is field_9989, the block
        // he must have pillared with.
        for (int i = 0; i < 9 && !is(host, it.method_24515().method_10074(), class_2246.field_9989); i++) host.tick(1);
        assertTrue(is(host, it.method_24515().method_10074(), class_2246.field_9989));
    }

    @Test
    void aPlayingJukeboxStunsHimThenHeBacksAwayAndGoes() {
        TestHost host = TestHost.start(900.5, -30.5);
        BackwardManEntity it = comes(host, false);
        host.lookAt(it);                                           // hold him still
        host.world.method_8652(it.method_24515().method_10069(3, 0, 1), class_2246.field_10223.method_9564().method_11657(class_2741.field_12544, true), 3);   // odd offsets
        // Ten ticks near the playing jukebox switch him to RETREATING while he stays stunned.
        host.tick(10);
        assertEquals(BackwardManState.RETREATING, it.getState());
        assertTrue(it.isStunned());
        double d = it.method_5739(host.player);
        host.tick(120);
        // For the next 120 ticks his distance must not change even by 1e-6: the stun holds him in
        // place.
        assertEquals(d, it.method_5739(host.player), 1e-6);
        host.tick(40);
        // In the 40 ticks after that he must back off by more than 2 blocks, and within 70 more he
        // is removed.
        assertTrue(it.method_5739(host.player) > d + 2);
        host.tick(70);
        assertTrue(it.method_31481());
    }

    @Test
    void heGoesAtDayBelowEightHundredBlocksOrSixtyBlocksAway() {
        // The test starts at x 805.5, just past 800, so that a step back to x 795.5 crosses below
        // the limit.
        TestHost host = TestHost.start(805.5, -30.5);
        BackwardManEntity it = comes(host, false);
        // Clock value 1000, by day: a single tick is enough for him to go.
        host.world.method_29199(1000);
        host.tick(1);
        assertTrue(it.method_31481());

        host.world.method_29199(14000);
        // Back to night, a fresh one is awaited before the next way of going is tried.
        it = BackwardManComingTest.await(host, 41);
        // At x 795.5 the player is about 796 blocks out, under 800, and he goes after one tick.
        host.moveTo(795.5, -30.5);
        host.tick(1);
        assertTrue(it.method_31481());

        host.moveTo(805.5, -30.5);
        it = BackwardManComingTest.await(host, 41);
        // He is awaited again at 805.5. The player then moves 61 blocks along x from him, past the
        // 60-block limit.
        host.moveTo(it.method_23317() + 61, it.method_23321());
        host.tick(1);
        assertTrue(it.method_31481());
    }
}
