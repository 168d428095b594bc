import java.io.File;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** With the offer setting for the start, the sound prompt leads to the offer pages first. */
public class OfferTest
{
    @Test
    public void theStartUpOfferPagesAreLeftByTheirRightSoftKey() throws Exception
    {
        System.setProperty("midlet.jad", new File(OfferTest.class.getResource("/offer.jad").toURI()).getPath());
        GameRun.start();
        GameRun.waitFor(60);
        GameRun.action(Canvas.FIRE);
        GameRun.waitFor(78);
        GameRun.key(GameRun.SOFT_RIGHT);
        GameRun.waitFor(62);
    }
}
