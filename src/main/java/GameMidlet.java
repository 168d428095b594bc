/*
 * Runs the game's main loop and screen switching. The constructor creates a GameScreen, and run()
 * allocates the question tables, prepares Draw and Storage, loads the three text tables, requests
 * screen 59 and then loops until exitRequested. On each pass runFrame loads any screen requested
 * through goToScreen and hands the frame to BoardScreen for ids 59 and up or to MenuScreen for
 * lower ids; the loop then repaints and waits out the rest of the frame period. paint() draws in
 * the same order: loading ring, current screen, then any column wipe driven by the shared fade
 * flags.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class GameMidlet
    implements Runnable
{
    /**
     * Current screen id; 59 and above are dispatched to BoardScreen, lower ids to MenuScreen, and
     * 85 is where suspend() sends board screens.
     */
    public static int screenId;
    /**
     * A change requested through goToScreen waits in nextScreenId and screenChanged until the next
     * runFrame loads it.
     */
    public static int nextScreenId;
    public static int previousScreenId;
    /**
     * Advanced by tickDelta rather than by one, so it counts elapsed frame periods even when
     * frames are dropped; frameCount counts frames actually run. loadScreen zeroes both.
     */
    public static int tickCounter;
    public static int frameCount;
    public static boolean screenChanged;
    /**
     * Starts true so paint draws no screen before the first loadScreen finishes.
     */
    public static boolean loading = true;
    /**
     * Bumped once per unsuspended loop pass just before repaint; SlotReel uses it as a clock for
     * blinking and pulsing.
     */
    public static int repaintCounter;

    /**
     * Number of frame periods the loop has fallen behind, kept at 1 or more.
     */
    public static int tickDelta;
    public static long frameStartTime;
    public static long nextTickTime;
    public static int fps = 30;
    /**
     * Integer division: 30 fps gives 33 ms, and the 15 fps set in run() gives 66 ms.
     */
    public static int frameMillis = 1000 / fps;

    public static Display display;
    public static boolean paused = false;
    public static boolean suspended;
    public static boolean initialized;
    public static boolean exitRequested = false;

    public static int loadStep = 0;

    /**
     * The first three counts size the text tables. The rest size questionTexts, using entry 3 + n
     * for question set n. resourcePaths follows the same order.
     */
    public static final int[] stringCounts = {162, 73, 74, 500, 500, 500, 500, 500, 500, 500, 500, 500};
    /**
     * Entry n belongs with stringCounts entry n; the first three entries share one path.
     */
    public static String[] resourcePaths = {
        "/lng", "/lng", "/lng",
        "/q0", "/q1", "/q2", "/q3", "/q4",
        "/q5", "/q6", "/q7", "/q8"
    };

    public static String[] gameTexts = new String[stringCounts[0]];
    public static String[] menuTexts = new String[stringCounts[1]];
    public static String[] helpAboutTexts = new String[stringCounts[2]];
    /**
     * The nine inner arrays are allocated at the start of run().
     */
    public static String[][] questionTexts = new String[9][];

    /**
     * Sprite ids for drawSoftKeys; -1 means nothing is drawn.
     */
    public static int leftSoftKey = -1;
    public static int rightSoftKey = -1;

    /**
     * transitionActive runs the opening wipe and fadingOut the closing wipe, with fadeStep
     * counting paint calls; fadedOut marks the closing wipe as complete. loadScreen clears all but
     * transitionActive.
     */
    public static boolean transitionActive;
    public static boolean fadingOut;
    public static boolean fadedOut;
    public static int fadeStep;

    /**
     * Clears the suspend and repaint state and creates the GameScreen before the display is bound
     * or the loop starts.
     */
    public GameMidlet()
    {
        System.gc();
        suspended = false;
        repaintCounter = 0;
        initialized = false;

        System.gc();
        new GameScreen();
    }

    /**
     * The first call binds the display to Buzz.instance and shows GameScreen.instance; every later
     * call only clears suspended through resume().
     */
    public static void initDisplay()
    {
        System.gc();

        if (!initialized)
        {
            initialized = true;

            display = Display.getDisplay(Buzz.instance);
            display.numColors();

            System.getProperty("microedition.platform");
            System.getProperty("supports.mixing");
            display.setCurrent(GameScreen.instance);

            System.gc();
            return;
        }
        resume();
    }

    /**
     * Stops storage, then destroys and notifies the MIDlet; if any step throws, the remaining
     * steps are skipped and the exception is dropped.
     */
    public static void exitApp()
    {
        try
        {
            Storage.stop();
            Buzz.instance.destroyApp(true);
            Buzz.instance.notifyDestroyed();
            Buzz.runner = null;
            return;
        }
        catch (Exception e)
        {
            return;
        }
    }

    public static void setFrameRate(int rate)
    {
        fps = rate;
        frameMillis = 1000 / fps;
    }

    public final void run()
    {
        System.gc();
        // Question set n gets stringCounts[3 + n] slots, so each of the nine sets holds up to 500
        // strings.
        for (int idx = 0; idx < 9; idx++)
        {
            questionTexts[idx] = new String[stringCounts[3 + idx]];
        }
        System.gc();

        Draw.init();
        Draw.prepare();
        Draw.load();

        tickDelta = 1;
        // Starting nextTickTime at now makes the first pacing check see no lag.
        nextTickTime = System.currentTimeMillis();
        setFrameRate(15);

        Storage.init();
        Resources.loadStrings(0, gameTexts, null);
        Resources.loadStrings(1, menuTexts, null);
        Resources.loadStrings(2, helpAboutTexts, null);

        // Entry 3 of the help/about table gets the MIDlet-Version property appended to it.
        helpAboutTexts[3] = new StringBuffer().append(helpAboutTexts[3]).append(Buzz.instance.getAppProperty("MIDlet-Version")).toString();

        // Only requests the screen; the first runFrame loads it.
        goToScreen(59);

        while (!exitRequested)
        {
            if (!suspended)
            {
                try
                {
                    // While showNoEntry is set, frame logic is skipped but repainting continues.
                    // Exceptions from a frame are dropped so the loop keeps running.
                    GameScreen.updateNoEntryState();
                    if (!GameScreen.showNoEntry)
                    {
                        runFrame();
                    }
                }
                catch (Exception e)
                {
                }

                // Suspended passes skip both logic and drawing but still run the pacing below.
                repaintCounter++;
                GameScreen.instance.repaint();
                GameScreen.instance.serviceRepaints();
            }

            frameStartTime = System.currentTimeMillis();
            // More than 1.5 s behind while paused counts as an interruption: the loop suspends,
            // and frame work stops until resume() clears suspended.
            if (frameStartTime - nextTickTime > 1500L && paused)
            {
                tickDelta = 1;
                suspend();
            }

            // Example at 66 ms per frame: 200 ms of lag gives tickDelta 3, and nextTickTime then
            // advances 198 ms, carrying the 2 ms remainder into the next pass.
            tickDelta = (int)((frameStartTime - nextTickTime) / frameMillis);
            if (tickDelta <= 0)
            {
                tickDelta = 1;
                // With less than one period of lag, the loop yields until a full period has passed
                // since nextTickTime, which caps the rate at fps.
                while (System.currentTimeMillis() - nextTickTime < frameMillis)
                {
                    Thread.yield();
                }
            }

            try
            {
                Thread.sleep(5L);
            }
            catch (InterruptedException e)
            {
            }

            // Moving by whole periods keeps the schedule fixed instead of restarting it from the
            // current time.
            nextTickTime += tickDelta * frameMillis;
        }

        exitApp();
        Buzz.runner = null;
    }

    /**
     * Polls Storage.busy every 150 ms for at most 1.5 s before stopping storage, so a save in
     * progress gets a chance to finish.
     */
    public static void suspend()
    {
        suspended = true;

        // wait for storage to finish, at most 1.5 seconds
        long waitStart = System.currentTimeMillis();
        while (Storage.busy && System.currentTimeMillis() - waitStart < 1500L)
        {
            try
            {
                Thread.sleep(150L);
            }
            catch (Exception e)
            {
            }
        }

        Storage.stop();

        // Opens the pause overlay only if a menu is running without one; pauseStart then lets the
        // menu measure the pause.
        if (MenuScreen.running && MenuScreen.pauseOverlay == 0)
        {
            MenuScreen.requestOverlay(1);
            // It also records when the pause began.
            MenuScreen.pauseStart = System.currentTimeMillis();
        }

        // Only a request; runFrame loads screen 85 after resume() clears suspended.
        if (screenId >= 59 && screenId != 85)
        {
            goToScreen(85);
        }
    }

    public static void resume()
    {
        suspended = false;
    }

    /**
     * Deferred switch: if this is called twice before the next frame, the last id wins.
     */
    public static void goToScreen(int screen)
    {
        nextScreenId = screen;
        screenChanged = true;
    }

    /**
     * Resets the wipe state and sets screenId before enterState runs, so the entered screen
     * already sees its own id and previousScreenId. Exceptions from enterState are dropped, and
     * loading is still cleared afterwards.
     */
    private static void loadScreen(int screen)
    {
        fadeStep = 0;
        fadingOut = false;
        fadedOut = false;

        try
        {
            System.gc();
            loading = true;

            previousScreenId = screenId;
            nextScreenId = screen;
            screenId = screen;
            frameCount = 0;
            tickCounter = 0;
            screenChanged = false;

            System.gc();

            if (screen >= 59)
            {
                BoardScreen.enterState();
            }
            else
            {
                MenuScreen.enterState();
            }
        } catch (Exception e) {}

        loading = false;
        // Clearing keys after the load stops presses made during loading from reaching the new
        // screen.
        GameScreen.clearKeys();
    }

    private static void runFrame()
    {
        if (!screenChanged && screenId == nextScreenId)
        {
            // keep current screen
        }
        else
        {
            loadScreen(nextScreenId);
            // Resetting the schedule after a load stops the load time from turning into a large
            // tickDelta.
            nextTickTime = System.currentTimeMillis();
        }

        if (screenId >= 59)
        {
            BoardScreen.handleInput();
        }
        else
        {
            MenuScreen.updateState();
        }

        // Storage work runs after the screen's logic on every frame.
        Storage.update();

        tickCounter += tickDelta;
        frameCount++;
    }

    /**
     * The left key is drawn whenever set. The right key is hidden during any wipe or loading
     * display, and sprite 12 sits at x 224 instead of 238.
     */
    public static void drawSoftKeys(int leftKey, int rightKey)
    {
        if (leftKey != -1)
        {
            Draw.drawSprite(leftKey, 2, 318, 0, 0);
        }
        if (!transitionActive && !fadingOut && !fadedOut && !Draw.showLoading)
        {
            if (rightKey == 12)
            {
                Draw.drawSprite(rightKey, 224, 318, 0, 0);
                return;
            }
            if (rightKey != -1)
            {
                Draw.drawSprite(rightKey, 238, 318, 0, 0);
            }
        }
    }

    public static void paint(Graphics graphics)
    {
        // Nothing at all is drawn while Resources is loading.
        if (Resources.loading)
        {
            return;
        }

        if (Draw.showLoading)
        {
            // Darkening the whole screen only on the first loading frame stops the shading from
            // building up frame after frame.
            if (Draw.loadingFrames == 0)
            {
                Draw.darkenRect(graphics, 0, 0, 240, 320);
            }

            // Needs a non-zero loadTotal. Example: 5 of 20 loaded gives a 90-degree sweep and the
            // label "25%".
            int sweep = Draw.loadedCount * 360 / Draw.loadTotal;

            if (screenId == 59)
            {
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 320);
            }

            graphics.setColor(0);
            graphics.fillRect(0, 248, 240, 54);
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 248, 240, 1);
            graphics.fillRect(0, 302, 240, 1);

            // The ring starts at 90 degrees (the top) and grows counter-clockwise as MIDP arcs do;
            // the black disc drawn next hollows it out.
            graphics.fillArc(180, 260, 30, 30, 90, sweep);
            graphics.drawRoundRect(178, 258, 33, 33, 33, 33);

            graphics.setColor(0);
            graphics.fillRoundRect(188, 268, 14, 14, 14, 14);

            Draw.drawText(graphics, 1, new StringBuffer().append(sweep * 100 / 360).append("%").toString(), 176, 275, 0, 10, -1);

            Draw.loadingFrames++;
        }

        // The loading ring is drawn even while loading, but the screen itself is not.
        if (loading)
        {
            return;
        }

        if (screenId >= 59)
        {
            BoardScreen.render(graphics);
        }
        else
        {
            MenuScreen.paintScreen(graphics);
        }

        // Wipes run only with no pause overlay and off screen 85.
        if (MenuScreen.pauseOverlay == 0 && screenId != 85)
        {
            if (transitionActive)
            {
                int x = 0;
                graphics.setColor(0);
                graphics.fillRoundRect(0 - 10, 0 - 5, 0 - 10, 0 - 5, 5, 5);

                // Opening wipe: columns with col + 4 <= fadeStep are left clear, columns ahead of
                // fadeStep stay black, and the rest are darkened. Example at fadeStep 2: columns 0
                // to 2 are darkened and 3 to 7 are black; by fadeStep 11 every column is clear.
                for (int col = 0; col < 8; col++)
                {
                    if (col + 4 > fadeStep)
                    {
                        int shade;
                        // shade only chooses between a black fill and a darkenRect pass; the
                        // darkening amount does not depend on it.
                        if (col > fadeStep)
                        {
                            shade = 255;
                        }
                        else
                        {
                            shade = (4 - (fadeStep - col)) * 50;
                        }

                        if (shade == 255)
                        {
                            graphics.setColor(0);
                            graphics.fillRect(x, 0, 30, 320);
                        }
                        else if (shade > 0)
                        {
                            Draw.darkenRect(graphics, x, 0, 30, 320);
                        }
                    }
                    x += 30;
                }

                // After 12 paints the wipe ends and transitionActive is cleared.
                fadeStep++;
                if (fadeStep >= 12)
                {
                    transitionActive = false;
                    fadeStep = 0;
                }
                // Returning here keeps fadingOut from drawing in the same frame.
                return;
            }

            // The reverse wipe. Column n starts darkening once fadeStep passes n and turns black
            // four steps later, so from fadeStep 12 all eight columns are black. Past 12, fadedOut
            // is set.
            if (fadingOut)
            {
                int x = 0;
                graphics.setColor(0);
                graphics.fillRoundRect(0 - 10, 0 - 5, 0 - 10, 0 - 5, 5, 5);

                for (int col = 0; col < 8; col++)
                {
                    if (col < fadeStep)
                    {
                        int shade;
                        if (fadeStep > col + 4)
                        {
                            shade = 255;
                        }
                        else
                        {
                            // Example at fadeStep 6: columns 0 and 1 are black, 2 to 5 are
                            // darkened and 6 to 7 are untouched.
                            shade = (fadeStep - col) * 50;
                        }

                        if (shade == 255)
                        {
                            graphics.setColor(0);
                            graphics.fillRect(x, 0, 30, 320);
                        }
                        else if (shade > 0)
                        {
                            Draw.darkenRect(graphics, x, 0, 30, 320);
                        }
                    }
                    x += 30;
                }

                fadeStep++;
                // fadedOut is first set on the 13th paint, and fadeStep keeps growing until
                // loadScreen resets it.
                if (fadeStep > 12)
                {
                    fadedOut = true;
                }
            }
            return;
        }
    }
}
