/*
 * Plays from the main menu into the game: single and party games with character and name entry,
 * continued games, practice, and an interruption. The tests run in name order in one game started
 * once by start, and each begins on the main menu through menu. A restart is stood in for by
 * clearing the saved state held in memory and sending the game through the menu loader (65), which
 * must read it back from the store. Keys go in through GameRun; phase and fireUntil wait for the
 * game to catch up with a bounded number of tries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Play from the main menu into the game: new, continued and practice games, and an interruption. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewGameTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        GameRun.toMenu();
    }

    /** Back to the main menu through the menu loader, as quitting a game does. */
    private static void menu() throws Exception
    {
        // A test that ended elsewhere, for instance mid-game, goes back through the loader; on 62
        // nothing is done.
        if (GameMidlet.screenId != 62)
        {
            GameMidlet.goToScreen(65);
            GameRun.waitFor(62);
        }
    }

    /** Waits for the name-entry screen to switch between its character and name phases. */
    private static void phase(boolean pickingCharacter) throws Exception
    {
        // Polls up to 50 times, 50 ms apart, then asserts, so a phase that never comes fails after
        // about 2.5 s.
        for (int i = 0; i < 50 && BoardScreen.pickingCharacter != pickingCharacter; i++)
        {
            Thread.sleep(50);
        }
        assertEquals(pickingCharacter, BoardScreen.pickingCharacter);
    }

    /** Presses FIRE until the game reaches the given screen. */
    private static void fireUntil(int screen) throws Exception
    {
        // At most 40 presses; waitFor then fails if the screen still hasn't come.
        for (int i = 0; i < 40 && GameMidlet.screenId != screen; i++)
        {
            GameRun.action(Canvas.FIRE);
        }
        GameRun.waitFor(screen);
    }

    @Test
    public void a_singlePlayerPicksACharacterAndNameAndTheGameStarts() throws Exception
    {
        menu();
        // Play opens 82; row 0 there leads to 69, and its row 0 to 70, where the right soft key is
        // 10.
        GameRun.pick(0, Canvas.RIGHT, 82);
        GameRun.pick(0, Canvas.DOWN, 69);
        GameRun.pick(0, Canvas.DOWN, 70);
        assertEquals(10, GameMidlet.rightSoftKey);
        // DOWN then FIRE takes the second character, kind 1, and moves to the name phase.
        GameRun.action(Canvas.DOWN);
        GameRun.action(Canvas.FIRE);
        phase(false);
        // Each UP sets the letter under the cursor and RIGHT moves to the next one, so four pairs
        // give "AAAA".
        for (int i = 0; i < 4; i++)
        {
            GameRun.action(Canvas.UP);
            GameRun.action(Canvas.RIGHT);
        }
        GameRun.action(Canvas.FIRE);
        GameRun.waitFor(33);
        assertEquals("AAAA", MenuScreen.playerNames[0]);
        assertEquals(1, MenuScreen.kinds[0]);
    }

    @Test
    public void b_partyPlayersGetDistinctCharactersAndADuplicateNameIsRefused() throws Exception
    {
        menu();
        GameRun.pick(0, Canvas.RIGHT, 82);
        // Row 1 of 68 sets up a party of two before 69.
        GameRun.pick(1, Canvas.DOWN, 68);
        GameRun.pick(0, Canvas.DOWN, 69);
        assertEquals(2, MenuScreen.slotCount);
        GameRun.pick(0, Canvas.DOWN, 70);
        GameRun.action(Canvas.FIRE);
        phase(false);
        // Player 0 takes one UP as a name and confirms, so entry passes to player 1's character.
        GameRun.action(Canvas.UP);
        GameRun.action(Canvas.FIRE);
        phase(true);
        assertEquals(1, BoardScreen.editIndex);
        GameRun.action(Canvas.FIRE);
        phase(false);
        // One UP gives player 1 the same name as player 0, which marks it invalid.
        GameRun.action(Canvas.UP);
        assertFalse(BoardScreen.nameValid);
        // FIRE on an invalid name is refused: a second later the screen is still in the name
        // phase.
        GameRun.action(Canvas.FIRE);
        Thread.sleep(1000);
        assertEquals(false, BoardScreen.pickingCharacter);
        // RIGHT and UP change the second letter, giving "AA99", which differs from "A999" and is
        // taken.
        GameRun.action(Canvas.RIGHT);
        GameRun.action(Canvas.UP);
        GameRun.action(Canvas.FIRE);
        GameRun.waitFor(34);
        assertEquals("A999", MenuScreen.playerNames[0]);
        assertEquals("AA99", MenuScreen.playerNames[1]);
        // Both players pressed FIRE on the first character offered, yet they end up with different
        // kinds.
        assertNotEquals(MenuScreen.kinds[0], MenuScreen.kinds[1]);
    }

    @Test
    public void c_aQuickSinglePlayerGameIsContinuedAfterARestart() throws Exception
    {
        menu();
        GameRun.pick(0, Canvas.RIGHT, 82);
        GameRun.pick(0, Canvas.DOWN, 69);
        GameRun.pick(1, Canvas.DOWN, 33);
        // Presses on until 18, by which point the quick game has been saved.
        fireUntil(18);
        String name = MenuScreen.playerNames[0];
        int kind = MenuScreen.kinds[0];

        // A restart: the menu loader (65) reads the saved game back.
        BoardScreen.singleSaved = false;
        // Clears what the loader must restore, so the checks below prove it was read back.
        MenuScreen.savedName = null;
        MenuScreen.kinds[0] = -1;
        menu();
        GameRun.pick(0, Canvas.RIGHT, 82);
        // Continue (row 0 of 71) goes straight to 18 with the saved player.
        GameRun.pick(0, Canvas.DOWN, 71);
        GameRun.pick(0, Canvas.DOWN, 18);
        assertEquals(name, MenuScreen.playerNames[0]);
        assertEquals(kind, MenuScreen.kinds[0]);
    }

    @Test
    public void d_aQuickPartyGameIsContinuedAfterARestart() throws Exception
    {
        menu();
        GameRun.pick(0, Canvas.RIGHT, 82);
        GameRun.pick(1, Canvas.DOWN, 68);
        GameRun.pick(1, Canvas.DOWN, 69);
        GameRun.pick(1, Canvas.DOWN, 34);
        fireUntil(20);

        // As in the single-player test, the party's saved state is cleared before the loader runs.
        BoardScreen.partySaved = false;
        MenuScreen.savedCount = 0;
        MenuScreen.slotCount = 1;
        menu();
        GameRun.pick(0, Canvas.RIGHT, 82);
        GameRun.pick(1, Canvas.DOWN, 73);
        GameRun.pick(0, Canvas.DOWN, 20);
        // The loader brings back three slots and mode 2, replacing the single slot set above.
        assertEquals(3, MenuScreen.slotCount);
        assertEquals(2, MenuScreen.gameMode);
    }

    @Test
    public void e_practiceRefusesALockedStageAndPlaysASolvedOne() throws Exception
    {
        menu();
        GameRun.pick(0, Canvas.RIGHT, 82);
        GameRun.pick(2, Canvas.DOWN, 83);
        // Stage 0 is not solved, so FIRE leaves practice on 83 even after half a second.
        assertFalse(BoardScreen.solved[0]);
        GameRun.action(Canvas.FIRE);
        Thread.sleep(500);
        assertEquals(83, GameMidlet.screenId);

        // Marking stage 2 solved lets its row start the stage; the stage played is the one
        // stageLayouts lists at [1][0][2].
        BoardScreen.solved[2] = true;
        while (MenuScreen.cursorRow != 2)
        {
            GameRun.action(Canvas.RIGHT);
        }
        GameRun.action(Canvas.FIRE);
        GameRun.waitFor(20);
        assertEquals(MenuScreen.stageLayouts[1][0][2], MenuScreen.currentStage);
    }

    @Test
    public void f_anInterruptionReturnsToTheScreenThatWasShowing() throws Exception
    {
        menu();
        GameRun.pick(0, Canvas.RIGHT, 82);
        // Hiding and showing the canvas makes the game open 85; the left soft key there returns to
        // 82, the screen that was showing.
        GameScreen.instance.hideNotify();
        GameScreen.instance.showNotify();
        GameRun.waitFor(85);
        GameRun.key(GameRun.SOFT_LEFT);
        GameRun.waitFor(82);
        GameRun.key(GameRun.SOFT_RIGHT);
        GameRun.waitFor(62);
    }
}
