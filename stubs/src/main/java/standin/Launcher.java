// Part of the stand-in IDE (not the real IDE): plays the IDE's part for each job of the plug-in.
package standin;

import java.util.Arrays;

/**
 * Reads the plug-in's plugin.xml, creates what it registers and calls it as the IDE would.
 * Usage: {@code <command> [arguments]}; each command is a class of its own in this package.
 */
public class Launcher {
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: inspect [--fix] [--all] FILE.java... | complete FILE | new-component DIR"
                    + " | toolwindow PROJECT_DIR | new-project");
            System.exit(2);
        }
        Plugin plugin = Plugin.load();
        String[] rest = Arrays.copyOfRange(args, 1, args.length);
        int status;
        switch (args[0]) {
            case "toolwindow": status = ToolWindowCommand.run(plugin, rest); break;
            default:
                System.err.println("unknown command: " + args[0]);
                status = 2;
        }
        System.exit(status);
    }
}
