/*
 * Drives the app by hand from standard input. The class setup starts the server once; the single
 * test then launches the app through AppDriver and loops over input lines until end of input or a
 * quit line. Each line is split into a command word and its arguments and mapped to one driver
 * call. The app is then settled and the screen printed, so each command's effect is shown once the
 * app is idle. A failure inside a command is printed and the loop goes on, while log and help
 * print their text and skip the settle and the screen.
 */
package com.fenlatro.ymcourier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app on the terminal: starts the stand-in server and the app, then reads commands from
 * standard input (typed or piped) and prints the screen after each. Run by JUnitCore, not Surefire
 * (see README): `mvn -q test-compile exec:exec@console`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Console {

    private static final String HELP = "screen | tap <id|text> | type <id> <text> | back | pull <id> | push <id>\n"
            + "grant [permission...] | deny [permission...] | camera <picture> | wait <ms>\n"
            + "start <class> [key=text | key:int=1 | key:bool=true ...] | log | png <file> | help | quit";

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @Test
    public void console() throws Exception {
        // Writes to the process's standard output descriptor rather than through System.out, with
        // autoflush on, so each printed screen appears before the next line is read.
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        AppDriver app = new AppDriver();
        app.launch();
        out.println("\n" + app.screen());
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // For an empty line, split yields one empty word, so words[0] is "" and the switch
            // only reprints the screen.
            String[] words = line.trim().split("\\s+");
            String rest = line.trim().substring(words[0].length()).trim();
            String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
            out.println("> " + line.trim());
            // Commands that need an argument become help when given none, so args[0] and rest
            // below are never empty for them; grant and deny stay valid with no permissions.
            if (args.length == 0 && line.matches("\\s*(tap|type|pull|push|camera|wait|start|png)\\b.*")) words[0] = "help";
            try {
                switch (words[0]) {
                    case "": case "screen": break;
                    case "tap": app.tap(rest); break;
                    // The text is everything after the id with its inner spaces kept: "type et_pwd
                    // a b" types "a b".
                    case "type": app.type(args[0], rest.substring(args[0].length()).trim()); break;
                    case "back": app.back(); break;
                    case "pull": app.pull(rest); break;
                    case "push": app.push(rest); break;
                    case "grant": app.grant(args); break;
                    case "deny": app.deny(args); break;
                    case "camera": app.camera(rest); break;
                    // A non-number makes Long.parseLong throw outside AppDriver, so the catch
                    // prints its trace rather than a one-line error.
                    case "wait": app.advance(Long.parseLong(rest)); break;
                    case "start": app.start(args[0], extras(args)); break;
                    case "log": out.println(String.join("\n", app.serverLog())); continue;
                    case "png": app.png(rest); break;
                    default: out.println(HELP); continue;
                }
            } catch (Throwable e) {
                // the driver's own refusals in a line, the app's crashes with their trace
                if (e.getStackTrace()[0].getClassName().equals(AppDriver.class.getName())) out.println("error: " + e.getMessage());
                else e.printStackTrace(out);
            }
            app.settle();
            out.println(app.screen());
        }
    }

    /**
     * Turns the start arguments after the class name into a flat key, value, key, value array,
     * splitting each at its first '='. For example, "n:int=3" gives "n" and Integer 3,
     * "ok:bool=true" gives "ok" and Boolean.TRUE, and "name=x" gives "name" and "x".
     * Boolean.valueOf gives false for anything but "true".
     */
    private static Object[] extras(String[] args) {
        List<Object> extras = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            String key = args[i].substring(0, args[i].indexOf('=')), value = args[i].substring(key.length() + 1);
            extras.add(key.replaceAll(":(int|bool)$", ""));
            extras.add(key.endsWith(":int") ? (Object) Integer.valueOf(value) : key.endsWith(":bool") ? (Object) Boolean.valueOf(value) : value);
        }
        return extras.toArray();
    }
}
