import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Game canvas driven by the static mode field. Most game state is static, so it is shared by every
 * instance.
 */
public final class MainScreen extends Canvas implements Runnable {

    public Image backImage;
    public Random random;
    public boolean active = false;
    public boolean loaded = false;
    public static int mode = 0;
    public static int frameDelay = 60;
    public static int loadStep = 0;
    public static int gameAction = 0;
    public static boolean keyFireHeld = false;
    public static int comboCount = 0;
    public static int blinkCounter = 0;
    public Image logoImage = null;
    public Image cursorImage;
    public Image menuImage1;
    public Image menuExtraImage;
    public static Image menuImage2;
    public static Image hudImage;
    public static int animFrame2 = 0;
    /**
     * Per-slot enemy arrays hold 30 entries, but the stage update only walks slots 0–22.
     */
    public static int[] enemyState = new int[30];
    public static int[] frameEnd = null;
    public static int[] frameStart = null;
    public static int baseY;
    public static int playerX;
    public static int offsetY;
    public static int moveX;
    public static int moveY;
    public static int comboCount2;
    public static int comboCount3 = 0;
    public static int bonusCount = 0;
    public static int cycleTimer = 0;
    public static int comboTimer = 0;
    public static int expGained = 0;
    public static int limitCount;
    public boolean countPending = true;
    public boolean activated = false;
    public boolean facingLeft;
    public boolean attackCooldown = false;
    public static int[] attackValues;
    public static int[] defenseValues;
    public static int[] enemyDX;
    public static int[] enemyDY;
    public static int[] attackCool;
    public static int[] enemyMaxHp;
    public static int[] enemyHp;
    public static int[] enemyScore;
    public static int coins;
    public static int[] ammo;
    public static int[] enemyCycles;
    public static int[] enemyTimerP;
    public static int[] enemyTimerQ;
    public static int[] enemyPhaseR;
    public static int[] enemyTimerS;
    public static int[] enemyTimerT;
    public static int[] enemyHitsU;
    public static int[] enemyFlagV;
    public static int[] enemyCountW;
    public static int[] enemyRefY;
    public boolean[] alive = new boolean[30];
    public boolean[] enemyFacing = new boolean[30];
    public Image[] enemy2Images = new Image[13];
    public Image[] effectImages = new Image[13];
    public Image[] enemy10Images = new Image[8];
    public Image[] enemy0Images = new Image[10];
    public Image[] enemy8Images = new Image[13];
    public Image[] enemy1Images = new Image[18];
    public Image[] enemy19Images = new Image[2];
    public Image[] enemy180Image = new Image[1];
    public Image[] enemy3Images = new Image[2];
    public Image enemy230Image;
    public Image enemy240Image;
    public Image enemy250Image;
    public Image enemy260Image;
    public Image stateImage;
    /**
     * Indexed by enemy type, the value kept in attackCool. It has 23 entries, for types 0–22.
     */
    public int[] enemyHeight = {
            40, 18, 18, 30, 30, 30, 0, 40, 16, 16,
            0, 20, 20, 0, 18, 0, 0, 0, 0, 26,
            26, 26, 26
    };
    /**
     * Indexed by enemy type, with 27 entries for types 0–26. Half of each value serves as the
     * enemy's vertical centre for approach and depth sorting.
     */
    public int[] enemyAttack = {
            50, 38, 38, 46, 46, 46, 0, 40, 34, 34,
            36, 32, 32, 0, 37, 0, 0, 0, 0, 32,
            32, 32, 32, 16, 12, 16, 4
    };
    public int enemyIndex = 0;
    public int backgroundIndex = 1;
    public boolean gameOver = false;
    public boolean endingFlag = false;
    public int retryCount = 0;
    public int scrollSpeed = 0;
    public boolean allClear = true;
    public boolean locked = false;
    public boolean imagesLoaded = false;
    public static int eventX;
    public static int eventY;
    public boolean eventPending;
    public boolean eventFlag;
    public boolean dieFlag = false;
    public static int cameraX;
    public static int cameraY;
    public static int bossPhase;
    public static int flashTimer;
    public static int eventState;
    public Image[] shotImages = new Image[5];
    public boolean bossMode = false;
    /**
     * Rebuilt every stage frame: -2 is the player, -3 an empty slot, and any other value an enemy
     * slot index.
     */
    public static int[] drawOrder;
    public static int sortPasses;
    public static int sortValue;
    public static int sortPos;
    public static int playerDrawSlot;
    /**
     * Used as the top (hudX) and bottom (hudY) y limits of the walkable band in stage updates.
     */
    public int hudX = 115;
    public int hudY = 244;

    /**
     * One update tick for the current mode. Mode 1 loads the menu, mode 2 leaves the logo, mode 7
     * loads a stage one step per call, and mode 8 runs the stage: player, scroll, event, enemies
     * and draw order, in that order.
     */
    private void updateState() {
        switch (mode) {
            case 1:
                // Menu images are loaded once and kept. If either load throws, setState(1) is not
                // reached and mode stays 1, so the load is tried again on the next call.
                try {
                    if (menuImage1 == null) {
                        menuImage1 = Image.createImage("/menu.png");
                    }
                    if (menuImage2 == null) {
                        menuImage2 = Image.createImage("/menu1.png");
                    }
                    setState(1);
                } catch (Exception e) {
                    System.out.println("image err");
                }
                return;
            case 2:
                // Drops the logo image. active is set on every call while mode is 2.
                if (logoImage != null) {
                    logoImage = null;
                }
                active = true;
                return;
            case 3:
                comboCount++;
                return;
            case 7:
                // Stage resources are loaded one step per frame
                try {
                    // loadStep 0 loads nothing, so the first call after entering mode 7 only
                    // advances the counter. Steps without a case also pass one frame with no work.
                    // Once loadStep reaches 23, setState(8) is called, and the increment below
                    // still runs. loadStep only increases in this method.
                    if (loadStep != 0) {
                        if (loadStep >= 23) {
                            setState(8);
                        } else {
                            try {
                                if (backgroundIndex == 1) {
                                    switch (loadStep) {
                                        case 1:
                                            if (backImage != null) {
                                                backImage = null;
                                            }
                                            // Drops the menu images before the stage art is
                                            // loaded. Mode 1 loads menuImage1 and menuImage2 again
                                            // when they are null.
                                            if (menuImage1 != null) {
                                                menuImage1 = null;
                                            }
                                            if (menuExtraImage != null) {
                                                menuExtraImage = null;
                                            }
                                            if (menuImage2 != null) {
                                                menuImage2 = null;
                                            }
                                            loadImages();
                                            break;
                                        case 2:
                                            backImage = Image.createImage("/back1.png");
                                            break;
                                        case 3:
                                            // Each slot is loaded only while null, so images kept
                                            // from an earlier stage are reused, and slots left
                                            // null by an earlier failure are tried again.
                                            for (int i = 0; i < 10; ++i) {
                                                if (enemy0Images[i] == null) {
                                                    enemy0Images[i] = Image.createImage("/Enemy0" + i + ".png");
                                                }
                                            }
                                            break;
                                        case 4:
                                            for (int i = 0; i < 2; ++i) {
                                                if (enemy3Images[i] == null) {
                                                    enemy3Images[i] = Image.createImage("/Enemy3" + i + ".png");
                                                }
                                            }
                                            break;
                                        case 5:
                                            for (int i = 0; i < 13; ++i) {
                                                if (effectImages[i] == null) {
                                                    effectImages[i] = Image.createImage("/Enemy4" + i + ".png");
                                                }
                                                if (enemy8Images[i] == null) {
                                                    enemy8Images[i] = Image.createImage("/Enemy8" + i + ".png");
                                                }
                                            }
                                            break;
                                        case 7:
                                            for (int i = 0; i < 8; ++i) {
                                                if (enemy10Images[i] == null) {
                                                    enemy10Images[i] = Image.createImage("/Enemy10" + i + ".png");
                                                }
                                            }
                                            break;
                                        case 9:
                                            for (int i = 0; i < 13; ++i) {
                                                if (enemy2Images[i] == null) {
                                                    enemy2Images[i] = Image.createImage("/Enemy2" + i + ".png");
                                                }
                                            }
                                            break;
                                        case 13:
                                            for (int i = 0; i < 18; ++i) {
                                                if (enemy1Images[i] == null) {
                                                    enemy1Images[i] = Image.createImage("/Enemy1" + i + ".png");
                                                }
                                            }
                                            break;
                                        case 15:
                                            for (int i = 0; i < 2; ++i) {
                                                if (enemy19Images[i] == null) {
                                                    enemy19Images[i] = Image.createImage("/Enemy19" + i + ".png");
                                                }
                                            }
                                            if (enemy180Image[0] == null) {
                                                enemy180Image[0] = Image.createImage("/Enemy180.png");
                                            }
                                            break;
                                        case 17:
                                            for (int i = 0; i < 5; ++i) {
                                                if (shotImages[i] == null) {
                                                    shotImages[i] = Image.createImage("/MyShot" + i + ".png");
                                                }
                                            }
                                            break;
                                        case 20:
                                            if (stateImage == null) {
                                                stateImage = Image.createImage("/state.png");
                                            }
                                            break;
                                        case 21:
                                            // imagesLoaded is set in step 22 and never cleared in
                                            // this method, so the cursor, life and Enemy230–260
                                            // images load on the first stage only. Step 21 must
                                            // stay before step 22, or its images would be skipped.
                                            if (!imagesLoaded) {
                                                cursorImage = Image.createImage("/cursor.png");
                                                hudImage = Image.createImage("/life.png");
                                            }
                                            break;
                                        case 22:
                                            if (!imagesLoaded) {
                                                enemy230Image = Image.createImage("/Enemy230.png");
                                                enemy240Image = Image.createImage("/Enemy240.png");
                                                enemy250Image = Image.createImage("/Enemy250.png");
                                                enemy260Image = Image.createImage("/Enemy260.png");
                                            }
                                            imagesLoaded = true;
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (backgroundIndex == 2) {
                                    switch (loadStep) {
                                        case 1:
                                            if (backImage != null) {
                                                backImage = null;
                                            }
                                            loadImages();
                                            break;
                                        case 2:
                                            backImage = Image.createImage("/back2.png");
                                            break;
                                        case 3:
                                            for (int i = 0; i < 10; ++i) {
                                                if (enemy0Images[i] == null) {
                                                    enemy0Images[i] = Image.createImage("/Enemy0" + i + ".png");
                                                }
                                            }
                                            break;
                                        case 4:
                                            for (int i = 0; i < 2; ++i) {
                                                if (enemy3Images[i] == null) {
                                                    enemy3Images[i] = Image.createImage("/Enemy3" + i + ".png");
                                                }
                                            }
                                            break;
                                        case 5:
                                            for (int i = 0; i < 13; ++i) {
                                                if (effectImages[i] == null) {
                                                    effectImages[i] = Image.createImage("/Enemy4" + i + ".png");
                                                }
                                                if (enemy8Images[i] == null) {
                                                    enemy8Images[i] = Image.createImage("/Enemy8" + i + ".png");
                                                }
                                            }
                                            break;
                                        case 7:
                                            for (int i = 0; i < 8; ++i) {
                                                if (enemy10Images[i] == null) {
                                                    enemy10Images[i] = Image.createImage("/Enemy10" + i + ".png");
                                                }
                                            }
                                            break;
                                        case 9:
                                            for (int i = 0; i < 13; ++i) {
                                                if (enemy2Images[i] == null) {
                                                    enemy2Images[i] = Image.createImage("/Enemy2" + i + ".png");
                                                }
                                            }
                                            break;
                                        case 13:
                                            for (int i = 0; i < 18; ++i) {
                                                if (enemy1Images[i] == null) {
                                                    enemy1Images[i] = Image.createImage("/Enemy1" + i + ".png");
                                                }
                                            }
                                            break;
                                        case 15:
                                            for (int i = 0; i < 2; ++i) {
                                                if (enemy19Images[i] == null) {
                                                    enemy19Images[i] = Image.createImage("/Enemy19" + i + ".png");
                                                }
                                            }
                                            if (enemy180Image[0] == null) {
                                                enemy180Image[0] = Image.createImage("/Enemy180.png");
                                            }
                                            break;
                                        case 17:
                                            for (int i = 0; i < 5; ++i) {
                                                if (shotImages[i] == null) {
                                                    shotImages[i] = Image.createImage("/MyShot" + i + ".png");
                                                }
                                            }
                                            break;
                                        case 20:
                                            if (stateImage == null) {
                                                stateImage = Image.createImage("/state.png");
                                            }
                                            break;
                                        case 21:
                                            if (!imagesLoaded) {
                                                cursorImage = Image.createImage("/cursor.png");
                                                hudImage = Image.createImage("/life.png");
                                            }
                                            break;
                                        case 22:
                                            if (!imagesLoaded) {
                                                enemy230Image = Image.createImage("/Enemy230.png");
                                                enemy240Image = Image.createImage("/Enemy240.png");
                                                enemy250Image = Image.createImage("/Enemy250.png");
                                                enemy260Image = Image.createImage("/Enemy260.png");
                                            }
                                            imagesLoaded = true;
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (backgroundIndex == 3) {
                                    // Only steps 3 and 4 go on to reload the Enemy10 frames
                                    stage3:
                                    {
                                        switch (loadStep) {
                                            case 1:
                                                backImage = null;
                                                // backgroundIndex is 3 here, so this loads
                                                // back3.png. The old image is dropped first.
                                                backImage = Image.createImage("/back" + backgroundIndex + ".png");
                                                break stage3;
                                            case 3:
                                                // Clears the ten Enemy0 frames. Stage 3 does not
                                                // load them again.
                                                for (int i = 0; i < 10; ++i) {
                                                    enemy0Images[i] = null;
                                                }
                                                break;
                                            case 4:
                                                break;
                                            case 6:
                                                for (int i = 0; i < 13; ++i) {
                                                    if (enemy2Images[i] == null) {
                                                        enemy2Images[i] = Image.createImage("/Enemy2" + i + ".png");
                                                    }
                                                }
                                                break stage3;
                                            case 14:
                                                for (int i = 0; i < 18; ++i) {
                                                    // Reloads all 18 Enemy1 frames, even ones already
                                                    // present.
                                                    enemy1Images[i] = Image.createImage("/Enemy1" + i + ".png");
                                                }
                                                break stage3;
                                            default:
                                                break stage3;
                                        }
                                        for (int i = 0; i < 8; ++i) {
                                            enemy10Images[i] = Image.createImage("/Enemy10" + i + ".png");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failed image stops only its own step. The message names the
                                // step, that step's remaining images stay null, and loading
                                // continues with the next step on the next call.
                                System.out.println("image err" + loadStep);
                            }
                        }
                    }
                    ++loadStep;
                } catch (Exception e) {
                }
                return;
            case 8:
                // allClear here still holds the previous frame's value. It is recomputed in the
                // enemy loop further down, after the player has moved.
                if (!gameOver) {
                    // If a counted enemy appears while the screen is locked with the player past x
                    // 120, the lock is released and scrolling stops.
                    if (!allClear && (playerX > 120) && locked) {
                        locked = false;
                        scrollSpeed = 0;
                    }

                    if (!allClear) {
                        scrollSpeed = 0;
                    }

                    // Scrolling only starts when no counted enemy is alive. The player is then
                    // pinned at x 120 while the background moves 4 px per frame. enemyIndex counts
                    // the frames scrolled and drives the stage-end checks below.
                    if (allClear && !locked) {
                        if (playerX <= 120 || limitCount == 22) {
                            if (moveX == 0) {
                                scrollSpeed = 0;
                            }
                            locked = true;
                        } else {
                            if ((limitCount != 2) && (limitCount != 3) && (limitCount != 4) && (offsetY == baseY)) {
                                facingLeft = false;
                                limitCount = 1;
                            }

                            if ((limitCount >= 1) && (limitCount <= 4)) {
                                moveX = -4;
                            }

                            if ((limitCount == 20) || (limitCount == 21) || (limitCount == 5) || (limitCount == 6)) {
                                moveX = 0;
                            }

                            // The scroll only advances when the collision check does not return 1
                            // at the player. Code 1 is the same result that stops rightward
                            // movement further down.
                            if (checkHit(playerX, offsetY, 18, 32) != 1) {
                                scrollSpeed = 4;
                                ++enemyIndex;
                            }
                        }
                    }

                    // Past 350 scrolled frames the stage end runs: scrolling stops and enemyIndex
                    // counts every frame. Stage 1 ends after 4000, or after 353 once no counted
                    // enemy is left. expGained then delays the switch by 10 frames before stage 2
                    // is loaded through mode 7.
                    if (enemyIndex > 350) {
                        scrollSpeed = 0;
                        ++enemyIndex;
                        loaded = false;
                        if (backgroundIndex == 1) {
                            if (enemyIndex > 4000 || allClear && enemyIndex > 353) {
                                ++expGained;
                                if (expGained >= 10) {
                                    expGained = 0;
                                    enemyIndex = 0;
                                    backgroundIndex = 2;
                                    releaseImages();
                                    saveProgress();
                                    setState(7);
                                }
                            }
                        } else if ((backgroundIndex == 2) && (enemyIndex > 400) && allClear) {
                            endingFlag = true;
                            ++expGained;
                            if (expGained >= 30) {
                                expGained = 0;
                                enemyIndex = 0;
                                backgroundIndex = 1;
                                releaseAllImages();
                                setState(2);
                            }
                        }
                    }

                    if ((playerX > 120) && locked && allClear) {
                        playerX = 120;
                        scrollSpeed = 4;
                    }

                    if ((playerX <= 120) && locked && allClear && moveX <= 0) {
                        scrollSpeed = 0;
                    }

                    // retryCount falls by scrollSpeed each frame and returns to 0 once it has
                    // passed -261. At speed 4, the value after each update runs -4, -8 … -264,
                    // then -4 again.
                    if (retryCount < -261) {
                        retryCount = 0;
                    }

                    if (!allClear) {
                        scrollSpeed = 0;
                    }

                    // While scrolling is possible and the player is left of x 120, loaded flips
                    // every frame, true on even counts. Otherwise it is held false and the counter
                    // reset.
                    if (allClear && (playerX < 120)) {
                        ++blinkCounter;
                        if (blinkCounter % 2 == 0) {
                            loaded = true;
                        } else {
                            loaded = false;
                        }
                    } else {
                        blinkCounter = 0;
                        loaded = false;
                    }

                    // Collision blocking is skipped while limitCount is 5, 6, 15–18, 20 or 21, so
                    // those arcs are not cut short.
                    if (((limitCount < 5) || (limitCount > 6)) && (limitCount != 20) && (limitCount != 21)
                            && (limitCount != 15) && (limitCount != 16) && (limitCount != 17) && (limitCount != 18)) {
                        // Only the motion into the blocked side is stopped. Code 1 zeroes
                        // rightward motion when facing right, 2 leftward motion when facing left,
                        // 3 upward motion and 4 downward motion.
                        switch (checkHit(playerX, offsetY, 18, 32)) {
                            case 1:
                                if (!facingLeft && (moveX > 0)) {
                                    moveX = 0;
                                }
                                break;
                            case 2:
                                if (facingLeft && (moveX < 0)) {
                                    moveX = 0;
                                }
                                break;
                            case 3:
                                if (moveY < 0) {
                                    moveY = 0;
                                }
                                break;
                            case 4:
                                if (moveY > 0) {
                                    moveY = 0;
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    // Standing still in any state below 5 returns the player to state 0 and stops
                    // the scroll.
                    if ((moveX == 0) && (moveY == 0) && (limitCount < 5)) {
                        limitCount = 0;
                        scrollSpeed = 0;
                    }

                    retryCount -= scrollSpeed;
                    playerX += moveX;
                    offsetY += moveY;
                    // While walking, baseY follows the player's y. In jumps and knockbacks it
                    // stays the ground line the arc is measured from.
                    if ((limitCount >= 1) && (limitCount <= 4)) {
                        baseY = offsetY;
                    }

                    if ((limitCount < 11) && (limitCount > 14)) {
                        dieFlag = false;
                    }

                    // limitCount is the player's action state. Walking cycles through 1–4; 5 rises
                    // and 6 falls. States 7–10 and 11–14 are one-frame steps counted by
                    // comboCount3. States 15–16 knock the player back, and 17–18 hold the player
                    // down for 6 frames before loseLife. State 19 holds still, 20–21 alternate in
                    // the air, and 22 pauses for 3 frames.
                    switch (limitCount) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            // Frames run 1, 2, 3, 4, 1 and so on. Clearing attackCooldown here
                            // lets the next state-7 strike deal damage again.
                            ++limitCount;
                            if (limitCount > 4) {
                                limitCount = 1;
                            }
                            attackCooldown = false;
                            break;
                        case 5:
                            if (facingLeft) {
                                moveX = -4;
                            } else {
                                moveX = 4;
                            }
                            moveY = -4;
                            // The rise ends 20 px above baseY and goes straight into the 20/21 air
                            // loop, not into state 6.
                            if (offsetY < baseY - 20) {
                                limitCount = 20;
                            }
                            break;
                        case 6:
                            if (facingLeft) {
                                moveX = -4;
                            } else {
                                moveX = 4;
                            }
                            moveY = 4;
                            // Falling through the last 10 px with bonusCount above 0 switches to
                            // the 20/21 loop. Otherwise, reaching baseY returns to state 0.
                            if ((offsetY >= baseY - 10) && (offsetY <= baseY) && (bonusCount > 0)) {
                                comboCount3 = 0;
                                limitCount = 20;
                            }

                            if (offsetY >= baseY) {
                                limitCount = 0;
                            }
                            break;
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                            ++comboCount3;
                            bonusCount = 0;
                            moveY = 0;
                            // Each of states 7–10 lasts one frame: count 1 gives 7, 2 gives 8, 3
                            // gives 9, 4 gives 10, and 5 returns to 0. comboCount3 must be 0 on
                            // entry, as the hit code sets it. Entering with a count past 5 would
                            // leave limitCount unchanged on every frame.
                            switch (comboCount3) {
                                case 1:
                                    limitCount = 7;
                                    break;
                                case 2:
                                    limitCount = 8;
                                    break;
                                case 3:
                                    limitCount = 9;
                                    break;
                                case 4:
                                    limitCount = 10;
                                    break;
                                case 5:
                                    limitCount = 0;
                                    comboCount3 = 0;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            ++comboCount3;
                            // Same one-frame stepping for states 11–14. Count 1 may queue a type 0
                            // event at the player, but only from state 11 with bossPhase 0 and
                            // neither bossMode nor dieFlag set. Counts 2–4 set dieFlag while
                            // bossPhase and flashTimer are 0. Count 5 returns to 0 and clears
                            // bossPhase.
                            switch (comboCount3) {
                                case 1:
                                    if ((limitCount == 11) && (bossPhase == 0) && !bossMode && !dieFlag) {
                                        queueEvent(playerX, offsetY, 0, facingLeft);
                                        eventState = 0;
                                    }
                                    if ((bossPhase == 1) && !bossMode && (eventState == 1) && eventPending) {
                                        eventState = 2;
                                        bossPhase = 0;
                                    }
                                    limitCount = 11;
                                    break;
                                case 2:
                                    limitCount = 12;
                                    if ((bossPhase == 0) && (flashTimer == 0)) {
                                        dieFlag = true;
                                    }
                                    break;
                                case 3:
                                    limitCount = 13;
                                    if ((bossPhase == 0) && (flashTimer == 0)) {
                                        dieFlag = true;
                                    }
                                    break;
                                case 4:
                                    limitCount = 14;
                                    if ((bossPhase == 0) && (flashTimer == 0)) {
                                        dieFlag = true;
                                    }
                                    break;
                                case 5:
                                    limitCount = 0;
                                    bossPhase = 0;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 15:
                            // countPending makes a knockback cost only one comboCount2. It is set
                            // again when the fall in state 16 ends.
                            if (countPending) {
                                --comboCount2;
                                countPending = false;
                            }

                            // Knockback pushes 10 px per frame against the facing direction. The
                            // player rises 8 px per frame until 2 px above baseY, then falls until
                            // 10 px below it.
                            if (facingLeft) {
                                moveX = 10;
                            } else {
                                moveX = -10;
                            }
                            moveY = -8;
                            if (offsetY < baseY - 2) {
                                limitCount = 16;
                            }
                            break;
                        case 16:
                            if (facingLeft) {
                                moveX = 10;
                            } else {
                                moveX = -10;
                            }
                            moveY = 8;
                            if (offsetY >= baseY + 10) {
                                // States 17 and 18 differ only in whether the player lands inside
                                // x 8..232 or at the edge. Both run the same code below.
                                if ((playerX > 8) && (playerX < 232)) {
                                    limitCount = 17;
                                } else {
                                    limitCount = 18;
                                }
                                countPending = true;
                            }
                            break;
                        case 17:
                            offsetY = baseY + 10;
                            ++cycleTimer;
                            moveX = 0;
                            moveY = 0;
                            if (cycleTimer > 5) {
                                limitCount = 0;
                                cycleTimer = 0;
                                offsetY = baseY;
                                loseLife();
                            }
                            break;
                        case 18:
                            offsetY = baseY + 10;
                            ++cycleTimer;
                            moveX = 0;
                            moveY = 0;
                            if (cycleTimer > 5) {
                                limitCount = 0;
                                cycleTimer = 0;
                                offsetY = baseY;
                                loseLife();
                            }
                            break;
                        case 19:
                            moveX = 0;
                            moveY = 0;
                            break;
                        case 20:
                        case 21:
                            ++comboCount3;
                            // States 20 and 21 alternate with the parity of comboCount3: 20 on
                            // even counts, 21 on odd ones.
                            if (comboCount3 % 2 == 0) {
                                limitCount = 20;
                            } else {
                                limitCount = 21;
                            }

                            if (offsetY < baseY - 20 && moveY < 0) {
                                moveY = 4;
                            }
                            // The air loop ends on landing with no bonus, or after count 110 with
                            // one. The first landing with a bonus jumps the count to 100, so the
                            // ground slide lasts about 11 frames. It moves at 6 px per frame when
                            // bonusCount is 1 facing left or 2 facing right.
                            if (((offsetY >= baseY) && (bonusCount == 0)) || (comboCount3 > 110 && bonusCount > 0)) {
                                if (facingLeft) {
                                    limitCount = 0;
                                } else {
                                    limitCount = 1;
                                }
                                bonusCount = 0;
                            } else if (offsetY >= baseY && comboCount3 < 100) {
                                moveY = 0;
                                comboCount3 = 100;
                                if ((bonusCount == 1) && facingLeft) {
                                    moveX = -6;
                                } else {
                                    if ((bonusCount == 2) && !facingLeft) {
                                        moveX = 6;
                                    }
                                }
                            }
                            break;
                        case 22:
                            ++comboTimer;
                            if (comboTimer == 3) {
                                limitCount = 0;
                                comboTimer = 0;
                            }
                            break;
                        default:
                            break;
                    }
                }

                // The player is kept within x 8..232 on every frame, including after gameOver.
                if (playerX < 8) {
                    playerX = 8;
                }

                if (playerX > 232) {
                    playerX = 232;
                }

                // hudX and hudY serve as the top and bottom of the walkable band. They only apply
                // while limitCount is 4 or below, so jumps and knockbacks may leave the band.
                if (baseY < hudX && limitCount <= 4) {
                    offsetY = hudX;
                }

                if (baseY > hudY && limitCount <= 4) {
                    offsetY = hudY;
                }

                // cameraX holds the type of the active event. Type 1 takes its start from the
                // player in phase 1 (5 px ahead, 7 px up) and flies 14 px per frame in phase 2.
                // Types 3 and 4 fly from the start. Every type ends once eventX leaves 0..240.
                // flashTimer records the direction: 2 for left, 1 for right.
                if (eventPending) {
                    switch (cameraX) {
                        case 1:
                            switch (eventState) {
                                case 1:
                                    eventFlag = facingLeft;
                                    if (eventFlag) {
                                        flashTimer = 2;
                                        eventX = playerX - 5;
                                    } else {
                                        flashTimer = 1;
                                        eventX = playerX + 5;
                                    }
                                    eventY = offsetY - 7;
                                    break;
                                case 2:
                                    if (eventFlag) {
                                        eventX -= 14;
                                    } else {
                                        eventX += 14;
                                    }

                                    if (eventX < 0 || eventX > 240) {
                                        eventPending = false;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 3:
                            if (eventFlag) {
                                eventX -= 14;
                            } else {
                                eventX += 14;
                            }

                            if (eventX < 0 || eventX > 240) {
                                eventPending = false;
                            }
                            break;
                        case 4:
                            if (eventFlag) {
                                eventX -= 14;
                            } else {
                                eventX += 14;
                            }

                            if (eventX < 0 || eventX > 240) {
                                eventPending = false;
                            }
                            break;
                        default:
                            break;
                    }
                }

                // dieFlag lasts 4 frames, counted in cameraY, and holds flashTimer at 0 meanwhile.
                if (dieFlag) {
                    ++cameraY;
                    flashTimer = 0;
                    if (cameraY >= 4) {
                        cameraY = 0;
                        dieFlag = false;
                    }
                }

                // allClear is rebuilt from scratch each frame. It stays true only when no live
                // enemy in slots 0–22 is of a counted type. Types 6, 11–13 and 18–26 never hold
                // back scrolling or the stage end.
                allClear = true;

                for (int i = 0; i < 23; ++i) {
                    if (alive[i]) {
                        if (attackCool[i] != 6
                                && attackCool[i] != 11
                                && attackCool[i] != 12
                                && attackCool[i] != 13
                                && attackCool[i] != 18
                                && attackCool[i] != 19
                                && attackCool[i] != 20
                                && attackCool[i] != 21
                                && attackCool[i] != 22
                                && attackCool[i] != 23
                                && attackCool[i] != 24
                                && attackCool[i] != 25
                                && attackCool[i] != 26) {
                            allClear = false;
                        }

                        // Hit reach per enemy type, horizontal and vertical
                        int[] reachX = {
                                30, 30, 30, 30, 30, 30, 30, 30, 12, 12,
                                30, 20, 20, 0, 30, 0, 0, 0, 10, 20,
                                20, 20, 20
                        };
                        int[] reachY = {
                                4, 4, 4, 3, 3, 3, 6, 4, 2, 2,
                                4, 6, 6, 0, 4, 0, 0, 0, 4, 3,
                                3, 3, 3
                        };
                        // An enemy within 20 px across and 15 px down of the event is hit when the
                        // event is type 1 in phase 2, or type 3 or 4. Types 11 and 12 and enemies
                        // already in state 4 are not hit. Only types below 15 take the 10 damage
                        // and turn according to which side the event is on. The state-4 check
                        // stops one knockback from being hit again on every frame.
                        if (eventPending && (enemyState[i] != 4) && (attackCool[i] != 11) && (attackCool[i] != 12)
                                && ((eventState == 2) || (cameraX == 3) || (cameraX == 4))
                                && (Math.abs(eventY - defenseValues[i]) <= 15)
                                && (Math.abs(eventX - attackValues[i]) <= 20) && cameraX != 0) {
                            enemyRefY[i] = defenseValues[i];
                            if (attackCool[i] < 15) {
                                if (eventX < attackValues[i]) {
                                    enemyFacing[i] = false;
                                } else {
                                    enemyFacing[i] = true;
                                }
                                enemyHp[i] -= 10;
                                enemyState[i] = 4;
                            }
                        }

                        switch (attackCool[i]) {
                            case 0:
                                if (enemyState[i] == 0) {
                                    // An idle enemy waits until activated and until the player is
                                    // within its reach plus 20 px. It then starts approaching in
                                    // state 8.
                                    if (enemyState[i] == 0 && activated
                                            && Math.abs(baseY + 20 - (defenseValues[i] + 25)) <= reachY[attackCool[i]] + 20
                                            && Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]] + 20) {
                                        enemyState[i] = 8;
                                    }
                                } else {
                                    if ((limitCount >= 11) && (limitCount <= 14)
                                            && ((playerX >= attackValues[i]) && facingLeft
                                            || (playerX <= attackValues[i]) && !facingLeft)) {
                                        // reachX is built again for every enemy on every frame, so
                                        // this +10 during player frames 11–14 widens the reach for
                                        // this enemy in this frame only. A type 0 enemy reaches 40
                                        // instead of 30.
                                        reachX[attackCool[i]] += 10;
                                    }

                                    if ((enemyState[i] == 0) || (enemyState[i] == 8)) {
                                        enemyRefY[i] = defenseValues[i];
                                    }

                                    // Contact rules repeat across types. Facing the player while
                                    // in reach starts a wind-up (7). A walking player facing the
                                    // enemy is grabbed (player 19, enemy 2). Attack frames facing
                                    // it deal damage, and more than 3 such hits force the player's
                                    // state-7 finisher. State 7 deals 3 once per cooldown, and
                                    // 20/21 deal 5. An attacking enemy (state 1 or 10) knocks the
                                    // player back into state 15.
                                    if (((enemyState[i] == 0) || (enemyState[i] == 1) || (enemyState[i] == 2)
                                            || (enemyState[i] == 8) || (enemyState[i] == 9) || (enemyState[i] == 10)
                                            || (enemyState[i] == 7))
                                            && (Math.abs(baseY + 20 - (defenseValues[i] + 25)) <= reachY[attackCool[i]])
                                            && (Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]])) {
                                        if ((!enemyFacing[i] && (playerX - attackValues[i] > 0)
                                                || enemyFacing[i] && (playerX - attackValues[i] < 0))
                                                && (enemyState[i] != 1) && (enemyState[i] != 2) && (enemyState[i] != 3)
                                                && ((limitCount < 15) || (limitCount > 18))) {
                                            enemyState[i] = 7;
                                        }

                                        if (limitCount > 0 && limitCount < 5 && enemyState[i] != 10
                                                && ((playerX >= attackValues[i]) && facingLeft
                                                || (playerX <= attackValues[i]) && !facingLeft)) {
                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }

                                            limitCount = 19;
                                            enemyState[i] = 2;
                                            enemyTimerP[i] = 0;
                                        }

                                        if ((limitCount >= 11) && (limitCount <= 14) && (enemyState[i] != 10)
                                                && ((playerX >= attackValues[i]) && facingLeft
                                                || (playerX <= attackValues[i]) && !facingLeft)) {
                                            // For type 0, every attack frame 11–14 facing the
                                            // enemy counts as a hit for 2. The other types only
                                            // count frame 13.
                                            ++enemyHitsU[i];
                                            enemyHp[i] -= 2;
                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }

                                            if (enemyHitsU[i] > 3) {
                                                attackCooldown = false;
                                                limitCount = 7;
                                                comboCount3 = 0;
                                                enemyHitsU[i] = 0;
                                            }
                                            enemyState[i] = 3;
                                        }

                                        if (!attackCooldown && ((limitCount == 7) || (limitCount == 20) || (limitCount == 21))
                                                && enemyState[i] != 10) {
                                            if (limitCount == 7) {
                                                enemyHp[i] -= 3;
                                                attackCooldown = true;
                                            }
                                            if ((limitCount == 20) || (limitCount == 21)) {
                                                enemyHp[i] -= 5;
                                            }

                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }

                                            enemyState[i] = 4;
                                            enemyRefY[i] = defenseValues[i];
                                            enemyTimerP[i] = 0;
                                        }

                                        if ((enemyState[i] == 1) || enemyState[i] == 10) {
                                            if (attackValues[i] > playerX) {
                                                facingLeft = false;
                                            } else {
                                                facingLeft = true;
                                            }
                                            limitCount = 15;
                                            enemyState[i] = 9;
                                        }
                                    }
                                }

                                // Walking clears the hit count, so hits toward the finisher only
                                // add up while the player does not walk.
                                if (limitCount >= 1 && limitCount <= 4) {
                                    enemyHitsU[i] = 0;
                                }
                                break;
                            case 1:
                            case 2:
                            case 14:
                                if (enemyState[i] == 0) {
                                    if (enemyState[i] == 0 && activated
                                            && Math.abs(baseY + 5 - (defenseValues[i] + 25)) <= reachY[attackCool[i]] + 20
                                            && Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]] + 20) {
                                        enemyState[i] = 8;
                                        enemyPhaseR[i] = 0;
                                        enemyTimerS[i] = 0;
                                    }
                                } else {
                                    if (((enemyState[i] == 0) || (enemyState[i] == 1) || (enemyState[i] == 2)
                                            || (enemyState[i] == 3) || (enemyState[i] == 7) || (enemyState[i] == 8)
                                            || (enemyState[i] == 9) || (enemyState[i] == 16) || (enemyState[i] == 17)
                                            || (enemyState[i] == 20))
                                            && ((limitCount < 15) || (limitCount > 18))
                                            && (Math.abs(baseY + 5 - (enemyRefY[i] + 6)) <= reachY[attackCool[i]])) {
                                        if (attackCool[i] == 14
                                                && (!enemyFacing[i] && (playerX - attackValues[i] > 0)
                                                || enemyFacing[i] && (playerX - attackValues[i] < 0))
                                                && (enemyState[i] != 1) && (enemyState[i] != 2) && (enemyState[i] != 3)
                                                && (enemyState[i] != 7) && (enemyState[i] != 9) && (enemyState[i] != 20)
                                                && (enemyState[i] != 16) && (enemyState[i] != 17)
                                                && ((limitCount < 15) || (limitCount > 18))
                                                && (attackValues[i] > 30 || attackValues[i] + 30 < 240)) {
                                            enemyState[i] = 7;
                                        }

                                        if (Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]]) {
                                            if ((!enemyFacing[i] && (playerX - attackValues[i] > 0)
                                                    || enemyFacing[i] && (playerX - attackValues[i] < 0))
                                                    && (enemyState[i] != 1) && (enemyState[i] != 2) && (enemyState[i] != 3)
                                                    && (enemyState[i] != 20) && (enemyState[i] != 16) && (enemyState[i] != 17)
                                                    && ((limitCount < 15) || (limitCount > 18))
                                                    && (attackCool[i] == 1 || attackCool[i] == 2)) {
                                                enemyState[i] = 7;
                                            }

                                            if (limitCount > 0 && limitCount < 5 && enemyFlagV[i] != 1
                                                    && ((playerX >= attackValues[i]) && facingLeft
                                                    || (playerX <= attackValues[i]) && !facingLeft)) {
                                                if (facingLeft) {
                                                    enemyFacing[i] = false;
                                                } else {
                                                    enemyFacing[i] = true;
                                                }

                                                limitCount = 19;
                                                enemyState[i] = 2;
                                                enemyTimerP[i] = 0;
                                            }

                                            if ((limitCount >= 11) && (limitCount <= 14)
                                                    && ((playerX >= attackValues[i]) && facingLeft
                                                    || (playerX <= attackValues[i]) && !facingLeft)) {
                                                if (limitCount == 13) {
                                                    ++enemyHitsU[i];
                                                    enemyHp[i] -= 2;
                                                }
                                                if (facingLeft) {
                                                    enemyFacing[i] = false;
                                                } else {
                                                    enemyFacing[i] = true;
                                                }
                                                if (enemyHitsU[i] > 3) {
                                                    attackCooldown = false;
                                                    limitCount = 7;
                                                    comboCount3 = 0;
                                                    enemyHitsU[i] = 0;
                                                }
                                                enemyState[i] = 3;
                                                defenseValues[i] = enemyRefY[i];
                                            }

                                            if (!attackCooldown && limitCount == 7 || limitCount == 20 || limitCount == 21) {
                                                if (limitCount == 7) {
                                                    enemyHp[i] -= 3;
                                                    attackCooldown = true;
                                                }
                                                if ((limitCount == 20) || (limitCount == 21)) {
                                                    enemyHp[i] -= 5;
                                                }
                                                if (facingLeft) {
                                                    enemyFacing[i] = false;
                                                } else {
                                                    enemyFacing[i] = true;
                                                }
                                                enemyState[i] = 4;
                                                if (enemyState[i] != 3) {
                                                    enemyRefY[i] = defenseValues[i];
                                                }
                                                enemyTimerP[i] = 0;
                                            }

                                            if (enemyState[i] == 16 && attackCool[i] == 1) {
                                                if (attackValues[i] > playerX) {
                                                    facingLeft = false;
                                                } else {
                                                    facingLeft = true;
                                                }
                                                limitCount = 15;
                                            }

                                            if (enemyState[i] == 17) {
                                                if (attackValues[i] > playerX) {
                                                    facingLeft = false;
                                                } else {
                                                    facingLeft = true;
                                                }
                                                limitCount = 15;
                                            }
                                        }
                                    }

                                    if (enemyState[i] == 16) {
                                        // enemyFlagV tracks the jump of types 1 and 2: 0 while
                                        // rising, 1 once 20 px (type 1) or 8 px (type 2) above
                                        // enemyRefY. Type 2 then goes straight to state 20.
                                        if (defenseValues[i] == enemyRefY[i] && enemyFlagV[i] != 1) {
                                            enemyFlagV[i] = 0;
                                        }
                                        if (attackCool[i] == 1 && defenseValues[i] <= enemyRefY[i] - 20) {
                                            enemyFlagV[i] = 1;
                                        }
                                        if (attackCool[i] == 2 && defenseValues[i] <= enemyRefY[i] - 8) {
                                            enemyFlagV[i] = 1;
                                            enemyState[i] = 20;
                                        }
                                    }

                                    if (enemyState[i] == 17 && (attackValues[i] > 240 || attackValues[i] < 0)) {
                                        enemyDX[i] -= enemyDX[i];
                                        if (enemyFacing[i]) {
                                            enemyFacing[i] = false;
                                        } else {
                                            enemyFacing[i] = true;
                                        }
                                    }

                                    // Type 14 fires on frame 14 of its wind-up (frames 11..15),
                                    // once per cycle. Types 1 and 2 instead drop into state 20, 5
                                    // px below their ground line.
                                    if (enemyState[i] == 7) {
                                        if (attackCool[i] == 14) {
                                            if (ammo[i] == 14) {
                                                if (enemyFacing[i]) {
                                                    spawnEntity(attackValues[i] - 10, defenseValues[i] - 9, 18, 21, true);
                                                } else {
                                                    spawnEntity(attackValues[i] + 10, defenseValues[i] - 9, 18, 21, false);
                                                }
                                            }
                                        } else {
                                            enemyState[i] = 20;
                                            defenseValues[i] = enemyRefY[i] + 5;
                                        }
                                    }

                                    if (enemyState[i] == 0 || enemyState[i] == 8) {
                                        enemyRefY[i] = defenseValues[i];
                                    }
                                }

                                if (limitCount >= 1 && limitCount <= 4) {
                                    enemyHitsU[i] = 0;
                                }
                                break;
                            case 3:
                            case 4:
                            case 5:
                                if (enemyState[i] == 0) {
                                    if (enemyState[i] == 0 && activated
                                            && Math.abs(baseY + 5 - (defenseValues[i] + 13)) <= reachY[attackCool[i]] + 20
                                            && Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]] + 20) {
                                        enemyState[i] = 8;
                                    }
                                } else {
                                    // Type 5 fires on the tick its cycle count is 1. In state 1
                                    // its frame is always 12, and the count starts at 0 on entry
                                    // and rises by one per tick, so this fires once per attack.
                                    if ((enemyState[i] == 1) && (ammo[i] == 12) && (attackCool[i] == 5) && (enemyCycles[i] == 1)) {
                                        if (enemyFacing[i]) {
                                            spawnEntity(attackValues[i] - 25, defenseValues[i] - 17, 10, 18, true);
                                        } else {
                                            spawnEntity(attackValues[i] + 25, defenseValues[i] - 17, 10, 18, false);
                                        }
                                    }

                                    if (((enemyState[i] == 0) || (enemyState[i] == 1) || (enemyState[i] == 2)
                                            || (enemyState[i] == 3) || (enemyState[i] == 7) || (enemyState[i] == 8)
                                            || (enemyState[i] == 9) || (enemyState[i] == 10))
                                            && ((limitCount < 15) || (limitCount > 18))
                                            && (Math.abs(baseY + 5 - (defenseValues[i] + 10)) <= reachY[attackCool[i]])
                                            && (Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]])) {
                                        if ((!enemyFacing[i] && (playerX - attackValues[i] > 0)
                                                || enemyFacing[i] && (playerX - attackValues[i] < 0))
                                                && (enemyState[i] != 1) && (enemyState[i] != 2) && (enemyState[i] != 3)
                                                && (enemyState[i] != 10)) {
                                            enemyState[i] = 7;
                                        }

                                        if ((limitCount > 0) && (limitCount < 5)
                                                && ((playerX >= attackValues[i]) && facingLeft
                                                || (playerX <= attackValues[i]) && !facingLeft)) {
                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }

                                            limitCount = 19;
                                            enemyState[i] = 2;
                                            enemyTimerP[i] = 0;
                                        }

                                        if ((limitCount >= 11) && (limitCount <= 14)) {
                                            if ((playerX >= attackValues[i]) && facingLeft
                                                    || (playerX <= attackValues[i]) && !facingLeft) {
                                                if (limitCount == 13) {
                                                    ++enemyHitsU[i];
                                                    enemyHp[i] -= 2;
                                                }
                                                if (facingLeft) {
                                                    enemyFacing[i] = false;
                                                } else {
                                                    enemyFacing[i] = true;
                                                }

                                                if (enemyHitsU[i] > 3) {
                                                    attackCooldown = false;
                                                    limitCount = 7;
                                                    comboCount3 = 0;
                                                    enemyHitsU[i] = 0;
                                                }
                                                enemyState[i] = 3;
                                            }
                                            enemyTimerP[i] = 0;
                                        }

                                        if (!attackCooldown && limitCount == 7 || limitCount == 20 || limitCount == 21) {
                                            if (limitCount == 7) {
                                                enemyHp[i] -= 3;
                                                attackCooldown = true;
                                            }
                                            if ((limitCount == 20) || (limitCount == 21)) {
                                                enemyHp[i] -= 5;
                                            }

                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }

                                            enemyState[i] = 4;
                                            enemyRefY[i] = defenseValues[i];
                                            enemyTimerP[i] = 0;
                                        }

                                        if (((enemyState[i] == 1) || (enemyState[i] == 10)) && (attackCool[i] != 5)) {
                                            if (attackValues[i] > playerX) {
                                                facingLeft = false;
                                            } else {
                                                facingLeft = true;
                                            }

                                            limitCount = 15;
                                            enemyState[i] = 9;
                                        }
                                    }
                                }
                                if (limitCount >= 1 && limitCount <= 4) {
                                    enemyHitsU[i] = 0;
                                }
                                break;
                            case 6:
                                if (enemyState[i] == 0) {
                                    enemyState[i] = 11;
                                }

                                if (enemyState[i] == 11 && Math.abs(playerX - attackValues[i]) < 120) {
                                    enemyState[i] = 12;
                                }

                                if ((Math.abs(baseY + 5 - (defenseValues[i] + 10)) <= reachY[attackCool[i]])
                                        && (Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]])
                                        && ammo[i] >= 2 && ammo[i] < 12) {
                                    if ((limitCount == 12) || (limitCount == 20) || (limitCount == 21)) {
                                        enemyState[i] = 4;
                                        enemyRefY[i] = defenseValues[i];
                                        enemyTimerP[i] = 0;
                                    }

                                    if ((limitCount > 0) && (limitCount < 5)
                                            && ((playerX >= attackValues[i]) && facingLeft
                                            || (playerX <= attackValues[i]) && !facingLeft)) {
                                        if (facingLeft) {
                                            enemyFacing[i] = false;
                                        } else {
                                            enemyFacing[i] = true;
                                        }

                                        limitCount = 19;
                                        enemyState[i] = 2;
                                        enemyTimerP[i] = 0;
                                    }

                                    if (!attackCooldown && limitCount == 7 || limitCount == 20 || limitCount == 21) {
                                        if (limitCount == 7) {
                                            enemyHp[i] -= 3;
                                            attackCooldown = true;
                                        }

                                        if ((limitCount == 20) || (limitCount == 21)) {
                                            enemyHp[i] -= 5;
                                        }

                                        if (facingLeft) {
                                            enemyFacing[i] = false;
                                        } else {
                                            enemyFacing[i] = true;
                                        }

                                        enemyState[i] = 4;
                                        enemyRefY[i] = defenseValues[i];
                                        enemyTimerP[i] = 0;
                                    }
                                }
                                break;
                            case 7:
                                if (enemyState[i] == 0) {
                                    if (enemyState[i] == 0 && activated
                                            && Math.abs(baseY + 20 - (defenseValues[i] + 21)) <= reachY[attackCool[i]] + 60
                                            && Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]] + 60) {
                                        enemyState[i] = 8;
                                    }
                                } else {
                                    if ((limitCount >= 11) && (limitCount <= 14)
                                            && ((playerX >= attackValues[i]) && facingLeft
                                            || (playerX <= attackValues[i]) && !facingLeft)) {
                                        reachX[attackCool[i]] += 10;
                                    }

                                    // Type 7 turns and charges when the player is more than 50 px
                                    // in front of it and level with it within 3 px, or when the
                                    // player is closer than 50 px and it is free to act.
                                    if ((!enemyFacing[i] && playerX - attackValues[i] > 50)
                                            || (enemyFacing[i] && attackValues[i] - playerX > 50)) {
                                        if ((Math.abs(baseY + 20 - (defenseValues[i] + 21)) <= 3) && (enemyState[i] != 1)
                                                && (enemyState[i] != 2) && (enemyState[i] != 3)
                                                && ((limitCount < 15) || (limitCount > 18))) {
                                            if (playerX > attackValues[i]) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }

                                            enemyState[i] = 7;
                                        }
                                    } else if (((!enemyFacing[i] && playerX - attackValues[i] < 50)
                                            || (enemyFacing[i] && attackValues[i] - playerX < 50))
                                            && (enemyState[i] != 4) && (enemyState[i] != 5) && (enemyState[i] != 6)
                                            && (enemyState[i] != 3)
                                            && (Math.abs(baseY + 20 - (defenseValues[i] + 21)) <= 3) && (enemyState[i] != 1)
                                            && (enemyState[i] != 2) && (enemyState[i] != 3)
                                            && ((limitCount < 15) || (limitCount > 18))) {
                                        if (playerX > attackValues[i]) {
                                            enemyFacing[i] = false;
                                        } else {
                                            enemyFacing[i] = true;
                                        }

                                        enemyState[i] = 7;
                                    }

                                    if (((enemyState[i] == 0) || (enemyState[i] == 1) || (enemyState[i] == 2)
                                            || (enemyState[i] == 3) || (enemyState[i] == 8) || (enemyState[i] == 10))
                                            && (Math.abs(baseY + 20 - (defenseValues[i] + 21)) <= reachY[attackCool[i]])
                                            && (Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]])) {
                                        if ((limitCount > 0) && (limitCount < 5) && ammo[i] >= 0 && ammo[i] <= 5
                                                && ((playerX >= attackValues[i]) && facingLeft
                                                || (playerX <= attackValues[i]) && !facingLeft)) {
                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }

                                            limitCount = 19;
                                            enemyState[i] = 2;
                                            enemyTimerP[i] = 0;
                                        }

                                        if ((limitCount >= 11) && (limitCount <= 14)
                                                && ((ammo[i] >= 0 && ammo[i] <= 5) || ammo[i] == 12)) {
                                            if ((playerX >= attackValues[i]) && facingLeft
                                                    || (playerX <= attackValues[i]) && !facingLeft) {
                                                if (limitCount == 13) {
                                                    ++enemyHitsU[i];
                                                    enemyHp[i] -= 3;
                                                }
                                                if (facingLeft) {
                                                    enemyFacing[i] = false;
                                                } else {
                                                    enemyFacing[i] = true;
                                                }
                                                if (enemyHitsU[i] > 3) {
                                                    attackCooldown = false;
                                                    limitCount = 7;
                                                    comboCount3 = 0;
                                                    enemyHitsU[i] = 0;
                                                }
                                                enemyState[i] = 3;
                                            }
                                            enemyTimerP[i] = 0;
                                        }

                                        if (((limitCount == 7) || (limitCount == 20) || (limitCount == 21))
                                                && ((ammo[i] >= 0 && ammo[i] <= 5) || ammo[i] == 12)) {
                                            if (limitCount == 7) {
                                                enemyHp[i] -= 3;
                                            }
                                            if ((limitCount == 20) || (limitCount == 21)) {
                                                enemyHp[i] -= 5;
                                            }

                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }
                                            enemyState[i] = 4;
                                            enemyRefY[i] = defenseValues[i];
                                            enemyTimerP[i] = 0;
                                        }

                                        if (((enemyState[i] == 1) || (enemyState[i] == 10))
                                                && ((limitCount < 15) || (limitCount > 18))) {
                                            if (attackValues[i] > playerX) {
                                                facingLeft = false;
                                            } else {
                                                facingLeft = true;
                                            }
                                            limitCount = 15;
                                            enemyState[i] = 9;
                                        }
                                    }
                                }

                                if (limitCount >= 1 && limitCount <= 4) {
                                    enemyHitsU[i] = 0;
                                }
                                break;
                            case 8:
                            case 9:
                                if (enemyState[i] == 0) {
                                    if (enemyState[i] == 0 && activated
                                            && Math.abs(baseY + 5 - (defenseValues[i] + 13)) <= reachY[attackCool[i]] + 20
                                            && Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]] + 20) {
                                        enemyState[i] = 8;
                                    }
                                } else {
                                    if ((limitCount >= 11) && (limitCount <= 14)
                                            && ((playerX >= attackValues[i]) && facingLeft
                                            || (playerX <= attackValues[i]) && !facingLeft)) {
                                        reachX[attackCool[i]] += 10;
                                    }
                                    if (((enemyState[i] == 0) || (enemyState[i] == 1) || (enemyState[i] == 2)
                                            || (enemyState[i] == 3) || (enemyState[i] == 8) || (enemyState[i] == 10))
                                            && (Math.abs(baseY + 5 - (defenseValues[i] + 5)) <= reachY[attackCool[i]])
                                            && (Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]])) {
                                        if ((!enemyFacing[i] && playerX - attackValues[i] > 0
                                                || enemyFacing[i] && playerX - attackValues[i] < 0)
                                                && enemyState[i] != 1
                                                && enemyState[i] != 2
                                                && enemyState[i] != 3
                                                && (limitCount < 15 || limitCount > 18)) {
                                            enemyState[i] = 7;
                                        }
                                        if ((limitCount >= 1) && (limitCount <= 4)
                                                && ((playerX >= attackValues[i]) && facingLeft
                                                || (playerX <= attackValues[i]) && !facingLeft)) {
                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }
                                            limitCount = 19;
                                            enemyState[i] = 2;
                                            enemyTimerP[i] = 0;
                                        }
                                        if ((limitCount >= 11) && (limitCount <= 14)
                                                && ((playerX >= attackValues[i]) && facingLeft
                                                || (playerX <= attackValues[i]) && !facingLeft)) {
                                            if (limitCount == 13) {
                                                ++enemyHitsU[i];
                                                enemyHp[i] -= 2;
                                            }
                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }
                                            if (enemyHitsU[i] > 3) {
                                                attackCooldown = false;
                                                limitCount = 7;
                                                comboCount3 = 0;
                                                enemyHitsU[i] = 0;
                                            }
                                            enemyState[i] = 3;
                                        }
                                        if (!attackCooldown && limitCount == 7 || limitCount == 20 || limitCount == 21) {
                                            if (limitCount == 7) {
                                                enemyHp[i] -= 3;
                                                attackCooldown = true;
                                            }
                                            if ((limitCount == 20) || (limitCount == 21)) {
                                                enemyHp[i] -= 5;
                                            }

                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }
                                            enemyState[i] = 4;
                                            enemyRefY[i] = defenseValues[i];
                                            enemyTimerP[i] = 0;
                                        }
                                        if (((enemyState[i] == 1) || (enemyState[i] == 10))
                                                && (limitCount <= 15 || limitCount >= 17)) {
                                            if (attackValues[i] > playerX) {
                                                facingLeft = false;
                                            } else {
                                                facingLeft = true;
                                            }
                                            limitCount = 15;
                                            enemyState[i] = 9;
                                        }
                                    }
                                }
                                if ((limitCount >= 1) && (limitCount <= 4)) {
                                    enemyHitsU[i] = 0;
                                }
                                break;
                            case 10:
                                if ((ammo[i] != 0) || (ammo[i] != 1) || (ammo[i] != 6) || (ammo[i] != 7) || (ammo[i] != 8)
                                        || (ammo[i] != 9) || (ammo[i] != 14) || (ammo[i] != 15)) {
                                    reachX[attackCool[i]] -= 15;
                                }

                                // Type 10 knocks the player back only in state 18, only while the
                                // player is within its reach, and never while the player is
                                // already in 15–18.
                                if (limitCount >= 15 && limitCount <= 18
                                        || (Math.abs(baseY + 5 - (enemyRefY[i] + 30)) > reachY[attackCool[i]])
                                        || (Math.abs(playerX - attackValues[i]) > reachX[attackCool[i]])
                                        || enemyState[i] != 18) {
                                    break;
                                }
                                if (attackValues[i] > playerX) {
                                    facingLeft = false;
                                } else {
                                    facingLeft = true;
                                }
                                limitCount = 15;
                                break;
                            case 11:
                                enemyDX[i] = scrollSpeed;
                                // Type 11 is destroyed by attack frames 11–14, 20 or 21 that face
                                // it within its reach plus 6 px. It queues a type 3 event at its
                                // own place, with the flag true when the player is to its right.
                                if (enemyState[i] == 11
                                        && (Math.abs(baseY + 16 - (defenseValues[i] + 16)) <= reachY[attackCool[i]])
                                        && (Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]] + 6)
                                        && ((limitCount >= 11) && (limitCount <= 14)
                                        || (limitCount == 20)
                                        || (limitCount == 21))
                                        && ((playerX >= attackValues[i]) && facingLeft
                                        || (playerX <= attackValues[i]) && !facingLeft)) {
                                    if (playerX > attackValues[i]) {
                                        queueEvent(attackValues[i], defenseValues[i], 3, true);
                                    } else {
                                        queueEvent(attackValues[i], defenseValues[i], 3, false);
                                    }

                                    alive[i] = false;
                                }

                                if (attackValues[i] < -20) {
                                    alive[i] = false;
                                }
                                break;
                            case 12:
                                // While the collision check returns 5 and it is at or above
                                // enemyRefY, type 12 is moved 8 px down. Below that line it
                                // follows the scroll and can be destroyed like type 11, queueing a
                                // type 4 event. Only attack frames 11–12, 20 or 21 count.
                                if (checkHit(attackValues[i], defenseValues[i] + 30, 20, 32) == 5) {
                                    if (defenseValues[i] <= enemyRefY[i]) {
                                        defenseValues[i] += 8;
                                    } else {
                                        enemyDX[i] = scrollSpeed;
                                        if (enemyState[i] == 11
                                                && (Math.abs(offsetY + 16 - (defenseValues[i] + 16)) <= reachY[attackCool[i]] + 10)
                                                && (Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]] + 6)
                                                && ((limitCount >= 11) && (limitCount <= 12)
                                                || (limitCount == 20)
                                                || (limitCount == 21))
                                                && ((playerX >= attackValues[i]) && facingLeft
                                                || (playerX <= attackValues[i]) && !facingLeft)) {
                                            if (playerX > attackValues[i]) {
                                                queueEvent(attackValues[i], defenseValues[i], 4, true);
                                            } else {
                                                queueEvent(attackValues[i], defenseValues[i], 4, false);
                                            }

                                            alive[i] = false;
                                        }
                                    }
                                }

                                if (attackValues[i] < -20) {
                                    alive[i] = false;
                                }
                                break;
                            case 13:
                                if ((enemyState[i] == 11) && (Math.abs(playerX - attackValues[i]) < 120)) {
                                    enemyState[i] = 13;
                                }

                                if ((Math.abs(baseY + 5 - (defenseValues[i] + 10)) <= reachY[attackCool[i]])
                                        && (Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]])
                                        && ammo[i] >= 0 && ammo[i] < 10) {
                                    if ((limitCount == 12) || (limitCount == 20) || (limitCount == 21)) {
                                        enemyState[i] = 4;
                                        enemyRefY[i] = defenseValues[i];
                                        enemyTimerP[i] = 0;
                                    }

                                    if ((limitCount > 0) && (limitCount < 5)
                                            && ((playerX >= attackValues[i]) && facingLeft
                                            || (playerX <= attackValues[i]) && !facingLeft)) {
                                        if (facingLeft) {
                                            enemyFacing[i] = false;
                                        } else {
                                            enemyFacing[i] = true;
                                        }
                                        limitCount = 19;
                                        enemyState[i] = 2;
                                        enemyTimerP[i] = 0;
                                    }

                                    if (!attackCooldown && limitCount == 7 || limitCount == 20 || limitCount == 21) {
                                        if (limitCount == 7) {
                                            enemyHp[i] -= 3;
                                            attackCooldown = true;
                                        }
                                        if ((limitCount == 20) || (limitCount == 21)) {
                                            enemyHp[i] -= 5;
                                        }
                                        if (facingLeft) {
                                            enemyFacing[i] = false;
                                        } else {
                                            enemyFacing[i] = true;
                                        }
                                        enemyState[i] = 4;
                                        enemyRefY[i] = defenseValues[i];
                                        enemyTimerP[i] = 0;
                                    }
                                }
                                break;
                            case 15:
                                if (enemyState[i] != 22) {
                                    enemyState[i] = 22;
                                }
                                // Touching a type 15 shot (within 5 px down and 34 px across)
                                // knocks the player back away from it, unless the player is
                                // already in 15–18.
                                if ((Math.abs(baseY + 5 - defenseValues[i]) <= 5) && (Math.abs(playerX - attackValues[i]) <= 34)
                                        && alive[i] && ((limitCount < 15) || (limitCount > 18))) {
                                    if (attackValues[i] > playerX) {
                                        facingLeft = false;
                                    } else {
                                        facingLeft = true;
                                    }
                                    limitCount = 15;
                                }
                                break;
                            case 16:
                                if ((enemyState[i] != 21) && (enemyState[i] != 22)
                                        || (limitCount >= 15) && (limitCount <= 18)
                                        || (attackCool[i] == 14)
                                        || (Math.abs(baseY + 5 - (defenseValues[i] + 18)) > reachY[attackCool[i]])
                                        || (Math.abs(playerX - attackValues[i]) > reachX[attackCool[i]])
                                        || (enemyState[i] != 21)) {
                                    break;
                                }
                                if (attackValues[i] > playerX) {
                                    facingLeft = false;
                                } else {
                                    facingLeft = true;
                                }

                                limitCount = 15;
                                break;
                            case 18:
                                // A type 18 enemy in state 21 knocks the player back once and is
                                // removed in the same frame.
                                if ((enemyState[i] == 21) && ((limitCount < 15 || limitCount > 18)) && (attackCool[i] != 3)
                                        && (Math.abs(baseY + 5 - (defenseValues[i] + 20)) <= reachY[attackCool[i]])
                                        && (Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]])
                                        && (enemyState[i] == 21)) {
                                    if (attackValues[i] > playerX) {
                                        facingLeft = false;
                                    } else {
                                        facingLeft = true;
                                    }
                                    limitCount = 15;
                                    alive[i] = false;
                                }
                                break;
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                                enemyDX[i] = scrollSpeed;
                                // Breakables (types 19–22) switch to state 30 when an attack faces
                                // them within reach. Stopping moveX keeps the player from walking
                                // through them.
                                if (((enemyState[i] == 0) || (enemyState[i] == 30) || (enemyState[i] == 8))
                                        && (Math.abs(baseY + 16 - (defenseValues[i] + 16)) <= reachY[attackCool[i]] + 5)
                                        && (Math.abs(playerX - attackValues[i]) <= reachX[attackCool[i]] + 6)
                                        && ((limitCount >= 11) && (limitCount <= 14) || limitCount == 20
                                        || limitCount == 21)
                                        && ((playerX >= attackValues[i]) && facingLeft
                                        || (playerX <= attackValues[i]) && !facingLeft)) {
                                    moveX = 0;
                                    enemyState[i] = 30;
                                }

                                if (attackValues[i] < -20) {
                                    alive[i] = false;
                                }
                                break;
                            case 23:
                            case 24:
                            case 25:
                            case 26:
                                // Pick-up items
                                if ((Math.abs(baseY + 10 - defenseValues[i]) <= 6) && (Math.abs(playerX - attackValues[i]) <= 10)) {
                                    bossMode = true;

                                    if (limitCount == 11) {
                                        dieFlag = false;
                                        // On first touch, type 26 removes the item, queues a type
                                        // 1 event and sets bossPhase to 1. With bossPhase already
                                        // 1, it moves the event to phase 2 and clears bossPhase.
                                        if (attackCool[i] == 26) {
                                            if (bossPhase == 0) {
                                                limitCount = 22;
                                                alive[i] = false;

                                                if (facingLeft) {
                                                    queueEvent(playerX - 5, playerX - 7, 1, true);
                                                } else {
                                                    queueEvent(playerX - 5, playerX - 7, 1, false);
                                                }

                                                bossPhase = 1;
                                            } else {
                                                eventState = 2;
                                                bossPhase = 0;
                                            }
                                        } else {
                                            limitCount = 22;
                                            alive[i] = false;
                                            if (attackCool[i] == 23) {
                                                // comboCount2 is capped at 6. Type 23 fills it, type
                                                // 24 adds 3 up to the cap, and type 25 adds 40
                                                // coins.
                                                comboCount2 = 6;
                                            }
                                            if (attackCool[i] == 24) {
                                                comboCount2 += 3;
                                                if (comboCount2 > 6) {
                                                    comboCount2 = 6;
                                                }
                                            }
                                            if (attackCool[i] == 25) {
                                                coins += 40;
                                            }
                                        }

                                        bossMode = false;
                                        dieFlag = false;
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                        // This switch runs after the per-type switch above, so any enemyDX or
                        // enemyDY it sets wins over what the type code wrote this frame. Type 11
                        // writes scrollSpeed, and state 11 then replaces it with -scrollSpeed.
                        // Each case also replaces the shared frameStart and frameEnd tables,
                        // indexed by enemy type, that the frame step after this switch reads.
                        switch (enemyState[i]) {
                            case 0: {
                                int[] leftBound = {
                                        40, 50, 50, 40, 40, 40, 0, 40, 20, 20,
                                        0, 0, 0, 0, 50, 0, 0, 0, 0, 40,
                                        40, 40, 40, 0, 0, 0, 0
                                };
                                int[] rightBound = {
                                        130, 120, 120, 130, 130, 130, 0, 130, 130, 130,
                                        0, 0, 0, 0, 120, 0, 0, 0, 0, 120,
                                        120, 120, 120, 0, 0, 0, 0
                                };
                                if (enemyFacing[i] && attackValues[i] < leftBound[attackCool[i]]) {
                                    enemyFacing[i] = false;
                                }

                                if (!enemyFacing[i] && attackValues[i] > rightBound[attackCool[i]]) {
                                    enemyFacing[i] = true;
                                }

                                if (enemyFacing[i]) {
                                    enemyDX[i] = -2;
                                } else {
                                    enemyDX[i] = 2;
                                }

                                frameStart = new int[]{
                                        0, 1, 1, 1, 1, 1, 0, 1, 1, 1,
                                        0, 0, 0, 0, 1, 0, 0, 0, 0, 0,
                                        0, 0, 0, 0, 0, 0, 0
                                };
                                frameEnd = new int[]{
                                        2, 5, 5, 5, 5, 5, 0, 5, 5, 5,
                                        0, 0, 0, 0, 5, 0, 0, 0, 0, 0,
                                        0, 0, 0, 0, 0, 0, 0
                                };

                                // Types 19–26 move at -scrollSpeed so they stay fixed to the
                                // background while it scrolls.
                                if (attackCool[i] >= 19 && attackCool[i] <= 26) {
                                    enemyDX[i] = -scrollSpeed;
                                }

                                enemyDY[i] = 0;
                                break;
                            }
                            case 1:
                                if (attackCool[i] != 7) {
                                    enemyDX[i] = 0;
                                    enemyDY[i] = 0;
                                } else {
                                    if (!enemyFacing[i] && (attackValues[i] >= 220)) {
                                        attackValues[i] = 220;
                                    } else if (enemyFacing[i] && (attackValues[i] <= 20)) {
                                        attackValues[i] = 20;
                                    }

                                    if (!enemyFacing[i] && (playerX > attackValues[i])) {
                                        enemyDX[i] = 6;
                                    } else if (enemyFacing[i] && (playerX < attackValues[i])) {
                                        enemyDX[i] = -6;
                                    }
                                }

                                // These tables are shorter than the full type range and cover only
                                // the types that can enter this state. A type index at or past a
                                // table's length throws ArrayIndexOutOfBoundsException at the
                                // frame check.
                                frameStart = new int[]{
                                        3, 0, 0, 6, 6, 12, 0, 6, 12, 7,
                                        0, 0, 0, 0, 15, 0
                                };
                                frameEnd = new int[]{
                                        6, 0, 0, 6, 6, 12, 0, 9, 12, 7,
                                        0, 0, 0, 0, 15, 0
                                };
                                break;
                            case 2:
                                enemyDX[i] = 0;
                                enemyDY[i] = 0;
                                moveX = 0;
                                moveY = 0;
                                if (facingLeft) {
                                    attackValues[i] = playerX - 9;
                                } else {
                                    attackValues[i] = playerX + 9;
                                }

                                frameStart = new int[]{
                                        6, 7, 7, 9, 9, 9, 10, 12, 0, 0,
                                        0, 0, 0, 0, 7, 0
                                };
                                frameEnd = new int[]{
                                        6, 7, 7, 9, 9, 9, 10, 12, 0, 0,
                                        0, 0, 0, 0, 7, 0
                                };
                                break;
                            case 3:
                                enemyDX[i] = 0;
                                enemyDY[i] = 0;
                                frameStart = new int[]{
                                        6, 7, 7, 9, 9, 9, 10, 12, 10, 10,
                                        0, 0, 0, 0, 7, 0
                                };
                                frameEnd = new int[]{
                                        6, 7, 7, 9, 9, 9, 10, 12, 10, 10,
                                        0, 0, 0, 0, 7, 0
                                };
                                break;
                            case 4:
                                if (enemyPhaseR[i] == 0) {
                                    enemyDY[i] = -10;
                                }
                                if (enemyPhaseR[i] == 1) {
                                    enemyDY[i] = 10;
                                }

                                if (enemyFacing[i]) {
                                    enemyDX[i] = -12;
                                } else {
                                    enemyDX[i] = 12;
                                }

                                frameStart = new int[]{
                                        7, 7, 7, 9, 9, 9, 10, 9, 10, 10,
                                        0, 0, 0, 10, 7, 0
                                };
                                frameEnd = new int[]{
                                        7, 7, 7, 9, 9, 9, 10, 9, 10, 10,
                                        0, 0, 0, 10, 7, 0
                                };
                                break;
                            case 5:
                                enemyDX[i] = 0;
                                enemyDY[i] = 0;
                                frameStart = new int[]{
                                        8, 8, 8, 8, 8, 8, 11, 10, 8, 8,
                                        0, 0, 0, 11, 8, 0
                                };
                                frameEnd = new int[]{
                                        8, 8, 8, 8, 8, 8, 11, 10, 8, 8,
                                        0, 0, 0, 11, 8, 0
                                };
                                break;
                            case 6:
                                enemyDX[i] = 0;
                                enemyDY[i] = 0;
                                frameStart = new int[]{
                                        9, 1, 1, 0, 0, 0, 0, 11, 0, 0,
                                        0, 0, 0, 0, 0, 0
                                };
                                frameEnd = new int[]{
                                        9, 1, 1, 0, 0, 0, 0, 11, 0, 0,
                                        0, 0, 0, 0, 0, 0
                                };
                                break;
                            case 7:
                                enemyDX[i] = 0;
                                enemyDY[i] = 0;
                                frameStart = new int[]{
                                        2, 15, 15, 5, 5, 10, 0, 5, 6, 6,
                                        0, 0, 0, 0, 11, 0
                                };
                                frameEnd = new int[]{
                                        2, 17, 17, 5, 5, 12, 0, 5, 6, 6,
                                        0, 0, 0, 0, 15, 0
                                };
                                break;
                            case 8:
                                // Approach: half of enemyAttack is taken as the enemy's vertical
                                // centre, which moves 2 px per frame toward the player's foot line
                                // baseY + 16. It does not follow while the player is in 5, 6, or
                                // 15 and above.
                                if ((defenseValues[i] + enemyAttack[attackCool[i]] / 2 < baseY + 16 && limitCount < 15
                                        && (limitCount < 5 || limitCount > 6))) {
                                    enemyDY[i] = 2;
                                } else if (defenseValues[i] + enemyAttack[attackCool[i]] / 2 > baseY + 16 && limitCount < 15
                                        && (limitCount < 5 || limitCount > 6)) {
                                    enemyDY[i] = -2;
                                } else {
                                    enemyDY[i] = 0;
                                }

                                // Half of enemyHeight is the horizontal band around the player.
                                // enemyHeight covers types 0–22 only, so any higher type reaching
                                // state 8 would throw here.
                                if (!((attackValues[i] - enemyHeight[attackCool[i]] / 2 <= playerX && attackValues[i] >= playerX)
                                        || (attackValues[i] + enemyHeight[attackCool[i]] / 2 < playerX
                                        && (limitCount <= 15 || limitCount >= 17)))) {
                                    if (((attackValues[i] + enemyHeight[attackCool[i]] / 2 >= playerX && attackValues[i] <= playerX)
                                            || (attackValues[i] - enemyHeight[attackCool[i]] / 2 > playerX
                                            && (limitCount <= 15 || limitCount >= 17)))) {
                                        enemyDX[i] = -2;
                                    } else if (attackCool[i] != 7) {
                                        enemyDX[i] = 0;
                                    }
                                } else {
                                    enemyDX[i] = 2;
                                }

                                frameStart = new int[]{
                                        0, 1, 1, 1, 1, 1, 0, 1, 1, 1,
                                        0, 0, 0, 0, 1, 0, 0, 0, 0, 0,
                                        0, 0, 0
                                };
                                frameEnd = new int[]{
                                        2, 5, 5, 5, 5, 5, 0, 5, 5, 5,
                                        0, 0, 0, 0, 5, 0, 0, 0, 0, 0,
                                        0, 0, 0
                                };
                                break;
                            case 9:
                                enemyDY[i] = 0;
                                if (enemyFacing[i]) {
                                    enemyDX[i] = -4;
                                } else {
                                    enemyDX[i] = 4;
                                }

                                frameStart = new int[]{
                                        0, 1, 1, 1, 1, 1, 0, 1, 1, 1,
                                        0, 0, 0, 0, 1, 0, 0, 0, 0, 0,
                                        0, 0, 0
                                };
                                frameEnd = new int[]{
                                        2, 5, 5, 5, 5, 5, 0, 5, 5, 5,
                                        0, 0, 0, 0, 5, 0, 0, 0, 0, 0,
                                        0, 0, 0
                                };
                                break;
                            case 10:
                                frameStart = new int[]{
                                        2, 0, 0, 13, 5, 13, 0, 5, 0, 0,
                                        0, 0, 0, 0, 0, 0
                                };
                                frameEnd = new int[]{
                                        6, 0, 0, 16, 8, 16, 0, 9, 0, 0,
                                        0, 0, 0, 0, 0, 0
                                };
                                break;
                            case 11:
                                enemyDX[i] = -scrollSpeed;
                                enemyDY[i] = 0;
                                frameStart = new int[]{
                                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                        0, 0, 1, 0, 0, 0
                                };
                                frameEnd = new int[]{
                                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                        0, 0, 1, 0, 0, 0
                                };
                                break;
                            case 12:
                                enemyDX[i] = -scrollSpeed;
                                enemyDY[i] = 6;
                                frameStart = new int[]{
                                        0, 0, 0, 0, 0, 0, 1, 0, 0, 0,
                                        0, 0, 0, 0, 0, 0
                                };
                                frameEnd = new int[]{
                                        0, 0, 0, 0, 0, 0, 1, 0, 0, 0,
                                        0, 0, 0, 0, 0, 0
                                };
                                break;
                            case 13:
                                // Type 13 hovers. It closes in vertically at 3 px per frame until
                                // within 2 px of the player's line, and moves left at 3 px per
                                // frame while x is above 140. Below 70 it stops; between 70 and
                                // 140 it keeps its last speed.
                                if (defenseValues[i] + 14 - (baseY + 16) > 2) {
                                    enemyDY[i] = -3;
                                } else if (defenseValues[i] + 14 - (baseY + 16) < -2) {
                                    enemyDY[i] = 3;
                                } else {
                                    enemyDY[i] = 0;
                                }

                                if (attackValues[i] > 140) {
                                    enemyDX[i] = -3;
                                } else if (attackValues[i] < 70) {
                                    enemyDX[i] = 0;
                                }

                                frameStart = new int[]{
                                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                        0, 0, 0, 2, 0, 0
                                };
                                frameEnd = new int[]{
                                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                        0, 0, 0, 4, 0, 0
                                };
                                break;
                            case 14:
                                enemyDX[i] = 0;
                                enemyDY[i] = 0;
                                frameStart = new int[]{
                                        0, 0, 0, 0, 0, 0, 9, 0, 0, 0,
                                        0, 0, 0, 9, 0, 0
                                };
                                frameEnd = new int[]{
                                        0, 0, 0, 0, 0, 0, 9, 0, 0, 0,
                                        0, 0, 0, 9, 0, 0
                                };
                                break;
                            case 15:
                                if (!enemyFacing[i]) {
                                    enemyDX[i] = -5;
                                } else {
                                    enemyDX[i] = 5;
                                }

                                frameStart = new int[]{
                                        0, 0, 0, 0, 0, 0, 6, 0, 0, 0,
                                        0, 0, 0, 6, 0, 0
                                };
                                frameEnd = new int[]{
                                        0, 0, 0, 0, 0, 0, 9, 0, 0, 0,
                                        0, 0, 0, 9, 0, 0
                                };
                                break;
                            case 16:
                                if (enemyFlagV[i] == 0) {
                                    enemyDY[i] = -10;
                                }

                                if (enemyFlagV[i] == 1) {
                                    enemyDY[i] = 10;
                                }

                                if (enemyFacing[i]) {
                                    if (attackCool[i] == 1) {
                                        enemyDX[i] = -12;
                                    } else {
                                        enemyDX[i] = 0;
                                    }
                                } else if (attackCool[i] == 1) {
                                    enemyDX[i] = 12;
                                } else {
                                    enemyDX[i] = 0;
                                }

                                frameStart = new int[]{0, 16, 16, 0, 0};
                                frameEnd = new int[]{0, 18, 18, 0, 0};
                                break;
                            case 17:
                                if (enemyFlagV[i] == 0) {
                                    enemyDY[i] = 0;
                                }

                                if (enemyFlagV[i] == 1) {
                                    enemyDY[i] = 0;
                                }

                                if (enemyFacing[i]) {
                                    enemyDX[i] = -24;
                                } else {
                                    enemyDX[i] = 24;
                                }

                                frameStart = new int[]{0, 0, 10, 0, 0};
                                frameEnd = new int[]{0, 0, 10, 0, 0};
                                break;
                            case 18:
                                // The step depends on the frame. One pass over frames 1..7 moves
                                // the enemy 8 + 12 + 4 + 8 + 4 = 36 px, and reaching frame 8
                                // removes it.
                                if (enemyFacing[i]) {
                                    if (ammo[i] == 1) {
                                        attackValues[i] -= 8;
                                    } else if (ammo[i] == 2) {
                                        attackValues[i] -= 12;
                                    } else if (ammo[i] == 5) {
                                        attackValues[i] -= 4;
                                    } else if (ammo[i] == 6) {
                                        attackValues[i] -= 8;
                                    } else if (ammo[i] == 7) {
                                        attackValues[i] -= 4;
                                    }
                                } else if (ammo[i] == 1) {
                                    attackValues[i] += 8;
                                } else if (ammo[i] == 2) {
                                    attackValues[i] += 12;
                                } else if (ammo[i] == 5) {
                                    attackValues[i] += 4;
                                } else if (ammo[i] == 6) {
                                    attackValues[i] += 8;
                                } else if (ammo[i] == 7) {
                                    attackValues[i] += 4;
                                }

                                enemyDX[i] = 0;
                                enemyDY[i] = 0;
                                frameStart = new int[]{
                                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                        0
                                };
                                frameEnd = new int[]{
                                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                        8
                                };
                                break;
                            case 20:
                                enemyDX[i] = 0;
                                enemyDY[i] = 0;
                                frameStart = new int[]{0, 6, 6, 0, 0};
                                frameEnd = new int[]{0, 6, 6, 0, 0};
                                break;
                            case 21:
                                // Removed once it leaves x -20..260. It moves 12 px per frame.
                                if ((attackValues[i] < -20) || (attackValues[i] > 260)) {
                                    alive[i] = false;
                                }

                                if (enemyFacing[i]) {
                                    enemyDX[i] = -12;
                                } else {
                                    enemyDX[i] = 12;
                                }

                                frameStart = new int[]{
                                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                        0, 0, 0, 0, 0, 0, 0, 0, 0
                                };
                                frameEnd = new int[]{
                                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                        0, 0, 0, 0, 0, 0, 0, 0, 0
                                };
                                break;
                            case 22:
                                // Removed once it leaves x 0..240. It moves 14 px per frame, and
                                // both directions use frame 12 for type 15.
                                if ((attackValues[i] < 0) || (attackValues[i] > 240)) {
                                    alive[i] = false;
                                }

                                if (!enemyFacing[i]) {
                                    enemyDX[i] = 14;
                                    frameStart = new int[]{
                                            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                            0, 0, 0, 0, 0, 12
                                    };
                                    frameEnd = new int[]{
                                            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                            0, 0, 0, 0, 0, 12
                                    };
                                } else {
                                    enemyDX[i] = -14;
                                    frameStart = new int[]{
                                            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                            0, 0, 0, 0, 0, 12
                                    };
                                    frameEnd = new int[]{
                                            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                            0, 0, 0, 0, 0, 12
                                    };
                                }
                                break;
                            case 23:
                                if (enemyFacing[i]) {
                                    enemyDX[i] = -2;
                                } else {
                                    enemyDX[i] = 2;
                                }

                                frameStart = new int[]{3, 0, 0, 7, 7, 7};
                                frameEnd = new int[]{6, 0, 0, 7, 7, 7};
                                break;
                            // enemyTimerP counts frames in the break state. After 3 frames, types
                            // 19–22 get frames 0..2, and the end-of-cycle code removes the object
                            // once the count passes 6.
                            case 30:
                                ++enemyTimerP[i];
                                if (enemyTimerP[i] > 3) {
                                    frameStart = new int[]{
                                            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                            0, 0, 0
                                    };
                                    frameEnd = new int[]{
                                            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                            0, 0, 0, 0, 0, 0, 0, 0, 0, 2,
                                            2, 2, 2
                                    };
                                }
                                enemyTimerQ[i] = 0;
                                if (attackCool[i] >= 19 && attackCool[i] <= 22) {
                                    enemyDX[i] = -scrollSpeed;
                                }

                                enemyDY[i] = 0;
                                break;
                            default:
                                break;
                        }

                        // Walking enemies on their ground line turn round and return to state 0
                        // when the collision check returns 1 or 2 ahead of them. Codes 3 and 4
                        // only stop vertical motion.
                        if (attackCool[i] != 19 && attackCool[i] != 20 && attackCool[i] != 21
                                && attackCool[i] != 22 && enemyState[i] != 4 && enemyState[i] != 5
                                && enemyState[i] != 6 && attackCool[i] != 13 && attackCool[i] != 6
                                && attackCool[i] != 16 && attackCool[i] != 17 && attackCool[i] != 15
                                && attackCool[i] != 18 && attackCool[i] != 11 && attackCool[i] != 12
                                && attackCool[i] != 10 && (enemyRefY[i] == defenseValues[i])) {
                            switch (checkHit(attackValues[i], defenseValues[i], 32, 46)) {
                                case 1:
                                    if (!enemyFacing[i]) {
                                        enemyFacing[i] = true;
                                        enemyState[i] = 0;
                                    }
                                    break;
                                case 2:
                                    if (enemyFacing[i]) {
                                        enemyFacing[i] = false;
                                        enemyState[i] = 0;
                                    }
                                    break;
                                case 3:
                                case 4:
                                    enemyDY[i] = 0;
                                    break;
                                default:
                                    break;
                            }
                        }

                        // ammo is this enemy's animation frame. It advances once per frame and is
                        // then forced into the range of the state chosen above.
                        ++ammo[i];
                        // enemyRefY follows the enemy's y only outside the listed states, and
                        // never for type 12. During knockback, jumps and grabs it keeps the ground
                        // line that those arcs are measured from.
                        if ((enemyState[i] != 2) && (enemyState[i] != 3) && (enemyState[i] != 4) && (enemyState[i] != 5)
                                && (enemyState[i] != 6) && (enemyState[i] != 12) && (enemyState[i] != 16)
                                && (enemyState[i] != 17) && (attackCool[i] != 12) && (enemyState[i] != 20)) {
                            enemyRefY[i] = defenseValues[i];
                        }

                        // Velocities are applied after both switches, so anything set this frame
                        // moves the enemy at once. A state change made by the end-of-cycle code
                        // below only shapes movement from the next frame.
                        attackValues[i] += enemyDX[i];
                        defenseValues[i] += enemyDY[i];
                        // frameStart and frameEnd are static and are only rewritten by the states
                        // above that assign them. A state that assigns none, such as 19, an
                        // unlisted value, or state 30 before its timer passes 3, reads whatever
                        // tables the previous enemy left behind. A frame outside the current range
                        // snaps to its start. For example, a type 1 enemy leaving state 16 at
                        // frame 16 for state 0 (frames 1..5) restarts at 1.
                        if ((ammo[i] < frameStart[attackCool[i]]) || (ammo[i] > frameEnd[attackCool[i]])) {
                            ammo[i] = frameStart[attackCool[i]];
                        }

                        // At the end of an animation cycle the enemy moves on to its next state
                        if (ammo[i] == frameEnd[attackCool[i]]) {
                            ammo[i] = frameStart[attackCool[i]];
                            // In states whose start and end frames are equal, the frame reaches
                            // the end on every tick, so this code runs once per frame and its
                            // counters count ticks. A grabbing type 0 enemy (state 2, frames 6..6)
                            // therefore lets go after 21 ticks.
                            switch (enemyState[i]) {
                                case 1:
                                    if (attackCool[i] == 0) {
                                        enemyState[i] = 0;
                                    }

                                    if (attackCool[i] == 3) {
                                        enemyState[i] = 23;
                                    }

                                    if (attackCool[i] == 5) {
                                        ++enemyCycles[i];
                                        if (enemyCycles[i] >= 20) {
                                            enemyState[i] = 9;
                                            enemyCycles[i] = 0;
                                        }
                                    }

                                    if (attackCool[i] == 14) {
                                        ++enemyTimerQ[i];
                                        if (enemyTimerQ[i] > 6) {
                                            enemyState[i] = 9;
                                            enemyTimerQ[i] = 0;
                                        }
                                    }

                                    if (attackCool[i] == 8) {
                                        ++enemyTimerP[i];
                                        if (enemyTimerP[i] > 5) {
                                            enemyState[i] = 0;
                                            enemyTimerP[i] = 0;
                                        }
                                    }

                                    if (attackCool[i] == 9) {
                                        enemyState[i] = 0;
                                    }

                                    if (attackCool[i] == 7) {
                                        ++enemyTimerP[i];
                                        if (enemyTimerP[i] > 5) {
                                            enemyState[i] = 8;
                                            enemyTimerP[i] = 0;
                                        }
                                    }
                                    break;
                                case 2:
                                    ++enemyTimerP[i];
                                    if (enemyTimerP[i] > 20) {
                                        limitCount = 0;
                                        enemyTimerP[i] = 0;
                                    }

                                    // The enemy lets go once the player is in state 15 or any
                                    // state up to 5, including the 0 set by the timeout above.
                                    if ((limitCount == 15) || (limitCount <= 5)) {
                                        enemyState[i] = 0;
                                    }
                                    break;
                                case 3:
                                    ++enemyTimerP[i];
                                    if (enemyTimerP[i] >= 8) {
                                        enemyState[i] = 8;
                                        enemyTimerP[i] = 0;
                                    }

                                    if (enemyHp[i] < 1) {
                                        if (facingLeft) {
                                            enemyFacing[i] = true;
                                        } else {
                                            enemyFacing[i] = false;
                                        }
                                        enemyState[i] = 4;
                                    }
                                    break;
                                case 4:
                                    // enemyPhaseR switches the knockback arc from rising (0) to
                                    // falling (1) once the enemy is 10 px above its ground line.
                                    if (defenseValues[i] == enemyRefY[i]) {
                                        if (enemyPhaseR[i] != 1) {
                                            enemyPhaseR[i] = 0;
                                        }
                                    }
                                    if (defenseValues[i] <= enemyRefY[i] - 10) {
                                        enemyPhaseR[i] = 1;
                                    }

                                    if (defenseValues[i] >= enemyRefY[i] + 10 && enemyPhaseR[i] == 1 && attackCool[i] != 7
                                            && attackCool[i] != 0) {
                                        enemyState[i] = 5;
                                    }

                                    // The landing depth depends on the type: 30 px below the
                                    // ground line for type 0, 8 px for type 7, and 10 px for the
                                    // others.
                                    if (defenseValues[i] >= enemyRefY[i] + 30 && enemyPhaseR[i] == 1 && attackCool[i] == 0) {
                                        enemyState[i] = 5;
                                    }

                                    if (defenseValues[i] >= enemyRefY[i] + 8 && enemyPhaseR[i] == 1 && attackCool[i] == 7) {
                                        enemyState[i] = 5;
                                    }
                                    break;
                                case 5:
                                    ++enemyTimerP[i];
                                    enemyPhaseR[i] = 0;
                                    if (enemyTimerP[i] > 10) {
                                        // A defeated enemy is removed at the end of its 10-tick
                                        // landing and adds enemyScore for its type to coins. Other
                                        // enemies get up (8), lie down (6, types 0 and 7) or
                                        // vanish (types 6 and 13). Types 8 and 9 always go to 8.
                                        if (enemyHp[i] < 1) {
                                            alive[i] = false;
                                            coins += enemyScore[attackCool[i]];
                                            break;
                                        }
                                        if (attackCool[i] != 0 && attackCool[i] != 7) {
                                            if (attackCool[i] != 6 && attackCool[i] != 13) {
                                                enemyState[i] = 8;
                                            } else {
                                                alive[i] = false;
                                            }
                                        } else {
                                            enemyState[i] = 6;
                                        }

                                        if (attackCool[i] == 8 || attackCool[i] == 9) {
                                            defenseValues[i] = enemyRefY[i] + enemyAttack[attackCool[i]] / 6;
                                            enemyState[i] = 8;
                                        }
                                        enemyTimerP[i] = 0;
                                        if (attackCool[i] != 0 && attackCool[i] != 7) {
                                            defenseValues[i] = enemyRefY[i];
                                        }
                                    }
                                    break;
                                case 6:
                                    if (attackCool[i] == 0) {
                                        defenseValues[i] = enemyRefY[i] + 10;
                                    } else {
                                        defenseValues[i] = enemyRefY[i] + enemyAttack[attackCool[i]] / 3;
                                    }
                                    ++enemyTimerP[i];

                                    if (enemyTimerP[i] > 5) {
                                        // The threshold divides first: enemyMaxHp 250 gives 2 * 80
                                        // = 160. Any enemyMaxHp below 100 gives 0, so such an
                                        // enemy always returns to 8 while its hp is above 0.
                                        if (enemyHp[i] > enemyMaxHp[i] / 100 * 80) {
                                            enemyState[i] = 8;
                                            enemyTimerP[i] = 0;
                                        } else {
                                            // Math.abs is needed because % keeps the sign of
                                            // nextInt(). The result is 0 or 1 with about even
                                            // odds. random must be assigned before any enemy
                                            // reaches this point.
                                            if (Math.abs(random.nextInt() % 2) == 1) {
                                                enemyState[i] = 9;
                                            } else {
                                                defenseValues[i] = enemyRefY[i];
                                                enemyState[i] = 10;
                                            }
                                        }

                                        // Types 0 and 7 always rise into state 10, overriding the
                                        // choice above.
                                        if (attackCool[i] == 0 || attackCool[i] == 7) {
                                            defenseValues[i] = enemyRefY[i];
                                            enemyState[i] = 10;
                                        }
                                    }
                                    break;
                                case 7:
                                    // Wind-up length before the attack: 5 cycles for most types
                                    // and for type 3. Type 7 takes 5 cycles and then lunges at 6
                                    // px. Type 4 takes 5 cycles and then turns to state 10 at 2
                                    // px. Type 14 takes 2 cycles.
                                    if (attackCool[i] != 3 && attackCool[i] != 4 && attackCool[i] != 5 && attackCool[i] != 7
                                            && attackCool[i] != 14) {
                                        ++enemyCycles[i];
                                        if (enemyCycles[i] >= 5) {
                                            enemyState[i] = 1;
                                            enemyCycles[i] = 0;
                                        }
                                    }
                                    if (attackCool[i] == 7) {
                                        ++enemyCycles[i];
                                        if (enemyCycles[i] >= 5) {
                                            if (enemyFacing[i]) {
                                                enemyDX[i] = -6;
                                            } else {
                                                enemyDX[i] = 6;
                                            }
                                            enemyState[i] = 1;
                                            enemyCycles[i] = 0;
                                        }
                                    }
                                    if (attackCool[i] == 3) {
                                        ++enemyCycles[i];
                                        if (enemyCycles[i] >= 5) {
                                            enemyState[i] = 1;
                                            enemyCycles[i] = 0;
                                        }
                                    }
                                    if (attackCool[i] == 4) {
                                        ++enemyCycles[i];
                                        if (enemyCycles[i] >= 5) {
                                            if (enemyFacing[i]) {
                                                enemyDX[i] = -2;
                                            } else {
                                                enemyDX[i] = 2;
                                            }
                                            enemyState[i] = 10;
                                            enemyCycles[i] = 0;
                                        }
                                    }
                                    if (attackCool[i] == 5) {
                                        ++enemyCycles[i];
                                        // With the frame set back to 11, the next tick reaches end
                                        // frame 12 again. Each tick therefore ends a cycle, and
                                        // the wind-up lasts 4 ticks before the attack.
                                        ammo[i] = 11;
                                        if (enemyCycles[i] > 3) {
                                            enemyState[i] = 1;
                                            enemyCycles[i] = 0;
                                        }
                                    }
                                    if (attackCool[i] == 14) {
                                        ++enemyCountW[i];
                                        if (enemyCountW[i] >= 2) {
                                            enemyState[i] = 1;
                                            enemyCountW[i] = 0;
                                        }
                                    }
                                    break;
                                case 8:
                                    if (attackValues[i] - playerX > 0) {
                                        enemyFacing[i] = true;
                                    } else {
                                        enemyFacing[i] = false;
                                    }
                                    break;
                                case 9:
                                    // The retreat ends in state 8 once the enemy is within 30 px
                                    // of the screen edge it is heading for.
                                    if (playerX - attackValues[i] > 0) {
                                        enemyFacing[i] = true;
                                        if (attackValues[i] - 30 < 0) {
                                            enemyState[i] = 8;
                                        }
                                    } else {
                                        enemyFacing[i] = false;
                                        if (attackValues[i] + 30 > 240) {
                                            enemyState[i] = 8;
                                        }
                                    }
                                    break;
                                case 10:
                                    // Facing flips on every cycle. After 9 cycles the enemy
                                    // returns to state 8.
                                    if (enemyFacing[i]) {
                                        enemyFacing[i] = false;
                                    } else {
                                        enemyFacing[i] = true;
                                    }
                                    ++enemyTimerT[i];
                                    if (enemyTimerT[i] > 8) {
                                        enemyState[i] = 8;
                                        enemyTimerT[i] = 0;
                                    }
                                    break;
                                case 12:
                                    // Type 6 falls in state 12 until it reaches baseY, then throws
                                    // and waits in state 14. Type 7 switches to hovering (13) once
                                    // its x is below 220.
                                    if (defenseValues[i] >= baseY && attackCool[i] == 6) {
                                        enemyDY[i] = 0;
                                        if (attackValues[i] - playerX < 0) {
                                            spawnEntity(attackValues[i], defenseValues[i], 15, 18, !enemyFacing[i]);
                                        } else {
                                            spawnEntity(attackValues[i], defenseValues[i], 15, 18, enemyFacing[i]);
                                        }
                                        enemyState[i] = 14;
                                    }

                                    if (attackValues[i] < 220 && attackCool[i] == 7) {
                                        enemyState[i] = 13;
                                    }

                                    if (attackValues[i] - playerX > 0) {
                                        enemyFacing[i] = true;
                                    } else {
                                        enemyFacing[i] = false;
                                    }
                                    break;
                                case 13:
                                    enemyDX[i] = 0;

                                    if (attackValues[i] - playerX > 0) {
                                        enemyFacing[i] = false;
                                    } else {
                                        enemyFacing[i] = true;
                                    }

                                    // Fires only when level with the player within 3 px and with x
                                    // strictly between 70 and 140. It then turns round and waits
                                    // in state 14.
                                    if ((Math.abs(defenseValues[i] + 14 - (baseY + 16)) < 3
                                            && (Math.abs(defenseValues[i] + 14 - (baseY + 16)) > -3)
                                            && (attackValues[i] < 140) && (attackValues[i] > 70))) {
                                        if (playerX < attackValues[i]) {
                                            spawnEntity(attackValues[i], defenseValues[i], 15, 18, !enemyFacing[i]);
                                        } else {
                                            spawnEntity(attackValues[i], defenseValues[i], 15, 18, enemyFacing[i]);
                                        }

                                        enemyState[i] = 14;
                                        if (enemyFacing[i]) {
                                            enemyFacing[i] = false;
                                        } else {
                                            enemyFacing[i] = true;
                                        }
                                    }
                                    break;
                                case 14:
                                    // After 6 cycles of waiting it leaves in state 15, which
                                    // removes it once past x 240.
                                    ++enemyTimerS[i];
                                    if (enemyTimerS[i] > 5) {
                                        enemyState[i] = 15;
                                        enemyTimerS[i] = 0;
                                    }
                                    break;
                                case 15:
                                    if (attackValues[i] > 240) {
                                        alive[i] = false;
                                    }
                                    break;
                                case 16:
                                    if (defenseValues[i] >= enemyRefY[i] && enemyFlagV[i] == 1) {
                                        enemyDX[i] = 0;
                                        enemyDY[i] = 0;
                                        enemyState[i] = 20;
                                        enemyFlagV[i] = 0;
                                        defenseValues[i] = enemyRefY[i] + 5;
                                    }
                                    break;
                                case 17:
                                    if (Math.abs(attackValues[i] - playerX) >= 60 && enemyFlagV[i] == 1) {
                                        enemyState[i] = 20;
                                        enemyFlagV[i] = 0;
                                        defenseValues[i] = enemyRefY[i] + 5;
                                    }
                                    break;
                                case 18:
                                    alive[i] = false;
                                    break;
                                case 20:
                                    // Types 1 and 2 jump twice. The first pass through state 20
                                    // starts a jump (16) and sets enemyTimerT to 1. The second
                                    // pass returns to 8, 5 px above the ground line, and resets
                                    // it.
                                    ++enemyTimerQ[i];
                                    if (enemyTimerQ[i] > 3) {
                                        if (attackCool[i] == 1) {
                                            if (enemyTimerT[i] == 0) {
                                                enemyState[i] = 16;
                                                enemyTimerT[i] = 1;
                                                enemyTimerQ[i] = 0;
                                            } else if (enemyTimerT[i] == 1) {
                                                enemyState[i] = 8;
                                                enemyTimerT[i] = 0;
                                                enemyTimerQ[i] = 0;
                                                defenseValues[i] = enemyRefY[i] - 5;
                                            }
                                        }
                                        if ((enemyTimerT[i] == 0) && (attackCool[i] == 2) && (enemyFlagV[i] == 0)) {
                                            enemyState[i] = 16;
                                            enemyTimerT[i] = 1;
                                            enemyTimerQ[i] = 0;
                                        } else if ((enemyTimerT[i] == 1) && (attackCool[i] == 2) && (enemyFlagV[i] == 1)) {
                                            enemyState[i] = 17;
                                            enemyTimerQ[i] = 0;
                                        } else if ((enemyTimerT[i] == 1) && (attackCool[i] == 2) && (enemyFlagV[i] == 0)) {
                                            enemyState[i] = 8;
                                            enemyTimerT[i] = 0;
                                            enemyTimerQ[i] = 0;
                                            defenseValues[i] = enemyRefY[i] - 5;
                                        }
                                    }
                                    break;
                                case 23:
                                    ++enemyTimerQ[i];

                                    if (enemyTimerQ[i] % 2 == 0) {
                                        defenseValues[i] = defenseValues[i] + 3;
                                    }

                                    if (enemyTimerQ[i] % 2 == 1) {
                                        defenseValues[i] = defenseValues[i] - 3;
                                    }

                                    if (enemyTimerQ[i] > 6) {
                                        enemyState[i] = 8;
                                        enemyTimerQ[i] = 0;
                                    }
                                    break;
                                case 30:
                                    // Each breakable type passes its own value to spawnEntity
                                    // (19→26, 20→23, 21→24, 22→25), 10 px below its own y.
                                    if (enemyTimerP[i] > 6) {
                                        alive[i] = false;
                                        enemyTimerP[i] = 0;
                                        switch (attackCool[i]) {
                                            case 19:
                                                spawnEntity(attackValues[i], defenseValues[i] + 10, 26, 0, false);
                                                break;
                                            case 20:
                                                spawnEntity(attackValues[i], defenseValues[i] + 10, 23, 0, false);
                                                break;
                                            case 21:
                                                spawnEntity(attackValues[i], defenseValues[i] + 10, 24, 0, false);
                                                break;
                                            case 22:
                                                spawnEntity(attackValues[i], defenseValues[i] + 10, 25, 0, false);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Live enemies enter drawOrder with their slot index, and empty slots with
                        // -3. The sorts below rely on this.
                        drawOrder[i] = i;
                    } else {
                        drawOrder[i] = -3;
                    }

                    ++sortPasses;
                    sortValue = drawOrder[i];

                    // Insertion pass run as each slot is visited. Live slots hold their own index
                    // and empty ones hold -3, and the order is descending, so every -3 ends up
                    // after all live indices. The depth sort below relies on that: it reads
                    // enemyRefY and attackCool with every entry it compares, and a negative entry
                    // there would throw.
                    for (sortPos = i - 1; sortPos >= 0 && sortValue > drawOrder[sortPos]; --sortPos) {
                        drawOrder[sortPos + 1] = drawOrder[sortPos];
                    }

                    drawOrder[sortPos + 1] = sortValue;
                }

                // Order live enemies by depth, then reserve the player's slot among them
                sortPasses = 0;
                // Depth sort of the live prefix, with the smallest foot line first so enemies
                // higher on screen are drawn earlier. The foot line is enemyRefY plus half of
                // enemyAttack for the type. For example, a type 3 enemy (enemyAttack 46) at
                // enemyRefY 150 sorts at 150 + 23 = 173. Entries below i are already live, so only
                // drawOrder[i] needs the sign check.
                for (int i = 1; i < 23; ++i) {
                    if (drawOrder[i] >= 0) {
                        sortValue = drawOrder[i];
                        sortPos = i - 1;

                        while (sortPos >= 0 && enemyRefY[sortValue] + enemyAttack[attackCool[sortValue]] / 2
                                < enemyRefY[drawOrder[sortPos]] + enemyAttack[attackCool[drawOrder[sortPos]]] / 2) {
                            drawOrder[sortPos + 1] = drawOrder[sortPos];
                            --sortPos;
                        }

                        drawOrder[sortPos + 1] = sortValue;
                    }
                }

                // Finds the first enemy whose foot line lies below the player's (baseY + 16) and
                // opens a gap there by shifting later entries one place right; the player is drawn
                // in that gap. If every enemy is above the player, playerDrawSlot ends one past
                // the last live entry. If no enemy is alive, the loop assigns nothing and the slot
                // from the previous frame stays.
                for (int i = 0; i < 23; ++i) {
                    if (drawOrder[i] >= 0) {
                        if (baseY + 16 < (enemyRefY[drawOrder[i]] + enemyAttack[attackCool[drawOrder[i]]] / 2)) {
                            playerDrawSlot = i;
                            for (int j = 21; j > i; --j) {
                                drawOrder[j] = drawOrder[j - 1];
                            }
                            break;
                        }

                        playerDrawSlot = i + 1;
                    }
                }

                // In drawOrder, -2 marks the player's place, -3 an empty slot, and any other value
                // an enemy slot index. The array must hold at least 23 entries.
                drawOrder[playerDrawSlot] = -2;
                break;
            default:
                break;
        }
    }
}
