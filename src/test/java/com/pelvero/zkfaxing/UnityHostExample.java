package com.pelvero.zkfaxing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches MainActivity and plays Unity's part. Each line of the calls file
 * (-Dcalls=..., default examples/calls.txt) is a public method of the activity and its arguments;
 * an argument that begins with { takes the rest of the line. Prints what each call returns, and
 * the log, where UnityPlayer shows what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playCalls() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String file = System.getProperty("calls", "examples/calls.txt");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            List<String> args = new ArrayList<>();
            String rest = line;
            while (!rest.isEmpty()) {
                int space = rest.indexOf(' ');
                if (rest.startsWith("{") || space < 0) {
                    args.add(rest);
                    break;
                }
                args.add(rest.substring(0, space));
                rest = rest.substring(space + 1).trim();
            }
            String name = args.remove(0);
            System.out.println("> " + line);
            Object result = find(name, args.size()).invoke(activity, args.toArray());
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("< " + name + " returned " + result);
        }
    }

    private static Method find(String name, int count) {
        for (Method method : MainActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count) {
                return method;
            }
        }
        throw new IllegalArgumentException("no public method " + name + " with " + count + " arguments");
    }
}
