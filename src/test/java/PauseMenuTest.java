/*
 * Plays into stage 1 and works through the four pause-menu rows in order: resume, help and back,
 * save, then return to the main menu. Each row is reached by pressing down from where the previous
 * step left the cursor, so the steps must run in this order.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PauseMenuTest {
    @Test(timeout = 120000)
    public void pauseMenuResumesShowsHelpSavesAndLeaves() throws Exception {
        MainScreen s = Game.toStage();
        Game.press(Game.LEFT_SOFT);
        assertEquals("left soft pauses", 21, MainScreen.mode);
        assertTrue(s.gamePaused);
        int x = MainScreen.playerX;
        // '6' walks right in play. Held while paused, it must leave playerX unchanged.
        Game.hold('6', 300);
        assertEquals("the world stands still", x, MainScreen.playerX);

        Game.press(Game.FIRE);
        assertEquals("row 1 resumes", 8, MainScreen.mode);
        assertFalse(s.gamePaused);

        Game.press(Game.LEFT_SOFT);
        // Reopening the pause menu keeps the cursor on row 1, so one down reaches help.
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertEquals("row 2 opens help", 5, MainScreen.mode);
        Game.press(Game.RIGHT_SOFT);
        assertEquals("back returns to the pause menu", 21, MainScreen.mode);

        // Known health and score are set so that the saved record can be checked field by field.
        MainScreen.playerHp = 5;
        MainScreen.score = 70;
        // Back from help leaves the cursor on row 2, so one down reaches save.
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertTrue("the saving message shows", s.saveDelay > 10);
        // Record 1 is expected to hold stage 1, role 0, two lives, health 5 and score 70, in that
        // order.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(
                RecordStore.openRecordStore("FXB2", false).getRecord(1)));
        int[] expected = {1, 0, 2, 5, 70};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("saved value " + i, expected[i], in.readInt());
        }
        // The next key waits until saveDelay reaches 50, which ends the saving message.
        Game.await("the saving message's end", () -> s.saveDelay == 50);

        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertEquals("row 4 returns to the main menu", 2, MainScreen.mode);
        assertFalse(s.gamePaused);
        // Leaving for the main menu unpauses the game and releases the stage's player images.
        assertNull(s.playerImages[0]);
    }
}
