/*
 * Opens help from the third menu row and checks its paging. Fire, left soft and down step forward,
 * up steps back, and the eight pages wrap at both ends.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class HelpTest {
    @Test(timeout = 60000)
    public void helpPagesForwardAndBackThroughItsEightPages() throws Exception {
        MainScreen s = Game.toMainMenu();
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertEquals("row 3 opens help", 5, MainScreen.mode);
        assertEquals(0, MainScreen.helpPage);
        Game.press(Game.FIRE);
        Game.press(Game.LEFT_SOFT);
        Game.press(Game.DOWN);
        assertEquals("fire, left soft and down go forward", 3, MainScreen.helpPage);
        Game.press(Game.UP);
        assertEquals("up goes back", 2, MainScreen.helpPage);
        // From page 2, three presses of up go to 1, then 0, then wrap to 7.
        for (int i = 0; i < 3; i++) {
            Game.press(Game.UP);
        }
        assertEquals("back from the first page wraps to the last", 7, MainScreen.helpPage);
        Game.press(Game.DOWN);
        assertEquals(0, MainScreen.helpPage);
        // every page draws
        Image page = Image.createImage(240, 320);
        for (int i = 0; i < 8; i++) {
            MainScreen.helpPage = i;
            s.paint(page.getGraphics());
        }
        // Right soft leaves help from any page.
        Game.press(Game.RIGHT_SOFT);
        assertEquals("right soft returns to the main menu", 2, MainScreen.mode);
    }
}
