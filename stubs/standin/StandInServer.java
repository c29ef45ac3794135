// Stand-in for the game server, which can't be had here (see README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plug-in that plugin.yml on the classpath names, with its data folder in
 * {@code <server folder>/plugins/<name>}, and plays the players' part from console lines.
 */
public final class StandInServer implements Server, PluginManager, BukkitScheduler {

    public final Sender console = new Sender() {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    private final File folder;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private JavaPlugin plugin;

    public StandInServer(File folder) {
        this.folder = folder;
        // Replaces the static server for the whole JVM, so only the most recently built
        // StandInServer answers Bukkit calls.
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                server.console(line);
            } catch (RuntimeException ex) {
                System.out.println("error: " + ex);
            }
        }
        server.stop();
    }

    public void start() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<?, ?> declared = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        for (Object name : declared.keySet()) {
            commands.put(name.toString(), new PluginCommand());
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + name), commands);
        // Only name, main and the command names are read from plugin.yml; no dependencies,
        // permissions or other fields are handled as a real server would.
        plugin.onEnable();
        System.out.println("Enabled " + name + "; type stop to end");
    }

    public void stop() {
        // Calls onDisable only; unlike Bukkit, the plug-in's timer tasks keep running on later
        // ticks and its listeners stay registered.
        plugin.onDisable();
        System.out.println("Disabled");
    }

    private void console(String line) {
        String[] words = line.split(" ");
        String[] rest = line.split(" ", 3);
        switch (words[0]) {
            case "" -> {
            }
            case "join" -> join(words[1]);
            case "quit" -> quit(words[1]);
            case "op" -> player(words[1]).setOp(true);
            case "kill" -> kill(words[1], words.length > 2 ? words[2] : null).forEach(StandInServer::printDrop);
            case "place" -> System.out.println("block: " + place(words[1], words[2]).getType());
            case "as" -> run(player(words[1]), rest[2]);
            case "tab" -> System.out.println(tab(words[1].equals("console") ? console : player(words[1]), rest[2]));
            case "tick" -> tick(Integer.parseInt(words[1]));
            case "list" -> getOnlinePlayers().forEach(player ->
                    System.out.println(player.getName() + ": " + player.getPlayerListName() + " (max health "
                            + player.getAttribute(Attribute.MAX_HEALTH).getValue() + ")"));
            default -> run(console, line);
        }
    }

    private static void printDrop(ItemStack item) {
        String text = "drop: " + item.getType();
        if (item.getItemMeta() instanceof SkullMeta skull) {
            text += " \"" + skull.getDisplayName() + "\" lore " + skull.getLore() + " owner "
                    + (skull.getOwningPlayer() == null ? null : skull.getOwningPlayer().getName());
        }
        System.out.println(text);
    }

    /**
     * Any player who has joined before, online or not.
     */
    public StandInPlayer player(String name) {
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " has joined");
        }
        return player;
    }

    public StandInPlayer join(String name) {
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        if (player == null) {
            player = new StandInPlayer(name);
            players.put(name.toLowerCase(Locale.ROOT), player);
        } else {
            player.playedBefore = true;
        }
        player.online = true;
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        // Only marks the player offline; unlike a real server, no quit event is fired.
        player(name).online = false;
    }

    /**
     * The victim dies, killed by the named killer or by nothing; gives the drops.
     */
    public List<ItemStack> kill(String victimName, String killerName) {
        StandInPlayer victim = player(victimName);
        victim.killer = killerName == null ? null : player(killerName);
        // The drop list starts empty, unlike a real death, where it holds the victim's inventory.
        PlayerDeathEvent event = new PlayerDeathEvent(victim, new ArrayList<>());
        callEvent(event);
        return event.getDrops();
    }

    /**
     * The placer places a PLAYER_HEAD item owned by the named player; gives the placed block.
     */
    public Block place(String placerName, String ownerName) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        meta.setOwningPlayer(player(ownerName));
        head.setItemMeta(meta);
        PlacedBlock block = new PlacedBlock();
        callEvent(new BlockPlaceEvent(block, head, player(placerName)));
        return block;
    }

    public void run(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // No permission check, alias lookup or usage message happens here, and the executor's
        // return value is ignored.
        command(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Completes the last word of the line; a line ending in a space completes an empty word.
     */
    public List<String> tab(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        return command(words[0]).tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand command(String label) {
        PluginCommand command = commands.get(label.toLowerCase(Locale.ROOT));
        if (command == null) {
            throw new IllegalArgumentException("unknown command " + label);
        }
        return command;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Unlike a real server, time advances only through tick(). A task whose nextRun equals
            // the current tick runs and is moved on by its period.
            currentTick++;
            for (Task task : List.copyOf(tasks)) {
                if (task.nextRun == currentTick && tasks.contains(task)) {
                    task.nextRun += task.period;
                    task.runnable.run();
                }
            }
        }
    }

    @Override
    public StandInPlayer getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public StandInPlayer getPlayerExact(String name) {
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        return player != null && player.online ? player : null;
    }

    @Override
    public List<StandInPlayer> getOnlinePlayers() {
        return players.values().stream().filter(player -> player.online).toList();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are found, unlike Bukkit, which also registers non-public handler
        // methods declared on the listener class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order, with no priorities.
        for (Handler handler : handlers) {
            boolean skipCancelled = handler.method.getAnnotation(EventHandler.class).ignoreCancelled();
            if (!handler.method.getParameterTypes()[0].isInstance(event)
                    || skipCancelled && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (IllegalAccessException | InvocationTargetException ex) {
                // A handler's exception reaches the caller, unlike Bukkit, which logs it and goes
                // on to the other handlers.
                throw new IllegalStateException("could not pass " + event.getClass().getSimpleName(), ex);
            }
        }
    }

    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), Math.max(1, period));
        tasks.add(task);
        return task;
    }

    private record Handler(Listener listener, Method method) {
    }

    private final class Task implements BukkitTask {

        private final Runnable runnable;
        private final long period;
        private long nextRun;

        Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public void cancel() {
            tasks.remove(this);
        }
    }

    private static final class PlacedBlock implements Block {

        private Material type = Material.PLAYER_HEAD;

        @Override
        public Material getType() {
            return type;
        }

        @Override
        public void setType(Material type, boolean applyPhysics) {
            this.type = type;
        }
    }
}
