import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A career game (mode 0) started from the menus and played on through its screens; the tests run in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CareerTest
{
    /**
     * Waits up to seconds for screen id, pressing fire meanwhile when confirm is set (not on 2,
     * where a held press would answer on 11); the fixed waits of the lock-in (12), the time-up
     * note (14) and the stopped wheel (17) are cut short by moving their start time back.
     */
    static void reach(int id, int seconds, boolean confirm) throws Exception
    {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (GameMidlet.screenId != id || GameMidlet.screenChanged || GameMidlet.loading)
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("screen " + id + " not reached; showing " + GameMidlet.screenId);
            }
            int screen = GameMidlet.screenId;
            if (screen == 12 || screen == 14 || screen == 17 && !MenuScreen.awaitingPress)
            {
                MenuScreen.startTime -= 2000;
            }
            if (confirm && screen != 2)
            {
                GameRun.action(Canvas.FIRE);
            }
            else
            {
                Thread.sleep(20);
            }
        }
    }

    static void confirmTo(int id) throws Exception
    {
        reach(id, 20, true);
    }


    @Test
    public void a_aCareerStartsFromTheMenusAndARightAnswerScores() throws Exception
    {
        GameScreen.random = new Random(7);
        GameRun.toMenu();
        GameRun.pick(0, Canvas.DOWN, 82);
        GameRun.pick(0, Canvas.DOWN, 69);
        GameRun.pick(1, Canvas.DOWN, 33);
        GameMidlet.frameMillis = 5;
        confirmTo(18);
        // A fresh game shows the tutorial pages first, then the map with stage 1 (row 0) chosen.
        assertTrue(MenuScreen.introShowing);
        while (MenuScreen.introShowing)
        {
            GameRun.action(Canvas.FIRE);
        }
        GameRun.action(Canvas.DOWN);
        assertEquals(1, MenuScreen.cursorRow);
        // The rules (21) settle in a 200x160 frame at (20, 80), their lines inside it.
        confirmTo(21);
        while (MenuScreen.fadeCounter <= MenuScreen.fadeLength || MenuScreen.shrinkTimer > 0)
        {
            Thread.sleep(20);
        }
        assertEquals(20, MenuScreen.frameX);
        assertEquals(80, MenuScreen.frameY);
        assertEquals(200, MenuScreen.frameWidth);
        assertEquals(160, MenuScreen.frameHeight);
        int lines = Draw.wrap(MenuScreen.displayCells, MenuScreen.labels, MenuScreen.frameWidth - 24, 0, 2).size();
        assertTrue(lines + " lines", 12 + lines * 15 <= MenuScreen.frameHeight);
        confirmTo(17);
        confirmTo(11);
        assertEquals(2, MenuScreen.currentStage);
        // The board draws the question only while image 0 is loaded.
        assertNotNull(Draw.images[0]);
        int right = GameRun.row(0);
        GameRun.key('1' + right);
        GameRun.waitFor(12);
        reach(13, 5, false);
        assertTrue(MenuScreen.answerRight);
        assertEquals(1, MenuScreen.rightCounts[0]);
        assertEquals(100, MenuScreen.bonusScores[0]);
        Thread.sleep(500);
        assertEquals(100, MenuScreen.counts[0]);
        assertEquals(100, MenuScreen.cumulativeScores[0]);
    }

    @Test
    public void b_theStageRunsToItsResultsAndBackToTheMap() throws Exception
    {
        // Nine more right answers over the wheel's parts, declining every wager offered.
        boolean[] cardShown = new boolean[10];
        long end = System.currentTimeMillis() + 150000;
        while (GameMidlet.screenId != 18 || GameMidlet.loading || GameMidlet.screenChanged)
        {
            assertTrue(System.currentTimeMillis() < end);
            int screen = GameMidlet.screenId;
            if (screen == 11 && !MenuScreen.selectionConfirmed && !GameMidlet.loading)
            {
                GameRun.key('1' + GameRun.row(0));
            }
            else if (screen == 12 || screen == 17 && !MenuScreen.awaitingPress)
            {
                MenuScreen.startTime -= 2000;
                Thread.sleep(5);
            }
            else if (screen == 2 || screen == 11 || screen == 31 && MenuScreen.animPhase < 4)
            {
                Thread.sleep(5);
            }
            else
            {
                if (screen == 31 && MenuScreen.animPhase == 4)
                {
                    cardShown[BoardScreen.unlockIndex] = true;
                }
                GameRun.action(Canvas.FIRE);
            }
        }
        assertEquals(1000, MenuScreen.cumulativeScores[0]);
        // Silver (900) on stage 2, the top-3 table and the practice unlock; award 0 for a run of 10.
        assertEquals(2, MenuScreen.cellTiers[0][1]);
        assertEquals(1000, BoardScreen.rowValues[2][0]);
        assertEquals(MenuScreen.playerNames[0], BoardScreen.rowLabels[2][0]);
        assertTrue(BoardScreen.solved[2]);
        assertTrue(BoardScreen.awardEarned[0]);
        assertTrue(cardShown[0]);
        // The column is not fully medalled, so the map stays on column 0, on unplayed stage 1.
        assertEquals(0, MenuScreen.maxColumn);
        assertEquals(0, MenuScreen.cursorRow);
    }

    @Test
    public void c_aTimeOutShowsTheAnswerAndAPauseStopsTheClockUntilQuit() throws Exception
    {
        GameRun.action(Canvas.DOWN);
        confirmTo(17);
        confirmTo(11);
        int right = GameRun.row(0);
        MenuScreen.startTime -= 10000;
        reach(14, 2, false);
        GameRun.waitFor(5);
        assertEquals(right, MenuScreen.activeLane);
        assertEquals(1, MenuScreen.wrongCounts[0]);
        // Paused longer than the 4 s the answer stays up (its start and the pause start moved back
        // 4.5 s), the screen still waits after resuming.
        GameRun.key(GameRun.SOFT_RIGHT);
        assertEquals(1, MenuScreen.pauseOverlay);
        MenuScreen.startTime -= 4500;
        MenuScreen.pauseStart -= 4500;
        GameRun.choose(0, Canvas.DOWN);
        Thread.sleep(300);
        assertEquals(0, MenuScreen.pauseOverlay);
        assertEquals(5, GameMidlet.screenId);
        // Quit: the last row of the pause menu, then Yes on the confirmation, back to the main menu.
        GameRun.key(GameRun.SOFT_RIGHT);
        GameRun.choose(SlotReel.columnCount - 1, Canvas.DOWN);
        assertEquals(2, MenuScreen.pauseOverlay);
        GameRun.pick(1, Canvas.DOWN, 62);
    }

    @Test
    public void d_theSavedRecordsAndGameComeBackAfterARestart() throws Exception
    {
        String name = MenuScreen.playerNames[0];
        // As after a restart: the fields start empty and the menu's start (screen 65) loads the records.
        BoardScreen.rowValues[2][0] = 0;
        BoardScreen.rowLabels[2][0] = null;
        BoardScreen.solved[2] = false;
        BoardScreen.awardEarned[0] = false;
        BoardScreen.singleSaved = false;
        MenuScreen.cellTiers[0][1] = 0;
        MenuScreen.savedScore = 0;
        MenuScreen.savedName = null;
        for (int n = 0; n < 3; n++)
        {
            Resources.load(n);
        }
        assertEquals(1000, BoardScreen.rowValues[2][0]);
        assertEquals(name, BoardScreen.rowLabels[2][0]);
        assertTrue(BoardScreen.solved[2]);
        assertTrue(BoardScreen.awardEarned[0]);
        // Play, single player offers the game to continue; continuing returns to the map as it was.
        GameRun.pick(0, Canvas.DOWN, 82);
        GameRun.pick(0, Canvas.DOWN, 71);
        GameRun.pick(0, Canvas.DOWN, 18);
        assertEquals(name, MenuScreen.playerNames[0]);
        assertEquals(1000, MenuScreen.cumulativeScores[0]);
        assertEquals(2, MenuScreen.cellTiers[0][1]);
        assertEquals(false, MenuScreen.introShowing);
    }

    @Test
    public void e_aFullyMedalledColumnOpensTheNextOneOnTheMap() throws Exception
    {
        GameRun.key(GameRun.SOFT_RIGHT);
        GameRun.choose(SlotReel.columnCount - 1, Canvas.DOWN);
        GameRun.pick(1, Canvas.DOWN, 62);
        // Stages 1 and 4 medalled too (stage 2 has silver): continuing, the map moves to column 1.
        MenuScreen.cellTiers[0][0] = 1;
        MenuScreen.cellTiers[0][2] = 3;
        GameRun.pick(0, Canvas.DOWN, 82);
        GameRun.pick(0, Canvas.DOWN, 71);
        GameRun.pick(0, Canvas.DOWN, 18);
        assertEquals(1, MenuScreen.maxColumn);
        assertEquals(1, MenuScreen.cursorCol);
        assertEquals(0, MenuScreen.currentStage);
    }
}
