/*
 * Checks that starting the game ends on screen 62 with the version text at index 3.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest
{
    @Test
    public void splashAndSoundPromptLeadToTheMainMenu() throws Exception
    {
        GameRun.toMenu();
        assertEquals(62, GameMidlet.screenId);
        assertEquals("Version 1.0.0", GameMidlet.helpAboutTexts[3]);
    }
}
