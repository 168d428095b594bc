import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in a headless MicroEmulator in this JVM and plays it through GameScreen's
 * key handlers.
 */
public class GameRun
{
    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;

    /** Starts the game once per JVM (each test class runs in its own). */
    public static synchronized void start() throws Exception
    {
        if (Buzz.instance == null)
        {
            Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system",
                "Buzz", "--propertiesjad", System.getProperty("midlet.jad")});
        }
    }

    /** Waits until the game shows screen id, failing after ten seconds. */
    public static void waitFor(int id) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (GameMidlet.screenId != id || GameMidlet.screenChanged || GameMidlet.loading)
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("screen " + id + " not reached; showing " + GameMidlet.screenId);
            }
            Thread.sleep(20);
        }
    }

    /** Presses and releases a key code (a digit character, or a soft key). */
    public static void key(int code) throws Exception
    {
        GameScreen.instance.keyPressed(code);
        Thread.sleep(150);
        GameScreen.instance.keyReleased(code);
        Thread.sleep(100);
    }

    /** Presses and releases the key of a Canvas game action (UP, DOWN, LEFT, RIGHT, FIRE). */
    public static void action(int gameAction) throws Exception
    {
        key(GameScreen.instance.getKeyCode(gameAction));
    }

    /** Presses a key until the game has taken it (or a short while), then releases it. */
    public static void tap(int code) throws Exception
    {
        GameScreen.instance.keyPressed(code);
        for (int i = 0; i < 20 && GameScreen.keyState != 0; i++)
        {
            Thread.sleep(10);
        }
        GameScreen.instance.keyReleased(code);
    }

    /** The row showing answer a; answer 0 is the right one. */
    public static int row(int a)
    {
        int r = 0;
        while (MenuScreen.laneAnswers[r] != a)
        {
            r++;
        }
        return r;
    }

    /** Steps a menu reel down (or the carousel right) to the given row and confirms it. */
    public static void choose(int row, int nextKey) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (SlotReel.selectedColumn != row && System.currentTimeMillis() < end)
        {
            action(nextKey);
        }
        action(Canvas.FIRE);
    }

    /** Chooses a row as choose does and waits for the screen it opens. */
    public static void pick(int row, int nextKey, int screen) throws Exception
    {
        choose(row, nextKey);
        waitFor(screen);
    }

    /** From the start: splash, then the sound prompt answered with its first row, to the menu. */
    public static void toMenu() throws Exception
    {
        start();
        waitFor(60);
        action(Canvas.FIRE);
        waitFor(62);
    }
}
