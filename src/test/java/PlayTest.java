/*
 * Plays a full run. It walks and attacks in stage 1, forces a game over, then clears stage 1 and
 * stage 2 by killing every entity slot and setting stageProgress past each stage's end. The game
 * loop keeps running while fields are read and written, so each outcome is awaited rather than
 * timed.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PlayTest {
    @Test(timeout = 120000)
    public void playMovesAttacksLosesAndClearsBothStages() throws Exception {
        MainScreen s = Game.toStage();
        // Empties the enemy slots so that none interferes with the movement checks, keeping the
        // current scroll position.
        clearStage(s.stageProgress);
        int x = MainScreen.playerX;
        Game.hold('6', 300);
        assertTrue("6 walks right", MainScreen.playerX > x);
        assertFalse(s.facingLeft);
        x = MainScreen.playerX;
        Game.hold(Game.LEFT, 300);
        assertTrue("left walks left", MainScreen.playerX < x);
        assertTrue(s.facingLeft);
        int y = MainScreen.playerY;
        Game.hold('8', 300);
        assertTrue("8 walks down", MainScreen.playerY > y);
        // The key stays down until attack states 11 to 14 are seen, and is released only then.
        Game.screen.keyPressed('5');
        Game.await("the attack frames", () -> MainScreen.playerState >= 11 && MainScreen.playerState <= 14);
        Game.screen.keyReleased('5');
        Game.await("the attack's end", () -> MainScreen.playerState == 0);
        // '3' is a jump attack to the right: state 5 with facingLeft false.
        Game.screen.keyPressed('3');
        Game.await("the jump attack to the right", () -> MainScreen.playerState == 5 && !s.facingLeft);
        Game.screen.keyReleased('3');
        Game.await("the landing", () -> MainScreen.playerState <= 4);

        // A knockback with the last health point and no lives left ends the game.
        MainScreen.livesLeft = 0;
        MainScreen.playerHp = 1;
        // Forcing state 15, the knockback, with one health point and no lives lets the running
        // loop take the last point and set gameOver.
        MainScreen.playerState = 15;
        Game.await("game over", () -> s.gameOver);
        assertEquals(0, MainScreen.playerHp);
        Game.await("the main menu after game over", () -> MainScreen.mode == 2);

        // Stage 1 ends once the stage has scrolled past its end with no enemy left.
        Game.toStage();
        assertFalse(s.gameOver);
        // Once stageProgress is past the stage's end and no slot is alive, the loop starts loading
        // stage 2.
        clearStage(354);
        Game.await("stage 2 loading", () -> MainScreen.mode == 7);
        assertEquals(2, s.backgroundIndex);
        Game.await("stage 2", () -> MainScreen.mode == 8);
        // FeeState is a separate store from FXB2. The first int of its record 1 is the stage just
        // reached.
        RecordStore feeState = RecordStore.openRecordStore("FeeState", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(feeState.getRecord(1)));
        assertEquals("FeeState holds the new stage", 2, in.readInt());

        clearStage(401);
        // Clearing stage 2 the same way plays the ending and returns to the main menu.
        Game.await("the ending", () -> s.endingFlag);
        Game.await("the main menu after the ending", () -> MainScreen.mode == 2);
        // backgroundIndex is back at 1 after the ending, ready for a new game from stage 1.
        assertEquals(1, s.backgroundIndex);
    }

    /**
     * Kills all 30 entity slots and sets how far the stage has scrolled. The running loop then
     * treats the stage as cleared.
     */
    private static void clearStage(int scrolled) {
        for (int i = 0; i < 30; i++) {
            Game.screen.alive[i] = false;
        }
        Game.screen.stageProgress = scrolled;
    }
}
