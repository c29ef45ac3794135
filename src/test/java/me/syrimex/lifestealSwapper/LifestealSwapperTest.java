/*
 * Drives the plug-in end to end through a StandInServer. Each test writes a config.yml edited from
 * the shipped one, starts a server with Alice and Bob joined, then kills players, places heads,
 * runs or tab-completes commands, or advances ticks, and checks max health, messages and items.
 * Messages are read through got(), which drains what a sender received, so each assertion sees
 * only what arrived since the previous read. Max health counts two points per heart, so 20.0 is 10
 * hearts. The last test reads PluginSettings straight from a YAML file, with no server.
 */
package me.syrimex.lifestealSwapper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Sender;
import standin.StandInServer;

/**
 * Each job through the plug-in as the stand-in server loads it, then the rules they rest on.
 */
final class LifestealSwapperTest {

    /**
     * JUnit gives each test a new empty folder, which serves as the server folder holding
     * plugins/LifestealSwapper/config.yml.
     */
    @TempDir
    Path folder;

    /**
     * Replaced on every start() call, so a test that starts twice works on the second server from
     * then on.
     */
    private StandInServer server;

    /**
     * Starts a server whose config.yml is the shipped one with each pair of (text, replacement)
     * applied.
     */
    private void start(String... edits) throws Exception {
        // Written before the server starts, so the edited file is in place when the plug-in is
        // enabled.
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), edited(edits));
        server = new StandInServer(folder.toFile());
        server.start();
        // Both players are new here, so each gets the starting hearts on this first join.
        server.join("Alice");
        server.join("Bob");
    }

    private Path configFile() {
        return folder.resolve("plugins/LifestealSwapper/config.yml");
    }

    /**
     * Each pair is a plain text replace on the shipped config.yml. Text that does not match leaves
     * the file unchanged without failing, so an edit must copy the shipped text exactly, spacing
     * included. An odd number of arguments throws ArrayIndexOutOfBoundsException.
     */
    private static String edited(String... edits) throws Exception {
        String config;
        try (InputStream in = LifestealSwapperTest.class.getClassLoader().getResourceAsStream("config.yml")) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (int i = 0; i < edits.length; i += 2) {
            config = config.replace(edits[i], edits[i + 1]);
        }
        return config;
    }

    /**
     * What the sender got since last asked, without colour codes and the message prefix.
     */
    private static String got(Sender sender) {
        // The pattern §. removes each section sign together with the code after it, as colorize
        // produced them. Sounds show up as "sound NAME" lines because StandInPlayer records them
        // as messages.
        String text = String.join("\n", sender.received).replaceAll("§.", "").replace("[Lifesteal] ", "");
        // Clearing makes the next call return only later messages.
        sender.received.clear();
        return text;
    }

    private String got(String name) {
        return got(server.player(name));
    }

    private String console(String commandLine) {
        server.run(server.console, commandLine);
        return got(server.console);
    }

    private double maxHealth(String name) {
        return server.player(name).getAttribute(Attribute.MAX_HEALTH).getValue();
    }

    @Test
    void killMovesConfiguredHeartsAndOtherDeathsMoveNone() throws Exception {
        // Bob dies to Alice: losing 3 hearts gives Bob 20.0 - 6 = 14.0, and gaining 2 gives Alice
        // 20.0 + 4 = 24.0.
        start("victim-loss: 1", "victim-loss: 3", "killer-gain: 1", "killer-gain: 2");

        server.kill("Bob", "Alice");
        assertEquals(14.0, maxHealth("Bob"));
        assertEquals(24.0, maxHealth("Alice"));
        assertEquals("You lost 3 heart(s).\nsound ENTITY_WITHER_HURT", got("Bob"));
        assertEquals("You stole 2 heart(s) from Bob.\nsound ENTITY_PLAYER_LEVELUP", got("Alice"));

        // A death with no killer and a self-kill leave both max healths where they were.
        server.kill("Bob", null);
        server.kill("Alice", "Alice");
        assertEquals(14.0, maxHealth("Bob"));
        assertEquals(24.0, maxHealth("Alice"));
    }

    @Test
    void killedPlayerDropsTheirNamedHeadUnlessTurnedOff() throws Exception {
        // Gives heads a lore line, so the test can see it colorized to §7.
        start("lore: []", "lore: [\"&7Place it to swap\"]");

        List<ItemStack> drops = server.kill("Bob", null);
        assertEquals(1, drops.size());
        assertEquals(Material.PLAYER_HEAD, drops.get(0).getType());
        SkullMeta head = (SkullMeta) drops.get(0).getItemMeta();
        assertEquals("Bob", head.getOwningPlayer().getName());
        assertEquals("§cBob's Head", head.getDisplayName());
        assertEquals(List.of("§7Place it to swap"), head.getLore());

        // A second server with drops turned off; Bob's death then drops nothing.
        start("drop-on-death: true", "drop-on-death: false");
        assertEquals(List.of(), server.kill("Bob", null));
    }

    @Test
    void placedHeadSwapsAllHeartsWithItsOwner() throws Exception {
        start();
        // Alice is at 15 hearts (30.0) and Bob at 10 (20.0), so the swap shows as Bob 30.0 and
        // Alice 20.0. The placed block turning to AIR shows the head was used up.
        console("lifesteal hearts set Alice 15");

        assertEquals(Material.AIR, server.place("Bob", "Alice").getType());
        assertEquals(30.0, maxHealth("Bob"));
        assertEquals(20.0, maxHealth("Alice"));
        assertEquals("You used Alice's head and swapped hearts.\nsound ENTITY_ENDERMAN_TELEPORT", got("Bob"));
        assertEquals("Bob placed your head and swapped hearts with you.\nsound ENTITY_ENDERMAN_TELEPORT", got("Alice"));
    }

    @Test
    void placedHeadTransfersFromOwnerAndGivesBackWhatThePlacerCannotTake() throws Exception {
        // The lower-case mode value is accepted. Bob places Alice's head, and 3 hearts move: Alice
        // goes from 10 to 7 (14.0) and Bob from 10 to 13 (26.0).
        start("mode: FULL_SWAP", "mode: transfer_from_owner", "transfer-amount: 1", "transfer-amount: 3");

        server.place("Bob", "Alice");
        assertEquals(14.0, maxHealth("Alice"));
        assertEquals(26.0, maxHealth("Bob"));

        // At 19 of the 20-heart cap, Bob can take only 1 of the 3 hearts. Alice ends at 6 hearts
        // (12.0) rather than 4, so the 2 that Bob could not take went back to her.
        console("lifesteal hearts set Bob 19");
        server.place("Bob", "Alice");
        assertEquals(12.0, maxHealth("Alice"));
        assertEquals(40.0, maxHealth("Bob"));
    }

    @Test
    void headOfThePlacerOrOfAnOfflineOwnerMovesNothing() throws Exception {
        start();
        // Drops the join messages, so the next got() holds only the placement's answer.
        got("Bob");

        // The block stays a PLAYER_HEAD when the swap is refused.
        assertEquals(Material.PLAYER_HEAD, server.place("Bob", "Bob").getType());
        assertEquals("You cannot use your own head.", got("Bob"));

        console("lifesteal hearts set Alice 15");
        // Alice is still known but offline, so her head moves nothing: she stays at 30.0 and Bob
        // at 20.0.
        server.quit("Alice");
        assertEquals(Material.PLAYER_HEAD, server.place("Bob", "Alice").getType());
        assertEquals("That head owner must be online to swap hearts.", got("Bob"));
        assertEquals(30.0, maxHealth("Alice"));
        assertEquals(20.0, maxHealth("Bob"));
    }

    @Test
    void firstJoinGetsStartingHeartsAndReturningPlayersKeepTheirs() throws Exception {
        // Starting hearts of 7 give 14.0 on first join. After a quit and rejoin, Alice keeps the
        // 12 hearts (24.0) she was set to.
        start("starting: 10", "starting: 7");
        assertEquals(14.0, maxHealth("Alice"));

        console("lifesteal hearts set Alice 12");
        server.quit("Alice");
        server.join("Alice");
        assertEquals(24.0, maxHealth("Alice"));
    }

    @Test
    void tabListShowsHeartsOnTheTimerAndPlainNamesAfterDisable() throws Exception {
        // With a 5-tick period the timer runs at tick 1 and then at tick 6. The add to 12 hearts
        // is not shown through ticks 2 to 5 and appears at tick 6. Disabling the plug-in puts the
        // plain name back.
        start("update-ticks: 40", "update-ticks: 5");
        server.tick(1);
        assertEquals("§7Alice §c10❤", server.player("Alice").getPlayerListName());

        console("lifesteal hearts add Alice 2");
        server.tick(4);
        assertEquals("§7Alice §c10❤", server.player("Alice").getPlayerListName());
        server.tick(1);
        assertEquals("§7Alice §c12❤", server.player("Alice").getPlayerListName());

        server.stop();
        assertEquals("Alice", server.player("Alice").getPlayerListName());
    }

    @Test
    void heartsCommandsReportClampedAmountsAndReloadReadsTheEditedConfig() throws Exception {
        start();
        // Bob is not op, and a StandInPlayer without op holds no permission.
        server.run(server.player("Bob"), "lifesteal hearts get Alice");
        assertEquals("You do not have permission.", got("Bob"));

        assertEquals("Alice has 10 max heart(s).", console("lifesteal hearts get Alice"));
        // Amounts are clamped to 1..20 hearts, and each reply gives what actually changed. Set 50
        // from 10 gives 20 (changed 10), add 5 at 20 adds 0, remove 30 from 20 stops at 1 and so
        // removes 19, and reset returns to the starting 10.
        assertEquals("Set Alice to 20 heart(s) (changed 10).", console("lifesteal hearts set Alice 50"));
        assertEquals("Added 0 heart(s) to Alice.", console("lifesteal hearts add Alice 5"));
        assertEquals("Removed 19 heart(s) from Alice.", console("lifesteal hearts remove Alice 30"));
        assertEquals("Reset Alice to 10 heart(s).", console("lifesteal hearts reset Alice"));

        // edited() starts again from the shipped file, so only max (30) and starting (25) differ
        // from it. After the reload, set 50 clamps to 30 (changed 20 from the reset 10) and reset
        // gives 25.
        Files.writeString(configFile(), edited("max: 20", "max: 30", "starting: 10", "starting: 25"));
        // Op gives Bob every permission, reload included.
        server.player("Bob").setOp(true);
        server.run(server.player("Bob"), "lifesteal reload");
        assertEquals("Configuration reloaded.", got("Bob"));
        assertEquals("Set Alice to 30 heart(s) (changed 20).", console("lifesteal hearts set Alice 50"));
        assertEquals("Reset Alice to 25 heart(s).", console("lifesteal hearts reset Alice"));
    }

    @Test
    void heartsCommandsAnswerBadInputWithItsMessage() throws Exception {
        start();
        // Zero and non-numbers get the same answer, and a name that never joined gets "not
        // online". A missing amount gets that action's usage line, and an unknown action gets both
        // usage lines. None of these changes Alice's 20.0.
        assertEquals("Amount must be a positive whole number.", console("lifesteal hearts add Alice 0"));
        assertEquals("Amount must be a positive whole number.", console("lifesteal hearts set Alice x"));
        assertEquals("Player is not online.", console("lifesteal hearts get Carol"));
        assertEquals("Usage: /lifesteal hearts remove <player> <amount>", console("lifesteal hearts remove Alice"));
        assertEquals("Usage: /lifesteal reload\nUsage: /lifesteal hearts <get|set|add|remove|reset> <player> [amount]",
                console("lifesteal hearts Alice"));
        assertEquals(20.0, maxHealth("Alice"));
    }

    @Test
    void tabCompletesEachArgument() throws Exception {
        start();
        // A trailing space makes an empty last word, which matches every choice. "b" matches Bob
        // regardless of case, and amounts are suggested only for actions that take one.
        assertEquals(List.of("reload", "hearts"), server.tab(server.console, "lifesteal "));
        assertEquals(List.of("remove", "reset"), server.tab(server.console, "lifesteal hearts re"));
        assertEquals(List.of("Bob"), server.tab(server.console, "lifesteal hearts get b"));
        assertEquals(List.of("1", "2", "5", "10"), server.tab(server.console, "lifesteal hearts add Bob "));
        assertEquals(List.of(), server.tab(server.console, "lifesteal hearts get Bob "));
    }

    @Test
    void settingsExchangeMinAndMaxClampStartingAndFallBackToFullSwap() throws Exception {
        Path file = folder.resolve("config.yml");
        // Min 30 above max 5 is swapped to min 5 and max 30, starting 50 is clamped into that
        // range to 30, and the unknown mode "sideways" falls back to FULL_SWAP.
        Files.writeString(file, "hearts: {starting: 50, min: 30, max: 5}\nhead-swap: {mode: sideways}\n");
        FileConfiguration config = new FileConfiguration();
        config.load(file.toFile());

        PluginSettings settings = PluginSettings.from(config);
        assertEquals(new PluginSettings.Hearts(30, 5, 30), settings.hearts);
        assertEquals(PluginSettings.HeadSwapMode.FULL_SWAP, settings.headSwap.mode());
    }
}
