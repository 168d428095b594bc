import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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
        else if (GameMidlet.screenId < 59)
        {
            // A test that failed mid-game leaves it running.
            quit();
        }
        GameRun.waitFor(62);
    }

    /** From the main menu: Play, practice, step to the stage, start it. */
    static void practice(int stage) throws Exception
    {
        menu();
        GameRun.waitFor(62);
        BoardScreen.solved[stage] = true;
        GameRun.pick(0, Canvas.DOWN, 82);
        GameRun.pick(2, Canvas.DOWN, 83);
        while (MenuScreen.cursorRow != stage)
        {
            GameRun.action(Canvas.RIGHT);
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
        BoardScreen.partySaved = true;
        GameRun.pick(0, Canvas.DOWN, 82);
        GameRun.pick(1, Canvas.DOWN, 73);
        GameRun.pick(0, Canvas.DOWN, 20);
    }

    /** Quits a running game through the pause menu's last row and its Yes, back to the main menu. */
    static void quit() throws Exception
    {
        for (int i = 0; MenuScreen.pauseOverlay != 1; i++)
        {
            assertTrue("no pause on " + GameMidlet.screenId, i < 40);
            GameRun.key(GameRun.SOFT_RIGHT);
        }
        Thread.sleep(500);
        GameRun.choose(SlotReel.columnCount - 1, Canvas.DOWN);
        Thread.sleep(500);
        GameRun.pick(1, Canvas.DOWN, 62);
    }

    /**
     * Plays the default move on the screen shown until screen id shows (at most 120 s), at a
     * faster frame rate; the fixed waits of screens 12, 14 and the stopped wheel (17), and with
     * idle the answer clock, are cut short by moving their start time back.
     */
    static void playTo(int id) throws Exception
    {
        long end = System.currentTimeMillis() + 120000;
        int fire = GameScreen.instance.getKeyCode(Canvas.FIRE);
        while (GameMidlet.screenId != id || GameMidlet.screenChanged || GameMidlet.loading)
        {
            assertTrue("screen " + id + " not reached; showing " + GameMidlet.screenId, System.currentTimeMillis() < end);
            int s = GameMidlet.screenId;
            if (GameMidlet.screenChanged || GameMidlet.loading)
            {
                Thread.sleep(5);
            }
            else if (s == 11)
            {
                GameMidlet.frameMillis = 5;
                if (!MenuScreen.selectionConfirmed)
                {
                    answer();
                }
            }
            else if (s == 12 || s == 14 || s == 17 && !MenuScreen.awaitingPress)
            {
                MenuScreen.startTime -= 2000;
                Thread.sleep(5);
            }
            else if (s == 2 || s == 22 || s == 23 || s >= 59)
            {
                Thread.sleep(5);
            }
            else
            {
                GameMidlet.frameMillis = 5;
                GameRun.tap(fire);
            }
        }
    }

    /** Picks the right row (or, with right false, a wrong one; with idle, none); on the ordering stages all four rows in order. */
    static void answer() throws Exception
    {
        int s = MenuScreen.currentStage;
        assertTrue(GameMidlet.questionTexts[MenuScreen.tileKinds[MenuScreen.currentTile]][MenuScreen.questionOffset] != null);
        if (idle)
        {
            MenuScreen.startTime -= 60000;
        }
        for (int k = 0; !idle && k < (s == 7 || s == 13 ? 4 : 1); k++)
        {
            for (int lane = 0; lane < 4; lane++)
            {
                if (MenuScreen.laneAnswers[lane] == (right ? k : (k + 1) % 4))
                {
                    GameRun.tap('1' + lane);
                }
            }
        }
        Thread.sleep(5);
    }

    @Test
    public void practiceOfStage1BanksTheLadderAndReturnsToTheMenuWithoutRecords() throws Exception
    {
        // Right, wrong, right, right: the miss loses the run, so digit 0 banks a run of 2, 250.
        practice(1);
        playTo(12);
        playTo(1);
        right = false;
        playTo(12);
        playTo(1);
        right = true;
        playTo(12);
        playTo(1);
        playTo(12);
        playTo(1);
        playTo(11);
        assertEquals(2, MenuScreen.ladderSteps[0]);
        GameRun.key('0');
        Thread.sleep(500);
        assertEquals(250, MenuScreen.counts[0]);
        idle = true;
        playTo(62);
        idle = false;
        assertEquals(0, BoardScreen.rowValues[1][0]);
    }

    /** On the wager offer (25): once the reel stops, takes the wager row, raises the bet one step once its input is open and confirms. */
    static void placeBet() throws Exception
    {
        while (MenuScreen.wagerPhase != 1 || SlotReel.slideOffset != 0)
        {
            Thread.sleep(20);
        }
        GameRun.choose(1, Canvas.DOWN);
        while (MenuScreen.wagerPhase != 2)
        {
            Thread.sleep(5);
        }
        GameRun.action(Canvas.RIGHT);
        GameRun.action(Canvas.FIRE);
    }

    @Test
    public void wheelAndWagerOfStage2PlayToTheEndOfPractice() throws Exception
    {
        practice(2);
        playTo(17);
        playTo(25);
        assertEquals(200, MenuScreen.counts[0]);
        placeBet();
        playTo(12);
        playTo(1);
        Thread.sleep(500);
        assertEquals(400, MenuScreen.counts[0]);
        // The next wager offered, answered wrong, takes the bet.
        playTo(25);
        placeBet();
        playTo(11);
        int points = MenuScreen.counts[0];
        int bet = MenuScreen.wagerAmount;
        assertTrue(bet > 0);
        right = false;
        playTo(12);
        right = true;
        playTo(13);
        Thread.sleep(500);
        assertEquals(points - bet, MenuScreen.counts[0]);
        playTo(62);
    }

    @Test
    public void boxGameOfStage4StoppedEarlyEndsPracticeWithoutRecords() throws Exception
    {
        practice(4);
        playTo(35);
        for (int i = 0; MenuScreen.state != 5; i++)
        {
            assertTrue(i < 100);
            GameRun.tap(GameScreen.instance.getKeyCode(Canvas.FIRE));
        }
        GameRun.choose(1, Canvas.DOWN);
        assertTrue(MenuScreen.columnDone[0]);
        playTo(62);
        assertEquals(0, BoardScreen.rowValues[4][0]);
    }

    @Test
    public void valueOnOfferOfStage3FallsWithTheClock() throws Exception
    {
        // 400 falling to 0 over 10 s, rounded down to tens: just over 5 s in, a right answer gets 190.
        practice(3);
        playTo(11);
        MenuScreen.startTime -= 5001;
        Thread.sleep(50);
        answer();
        playTo(13);
        assertEquals(190, MenuScreen.bonusScores[0]);
        quit();
    }

    @Test
    public void fuseOfStage5PaysAndComesBack() throws Exception
    {
        practice(5);
        playTo(26);
        playTo(11);
        // With the loop held, the fuse paints as at its start, its marker on the curve's last stretch.
        GameMidlet.suspended = true;
        Thread.sleep(200);
        MenuScreen.progress = MenuScreen.imageWidth - MenuScreen.barThickness;
        Graphics g = Image.createImage(240, 320).getGraphics();
        Draw.begin(g);
        try
        {
            GameMidlet.paint(g);
        }
        finally
        {
            GameMidlet.suspended = false;
        }
        playTo(1);
        playTo(26);
        Thread.sleep(500);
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
        // A shot adds the points shown under the picked target, the score clamped at 0.
        MenuScreen.counts[0] = 50;
        GameRun.tap(GameScreen.instance.getKeyCode(Canvas.FIRE));
        while (!MenuScreen.animating)
        {
            Thread.sleep(5);
        }
        assertEquals(Math.max(0, 50 + MenuScreen.targetPoints[MenuScreen.pickIndex]), MenuScreen.counts[0]);
        playTo(62);
        practice(7);
        playTo(62);
        assertEquals(6, MenuScreen.rightCounts[0]);
    }

    @Test
    public void boxGameAndBombOfTheParty() throws Exception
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
    }
}
