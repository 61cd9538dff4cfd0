/*
 * Checks start-up: the splash shows as mode 1, the logo image is released once the main menu
 * shows, and the four menu rows wrap with up and down.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test(timeout = 60000)
    public void startShowsTheSplashThenTheMainMenu() throws Exception {
        Game.start();
        Game.await("the splash", () -> MainScreen.mode == 1);
        Game.toMainMenu();
        assertNull("the logo is dropped after the splash", Game.get("logoImage"));
        assertNotNull(Game.screen.menuImage);
        // four rows; up and down move the arrows and wrap
        assertEquals(0, MainScreen.menuIndex);
        // Up from row 0 wraps to row 3, and two downs then go to 0 and then 1.
        Game.press(Game.UP);
        assertEquals(3, MainScreen.menuIndex);
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        assertEquals(1, MainScreen.menuIndex);
    }
}
