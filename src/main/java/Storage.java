import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Music and effects. Track id n plays /s<n>.mid; ids 1 (menu) and 2 (name entry) loop. A track
 * whose player can't be made, as on a phone without sound, is skipped.
 */
public final class Storage
{
    public static boolean soundOn;
    /** 0 is off, 1 to 3 the level the options reel shows. */
    public static int soundVolume;
    /** The player of each track while it plays, else null. */
    public static Object[] loaded;
    /** True while a player is being created or started. */
    public static boolean busy;

    public static void init()
    {
        loaded = new Object[10];
    }

    public static void startTrack(byte id, int unused)
    {
        if (!soundOn)
        {
            return;
        }
        busy = true;
        try
        {
            Player player = Manager.createPlayer(Storage.class.getResourceAsStream("/s" + id + ".mid"), "audio/midi");
            player.realize();
            if (id <= 2)
            {
                player.setLoopCount(-1);
            }
            VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
            if (volume != null)
            {
                volume.setLevel(soundVolume * 100 / 3);
            }
            player.start();
            loaded[id] = player;
        }
        catch (Exception e)
        {
        }
        busy = false;
    }

    /** Stops and closes every player. */
    public static void closeAll()
    {
        for (int id = 0; id < loaded.length; id++)
        {
            if (loaded[id] != null)
            {
                ((Player) loaded[id]).close();
                loaded[id] = null;
            }
        }
    }

    public static void stop()
    {
        closeAll();
    }

    /** Frees the players of tracks that have finished. */
    public static void update()
    {
        for (int id = 0; id < loaded.length; id++)
        {
            if (loaded[id] != null && ((Player) loaded[id]).getState() != Player.STARTED)
            {
                ((Player) loaded[id]).close();
                loaded[id] = null;
            }
        }
    }
}
