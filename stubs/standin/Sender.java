// Stand-in for the game server, which can't be had here (see README).
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * Prints what a player or the console gets as "[NAME] text" and keeps it for tests to read.
 */
public abstract class Sender implements CommandSender {

    public final List<String> received = new ArrayList<>();

    void receive(String text) {
        received.add(text);
        System.out.println("[" + getName() + "] " + text);
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }
}
