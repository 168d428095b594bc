/*
 * Checks how Resources reads its data after the game has started to its menu: the text file /lng
 * split into three tables, a question file read into selected entries, and a record saved to the
 * store and read back. lines reads a resource as UTF-8 lines so the tests can compare them with
 * the game's tables.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourcesTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        GameRun.toMenu();
    }

    private static List<String> lines(String path) throws Exception
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(ResourcesTest.class.getResourceAsStream(path), "UTF-8"));
        List<String> lines = new ArrayList<String>();
        for (String line; (line = in.readLine()) != null;)
        {
            lines.add(line);
        }
        return lines;
    }

    @Test
    public void theThreeTextTablesComeOneAfterAnotherFromOneFile() throws Exception
    {
        List<String> lng = lines("/lng");
        // The file holds exactly 162 game texts, 73 menu texts and 74 help and about texts, in
        // that order.
        assertEquals(162 + 73 + 74, lng.size());
        assertEquals(lng.get(105), GameMidlet.gameTexts[105]);
        assertEquals(lng.get(161), GameMidlet.gameTexts[161]);
        assertEquals(lng.get(162), GameMidlet.menuTexts[0]);
        assertEquals(lng.get(162 + 72), GameMidlet.menuTexts[72]);
        assertEquals(lng.get(235) , GameMidlet.helpAboutTexts[0]);
        assertEquals(lng.get(235 + 73), GameMidlet.helpAboutTexts[73]);
    }

    @Test
    public void aQuestionFileFillsOnlyTheListedEntries() throws Exception
    {
        List<String> q = lines("/q2");
        String[] dest = new String[500];
        // Only entries 10, 11 and 499 are listed; each must equal the same-numbered line of /q2,
        // and unlisted entries such as 0 and 12 stay null.
        Resources.loadQuestions(5, dest, new short[] {10, 11, 499});
        assertEquals(q.get(10), dest[10]);
        assertEquals(q.get(11), dest[11]);
        assertEquals(q.get(499), dest[499]);
        assertNull(dest[12]);
        assertNull(dest[0]);
    }

    @Test
    public void aNewStoreStartsWithEmptyRecordsAndASavedRecordLoadsBack()
    {
        // The emulator's record store is new in this run.
        assertEquals(0, BoardScreen.rowValues[3][0]);
        assertFalse(BoardScreen.solved[0]);
        assertFalse(BoardScreen.singleSaved);

        // Values are saved to record 1, cleared in memory, then loaded from record 1; they come
        // back only if the store kept them.
        BoardScreen.rowValues[3][0] = 1234;
        BoardScreen.rowLabels[3][0] = "ANNA";
        BoardScreen.solved[0] = true;
        Resources.save(1);
        BoardScreen.rowValues[3][0] = 0;
        BoardScreen.rowLabels[3][0] = null;
        BoardScreen.solved[0] = false;
        Resources.load(1);
        assertEquals(1234, BoardScreen.rowValues[3][0]);
        assertEquals("ANNA", BoardScreen.rowLabels[3][0]);
        assertEquals(true, BoardScreen.solved[0]);
    }
}
