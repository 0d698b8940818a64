/*
 * Builds written-book item stacks with fixed story text, chosen by distance from the world spawn,
 * by biome, by an index or by a random roll. Every public factory ends in the private book helper,
 * which wraps each page string as literal text and stores title, author and pages on a new stack.
 * The keystone helper calls book and then adds a styled custom name to that same stack. The
 * distance-based entries take the horizontal distance to the spawn point, pass it to
 * AgeLogic.tier, and use the result either to pick a tier pool or to choose between two page sets.
 * The class has no fields, so calls share no state and each one returns its own new stack.
 */
package com.brivimex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_9262;
import net.minecraft.class_9302;
import net.minecraft.class_9334;

/**
 * Lost books found around the world; how far from spawn they are decides how hopeful or how
 * haunted they are.
 */
public final class MemoryBooks {

    /**
     * Private and empty so the class cannot be instantiated from outside; every member is static
     * and callers use the factories directly.
     */
    private MemoryBooks() {}

    /** A book scaled to how far from spawn the given position is. */
    public static class_1799 forLocation(class_3218 world, class_2338 pos, class_5819 random) {
        // Only the X and Z of this spawn position are read below, so height never enters the
        // distance and a book deep underground scores the same as one on the surface above it.
        class_2338 spawn = world.method_74854().method_74897();
        // Stored as double so the squares below are computed in floating point rather than int
        // arithmetic, where a difference of 50,000 squared (2.5 billion) would already exceed the
        // int range.
        double dx = pos.method_10263() - spawn.method_10263();
        double dz = pos.method_10260() - spawn.method_10260();
        // Horizontal Euclidean distance: a block at X 30, Z 40 with spawn at the origin gives
        // sqrt(900 + 1600) = 50. AgeLogic.tier turns that distance into the tier number, and the
        // overload below sends anything other than 1, 2 or 3 to the farthest pool.
        return random(random, AgeLogic.tier(Math.sqrt(dx * dx + dz * dz)));
    }

    /**
     * Picks a tier without looking at any position, then hands it to the tiered overload so both
     * entry points share the same pools.
     */
    public static class_1799 random(class_5819 random) {
        // Adds 1 so the roll lands on tier numbers that start at 1 rather than 0: a roll of 0
        // becomes tier 1 and a roll of 3 becomes tier 4.
        return random(random, 1 + random.method_43048(4));
    }

    /**
     * Maps a tier number to its pool. Only 1, 2 and 3 are matched exactly; 4, and also 0,
     * negatives or anything above 4, reach the default and yield a tier-4 book, so no int a caller
     * passes can fail here.
     */
    public static class_1799 random(class_5819 random, int tier) {
        // Each branch rolls again inside its own pool, so the random source is used twice per book
        // when reached through random(random).
        return switch (tier) {
            case 1 -> tier1(random);
            case 2 -> tier2(random);
            case 3 -> tier3(random);
            default -> tier4(random);
        };
    }

    /** Adam's book for his little brother. */
    public static class_1799 brother() {
        // Six pages in argument order. The blank-line sequences inside a string stay within that
        // page's text rather than starting new pages. Built with book rather than keystone, so
        // this stack gets no styled custom name.
        return book("For When You're Older", "Adam",
                "I built this whole world for you.\n\nYou were too little to play. \"Wait until you're six,\" Mum said. So I waited. I made it all ready.",
                "Our house is by the hill. Two beds. Your name is on the chest.\n\nI found you a dog and called him Biscuit. He waits by the door.",
                "There's a path to the school, and a church with a bell you can ring.\n\nI didn't finish the tower. I thought we'd finish it together.",
                "Every night I said: tomorrow I'll show him. Tomorrow.\n\nAnd then there were no more tomorrows for me.",
                "If you're reading this, you found it. You found all of it.\n\nIt's yours now.",
                "Ring the bell so I know you made it here.\n\nI'm sorry I couldn't show you myself.\n\n- Adam");
    }

    /** An unsigned book about the bell. */
    public static class_1799 theBell() {
        // Signed with a question mark as the author string; each of the four one-sentence
        // arguments becomes its own page.
        return book("The Bell", "?",
                "He said the bell was for finding each other.",
                "If I was lost, I should ring it once.",
                "I rang it after everyone stopped saying his name.",
                "Something answered from the fog.");
    }

    /** An unsigned warning book. */
    public static class_1799 dontUseIt() {
        // Its last two pages carry the same wording as the sign in tier4's case 9, so the two
        // books echo each other.
        return book("Do Not Use It", "?",
                "If you cut him away, the world will not be empty.",
                "It will need someone else to hold the shape.",
                "Do not use it.",
                "It only makes another one.");
    }

    /** Adam's opening letter. */
    public static class_1799 welcome() {
        // Goes through keystone, so unlike the plain books it also carries a styled custom name
        // equal to its title. Seven pages, one per argument.
        return keystone("For You", "Adam",
                "If you spawned here, it worked.",
                "I made the road easy. Just follow the lights. It leads to the Town where we all met.",
                "If the road has more lights than I placed - still follow it. It all comes back here.",
                "Do not run off into the trees yet. I want to show you the Town first.",
                "I left food. It might look weird now. Pretend it is steak.",
                "One more thing: if you ever get lost, ring a bell. That's our signal. Whoever's closest comes running.",
                "I'll see you soon. - Adam");
    }

    /** Adam's notes about the giant; far from spawn they read differently. */
    public static class_1799 theBigOne(class_3218 world, class_2338 pos) {
        // The same horizontal spawn distance as forLocation, worked out again here because this
        // method uses the tier only to choose between two fixed page sets, not to roll a pool.
        class_2338 spawn = world.method_74854().method_74897();
        double dx = pos.method_10263() - spawn.method_10263();
        double dz = pos.method_10260() - spawn.method_10260();
        // A tier of 4 or above gets the shorter three-page variant. Any lower result, including 0
        // or a negative one, falls through to the five-page variant. Both share title and author,
        // so only the pages show which one was made.
        if (AgeLogic.tier(Math.sqrt(dx * dx + dz * dz)) >= 4) {
            // Three pages only, all in past tense, in place of the five building-in-progress pages
            // below.
            return book("The Big One", "Adam",
                    "The giant was still there.",
                    "The head was turned toward the house.",
                    "I know I did not build it like that.");
        }
        // Reached for every tier below 4; because the method has no random source, the same
        // position and spawn always give the same variant.
        return book("The Big One", "Adam",
                "I started building the giant today.",
                "It is supposed to be you, but taller.",
                "The arms are wrong.",
                "Do not laugh when you see it.",
                "I will fix it tomorrow.");
    }

    /** The six keystones, a distinct author and voice for each, indexed 0..5. */
    public static class_1799 destinationBook(int friend) {
        // Indices 0 to 4 select a named keystone. The value 5 and every other int, negative or too
        // large, land on the default, so a caller looping 0..5 gets six different books and no
        // index throws.
        return switch (friend) {
            // Each case below uses its own title and author, so the six keystones can be told
            // apart by title alone.
            case 0 -> keystone("Contradictions", "Lena",
                    "I keep the records. Someone keeps changing them.",
                    "Milo joined on a Friday. But there are footsteps in my logs from the Wednesday before.",
                    "No one remembers that Wednesday. I wrote it down anyway. The page is in my hand. The words are not mine.",
                    "Six of us. I have counted six for years. Last night the list had seven names, and one of them was mine, twice.",
                    "not everyone is named.",
                    "If this book reads different tomorrow - put it back exactly where you found it. - Lena");
            case 1 -> keystone("Daisy", "Mia",
                    "The dogs knew before we did. They cried at nothing, out where none of us built.",
                    "Biscuit, Pixel, Rocket, Bandit. Four graves. There are six collars in my box. I only ever had five dogs.",
                    "Daisy is not in the ground. The night the bell rang, she ran toward it, and she did not come back.",
                    "If you find a collar somewhere it should not be - do not bring it here.",
                    "count again. - Mia");
            // Shares its title with cellarNote's index 2 book; that one is plain, so the custom
            // name and the pages tell them apart.
            case 2 -> keystone("The Counter", "Theo",
                    "It is not a ghost. It is a counting error. I will keep saying that until it is true.",
                    "One lamp for every player online. It was never wrong. Then it lit one more than there were of us.",
                    "The extra lamp lit weeks before Milo ever joined. It is not even wired in. It lights when we forget to count it.",
                    "Six names. Seven lamps. Do not ask me to name the seventh.",
                    "it has an explanation. - Theo");
            case 3 -> keystone("Walls", "Sam",
                    "You can build a wall against a creeper. You cannot build a wall against a place.",
                    "I tore my keep open to check the footings. There were old mossy blocks sealed inside the wall.",
                    "Blocks from before I built it. I did not place them. No one did. They were just already there, waiting.",
                    "My chests still emptied. Something knocked from inside the stone. the house remembers.",
                    "- Sam");
            case 4 -> keystone("Moving Light", "Jonas",
                    "From the top tower I can see every light on every road. I mapped them all.",
                    "One night a light moved out from Adam's house, carrying like a lantern. I watched it the whole way.",
                    "Lena says Adam was in the Town that night. All night. So who was carrying the light home?",
                    "And the roads are longer than we built. Something is laying them out, past where I stopped.",
                    "- Jonas");
            // The default doubles as index 5; its last page repeats the ring-the-bell signal from
            // the welcome letter.
            default -> keystone("Your Room", "Adam",
                    "I built you a room. Two beds. I left the floor bare so you could choose it.",
                    "If you ever get lost out there, ring the bell once. I will hear it from the house. I will always come.",
                    "I built this whole world so no one would ever be lost in it. So everyone could always come home.",
                    "I think that was the mistake. I built a world that does not know how to let anyone go.",
                    "ring it once. - Adam");
        };
    }

    // =========================================================================
    // The story: the incident and Milo.
    // =========================================================================

    /** Lena's account of what the six agree on, and won't agree on. */
    public static class_1799 theIncident() {
        // A fixed keystone with no random source or index, so repeated calls produce stacks with
        // identical contents.
        return keystone("What Happened", "Lena",
                "For whoever comes after. This is what we agree happened - as much as we agree on anything.",
                "Six of us built this world. Adam started it, for his little brother. We were happy here. That part is true.",
                "Then it went wrong. Things moved. The dogs died. The counts stopped matching. We blamed the new kid. Maybe we were wrong to.",
                "Adam went out past the fields and did not come back. His name kept logging in after. We could not stay.",
                "We left it to rot. The board says six roads. Count the trails on the ground sometime. We're sorry. - Lena, for all of us");
    }

    /** Milo's confession. */
    public static class_1799 miloConfession() {
        // The author is the single string M, the same one miloNotes uses, so the two books share a
        // signature.
        return keystone("What I Did", "M",
                "I did what I had to do.",
                "I am not going to write down what it was. If you are reading this, you have already decided what you think of me.",
                "I was not the first thing here. I was just the first one who noticed it counting us.",
                "I tried to take my name off the list. It put it back.",
                "do not answer it when it rings. - M");
    }

    /** Cellar notes, one per author, indexed 0..5. */
    public static class_1799 cellarNote(int friend) {
        // The same index scheme as destinationBook: 0 to 4 pick explicit cases and any other
        // value, 5 included, reaches the default. These are built with book, so they carry no
        // styled custom name even though their authors match the keystones.
        return switch (friend) {
            case 0 -> book("The Archive", "Lena",
                    "I wrote it all down so it would stay real.",
                    "Names, dates, who logged on, who didn't. If it's written it can't be unwritten.",
                    "I filled four books with the count. It keeps changing while I sleep.",
                    "If you're reading this, you're in it now too. - Lena");
            // The names listed here do not match the five dog names in tier1's case 1 and tier3's
            // case 1; the pools are separate strings and nothing checks them against each other.
            case 1 -> book("Good Dogs", "Mia",
                    "They were citizens. I held a vote.",
                    "Biscuit, Daisy, Rusty, Scout, Pip - all good, all buried proper.",
                    "Somebody has to dig the graves. So I do.",
                    "Dogs don't come back wrong. People do. - Mia");
            case 2 -> book("The Counter", "Theo",
                    "I built a machine to count us, so the other thing would stop counting.",
                    "Redstone doesn't lie. It came out one too many. Every single time.",
                    "The compass points home now instead of spawn. I never set it to.",
                    "Don't trust the number on the wall. - Theo");
            case 3 -> book("The Keep", "Sam",
                    "I built walls. Then higher walls.",
                    "The charm's meant to keep you safe. It kept me out of my own house.",
                    "I sleep in armour. I'm not brave, I'm just tired.",
                    "Knock twice if it's you. It always knocks three times. - Sam");
            case 4 -> book("From the Top", "Jonas",
                    "You can see everything from up here. That's the problem.",
                    "I watched the fog come in off the edge for a week straight.",
                    "There's a shape that never gets closer and never leaves.",
                    "I think it's waiting for the rest of us to stop watching. - Jonas");
            // Index 5 and all out-of-range indices end here, like the default in destinationBook.
            default -> book("Home", "Adam",
                    "This was the middle of everything. Every road starts here.",
                    "If the bell rings and it isn't me, don't come down.",
                    "I'm so tired of being the one who stays.",
                    "Leave the light on for me. - Adam");
        };
    }

    /** Milo's private tally - what he kept while the others stopped counting. */
    public static class_1799 miloNotes() {
        // The title is the literal text "(unmarked)", not an empty title. The tally line is stored
        // as one page exactly as written.
        return book("(unmarked)", "M",
                "day after day. I keep the count so I do not lose it.",
                "the others stopped logging on. I did not stop counting.",
                "IIII  IIII  IIII  II",
                "when the number is right it will stop. it is never right.",
                "I hear it on the porch some nights. I do not open the door. - M");
    }

    /** The Town's notice board book. */
    public static class_1799 townHall() {
        // A plain book with six pages, each argument one page; unlike the keystones it carries no
        // styled custom name.
        return book("Notice Board", "Lena",
                "Adam says the road rule is official now.",
                "If you build something far away, mark the road from the Town.",
                "Sam gets west unless he changes his mind again.",
                "Jonas is not allowed to build past the fog line without telling us.",
                "Mia says dogs count as citizens.",
                "Follow the roads from the square - each one leads to what someone made. - Lena");
    }

    /** A random happy memory from before things went wrong. */
    public static class_1799 happy(class_5819 random) {
        // Six-way roll: cases 0 to 4 are listed and every other value goes to the default entry,
        // so the sixth memory is reached through default rather than a case 5.
        return switch (random.method_43048(6)) {
            case 0 -> book("Sleepover", "Lena",
                    "Six of us logged in at 2am for a sleepover IN the game.",
                    "We lined up our beds in a row in Adam's house and skipped the night all at once.",
                    "Best night ever. Mum took my keyboard at 3. Worth it. - Lena");
            // Three pages like every entry in this pool, so the length of a happy memory does not
            // depend on the roll.
            case 1 -> book("The Build-Off", "Sam",
                    "Adam said whoever builds the best house wins.",
                    "Theo built a redstone door that didn't open. Jonas built a tower to nowhere. I built an actual house.",
                    "Adam called it a tie. It was not a tie. I won. - Sam");
            case 2 -> book("Biscuit's Birthday", "Mia",
                    "Today was Biscuit's birthday (we decided).",
                    "We baked him a cake out of white wool and threw bones for an hour.",
                    "He is the goodest boy. They are ALL the goodest boys. - Mia");
            case 3 -> book("the chicken day", "Theo",
                    "We filled Sam's house with chickens while he was offline. Two hundred chickens.",
                    "He logged in and we heard him scream through voice chat.",
                    "Adam laughed so hard he walked into his own lava house. 10/10. - T");
            case 4 -> book("Race to the Sun", "Jonas",
                    "Me and Adam raced to build a tower to the sky. He gave up at fifty blocks.",
                    "I kept going. From up here you can see the whole world. Everyone's houses, all lit up.",
                    "It's perfect. I wish you could see it. - Jonas");
            default -> book("our world", "Adam",
                    "I counted today. We have built forty-one things together.",
                    "A school. A church. A house for everyone, and one for the dog.",
                    "Whatever happens when we grow up, this stays. This is ours. - Adam");
        };
    }

    // =========================================================================
    // Biome warnings: notes that name or describe what haunts certain biomes.
    // =========================================================================

    /** A warning note matched to the biome at the given position, or null for other biomes. */
    public static class_1799 biomeWarning(class_3218 world, class_2338 pos, class_5819 random) {
        // Looks up the biome at the position once and tests it against six biome keys in a fixed
        // order. The first match wins and picks a three-note pool for that biome.
        class_6880<class_1959> biome = world.method_23753(pos);
        // Each test matches one key only; biomes not named in this chain fall through every branch
        // to null.
        if (biome.method_40225(class_1972.field_9412)) {
            return birchWarning(random);
        } else if (biome.method_40225(class_1972.field_9471)) {
            return swampWarning(random);
        } else if (biome.method_40225(class_1972.field_35117)) {
            return snowWarning(random);
        } else if (biome.method_40225(class_1972.field_9420)) {
            return taigaWarning(random);
        } else if (biome.method_40225(class_1972.field_9424)) {
            return desertWarning(random);
        } else if (biome.method_40225(class_1972.field_9409)) {
            return forestWarning(random);
        }
        // Callers must check for null before using the result, because any biome outside the six
        // keys gets no warning book.
        return null;
    }

    /**
     * Rolls among three notes; cases 0 and 1 are listed and every other value gives the default
     * note. The other five biome pools below use the same layout.
     */
    private static class_1799 birchWarning(class_5819 random) {
        return switch (random.method_43048(3)) {
            case 0 -> book("Count the Birches", "Jonas",
                    "I mapped the birch wood. Sixty-one trunks in the clearing.",
                    "I counted again on the way back. Sixty-two.",
                    "One of them has bark like a face that hasn't finished being a face.",
                    "Do not walk up to a birch that is closer than it was. - Jonas");
            // A dash as the author string marks the unsigned notes in these pools; theBell and
            // dontUseIt use "?" instead.
            case 1 -> book("the pale one", "-",
                    "there is a thing in the white wood that learned the shape of a tree.",
                    "it stands still while you look. it is nearer when you don't.",
                    "if a birch is bleeding sap that is warm, run.");
            default -> book("Mia's note", "Mia",
                    "Daisy won't go into the birches. She sits at the treeline and whines.",
                    "Good girl. Smart girl.",
                    "Whatever's in there, it isn't bark. - Mia");
        };
    }

    /**
     * Same three-entry layout: the roll picks case 0 or 1, and anything else gives the third,
     * signed-with-initial note.
     */
    private static class_1799 swampWarning(class_5819 random) {
        return switch (random.method_43048(3)) {
            case 0 -> book("The Water's Edge", "Sam",
                    "Rule for the swamp: stay back from the water.",
                    "There's something that stands in the shallows, very still, just its eyes above the silt.",
                    "It waits for you to come to the edge. Then it isn't slow at all.",
                    "It takes you down and it does not let go. - Sam");
            case 1 -> book("under", "-",
                    "it lives where the water is brown and you cannot see the bottom.",
                    "it is thin and too tall and it bends when it runs.",
                    "do not drink at the swamp. do not lean over to look.");
            default -> book("Theo's log", "Theo",
                    "Lost a dog at the swamp. No splash. No bark. Just gone off the bank.",
                    "The water didn't even ripple wrong until after.",
                    "Whatever's down there learned to wait. - T");
        };
    }

    /**
     * The first entry has three pages, so page counts vary by roll within this pool.
     */
    private static class_1799 snowWarning(class_5819 random) {
        return switch (random.method_43048(3)) {
            case 0 -> book("Whiteout", "Jonas",
                    "You can't tell ground from sky out on the snow. That's how it gets close.",
                    "It's the colour of the field. It has antlers, and it is always, always hungry.",
                    "If the snow ahead of you grows two branches that turn to follow you - that is not a tree. - Jonas");
            case 1 -> book("starving", "-",
                    "the cold one was a child once, we think. it is mostly antler and want now.",
                    "it does not hunt for sport. it is empty all the way through.",
                    "feeding it does not help. it cannot be filled.");
            default -> book("Lena's record", "Lena",
                    "Adam went out on the snow to build a marker. Came back shaking, wouldn't say why.",
                    "Only thing he wrote in the log: 'it was so thin and it smiled like it was sorry.'",
                    "We never sent anyone north again. - Lena");
        };
    }

    /**
     * Two signed notes and one dash-signed note, with the signed note by a second author as the
     * default.
     */
    private static class_1799 taigaWarning(class_5819 random) {
        return switch (random.method_43048(3)) {
            case 0 -> book("Behind the Pines", "Mia",
                    "In the tall pines there's a woman who hides behind the trunks.",
                    "She's bent the wrong way - like someone folded a person along lines people don't fold.",
                    "She peeks out. A hand, then the head. If you look, she's gone to the next tree.",
                    "Keep walking. Do not let her finish getting close. - Mia");
            case 1 -> book("crooked", "-",
                    "she does not chase at first. she watches from trunk to trunk, getting nearer.",
                    "then all at once she is not behind a tree anymore.",
                    "the pines are full of her hiding places. never stop in the taiga at night.");
            default -> book("Sam's warning", "Sam",
                    "Saw her once at the edge of the dark pines. Thought it was Mia waving.",
                    "It was not waving. Arms don't bend up like that.",
                    "I built no roads through the taiga. Don't go in. - Sam");
        };
    }

    /**
     * Three-way roll; the default entry is reached for every roll other than 0 and 1.
     */
    private static class_1799 desertWarning(class_5819 random) {
        return switch (random.method_43048(3)) {
            case 0 -> book("On the Dunes", "Jonas",
                    "Everything else out here only comes at night. Not her.",
                    "She walks the dunes in full sun, tall as two people, and she does not hurry.",
                    "When she's close her mouth opens - and keeps opening, down past where a jaw should stop.",
                    "There is no shade to hide in. Just keep distance. - Jonas");
            case 1 -> book("the tall one", "-",
                    "she is so far off you think she is a tower. then you realise the tower is walking.",
                    "she twitches when she moves fast. she sprints in little broken steps.",
                    "the desert has nowhere to run to. that is the point of her.");
            default -> book("Lena's note", "Lena",
                    "Adam said the desert one is the patient kind. She lets you tire yourself out.",
                    "He drew her in the margin. I tore that page out. I didn't want it in the archive.",
                    "If you see something too tall in the heat-shimmer, it has already seen you. - Lena");
        };
    }

    /**
     * Like every warning pool, it never returns null; only biomeWarning itself does.
     */
    private static class_1799 forestWarning(class_5819 random) {
        return switch (random.method_43048(3)) {
            case 0 -> book("The Last Chest", "Theo",
                    "Deep in the forest there's a building with a chest at the very back.",
                    "Don't open it. The walls behind it aren't walls. They're doors, and they're not ours.",
                    "Sam opened one. Sam came out somewhere with no sky and too many hallways.",
                    "If you wake up among yellow walls, keep moving and don't smile back. - T");
            case 1 -> book("the doors", "-",
                    "the forest keeps a room behind a room.",
                    "open the wrong chest and the world folds you into the place between the places.",
                    "there is a thing in there that only shows you half its face around the corners.");
            default -> book("Mia's note", "Mia",
                    "We lost two of us to the deep forest, not to a monster you can see.",
                    "They opened something and the trees closed over where they'd been standing.",
                    "Leave the last chest shut. Some doors only go one way. - Mia");
        };
    }

    // =========================================================================
    // Tier pools. Tone shifts from sweet road-log to eerie to outright horror.
    // =========================================================================

    /** Closest to spawn: early, happy logs. */
    private static class_1799 tier1(class_5819 random) {
        // Five-way roll with cases 0 to 3 listed; the default covers the fifth memory, so every
        // roll maps to some book.
        return switch (random.method_43048(5)) {
            // Two pages; the blank-line sequences stay inside each page's text.
            case 0 -> book("Day One", "Sam",
                    "Day one. Me and Adam spawned in a field and threw up a dirt box before dark. Worst house ever.\n\nWe loved it.",
                    "The others joined that weekend - Mia, Theo, Jonas, Lena. Five of us from the same class.\n\nWe're going to build a whole town out here. - Sam");
            case 1 -> book("Mia's Zoo", "Mia",
                    "I tamed FIVE dogs today!!\n\nBiscuit, Pixel, Rocket, Bandit and Daisy. Biscuit is Adam's. Daisy is mine - she follows me everywhere.",
                    "New rule: if you lose one of my dogs you are BANNED from the zoo. That means you, Jonas.\n\nLook after them. - Mia");
            case 2 -> book("Our Spot", "Lena",
                    "We made a hangout under the big oak. Everyone carved their name in the sign.\n\nAdam, Sam, Theo, Jonas, me. We meet here after school every day.",
                    "Joke log, page 1:\nTheo fell in lava (again).\nJonas built a tower to nowhere.\nAdam named a chicken after Mr. Hale.\n\nBest world ever. - Lena");
            // A single page, the only one-page entry in this pool.
            case 3 -> book("The Far Map", "Jonas",
                    "I'm in charge of exploring. I build the towers and the bridges so we can always find the way back.\n\nAdam says don't go too far out. I always go too far out. - Jonas");
            default -> book("the server", "Lena",
                    "Six of us, every day after school. The spawn was a dirt box we never tore down, because it was ours.",
                    "Adam says a world is only really yours once you've filled it with people you'd miss.\n\nWe've filled this one. - Lena");
        };
    }

    /** Creeping wrongness: the new kid, missing things, the count losing track. */
    private static class_1799 tier2(class_5819 random) {
        // Five-way roll; cases 0 to 3 are listed and the default supplies the fifth entry.
        return switch (random.method_43048(5)) {
            case 0 -> book("The New Kid", "Adam",
                    "There's a kid at school nobody talks to. I used to be him, before Sam. So I gave him a key to the world.",
                    "He told me his name once. I think. It was quiet, and the chat ate it, and when I asked again he was already gone.",
                    "He plays off in the trees. When the others get close, he runs.\n\nGive him time. - Adam");
            case 1 -> book("He Doesn't Talk", "Theo",
                    "The new kid never types. Never speaks. You round a corner and he is just there, watching, and then he is not.",
                    "I checked the player list. Sometimes he is on it.\n\nSometimes the count is one higher than the people I can name. - Theo");
            case 2 -> book("Things Keep Moving", "Lena",
                    "Who keeps opening my doors. I shut them. I come back. Open.",
                    "My torches go out one by one. Sam's chest empties. We blame each other.",
                    "Nobody will admit it. Maybe nobody's doing it. - Lena");
            // Signed with an initial as the author string, unlike the full names on the other
            // entries in this pool.
            case 3 -> book("the count", "Theo",
                    "There are five of us. I have known that since year three.",
                    "Tonight the game said six. Then four. Then six.",
                    "I did not tell the others. They have enough. - T");
            default -> book("inventory", "Sam",
                    "Half my chest is gone. The diamonds I was saving. Gone.",
                    "Theo blames the new kid. Adam says leave him alone. Adam always says leave him alone.",
                    "I started locking everything. It still goes. - Sam");
        };
    }

    /** Deep wild: the world is no longer friendly. */
    private static class_1799 tier3(class_5819 random) {
        // Six-way roll, but the switch lists 0, 1, 2, 3 and 5 with no case 4. A roll of 4
        // therefore lands on the default torn note, together with any other unlisted value, so the
        // torn note fills the fifth slot.
        return switch (random.method_43048(6)) {
            case 0 -> book("The Animals", "Mia",
                    "At night they scream, far out where none of us built.",
                    "This morning the cows just stood there, staring. They follow you with their eyes and nothing else.",
                    "I don't think they're animals anymore. I logged off. - Mia");
            case 1 -> book("the dogs", "Mia",
                    "Biscuit first. Then Pixel, Rocket, Bandit.",
                    "I never saw it happen. No mobs. No players nearby. Just... after.",
                    "Only Daisy is left. I built a wall. I don't know what I'm walling out. - Mia");
            case 2 -> book("Out at the Tower", "Jonas",
                    "Footsteps behind me on the bridge. I turned. Nothing.",
                    "Blocks placing themselves, sealing the path. Old mossy ones. We don't have those.",
                    "I swam home in the dark and I have not gone back out. - Jonas");
            case 3 -> book("Adam", "Sam",
                    "Adam's out past the fields all the time now. Alone. Or not alone. He won't say.",
                    "He told me he's the only one who understands. He wouldn't say who.",
                    "He didn't log in today. His skin did. It stood in his house all night and faced the wall. - Sam");
            // Reached only by a roll of exactly 5, since this pool has no case 4.
            case 5 -> book("the bells", "-",
                    "we hung bells along the roads so no one would ever be lost out here.",
                    "now one of them rings by itself, far out, where the last road keeps going.",
                    "the rule still holds. if a bell rings and no one is near it, you do not go and look.");
            // The pages start and end with ellipses; they are stored as literal text like every
            // other page.
            default -> book("(torn)", "-",
                    "...found him by the well. it was not...",
                    "...his name was never...",
                    "...do not tell Mia what was in the...");
        };
    }

    /** Farthest tier: voices with no explanation, or no comfort. */
    private static class_1799 tier4(class_5819 random) {
        // Ten-way roll listing 0 to 4 and 6 to 9. A roll of 5 has no case and falls to the default
        // note at the end, which is how the tenth entry is reached.
        return switch (random.method_43048(10)) {
            case 0 -> book("what i did", "-",
                    "I should not have opened the door.",
                    "I should not have done what I did after.",
                    "I can't write it down. If you're reading this, you already walked past the part where I could have stopped it.");
            case 1 -> book("the accounts", "Lena",
                    "I keep a list of who logs in. I have kept it for years.",
                    "Adam logged in last night. Adam has not logged in for a very long time.",
                    "The new kid is never on the list. The new kid is always here. - L");
            case 2 -> book("five", "Sam",
                    "There were six of us once. Then the new kid. So seven? I keep getting it wrong.",
                    "After that night there were five, and then I stopped being able to count us at all.",
                    "We never decided to leave. We just weren't there anymore. I don't remember the last time I logged out.");
            // Four pages, one more than the other dash-signed entries in this pool.
            case 3 -> book("do not", "-",
                    "do not finish the giant.",
                    "do not light the portals.",
                    "do not read the book on the altar twice.",
                    "i did.");
            // The author string is "Adam?" with the question mark included, so it differs from the
            // plain "Adam" author used elsewhere.
            case 4 -> book("for whoever comes next", "Adam?",
                    "if a small one finds this: it was supposed to be for you.",
                    "i don't know whose hands this is in now.",
                    "if the bell rings and no one is near it, do not go and look.");
            case 6 -> book("you", "-",
                    "you have read this book before.",
                    "you will read it again.",
                    "put it back exactly where you found it.");
            case 7 -> book("the same dream", "-",
                    "we all had the same dream.",
                    "we were blocks. someone was placing us.",
                    "then breaking us. then placing us again.\n\nwe think they are still playing.");
            case 8 -> book("the empty frames", "-",
                    "out past the last road there is a tower we never finished.",
                    "there are frames on the wall with nothing in them. four. one for each place we loved.",
                    "i think if someone filled them it would finally be done. i was too tired to try.");
            // Repeats the sign wording that dontUseIt's last pages carry.
            case 9 -> book("the outcast's blade", "-",
                    "there is a blade in the hut where the quiet one used to stay.",
                    "the sign beside it says: do not use it. it only makes another one.",
                    "i have read that sign a hundred times. i still do not know which of us carved it.");
            // The default branch, reached by a roll of 5 or any value not listed above.
            default -> book("1 player online", "-",
                    "i came back to the old world. i shouldn't have. it says one player online.",
                    "it isn't me.",
                    "someone is standing in the house. it has a face I know. it will not turn around, and I am too afraid to ask whose.");
        };
    }

    /** A keystone: a written book whose item name is the title in gold and bold. */
    private static class_1799 keystone(String title, String author, String... pages) {
        // Starts from the ordinary book, so title, author and pages match a plain one exactly;
        // only the custom name is added afterwards.
        class_1799 stack = book(title, author, pages);
        // Sets the custom-name component from the same title string, so the stored book title and
        // the stack's name always match. Both formatting values are applied together in one
        // method_27695 call on the literal text.
        stack.method_57379(class_9334.field_49631,
                class_2561.method_43470(title).method_27695(
                        class_124.field_1065, class_124.field_1056));
        // Returns the same stack object that book created, now carrying the extra component.
        return stack;
    }

    private static class_1799 book(String title, String author, String... pages) {
        // A new stack on every call, so stacks returned by the factories are never shared and a
        // caller can change one without touching another.
        class_1799 stack = new class_1799(class_1802.field_8360);
        // Collects one wrapped entry per page argument, in argument order; calling with no page
        // arguments gives an empty list.
        List<class_9262<class_2561>> pageList = new ArrayList<>();
        for (String page : pages) {
            // Each page string becomes literal text, taken as written rather than looked up as a
            // translation key, and is then wrapped on its own by method_57137.
            pageList.add(class_9262.method_57137(class_2561.method_43470(page)));
        }
        // The title is wrapped as a plain String, unlike the pages, which are wrapped as text. The
        // 0 and the true argument are the same for every book this class makes; only title, author
        // and pages vary.
        stack.method_57379(class_9334.field_49606, new class_9302(
                class_9262.method_57137(title), author, 0, pageList, true));
        return stack;
    }
}
