import com.nokia.mid.ui.DirectGraphics;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * This is the game canvas. The current screen is held in mode, and processInput dispatches key
 * flags according to it; most game state is static and shared.
 */
public final class MainScreen extends Canvas implements Runnable {

    public boolean active = false;
    public boolean loaded = false;

    public Image backImage;
    public DirectGraphics directGraphics;

    /**
     * Face 0, style 0 and size 8 are the MIDP system, plain and small font constants.
     */
    public Font font = Font.getFont(0, 0, 8);

    public static int mode = 0;
    public static int frameDelay = 60;

    public static int coins = 0;
    public static int keyFlags = 0;
    public static int gameAction = 0;
    public static boolean selectPending = false;
    public static boolean backPending = false;
    public static boolean actionPending = false;
    public static boolean upPending = false;

    public static boolean downPending = false;
    public static boolean leftPending = false;
    public static boolean rightPending = false;
    public static int menuIndex = 0;

    public Image logoImage = null;
    public Image menuImage;
    public int animFrame = 0;
    public static Image menuAltImage;

    public static boolean keyPressed[] = new boolean[3];

    public static int animFrame2 = 0;
    public Image[] iconImages = new Image[23];
    public static int elapsed = 0;
    public static int playerX;
    public static int moveX;
    public static int moveY;
    public static int comboCount3 = 0;
    public static int bonusCount = 0;
    public static int limitCount;
    public boolean activated = false;
    public boolean facingLeft;

    public static int[] attackValues;
    public static int[] defenseValues;
    public static int[] enemyDX;
    public static int[] enemyDY;
    public static int[] attackCool;
    public static int coins2;
    public static int[] ammo;
    public static int[] cooldown;
    public static int[] bulletType;
    public boolean[] alive = new boolean[30];
    public boolean[] enemyFacing = new boolean[30];

    public Image[] effectImages = new Image[13];
    public Image[] enemy10Images = new Image[8];
    public Image[] bossImages = new Image[13];
    public Image[] enemy0Images = new Image[10];
    public Image[] enemy8Images = new Image[13];
    public Image stateImage;
    public int enemyIndex = 0;
    public int backgroundIndex = 1;
    public boolean endingFlag = false;
    public int retryCount = 0;
    public boolean paused2 = false;
    public boolean eventPending;
    public boolean dieFlag = false;
    public Image[] shotImages = new Image[5];
    public boolean fighting = false;

    public static int[] drawOrder;
    public boolean appRunning = true;
    public int difficulty = 0;

    public Image[] buttonImages = new Image[3];

    public int pageLines = 3;
    private PagedText resources = null;
    public static String[] introTexts;
    public int lineHeight = font.getHeight();

    public int blinkFrame = 0;
    public Image buttonImage;
    public Image cursorImage2;
    private Image exitImage = null;
    public int resultCode = 0;

    public boolean dirty;
    public int saveFrame = 0;

    // Handles the pending key events for the current screen state.
    private void processInput() {
        // While inactive, select and action presses are discarded rather than queued. Back and
        // direction flags stay set until the screen becomes active again.
        if (!active) {
            actionPending = false;
            selectPending = false;
            return;
        }

        // Only one of select, back and action is handled per call, and each of these returns
        // early. Direction flags and keyFlags are processed only on a call where none of the three
        // is pending.
        if (selectPending) {
            switch (mode) {
                case 3:
                    if (menuIndex == 0) {
                        resetLevel(1);
                    } else {
                        resetLevel(0);
                    }
                    setState(7);
                    break;

                case 4:
                    // This toggles the flag. selectPending is cleared again after the switch in
                    // any case.
                    if (keyPressed[0]) {
                        keyPressed[0] = false;
                    } else {
                        keyPressed[0] = true;
                    }
                    selectPending = false;
                    break;

                case 5:
                    if (animFrame2 < 7) {
                        animFrame2++;
                    } else {
                        animFrame2 = 0;
                    }
                    break;

                case 6:
                    setState(7);
                    break;

                case 8:
                    paused2 = true;
                    setState(21);
                    break;

                case 14:
                    setState(2);
                    break;

                // Starting a game clears the enemy tables, resets coins and loads level 0. The
                // menu images are then dropped before play begins in state 7.
                case 20:
                    resetGame();
                    coins = 0;
                    resetLevel(0);
                    if (menuImage != null) {
                        menuImage = null;
                    }
                    if (menuAltImage != null) {
                        menuAltImage = null;
                    }
                    setState(7);
                    break;

                case 21:
                    switch (menuIndex) {
                        case 0:
                            paused2 = false;
                            setState(8);
                            break;
                        case 1:
                            setState(5);
                            break;
                        case 2:
                            saveRecord(1);
                            break;
                        // Entry 3 returns to the main menu and frees every sprite, so re-entering
                        // play needs them loaded again.
                        case 3:
                            setState(2);
                            releaseRoleImages();
                            releaseAllImages();
                            break;
                        default:
                            break;
                    }
                    break;

                case 23:
                    exitGame();
                    break;

                default:
                    break;
            }
            selectPending = false;
            return;
        } else if (backPending) {
            switch (mode) {
                case 3:
                    setState(2);
                    break;

                case 4:
                    // Back leads to state 9 during a fight and to the main menu otherwise.
                    if (!fighting) {
                        setState(2);
                        break;
                    }
                    setState(9);
                    break;

                case 5:
                    // Back from state 5 returns to the pause menu if the game was paused, or to
                    // the main menu otherwise.
                    if (paused2) {
                        setState(21);
                        break;
                    }
                    setState(2);
                    break;

                case 8:
                    if (paused2) {
                        paused2 = false;
                    }
                    break;

                case 20:
                    setState(2);
                    break;

                case 21:
                    paused2 = false;
                    setState(8);
                    break;

                case 23:
                    setState(2);
                    break;

                default:
                    break;
            }
            backPending = false;
            return;
        } else if (actionPending) {
            switch (mode) {
                case 2:
                    switch (menuIndex) {
                        default: {
                            break;
                        }
                        case 0:
                            loadRoleIcons();
                            setState(20);
                            break;
                        case 1:
                            restart();
                            break;
                        case 2:
                            setState(5);
                            break;
                        case 3:
                            setState(23);
                            break;
                    }
                    break;

                case 3:
                    if (menuIndex == 0) {
                        resetLevel(1);
                    } else {
                        resetLevel(0);
                    }
                    setState(7);
                    break;

                case 4:
                    if (keyPressed[0]) {
                        keyPressed[0] = false;
                    } else {
                        keyPressed[0] = true;
                    }
                    selectPending = false;
                    break;

                case 5:
                    if (animFrame2 < 7) {
                        animFrame2++;
                    } else {
                        animFrame2 = 0;
                    }
                    break;

                case 6:
                    setState(7);
                    break;

                case 8:
                    // The action key works like a small state machine on limitCount: 19 becomes 7,
                    // 5 sets bonusCount 1, 7 sets bonusCount 2, and any other value is checked for
                    // a left or right press and then for limitCount below 5.
                    if (limitCount != 19) {
                        if (limitCount != 5) {
                            if (limitCount != 7) {
                                if (leftPending && limitCount == 0) {
                                    limitCount = 7;
                                    moveX = 0;
                                    facingLeft = true;
                                    leftPending = false;
                                    comboCount3 = 0;
                                }
                                if (rightPending && limitCount == 0) {
                                    limitCount = 7;
                                    moveX = 0;
                                    facingLeft = false;
                                    leftPending = false;
                                    comboCount3 = 0;
                                }
                                if (limitCount < 5) {
                                    moveX = 0;
                                    moveY = 0;
                                    comboCount3 = 0;
                                    limitCount = 11;
                                    leftPending = false;
                                }
                                if (limitCount >= 5 && limitCount <= 5) {
                                    limitCount = 20;
                                    break;
                                }
                            } else {
                                bonusCount = 2;
                                comboCount3 = 0;
                                rightPending = false;
                                actionPending = false;
                            }
                        } else {
                            bonusCount = 1;
                            comboCount3 = 0;
                            leftPending = false;
                            actionPending = false;
                            break;
                        }
                    } else {
                        limitCount = 7;
                        comboCount3 = 0;
                        actionPending = false;
                    }
                    break;

                case 14:
                    setState(2);
                    break;

                case 20:
                    resetGame();
                    coins = 0;
                    resetLevel(0);
                    if (menuImage != null) {
                        menuImage = null;
                    }
                    if (menuAltImage != null) {
                        menuAltImage = null;
                    }
                    setState(7);
                    break;

                case 21:
                    switch (menuIndex) {
                        case 0:
                            paused2 = false;
                            setState(8);
                            break;
                        case 1:
                            setState(5);
                            break;
                        case 2:
                            saveRecord(1);
                            break;
                        case 3:
                            setState(2);
                            releaseRoleImages();
                            releaseAllImages();
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
            actionPending = false;
            return;
        }
        if (leftPending) {
            switch (mode) {
                case 3:
                    if (menuIndex == 0) {
                        menuIndex = 1;
                    } else {
                        menuIndex = 0;
                    }
                    break;

                default:
                    break;
            }
            leftPending = false;
        }

        if (rightPending) {
            switch (mode) {
                case 3:
                    if (menuIndex == 0) {
                        menuIndex = 1;
                    } else {
                        menuIndex = 0;
                    }
                    break;

                default:
                    break;
            }
            rightPending = false;
        }

        if (upPending) {
            switch (mode) {
                case 2:
                    // The main menu has four entries and wraps around in both directions within 0
                    // to 3.
                    --menuIndex;
                    if (menuIndex < 0) {
                        menuIndex = 3;
                    }
                    break;

                case 5:
                    // animFrame2 cycles through 0 to 7 and wraps at both ends.
                    if (animFrame2 > 0) {
                        animFrame2--;
                    } else {
                        animFrame2 = 7;
                    }
                    break;

                case 20:
                    // Difficulty cycles through 0 to 2.
                    if (difficulty > 0) {
                        difficulty--;
                    } else {
                        difficulty = 2;
                    }
                    // Dropping the PagedText forces drawTextPanel to rebuild it with the intro
                    // text of the newly chosen difficulty.
                    resources = null;
                    break;

                case 21:
                    // The pause menu has four entries, 0 to 3, and wraps around.
                    if (menuIndex > 0) {
                        menuIndex--;
                    } else {
                        menuIndex = 3;
                    }
                    break;

                default:
                    break;
            }
            upPending = false;
        }

        if (downPending) {
            switch (mode) {
                case 2:
                    ++menuIndex;
                    if (menuIndex > 3) {
                        menuIndex = 0;
                    }
                    break;

                case 5:
                    if (animFrame2 < 7) {
                        animFrame2++;
                    } else {
                        animFrame2 = 0;
                    }
                    break;

                case 20:
                    if (difficulty < 2) {
                        difficulty++;
                    } else {
                        difficulty = 0;
                    }
                    resources = null;
                    break;

                case 21:
                    if (menuIndex < 3) {
                        menuIndex++;
                    } else {
                        menuIndex = 0;
                    }
                    break;

                default:
                    break;
            }
            downPending = false;
        }

        switch (mode) {
            case 6:
                // Only the first matching mask applies: the two one-bit masks set the attack state
                // and facing and skip movement, and the two diagonal masks come before the
                // single-direction ones.
                if (0 != (keyFlags & 0x100000)) {
                    menuIndex = 0;
                }
                if (0 != (keyFlags & 0x400000)) {
                    menuIndex = 1;
                }
                break;

            case 8:
                if (activated) {
                    // Movement is read only while limitCount is 4 or less. Higher values keep the
                    // player locked in the current action, with moveX and moveY left unchanged.
                    if (limitCount > 4) {
                        break;
                    }
                    moveX = 0;
                    moveY = 0;
                    if (0 != (keyFlags & 0x20000)) {
                        limitCount = 5;
                        facingLeft = true;
                    } else if (0 != (keyFlags & 0x80000)) {
                        limitCount = 5;
                        facingLeft = false;
                    } else if (0 != (keyFlags & 0x800000)) {
                        moveX = -4;
                        moveY = 4;
                    } else if (0 != (keyFlags & 0x2000000)) {
                        moveX = 4;
                        moveY = 4;
                    } else {
                        // These four tests are independent, so two bits can combine into a
                        // diagonal, and a later X bit overrides an earlier one. For example,
                        // 0x40000 with 0x400000 gives moveX 4 and moveY -4.
                        if (0 != (keyFlags & 0x40000)) {
                            moveY = -4;
                        }
                        if (0 != (keyFlags & 0x100000)) {
                            moveX = -4;
                        }
                        if (0 != (keyFlags & 0x400000)) {
                            moveX = 4;
                        }
                        if (0 != (keyFlags & 0x1000000)) {
                            moveY = 4;
                        }
                    }
                    // From 0, any movement starts state 1. While in states 1 to 4, only the facing
                    // follows the horizontal input.
                    if (limitCount == 0) {
                        if (moveX < 0) {
                            limitCount = 1;
                            facingLeft = true;
                        } else if (moveX > 0) {
                            limitCount = 1;
                            facingLeft = false;
                        } else if (moveY > 0 || moveY < 0) {
                            limitCount = 1;
                        }
                    } else if (limitCount > 0 && limitCount < 5) {
                        if (moveX < 0) {
                            facingLeft = true;
                        }
                        if (moveX > 0) {
                            facingLeft = false;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    private void resetGame() {
        // The static per-enemy arrays are not allocated here and must hold at least 30 entries
        // before this is called.
        for (int i = 0; i < 30; ++i) {
            drawOrder[i] = -3;
            attackValues[i] = -50;
            defenseValues[i] = -50;
            enemyDX[i] = 0;
            enemyDY[i] = 0;
            attackCool[i] = 0;
            ammo[i] = 0;
            cooldown[i] = 0;
            bulletType[i] = 0;
            alive[i] = false;
            enemyFacing[i] = true;
            eventPending = false;
            dieFlag = false;
        }
        backgroundIndex = 1;
        elapsed = 2;
        enemyIndex = 0;
        coins2 = 0;
        retryCount = 0;
        endingFlag = false;
    }

    /**
     * The clip is reset first so the fill covers the whole 240x320 screen, whatever clip an
     * earlier draw left behind.
     */
    private static void clearScreen(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
    }

    private void loadImages() {
        try {
            // Only empty slots are loaded, so this can be called again without reloading anything.
            // The first IOException stops all later loads, and those slots stay null until the
            // next call.
            for (int i = 0; i < 23; ++i) {
                if (iconImages[i] == null) {
                    // Difficulty picks the sprite folder. For example, difficulty 1 and i 5 load
                    // "/role2/Player5.png", and any value outside 0 to 2 loads no player images.
                    switch (difficulty) {
                        case 0:
                            iconImages[i]
                                    = Image.createImage(new StringBuffer().append("/role1/Player").append(i).append(".png").toString());
                            buttonImages[difficulty]
                                    = Image.createImage(new StringBuffer().append("/roleicon").append(difficulty).append(".png").toString());
                            break;
                        case 1:
                            iconImages[i]
                                    = Image.createImage(new StringBuffer().append("/role2/Player").append(i).append(".png").toString());
                            buttonImages[difficulty]
                                    = Image.createImage(new StringBuffer().append("/roleicon").append(difficulty).append(".png").toString());
                            break;
                        case 2:
                            iconImages[i]
                                    = Image.createImage(new StringBuffer().append("/role3/Player").append(i).append(".png").toString());
                            buttonImages[difficulty]
                                    = Image.createImage(new StringBuffer().append("/roleicon").append(difficulty).append(".png").toString());
                            break;
                        default:
                            break;
                    }
                }
            }
            if (stateImage == null) {
                stateImage = Image.createImage("/state.png");
            }
            for (int i = 0; i < 5; ++i) {
                if (shotImages[i] == null) {
                    shotImages[i]
                            = Image.createImage(new StringBuffer().append("/MyShot").append(i).append(".png").toString());
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    private void loadRoleIcons() {
        try {
            for (int i = 0; i < 3; ++i) {
                buttonImages[i]
                        = Image.createImage(new StringBuffer().append("/roleicon").append(i).append(".png").toString());
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void drawTextPanel(final Graphics g, final String text) {
        // The PagedText is built once and reused, so a new text only takes effect after resources
        // has been set to null.
        if (resources == null) {
            resources = new PagedText(text, 240, font.getHeight(), pageLines, font, false);
        }
        if (resources != null) {
            // The panel sits five line heights above the bottom edge. For example, with a 16-pixel
            // font it starts at y 240.
            resources.paint(g, 2, 320 - 5 * lineHeight);
        }
        resources.drawPageHints(g);
    }

    private void drawRoleSelect(final Graphics g) {
        clearScreen(g);
        if (difficulty == 0) {
            drawTextPanel(g, introTexts[0]);
        } else if (difficulty == 1) {
            drawTextPanel(g, introTexts[1]);
        } else if (difficulty == 2) {
            drawTextPanel(g, introTexts[2]);
        }
        // 16777215 is 0xFFFFFF, opaque white.
        g.setColor(16777215);
        g.drawString("\u89d2\u8272\u9009\u62e9", 120, 5, 17);
        for (int i = 0; i < 3; ++i) {
            if (buttonImages[i] != null) {
                // The shift binds after the subtraction, so this centres the icon. For example, a
                // 60-pixel-wide icon is drawn at x 90, and rows start at 30, 60 and 90.
                g.drawImage(buttonImages[i], 240 - buttonImages[i].getWidth() >> 1, 30 + i * 30, 0);
            }
        }
        drawRoleArrows(g);
        g.setClip(0, 240, 320, 0);
        g.setColor(-1);
    }

    private void releaseRoleImages() {
        paused2 = false;
        for (int i = 0; i < 23; ++i) {
            if (iconImages[i] != null) {
                iconImages[i] = null;
            }
        }
        for (int i = 0; i < 13; ++i) {
            if (effectImages[i] != null) {
                effectImages[i] = null;
            }
            if (enemy8Images[i] != null) {
                enemy8Images[i] = null;
            }
        }
        // Clearing the references before the collector runs lets it reclaim image memory before
        // the next set is loaded.
        System.gc();
    }

    /**
     * Besides dropping every sprite reference, this also resets coins to 0.
     */
    private void releaseAllImages() {
        coins = 0;
        for (int i = 0; i < 13; ++i) {
            if (effectImages[i] != null) {
                effectImages[i] = null;
            }
        }
        for (int i = 0; i < 10; ++i) {
            if (enemy0Images[i] != null) {
                enemy0Images[i] = null;
            }
        }
        for (int i = 0; i < 5; ++i) {
            if (shotImages[i] != null) {
                shotImages[i] = null;
            }
        }
        for (int i = 0; i < 23; ++i) {
            if (iconImages[i] != null) {
                iconImages[i] = null;
            }
        }
        for (int i = 0; i < 10; ++i) {
            if (enemy0Images[i] != null) {
                enemy0Images[i] = null;
            }
        }
        for (int i = 0; i < 13; ++i) {
            if (enemy8Images[i] != null) {
                enemy8Images[i] = null;
            }
            if (bossImages[i] != null) {
                bossImages[i] = null;
            }
        }
        for (int i = 0; i < 8; ++i) {
            if (enemy10Images[i] != null) {
                enemy10Images[i] = null;
            }
        }
        if (stateImage != null) {
            stateImage = null;
        }
        System.gc();
    }

    private void drawItemArrows(final Graphics g) {
        ++blinkFrame;
        g.setClip(0, 0, 240, 320);
        // This requires menuAltImage to be non-null. The rows are measured up from the bottom by
        // that image's height and are 25 pixels apart.
        g.drawImage(buttonImage, 60 - blinkFrame % 2, 320 - menuAltImage.getHeight() + 3 + menuIndex * 25, 17);
        g.drawImage(cursorImage2, 180 + blinkFrame % 2, 320 - menuAltImage.getHeight() + 3 + menuIndex * 25, 17);
        g.setClip(0, 0, 240, 320);
    }

    private void drawRoleArrows(final Graphics g) {
        ++blinkFrame;
        g.setClip(0, 0, 240, 320);
        // Arrow rows are 32 pixels apart from y 33. blinkFrame % 2 moves both arrows one pixel
        // outward on alternate frames.
        g.drawImage(buttonImage, 80 - blinkFrame % 2, 33 + difficulty * 32, 17);
        g.drawImage(cursorImage2, 160 + blinkFrame % 2, 33 + difficulty * 32, 17);
        g.setClip(0, 0, 240, 320);
    }

    private static void drawQuitConfirm(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(16777215);
        // Anchor 17 centres the line horizontally. The two labels use 20 (top-left) and 24
        // (top-right) so they sit against the left and right edges at x 4 and x 236.
        g.drawString("\u786e\u5b9a\u9000\u51fa\u5417\uff1f", 120, 160, 17);
        g.drawString("\u662f", 4, 292, 20);
        g.drawString("\u5426", 236, 292, 24);
    }

    private void drawQuitButtons(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(exitImage, 120, 160, 3);
        g.setColor(16777215);
        g.drawString("\u786e\u5b9a", 4, 292, 20);
        g.drawString("\u9000\u51fa", 236, 292, 24);
    }

    private void exitGame() {
        try {
            // The run flag is cleared before asking the MIDlet to quit, so it stays false even if
            // quitApp throws.
            appRunning = false;
            Fzwz.quitApp();
        } catch (final MIDletStateChangeException e) {
            e.printStackTrace();
        }
    }

    private void drawSplash(final Graphics g) {
        ++resultCode;
        g.setColor(-1);
        g.fillRect(0, 0, 240, 320);
        // The logo stays up for the first 30 frames. After that the screen moves to state 2 and
        // the logo reference is dropped so its memory can be reclaimed.
        if (resultCode <= 30) {
            g.drawImage(logoImage, 120, 30, 17);
        } else {
            setState(2);
            if (logoImage != null) {
                logoImage = null;
            }
        }
    }

    private void drawSaveMessage(final Graphics g) {
        if (!dirty) {
            return;
        }
        // The message is drawn for 11 frames after dirty is set. The frame that resets the counter
        // and switches to state 21 still draws it.
        if (++saveFrame > 10) {
            saveFrame = 0;
            dirty = false;
            setState(21);
        }
        clearScreen(g);
        g.setColor(16711680);
        g.drawString("\u4fdd\u5b58\u6210\u529f", 120, 160, 17);
    }

}
