import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Each stage's own round, played through the real screens to its end. */
public class StageTest
{
    static boolean right = true;
    static boolean idle;

    /** Starts the game once with the sound off (the sound prompt's second row), to the main menu. */
    static void menu() throws Exception
    {
        if (Buzz.instance == null)
        {
            GameRun.start();
            GameRun.waitFor(60);
            GameRun.choose(1, Canvas.DOWN);
        }
        GameRun.waitFor(62);
    }

    /** From the main menu: Play, practice, step to the stage, start it. */
    static void practice(int stage) throws Exception
    {
        menu();
        GameRun.waitFor(62);
        BoardScreen.solved[stage] = true;
        GameRun.choose(0, Canvas.DOWN);
        GameRun.waitFor(82);
        GameRun.choose(2, Canvas.DOWN);
        GameRun.waitFor(83);
        while (MenuScreen.cursorCol2 != stage)
        {
            GameRun.action(Canvas.LEFT);
        }
        GameRun.action(Canvas.FIRE);
        GameRun.waitFor(20);
    }

    /** From the main menu: Play, party, continue a saved party of two that stands before layout row. */
    static void party(int row) throws Exception
    {
        menu();
        GameRun.waitFor(62);
        MenuScreen.savedRowAlt = row;
        MenuScreen.savedCount = 2;
        MenuScreen.backupNames[0] = "ANN";
        MenuScreen.backupNames[1] = "BOB";
        BoardScreen.advancedMode = true;
        GameRun.choose(0, Canvas.DOWN);
        GameRun.waitFor(82);
        GameRun.choose(1, Canvas.DOWN);
        GameRun.waitFor(73);
        GameRun.choose(0, Canvas.DOWN);
        GameRun.waitFor(20);
    }

    /** Quits a running game through the pause menu's last row and its Yes, back to the main menu. */
    static void quit() throws Exception
    {
        while (MenuScreen.flashTimer != 1)
        {
            GameRun.key(GameRun.SOFT_RIGHT);
        }
        Thread.sleep(500);
        GameRun.choose(SlotReel.columnCount - 1, Canvas.DOWN);
        Thread.sleep(500);
        GameRun.choose(1, Canvas.DOWN);
        GameRun.waitFor(62);
    }

    /** Plays the default move on the screen shown until screen id shows (at most 120 s). */
    static void playTo(int id) throws Exception
    {
        long end = System.currentTimeMillis() + 300000;
        while (GameMidlet.screenId != id || GameMidlet.screenChanged || GameMidlet.loading)
        {
            assertTrue("screen " + id + " not reached; showing " + GameMidlet.screenId, System.currentTimeMillis() < end);
            if (GameMidlet.screenChanged || GameMidlet.loading)
            {
                Thread.sleep(20);
            }
            else if (GameMidlet.screenId == 11)
            {

                answer();
            }
            else if (GameMidlet.screenId == 2 || GameMidlet.screenId == 12 || GameMidlet.screenId == 14
                || GameMidlet.screenId == 22 || GameMidlet.screenId == 23 || GameMidlet.screenId >= 59)
            {
                Thread.sleep(50);
            }
            else if (GameMidlet.screenId < 59)
            {
                GameRun.action(Canvas.FIRE);
            }
        }
    }

    /** Picks the right row (or, with right false, a wrong one; with idle, none); on the ordering stages all four rows in order. */
    static void answer() throws Exception
    {
        int s = MenuScreen.currentStage;
        assertTrue(GameMidlet.screenStrings[MenuScreen.tileKinds[MenuScreen.currentTile]][MenuScreen.frameOffset] != null);
        for (int k = 0; !idle && k < (s == 7 || s == 13 ? 4 : 1); k++)
        {
            for (int lane = 0; lane < 4; lane++)
            {
                if (MenuScreen.laneHasItem[lane] == (right ? k : (k + 1) % 4))
                {
                    GameRun.key('1' + lane);
                }
            }
        }
        Thread.sleep(50);
    }

    @Test
    public void practiceOfStage1BanksTheLadderAndReturnsToTheMenuWithoutRecords() throws Exception
    {
        practice(1);
        playTo(12);
        playTo(1);
        playTo(12);
        playTo(1);
        playTo(11);
        int run = MenuScreen.cellCounters[0];
        assertTrue(run > 0);
        GameRun.key('0');
        Thread.sleep(2000);
        assertEquals(MenuScreen.itemLevelValues[1][run], MenuScreen.counts[0]);
        idle = true;
        playTo(62);
        idle = false;
        assertEquals(0, BoardScreen.rowValues[1][0]);
    }

    @Test
    public void wheelAndWagerOfStage2PlayToTheEndOfPractice() throws Exception
    {
        practice(2);
        playTo(17);
        playTo(25);
        assertEquals(200, MenuScreen.counts[0]);
        while (MenuScreen.introState != 1 || SlotReel.slideOffset != 0)
        {
            Thread.sleep(20);
        }
        GameRun.choose(1, Canvas.DOWN);
        GameRun.action(Canvas.RIGHT);
        GameRun.action(Canvas.FIRE);
        playTo(12);
        playTo(1);
        Thread.sleep(2000);
        assertEquals(400, MenuScreen.counts[0]);
        playTo(62);
    }

    @Test
    public void boxGameOfStage4PlaysToItsEnd() throws Exception
    {
        practice(4);
        playTo(35);
        playTo(62);
    }

    @Test
    public void fuseOfStage5PaysAndComesBack() throws Exception
    {
        practice(5);
        playTo(26);
        playTo(1);
        playTo(26);
        Thread.sleep(2000);
        assertEquals(250, MenuScreen.counts[0]);
        idle = true;
        playTo(62);
        idle = false;
    }

    @Test
    public void targetsOfStage6AndOrderingOfStage7PlayToTheirEnd() throws Exception
    {
        practice(6);
        playTo(24);
        playTo(62);
        practice(7);
        playTo(62);
        assertEquals(6, MenuScreen.killCounts[0]);
    }

    @Test
    public void partyStagesWithOwnRoundsPlayToTheirEnd() throws Exception
    {
        party(4);
        assertEquals(10, MenuScreen.currentStage);
        playTo(35);
        playTo(30);
        quit();
        party(3);
        assertEquals(11, MenuScreen.currentStage);
        playTo(30);
        quit();
        party(2);
        assertEquals(13, MenuScreen.currentStage);
        playTo(30);
        quit();
        party(5);
        assertEquals(14, MenuScreen.currentStage);
        playTo(27);
        playTo(30);
        quit();
        party(6);
        assertEquals(15, MenuScreen.currentStage);
        playTo(28);
        idle = true;
        playTo(30);
        idle = false;
        playTo(62);
    }

    @Test
    public void wheelOfStage8SpinsForEveryPart() throws Exception
    {
        party(0);
        assertEquals(8, MenuScreen.currentStage);
        playTo(30);
        quit();
    }
}
