/*
 * Tests track storage: track 7 loads only while sound is on and closeAll clears it, and a right
 * press on screen 63 sets volume 2 and reloads track 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class StorageTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        // All tests share the session started here once.
        GameRun.toMenu();
    }

    @Test
    public void aTrackStartsOnlyWhenSoundIsOnAndCloseAllFreesIt()
    {
        Storage.soundOn = false;
        Storage.startTrack((byte) 7, 0);
        assertNull(Storage.loaded[7]);
        Storage.soundOn = true;
        Storage.startTrack((byte) 7, 0);
        assertNotNull(Storage.loaded[7]);
        Storage.closeAll();
        assertNull(Storage.loaded[7]);
    }

    @Test
    public void changingTheLevelInTheOptionsRestartsTheMenuMusicAtThatLevel() throws Exception
    {
        GameRun.waitFor(62);
        GameRun.pick(2, Canvas.RIGHT, 63);
        // Keeps the old track-1 object so that assertNotSame proves a new one replaced it.
        Object before = Storage.loaded[1];
        assertNotNull(before);
        GameRun.action(Canvas.RIGHT);
        // Gives the key press time to take effect before checking.
        Thread.sleep(200);
        assertEquals(2, Storage.soundVolume);
        assertNotSame(before, Storage.loaded[1]);
        assertNotNull(Storage.loaded[1]);
    }
}
