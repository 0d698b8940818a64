package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import org.junit.jupiter.api.Test;

class BackwardManAwakeningTest {
    /**
     * The bell inside the generated church, also used by BackwardManComingTest.
     */
    static final class_2338 CHURCH_BELL = new class_2338(560, 65, 48);

    static void use(TestHost host, class_2338 pos) {
        UseBlockCallback.EVENT.invoker().interact(host.player, host.world, class_1268.field_5808, new class_3965(pos));
    }

    /**
     * Writes both halves of a door with the given open value; the upper block also gets its
     * upper-half property.
     */
    static void door(TestHost host, class_2338 lower, boolean open) {
        class_2680 d = class_2246.field_10149.method_9564().method_11657(class_2741.field_12537, open);
        host.world.method_8652(lower, d, 3);
        host.world.method_8652(lower.method_10084(), d.method_11657(class_2741.field_12533, class_2756.field_12609), 3);
    }

    /**
     * A door counts as open only if both halves are.
     */
    static boolean open(TestHost host, class_2338 lower) {
        return host.world.method_8320(lower).method_11654(class_2741.field_12537) && host.world.method_8320(lower.method_10084()).method_11654(class_2741.field_12537);
    }

    @Test
    void theChurchBellWakesHimOnceClosingDoorsPuttingOutTorchesAndHoldingBackHisFirstComing() throws Exception {
        TestHost host = TestHost.start(560.5, 40.5);
        Rolls rolls = new Rolls(1, 0.5f, 0.9);                    // three torches; he is held back 601 ticks
        host.world.useRandom(rolls);
        host.tick(20);                                             // the church is built
        // The front and side doors are near the church; the far door stands 20 blocks west.
        class_2338 front = new class_2338(560, 65, 42), side = new class_2338(564, 65, 48), far = new class_2338(540, 65, 48);
        door(host, front, true);
        door(host, side, true);
        door(host, far, false);

        use(host, CHURCH_BELL);
        int heard = host.world.sounds().size();
        Path file = host.server.method_27050(null).resolve("backward_man.dat");
        List<String> saved = Files.readAllLines(file);
        // The flag line comes first, and the bell's packed position appears among the lines.
        assertEquals("awakened=true", saved.get(0));
        assertTrue(saved.contains(Long.toString(CHURCH_BELL.method_10063())));
        assertEquals("The bell was not calling you.", ((class_5903) host.player.field_13987.sent().get(0)).text().getString());
        assertEquals("Something answers.", ((class_5904) host.player.field_13987.sent().get(1)).text().getString());
        // Near doors end up closed; the far door keeps its state.
        assertFalse(open(host, front) || open(host, side));
        assertTrue(open(host, far));
        // Checks the four spots 3 blocks to either side in x, 1 to either side in z, and 2 above
        // the bell.
        long torches = List.of(-3, 3).stream().flatMap(dx -> List.of(-1, 1).stream().map(dz -> CHURCH_BELL.method_10069(dx, 2, dz)))
                .filter(p -> host.world.method_8320(p).method_27852(class_2246.field_10099)).count();
        // With rolls (1, 0.5, 0.9), three of the four go out and one is left.
        assertEquals(1, torches);                                  // 2 + 1 of the four went out

        host.tick(69);
        assertTrue(host.world.sounds().subList(heard, host.world.sounds().size()).stream().anyMatch(s -> s.sound() == class_3417.field_19167 && s.category() == class_3419.field_15251));
        assertFalse(host.player.actionBar().contains("A door opens somewhere in the fog."));
        host.tick(1);
        // The action-bar line shows on the 70th tick, not before.
        assertTrue(host.player.actionBar().contains("A door opens somewhere in the fog."));

        use(host, CHURCH_BELL);                                   // a second ring does nothing more
        // No new messages are sent and the file is unchanged on the second ring.
        assertEquals(2, host.player.field_13987.sent().size());
        assertEquals(saved, Files.readAllLines(file));

        host.player.method_5814(900.5, 64, -30.5);                 // far out, at night, with every roll for him
        host.world.method_29199(14000);
        rolls.nextDouble = 0.1;
        host.tick(520);
        // 590 ticks after the bell he has not come, even though every roll favours him.
        assertNull(host.first(BackwardManEntity.class));
        host.tick(60);
        // By 650 ticks he has come, after the 601-tick hold-back.
        assertNotNull(host.first(BackwardManEntity.class));
    }

    @Test
    void anotherWorldOpenedAfterOneWhereHeWokeHasItsOwnBellsAndWakesHimAgain() throws Exception {
        Path first = TestHost.newSave();
        class_2338 oldBell = new class_2338(902, 64, 0);
        Files.writeString(first.resolve("backward_man.dat"), "awakened=true\n" + oldBell.method_10063() + "\n");
        TestHost old = TestHost.start(first, 7L, 900.5, 0.5);
        old.world.method_8652(oldBell, class_2246.field_16332.method_9564(), 3);
        // Using this bell makes the server read the first world's save.
        use(old, oldBell);                                         // the first world's state is read

        TestHost host = TestHost.start(0.5, 0.5);                  // another world in the same session
        class_2338 bell = new class_2338(3, 64, 0);
        host.world.method_8652(bell, class_2246.field_16332.method_9564(), 3);
        // A bell counts only once it is registered as an awakening bell.
        BackwardManAwakening.registerAwakeningBell(host.world, bell);  // as Relics hangs one
        use(host, bell);
        assertTrue(host.player.chat().contains("Something answers."));
        // The new world's file holds only its own bell.
        assertEquals(List.of("awakened=true", Long.toString(bell.method_10063())),
                Files.readAllLines(host.server.method_27050(null).resolve("backward_man.dat")));
    }
}
