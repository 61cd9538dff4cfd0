/*
 * Walks a new game from the first menu row. Down moves to the second role and rebuilds its intro
 * text, left soft starts loading, and stage 1 begins with two lives and health 6.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NewGameTest {
    @Test(timeout = 60000)
    public void newGameGoesThroughRoleSelectAndLoadingToPlay() throws Exception {
        Game.toMainMenu();
        Game.press(Game.FIRE);
        assertEquals("row 1 opens the role select", 20, MainScreen.mode);
        Game.await("the intro text", () -> Game.get("introPanel") != null);
        Game.press(Game.DOWN);
        assertEquals(1, Game.screen.roleIndex);
        // The panel is awaited again because the role change can leave it null until the second
        // role's text is built.
        Game.await("the second role's intro text", () -> Game.get("introPanel") != null);
        PagedText intro = (PagedText) Game.get("introPanel");
        assertEquals(MainScreen.introTexts[1], join(intro.lines));
        Game.press(Game.LEFT_SOFT);
        assertEquals("left soft starts the loading screen", 7, MainScreen.mode);
        // backgroundIndex is the stage number, so a new game loads stage 1.
        assertEquals(1, Game.screen.backgroundIndex);
        Game.await("stage 1", () -> MainScreen.mode == 8);
        assertNotNull(Game.screen.backImage);
        assertNotNull(Game.screen.playerImages[22]);
        assertEquals(2, MainScreen.livesLeft);
        assertEquals(6, MainScreen.playerHp);
    }

    /**
     * Concatenates the wrapped lines with no separator. This matches the source text only when
     * wrapping keeps every character, as a break after a space does, and not when a line break is
     * dropped.
     */
    static String join(String[] lines) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            b.append(lines[i]);
        }
        return b.toString();
    }
}
