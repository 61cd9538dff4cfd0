/*
 * Calls MainScreen's rules directly while Game.stopped keeps the game loop halted, so no frame
 * changes state between a call and its checks. The rules covered are key flags and pending keys,
 * spawning into slot ranges, the contact side from checkHit, level reset, losing a life, and
 * refusing to save after game over. Methods are found by name and argument count through
 * Game.call, with int and boolean arguments boxed.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** The rules that play rests on, called on MainScreen with its game loop stopped. */
public class RulesTest {
    MainScreen s;

    /**
     * Static key state and the slots survive between checks, since MainScreen is shared for the
     * whole JVM. So each check starts with no keys down, nothing pending and all 30 slots dead.
     */
    @Before
    public void stopTheLoop() throws Exception {
        s = Game.stopped();
        MainScreen.keyFlags = 0;
        MainScreen.selectPending = MainScreen.actionPending = MainScreen.leftPending = MainScreen.upPending = false;
        for (int i = 0; i < 30; i++) {
            s.alive[i] = false;
        }
    }

    @Test
    public void keysSetFlagsAndClearTheOppositeKey() throws Exception {
        // Play mode, unpaused, so the keys act as they do in play.
        MainScreen.mode = 8;
        s.gamePaused = false;
        // '4' sets 0x100000 and leftPending. '6' then replaces that bit with 0x400000 rather than
        // adding to it, and releasing '6' leaves no flag set.
        s.keyPressed('4');
        assertEquals(0x100000, MainScreen.keyFlags);
        assertTrue(MainScreen.leftPending);
        s.keyPressed('6');
        assertEquals("6 clears 4", 0x400000, MainScreen.keyFlags);
        s.keyReleased('6');
        assertEquals(0, MainScreen.keyFlags);

        s.keyPressed(Game.UP);
        assertEquals("up sets the flag of 2", 0x40000, MainScreen.keyFlags);
        assertTrue(MainScreen.upPending);
        s.keyPressed(Game.FIRE);
        assertTrue(MainScreen.actionPending);

        // While paused, '5' and fire set nothing, yet left soft still sets selectPending.
        MainScreen.keyFlags = 0;
        MainScreen.actionPending = false;
        s.gamePaused = true;
        s.keyPressed('5');
        s.keyPressed(Game.FIRE);
        assertEquals("a paused game ignores other keys", 0, MainScreen.keyFlags);
        assertFalse(MainScreen.actionPending);
        s.keyPressed(Game.LEFT_SOFT);
        assertTrue("but not the soft keys", MainScreen.selectPending);

        // In the role select with no intro panel built yet, down is still recorded as pending.
        MainScreen.mode = 20;
        MainScreen.downPending = false;
        Game.set("introPanel", null);
        s.keyPressed(Game.DOWN);
        assertTrue("the role select takes a key before its text is built", MainScreen.downPending);
    }

    @Test
    public void spawnEntityFillsTheFirstFreeSlotOfItsRange() throws Exception {
        // Type 19 with the last argument true takes the first free slot of the range starting at
        // 15. Its y is raised 30, from 150 to 120, and its health starts at enemyMaxHp[19].
        Game.call("spawnEntity", 100, 150, 19, 0, true);
        assertTrue(s.alive[15]);
        assertEquals("breakables are raised by 30", 120, MainScreen.enemyY[15]);
        assertEquals(19, MainScreen.enemyType[15]);
        assertEquals(MainScreen.enemyMaxHp[19], MainScreen.enemyHp[15]);
        // The next spawn in that range takes slot 16, the next free one. Its enemyRefY stays at
        // the given 150.
        Game.call("spawnEntity", 100, 150, 12, 11, true);
        assertTrue(s.alive[16]);
        assertEquals("type 12 keeps its unraised y", 150, MainScreen.enemyRefY[16]);

        // With the last argument false, the spawn takes slot 0. It keeps y 140, faces false and
        // starts in state 0.
        Game.call("spawnEntity", 50, 140, 9, 0, false);
        assertTrue(s.alive[0]);
        assertEquals(140, MainScreen.enemyY[0]);
        assertFalse(s.enemyFacing[0]);
        assertEquals(0, MainScreen.enemyState[0]);

        // Every slot but 23 is alive. Neither spawn fills slot 23, so slot 23 lies outside both
        // ranges, and each range being full makes its spawn a no-op.
        for (int i = 0; i < 30; i++) {
            s.alive[i] = i != 23;
        }
        MainScreen.enemyType[23] = 0;
        Game.call("spawnEntity", 50, 140, 20, 0, false);
        Game.call("spawnEntity", 50, 140, 9, 0, false);
        assertFalse("a full range spawns nothing", s.alive[23]);
        assertEquals(0, MainScreen.enemyType[23]);
    }

    @Test
    public void checkHitTellsTheSideOfContact() throws Exception {
        // Contact is measured against the obstacle in slot 15 at x 100, y 150. The point 5 to its
        // left gives 1, 5 to its right gives 2, 8 below gives 3, 8 above gives 4, and 30 away
        // gives 5.
        s.alive[15] = true;
        MainScreen.enemyX[15] = 100;
        MainScreen.enemyY[15] = 150;
        MainScreen.enemyRefY[15] = 150;
        assertEquals(1, Game.call("checkHit", 95, 150, 18, 32));
        assertEquals(2, Game.call("checkHit", 105, 150, 18, 32));
        assertEquals(3, Game.call("checkHit", 100, 158, 18, 32));
        assertEquals(4, Game.call("checkHit", 100, 142, 18, 32));
        assertEquals(5, Game.call("checkHit", 130, 150, 18, 32));
        // Once enemyRefY differs from enemyY, the same left contact is ignored.
        MainScreen.enemyRefY[15] = 200;
        assertEquals("an obstacle raised above its ground line blocks nothing", 5, Game.call("checkHit", 95, 150, 18, 32));
        s.alive[15] = false;
        // The same placement in slot 3 is ignored as well.
        s.alive[3] = true;
        MainScreen.enemyX[3] = 100;
        MainScreen.enemyY[3] = 150;
        assertEquals("only slots 15 to 22 block", 5, Game.call("checkHit", 95, 150, 18, 32));
    }

    @Test
    public void resetLevelDropsInOnlyAtTheStartOfAGame() throws Exception {
        // With two lives the player drops in from y 80 in state 6, health refilled to 6 and
        // gameOver cleared. With one life the reset instead places the player at y 120 in state 20
        // and sets bonusCount to 2.
        MainScreen.livesLeft = 2;
        MainScreen.playerHp = 1;
        s.gameOver = true;
        Game.call("resetLevel", 0);
        assertEquals(80, MainScreen.playerY);
        assertEquals(6, MainScreen.playerState);
        assertEquals(0, MainScreen.bonusCount);
        assertEquals(6, MainScreen.playerHp);
        assertFalse(s.gameOver);
        assertTrue(s.activated);

        MainScreen.livesLeft = 1;
        Game.call("resetLevel", 0);
        assertEquals(120, MainScreen.playerY);
        assertEquals(20, MainScreen.playerState);
        assertEquals(2, MainScreen.bonusCount);
    }

    @Test
    public void loseLifeActsOnlyWithoutHealthAndEndsTheGameWithoutLives() throws Exception {
        // Health above zero leaves lives and health untouched.
        MainScreen.livesLeft = 1;
        MainScreen.playerHp = 2;
        s.gameOver = false;
        Game.call("loseLife");
        assertEquals(1, MainScreen.livesLeft);
        assertEquals(2, MainScreen.playerHp);

        // At zero health, one life is spent and health refills to 6. At zero health with no lives
        // left, the game ends and activated is cleared.
        MainScreen.playerHp = 0;
        Game.call("loseLife");
        assertEquals("one life used", 0, MainScreen.livesLeft);
        assertEquals("health refilled", 6, MainScreen.playerHp);
        assertFalse(s.gameOver);

        MainScreen.playerHp = 0;
        Game.call("loseLife");
        assertTrue(s.gameOver);
        assertFalse(s.activated);
    }

    @Test
    public void saveRecordRefusesAfterGameOver() throws Exception {
        // The save succeeds and stores stage 2. After game over it returns false, and record 1
        // still holds stage 2 rather than the stage 1 now set.
        s.gameOver = false;
        s.backgroundIndex = 2;
        assertEquals(true, Game.call("saveRecord", 1));
        s.gameOver = true;
        s.backgroundIndex = 1;
        assertEquals(false, Game.call("saveRecord", 1));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(
                RecordStore.openRecordStore("FXB2", false).getRecord(1)));
        assertEquals("the stored stage is kept", 2, in.readInt());
    }
}
