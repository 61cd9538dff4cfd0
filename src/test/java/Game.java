import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.microemu.app.Headless;

/**
 * Test helper: starts the Fzwz MIDlet once per JVM in MicroEmulator's headless mode, presses keys
 * on its MainScreen and reads or calls MainScreen's members by name.
 */
final class Game {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, FIRE = -5;
    static MainScreen screen;

    static MainScreen start() throws Exception {
        if (screen == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Fzwz"});
            await("the MIDlet shows its screen", () -> Fzwz.display.getCurrent() instanceof MainScreen);
            screen = (MainScreen) Fzwz.display.getCurrent();
        }
        return screen;
    }

    /** Starts the game and waits for the main menu, ready for keys. */
    static MainScreen toMainMenu() throws Exception {
        start();
        await("the main menu", () -> MainScreen.mode == 2 && screen.active);
        return screen;
    }

    /** From the main menu through the role select (first role) and loading into stage 1. */
    static MainScreen toStage() throws Exception {
        toMainMenu();
        press(FIRE);
        await("the role select", () -> MainScreen.mode == 20 && get("introPanel") != null);
        press(FIRE);
        await("stage 1", () -> MainScreen.mode == 8);
        await("the player landing", () -> MainScreen.playerState == 0);
        return screen;
    }

    /** Stops the game loop, so that a test alone changes the state. */
    static MainScreen stopped() throws Exception {
        if (screen == null || screen.appRunning) {
            toMainMenu();
            screen.appRunning = false;
            Thread.sleep(200);
        }
        return screen;
    }

    static void press(int keyCode) throws Exception {
        hold(keyCode, 150);
    }

    static void hold(int keyCode, long millis) throws Exception {
        screen.keyPressed(keyCode);
        Thread.sleep(millis);
        screen.keyReleased(keyCode);
        Thread.sleep(150);
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    static Object get(String name) throws Exception {
        return field(name).get(screen);
    }

    static void set(String name, Object value) throws Exception {
        field(name).set(screen, value);
    }

    static Object call(String name, Object... args) throws Exception {
        for (Method m : MainScreen.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(screen, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Field field(String name) throws Exception {
        Field f = MainScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
