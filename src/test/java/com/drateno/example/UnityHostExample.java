package com.drateno.example;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game engine's part, as Unity plays it: the application is started by Robolectric from the
 * manifest (with its content providers, see ProcessStart), the game's activity is built, then each line of the calls file (-Dcalls=FILE) is run:
 * "Class.method arg..." is a static call by reflection, as AndroidJavaClass.CallStatic makes it
 * ("Class.getInstance.method arg..." calls a method of the singleton);
 * "wait N" runs the main looper for N seconds. Activity and Context parameters get the game's
 * activity, interface parameters a proxy that prints each call it receives; text arguments are
 * parsed to the other parameter types ('single quotes' hold spaces, null is null; an enum takes
 * its constant's name, a type with a static getEntry(String) is made from its JSON text by it).
 * Run: mvn -q test -Dtest=UnityHostExample -Dcalls=examples/core.calls
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    public static class GameActivity extends Activity {
    }

    private Activity activity;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        startServerStandin();
        ProcessStart.providers();
        System.out.println("application started: " + RuntimeEnvironment.getApplication().getClass().getName());
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        String calls = System.getProperty("calls");
        if (calls == null || calls.isEmpty()) {
            System.out.println("no calls file given (-Dcalls=FILE)");
            return;
        }
        for (String line : Files.readAllLines(Paths.get(calls))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            List<String> words = split(line);
            if (words.get(0).equals("wait")) {
                runLooper(Double.parseDouble(words.get(1)));
                continue;
            }
            try {
                Object result = call(words.get(0), words.subList(1, words.size()));
                System.out.println("= " + result);
            } catch (Throwable e) {
                Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                System.out.println("! " + cause);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The servers' stand-in, when it is in the build. */
    private static void startServerStandin() {
        try {
            Class.forName("com.drateno.standin.StandinServer").getMethod("start").invoke(null);
        } catch (ClassNotFoundException e) {
            System.out.println("(no servers' stand-in in the build)");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Real time passes for the SDK's threads while the main looper's clock follows it. */
    private static void runLooper(double seconds) throws InterruptedException {
        for (long i = Math.round(seconds * 10); i > 0; i--) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** "Class.method", or "Class.getInstance.method" for a method of what the first call returns. */
    private Object call(String target, List<String> args) throws Exception {
        String[] parts = target.split("\\.");
        int n = parts.length - 1;
        while (n > 1 && !classExists(String.join(".", Arrays.copyOfRange(parts, 0, n)))) {
            n--;
        }
        Class<?> cls = findClass(String.join(".", Arrays.copyOfRange(parts, 0, n)));
        Object self = null;
        for (int i = n; i < parts.length; i++) {
            List<String> texts = i == parts.length - 1 ? args : Collections.emptyList();
            self = invoke(self == null ? cls : self.getClass(), self, parts[i], texts);
        }
        return self;
    }

    private static boolean classExists(String name) {
        try {
            findClass(name);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private Object invoke(Class<?> cls, Object self, String name, List<String> args) throws Exception {
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || (self == null) != Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            Object[] values = arguments(m, args);
            if (values != null) {
                return m.invoke(self, values);
            }
        }
        throw new NoSuchMethodException(cls.getSimpleName() + "." + name + " with " + args.size() + " text argument(s)");
    }

    private Object[] arguments(Method m, List<String> args) {
        Class<?>[] types = m.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (Context.class.isAssignableFrom(t)) {
                values[i] = activity;
            } else if (t.isInterface()) {
                values[i] = printingProxy(t);
            } else if (next < args.size()) {
                try {
                    values[i] = parse(t, args.get(next++));
                } catch (IllegalArgumentException e) {
                    return null;
                }
            } else {
                return null;
            }
        }
        return next == args.size() ? values : null;
    }

    private static Object parse(Class<?> t, String text) {
        if (text.equals("null") && !t.isPrimitive()) return null;
        if (t == String.class) return text;
        if (t == int.class || t == Integer.class) return Integer.valueOf(text);
        if (t == long.class || t == Long.class) return Long.valueOf(text);
        if (t == double.class || t == Double.class) return Double.valueOf(text);
        if (t == float.class || t == Float.class) return Float.valueOf(text);
        if (t == boolean.class || t == Boolean.class) {
            if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException(text);
            return Boolean.valueOf(text);
        }
        if (t.isEnum()) return enumConstant(t, text);
        try {
            Method entry = t.getMethod("getEntry", String.class);
            if (Modifier.isStatic(entry.getModifiers()) && t.isAssignableFrom(entry.getReturnType())) {
                return entry.invoke(null, text);
            }
        } catch (ReflectiveOperationException e) {
            // no text form
        }
        throw new IllegalArgumentException("no text form for " + t.getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumConstant(Class<?> t, String name) {
        return Enum.valueOf((Class) t, name);
    }

    private static Object printingProxy(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            System.out.println("  [" + type.getSimpleName() + "." + method.getName() + "] "
                    + (args == null ? "" : Arrays.deepToString(args)));
            Class<?> r = method.getReturnType();
            return r == boolean.class ? false : r.isPrimitive() && r != void.class ? 0 : null;
        });
    }

    /** A full class name, or a simple name looked up among the built com.drateno classes. */
    private static Class<?> findClass(String name) throws Exception {
        if (name.contains(".")) {
            return Class.forName(name);
        }
        ClassLoader loader = UnityHostExample.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("com/drateno"))) {
            Path root = Paths.get(url.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root.resolve("com/drateno"))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    if (p.getFileName().toString().equals(name + ".class")) {
                        String cls = root.relativize(p).toString().replace(File.separatorChar, '.');
                        return Class.forName(cls.substring(0, cls.length() - 6), true, loader);
                    }
                }
            }
        }
        throw new ClassNotFoundException(name);
    }

    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            if (line.charAt(i) == ' ') {
                i++;
            } else if (line.charAt(i) == '\'') {
                int end = line.indexOf('\'', i + 1);
                words.add(line.substring(i + 1, end));
                i = end + 1;
            } else {
                int end = line.indexOf(' ', i);
                end = end < 0 ? line.length() : end;
                words.add(line.substring(i, end));
                i = end;
            }
        }
        return words;
    }
}
