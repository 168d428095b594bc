import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The first startApp creates the game, shows its screen, probes the vibra and starts
 * the loop thread; later calls resume the loop.
 */
public class Buzz extends MIDlet
{
    public static Buzz instance;
    public static Thread runner;

    public Buzz()
    {
        instance = this;
    }

    public void startApp()
    {
        GameMidlet.paused = false;
        if (runner == null)
        {
            GameMidlet game = new GameMidlet();
            GameMidlet.initDisplay();
            GameScreen.testVibration();
            runner = new Thread(game);
            runner.start();
            return;
        }
        GameMidlet.initDisplay();
    }

    public void pauseApp()
    {
        GameMidlet.paused = true;
    }

    /**
     * Called by GameMidlet.exitApp, so this only ends the loop and the sound.
     */
    public void destroyApp(boolean unconditional)
    {
        GameMidlet.exitRequested = true;
        Storage.stop();
    }
}
