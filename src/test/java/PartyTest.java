import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** A party game (mode 2) for two players, from the main menu back to it. */
public class PartyTest
{

    /**
     * Quick start for two, then every stage in order: player 0 always answers right and player 1
     * always wrong, so each stage ranks player 0 first. The game runs at a faster frame rate, and
     * the lock-in pause (12) and the wheel's wait after a stop (17) are cut short by moving their
     * start time back.
     */
    @Test
    public void twoPlayersPlayEveryStageInTurnToTheEndingBestOfAndCredits() throws Exception
    {
        GameRun.toMenu();
        GameRun.pick(0, Canvas.DOWN, 82);
        GameRun.pick(1, Canvas.DOWN, 68);
        GameRun.pick(0, Canvas.DOWN, 69);
        GameRun.pick(1, Canvas.DOWN, 34);
        assertEquals(2, MenuScreen.gameMode);
        assertEquals(2, MenuScreen.slotCount);
        GameMidlet.frameMillis = 5;

        StringBuffer log = new StringBuffer();
        StringBuffer turns = new StringBuffer();
        Hashtable questions = new Hashtable();
        int deals = 0;
        int results = 0;
        int last = -1;
        int fire = GameScreen.instance.getKeyCode(Canvas.FIRE);
        long end = System.currentTimeMillis() + 150000;
        while (!(last == 84 && GameMidlet.screenId == 62))
        {
            assertTrue("stuck on " + GameMidlet.screenId + ": " + log, System.currentTimeMillis() < end);
            if (GameMidlet.screenChanged || GameMidlet.loading)
            {
                Thread.sleep(2);
                continue;
            }
            int s = GameMidlet.screenId;
            if (s != last)
            {
                log.append(s).append(' ');
                last = s;
                if (s == 20)
                {
                    turns.append(' ').append(MenuScreen.currentStage).append(':');
                }
                if (s == 22)
                {
                    deals++;
                }
                if (s == 11)
                {
                    // Every player gets the round's question (the bomb stage counts a round a turn).
                    int p = MenuScreen.turnSlot;
                    turns.append(p);
                    String q = GameMidlet.questionTexts[MenuScreen.tileKinds[MenuScreen.currentTile]][MenuScreen.questionOffset];
                    assertNotNull("stage " + MenuScreen.currentStage + " has no question", q);
                    Object first = questions.put(deals + ":" + MenuScreen.roundNumber, q);
                    if (p == 1 && MenuScreen.currentStage != 11)
                    {
                        assertEquals(first, q);
                    }
                }
                if (s == 50)
                {
                    // The ending's text shows once the host stands at 120.
                    assertEquals(120, MenuScreen.hostX);
                }
                if (s == 31)
                {
                    results++;
                    assertEquals("rank after stage " + MenuScreen.currentStage, 2, MenuScreen.slotRanks[0]);
                    assertEquals("rank after stage " + MenuScreen.currentStage, 1, MenuScreen.slotRanks[1]);
                }
            }
            if (s == 11)
            {
                boolean right = MenuScreen.turnSlot == 0;
                int n = MenuScreen.pressCount;
                // The ordering stage takes the rows in answer order; any other order is wrong.
                GameRun.tap('1' + GameRun.row(MenuScreen.currentStage == 13 ? (right ? n : 3 - n) : (right ? 0 : 1)));
            }
            else if (s == 50 && MenuScreen.textIndex == MenuScreen.creditSequence.length - 1
                && GameMidlet.frameCount >= MenuScreen.labels[0].length())
            {
                // One confirm on the ending's last page sends the host off and leaves to 51.
                GameRun.tap(fire);
                GameRun.waitFor(51);
            }
            else if (s == 12 || s == 17 && !MenuScreen.awaitingPress)
            {
                MenuScreen.startTime -= 2000;
                Thread.sleep(5);
            }
            else
            {
                GameRun.tap(fire);
            }
        }
        // Turns by stage: each stage starts with player 0 and passes the phone on in turn; the
        // bomb (11) stays with a player who answers wrong, and player 1 is out of the final (15)
        // after one wrong answer, as its points bought it under 5 s.
        String[] t = turns.toString().trim().split(" ");
        assertEquals(turns.toString(), 5, t.length);
        assertEquals("8:01010101010101010101010101010101", t[0]);
        assertEquals("9:0101010101010101", t[1]);
        assertTrue(t[2], t[2].equals("13:0101010101010101") || t[2].equals("10:010101")
            || t[2].equals("11:01111111110111111111"));
        assertEquals("14:010101010101", t[3]);
        assertEquals("15:01", t[4]);
        assertEquals(5, results);
        assertTrue(log.toString(), log.toString().endsWith(" 30 31 50 51 84 "));
        assertEquals(0, MenuScreen.bestScoreIndex);
        assertEquals(0, MenuScreen.mostRightIndex);
        assertEquals(0, MenuScreen.bestComboIndex);
        assertEquals(0, MenuScreen.bestTimeIndex);
        assertFalse(BoardScreen.partySaved);
    }
}
