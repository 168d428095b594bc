/*
 * Walks the main menu's jobs (options, help, about, records, awards and exit), each test starting
 * from the menu (62) and returning to it. The tests run in name order, so a_ to f_ follow one
 * another in a single game started once by start; f_ must stay last because its Yes ends the game.
 * Keys go in through GameRun, and each check reads the game's static state just after the key was
 * handled.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu's jobs, each from the menu and back; exit, which ends the game, runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        GameRun.toMenu();
    }

    /** Passes of the game loop less the frames that ran to their end: a frame that throws is cut short. */
    private static int framesCutShort()
    {
        // Only its change over a stretch of key presses matters, since frames may already have
        // been cut before the stretch began.
        return GameMidlet.repaintCounter - GameMidlet.frameCount;
    }

    @Test
    public void a_optionsAreKeptAfterARestart() throws Exception
    {
        // Options is row 2 of the menu carousel and opens screen 63.
        GameRun.pick(2, Canvas.RIGHT, 63);
        // One RIGHT on the first row leaves the volume at 2; DOWN then moves to the vibration row,
        // where RIGHT turns it off.
        GameRun.action(Canvas.RIGHT);
        GameRun.action(Canvas.DOWN);
        GameRun.action(Canvas.RIGHT);
        assertEquals(2, Storage.soundVolume);
        assertFalse(GameScreen.vibrationEnabled);
        GameRun.key(GameRun.SOFT_RIGHT);
        GameRun.waitFor(62);

        // A restart answers the sound prompt afresh; the menu loader (65) then loads the kept settings.
        Storage.soundVolume = 1;
        // Putting the other values back stands in for the fresh state after a restart; only the
        // loader at 65 can bring the kept ones back.
        GameScreen.vibrationEnabled = true;
        GameMidlet.goToScreen(65);
        GameRun.waitFor(62);
        GameRun.pick(2, Canvas.RIGHT, 63);
        assertEquals(2, Storage.soundVolume);
        // The options reel's columns open at the loaded values, 2 and 1, not at the ones set just
        // above.
        assertEquals(2, SlotReel.columnOffsets[0]);
        assertEquals(1, SlotReel.columnOffsets[1]);
        GameRun.key(GameRun.SOFT_RIGHT);
        GameRun.waitFor(62);
    }

    @Test
    public void b_helpPagesTurnBothWaysAndShowText() throws Exception
    {
        GameRun.pick(3, Canvas.RIGHT, 67);
        // Turning wraps both ways: RIGHT from page 0 gives 1, and two LEFTs go 1, 0, then the last
        // page.
        GameRun.action(Canvas.RIGHT);
        assertEquals(1, BoardScreen.helpPage);
        GameRun.action(Canvas.LEFT);
        GameRun.action(Canvas.LEFT);
        assertEquals(BoardScreen.helpPageCount - 1, BoardScreen.helpPage);
        // Every help page's first text entry must be real text, not the "-" entry.
        for (int p = 0; p < BoardScreen.helpPageCount; p++)
        {
            assertFalse(GameMidlet.helpAboutTexts[BoardScreen.helpPages[p][0]].equals("-"));
        }
        GameRun.key(GameRun.SOFT_RIGHT);
        GameRun.waitFor(62);
    }

    @Test
    public void c_aboutPagesAndTheUnlockCodeMarkAllStagesSolved() throws Exception
    {
        GameRun.pick(4, Canvas.RIGHT, 66);
        // Three rounds of UP, DOWN, LEFT, RIGHT make the unlock code; the pause lets the loop
        // handle the last key before the checks.
        for (int i = 0; i < 3; i++)
        {
            GameRun.action(Canvas.UP);
            GameRun.action(Canvas.DOWN);
            GameRun.action(Canvas.LEFT);
            GameRun.action(Canvas.RIGHT);
        }
        Thread.sleep(200);
        assertTrue(BoardScreen.cheatEnabled);
        for (int s = 0; s < 8; s++)
        {
            assertTrue(BoardScreen.solved[s]);
        }

        // The pages still turn, and no turn throws.
        int cut = framesCutShort();
        // After i turns the page is i modulo the page count, so the last turn wraps back to 0;
        // with three pages the turns give 1, 2, 0.
        for (int i = 1; i <= BoardScreen.creditPageCount; i++)
        {
            GameRun.action(Canvas.RIGHT);
            assertEquals(i % BoardScreen.creditPageCount, BoardScreen.aboutPage);
        }
        // Across all the turns at most one more pass of the loop may have been cut short.
        assertTrue(Math.abs(framesCutShort() - cut) <= 1);
        GameRun.key(GameRun.SOFT_RIGHT);
        GameRun.waitFor(62);
    }

    @Test
    public void d_recordsShowEightStagesForEachModeSkippingThePartyGap() throws Exception
    {
        // Records is menu row 1 (screen 75); its row 0 opens the table (76) for single-player
        // records.
        GameRun.pick(1, Canvas.RIGHT, 75);
        GameRun.pick(0, Canvas.DOWN, 76);
        assertFalse(BoardScreen.partyRecords);
        GameRun.action(Canvas.LEFT);
        // LEFT from page 0 wraps to 7, the last of eight stages.
        assertEquals(7, BoardScreen.pageIndex);
        GameRun.key(GameRun.SOFT_RIGHT);
        GameRun.waitFor(75);
        GameRun.pick(1, Canvas.DOWN, 76);
        assertTrue(BoardScreen.partyRecords);
        for (int i = 0; i < 4; i++)
        {
            GameRun.action(Canvas.RIGHT);
        }
        // Four steps from page 0 land on 5, not 4, so one page is passed over in party records.
        assertEquals(5, BoardScreen.pageIndex);
        GameRun.key(GameRun.SOFT_RIGHT);
        GameRun.waitFor(75);
        GameRun.key(GameRun.SOFT_RIGHT);
        GameRun.waitFor(62);
    }

    @Test
    public void e_awardsListTurnsItsFivePages() throws Exception
    {
        GameRun.pick(1, Canvas.RIGHT, 75);
        // LEFT wraps the first award page to 4, and two RIGHTs go 4, 0, 1, so there are five
        // pages.
        GameRun.pick(2, Canvas.DOWN, 77);
        GameRun.action(Canvas.LEFT);
        assertEquals(4, BoardScreen.choiceIndex);
        GameRun.action(Canvas.RIGHT);
        GameRun.action(Canvas.RIGHT);
        assertEquals(1, BoardScreen.choiceIndex);
        GameRun.key(GameRun.SOFT_RIGHT);
        GameRun.waitFor(75);
        GameRun.key(GameRun.SOFT_RIGHT);
        GameRun.waitFor(62);
    }

    @Test
    public void f_exitAsksFirstNoReturnsToTheMenuAndYesEndsTheGame() throws Exception
    {
        // Exit opens its question at 64; row 0 returns to the menu.
        GameRun.pick(5, Canvas.RIGHT, 64);
        GameRun.pick(0, Canvas.DOWN, 62);
        GameRun.pick(5, Canvas.RIGHT, 64);
        // choose, not pick, since Yes opens no screen to wait for.
        GameRun.choose(1, Canvas.DOWN);
        // Polls for up to 5 s until the game's runner is cleared.
        long end = System.currentTimeMillis() + 5000;
        while (Buzz.runner != null && System.currentTimeMillis() < end)
        {
            Thread.sleep(50);
        }
        assertTrue(GameMidlet.exitRequested);
        assertEquals(null, Buzz.runner);
    }
}
