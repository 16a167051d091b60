/*
 * Drives the SDK from a script inside a Robolectric test, the way a game engine calls into Java.
 * run prepares the process and the game activity, then passes each script line either to a
 * built-in command or to call. call resolves the class and any singleton step, invoke picks an
 * overload, arguments and parse turn the line's words into parameter values, and printingProxy
 * answers for callback interfaces. After each line, showScreen prints new dialogs, started
 * activities and notifications. The fields activity, controller, shown and lastDialog carry state
 * from one line to the next.
 */
package com.drateno.example;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game engine's part, as Unity plays it: the application is started by Robolectric from the
 * manifest (with its content providers, see ProcessStart), the game's activity is built, then each line of the calls file (-Dcalls=FILE) is run:
 * "Class.method arg..." is a static call by reflection, as AndroidJavaClass.CallStatic makes it
 * ("Class.getInstance.method arg..." calls a method of the singleton);
 * "wait N" runs the main looper for N seconds. Activity and Context parameters get the game's
 * activity, the SDK's interface parameters (its callbacks and listeners) a proxy that prints each
 * call it receives; text arguments are
 * parsed to the other parameter types ('single quotes' hold spaces, null is null, @type/name is
 * the resource's id; an enum takes its constant's name, a type with a static getEntry(String) is
 * made from its JSON text by it). "background" and "foreground" move the game's activity and
 * process, as the user leaving and coming back does; alarms go off when their time comes.
 * Run: mvn -q test -Dtest=UnityHostExample -Dcalls=examples/core.calls
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * Empty activity for the game's screen: installGame registers it as the package's launcher
     * activity, and run builds it through controller.
     */
    public static class GameActivity extends Activity {
    }

    /**
     * Handed to every Context parameter in arguments, so SDK calls get a created and resumed
     * activity.
     */
    private Activity activity;
    /**
     * Kept so the background and foreground lines move the same activity through its lifecycle.
     */
    private ActivityController<GameActivity> controller;
    /**
     * Keys of the form "id/postTime" for notifications already printed, so each is reported once;
     * a repost with a new post time prints again.
     */
    private final Set<String> shown = new HashSet<>();
    /**
     * getLatestDialog keeps returning the same dialog after it is shown, so this field stops it
     * from being printed after every line.
     */
    private Dialog lastDialog;

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard output, so the SDK's logs appear between the
        // script's echoed lines.
        ShadowLog.stream = System.out;
        // Alarms fire once the looper clock passes their time, which wait lines advance.
        ShadowAlarmManager.setAutoSchedule(true);
        // Started first, before any SDK code is created.
        startServerStandin();
        ProcessStart.providers();
        System.out.println("application started: " + RuntimeEnvironment.getApplication().getClass().getName());
        installGame();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // The process counts as foreground while the activity is visible; the background and
        // foreground lines switch this.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        String calls = System.getProperty("calls");
        if (calls == null || calls.isEmpty()) {
            System.out.println("no calls file given (-Dcalls=FILE)");
            return;
        }
        for (String line : Files.readAllLines(Paths.get(calls))) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped and are not echoed.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            List<String> words = split(line);
            // For example, "wait 2" runs runLooper(2): 20 steps of 100 ms, then prints what
            // appeared on screen.
            if (words.get(0).equals("wait")) {
                runLooper(Double.parseDouble(words.get(1)));
                showScreen();
                continue;
            }
            if (words.get(0).equals("background")) {
                // Pause and then stop, the order Android uses when the user leaves; foreground
                // reverses it with restart and then resume.
                controller.pause().stop();
                setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
                continue;
            }
            if (words.get(0).equals("foreground")) {
                controller.restart().resume();
                setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                continue;
            }
            try {
                Object result = call(words.get(0), words.subList(1, words.size()));
                System.out.println("= " + result);
            } catch (Throwable e) {
                // Reflection wraps what the SDK threw in InvocationTargetException, so the cause
                // is unwrapped and the "!" line shows the SDK's own exception; the script goes on
                // to its next line.
                Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                System.out.println("! " + cause);
            }
            // Runs main-thread work the call posted, so showScreen sees its effects.
            shadowOf(Looper.getMainLooper()).idle();
            showScreen();
        }
    }

    /** What the user would now see: dialogs shown, activities started and notifications posted. */
    private void showScreen() {
        // Only a dialog that is newer than the last one printed and still showing is reported.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            List<String> texts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("  [dialog shown] " + texts);
        }
        Context app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes each intent it returns, so this loop drains the queue and
        // each start prints once.
        for (Intent started; (started = shadowOf((android.app.Application) app).getNextStartedActivity()) != null; ) {
            // A chooser carries the intent it offers under EXTRA_INTENT; printing that intent and
            // its extras shows what is being shared.
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("  [activity started] " + started + (inner == null ? "" : " with " + inner + " " + inner.getExtras()));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            // Set.add returns false for a key already seen, which skips notifications printed
            // after earlier lines.
            if (shown.add(n.getId() + "/" + n.getPostTime())) {
                System.out.println("  [notification " + n.getId() + "] " + n.getNotification().extras.getCharSequence("android.title")
                        + ": " + n.getNotification().extras.getCharSequence("android.text"));
            }
        }
    }

    /**
     * Depth-first walk that gathers non-empty texts in view order; buttons are TextViews, so their
     * labels are gathered too.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The game's launcher activity, as the game's manifest declares it. */
    private static void installGame() {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName game = new ComponentName(app, GameActivity.class);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the activity and then its MAIN/LAUNCHER filter, so a launcher-intent query for
        // this package resolves to GameActivity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
    }

    /**
     * Replaces the whole process list with one entry for this package and pid, so a lookup of this
     * app's importance sees the given value.
     */
    private static void setImportance(int importance) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The servers' stand-in, when it is in the build. */
    private static void startServerStandin() {
        try {
            // Found by name, so the build compiles without the server class; its absence only
            // prints a note, while any other failure stops the run.
            Class.forName("com.drateno.standin.StandinServer").getMethod("start").invoke(null);
        } catch (ClassNotFoundException e) {
            System.out.println("(no servers' stand-in in the build)");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Real time passes for the SDK's threads while the main looper's clock follows it. */
    private static void runLooper(double seconds) throws InterruptedException {
        // Sleeping in real time gives the SDK's threads time to work, while idleFor moves the
        // looper clock by the same 100 ms. Example: 2.5 seconds gives Math.round(25) = 25 steps,
        // and 0.04 gives Math.round(0.4) = 0 steps.
        for (long i = Math.round(seconds * 10); i > 0; i--) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** "Class.method", or "Class.getInstance.method" for a method of what the first call returns. */
    private Object call(String target, List<String> args) throws Exception {
        // For example, "Foo.getInstance.bar" gives parts [Foo, getInstance, bar] and starts at n =
        // 2. "Foo.getInstance" is not a class, so n drops to 1 and cls = Foo. Then the static
        // getInstance is called with no words, and bar is called on its result with the line's
        // words.
        String[] parts = target.split("\\.");
        int n = parts.length - 1;
        // The longest prefix that names a class wins. n never drops below 1, so a one-word prefix
        // is always tried as the class.
        while (n > 1 && !classExists(String.join(".", Arrays.copyOfRange(parts, 0, n)))) {
            n--;
        }
        Class<?> cls = findClass(String.join(".", Arrays.copyOfRange(parts, 0, n)));
        Object self = null;
        for (int i = n; i < parts.length; i++) {
            // Only the last method in the chain receives the line's words; earlier steps are
            // called with none.
            List<String> texts = i == parts.length - 1 ? args : Collections.emptyList();
            // After the first step, methods are looked up on the runtime class of the previous
            // result.
            self = invoke(self == null ? cls : self.getClass(), self, parts[i], texts);
        }
        return self;
    }

    /**
     * Any failure of findClass, not just ClassNotFoundException, means the name is not a class.
     */
    private static boolean classExists(String name) {
        try {
            findClass(name);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Of the methods the text fits, the one that takes the most of it as numbers or flags, not text. */
    private Object invoke(Class<?> cls, Object self, String name, List<String> args) throws Exception {
        Method best = null;
        Object[] bestValues = null;
        long bestTyped = -1;
        for (Method m : cls.getMethods()) {
            // Static methods only when there is no instance, and instance methods only when there
            // is one.
            if (!m.getName().equals(name) || (self == null) != Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            Object[] values = arguments(m, args);
            // Context and callback parameters are not primitive, so only parsed numbers and flags
            // raise the count.
            long typed = Arrays.stream(m.getParameterTypes()).filter(t -> t.isPrimitive()).count();
            // Example: with overloads m(String) and m(int), the word "5" fits both, and m(int)
            // wins with 1 primitive over 0. Starting at -1 lets a method with no primitive
            // parameters win, and the strict > keeps the first of equal candidates in getMethods
            // order.
            if (values != null && typed > bestTyped) {
                best = m;
                bestValues = values;
                bestTyped = typed;
            }
        }
        if (best == null) {
            throw new NoSuchMethodException(cls.getSimpleName() + "." + name + " with " + args.size() + " text argument(s)");
        }
        return best.invoke(self, bestValues);
    }

    private Object[] arguments(Method m, List<String> args) {
        Class<?>[] types = m.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            // Context parameters take the activity without using up a word, so init(Context,
            // String) fits a line with one word.
            if (Context.class.isAssignableFrom(t)) {
                values[i] = activity;
            } else if (t.isInterface() && t.getName().startsWith("com.drateno.")) {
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
        // Leftover words also reject the method: "m 1 2" does not fit m(int).
        return next == args.size() ? values : null;
    }

    private static Object parse(Class<?> t, String text) {
        // The word "null" means null only for object types; for a primitive it reaches the number
        // parsers and fails there.
        if (text.equals("null") && !t.isPrimitive()) return null;
        // "@string/title" splits into type "string" and name "title", which are looked up in the
        // app's package; getIdentifier returns 0 when there is no such resource.
        if (text.startsWith("@") && (t == int.class || t == Integer.class)) {
            Context app = RuntimeEnvironment.getApplication();
            String[] ref = text.substring(1).split("/");
            return app.getResources().getIdentifier(ref[1], ref[0], app.getPackageName());
        }
        if (t == String.class) return text;
        if (t == int.class || t == Integer.class) return Integer.valueOf(text);
        if (t == long.class || t == Long.class) return Long.valueOf(text);
        if (t == double.class || t == Double.class) return Double.valueOf(text);
        if (t == float.class || t == Float.class) return Float.valueOf(text);
        if (t == boolean.class || t == Boolean.class) {
            // Boolean.valueOf turns any other text into false, so the explicit check makes a word
            // like "yes" reject the overload.
            if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException(text);
            return Boolean.valueOf(text);
        }
        if (t.isEnum()) return enumConstant(t, text);
        try {
            Method entry = t.getMethod("getEntry", String.class);
            // getEntry must be static and return t or a subtype. An exception from getEntry
            // arrives as InvocationTargetException, a ReflectiveOperationException, and ends in
            // the same "no text form" error.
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
        // The raw cast lets Enum.valueOf take a class that is known only at run time.
        return Enum.valueOf((Class) t, name);
    }

    private static Object printingProxy(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // equals, hashCode and toString are answered here without printing, so the proxy works
            // as a map key and prints as its interface's simple name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            // Prints a line such as "[Listener.onDone] [0, ok]"; deepToString shows the contents
            // of array arguments.
            System.out.println("  [" + type.getSimpleName() + "." + method.getName() + "] "
                    + (args == null ? "" : Arrays.deepToString(args)));
            Class<?> r = method.getReturnType();
            // boolean results get false; void and reference results get null.
            return r == boolean.class ? false : r.isPrimitive() && r != void.class ? 0 : null;
        });
    }

    /** A full class name, or a simple name looked up among the built com.drateno classes. */
    private static Class<?> findClass(String name) throws Exception {
        // A name with a dot goes straight to Class.forName; only simple names are searched on
        // disk.
        if (name.contains(".")) {
            return Class.forName(name);
        }
        ClassLoader loader = UnityHostExample.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("com/drateno"))) {
            // The resource is the package's two-level directory, so two getParent calls reach the
            // root of that classpath entry.
            Path root = Paths.get(url.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root.resolve("com/drateno"))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    // The first file with a matching name wins, in walk order, even if another
                    // package holds a class with the same simple name.
                    if (p.getFileName().toString().equals(name + ".class")) {
                        String cls = root.relativize(p).toString().replace(File.separatorChar, '.');
                        // "a/b/Foo.class" becomes "a.b.Foo.class", and cutting the 6 characters of
                        // ".class" leaves "a.b.Foo".
                        return Class.forName(cls.substring(0, cls.length() - 6), true, loader);
                    }
                }
            }
        }
        throw new ClassNotFoundException(name);
    }

    /**
     * Words split on spaces, and a quoted word keeps its spaces: "Foo.bar 'a b' 3" gives [Foo.bar,
     * a b, 3]. Repeated spaces are skipped, and '' gives an empty word.
     */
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
