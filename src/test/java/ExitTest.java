/*
 * Checks the exit row, reached by pressing up from the first row, which wraps to row 4. Fire asks
 * with mode 23, right soft says no, and left soft says yes, stopping the loop and clearing
 * Fzwz.instance.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ExitTest {
    @Test(timeout = 60000)
    public void exitAsksFirstAndYesEndsTheMidlet() throws Exception {
        MainScreen s = Game.toMainMenu();
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        assertEquals("row 4 asks", 23, MainScreen.mode);
        Game.press(Game.RIGHT_SOFT);
        assertEquals("no returns to the main menu", 2, MainScreen.mode);
        Game.press(Game.FIRE);
        assertEquals(23, MainScreen.mode);
        Game.press(Game.LEFT_SOFT);
        assertFalse("yes stops the game loop", s.appRunning);
        assertNull("yes ends the MIDlet", Fzwz.instance);
    }
}
