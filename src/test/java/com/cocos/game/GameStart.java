package com.cocos.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start. It does the host's part: launches AppActivity as Android does (Robolectric creates
 * SfApplication from the manifest first), then makes the calls that a game script makes through
 * the engine's JS-to-Java bridge, read from the file that the property "calls" names, one a line:
 * <pre>
 *   SetABtype("A1.0", "NotSet", "NotSet", "NotSet")   a static method of SdkManager, its arguments
 *   wait 1500                                           N ms while the app's threads and looper run
 * </pre>
 * It prints what the app logs and each script that the app hands back to the game ("JS ...").
 * Not a test: it runs only when asked by name, mvn test -Dtest=GameStart -Dcalls=calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    private static final Pattern CALL = Pattern.compile("(\\w+)\\s*\\((.*)\\)");
    private static final Pattern ARGUMENT = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|([^,\\s]+)");
    private int logsPrinted;

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        printLogs();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("wait ")) {
                GameHarness.runFor(Long.parseLong(line.substring(5).trim()));
            } else {
                call(line);
                shadowOf(getMainLooper()).idle();
                GameHarness.flushGameThread();
            }
            printLogs();
        }
    }

    private static void call(String line) throws Exception {
        Matcher call = CALL.matcher(line);
        if (!call.matches()) {
            throw new IllegalArgumentException("not a call: " + line);
        }
        List<String> arguments = new ArrayList<>();
        Matcher argument = ARGUMENT.matcher(call.group(2));
        while (argument.find()) {
            arguments.add(argument.group(1) != null ? argument.group(1).replaceAll("\\\\(.)", "$1")
                    : argument.group(2).equals("null") ? null : argument.group(2));
        }
        for (Method method : SdkManager.class.getMethods()) {
            if (method.getName().equals(call.group(1)) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == arguments.size()) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = convert(arguments.get(i), types[i]);
                }
                Object result = method.invoke(null, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("= " + result);
                }
                return;
            }
        }
        throw new IllegalArgumentException("SdkManager has no static " + call.group(1) + " with " + arguments.size() + " arguments");
    }

    private static Object convert(String value, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(value);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(value);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(value);
        }
        return value;
    }

    private void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsPrinted < logs.size(); logsPrinted++) {
            ShadowLog.LogItem item = logs.get(logsPrinted);
            if (!item.tag.equals("CocosJS")) {
                System.out.println("log " + "  VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg);
            }
        }
    }
}
