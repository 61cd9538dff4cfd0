/*
 * Drives the main menu's continue row twice. With no saved record it opens the role select, and
 * right soft backs out. After a six-int record is written straight into the FXB2 store, continue
 * loads stage, role, lives, health and score from that record and plays on into stage 2. The first
 * step expects FXB2 to hold no record yet.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ContinueTest {
    @Test(timeout = 120000)
    public void continueLoadsTheSavedRecordOrElseOpensTheRoleSelect() throws Exception {
        MainScreen s = Game.toMainMenu();
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertEquals("with no save, continue opens the role select", 20, MainScreen.mode);
        Game.press(Game.RIGHT_SOFT);
        assertEquals(2, MainScreen.mode);

        // a record left by an earlier save: stage 2, role 3, one life, health 4, score 120
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The ints are written in the order they are read back. The first five are expected to
        // land in backgroundIndex, roleIndex, livesLeft, playerHp and score. The trailing -1 is
        // written but never checked.
        int[] saved = {2, 2, 1, 4, 120, -1};
        for (int i = 0; i < saved.length; i++) {
            out.writeInt(saved[i]);
        }
        // Passing true creates the store if it is missing. With an empty store, addRecord gives
        // this record ID 1.
        RecordStore store = RecordStore.openRecordStore("FXB2", true);
        store.addRecord(bytes.toByteArray(), 0, bytes.size());

        // The cursor is still on the continue row from the first press, so one fire after the menu
        // has its image again chooses continue.
        Game.await("the main menu", () -> s.menuImage != null);
        Game.press(Game.FIRE);
        assertEquals("continue goes to the loading screen", 7, MainScreen.mode);
        assertEquals(2, s.backgroundIndex);
        assertEquals(2, s.roleIndex);
        assertEquals(1, MainScreen.livesLeft);
        assertEquals(4, MainScreen.playerHp);
        assertEquals(120, MainScreen.score);
        // Mode 8 is play. A filled playerImages[0] shows that the stage's sprites were loaded.
        Game.await("stage 2", () -> MainScreen.mode == 8);
        assertNotNull(s.playerImages[0]);
    }
}
