import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class MainScreen extends Canvas implements Runnable {

    public Image backgroundImage;

    public DirectGraphics directGraphics;

    public boolean loaded = false;

    public static int mode = 0;//页面标记

    public static int frameDelay = 60;
    public static int stateCounter = 0;
    public static int keyFlags = 0;
    public static int gameAction = 0;
    public static boolean leftSoftPressed = false;
    public static boolean rightSoftPressed = false;
    public static boolean centerPressed = false;
    public static boolean keyRightHeld = false;
    public static boolean downPending = false;
    public static boolean keyDownHeld = false;
    public static boolean keyFireHeld = false;
    public static int comboCount = 0;
    public static int stateStep = 0;
    public Image logoImage = null;
    public Image menuImage;
    public int frameCount = 0;
    public Image menuExtraImage;
    public static Image menuAltImage;
    public static int loadingTick = 0;
    public static int[] enemyState = new int[30];
    public static int elapsed = 0;
    public static int baseY;
    public static int playerX;
    public static int offsetY;
    public static int moveX;
    public static int moveY;
    public static int comboCount2;
    public static int comboCount3 = 0;
    public static int bonusCount = 0;
    public static int limitCount;
    public boolean activated = false;
    public boolean facingLeft;
    public static int[] attackValues;
    public static int[] defenseValues;
    public static int[] enemyAttack;
    public static int[] enemyMaxHp;
    public static int[] enemyHp;
    public static int coins2;
    public static int[] ammo;
    public static int[] enemyRefY;
    public boolean[] alive = new boolean[30];
    public boolean[] enemyFacing = new boolean[30];
    public Image stateImage;
    // 各槽位的判定高度
    public int[] slotHeights = {50, 38, 38, 46, 46, 46, 0, 40, 34, 34, 36, 32, 32, 0, 37, 0, 0, 0, 0, 32, 32, 32, 32, 16, 12, 16,
            4};
    public int backgroundIndex = 1;
    public boolean gameOver = false;
    public boolean paused2 = false;
    public static int eventX;
    public static int eventY;
    public boolean eventPending;
    public boolean eventFlag;
    public boolean dieFlag = false;
    public boolean eventHold;
    public static int cameraX;
    public static int bossPhase;
    public static int eventState;
    public int difficulty = 0;
    private IntroScreen introScreen = null;
    public Image rfImage;
    public Image lfImage;
    public int saveDelay = 0;
    public RecordStore recordStore = null;
    /**
     * Save buffer of six ints, shared by loading and saving. The -1 values remain only until a
     * record is read or written.
     */
    public int[] lastKeys = {-1, -1, -1, -1, -1, -1};

    private void setState(int newMode) {
        frameCount = 0;
        stateStep = 0;
        stateCounter = 0;
        frameDelay = 60;
        try {
            // Menu images and game images are never kept together: each branch drops one set and
            // runs gc before loading the other.
            switch (newMode) {
                case 1:
                    comboCount = 0;
                    break;
                case 2:
                case 9:
                    comboCount = 0;
                    stateImage = null;
                    backgroundImage = null;
                    System.gc();
                    menuImage = Image.createImage("/menu.png");
                    rfImage = Image.createImage("/rf.png");
                    lfImage = Image.createImage("/lf.png");
                    menuAltImage = Image.createImage("/menu1.png");
                    break;
                case 5:
                    loadingTick = 0;
                    break;
                case 8:
                    menuImage = null;
                    menuExtraImage = null;
                    rfImage = null;
                    lfImage = null;
                    menuAltImage = null;
                    System.gc();
                    if (stateImage == null) {
                        stateImage = Image.createImage("/state.png");
                    }
                    // The background is reloaded only when it was dropped, so re-entering state 8
                    // keeps the current image even if backgroundIndex changed.
                    if (backgroundImage == null) {
                        backgroundImage = Image.createImage("/back" + backgroundIndex + ".png");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            System.out.println("image err");
        }
        // The mode changes even if an image failed to load, so later drawing may meet a null
        // image.
        mode = newMode;
    }

    public final void keyPressed(int keyCode) {
        // The intro screen sees the key first, and the key is then also applied to keyFlags below.
        if (mode == 20) {
            introScreen.handleKey(keyCode, (byte) 1);
        }
        // 暂停中只响应左右软键
        if (mode == 8 && paused2 && keyCode != -7 && keyCode != -6) {
            return;
        }
        if (mode == 1) {
            return;
        }
        switch (keyCode) {
            case -7:
                rightSoftPressed = true;
                return;
            case -6:
                leftSoftPressed = true;
                return;
            case 35:
                // Each key's flag is 1 << (keyCode - 32). For example '#' (35) gives 1 << 3 = 8
                // and '9' (57) gives 1 << 25 = 0x2000000, so the digits 0 to 9 take bits 16 to 25.
                keyFlags |= 8;
                return;
            case 42:
                keyFlags |= 0x400;
                return;
            case 48:
                keyFlags |= 0x10000;
                return;
            case 49:
                keyFlags |= 0x20000;
                // Pressing a key clears the flag of its opposite key on the keypad (1 and 9, 2 and
                // 8, 3 and 7, 4 and 6), so two opposite directions are never held at once.
                keyFlags &= 0xfdffffff;
                return;
            case 50:
                keyFlags |= 0x40000;
                keyFlags &= 0xfeffffff;
                keyRightHeld = true;
                return;
            case 51:
                keyFlags |= 0x80000;
                keyFlags &= ~0x800000;
                return;
            case 52:
                keyFlags |= 0x100000;
                keyFlags &= ~0x400000;
                keyDownHeld = true;
                return;
            case 53:
                keyFlags |= 0x200000;
                centerPressed = true;
                return;
            case 54:
                keyFlags |= 0x400000;
                keyFlags &= ~0x100000;
                keyFireHeld = true;
                return;
            case 55:
                keyFlags |= 0x800000;
                keyFlags &= ~0x80000;
                return;
            case 56:
                keyFlags |= 0x1000000;
                keyFlags &= ~0x40000;
                downPending = true;
                return;
            case 57:
                keyFlags |= 0x2000000;
                keyFlags &= ~0x20000;
                return;
            default:
                try {
                    // If getGameAction throws, gameAction keeps the value from the previous key
                    // and that action is applied again.
                    gameAction = getGameAction(keyCode);
                } catch (Exception e) {
                }
                // 方向键与确认键映射到对应的数字键位
                switch (gameAction) {
                    // MIDP game actions UP, LEFT, RIGHT, DOWN and FIRE reuse the flags of keys 2,
                    // 4, 6, 8 and 5, so code reading keyFlags cannot tell a direction key from its
                    // digit.
                    case 1:
                        keyFlags |= 0x40000;
                        keyFlags &= 0xfeffffff;
                        keyRightHeld = true;
                        return;
                    case 2:
                        keyFlags |= 0x100000;
                        keyFlags &= ~0x400000;
                        keyDownHeld = true;
                        return;
                    case 5:
                        keyFlags |= 0x400000;
                        keyFlags &= ~0x100000;
                        keyFireHeld = true;
                        return;
                    case 6:
                        keyFlags |= 0x1000000;
                        keyFlags &= ~0x40000;
                        downPending = true;
                        return;
                    case 8:
                        keyFlags |= 0x200000;
                        centerPressed = true;
                        break;
                    default:
                        break;
                }
                return;
        }
    }

    /**
     * Release is handled in every mode, including pause and mode 1, so flags set before a pause
     * can still be cleared.
     */
    public final void keyReleased(int keyCode) {
        switch (keyCode) {
            case 35:
                keyFlags &= ~8;
                return;
            case 42:
                keyFlags &= ~0x400;
                return;
            case 48:
                keyFlags &= ~0x10000;
                return;
            case 49:
                keyFlags &= ~0x20000;
                return;
            case 50:
                keyFlags &= ~0x40000;
                return;
            case 51:
                keyFlags &= ~0x80000;
                return;
            case 52:
                keyFlags &= ~0x100000;
                return;
            case 53:
                keyFlags &= ~0x200000;
                return;
            case 54:
                keyFlags &= ~0x400000;
                return;
            case 55:
                keyFlags &= ~0x800000;
                return;
            case 56:
                keyFlags &= 0xfeffffff;
                return;
            case 57:
                keyFlags &= 0xfdffffff;
                return;
            default:
                try {
                    gameAction = getGameAction(keyCode);
                } catch (Exception e) {
                    // An unmappable key code clears every flag at once. This keeps a lost release
                    // from leaving a direction stuck on.
                    keyFlags = 0;
                }
                switch (gameAction) {
                    case 1:
                        keyFlags &= ~0x40000;
                        return;
                    case 2:
                        keyFlags &= ~0x100000;
                        return;
                    case 5:
                        keyFlags &= ~0x400000;
                        return;
                    case 6:
                        keyFlags &= 0xfeffffff;
                        return;
                    case 8:
                        keyFlags &= ~0x200000;
                        break;
                    default:
                        break;
                }
                return;
        }
    }

    private void resetLevel(int c) {

        // When elapsed is exactly 2, the level starts at y 80 with 0 bonus and a limit of 6.
        // Otherwise it starts at y 120 with 2 bonus and a limit of 20.
        if (elapsed == 2) {
            playerX = 0;
            offsetY = 80;
        } else {
            playerX = 0;
            offsetY = 120;
        }

        bossPhase = 0;
        baseY = 120;
        moveX = 0;
        moveY = 0;
        // Each level restart refills comboCount2 to 6.
        comboCount2 = 6;
        comboCount3 = 0;
        if (elapsed == 2) {
            bonusCount = 0;
        } else {
            bonusCount = 2;
        }
        if (elapsed == 2) {
            limitCount = 6;
        } else {
            limitCount = 20;
        }

        activated = true;
        facingLeft = false;
        gameOver = false;
    }

    private void loseLife() {
        // Only acts once comboCount2 has run out. Each call then uses one unit of elapsed and
        // restarts the level, and at zero the game ends.
        if (comboCount2 <= 0) {
            activated = false;
            if (0 < elapsed) {
                eventPending = false;
                dieFlag = false;
                elapsed -= 1;
                resetLevel(0);
            } else {
                gameOver = true;//gameover
            }
        }
    }

    private int checkHit(int x, int y, int w, int h) {
        for (int enemy = 15; enemy < 23; enemy++) {
            // 检测与敌方单位的碰撞方向
            if (alive[enemy] && (enemyRefY[enemy] - defenseValues[enemy]) <= (slotHeights[enemy] / 2)) {
                // The side test runs first with a tolerance of 5 on the centre line, so when both
                // tests match, the side result wins. When x equals the target's x, the result is
                // 1.
                if (Math.abs((y + h / 2) - (defenseValues[enemy] + 16)) <= 5 && Math.abs(x - attackValues[enemy]) <= ((w / 2) + 5)) {
                    if (x <= attackValues[enemy]) {
                        return 1;
                    } else if (x >= attackValues[enemy]) {
                        return 2;
                    }
                }
                // A looser vertical tolerance of 10 gives 3 (at or below the target's y) or 4
                // (above it). 5 means no contact.
                if (Math.abs((y + h / 2) - (defenseValues[enemy] + 16)) <= 10 && Math.abs(x - attackValues[enemy]) <= ((w / 2) + 5)) {
                    if (y >= defenseValues[enemy]) {
                        return 3;
                    } else if (y <= defenseValues[enemy]) {
                        return 4;
                    }
                }
            }
        }
        return 5;
    }

    private void spawnEntity(int x, int atk, int hp, int spd, boolean facing) {
        // These types go into slots 15 to 22 with their y raised by 30. Type 12 also keeps the
        // unraised y in enemyRefY. If every slot in the range is taken, nothing is spawned.
        if ((hp == 19) || (hp == 20) || (hp == 21) || (hp == 22) || (hp == 11) || (hp == 12)) {
            for (int i = 15; i < 23; i++) {
                if (!alive[i]) {
                    attackValues[i] = x;
                    defenseValues[i] = atk - 30;
                    enemyAttack[i] = hp;
                    alive[i] = true;
                    enemyFacing[i] = facing;
                    enemyState[i] = spd;
                    ammo[i] = 0;
                    // Starting hp is looked up by type, not by slot.
                    enemyHp[i] = enemyMaxHp[enemyAttack[i]];
                    if (enemyAttack[i] == 12) {
                        enemyRefY[i] = atk;
                    }
                    break;
                }
            }
        } else {
            for (int i = 0; i <= 14; i++) {
                if (!alive[i]) {
                    attackValues[i] = x;
                    defenseValues[i] = atk;
                    enemyAttack[i] = hp;
                    alive[i] = true;
                    enemyFacing[i] = facing;
                    enemyState[i] = spd;
                    ammo[i] = 0;
                    enemyHp[i] = enemyMaxHp[enemyAttack[i]];
                    break;
                }
            }
        }
    }

    // 登记一个待处理的事件
    private void queueEvent(int aa, int bb, int cc, boolean dd) {
        // With cc 0 the event is a die event, and eventX and eventY are left unchanged. Any other
        // cc queues a positioned event.
        if (cc == 0) {
            cameraX = cc;
            eventHold = dd;
            dieFlag = true;
            eventState = 1;
        } else {
            eventX = aa;
            eventY = bb;
            cameraX = cc;
            eventFlag = dd;
            eventPending = true;
            eventState = 1;
        }
    }

    public final void showNotify() {
        // Held-key state is cleared on return, so a key released while hidden does not stay
        // pressed.
        keyRightHeld = false;
        downPending = false;
        keyDownHeld = false;
        keyFlags = 0;
        keyFireHeld = false;
        paused2 = false;
    }

    public final void hideNotify() {
        // Leaving the screen mid-game sets the pause flag and moves to state 21.
        if (mode == 8) {
            paused2 = true;
            setState(21);
        }
        if (mode == 1) {
            if (comboCount > 0) {
                comboCount = 0;
            } else if (comboCount > 40) {
                comboCount = 20;
            }
        }
        keyRightHeld = false;
        downPending = false;
        keyDownHeld = false;
        keyFireHeld = false;
    }

    // ~~~~~~~~~~~~~这里是加载图片的~~~~~~~~~~~~\\
    private void loadLogo() {
        try {
            logoImage = Image.createImage("/Logo.png");
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    private void drawCentered(Graphics g, Image image, int x, int y, int relx, int rely, int width, int height) {
        // Centres the image on x, y and then shifts it by relx and rely. For example, x = 100,
        // width = 40, relx = 0 draws at 80. The image is always mirrored horizontally.
        x -= width / 2;
        y -= height / 2;
        directGraphics = DirectUtils.getDirectGraphics(g);
        directGraphics.drawImage(image, x - relx, y - rely,
                0, DirectGraphics.FLIP_HORIZONTAL);
    }

    // ###########################存储相关########################//
    private void loadRoleIcons(int recordId) {

        ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        try {

            bais = new ByteArrayInputStream(recordStore.getRecord(recordId));
            dis = new DataInputStream(bais);

            switch (recordId) {
                case 1:
                    // Record 1 holds six ints in lastKeys order. Only the first five are copied
                    // into game state.
                    for (int i = 0; i < lastKeys.length; i++) {

                        lastKeys[i] = dis.readInt();
                        System.out.print(" " + lastKeys[i]);
                    }
                    System.out.println("----------读取");
                    backgroundIndex = lastKeys[0];
                    difficulty = lastKeys[1];
                    elapsed = lastKeys[2];
                    comboCount2 = lastKeys[3];
                    coins2 = lastKeys[4];
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bais.close();
                dis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private boolean saveRecord(int dis) {
        // Once the game is over, nothing is saved and the stored progress stays as it was.
        if (gameOver) {
            return false;
        }
        if (recordStore == null) {
            try {
                // The store is opened if it exists and created only if that fails. If both fail,
                // recordStore stays null and the write below throws and returns false.
                recordStore = RecordStore.openRecordStore("FXB2", false);
            } catch (Exception e) {
                try {
                    recordStore = RecordStore.openRecordStore("FXB2", true);
                } catch (Exception ex) {
                    System.out.println("RecordStore ERROR");
                }
            }
        }

        // 将当前存档数据转换为byte数组后写入记录存储

        lastKeys[0] = backgroundIndex;
        lastKeys[1] = difficulty;
        lastKeys[2] = elapsed;
        lastKeys[3] = comboCount2;
        lastKeys[4] = coins2;
        saveDelay = 10;

        byte reData[] = null;
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;

        try {
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            switch (dis) {
                case 1:
                    for (int kk = 0; kk < lastKeys.length; kk++) {

                        dos.writeInt(lastKeys[kk]);
                        System.out.print(" " + lastKeys[kk]);
                    }
                    System.out.println("存储人物完毕");


                    break;
                default:
                    break;
            }
            reData = bos.toByteArray();
            //第一次把当前记录存储添加进来，以后直接更新即可
            if (recordStore.getVersion() == 0) {
                for (int k = 0; k < lastKeys.length; k++) {
                    recordStore.addRecord(null, 0, 0);
                }
            }
            // The record id is the argument. Only id 1 gets the six ints (24 bytes), and any other
            // id gets an empty array.
            recordStore.setRecord(dis, reData, 0, reData.length);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                bos.close();
                dos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return true;

    }

    private final void initRecordStore() {
        if (recordStore == null) {
            try {
                recordStore = RecordStore.openRecordStore("FXB2", false);
            } catch (Exception e) {
                try {
                    recordStore = RecordStore.openRecordStore("FXB2", true);
                } catch (Exception ex) {
                    System.out.println("RecordStore ERROR");
                }
            }
        }
        try {
            //有存档则读取后进入状态7，否则初始化后进入状态20
            if (recordStore.getVersion() != 0) {
                loadRoleIcons(1);
                // 10 - 3 enters state 7 with the loaded values.
                setState(10 - 3);
            } else {
                prepareFirstRun();
                setState(20);
            }

        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        }

    }

    private final void restart() {
        // Game and level state are reset before the store is read, so saved values loaded there
        // override the defaults.
        resetGame();
        resetLevel(0);
        if (menuImage != null) {
            menuImage = null;
        }
        if (menuAltImage != null) {
            menuAltImage = null;
        }
        initRecordStore();
    }
}
