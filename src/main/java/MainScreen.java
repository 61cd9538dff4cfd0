/*
 * Runs a full-screen MIDP side-scrolling fighting game on a 240 by 320 screen, covering the
 * splash, menus, role choice, two stages, pause, save and quit. A worker thread started by the
 * constructor runs one frame every frameDelay milliseconds. Each frame, updateState advances the
 * current mode, processInput turns the pending key flags left by keyPressed and keyReleased into
 * actions, and repaint leads to paint, which draws the mode and, in gameplay, spawns enemy waves
 * from stageProgress. Every screen change goes through setState, which also loads or drops the
 * images that screen needs. Enemies, obstacles, containers, pickups and projectiles share parallel
 * static arrays indexed by slot, and each gameplay update rebuilds drawOrder so paint layers them
 * by depth with the player among them. Progress is kept in record stores: a slot-based save used
 * by the pause and continue menus, and a single fee-state record written when stage 1 ends.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Game canvas that runs its own thread. Each frame it updates the game, then the state, then
 * repaints.
 *
 * This is the game canvas. The current screen is held in mode, and processInput dispatches key
 * flags according to it; most game state is static and shared.
 *
 * Game canvas driven by the static mode field. Most game state is static, so it is shared by every
 * instance.
 */
public final class MainScreen extends Canvas implements Runnable
{

    /**
     * Stage background, loaded by setState(8) or by loading step 2 from a file named after
     * backgroundIndex. setState(2), setState(9) and releaseImages drop it. paint draws two
     * side-by-side copies in gameplay so the scroll has no gap.
     */
    public Image backImage;
    /**
     * Fetched again from the current Graphics on every drawMirrored call, so it is only valid
     * within the paint that fetched it.
     */
    public DirectGraphics directGraphics;
    private boolean paused = false;
    /**
     * Runs this canvas's run loop. The constructor starts it only after loadLogo and resetGame, so
     * the first frame finds the logo and the cleared enemy slots ready.
     */
    public Thread gameThread;
    /**
     * Read only when an enemy finishes lying down (state 6), to choose between retreating and
     * turning about.
     */
    public Random random;
    /**
     * False until the first update in the main menu (mode 2) sets it. Until then processInput
     * drops select and action presses, so keys pressed during the splash do nothing.
     */
    public boolean active = false;
    /**
     * Blinks a cursor at (160, 160) in gameplay. It is set on even blinkCounter values while the
     * stage is clear and the player stands left of x 120, and cleared otherwise and once the stage
     * end begins.
     */
    public boolean cursorVisible = false;
    /**
     * Small plain system font (face 0, style 0, size 8). lineHeight below is read from this font,
     * so this field must stay declared before it.
     * Face 0, style 0 and size 8 are the MIDP system, plain and small font constants.
     * Face 0, style 0 and size 8 are the MIDP constants FACE_SYSTEM, STYLE_PLAIN and SIZE_SMALL.
     */
    public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Taken from the default font, not from font above, so it can differ from lineHeight.
     * Line spacing everywhere uses the default font's height, not the height of font.
     */
    public final int fontHeight = Font.getDefaultFont().getHeight();
    /**
     * Screen state read by paint, updateState, processInput and the key handlers, and written only
     * by setState. Values used: 0 start, 1 splash, 2 main menu, 5 help, 7 loading, 8 gameplay, 20
     * role choice, 21 pause menu, 23 quit prompt, 24 save message and 27 quit buttons. Modes 3, 4,
     * 6, 9 and 14 get input handling but paint draws nothing for them.
     */
    public static int mode = 0;//页面标记
    /**
     * Minimum milliseconds between frames in run. Every setState call sets it back to 60.
     */
    public static int frameDelay = 60;
    public static int coins = 0;
    /**
     * Loading progress of mode 7. Step 0 loads nothing, steps 1 to 22 each load one group of
     * images, and step 23 enters gameplay. setState and releaseAllImages reset it, and paint draws
     * the progress bar from it.
     */
    public static int loadStep = 0;
    /**
     * Bitmask of keys currently held, set in keyPressed and cleared in keyReleased: 0x20000 key 1,
     * 0x40000 key 2 or up, 0x80000 key 3, 0x100000 key 4 or left, 0x200000 key 5 or fire, 0x400000
     * key 6 or right, 0x800000 key 7, 0x1000000 key 8 or down, 0x2000000 key 9, plus 8 for pound
     * and 0x400 for star. Gameplay polls it every frame for movement.
     */
    public static int keyFlags = 0;
    /**
     * Last game action looked up for a key code that is not a soft key, digit, star or pound.
     */
    public static int gameAction = 0;
    /**
     * One-shot flags for single presses. keyPressed sets them, and processInput clears each one
     * after acting on it, so a press is handled once however long the key is held. Select, back
     * and action are handled one per frame in that order, and the others stay set until later
     * frames.
     */
    public static boolean selectPending = false;
    public static boolean backPending = false;
    public static boolean actionPending = false;
    public static boolean upPending = false;
    public static boolean downPending = false;
    public static boolean leftPending = false;
    public static boolean rightPending = false;
    /**
     * Cleared by setState when entering states 1, 2 and 9, and counted up every frame in state 3.
     */
    public static int comboCount = 0;
    /**
     * Counts gameplay frames while the cursor blinks. setState and the gameplay update reset it.
     */
    public static int blinkCounter = 0;
    /**
     * Highlighted row shared by the main menu and the pause menu (0 to 3) and by the two-choice
     * screens 3 and 6 (0 or 1). setState does not reset it, so a menu opens on whatever row was
     * last chosen in another one.
     */
    public static int menuIndex = 0;
    /**
     * Pause-menu labels, rebuilt on every paint of mode 21.
     */
    public static String menuItems[] = null;
    /**
     * Splash logo loaded by the constructor. drawSplash drops it after 30 frames, and the
     * main-menu update drops it again if it is still set.
     */
    public Image logoImage = null;
    public Image cursorImage;
    public Image menuImage;
    public Image menuExtraImage;
    /**
     * Counts main-menu repaints. setState resets it.
     */
    public int animFrame = 0;
    public Image hudImage;
    /**
     * Lower panel of the main menu. Its height also places the menu arrows, so drawItemArrows
     * needs it loaded.
     */
    public static Image menuAltImage;
    /**
     * Life icon drawn once for each unit of livesLeft. Loading step 21 loads it once.
     */
    public static Image lifeImage;
    /**
     * Only entry 0 is used: a flag toggled by select or action in mode 4, set by the constructor.
     * The field shares its name with the keyPressed(int) method, which Java allows because fields
     * and methods are looked up separately.
     */
    public static boolean keyPressed[] = new boolean[3];
    /**
     * Help page number, 0 to 7. setState(5) resets it, and select, action, up and down step it
     * with wraparound.
     */
    public static int helpPage = 0;
    /**
     * Behaviour state of each enemy slot. spawnEntity sets the starting value and the gameplay
     * update moves it on. Each frame it picks the enemy's movement and its animation range.
     */
    public static int enemyState[] = new int[30];
    public static int enemyFrameEnd[] = null;
    public static int enemyFrameStart[] = null;
    /**
     * Frame range of the current enemy. Each state case in the gameplay update replaces it with a
     * fresh table indexed by enemyType. A type beyond a table's length throws, and run's catch
     * then ends that frame's update.
     */
    public static int[] frameEnd = null;
    public static int[] frameStart = null;
    /**
     * Holds 23 frames, so playerState must stay within 0..22.
     */
    public Image playerImages[] = new Image[23];
    /**
     * Spare lives. resetGame sets 2, loseLife uses one per death, and paint draws one icon for
     * each. resetLevel also checks for exactly 2 to choose the first-entry start.
     */
    public static int livesLeft = 0;
    /**
     * Player's ground line. It follows playerY only while walking (states 1 to 4), so jumps,
     * knockbacks and enemy alignment tests are measured from where the player last stood.
     */
    public static int baseY;
    /**
     * Player sprite centre, drawn with HCENTER | VCENTER. The gameplay update keeps playerX within
     * 8..232.
     */
    public static int playerX;
    public static int playerY;
    /**
     * Per-frame movement in pixels. It is added to playerX and playerY once per gameplay update,
     * after the scroll and collision rules have adjusted it.
     */
    public static int moveX;
    public static int moveY;
    /**
     * Player health, 0 to 6. resetLevel refills it, knockback state 15 takes one point, pickups
     * restore it, and paint sizes the yellow bar from it.
     */
    public static int playerHp;
    /**
     * Frame counter inside the player's timed actions (states 7 to 14, 20 and 21). Each action
     * expects it to start at 0.
     */
    public static int playerStep = 0;
    /**
     * Air-attack marker set by the action key: 1 when pressed while rising (state 5), 2 when
     * pressed in state 7. States 6, 20 and 21 read it to lengthen the air time and to add a 6 px
     * push on landing. resetLevel also sets it from livesLeft.
     */
    public static int bonusCount = 0;
    /**
     * Frames spent lying down in states 17 and 18 before loseLife runs.
     */
    public static int cycleTimer = 0;
    /**
     * Frames spent in state 22. The state ends when this reaches 3.
     */
    public static int comboTimer = 0;
    /**
     * Counts frames of the stage-end delay and of the game-over screen. Each path resets it when
     * it switches screens.
     */
    public static int endFrames = 0;
    /**
     * Player action state, also the index into playerImages, so it must stay within 0..22.
     */
    public static int playerState;
    public boolean countPending = true;
    /**
     * True while the player is in play: resetLevel sets it and loseLife clears it. paint draws the
     * player only while it is set, and sleeping enemies wake only while it is set.
     */
    public boolean activated = false;
    /**
     * Player sprites face left as stored: true draws them unchanged, false draws them flipped
     * through drawMirrored. Enemy hits also set it so that the player faces the attacker.
     */
    public boolean facingLeft;
    /**
     * Set when a state-7 hit lands, so that one attack takes health only once. It is cleared while
     * walking and when a four-hit combo sends the player into state 7.
     */
    public boolean attackCooldown = false;
    /**
     * Enemy slot arrays, all indexed by the same slot. spawnEntity puts blocking types 11, 12 and
     * 19 to 22 in slots 15 to 22 and every other type in slots 0 to 14, so slots 23 to 29 are
     * never filled. enemyX and enemyY are sprite centres.
     */
    public static int enemyX[];
    public static int enemyY[];
    /**
     * Per-enemy velocity, added to the position once per update. The enemy's state case sets it
     * each frame.
     */
    public static int enemyDX[];
    public static int enemyDY[];
    /**
     * Type of the object in each slot. It selects the image set, the behaviour case and the entry
     * in every per-type table.
     */
    public static int enemyType[];
    /**
     * Starting health per type, copied into enemyHp at spawn.
     */
    public static int enemyMaxHp[];
    /**
     * Current health per slot. The initial values are replaced at spawn. Only slots 0 to 22 are
     * ever used, so 23 entries are enough.
     */
    public static int enemyHp[];
    /**
     * Points per type, added to score when a defeated enemy is removed.
     */
    public static int enemyScore[];
    /**
     * Player's score. resetGame clears it, enemy removals and type-25 pickups add to it, and saves
     * store it.
     */
    public static int score;
    /**
     * Animation frame per slot, also the index into the type's image array.
     */
    public static int enemyFrame[];
    public static int cooldown[];
    public static int bulletType[];
    /**
     * Counts completed animation cycles in the attack-related states 1 and 7.
     */
    public static int enemyCycles[];
    /**
     * General per-slot counters used by several enemy states. Each state resets the counters it
     * uses when it moves on.
     */
    public static int enemyTimerP[];
    public static int enemyTimerQ[];
    /**
     * Vertical phase of a thrown enemy (state 4): 0 while rising, then 1 once it has climbed 10
     * px, after which it falls.
     */
    public static int enemyPhaseR[];
    public static int enemyTimerS[];
    public static int enemyTimerT[];
    /**
     * Combo hits taken from the player's state-11 sequence. Walking resets it, and more than 3
     * hits sends the player into state 7.
     */
    public static int enemyHits[];
    /**
     * Phase of the leap for types 1 and 2: 0 while rising, 1 once airborne at the top.
     */
    public static int enemyFlagV[];
    /**
     * Wind-up count of type 14 in state 7.
     */
    public static int enemyCountW[];
    /**
     * Ground y of each enemy. It follows enemyY except in airborne, held or lying states, so
     * throws and leaps can land back on it. Shadows and the depth sort also read it.
     */
    public static int enemyRefY[];
    /**
     * alive, enemyFacing, enemyState, drawOrder and the per-enemy int arrays all have 30 slots.
     * One slot index refers to the same enemy in every one of them.
     * Has 30 slots, so every mob index in drawOrder must be below 30.
     */
    public boolean alive[] = new boolean[30];
    /**
     * True means facing and moving left and drawn unchanged. False draws the sprite flipped.
     */
    public boolean enemyFacing[] = new boolean[30];
    /**
     * Frame sets by type: enemy0Images for 0, enemy1Images for 1, 2 and 14, enemy4Images for 3 to
     * 5, enemy2Images for 6, 13 and 15, bossImages for 7, enemy8Images for 8 and 9, enemy10Images
     * for 10, enemy3Images for 11 and 12, enemy180Image for 18 and enemy19Images for 19 to 22.
     * Types 23 to 26 use one image each. Every enemyFrame a type reaches must be below its array's
     * length.
     */
    public Image enemy2Images[] = new Image[13];
    public Image enemy4Images[] = new Image[13];
    public Image enemy10Images[] = new Image[8];
    public Image bossImages[] = new Image[13];
    public Image enemy0Images[] = new Image[10];
    public Image enemy8Images[] = new Image[13];
    public Image enemy1Images[] = new Image[18];
    public Image enemy19Images[] = new Image[2];
    public Image enemy180Image[] = new Image[1];
    public Image enemy3Images[] = new Image[2];
    public Image enemy230Image;
    public Image enemy240Image;
    public Image enemy250Image;
    public Image enemy260Image;
    /**
     * HUD panel drawn at y 282 over the bar area. Gameplay loads it and the menu states drop it.
     */
    public Image stateImage;
    /**
     * Indexed by enemy type, the value kept in enemyType. It has 23 entries, for types 0–22.
     */
    public int enemyWidth[] = {
        40, 18, 18, 30, 30, 30, 0, 40, 16, 16, 
        0, 20, 20, 0, 18, 0, 0, 0, 0, 26, 
        26, 26, 26
    };
    /**
     * Has 27 entries, four more than enemyWidth and the other per-type tables, so indexes 23 to
     * 26 exist only here.
     * Indexed by enemy type, with 27 entries for types 0–26. Half of each value serves as the
     * enemy's vertical centre for approach and depth sorting.
     */
    // 各槽位的判定高度
    public int enemyHeight[] = {
        50, 38, 38, 46, 46, 46, 0, 40, 34, 34, 
        36, 32, 32, 0, 37, 0, 0, 0, 0, 32, 
        32, 32, 32, 16, 12, 16, 4
    };
    /**
     * Stage script position. It counts scrolled frames and, past 350, every frame. paint matches
     * it against wave groups, and the update uses it to end the stage.
     */
    public int stageProgress = 0;
    /**
     * Current stage, 1 or 2 in play. It picks the background file, the wave script and the loading
     * steps.
     */
    public int backgroundIndex = 1;
    /**
     * Set by loseLife when no lives remain. paint then shows the game-over screen, and saveRecord
     * refuses to save.
     */
    public boolean gameOver = false;
    /**
     * Set while stage 2 ends. paint then blanks the play area and shows the win message.
     */
    public boolean endingFlag = false;
    /**
     * Horizontal offset of the background tiles, from 0 down to -264.
     */
    public int backImageX = 0;
    /**
     * Pixels the background moves per frame, 0 or 4. Scrolling containers and obstacles copy it so
     * they move with the scenery.
     */
    public int scrollSpeed = 0;
    /**
     * True when no live enemy of a type that holds up the stage remains. It is recomputed every
     * gameplay update, and the waves, scrolling and stage end all wait on it.
     */
    public boolean allClear = true;
    /**
     * Scroll lock, set when the player stands at or left of x 120. paint clears it after every
     * gameplay repaint of stages 1 and 2, so the update decides it again each frame.
     */
    public boolean locked = false;
    /**
     * While set, run skips updateState. The pause menu sets it on every paint, and keyPressed then
     * lets only the soft keys through in gameplay.
     */
    public boolean gamePaused = false;
    /**
     * Guards loading steps 21 and 22, so the cursor, life and pickup images load once. Nothing in
     * this class clears it.
     */
    public boolean imagesLoaded = false;
    /**
     * Position of the active shot, called an event here.
     */
    public static int eventX;
    public static int eventY;
    /**
     * True while a shot of type 1, 3 or 4 is active. The update ends it once eventX leaves 0..240.
     */
    public boolean eventPending;
    /**
     * Flight direction of the shot: true flies left. For type 1 in phase 1 it copies facingLeft
     * each frame.
     */
    public boolean eventLeft;
    /**
     * Set by the state-11 sequence and by a type-0 event. While it is set, the first attack frame
     * cannot queue another type-0 event. The update clears it after four frames.
     */
    public boolean dieFlag = false;
    public boolean eventHold;
    /**
     * 0 for the attack marker, 1 for the charged shot, 3 and 4 for the shots released when
     * obstacle types 11 and 12 break. It also indexes shotImages.
     */
    public static int eventType;
    public static int dieFlagFrames;
    public static int dxTable[];
    public static int dyTable[];
    /**
     * 1 while a type-1 shot sits charged in front of the player after a type-26 pickup. The next
     * first attack frame, or touching such a pickup again, releases it into phase 2.
     */
    public static int eventCharged;
    public static int eventDirection;
    /**
     * 1 when a shot is queued. For type 1, phase 2 means released and flying. Shots hit enemies
     * only in phase 2 or as type 3 or 4.
     */
    public static int eventPhase;
    /**
     * Indexed by eventType.
     */
    public Image shotImages[] = new Image[5];
    /**
     * Read by the back key in mode 4 to choose between state 9 and the main menu.
     */
    public boolean fighting = false;
    /**
     * Set while the player overlaps a pickup. It stops the first attack frame from queuing its
     * type-0 event.
     */
    public boolean touchingItem = false;
    /**
     * Paint order rebuilt each gameplay update: slot numbers of live enemies sorted by depth, -2
     * for the player and -3 for empty entries. paint walks its first 23 entries.
     */
    public static int drawOrder[];
    /**
     * Scratch values of the sorts in the gameplay update, kept in fields.
     */
    public static int sortPasses;
    public static int sortValue;
    public static int sortPos;
    /**
     * Index in drawOrder where the player is placed this frame.
     */
    public static int playerDrawSlot;
    public static int bossHp;
    public static int bossAttack;
    public static int bossDefense;
    public static int bossSpeed;
    /**
     * Keeps run looping. exitGame clears it.
     */
    public boolean appRunning = true;
    /**
     * Chosen role, 0 to 2. It picks the sprite folder, the intro text and the HUD icon.
     */
    public int roleIndex = 0;
    /**
     * Despite the names, only the help screen reads these. menuX is added to fontHeight for the
     * title's y, and menuY is the y of the first text row.
     */
    public int menuX = 10;
    public int menuY = 80;
    public Image roleIcons[] = new Image[3]; //每个骑宠的大图标
    public int lives = 3;
    /**
     * Used as the top (walkTop) and bottom (walkBottom) y limits of the walkable band in stage updates.
     */
    public int walkTop = 115;
    public int walkBottom = 244;
    /**
     * Rows of intro text per page, passed to PagedText.
     */
    public int pageLines = 3;
    /**
     * Intro panel of the role screen. drawTextPanel builds it on first use, and changing roleIndex
     * drops it.
     */
    private PagedText introPanel = null;
    /**
     * Role intro texts, one per roleIndex.
     */
    public static String introTexts[];
    /**
     * Height of the small font, used to place the intro panel.
     */
    public int lineHeight = font.getHeight();
    /**
     * Incremented on each arrow draw. Its parity moves the arrows one pixel in or out, so they
     * twitch.
     */
    public int blinkFrame = 0;
    /**
     * Arrow images for the menu and role screens. setState(2) loads them and entering gameplay
     * drops them.
     */
    public Image rfImage;
    public Image lfImage;
    private Image exitImage = null;
    /**
     * Opened with platformRequest when run's loop ends with exitRequested set.
     */
    public String portalUrl = "http://go.i139.cn/gcomm1/portal/spchannel.do?url=http://gamepie.i139.cn/wap/s.do?j=3channel";
    /**
     * While set, run stops calling repaint. After the loop ends, run opens portalUrl and quits.
     */
    public boolean exitRequested = false;
    /**
     * Counts splash repaints.
     */
    public int splashFrames = 0;
    /**
     * drawSaveMessage draws only while this is set, and clears it after 11 repaints.
     */
    public boolean dirty;
    public int saveFrame = 0;
    /**
     * Save overlay timer. saveRecord sets it to 10, and each pause-menu repaint adds 1 until it
     * reaches 50, so the saving message shows for 40 repaints.
     */
    public int saveDelay = 0;
    /**
     * Save store, opened on first use by saveRecord or initRecordStore.
     */
    public RecordStore recordStore = null;
    /**
     * Save fields in record order: stage, role, lives, health, score. The sixth int is never
     * assigned, so it keeps its starting value.
     */
    public int saveData[] = {
        -1, -1, -1, -1, -1, -1
    };

    /**
     * Runs once when the class loads, before any constructor. It allocates the 30-slot enemy
     * arrays that resetGame fills, the per-type health and score tables and the intro texts.
     * Everything it builds is static, so every instance shares it.
     */
    static 
    {
        int widths[] = {
            18, 18, 21, 21, 21, 21, 21, 21, 21, 21, 
            16, 20, 16, 20, 29, 23, 24, 22, 29, 23, 
            24, 22, 26, 24, 24, 18, 26, 24, 24, 18, 
            24, 24, 32, 21, 24, 24, 32, 21, 17, 17, 
            19, 19
        };
        int heights[] = {
            32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 
            32, 32, 32, 32, 38, 32, 24, 22, 38, 32, 
            24, 22, 32, 32, 32, 32, 32, 32, 32, 32, 
            30, 26, 46, 24, 30, 26, 46, 24, 34, 34, 
            24, 24
        };
        int steps[] = {
            2, 3, 3, 4, 7
        };
        enemyX = new int[30];
        enemyY = new int[30];
        enemyDX = new int[30];
        enemyDY = new int[30];
        enemyType = new int[30];
        enemyMaxHp = new int[] {
            100, 10, 10, 10, 10, 10, 10, 100, 6, 6, 
            10, 10, 10, 10, 10, 10, 10, 10, 2, 1, 
            1, 1, 1
        };
        enemyHp = new int[] {
            100, 4, 4, 4, 4, 4, 4, 50, 4, 4, 
            4, 4, 4, 4, 4, 4, 0, 0, 2, 1, 
            1, 1, 1
        };
        enemyScore = new int[] {
            200, 30, 40, 60, 50, 60, 20, 300, 20, 20, 
            20, 20, 20, 60, 20, 20, 20, 20, 20, 20, 
            20, 20, 20
        };
        enemyFrame = new int[30];
        cooldown = new int[30];
        bulletType = new int[30];
        enemyCycles = new int[30];
        enemyTimerP = new int[30];
        enemyTimerQ = new int[30];
        enemyPhaseR = new int[30];
        enemyTimerS = new int[30];
        enemyTimerT = new int[30];
        enemyHits = new int[30];
        enemyFlagV = new int[30];
        enemyCountW = new int[30];
        enemyRefY = new int[30];
        dieFlagFrames = 0;
        dxTable = new int[] {
            -8, 12, 12, -8
        };
        dyTable = new int[] {
            -9, -7, 3, 1
        };
        eventCharged = 0;
        drawOrder = new int[30];
        bossHp = 0;
        bossDefense = 0;
        introTexts = new String[] {
            "\u7532\u58EB\u51FA\u8EAB\u4E8E\u5546\u738B\u671D\u9547\u56FD\u5E9C\u62A4\u536B\u8425\u3002\u7A33\u624E\u7A33\u6253\uFF0C\u653B\u9632\u4FF1\u4F73\u3002\u624B\u6301\u4E00\u67C4\u9B3C\u5934\u5927\u5200\uFF0C\u5177\u6709\u624E\u5B9E\u7684\u6B66\u5B66\u529F\u5E95\uFF0C\u540C\u65F6\u5BF9\u6297\u591A\u4EBA\u56F4\u653B\u4E5F\u6BEB\u4E0D\u754F\u60E7\u3002", "\u6606\u4ED1\u4ED9\u5883\u4E2D\u5C11\u89C1\u7684\u5973\u6027\u4FEE\u884C\u8005\u3002\u9F99\u5409\u4EE5\u9634\u9633\u4E94\u884C\u4E3A\u4FEE\u70BC\u6CD5\u95E8\uFF0C\u4F7F\u7528\u516B\u5366\u3001\u7384\u51A5\u4E4B\u672F\uFF0C\u4F7F\u5F97\u5979\u62E5\u6709\u9B3C\u795E\u656C\u754F\u7684\u5A01\u529B\u3002 ", "\u4F5C\u4E3A\u4F9B\u5949\u86A9\u5C24\u7684\u4E5D\u9ECE\u65CF\u4EBA\uFF0C\u5F02\u4EBA\u62E5\u6709\u654F\u6377\u7684\u8EAB\u624B\uFF0C\u5728\u6218\u6597\u4E2D\u683C\u5916\u8BB2\u7A76\u6280\u5DE7\u7684\u8FD0\u7528\uFF0C\u6210\u4E3A\u4E1B\u6797\u4E2D\u7684\u9690\u79D8\u6740\u624B\u3002"
        };
        String as[] = new String[3];
        as[0] = "\u66F4\u591A\u7CBE\u5F69\u6E38\u620F";
        as[1] = "\u5C3D\u5728\u6E38\u620F\u9891\u9053";
        as[2] = "wap.portal.example";
    }

    /**
     * Switches to full screen, loads the splash logo and clears the enemy slots before starting
     * the game thread. mode is still 0, so the first paint moves straight to the splash.
     */
    public MainScreen(Display display, Fzwz fzwz)
    {
        setFullScreenMode(true);
        keyPressed[0] = true;
        random = new Random();
        gameThread = null;
        loadLogo();
        resetGame();
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Frame loop of the game thread. Between frames it yields instead of sleeping, polling the
     * clock until frameDelay has passed. Within a frame it runs the world update (skipped while
     * paused), then input, then repaint, so paint shows the state just computed.
     */
    public final void run()
    {
        long lastTick = 0L;
        while(appRunning) 
        {
            try
            {
                Thread.yield();
                try
                {
                    // one frame every frameDelay milliseconds
                    if(System.currentTimeMillis() - lastTick >= frameDelay)
                    {
                        // The next frame is timed from this frame's start, so work time counts
                        // toward the delay. With frameDelay 60 and 20 ms of work, the loop waits
                        // about 40 ms more.
                        lastTick = System.currentTimeMillis();
                        try
                        {
                            // While gamePaused is set the world update is skipped, but processInput
                            // still runs every frame.
                            if(!gamePaused)
                            {
                                updateState();
                            }
                            processInput();
                            if(!exitRequested)
                            {
                                repaint();
                            }
                        }
                        catch(Exception e) { }
                    }
                }
                catch(Exception e) { }
            }
            catch(Exception e)
            {
                return;
            }
        }
        // leaving through the portal: open its page, then quit
        if(exitRequested)
        {
            try
            {
                // platformRequest asks the device to open the page. quitApp then ends the MIDlet.
                Fzwz.instance.platformRequest(portalUrl);
                Fzwz.quitApp();
                return;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Stores stage, role and three counters in the "FeeState" record store, one record
     * overwritten on each save.
     */
    private void saveFeeState()
    {
        // Every field is written as a 4-byte int, so the record is always 20 bytes.
        try
        {
            // Created on first use. The record is five ints, 20 bytes, written as backgroundIndex,
            // roleIndex, livesLeft, playerHp, score. A reader must use the same order.
            RecordStore store = RecordStore.openRecordStore("FeeState", true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(stream);
            out.writeInt(backgroundIndex);
            out.writeInt(roleIndex);
            out.writeInt(livesLeft);
            out.writeInt(playerHp);
            out.writeInt(score);
            System.out.println("Stage " + backgroundIndex);
            stream.flush();
            byte data[] = stream.toByteArray();
            // A new store has no records, so the first save adds one. It gets record ID 1, since
            // record stores number records from 1, and later saves overwrite that record.
            if(store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            } else
            {
                store.setRecord(1, data, 0, data.length);
            }
            stream.close();
            out.close();
            store.closeRecordStore();
            return;
        }
        catch(Exception e)
        {
            return;
        }
    }

    /**
     * Runs when stage 1 ends. It drops the type-0 frames, the enemy2Images frames and the
     * background, so stage 2's loading steps 2, 3 and 9 load them again, taking the background
     * from back2.png.
     */
    private void releaseImages()
    {
        for(int i = 0; i < 10; i++)
        {
            enemy0Images[i] = null;
        }

        for(int i = 0; i < 13; i++)
        {
            enemy2Images[i] = null;
        }

        if(backImage != null)
        {
            backImage = null;
        }
    }

    // Handles the pending key events for the current screen state.
    private void processInput() {
        // Until the main menu has run once, select and action are dropped. The back and direction
        // flags are kept.
        if (!active) {
            actionPending = false;
            selectPending = false;
            return;
        }

        // Soft key -6 (select). After handling it the method returns, so back, action and
        // directions wait for a later frame.
        if (selectPending) {
            switch (mode) {
                // Either choice resets the level and starts loading stage resources in state 7.
                case 3:
                    if (menuIndex == 0) {
                        resetLevel(1);
                    } else {
                        resetLevel(0);
                    }
                    setState(7);
                    break;

                // Flips the keyPressed[0] flag and stays on screen 4.
                case 4:
                    if (keyPressed[0]) {
                        keyPressed[0] = false;
                    } else {
                        keyPressed[0] = true;
                    }
                    selectPending = false;
                    break;

                case 5:
                    // Select steps help forward, wrapping from page 7 to page 0.
                    if (helpPage < 7) {
                        helpPage++;
                    } else {
                        helpPage = 0;
                    }
                    break;

                case 6:
                    setState(7);
                    break;

                // Select during play opens the pause menu with gamePaused set, so run stops
                // updating the world underneath.
                case 8:
                    gamePaused = true;
                    setState(21);
                    break;

                // Screen 14 returns to the main menu.
                case 14:
                    setState(2);
                    break;

                // Starting a game clears the enemy tables, resets loadStep and loads level 0. The
                // menu images are then dropped before play begins in state 7.
                case 20:
                    resetGame();
                    loadStep = 0;
                    resetLevel(0);
                    if (menuImage != null) {
                        menuImage = null;
                    }
                    if (menuAltImage != null) {
                        menuAltImage = null;
                    }
                    setState(7);
                    break;

                // Pause menu rows: 0 resume, 1 help, 2 save, 3 main menu. Help keeps gamePaused
                // set, and that is how its back key returns here.
                case 21:
                    switch (menuIndex) {
                        case 0:
                            gamePaused = false;
                            setState(8);
                            break;
                        case 1:
                            setState(5);
                            break;
                        case 2:
                            // The save result is not shown here. saveRecord sets saveDelay, so the
                            // next repaints of this menu show the saving overlay.
                            saveRecord(1);
                            break;
                        case 3:
                            setState(2);
                            // Leaving for the main menu frees player, enemy and HUD images.
                            // releaseRoleImages also clears gamePaused, and releaseAllImages
                            // resets loadStep.
                            releaseRoleImages();
                            releaseAllImages();
                            break;
                        default:
                            break;
                    }
                    break;

                case 23:
                    // Quit prompt: select confirms and ends the app.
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

                // Screen 4 goes to state 9 while fighting is set, otherwise to the main menu.
                case 4:
                    if (!fighting) {
                        setState(2);
                        break;
                    }
                    setState(9);
                    break;

                case 5:
                    // Help opened from the pause menu returns there. Help opened from the main
                    // menu returns to the main menu.
                    if (gamePaused) {
                        setState(21);
                        break;
                    }
                    setState(2);
                    break;

                case 8:
                    // Back during play does not open the pause menu. It only clears gamePaused.
                    if (gamePaused) {
                        gamePaused = false;
                    }
                    break;

                case 20:
                    setState(2);
                    break;

                case 21:
                    // Back from the pause menu resumes the game.
                    gamePaused = false;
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
                // Main menu rows: 0 new game through role choice, 1 continue, which loads a save
                // or falls back to role choice, 2 help, 3 quit prompt. The role icons are loaded
                // before the role screen first paints.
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
                    if (helpPage < 7) {
                        helpPage++;
                    } else {
                        helpPage = 0;
                    }
                    break;

                case 6:
                    setState(7);
                    break;

                case 8:
                    // The action key works like a small state machine on playerState: 19 becomes 7,
                    // 5 sets bonusCount 1, 7 sets bonusCount 2, and any other value is checked for
                    // a left or right press and then for playerState below 5.
                    if (playerState != 19) {
                        if (playerState != 5) {
                            if (playerState != 7) {
                                // A left or right press pending in the same frame, from standing,
                                // turns the action into state 7 facing that way, with playerStep
                                // reset so the timed steps start at 7.
                                if (leftPending && playerState == 0) {
                                    playerState = 7;
                                    moveX = 0;
                                    facingLeft = true;
                                    leftPending = false;
                                    playerStep = 0;
                                }
                                if (rightPending && playerState == 0) {
                                    playerState = 7;
                                    moveX = 0;
                                    facingLeft = false;
                                    leftPending = false;
                                    playerStep = 0;
                                }
                                // From standing or walking with no direction pending, the action
                                // key stops movement and starts the state-11 attack sequence.
                                if (playerState < 5) {
                                    moveX = 0;
                                    moveY = 0;
                                    playerStep = 0;
                                    playerState = 11;
                                    leftPending = false;
                                }
                                if (playerState >= 5 && playerState <= 5) {
                                    playerState = 20;
                                    break;
                                }
                            } else {
                                // In state 7 the press sets bonusCount 2 and consumes the right
                                // press.
                                bonusCount = 2;
                                playerStep = 0;
                                rightPending = false;
                                actionPending = false;
                            }
                        } else {
                            // While rising (state 5) the press sets bonusCount 1. In the air state
                            // that follows, this gives a 6 px push on landing when facing left.
                            bonusCount = 1;
                            playerStep = 0;
                            leftPending = false;
                            actionPending = false;
                            break;
                        }
                    } else {
                        // In state 19, held by an enemy, the press breaks out into state 7.
                        playerState = 7;
                        playerStep = 0;
                        actionPending = false;
                    }
                    break;

                case 14:
                    setState(2);
                    break;

                case 20:
                    // Same start-game sequence as select on the role screen.
                    resetGame();
                    loadStep = 0;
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
                            gamePaused = false;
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
        // Direction presses are handled only in frames without select, back or action. Presses
        // outside the modes below are just consumed.
        if (leftPending) {
            switch (mode) {
                case 3:
                    // Left and right toggle between the two choices of screen 3.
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
                // Main menu: up wraps from row 0 to row 3.
                case 2:
                    --menuIndex;
                    if (menuIndex < 0) {
                        menuIndex = 3;
                    }
                    break;

                case 5:
                    // helpPage cycles through 0 to 7 and wraps at both ends.
                    if (helpPage > 0) {
                        helpPage--;
                    } else {
                        helpPage = 7;
                    }
                    break;

                case 20:
                    // The role index cycles through 0 to 2.
                    if (roleIndex > 0) {
                        roleIndex--;
                    } else {
                        roleIndex = 2;
                    }
                    // Dropping the PagedText forces drawTextPanel to rebuild it with the intro
                    // text of the newly chosen role.
                    introPanel = null;
                    break;

                case 21:
                    // The pause-menu rows wrap the same way.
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
                // Main menu: down wraps from row 3 to row 0.
                case 2:
                    ++menuIndex;
                    if (menuIndex > 3) {
                        menuIndex = 0;
                    }
                    break;

                case 5:
                    if (helpPage < 7) {
                        helpPage++;
                    } else {
                        helpPage = 0;
                    }
                    break;

                case 20:
                    if (roleIndex < 2) {
                        roleIndex++;
                    } else {
                        roleIndex = 0;
                    }
                    introPanel = null;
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

        // Held keys, polled every frame after the one-shot flags.
        switch (mode) {
            case 6:
                // Screen 6: holding 4 picks choice 0 and holding 6 picks choice 1.
                if (0 != (keyFlags & 0x100000)) {
                    menuIndex = 0;
                }
                if (0 != (keyFlags & 0x400000)) {
                    menuIndex = 1;
                }
                break;

            case 8:
                if (activated) {
                    // Movement is read only while playerState is 4 or less. Higher values keep the
                    // player locked in the current action, with moveX and moveY left unchanged.
                    if (playerState > 4) {
                        break;
                    }
                    moveX = 0;
                    moveY = 0;
                    // Precedence: keys 1 and 3 jump (state 5) to the left and right; failing
                    // those, keys 7 and 9 move diagonally down at 4 px; failing those, keys 2, 4,
                    // 6 and 8 combine, so holding 2 and 4 gives moveX -4 and moveY -4.
                    if (0 != (keyFlags & 0x20000)) {
                        playerState = 5;
                        facingLeft = true;
                    } else if (0 != (keyFlags & 0x80000)) {
                        playerState = 5;
                        facingLeft = false;
                    } else if (0 != (keyFlags & 0x800000)) {
                        moveX = -4;
                        moveY = 4;
                    } else if (0 != (keyFlags & 0x2000000)) {
                        moveX = 4;
                        moveY = 4;
                    } else {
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
                    // Any movement from standing starts the walk cycle (state 1). Vertical-only
                    // movement keeps the current facing.
                    if (playerState == 0) {
                        if (moveX < 0) {
                            playerState = 1;
                            facingLeft = true;
                        } else if (moveX > 0) {
                            playerState = 1;
                            facingLeft = false;
                        } else if (moveY > 0 || moveY < 0) {
                            playerState = 1;
                        }
                    } else if (playerState > 0 && playerState < 5) {
                        // While walking, horizontal input updates the facing.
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

    /**
     * Clears all 30 enemy slots and parks them at (-50, -50), fills drawOrder with -3, and returns
     * stage, lives, scroll, progress and score to their new-game values. Player position and
     * health are left to resetLevel, which every caller runs next.
     */
    private void resetGame() {
        for (int i = 0; i < 30; ++i) {
            drawOrder[i] = -3;
            enemyX[i] = -50;
            enemyY[i] = -50;
            enemyDX[i] = 0;
            enemyDY[i] = 0;
            enemyType[i] = 0;
            enemyFrame[i] = 0;
            cooldown[i] = 0;
            bulletType[i] = 0;
            alive[i] = false;
            enemyFacing[i] = true;
            eventPending = false;
            dieFlag = false;
        }
        backgroundIndex = 1;
        livesLeft = 2;
        stageProgress = 0;
        score = 0;
        backImageX = 0;
        endingFlag = false;
    }

    /**
     * Resets the clip to the full 240 by 320 screen before filling it black, so a clip narrowed by
     * earlier drawing cannot leave part of the old frame showing.
     */
    private static void clearScreen(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
    }

    /**
     * Loads the chosen role's 23 player frames, the HUD panel and the five shot images, skipping
     * anything already loaded, so a repeated call only fills gaps. One IOException ends the whole
     * pass and leaves the remaining entries null. paint's per-slot catch then skips whatever needs
     * them.
     */
    private void loadImages() {
        try {
            for (int i = 0; i < 23; ++i) {
                if (playerImages[i] == null) {
                    // The role index picks the sprite folder. For example, roleIndex 1 and i 5 load
                    // "/role2/Player5.png", and any value outside 0 to 2 loads no player images.
                    switch (roleIndex) {
                        case 0:
                            playerImages[i]
                                    = Image.createImage("/role1/Player" + i + ".png");
                            roleIcons[roleIndex]
                                    = Image.createImage("/roleicon" + roleIndex + ".png");
                            break;
                        case 1:
                            playerImages[i]
                                    = Image.createImage("/role2/Player" + i + ".png");
                            roleIcons[roleIndex]
                                    = Image.createImage("/roleicon" + roleIndex + ".png");
                            break;
                        case 2:
                            playerImages[i]
                                    = Image.createImage("/role3/Player" + i + ".png");
                            roleIcons[roleIndex]
                                    = Image.createImage("/roleicon" + roleIndex + ".png");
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
                            = Image.createImage("/MyShot" + i + ".png");
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads all three role icons for the role screen. A failure stops at that icon, and the rest
     * stay as they were.
     */
    private void loadRoleIcons() {
        try {
            for (int i = 0; i < 3; ++i) {
                roleIcons[i]
                        = Image.createImage("/roleicon" + i + ".png");
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the role intro panel at x 2 and y 320 - 5 * lineHeight, followed by its page hints.
     * With lineHeight 16 the panel starts at y 240.
     */
    private void drawTextPanel(final Graphics g, final String text) {
        // The PagedText is built once and reused, so a new text only takes effect after introPanel
        // has been set to null.
        if (introPanel == null) {
            introPanel = new PagedText(text, 240, font.getHeight(), pageLines, font, false);
        }
        if (introPanel != null) {
            introPanel.paint(g, 2, 320 - 5 * lineHeight);
        }
        introPanel.drawPageHints(g);
    }

    /**
     * Paints the role screen: the chosen role's intro text, the title, the three icons in a column
     * and the blinking arrows beside the chosen one.
     */
    private void drawRoleSelect(final Graphics g) {
        clearScreen(g);
        if (roleIndex == 0) {
            drawTextPanel(g, introTexts[0]);
        } else if (roleIndex == 1) {
            drawTextPanel(g, introTexts[1]);
        } else if (roleIndex == 2) {
            drawTextPanel(g, introTexts[2]);
        }
        g.setColor(16777215);
        g.drawString("\u89d2\u8272\u9009\u62e9", 120, 5, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < 3; ++i) {
            if (roleIcons[i] != null) {
                // Shift binds more loosely than minus, so x is (240 - width) / 2, which centres
                // the icon: a 60-wide icon goes to x 90. Icons sit 30 px apart from y 30.
                g.drawImage(roleIcons[i], 240 - roleIcons[i].getWidth() >> 1, 30 + i * 30, 0);
            }
        }
        drawRoleArrows(g);
        g.setClip(0, 240, 320, 0);
        g.setColor(-1);
    }

    /**
     * Drops the player frames and the enemy4Images and enemy8Images sets, clears gamePaused and
     * asks for garbage collection. Used when the pause menu returns to the main menu.
     */
    private void releaseRoleImages() {
        gamePaused = false;
        for (int i = 0; i < 23; ++i) {
            if (playerImages[i] != null) {
                playerImages[i] = null;
            }
        }
        for (int i = 0; i < 13; ++i) {
            if (enemy4Images[i] != null) {
                enemy4Images[i] = null;
            }
            if (enemy8Images[i] != null) {
                enemy8Images[i] = null;
            }
        }
        System.gc();
    }

    /**
     * Besides dropping every sprite reference, this also resets loadStep to 0.
     */
    private void releaseAllImages() {
        loadStep = 0;
        // enemy1Images, enemy2Images, enemy3Images, enemy19Images and the single pickup, cursor
        // and life images are not dropped here and stay loaded.
        for (int i = 0; i < 13; ++i) {
            if (enemy4Images[i] != null) {
                enemy4Images[i] = null;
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
            if (playerImages[i] != null) {
                playerImages[i] = null;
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

    /**
     * Draws the main-menu arrows on both sides of the chosen row. Rows start 3 px below the top of
     * menuAltImage and sit 25 px apart: with a 110 px panel and menuIndex 2, y = 320 - 110 + 3 +
     * 50 = 263. The arrows sit at x 60 and 180, and each moves 1 px outward on odd blinkFrame
     * values.
     */
    private void drawItemArrows(final Graphics g) {
        ++blinkFrame;
        g.setClip(0, 0, 240, 320);
        g.drawImage(rfImage, 60 - blinkFrame % 2, 320 - menuAltImage.getHeight() + 3 + menuIndex * 25, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(lfImage, 180 + blinkFrame % 2, 320 - menuAltImage.getHeight() + 3 + menuIndex * 25, Graphics.HCENTER | Graphics.TOP);
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Same twitching arrows for the role screen, at x 80 and 160, in rows 32 px apart from y 33.
     * roleIndex 2 puts them at y 97.
     */
    private void drawRoleArrows(final Graphics g) {
        ++blinkFrame;
        g.setClip(0, 0, 240, 320);
        g.drawImage(rfImage, 80 - blinkFrame % 2, 33 + roleIndex * 32, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(lfImage, 160 + blinkFrame % 2, 33 + roleIndex * 32, Graphics.HCENTER | Graphics.TOP);
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Quit prompt for mode 23: the question in the centre and the two answer labels over the soft
     * keys. Select (-6) answers yes and exits, and back (-7) returns to the main menu.
     */
    private static void drawQuitConfirm(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(16777215);
        // HCENTER centres the line horizontally. The two labels are anchored top-left and
        // top-right so they sit against the left and right edges at x 4 and x 236.
        g.drawString("\u786e\u5b9a\u9000\u51fa\u5417\uff1f", 120, 160, Graphics.HCENTER | Graphics.TOP);
        g.drawString("\u662f", 4, 292, Graphics.LEFT | Graphics.TOP);
        g.drawString("\u5426", 236, 292, Graphics.RIGHT | Graphics.TOP);
    }

    /**
     * Full-screen layout for mode 27: exitImage centred and two labels over the soft keys.
     */
    private void drawQuitButtons(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(exitImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(16777215);
        g.drawString("\u786e\u5b9a", 4, 292, Graphics.LEFT | Graphics.TOP);
        g.drawString("\u9000\u51fa", 236, 292, Graphics.RIGHT | Graphics.TOP);
    }

    /**
     * Clears appRunning first so the game thread leaves its loop, then asks the MIDlet to quit. A
     * state-change refusal is only printed.
     */
    private void exitGame() {
        try {
            appRunning = false;
            Fzwz.quitApp();
        } catch (final MIDletStateChangeException e) {
            e.printStackTrace();
        }
    }

    /**
     * White splash that shows the logo for 30 repaints. On the 31st it switches to the main menu,
     * whose setState loads the menu images, and drops the logo.
     */
    private void drawSplash(final Graphics g) {
        ++splashFrames;
        g.setColor(-1);
        g.fillRect(0, 0, 240, 320);
        if (splashFrames <= 30) {
            g.drawImage(logoImage, 120, 30, Graphics.HCENTER | Graphics.TOP);
        } else {
            setState(2);
            if (logoImage != null) {
                logoImage = null;
            }
        }
    }

    /**
     * Screen 24: while dirty is set, shows the saved message in red, and after 11 repaints returns
     * to the pause menu. With dirty clear it draws nothing at all.
     */
    private void drawSaveMessage(final Graphics g) {
        if (!dirty) {
            return;
        }
        if (++saveFrame > 10) {
            saveFrame = 0;
            dirty = false;
            setState(21);
        }
        clearScreen(g);
        g.setColor(16711680);
        g.drawString("\u4fdd\u5b58\u6210\u529f", 120, 160, Graphics.HCENTER | Graphics.TOP);
    }

	/**
	 * Paints one full screen chosen by the static mode. The gameplay branch also spawns waves and
	 * advances stageProgress and endFrames, so the game moves forward with each repaint, not with
	 * elapsed time.
	 */
	public final void paint(Graphics g) {
		g.setFont(font);
		switch(mode){
		// The first repaint only switches to the splash.
		case 0:{
			
			setState(1);
			
		}
			return;
			
		case 1:{
			
			drawSplash(g);
			return;
		}
		
		// Screens 3 and 4 draw nothing.
		case 3:
			return;
		case 4:
			return;
			
		case 2:{	
		    animFrame++;
		    g.setColor(0x000000);
		    g.fillRect(0, 0, 241, 321);
		    // HCENTER makes x the image's centre.
		    g.drawImage(menuImage, 120, 30, Graphics.HCENTER | Graphics.TOP);
		    // Anchored so the panel's bottom edge meets the bottom of the screen.
		    g.drawImage(menuAltImage, 120, 320 - menuAltImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
		    drawItemArrows(g);

		    g.setClip(0, 0, 240, 320); //保持裁剪区域满屏
		    g.setColor(0xffffff);
		}
			return;
			
		case 5:{
			
			g.setColor(0x000000);
		    g.fillRect(0, 0, 241, 321);
		    g.setColor(0xffffff);
		    // helpPage is the page number. Pages 0-2 get the description title, 3-6 the controls
		    // title and 7 the about title.
		    switch (helpPage) {
	         case 0:
	         case 1:
	         case 2:
	             g.drawString("[游戏描述]", 120, fontHeight + menuX, Graphics.HCENTER | Graphics.TOP);
	             break;
	         case 3:
	         case 4:
	         case 5:
	         case 6:
	            g.drawString("[操作说明]", 120, fontHeight + menuX, Graphics.HCENTER | Graphics.TOP);
	             break;
	            case 7:
	            	g.drawString("[  关于  ]", 120, fontHeight + menuX, Graphics.HCENTER | Graphics.TOP);
	                break;                
	        }
		    // The loop below reads six rows from page helpPage. Every page needs at least six
		    // strings, and helpPage must stay within 0..7, or an ArrayIndexOutOfBoundsException
		    // escapes paint.
		    String info[][] = new String[][] {
		            {
		                    "商朝末年，纣王荒淫无", "道，在祭祀中色胆包天",
		                    "提诗羞辱女娲。女娲娘", "娘勃然大怒，看出商潮",
		                    "气数已尽，便暗中派遣",
		                    "九尾狐狸精，九头雉鸡",
		                    "","","",""
		           },
		  
		            {
		            	
		            	"精以及玉石琵琶精三怪",
		                "下界作乱，蛊惑受尽欺", "压的百姓造反。一时间",
		                "以南方犬戎为首的少数", "民族，西方的西周氏族","","",""
		            },
		            {
		            	"以及本属朝廷的一些官",
		                "兵纷纷起兵，整个华夏",
		                "大地动荡不安。。","","","",""
		            },
		            {
		            	"按键4和方向键左", "向左移动",
		           "按键6和方向键右", "向右移动",
		           "按键8和方向键下", "","",
		            },
		            {
		            	"向下移动",
		                "按键2和方向键上", "向上移动",
		               "左软键游戏暂停", "按键3右跳攻击","",""                
		            },
		            {
		            	"按键1左跳攻击","按键5普通攻击","","","",""
		            },
		            {
		            	"跳起过程中按键5", "空中特殊技", 
		                "按键7为左下方行走", "按键9为右下方行走","","","",""
		            },
		            {
		            	"示例工作室荣誉出品","客服电话：","000-12345678 ", "Email:", "help@studio.example","",""
		            }
		    };     
		    for (int i = 0; i < 6; i++)  // 刷出游戏说明内容
		    {
		        g.setColor(0x808080);
		        // Each row is drawn twice, grey one pixel right and down and then white on top,
		        // which gives a drop shadow. Rows are fontHeight + 2 apart from menuY: with
		        // fontHeight 16, row 2 lands at y 36 + 80 = 116.
		        g.drawString(info[helpPage][i], 121, (2+fontHeight)*i + menuY + 1, Graphics.HCENTER | Graphics.TOP);
		        g.setColor(0xffffff);
		        g.drawString(info[helpPage][i], 120, (2+fontHeight)*i + menuY, Graphics.HCENTER | Graphics.TOP);
		    }
		    g.setColor(0xffffff);
		    // The left label sits over the select soft key, which turns the page, and the right
		    // one over back.
		    g.drawString("翻页", 2, 300, Graphics.LEFT|Graphics.TOP);
		    g.drawString("返回", 238, 300, Graphics.RIGHT|Graphics.TOP);
		    // Pages are shown counting from one, so helpPage 0 reads "-1-".
		    g.drawString("-"+(helpPage+1)+"-", 120, 290, Graphics.HCENTER | Graphics.TOP);
		    return;
		}

		
		case 7://关卡状态时，关卡数说明+进度条
		{
			g.setColor(0xffffff);
			g.fillRect(0, 0, 241, 321);
	        g.setColor(0x626466);
	        g.drawString("第" + backgroundIndex + "关", 120, 127, Graphics.HCENTER | Graphics.TOP);
	        g.drawString("正在读取中 请稍候", 120, 145, Graphics.HCENTER | Graphics.TOP);  
	        //进度条
	        g.setColor(0x626466);
	        g.drawRect(71, 171, 101, 5);
	        g.setColor(0x626466);
	        // With loadStep from 0 to 23 the fill runs from 1 to 100 pixels, inside the 101-wide
	        // outline. Dividing before adding 1 truncates, so loadStep 12 gives 1188/23 = 51, plus 1
	        // = 52.
	        g.fillRect(71, 171, (loadStep * 99) / 23 + 1, 4);
	        g.setColor(0x626466);
			
			return;
		}
		
		case 8:{
			    g.setColor(0x000000);
			    g.fillRect(0, 0, 241, 321);
			    // The background is drawn twice side by side. When backImageX is negative, the
			    // copy to its right fills the strip the first copy leaves uncovered.
			    g.drawImage(backImage, backImageX + backImage.getWidth(), 0, 0);
			    g.drawImage(backImage, backImageX, 0, 0);
			    // 按刷怪进度在各关卡生成怪物
			    switch (backgroundIndex) {

			    // Stage 1 waves are keyed on stageProgress.
			    case 1:
			        if (allClear) {
			            // Each wave matches three consecutive values, so it still fires if
			            // stageProgress lands on any of them. Adding 3 then moves past the group, so
			            // the wave fires once.
			            switch (stageProgress) {
		                case 0:case 1:case 2:
		                	// Arguments are x, y, type, starting enemyState and facing (true is
		                	// left). x values below 0 or above 240 enter from off screen.
		                	spawnEntity(210, 140, 9, 0, true);
		                    spawnEntity( -20, 190, 9, 0, true);
		                    // Types 11 and 12 go to the obstacle slots 15 to 22 and are placed 30
		                    // px higher than the y given here.
		                    spawnEntity(130, 220, 11, 11, true);
		                    spawnEntity(130, 190, 12, 11, true);
		                    // Types 19 to 22 are containers. Broken by the player, each drops a
		                    // pickup: 26, 23, 24 or 25.
		                    spawnEntity(220, 180, 19, 0, false);
		                    stageProgress += 3;
		                    break;
		                    
		                case 16:case 17:case 18:
		                	spawnEntity(180, 160, 20, 0, true);
		                	// Type 6 starts in state 11 high above the walkway at y 80 and drops
		                	// once the player comes within 120 px horizontally.
		                	spawnEntity(210, 80, 6, 11, false);
		                	stageProgress += 3;
		                    break;
		                    
		                case 30:case 31:case 32:
		                	spawnEntity(-20, 160, 9, 0, false);
		                	spawnEntity(200, 140, 3, 0, true);
		                	stageProgress += 3;
		                    break;
		                case 45:case 46:case 47:
		                	spawnEntity(190, 240, 11, 11, true);
		                	spawnEntity(190, 210, 12, 11, true);
		                	stageProgress += 3;
		                    break;
		                case 60:case 61:case 62: 
		                	// Type 13 in state 13 moves into the middle band (x 70 to 140), lines
		                	// up with the player and sends a type-15 wave.
		                	spawnEntity(180, 160, 13, 13, true);
			            	spawnEntity(210, 160, 3, 0, true);
			            	spawnEntity( -30, 130, 8, 0, true);
			            	stageProgress += 3;
			                break;
			            case 75:case 76:case 77:
			            	spawnEntity(185, 160, 6, 11, false);
			            	spawnEntity(210, 160, 6, 11, false);
			            	stageProgress += 3;
			                break;
		                case 90:case 91:case 92:
		                	spawnEntity( -10, 200, 5, 0, true);
			            	spawnEntity(200, 130, 14, 0, true);
			            	stageProgress += 3;
		                    break;
		                // This group spawns nothing and only moves stageProgress past itself.
		                case 115:case 116:case 117:
		                	stageProgress += 3;
							break;
			            case 120:case 121:case 122: 
			            	spawnEntity( -30, 160, 2, 0, true);
			            	// Type 5 starting in state 7 begins its attack wind-up at once.
			            	spawnEntity(200, 130, 5, 7, false);
							spawnEntity(180, 160, 13, 13, true);
			            	spawnEntity(190, 220, 22, 0, true);
			            	stageProgress += 3;
			                break;
			            case 135:case 136:case 137:
			            	spawnEntity(230, 210, 11, 11, true);
			                spawnEntity(230, 180, 12, 11, true);
			                spawnEntity(190, 220, 21, 0, true);
			            	stageProgress += 3;
			                break;
			            case 150:case 151:case 152: 
			            	spawnEntity(180, 140, 13, 13, true);
			            	spawnEntity(200, 160, 5, 0, true);
			                spawnEntity( -20, 200, 2, 0, true);
			                spawnEntity(190, 170, 19, 0, true);
			                spawnEntity(200, 220, 20, 0, true);
			                stageProgress += 3;
			                break;
			            case 165:case 166:case 167:
			            	spawnEntity(180, 160, 13, 13, true);
			            	stageProgress += 3;
			                break;
			            case 180:case 181:case 182:
			            	spawnEntity(190, 230, 11, 11, true);
			                spawnEntity(190, 200, 12, 11, true);
							spawnEntity(250, 160, 2, 0, true);
			                spawnEntity( -20, 160, 8, 0, true);
			            	stageProgress += 3;
			                break;
			            case 210:case 211:case 212:
			            	spawnEntity(180, 160, 13, 13, true);
			            	spawnEntity(250, 160, 1, 0, true);
			                spawnEntity(160, 160, 4, 0, true);
			                spawnEntity(261, 200, 8, 0, true);
			            	stageProgress += 3;
			                break;
			            case 240:case 241:case 242:
			            	spawnEntity(250, 220, 19, 0, true);
			                spawnEntity(210, 160, 8, 0, true);
			                spawnEntity( -20, 160, 9, 0, true);
			            	stageProgress += 3;
			                break;
			            case 255: case 256: case 257: 
			            	spawnEntity(180, 160, 13, 13, true);
			            	spawnEntity( -20, 160, 2, 0, true);
			            	stageProgress += 3;
			                break;
			            case 270: case 271: case 272:
			            	spawnEntity( -20, 220, 14, 0, true);
			                spawnEntity(190, 220, 14, 0, true);
			            	spawnEntity(240, 200, 22, 0, true);
			            	stageProgress += 3;
			                break;
			            case 285:case 286:case 287: 
			            	spawnEntity(180, 180, 19, 0, true);
			            	stageProgress += 3;
			                break;
			            case 300: case 301: case 302:
			            	spawnEntity(280, 200, 8, 0, true);
			                spawnEntity( -70, 200, 9, 0, true);
			                spawnEntity(180, 160, 20, 0, true);
			            	stageProgress += 3;
			                break;
			            case 325:case 326:case 327:
			            	// Freeing enemy2Images here means types 6, 13 and 15 drawn later in
			            	// stage 1 throw inside paint's per-slot catch and are not shown.
			            	try {
		                        for (int i = 0; i < 13; i++) {//释放不再使用的图片
		                            enemy2Images[i] = null;
		                        }           	
			                } catch (Exception e) {   }
			            	spawnEntity(180, 160, 8, 0, true);
			            	spawnEntity( -10, 160, 9, 0, true);
			            	stageProgress += 3;
			                break;
			            case 350: case 351: case 352:
			            	// After this group stageProgress is 353 or more, and no later scripted case
			            	// matches.
			            	spawnEntity(261, 160, 0 ,8, true);
			            	stageProgress += 3;
			            	break;
			            default:
			            	break;
			            }
			            locked = false;
			            // This break leaves the stage switch, so the extra waves below run only
			            // when allClear is false.
			            break;
			        }
			        // 主刷怪表结束后的补充刷怪
			        switch (stageProgress) {
	                // These repeat the same two-mob wave at fixed stageProgress values, each matched
	                // over three values and fired once, like the scripted groups.
	                case 670:case 671:case 672:
	                    spawnEntity(210, 140, 9, 0, true);
	                    spawnEntity( -20, 190, 9, 0, true);
	                    stageProgress += 3;
	                    break;
	                case 870:case 871:case 872:
	                    spawnEntity(210, 140, 9, 0, true);
	                    spawnEntity( -20, 190, 9, 0, true);
	                    stageProgress += 3;
	                    break;
	                case 1060:case 1061:case 1062:
	                    spawnEntity(210, 140, 9, 0, true);
	                    spawnEntity( -20, 190, 9, 0, true);
	                    stageProgress += 3;
	                    break;
	                case 1260:case 1261:case 1262:
	                    spawnEntity(210, 140, 9, 0, true);
	                    spawnEntity( -20, 190, 9, 0, true);
	                    stageProgress += 3;
	                    break;
	                case 1460:case 1461:case 1462:
	                    spawnEntity(210, 140, 9, 0, true);
	                    spawnEntity( -20, 190, 9, 0, true);
	                    stageProgress += 3;
	                    break;
	                default:
	                	break;
			        }
			        locked = false;
			        break;
			    // Stage 2 uses the same three-value groups. Here too, the extra block after the
			    // switch is reached only when allClear is false.
			    case 2:
			        if (allClear) {
			            switch (stageProgress) {
			            // Stage 2's first wave is stage 1's with the container at y 165.
			            case 0:case 1:case 2:
			            	spawnEntity(210, 140, 9, 0, true);
			                spawnEntity( -20, 190, 9, 0, true);
			                spawnEntity(130, 220, 11, 11, true);
			                spawnEntity(130, 190, 12, 11, true);
			                spawnEntity(220, 165, 19, 0, false);
			                stageProgress += 3;
			                break;
	                
			            case 16:case 17:case 18:
			            	spawnEntity(180, 160, 20, 0, true);
			                spawnEntity(210, 80, 6, 11, false);
			                stageProgress += 3;
			                break;
			                
			            case 30:case 31:case 32:
			            	spawnEntity(-20, 160, 9, 0, false);
			                spawnEntity(200, 140, 3, 0, true);
			                stageProgress += 3;
			                break;
			            case 45:case 46:case 47:
			            	spawnEntity(190, 240, 11, 11, true);
			                spawnEntity(190, 210, 12, 11, true);
			                stageProgress += 3;
			                break;
			            case 60:case 61:case 62: 
			            	spawnEntity(210, 160, 3, 0, true);
			                spawnEntity( -30, 130, 8, 0, true);
			               spawnEntity(210, 220, 21, 0, true);
			                stageProgress += 3;
			                break;
			            case 75:case 76:case 77:
			            	spawnEntity(185, 160, 6, 11, false);
			                spawnEntity(210, 160, 6, 11, false);
			                spawnEntity(210, 200, 22, 0, true);
			                stageProgress += 3;
			                break;
			            case 90:case 91:case 92:
			            	spawnEntity(190, 210, 11, 11, true);
			                spawnEntity(190, 180, 12, 11, true);
			                spawnEntity( -10, 220, 5, 0, true);
			                spawnEntity(200, 130, 14, 0, false);
			                stageProgress += 3;
			                break;
			            case 115:case 116:case 117: 
			            	// Stage 2 brings obstacle pairs in at x 240, on the right edge, where
			            	// the scroll carries them in.
			            	spawnEntity(240, 240, 11, 11, true);
			                spawnEntity(240, 210, 12, 11, true);
			                stageProgress += 3;
			                break;
			            case 120:case 121:case 122: 
			            	spawnEntity( -30, 160, 2, 0, true);
			                spawnEntity(200, 160, 5, 7, false);
			                spawnEntity(190, 165, 19, 0, true);
			                stageProgress += 3;
			                break;
			            case 135:case 136:case 137:
			                // Empty groups only move stageProgress past themselves.
			                stageProgress += 3;
			                break;
			            case 150:case 151:case 152: 
			            	spawnEntity(200, 160, 5, 0, true);
			                spawnEntity( -20, 200, 2, 0, true);
			                spawnEntity(180, 165, 19, 0, true);
			                spawnEntity(200, 220, 20, 0, true);
			                stageProgress += 3;
			                break;
			            case 165:case 166:case 167:
			                stageProgress += 3;
			                break;
			            case 180:case 181:case 182:
			            	spawnEntity(240, 230, 11, 11, true);
			                spawnEntity(240, 200, 12, 11, true);
			                spawnEntity(210, 190, 22, 0, true);
			                spawnEntity(250, 160, 2, 0, true);
			                spawnEntity( -20, 160, 8, 0, true);
			                stageProgress += 3;
			                break;
			            case 210:case 211:case 212:
			                spawnEntity(250, 160, 1, 0, true);
			                spawnEntity(160, 160, 4, 0, true);
			                spawnEntity(261, 200, 8, 0, true);
			                stageProgress += 3;
			                break;
			            case 240:case 241:case 242:
			                spawnEntity(250, 220, 19, 0, true);
			                spawnEntity(210, 160, 8, 0, true);
			                spawnEntity( -20, 160, 9, 0, true);
			                spawnEntity(210, 190, 1, 0, true);
			                stageProgress += 3;
			                break;
			            case 255: case 256: case 257: 
			            	spawnEntity( -20, 160, 2, 0, true);
			                stageProgress += 3;
			                break;
			            case 270: case 271: case 272:
			            	spawnEntity( -20, 220, 14, 0, true);
			                spawnEntity(190, 220, 14, 0, true);
			                stageProgress += 3;
			                break;
			            case 285:case 286:case 287: 
			            	spawnEntity(250, 230, 11, 11, true);
			                spawnEntity(250, 200, 12, 11, true);
			                stageProgress += 3;
			                break;
			            case 300: case 301: case 302:
			                spawnEntity(210, 160, 8, 0, true);
			                spawnEntity( -20, 160, 9, 0, true);
			                
			                //删除一些不用的图片
			                try {
			                    // After this, mobs drawn from enemy1Images, enemy10Images,
			                    // enemy2Images or enemy4Images throw when drawn and are skipped by
			                    // the per-entry catch. Types 8 and 9 use enemy8Images and are
			                    // unaffected.
			                    for (int i = 0; i < 18; i++) {
			                        enemy1Images[i] = null;
			                    }
			                    for (int i = 0; i < 8; i++) {
			                        enemy10Images[i] = null;
			                    }
			                    for (int i = 0; i < 13; i++) {
			                        enemy2Images[i] = null;
			                        enemy4Images[i] = null;
			                    }
			                    System.gc();
			                } catch (Exception e) {  }
			                stageProgress += 3;
			                break;
			            case 350: case 351: case 352:
			            	try {
			                    for (int i = 0; i < 13; i++) {
			                        // The type-7 frames are loaded here in paint, once, when this
			                        // group fires. A failed load leaves the frames null and the
			                        // enemy undrawn.
			                        bossImages[i] = Image.createImage("/Enemy7" + i + ".png");
			                    }
			                } catch (Exception e) {
			                }
			            	// Type 7 enters in state 8 with 100 health, shown by the same health
			            	// bar as type 0.
			            	spawnEntity(261, 160, 7, 8, true);//boss
			            	stageProgress += 3;
			            	break;
			            default:
			            	break;
			            }
			            locked = false;
			            break;
			        }
			        locked = false;
			        break;
			    default:
			    	break;
			    }

			    // 技能特效：部分特效只在玩家处于特定动作帧时显示
			    if (eventPending && eventType != 0) {
			    	// Effect 1, variant 1, is drawn only while the player's frame is 0-4 or 11-14.
			    	// For it, eventLeft picks the two draw calls the opposite way round from
			    	// every other effect.
			    	if (eventType == 1 && eventPhase == 1) {
			    		if ((playerState >= 0 && playerState <= 4) || (playerState >= 11 && playerState <= 14)) {
			    			if (!eventLeft) {
			    				g.drawImage(shotImages[eventType], eventX, eventY, Graphics.HCENTER | Graphics.VCENTER);
			    			} else {
			    				drawMirrored(g, shotImages[eventType], eventX, eventY, 0, 0,
			    						shotImages[eventType].getWidth(), shotImages[eventType].getHeight());
			    			}
			    		}
			    	} else if (eventLeft) {
			    		g.drawImage(shotImages[eventType], eventX, eventY, Graphics.HCENTER | Graphics.VCENTER);
			    	} else {
			    		drawMirrored(g, shotImages[eventType], eventX, eventY, 0, 0,
			    				shotImages[eventType].getWidth(), shotImages[eventType].getHeight());
			    	}
			    }
			    
			    // 按绘制顺序画玩家和敌人
			    for (int i = 0; i < 23; i++) {
			        // Each slot has its own try, so a bad index, a null drawOrder or a null image
			        // skips only that slot, and the rest of the list is still drawn.
			        try {
			            if (drawOrder[i] == -2) { // -2 表示玩家
			            	// Once loseLife on the last life clears activated, the player is no
			            	// longer drawn.
			            	if (activated) {
			                    if (facingLeft) {
			                        g.drawImage(playerImages[playerState], playerX,
			                                playerY, Graphics.HCENTER | Graphics.VCENTER);
			                    }
			                    if (!facingLeft) {
			                         drawMirrored(g,playerImages[playerState], playerX,
			                                playerY, 0, 0, playerImages[playerState]
			                                        .getWidth(), playerImages[playerState].getHeight());
			                    }
			                    g.setColor(0x000000);
			                    if (playerState != 17 && playerState != 18){
			                        // The shadow's y comes from baseY, not from playerY,
			                        // so it stays in place when the sprite's y differs.
			                        g.fillArc(playerX - playerImages[playerState].getWidth() / 2 + 1,
				                    baseY + playerImages[playerState].getHeight() / 2 - 2, 25, 4, 0, 360);
			                    }else {
				                    // States 17 and 18, lying down, put the shadow 2 px further
				                    // right and 7 px lower.
				                    g.fillArc(playerX - playerImages[playerState].getWidth() / 2 + 3,
				                    baseY + playerImages[playerState].getHeight() / 2 + 5, 25, 4, 0, 360);
			                   }
			            	}
			            }
			            else if (drawOrder[i] >= 0) {
			                // Types 0 and 7 show a health bar at the top. Three black outlines
			                // offset by a pixel make a thick frame, red fills 100 px and yellow
			                // fills enemyHp pixels, so 37 health shows 37 px of yellow over red.
			                if ((enemyType[drawOrder[i]] == 7) || (enemyType[drawOrder[i]] == 0)) {
			                    // 绘制血条
			                    g.setColor(0x000000);
			                    g.drawRect(71, 7, 100, 3);
			                    g.setColor(0x000000);
			                    g.drawRect(69, 5, 100, 3);
			                    g.setColor(0x000000);
			                    g.drawRect(70, 6, 100, 3);
			                    g.setColor(0xff0000);
			                    g.fillRect(70, 6, 100, 3);
			                    g.setColor(0xffff00);
			                    g.fillRect(70, 6, enemyHp[drawOrder[i]], 3);
			                    g.setColor(0x000000);
			                    
			                }

			                if (alive[drawOrder[i]]) {//判断是否死
			                    switch (enemyType[drawOrder[i]]) {
			                    case 0:
			                    	g.setColor(0x000000);
			                    	// Frames 2 to 5 put the shadow a fixed 25 px below the centre.
			                    	// Other frames use half the frame's height minus 3.
			                    	if (enemyFrame[drawOrder[i]]==2||enemyFrame[drawOrder[i]]==3||enemyFrame[drawOrder[i]]==4||enemyFrame[drawOrder[i]]==5){
			                    		g.fillArc(enemyX[drawOrder[i]] - enemy0Images[enemyFrame[drawOrder[i]]].getWidth() / 2 + 1, enemyY[drawOrder[i]] + 25, 28, 4, 0, 360);
			                        }else{
			                    		g.fillArc(enemyX[drawOrder[i]] - enemy0Images[enemyFrame[drawOrder[i]]].getWidth() / 2 + 1, enemyY[drawOrder[i]] + enemy0Images[enemyFrame[drawOrder[i]]].getHeight() / 2 - 3, 28, 4, 0, 360);
			                     	}
			                    	if (enemyFacing[drawOrder[i]] ) {
			                            g.drawImage(enemy0Images[enemyFrame[drawOrder[i]]], enemyX[drawOrder[i]], enemyY[drawOrder[i]], Graphics.HCENTER | Graphics.VCENTER);
			                        }
			                        if (!enemyFacing[drawOrder[i]]) {
			                             drawMirrored(g,enemy0Images[enemyFrame[drawOrder[i]]], enemyX[drawOrder[i]],
			                                    enemyY[drawOrder[i]], 0, 0, enemy0Images[enemyFrame[drawOrder[i]]]
			                                            .getWidth(), enemy0Images[enemyFrame[drawOrder[i]]].getHeight());
			                        }
			                        break;
			                    case 1:
			                    case 2: 
			                    case 14:
			                    	g.setColor(0x000000);
			                    	// The shadow follows enemyRefY, not the sprite's
			                    	// y. Tags 8 and 6 push it 6 and 2 pixels below the sprite's
			                    	// half height, and other tags sit 2 above it.
			                    	if (enemyFrame[drawOrder[i]] == 8) {
			                    		g.fillArc(enemyX[drawOrder[i]] - enemy1Images[enemyFrame[drawOrder[i]]].getWidth() / 2 + 1, enemyRefY[drawOrder[i]] + enemy1Images[enemyFrame[drawOrder[i]]].getHeight() / 2 + 6, 25, 4, 0, 360);
			                    	} else if (enemyFrame[drawOrder[i]] == 6) {
			                    		
			                    		g.fillArc(enemyX[drawOrder[i]] - enemy1Images[enemyFrame[drawOrder[i]]].getWidth() / 2 + 1, enemyRefY[drawOrder[i]] + enemy1Images[enemyFrame[drawOrder[i]]].getHeight() / 2 + 2, 25, 4, 0, 360);
			                    	}else{
			                    		g.fillArc(enemyX[drawOrder[i]] - enemy1Images[enemyFrame[drawOrder[i]]].getWidth() / 2 + 1, enemyRefY[drawOrder[i]] + enemy1Images[enemyFrame[drawOrder[i]]].getHeight() / 2 - 2, 25, 4, 0, 360);
			                    	}   			                   		
			                    	if (enemyFacing[drawOrder[i]]) {
			                            g.drawImage(enemy1Images[enemyFrame[drawOrder[i]]], enemyX[drawOrder[i]], enemyY[drawOrder[i]], Graphics.HCENTER | Graphics.VCENTER);
			                        }  
			                        if (!enemyFacing[drawOrder[i]]) {
			                        	drawMirrored(g,enemy1Images[enemyFrame[drawOrder[i]]], enemyX[drawOrder[i]], enemyY[drawOrder[i]], 0, 0, enemy1Images[enemyFrame[drawOrder[i]]].getWidth(), enemy1Images[enemyFrame[drawOrder[i]]].getHeight());
			                        }
			                    	
			                        break;
			                    case 3:
			                    case 4:
			                    case 5: 
			                        g.setColor(0x000000);
		                         	if (enemyFrame[drawOrder[i]] == 8) {
		                        		g.fillArc(enemyX[drawOrder[i]] - enemy4Images[enemyFrame[drawOrder[i]]].getWidth() / 2 + 3, enemyRefY[drawOrder[i]] + enemy4Images[enemyFrame[drawOrder[i]]].getHeight() / 2 + 5, 25, 4, 0, 360);
		                        	}else{
		                        		g.fillArc(enemyX[drawOrder[i]] - enemy4Images[enemyFrame[drawOrder[i]]].getWidth() / 2 + 3, enemyRefY[drawOrder[i]] + enemy4Images[enemyFrame[drawOrder[i]]].getHeight() / 2 - 3, 25, 4, 0, 360);      			                        	
		                        	}
			                        
			                        if (enemyFacing[drawOrder[i]]) {
			                            g.drawImage(enemy4Images[enemyFrame[drawOrder[i]]], enemyX[drawOrder[i]], enemyY[drawOrder[i]], Graphics.HCENTER | Graphics.VCENTER);
			                        }
			                        if (!enemyFacing[drawOrder[i]]) {
			                             drawMirrored(g,enemy4Images[enemyFrame[drawOrder[i]]], enemyX[drawOrder[i]],enemyY[drawOrder[i]], 0, 0,
			                                    enemy4Images[enemyFrame[drawOrder[i]]].getWidth(),enemy4Images[enemyFrame[drawOrder[i]]].getHeight());
			                        }
			                        
			                        break;
			                    case 6:
			                    case 13:
			                    case 15: 
			                    	
			                    	g.setColor(0x000000);
			                    	// Only type 15 anchors its shadow to enemyRefY.
			                    	// Types 6 and 13 follow the sprite's current y.
			                    	if (enemyType[drawOrder[i]] == 15) {
			                    		g.fillArc(enemyX[drawOrder[i]] - enemy2Images[enemyFrame[drawOrder[i]]].getWidth() / 2 + 4, enemyRefY[drawOrder[i]] + enemy2Images[enemyFrame[drawOrder[i]]].getHeight() / 2 + 15, 33, 4, 0, 360);
			                    	}else{
			                    		g.fillArc(enemyX[drawOrder[i]] - enemy2Images[enemyFrame[drawOrder[i]]].getWidth() / 2, enemyY[drawOrder[i]] + enemy2Images[enemyFrame[drawOrder[i]]].getHeight() / 2, 33, 4, 0, 360);
			                     	} 
			                    	if ( enemyFacing[drawOrder[i]]) {
			                            g.drawImage(enemy2Images[enemyFrame[drawOrder[i]]], enemyX[drawOrder[i]], enemyY[drawOrder[i]], Graphics.HCENTER | Graphics.VCENTER); 
			                        }
			                        if (!enemyFacing[drawOrder[i]]) {
			                            drawMirrored(g,enemy2Images[enemyFrame[drawOrder[i]]],
			                            		enemyX[drawOrder[i]], enemyY[drawOrder[i]], 0,
			                                    0, enemy2Images[enemyFrame[drawOrder[i]]].getWidth(),
			                                    enemy2Images[enemyFrame[drawOrder[i]]].getHeight());
			                        }
			                        
			                        break;
			                    case 7: //boss 
			                    	g.setColor(0x000000);
			                    	g.fillArc(enemyX[drawOrder[i]] - bossImages[enemyFrame[drawOrder[i]]].getWidth() / 2 + 5, enemyY[drawOrder[i]] + bossImages[enemyFrame[drawOrder[i]]].getHeight() / 2 - 3, 28, 4, 0, 360);
			                    	if (enemyFacing[drawOrder[i]] ) {
			                            g.drawImage(bossImages[enemyFrame[drawOrder[i]]],enemyX[drawOrder[i]], enemyY[drawOrder[i]], Graphics.HCENTER | Graphics.VCENTER);
			                        }
			                        if (!enemyFacing[drawOrder[i]]) {
			                             drawMirrored(g,bossImages[enemyFrame[drawOrder[i]]], enemyX[drawOrder[i]], enemyY[drawOrder[i]], 0, 0,
			                                    bossImages[enemyFrame[drawOrder[i]]].getWidth(), bossImages[enemyFrame[drawOrder[i]]].getHeight());
			                        }
			                        break;
			                    case 8:
			                    case 9: 
			                    	 g.setColor(0x000000);
			                    	 g.fillArc(enemyX[drawOrder[i]] - enemy8Images[enemyFrame[drawOrder[i]]].getWidth()/2 +1,enemyRefY[drawOrder[i]] + enemy8Images[enemyFrame[drawOrder[i]]].getHeight()/2 , 25, 4, 0, 360);
			                    	 if (enemyFacing[drawOrder[i]]) {
			                                g.drawImage(enemy8Images[enemyFrame[drawOrder[i]]],  enemyX[drawOrder[i]], enemyY[drawOrder[i]], Graphics.HCENTER | Graphics.VCENTER);
			                            }
			                            if (!enemyFacing[drawOrder[i]]) {
			                                 drawMirrored(g,enemy8Images[enemyFrame[drawOrder[i]]],  enemyX[drawOrder[i]],  enemyY[drawOrder[i]], 0, 0,
			                                		 enemy8Images[enemyFrame[drawOrder[i]]].getWidth(), enemy8Images[enemyFrame[drawOrder[i]]].getHeight());
			                            }
			                            break;
			                    case 10:
			                        if (enemyFacing[drawOrder[i]]) {
			                        	g.drawImage(enemy10Images[enemyFrame[drawOrder[i]]],enemyX[drawOrder[i]], enemyY[drawOrder[i]], Graphics.HCENTER | Graphics.VCENTER);
			                        }
			                        if (!enemyFacing[drawOrder[i]]) {
			                            	drawMirrored(g,enemy10Images[enemyFrame[drawOrder[i]]],enemyX[drawOrder[i]], enemyY[drawOrder[i]], 0, 0,
			                            			enemy10Images[enemyFrame[drawOrder[i]]].getWidth(), enemy10Images[enemyFrame[drawOrder[i]]].getHeight());
			                        }
			                        break;
			                    case 11:
			                    case 12:
			                         // Types 11 and 12 are drawn unflipped and without a shadow.
			                         g.drawImage(enemy3Images[enemyFrame[drawOrder[i]]], enemyX[drawOrder[i]],
			                                enemyY[drawOrder[i]], Graphics.HCENTER | Graphics.VCENTER);
			                        break;
			                    case 18:
			                    	g.setColor(0x000000);
			                    	if (enemyFacing[drawOrder[i]]) {
			                    		// The shadow is sized from enemy4Images at the same tag,
			                    		// so type 18 draws only while enemy4Images is loaded.
			                    		// enemy180Image has one entry, so the tag must be 0.
			                    		g.fillArc(enemyX[drawOrder[i]] - enemy4Images[enemyFrame[drawOrder[i]]].getWidth() / 2 + 3,enemyRefY[drawOrder[i]] + enemy4Images[enemyFrame[drawOrder[i]]].getHeight() / 2 + 3, 20, 2, 0, 360);
			                            g.drawImage(enemy180Image[enemyFrame[drawOrder[i]]], enemyX[drawOrder[i]], enemyY[drawOrder[i]], Graphics.HCENTER | Graphics.VCENTER);
			                        }
			                        if (!enemyFacing[drawOrder[i]]) {
			                        	g.fillArc(enemyX[drawOrder[i]] - enemy4Images[enemyFrame[drawOrder[i]]].getWidth() / 2 + 3,enemyRefY[drawOrder[i]] + enemy4Images[enemyFrame[drawOrder[i]]].getHeight() / 2 + 3, 20, 2, 0, 360);
			                            drawMirrored(g,enemy180Image[enemyFrame[drawOrder[i]]], enemyX[drawOrder[i]], enemyY[drawOrder[i]], 0, 0,
			                                    enemy180Image[enemyFrame[drawOrder[i]]].getWidth(),enemy180Image[enemyFrame[drawOrder[i]]].getHeight());
			                        }
			                        break;
			                    case 19:
			                    case 20:
			                    case 21:
			                    case 22:
			                    	
			                        // All four container types share the same two-frame set.
			                        g.drawImage(enemy19Images[enemyFrame[drawOrder[i]]], enemyX[drawOrder[i]],  enemyY[drawOrder[i]], Graphics.HCENTER | Graphics.VCENTER);
			                        
			                        break;
			                    case 23:
			                        g.drawImage(enemy230Image, enemyX[drawOrder[i]], enemyY[drawOrder[i]], Graphics.HCENTER | Graphics.VCENTER);
			                        break;
			                    case 24:
			                        g.drawImage(enemy240Image, enemyX[drawOrder[i]], enemyY[drawOrder[i]], Graphics.HCENTER | Graphics.VCENTER);
			                        break;
			                    case 25:
			                        g.drawImage(enemy250Image, enemyX[drawOrder[i]], enemyY[drawOrder[i]], Graphics.HCENTER | Graphics.VCENTER);
			                        break;
			                    case 26:
			                        g.drawImage(enemy260Image, enemyX[drawOrder[i]], enemyY[drawOrder[i]], Graphics.HCENTER | Graphics.VCENTER);
			                        break;
			                    default:
			                        break;
			                    }
			                }
			            }
			        } catch (Exception e) {
			             
			        }
			    }  
			    
			    // The cursor shows on alternate frames while the stage is clear and the player is
			    // left of x 120.
			    if(cursorVisible) 	
			    g.drawImage(cursorImage, 160, 160, Graphics.HCENTER | Graphics.VCENTER);
			  	//画血条
			    g.setColor(0xff0000);
			    g.fillRect(57, 286, 66, 16); //玩家最大血量
			    g.setColor(0xffff00);
			    // The bar is 66 pixels at most. playerHp 6 gives 6*6+30 = 66, full, and 0
			    // still leaves 30 pixels.
			    g.fillRect(57, 286, playerHp * 6 + 30, 16); //玩家当前血量
		    	if (stateImage != null)
		    		g.drawImage(stateImage, 0, 282, 0);
			    	
		    	// roleIndex must stay within 0..2. This line is outside the per-entry
		    	// catch, so an out-of-range value throws from paint.
		    	if (roleIcons[roleIndex] != null) g.drawImage(roleIcons[roleIndex], 2, 284, 0);
			   
		    	//画命值
			    for (int i = 0; i < livesLeft; i++) {
			        // Life icons are centred 10 pixels apart from x 62, so livesLeft 3 draws them at
			        // 62, 72 and 82.
			        g.drawImage(lifeImage, 62 + i * 10, 310, Graphics.HCENTER | Graphics.VCENTER);
			    }
			    //判断是否胜利和失败
			    if(endingFlag){
			    	// The win screen does not return, so the score below is still drawn over
			    	// it.
			    	g.setColor(0x000000);
				    g.fillRect(0, 0, 240, 320);
			    	g.setColor(0xffffff);
			    	g.drawString("恭喜你，游戏已通关!!", 120,160, Graphics.HCENTER | Graphics.TOP);
			    }
			    	    
			    if(gameOver){
			    	if (!gamePaused) {
			    	g.setColor(0x000000);
				    g.fillRect(0, 0, 240, 320);
			    	g.setColor(0xffffff);
			    	g.drawString("游戏结束 !!", 120,160, Graphics.HCENTER | Graphics.TOP);
			    
			    if (!gamePaused) {  
			    	endFrames++;
			    	// endFrames counts game-over repaints. The 51st resets it, releases images and
			    	// leaves to state 2, so the delay depends on the frame rate.
			    	if (endFrames > 50) {
			    		endFrames = 0;
			    		releaseAllImages();
			    		setState(2);
			    	}
			    }
			    }
			    	// Returns whenever gameOver is set, even while gamePaused, so the score is not
			    	// drawn.
			    	return;
			  }
		    		g.setColor(0xffffff);
		    		// Anchored at its bottom right, the score grows leftward from x 235.
		    		g.drawString(score + "", 235, 316, Graphics.RIGHT | Graphics.BOTTOM);
			    
			break;
		}
			
		case 23:{
			
			drawQuitConfirm(g);
			
			return;
		}
			
		case 21: {
			// gamePaused is set on every repaint of this menu.
			gamePaused = true;
			//绘制背景
			g.setColor(0x000000);
		    g.fillRect(0, 0, 241, 321);   
		    g.setColor(0xffffff);
		    
		    g.setColor(0xffffff);        
		    g.drawRect(10, 10, 220, 300);
		    g.drawRect(5, 5, 229, 310);
		    g.drawRect(1, 1, 238, 315);
		    for(int i = 0;i < 4;i++)
		    {
		        g.drawLine(10, i*4 + 10, 100, 10 + i*4);
		        g.drawLine(229, 310 - i*4, 72, 310 - i*4);
		    }
		    //绘制菜单名称
		    menuItems = new String[] {"继续游戏", "游戏帮助", "保存游戏", "回主菜单" };
		    // 绘制菜单项
		    g.setColor(0xffffff);
		    for (int i = 0; i < menuItems.length; i++) {
		        // Rows start at y 86 and are fontHeight + 2 apart. With fontHeight 16 they fall at
		        // 86, 104, 122 and 140.
		        g.drawString(menuItems[i], 120, 106 +(fontHeight+2)*i-20, Graphics.HCENTER | Graphics.TOP);
		    }

		    //绘制当前选中的菜单项
		    g.setColor(0xff0000);
		    // The chosen row is drawn again in red over its white copy.
		    g.drawString(menuItems[menuIndex], 120, 106 + (fontHeight+2) * menuIndex - 20, Graphics.HCENTER | Graphics.TOP);

		    g.setColor(0xffffff);
		    g.drawString("确定", 15, 282, Graphics.LEFT | Graphics.TOP);
		    g.drawString("返回", 225, 282, Graphics.RIGHT | Graphics.TOP);
		    
			// Saving overlay: saveRecord sets saveDelay to 10, each repaint here adds one, and at
			// 50 it stops, so the overlay covers the menu for 40 repaints. Values 0 to 9 never
			// show it.
			if (saveDelay < 50 && saveDelay >= 10) {
				saveDelay++;
				g.setColor(0x000000);
				g.fillRect(0, 0, 241, 321);
				// setColor ignores the top byte, so this draws white.
				g.setColor(0xffffffff);
				g.drawString("保存中...", 120, 160, Graphics.HCENTER | Graphics.TOP);
				return;
			}
	        break;
		}
			
			case 27:{
				
				drawQuitButtons(g);
				
				return;
			}
			
			case 24:{
				
				drawSaveMessage(g);				
				
				return;
			}
			
			case 20:{
				drawRoleSelect(g);
				return;
			}
							
		default:
			break;
		
		}
	
	}

    /**
     * Every switch restarts the per-screen counters and the frame delay, then loads or drops
     * images for the new screen, and stores the new mode last. A failed image load is printed, the
     * switch still happens, and that image stays null.
     */
    private void setState(int newMode) {
        animFrame = 0;
        blinkCounter = 0;
        loadStep = 0;
        frameDelay = 60;
        try {
            switch (newMode) {
                case 1:
                    comboCount = 0;
                    break;
                // The main menu and state 9 drop the gameplay background and HUD, run garbage
                // collection, then load the menu panels and arrows.
                case 2:
                case 9:
                    comboCount = 0;
                    stateImage = null;
                    backImage = null;
                    System.gc();
                    menuImage = Image.createImage("/menu.png");
                    rfImage = Image.createImage("/rf.png");
                    lfImage = Image.createImage("/lf.png");
                    menuAltImage = Image.createImage("/menu1.png");
                    break;
                case 5:
                    helpPage = 0;
                    break;
                // Entering gameplay frees the menu images first, then makes sure the HUD panel and
                // this stage's background are loaded.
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
                    if (backImage == null) {
                        backImage = Image.createImage("/back" + backgroundIndex + ".png");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            System.out.println("image err");
        }
        mode = newMode;
    }

    /**
     * Records a key press as held bits in keyFlags and as one-shot pending flags for processInput.
     * Apart from the intro panel, nothing acts on the key here.
     */
    public final void keyPressed(int keyCode) {
        // The intro screen sees the key first, once its text is built, and the key is then also
        // applied to keyFlags below.
        if (mode == 20 && introPanel != null) {
            introPanel.handleKey(keyCode, (byte) 1);
        }
        // 暂停中只响应左右软键
        if (mode == 8 && gamePaused && keyCode != -7 && keyCode != -6) {
            return;
        }
        // Keys do nothing during the splash.
        if (mode == 1) {
            return;
        }
        switch (keyCode) {
            // -7 and -6 are the right and left soft keys on Nokia devices, used here as back and
            // select.
            case -7:
                backPending = true;
                return;
            case -6:
                selectPending = true;
                return;
            case KEY_POUND:
                keyFlags |= 8;
                return;
            case KEY_STAR:
                keyFlags |= 0x400;
                return;
            case KEY_NUM0:
                keyFlags |= 0x10000;
                return;
            // Pressing a key also clears the bit of the key for the opposite direction, so 1 and
            // 9, 2 and 8, 3 and 7, and 4 and 6 are never held together. 0xfdffffff clears key 9's
            // 0x2000000, and 0xfeffffff clears key 8's 0x1000000.
            case KEY_NUM1:
                keyFlags |= 0x20000;
                keyFlags &= 0xfdffffff;
                return;
            case KEY_NUM2:
                keyFlags |= 0x40000;
                keyFlags &= 0xfeffffff;
                upPending = true;
                return;
            case KEY_NUM3:
                keyFlags |= 0x80000;
                keyFlags &= ~0x800000;
                return;
            case KEY_NUM4:
                keyFlags |= 0x100000;
                keyFlags &= ~0x400000;
                leftPending = true;
                return;
            case KEY_NUM5:
                keyFlags |= 0x200000;
                actionPending = true;
                return;
            case KEY_NUM6:
                keyFlags |= 0x400000;
                keyFlags &= ~0x100000;
                rightPending = true;
                return;
            case KEY_NUM7:
                keyFlags |= 0x800000;
                keyFlags &= ~0x80000;
                return;
            case KEY_NUM8:
                keyFlags |= 0x1000000;
                keyFlags &= ~0x40000;
                downPending = true;
                return;
            case KEY_NUM9:
                keyFlags |= 0x2000000;
                keyFlags &= ~0x20000;
                return;
            default:
                // Other codes go through getGameAction, so the arrow keys and fire set the same
                // bits and flags as keys 2, 4, 6, 8 and 5.
                try {
                    // If getGameAction throws, no action is applied.
                    gameAction = getGameAction(keyCode);
                } catch (Exception e) {
                    gameAction = 0;
                }
                // 方向键与确认键映射到对应的数字键位
                switch (gameAction) {
                    case UP:
                        keyFlags |= 0x40000;
                        keyFlags &= 0xfeffffff;
                        upPending = true;
                        return;
                    case LEFT:
                        keyFlags |= 0x100000;
                        keyFlags &= ~0x400000;
                        leftPending = true;
                        return;
                    case RIGHT:
                        keyFlags |= 0x400000;
                        keyFlags &= ~0x100000;
                        rightPending = true;
                        return;
                    case DOWN:
                        keyFlags |= 0x1000000;
                        keyFlags &= ~0x40000;
                        downPending = true;
                        return;
                    case FIRE:
                        keyFlags |= 0x200000;
                        actionPending = true;
                        break;
                    default:
                        break;
                }
                return;
        }
    }

    /**
     * Clears the released key's held bit. It leaves the pending one-shot flags alone, so even a
     * short tap is still handled once.
     */
    public final void keyReleased(int keyCode) {
        switch (keyCode) {
            case KEY_POUND:
                keyFlags &= ~8;
                return;
            case KEY_STAR:
                keyFlags &= ~0x400;
                return;
            case KEY_NUM0:
                keyFlags &= ~0x10000;
                return;
            case KEY_NUM1:
                keyFlags &= ~0x20000;
                return;
            case KEY_NUM2:
                keyFlags &= ~0x40000;
                return;
            case KEY_NUM3:
                keyFlags &= ~0x80000;
                return;
            case KEY_NUM4:
                keyFlags &= ~0x100000;
                return;
            case KEY_NUM5:
                keyFlags &= ~0x200000;
                return;
            case KEY_NUM6:
                keyFlags &= ~0x400000;
                return;
            case KEY_NUM7:
                keyFlags &= ~0x800000;
                return;
            case KEY_NUM8:
                keyFlags &= 0xfeffffff;
                return;
            case KEY_NUM9:
                keyFlags &= 0xfdffffff;
                return;
            default:
                try {
                    gameAction = getGameAction(keyCode);
                } catch (Exception e) {
                    // If the lookup fails, every held bit is cleared.
                    keyFlags = 0;
                }
                switch (gameAction) {
                    case UP:
                        keyFlags &= ~0x40000;
                        return;
                    case LEFT:
                        keyFlags &= ~0x100000;
                        return;
                    case RIGHT:
                        keyFlags &= ~0x400000;
                        return;
                    case DOWN:
                        keyFlags &= 0xfeffffff;
                        return;
                    case FIRE:
                        keyFlags &= ~0x200000;
                        break;
                    default:
                        break;
                }
                return;
        }
    }

    private void resetLevel(int c) {

        // When livesLeft is exactly 2, the level starts at y 80 with 0 bonus and player state 6.
        // Otherwise it starts at y 120 with 2 bonus and player state 20.
        if (livesLeft == 2) {
            // playerX 0 is clamped to 8 on the next gameplay update.
            playerX = 0;
            playerY = 80;
        } else {
            playerX = 0;
            playerY = 120;
        }

        eventCharged = 0;
        // With baseY 120, the first-entry start (playerY 80, state 6) falls 4 px a frame facing
        // right and lands after about 10 frames, about 40 px further right.
        baseY = 120;
        moveX = 0;
        moveY = 0;
        // Each level restart refills playerHp to 6.
        playerHp = 6;
        playerStep = 0;
        if (livesLeft == 2) {
            bonusCount = 0;
        } else {
            bonusCount = 2;
        }
        if (livesLeft == 2) {
            playerState = 6;
        } else {
            playerState = 20;
        }

        activated = true;
        facingLeft = false;
        gameOver = false;
    }

    private void loseLife() {
        // Only acts once playerHp has run out. Each call then uses one unit of livesLeft and
        // restarts the level, and at zero the game ends.
        if (playerHp <= 0) {
            activated = false;
            if (0 < livesLeft) {
                eventPending = false;
                dieFlag = false;
                livesLeft -= 1;
                // resetLevel now sees livesLeft below 2 and uses the airborne state-20 start.
                resetLevel(0);
            } else {
                gameOver = true;//gameover
            }
        }
    }

    /**
     * Tests a box centred on x, with top y, against the blocking objects in slots 15 to 22 and
     * reports the first contact: 1 when level with an object and at or left of it, 2 when right of
     * it, 3 when below, 4 when above, 5 for none. Example: x 100, y 140, h 32 against an object at
     * (110, 138) gives feet 156 against 154, 2 apart, and a gap of 10 within 14, so it returns 1.
     */
    private int checkHit(int x, int y, int w, int h) {
        for (int enemy = 15; enemy < 23; enemy++) {
            // 检测与敌方单位的碰撞方向
            if (alive[enemy] && (enemyRefY[enemy] - enemyY[enemy]) <= (enemyHeight[enemy] / 2)) {
                if (Math.abs((y + h / 2) - (enemyY[enemy] + 16)) <= 5 && Math.abs(x - enemyX[enemy]) <= ((w / 2) + 5)) {
                    if (x <= enemyX[enemy]) {
                        return 1;
                    } else if (x >= enemyX[enemy]) {
                        return 2;
                    }
                }
                // The looser 10 px band is reached only when the side test failed, and it decides
                // between above and below.
                if (Math.abs((y + h / 2) - (enemyY[enemy] + 16)) <= 10 && Math.abs(x - enemyX[enemy]) <= ((w / 2) + 5)) {
                    if (y >= enemyY[enemy]) {
                        return 3;
                    } else if (y <= enemyY[enemy]) {
                        return 4;
                    }
                }
            }
        }
        return 5;
    }

    /**
     * Places a new object in the first free slot of its range: slots 15 to 22 for types 11, 12 and
     * 19 to 22, raised 30 px above y, and slots 0 to 14 for every other type. When every slot in
     * the range is taken, the spawn is dropped. Health comes from enemyMaxHp by type.
     */
    private void spawnEntity(int x, int y, int type, int state, boolean facing) {
        if ((type == 19) || (type == 20) || (type == 21) || (type == 22) || (type == 11) || (type == 12)) {
            for (int i = 15; i < 23; i++) {
                if (!alive[i]) {
                    enemyX[i] = x;
                    enemyY[i] = y - 30;
                    enemyType[i] = type;
                    alive[i] = true;
                    enemyFacing[i] = facing;
                    enemyState[i] = state;
                    enemyFrame[i] = 0;
                    enemyHp[i] = enemyMaxHp[enemyType[i]];
                    if (enemyType[i] == 12) {
                        // Type 12 keeps the given y as its landing line and falls to it from 30 px
                        // above.
                        enemyRefY[i] = y;
                    }
                    break;
                }
            }
        } else {
            for (int i = 0; i <= 14; i++) {
                if (!alive[i]) {
                    enemyX[i] = x;
                    enemyY[i] = y;
                    enemyType[i] = type;
                    alive[i] = true;
                    enemyFacing[i] = facing;
                    enemyState[i] = state;
                    enemyFrame[i] = 0;
                    enemyHp[i] = enemyMaxHp[enemyType[i]];
                    break;
                }
            }
        }
    }

    // 登记一个待处理的事件
    private void queueEvent(int x, int y, int type, boolean left) {
        // With type 0 the event is a die event, and eventX and eventY are left unchanged. Any other
        // type queues a positioned event.
        if (type == 0) {
            eventType = type;
            eventHold = left;
            dieFlag = true;
            eventPhase = 1;
        } else {
            eventX = x;
            eventY = y;
            eventType = type;
            eventLeft = left;
            eventPending = true;
            eventPhase = 1;
        }
    }

    /**
     * When the screen is shown again, forgets held keys and pending directions and clears
     * gamePaused. A game hidden in mode 8 was moved to the pause menu by hideNotify, and that
     * menu's next paint sets gamePaused again.
     */
    public final void showNotify() {
        upPending = false;
        downPending = false;
        leftPending = false;
        keyFlags = 0;
        rightPending = false;
        gamePaused = false;
    }

    /**
     * When the screen is hidden during play, switches to the pause menu with the world update
     * stopped, and drops pending direction presses.
     */
    public final void hideNotify() {
        if (mode == 8) {
            gamePaused = true;
            setState(21);
        }
        if (mode == 1) {
            if (comboCount > 0) {
                comboCount = 0;
            } else if (comboCount > 40) {
                comboCount = 20;
            }
        }
        upPending = false;
        downPending = false;
        leftPending = false;
        rightPending = false;
    }

    // ~~~~~~~~~~~~~这里是加载图片的~~~~~~~~~~~~\\
    private void loadLogo() {
        // A missing logo leaves logoImage null.
        try {
            logoImage = Image.createImage("/Logo.png");
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Draws an image flipped horizontally with its centre at (x, y), through the DirectGraphics
     * extension, to match the HCENTER | VCENTER placement of unflipped sprites. The centre is
     * first turned into a top-left corner: a 40 by 30 image at (100, 80) is drawn from (80, 65).
     */
    private void drawMirrored(Graphics g, Image image, int x, int y, int relx, int rely, int width, int height) {
        x -= width / 2;
        y -= height / 2;
        directGraphics = DirectUtils.getDirectGraphics(g);
        directGraphics.drawImage(image, x - relx, y - rely,
                0, DirectGraphics.FLIP_HORIZONTAL);
    }

    // ###########################存储相关########################//
    private void loadRecord(int recordId) {

        // Reads record 1 into saveData, then copies it into stage, role, lives, health and score.
        // The game fields are assigned only after all six reads succeed, so a short or empty
        // record leaves them unchanged.
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        try {

            bais = new ByteArrayInputStream(recordStore.getRecord(recordId));
            dis = new DataInputStream(bais);

            switch (recordId) {
                case 1:
                    // Record 1 holds six ints in saveData order. Only the first five are copied
                    // into game state.
                    for (int i = 0; i < saveData.length; i++) {

                        saveData[i] = dis.readInt();
                        System.out.print(" " + saveData[i]);
                    }
                    System.out.println("----------读取");
                    backgroundIndex = saveData[0];
                    roleIndex = saveData[1];
                    livesLeft = saveData[2];
                    playerHp = saveData[3];
                    score = saveData[4];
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

    /**
     * Writes stage, role, lives, health and score as six ints to record 1 of the FXB2 store and
     * starts the saving overlay. It returns false after game over or when writing fails. saveDelay
     * is set before the write, so the overlay shows even when the write fails.
     */
    private boolean saveRecord(int recordId) {
        if (gameOver) {
            return false;
        }
        if (recordStore == null) {
            try {
                // Opens an existing store first and only creates a new one if that fails.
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

        saveData[0] = backgroundIndex;
        saveData[1] = roleIndex;
        saveData[2] = livesLeft;
        saveData[3] = playerHp;
        saveData[4] = score;
        saveDelay = 10;

        byte reData[] = null;
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;

        try {
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            switch (recordId) {
                case 1:
                    for (int kk = 0; kk < saveData.length; kk++) {

                        dos.writeInt(saveData[kk]);
                        System.out.print(" " + saveData[kk]);
                    }
                    System.out.println("存储人物完毕");


                    break;
                default:
                    break;
            }
            reData = bos.toByteArray();
            //第一次把当前记录存储添加进来，以后直接更新即可
            if (recordStore.getVersion() == 0) {
                for (int k = 0; k < saveData.length; k++) {
                    recordStore.addRecord(null, 0, 0);
                }
            }
            recordStore.setRecord(recordId, reData, 0, reData.length);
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

    /**
     * Decides where continue leads. A store that getVersion reports as changed holds a save, which
     * is loaded before loading stage resources in state 7. Otherwise the role screen is shown.
     */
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
                loadRecord(1);
                // Enters state 7 with the loaded values.
                setState(7);
            } else {
                loadRoleIcons();
                setState(20);
            }

        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Continue from the main menu. The new-game reset runs first, so values loaded in
     * initRecordStore then overwrite stage, role, lives, health and score. resetLevel ran with
     * livesLeft 2, so the player still starts with the falling entry.
     */
    private final void restart() {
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

    /**
     * Advances the current mode by one frame: preloading menu images during the splash, enabling
     * input in the main menu, stepping the loader in mode 7, and running the whole world in
     * gameplay.
     */
    private void updateState() {
        switch (mode) {
            case 1:
                try {
                    // Menu images load during the splash so the main menu can show at once.
                    // Calling setState(1) every frame keeps the splash's counters and frame delay
                    // reset.
                    if (menuImage == null) {
                        menuImage = Image.createImage("/menu.png");
                    }
                    if (menuAltImage == null) {
                        menuAltImage = Image.createImage("/menu1.png");
                    }
                    setState(1);
                } catch (Exception e) {
                    System.out.println("image err");
                }
                return;
            case 2:
                if (logoImage != null) {
                    logoImage = null;
                }
                // The main menu's first update enables select and action.
                active = true;
                return;
            case 3:
                comboCount++;
                return;
            case 7:
                // Stage resources are loaded one step per frame
                try {
                    // Step 0 loads nothing, so after setState(7) the first loading frame only
                    // moves on to step 1. The bar then fills over steps 1 to 22, and step 23
                    // enters gameplay.
                    if (loadStep != 0) {
                        if (loadStep >= 23) {
                            setState(8);
                        } else {
                            try {
                                if (backgroundIndex == 1) {
                                    // Step numbers without a case pass a frame with no work.
                                    switch (loadStep) {
                                        case 1:
                                            if (backImage != null) {
                                                backImage = null;
                                            }
                                            // Drops the menu images before the stage art is
                                            // loaded. Mode 1 loads menuImage and menuAltImage again
                                            // when they are null.
                                            if (menuImage != null) {
                                                menuImage = null;
                                            }
                                            if (menuExtraImage != null) {
                                                menuExtraImage = null;
                                            }
                                            if (menuAltImage != null) {
                                                menuAltImage = null;
                                            }
                                            // loadImages fills the player, shot and HUD images for
                                            // the chosen role.
                                            loadImages();
                                            break;
                                        case 2:
                                            backImage = Image.createImage("/back1.png");
                                            break;
                                        case 3:
                                            // Later steps load type 0 (3), obstacles (4), types 3
                                            // to 5 and 8 to 9 (5), the thrown object (7), types 6,
                                            // 13 and 15 (9), types 1, 2 and 14 (13), containers
                                            // and projectile 18 (15), shots (17) and the HUD (20).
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
                                                if (enemy4Images[i] == null) {
                                                    enemy4Images[i] = Image.createImage("/Enemy4" + i + ".png");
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
                                                lifeImage = Image.createImage("/life.png");
                                            }
                                            break;
                                        case 22:
                                            if (!imagesLoaded) {
                                                enemy230Image = Image.createImage("/Enemy230.png");
                                                enemy240Image = Image.createImage("/Enemy240.png");
                                                enemy250Image = Image.createImage("/Enemy250.png");
                                                enemy260Image = Image.createImage("/Enemy260.png");
                                            }
                                            // imagesLoaded stays set afterwards, so later loads
                                            // skip the work of steps 21 and 22.
                                            imagesLoaded = true;
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (backgroundIndex == 2) {
                                    switch (loadStep) {
                                        // Stage 2 runs the same steps. Its step 1 drops only the
                                        // background, and step 2 loads back2.png.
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
                                                if (enemy4Images[i] == null) {
                                                    enemy4Images[i] = Image.createImage("/Enemy4" + i + ".png");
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
                                                lifeImage = Image.createImage("/life.png");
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
                                                backImage = Image.createImage("/back" + backgroundIndex + ".png");
                                                break stage3;
                                            case 3:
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
                                // A failed load is printed and loading still moves to the next
                                // step, leaving those images null.
                                System.out.println("image err" + loadStep);
                            }
                        }
                    }
                    ++loadStep;
                } catch (Exception e) {
                }
                return;
            case 8:
                // With gameOver set, the player and scroll rules are skipped, but the clamps, the
                // shot, the enemy loop and the sort below still run.
                if (!gameOver) {
                    // Enemies present with the player past x 120: drop the lock and stop
                    // scrolling.
                    if (!allClear && (playerX > 120) && locked) {
                        locked = false;
                        scrollSpeed = 0;
                    }

                    if (!allClear) {
                        scrollSpeed = 0;
                    }

                    // Scrolling only starts when no counted enemy is alive. The player is then
                    // pinned at x 120 while the background moves 4 px per frame. stageProgress counts
                    // the frames scrolled and drives the stage-end checks below.
                    if (allClear && !locked) {
                        // At or left of x 120, or pausing in state 22, the player walks freely and
                        // the lock is set. Right of it, the player is moved back 4 px a frame
                        // while the background scrolls, and each such frame adds one to
                        // stageProgress, unless an obstacle ahead (checkHit 1) stops the scroll.
                        if (playerX <= 120 || playerState == 22) {
                            if (moveX == 0) {
                                scrollSpeed = 0;
                            }
                            locked = true;
                        } else {
                            if ((playerState != 2) && (playerState != 3) && (playerState != 4) && (playerY == baseY)) {
                                facingLeft = false;
                                playerState = 1;
                            }

                            if ((playerState >= 1) && (playerState <= 4)) {
                                moveX = -4;
                            }

                            // Jump and air states get no horizontal movement here, so they make no
                            // sideways progress while the stage scrolls.
                            if ((playerState == 20) || (playerState == 21) || (playerState == 5) || (playerState == 6)) {
                                moveX = 0;
                            }

                            if (checkHit(playerX, playerY, 18, 32) != 1) {
                                scrollSpeed = 4;
                                ++stageProgress;
                            }
                        }
                    }

                    // Past 350 scrolled frames the stage end runs: scrolling stops and stageProgress
                    // counts every frame. Stage 1 ends after 4000, or after 353 once no counted
                    // enemy is left. endFrames then delays the switch by 10 frames before stage 2
                    // is loaded through mode 7.
                    if (stageProgress > 350) {
                        scrollSpeed = 0;
                        ++stageProgress;
                        cursorVisible = false;
                        if (backgroundIndex == 1) {
                            if (stageProgress > 4000 || allClear && stageProgress > 353) {
                                ++endFrames;
                                if (endFrames >= 10) {
                                    endFrames = 0;
                                    stageProgress = 0;
                                    backgroundIndex = 2;
                                    releaseImages();
                                    saveFeeState();
                                    setState(7);
                                }
                            }
                        } else if ((backgroundIndex == 2) && (stageProgress > 400) && allClear) {
                            endingFlag = true;
                            ++endFrames;
                            if (endFrames >= 30) {
                                endFrames = 0;
                                stageProgress = 0;
                                backgroundIndex = 1;
                                releaseAllImages();
                                setState(2);
                            }
                        }
                    }

                    // Once locked, the player cannot pass x 120. Pushing right holds the player at
                    // 120 and scrolls the background instead.
                    if ((playerX > 120) && locked && allClear) {
                        playerX = 120;
                        scrollSpeed = 4;
                    }

                    // At or left of 120 and not moving right, the background stays still.
                    if ((playerX <= 120) && locked && allClear && moveX <= 0) {
                        scrollSpeed = 0;
                    }

                    // backImageX falls by scrollSpeed each frame and returns to 0 once it has
                    // passed -261. At speed 4, the value after each update runs -4, -8 … -264,
                    // then -4 again.
                    if (backImageX < -261) {
                        backImageX = 0;
                    }

                    if (!allClear) {
                        scrollSpeed = 0;
                    }

                    if (allClear && (playerX < 120)) {
                        ++blinkCounter;
                        if (blinkCounter % 2 == 0) {
                            cursorVisible = true;
                        } else {
                            cursorVisible = false;
                        }
                    } else {
                        blinkCounter = 0;
                        cursorVisible = false;
                    }

                    // Collision blocking is skipped while playerState is 5, 6, 15–18, 20 or 21, so
                    // those arcs are not cut short.
                    if (((playerState < 5) || (playerState > 6)) && (playerState != 20) && (playerState != 21)
                            && (playerState != 15) && (playerState != 16) && (playerState != 17) && (playerState != 18)) {
                        switch (checkHit(playerX, playerY, 18, 32)) {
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

                    // No movement in a walking state returns the player to standing and stops the
                    // scroll.
                    if ((moveX == 0) && (moveY == 0) && (playerState < 5)) {
                        playerState = 0;
                        scrollSpeed = 0;
                    }

                    // Positions change only here, after every rule above has adjusted the speeds.
                    backImageX -= scrollSpeed;
                    playerX += moveX;
                    playerY += moveY;
                    // Walking keeps the ground line under the player.
                    if ((playerState >= 1) && (playerState <= 4)) {
                        baseY = playerY;
                    }

                    if ((playerState < 11) && (playerState > 14)) {
                        dieFlag = false;
                    }

                    // playerState is the player's action state. Walking cycles through 1–4; 5 rises
                    // and 6 falls. States 7–10 and 11–14 are one-frame steps counted by
                    // playerStep. States 15–16 knock the player back, and 17–18 hold the player
                    // down for 6 frames before loseLife. State 19 holds still, 20–21 alternate in
                    // the air, and 22 pauses for 3 frames.
                    switch (playerState) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            ++playerState;
                            if (playerState > 4) {
                                playerState = 1;
                            }
                            attackCooldown = false;
                            break;
                        // Rising: 4 px up and 4 px forward each frame until playerY is more than
                        // 20 px above baseY, then air state 20. From baseY 150 the switch comes at
                        // playerY 126.
                        case 5:
                            if (facingLeft) {
                                moveX = -4;
                            } else {
                                moveX = 4;
                            }
                            moveY = -4;
                            if (playerY < baseY - 20) {
                                playerState = 20;
                            }
                            break;
                        // Falling: 4 px down and forward each frame. With bonusCount set, reaching
                        // the last 10 px above baseY turns into the air state instead of landing.
                        case 6:
                            if (facingLeft) {
                                moveX = -4;
                            } else {
                                moveX = 4;
                            }
                            moveY = 4;
                            if ((playerY >= baseY - 10) && (playerY <= baseY) && (bonusCount > 0)) {
                                playerStep = 0;
                                playerState = 20;
                            }

                            if (playerY >= baseY) {
                                playerState = 0;
                            }
                            break;
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                            ++playerStep;
                            bonusCount = 0;
                            moveY = 0;
                            // Each of states 7–10 lasts one frame: count 1 gives 7, 2 gives 8, 3
                            // gives 9, 4 gives 10, and 5 returns to 0. playerStep must be 0 on
                            // entry, as the hit code sets it. Entering with a count past 5 would
                            // leave playerState unchanged on every frame.
                            switch (playerStep) {
                                case 1:
                                    playerState = 7;
                                    break;
                                case 2:
                                    playerState = 8;
                                    break;
                                case 3:
                                    playerState = 9;
                                    break;
                                case 4:
                                    playerState = 10;
                                    break;
                                case 5:
                                    playerState = 0;
                                    playerStep = 0;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            ++playerStep;
                            // Same one-frame stepping for states 11–14. Count 1 may queue a type 0
                            // event at the player, but only from state 11 with eventCharged 0 and
                            // neither touchingItem nor dieFlag set. Counts 2–4 set dieFlag while
                            // eventCharged and eventDirection are 0. Count 5 returns to 0 and clears
                            // eventCharged.
                            switch (playerStep) {
                                case 1:
                                    if ((playerState == 11) && (eventCharged == 0) && !touchingItem && !dieFlag) {
                                        queueEvent(playerX, playerY, 0, facingLeft);
                                        eventPhase = 0;
                                    }
                                    if ((eventCharged == 1) && !touchingItem && (eventPhase == 1) && eventPending) {
                                        eventPhase = 2;
                                        eventCharged = 0;
                                    }
                                    playerState = 11;
                                    break;
                                case 2:
                                    playerState = 12;
                                    if ((eventCharged == 0) && (eventDirection == 0)) {
                                        dieFlag = true;
                                    }
                                    break;
                                case 3:
                                    playerState = 13;
                                    if ((eventCharged == 0) && (eventDirection == 0)) {
                                        dieFlag = true;
                                    }
                                    break;
                                case 4:
                                    playerState = 14;
                                    if ((eventCharged == 0) && (eventDirection == 0)) {
                                        dieFlag = true;
                                    }
                                    break;
                                case 5:
                                    playerState = 0;
                                    eventCharged = 0;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 15:
                            // countPending makes a knockback cost only one playerHp. It is set
                            // again when the fall in state 16 ends.
                            if (countPending) {
                                --playerHp;
                                countPending = false;
                            }

                            // Knockback pushes 10 px a frame away from the side the player faces,
                            // since enemy hits first turn the player toward the attacker.
                            if (facingLeft) {
                                moveX = 10;
                            } else {
                                moveX = -10;
                            }
                            moveY = -8;
                            // The knockback rises 8 px a frame until more than 2 px above baseY,
                            // then falls in state 16.
                            if (playerY < baseY - 2) {
                                playerState = 16;
                            }
                            break;
                        case 16:
                            if (facingLeft) {
                                moveX = 10;
                            } else {
                                moveX = -10;
                            }
                            moveY = 8;
                            // Landing 10 px below baseY leads to state 17 inside the screen, or to
                            // state 18 at its edges (x 8 or 232 after the clamp).
                            if (playerY >= baseY + 10) {
                                if ((playerX > 8) && (playerX < 232)) {
                                    playerState = 17;
                                } else {
                                    playerState = 18;
                                }
                                countPending = true;
                            }
                            break;
                        case 17:
                            playerY = baseY + 10;
                            ++cycleTimer;
                            moveX = 0;
                            moveY = 0;
                            if (cycleTimer > 5) {
                                playerState = 0;
                                cycleTimer = 0;
                                playerY = baseY;
                                loseLife();
                            }
                            break;
                        case 18:
                            playerY = baseY + 10;
                            ++cycleTimer;
                            moveX = 0;
                            moveY = 0;
                            if (cycleTimer > 5) {
                                playerState = 0;
                                cycleTimer = 0;
                                playerY = baseY;
                                loseLife();
                            }
                            break;
                        case 19:
                            moveX = 0;
                            moveY = 0;
                            break;
                        case 20:
                        case 21:
                            ++playerStep;
                            // States 20 and 21 alternate with the parity of playerStep: 20 on
                            // even counts, 21 on odd ones.
                            if (playerStep % 2 == 0) {
                                playerState = 20;
                            } else {
                                playerState = 21;
                            }

                            // Once the player is more than 20 px above baseY, any rise turns into
                            // a 4 px fall.
                            if (playerY < baseY - 20 && moveY < 0) {
                                moveY = 4;
                            }
                            // With bonusCount 0 the air state ends on reaching baseY. With
                            // bonusCount set, landing jumps playerStep to 100 and the state ends
                            // once it passes 110, eleven frames later. Facing left ends in
                            // standing and facing right in walking.
                            if (((playerY >= baseY) && (bonusCount == 0)) || (playerStep > 110 && bonusCount > 0)) {
                                if (facingLeft) {
                                    playerState = 0;
                                } else {
                                    playerState = 1;
                                }
                                bonusCount = 0;
                            } else if (playerY >= baseY && playerStep < 100) {
                                moveY = 0;
                                playerStep = 100;
                                // The push is 6 px left only for bonusCount 1 when facing left,
                                // and 6 px right only for bonusCount 2 when facing right.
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
                            // State 22 holds for three frames: comboTimer 1 and 2, then 3 ends it.
                            ++comboTimer;
                            if (comboTimer == 3) {
                                playerState = 0;
                                comboTimer = 0;
                            }
                            break;
                        default:
                            break;
                    }
                }

                // The player is kept between x 8 and 232 in every state.
                if (playerX < 8) {
                    playerX = 8;
                }

                if (playerX > 232) {
                    playerX = 232;
                }

                // walkTop and walkBottom serve as the top and bottom of the walkable band. They only apply
                // while playerState is 4 or below, so jumps and knockbacks may leave the band.
                if (baseY < walkTop && playerState <= 4) {
                    playerY = walkTop;
                }

                if (baseY > walkBottom && playerState <= 4) {
                    playerY = walkBottom;
                }

                // eventType holds the type of the active event. Type 1 takes its start from the
                // player in phase 1 (5 px ahead, 7 px up) and flies 14 px per frame in phase 2.
                // Types 3 and 4 fly from the start. Every type ends once eventX leaves 0..240.
                // eventDirection records the direction: 2 for left, 1 for right.
                if (eventPending) {
                    switch (eventType) {
                        case 1:
                            switch (eventPhase) {
                                case 1:
                                    // Before release, the charged shot follows the player every
                                    // frame.
                                    eventLeft = facingLeft;
                                    if (eventLeft) {
                                        eventDirection = 2;
                                        eventX = playerX - 5;
                                    } else {
                                        eventDirection = 1;
                                        eventX = playerX + 5;
                                    }
                                    eventY = playerY - 7;
                                    break;
                                case 2:
                                    if (eventLeft) {
                                        eventX -= 14;
                                    } else {
                                        eventX += 14;
                                    }

                                    // Leaving the screen ends the shot.
                                    if (eventX < 0 || eventX > 240) {
                                        eventPending = false;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 3:
                            if (eventLeft) {
                                eventX -= 14;
                            } else {
                                eventX += 14;
                            }

                            if (eventX < 0 || eventX > 240) {
                                eventPending = false;
                            }
                            break;
                        case 4:
                            if (eventLeft) {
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

                // dieFlag lasts 4 frames, counted in dieFlagFrames, and holds eventDirection at 0 meanwhile.
                if (dieFlag) {
                    ++dieFlagFrames;
                    eventDirection = 0;
                    if (dieFlagFrames >= 4) {
                        dieFlagFrames = 0;
                        dieFlag = false;
                    }
                }

                // allClear starts true each frame, and any live enemy of a counted type clears it.
                allClear = true;

                for (int i = 0; i < 23; ++i) {
                    if (alive[i]) {
                        // Types 6, 11 to 13, 18 and 19 to 26 do not hold up the stage.
                        if (enemyType[i] != 6
                                && enemyType[i] != 11
                                && enemyType[i] != 12
                                && enemyType[i] != 13
                                && enemyType[i] != 18
                                && enemyType[i] != 19
                                && enemyType[i] != 20
                                && enemyType[i] != 21
                                && enemyType[i] != 22
                                && enemyType[i] != 23
                                && enemyType[i] != 24
                                && enemyType[i] != 25
                                && enemyType[i] != 26) {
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
                        // Shot hits: a flying shot within 20 px across and 15 px up or down of an
                        // enemy that is not already thrown (state 4), other than types 11 and 12,
                        // throws any type below 15 into state 4 with 10 damage, turned to face the
                        // shot. The shot keeps flying and can hit more enemies.
                        if (eventPending && (enemyState[i] != 4) && (enemyType[i] != 11) && (enemyType[i] != 12)
                                && ((eventPhase == 2) || (eventType == 3) || (eventType == 4))
                                && (Math.abs(eventY - enemyY[i]) <= 15)
                                && (Math.abs(eventX - enemyX[i]) <= 20) && eventType != 0) {
                            enemyRefY[i] = enemyY[i];
                            if (enemyType[i] < 15) {
                                if (eventX < enemyX[i]) {
                                    enemyFacing[i] = false;
                                } else {
                                    enemyFacing[i] = true;
                                }
                                enemyHp[i] -= 10;
                                enemyState[i] = 4;
                            }
                        }

                        switch (enemyType[i]) {
                            case 0:
                                if (enemyState[i] == 0) {
                                    // Type 0 wakes into the approach (state 8) once an active
                                    // player is within its reach plus 20. Feet are compared as
                                    // baseY + 20 against enemyY + 25, so with reachY 4 it wakes
                                    // for enemyY from baseY - 29 to baseY + 19.
                                    if (enemyState[i] == 0 && activated
                                            && Math.abs(baseY + 20 - (enemyY[i] + 25)) <= reachY[enemyType[i]] + 20
                                            && Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]] + 20) {
                                        enemyState[i] = 8;
                                    }
                                } else {
                                    if ((playerState >= 11) && (playerState <= 14)
                                            && ((playerX >= enemyX[i]) && facingLeft
                                            || (playerX <= enemyX[i]) && !facingLeft)) {
                                        // The state-11 sequence reaches 10 px further when aimed
                                        // at the enemy.
                                        reachX[enemyType[i]] += 10;
                                    }

                                    if ((enemyState[i] == 0) || (enemyState[i] == 8)) {
                                        enemyRefY[i] = enemyY[i];
                                    }

                                    if (((enemyState[i] == 0) || (enemyState[i] == 1) || (enemyState[i] == 2)
                                            || (enemyState[i] == 8) || (enemyState[i] == 9) || (enemyState[i] == 10)
                                            || (enemyState[i] == 7))
                                            && (Math.abs(baseY + 20 - (enemyY[i] + 25)) <= reachY[enemyType[i]])
                                            && (Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]])) {
                                        // Facing the player and not already attacking or hurt, it
                                        // starts its attack wind-up (state 7).
                                        if ((!enemyFacing[i] && (playerX - enemyX[i] > 0)
                                                || enemyFacing[i] && (playerX - enemyX[i] < 0))
                                                && (enemyState[i] != 1) && (enemyState[i] != 2) && (enemyState[i] != 3)
                                                && ((playerState < 15) || (playerState > 18))) {
                                            enemyState[i] = 7;
                                        }

                                        // A walking player who bumps into it face first is
                                        // grabbed: player state 19 and enemy state 2.
                                        if (playerState > 0 && playerState < 5 && enemyState[i] != 10
                                                && ((playerX >= enemyX[i]) && facingLeft
                                                || (playerX <= enemyX[i]) && !facingLeft)) {
                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }

                                            playerState = 19;
                                            enemyState[i] = 2;
                                            enemyTimerP[i] = 0;
                                        }

                                        // Each frame of the state-11 sequence aimed at it takes 2
                                        // health and counts a hit. After more than three hits the
                                        // player is sent into state 7. The enemy staggers (state
                                        // 3).
                                        if ((playerState >= 11) && (playerState <= 14) && (enemyState[i] != 10)
                                                && ((playerX >= enemyX[i]) && facingLeft
                                                || (playerX <= enemyX[i]) && !facingLeft)) {
                                            ++enemyHits[i];
                                            enemyHp[i] -= 2;
                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }

                                            if (enemyHits[i] > 3) {
                                                attackCooldown = false;
                                                playerState = 7;
                                                playerStep = 0;
                                                enemyHits[i] = 0;
                                            }
                                            enemyState[i] = 3;
                                        }

                                        // A state-7 attack takes 3 once, guarded by
                                        // attackCooldown, and air states 20 and 21 take 5. Either
                                        // one throws the enemy (state 4).
                                        if (!attackCooldown && ((playerState == 7) || (playerState == 20) || (playerState == 21))
                                                && enemyState[i] != 10) {
                                            if (playerState == 7) {
                                                enemyHp[i] -= 3;
                                                attackCooldown = true;
                                            }
                                            if ((playerState == 20) || (playerState == 21)) {
                                                enemyHp[i] -= 5;
                                            }

                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }

                                            enemyState[i] = 4;
                                            enemyRefY[i] = enemyY[i];
                                            enemyTimerP[i] = 0;
                                        }

                                        // Its attack states 1 and 10 knock the player back (state
                                        // 15) and send the enemy retreating (state 9).
                                        if ((enemyState[i] == 1) || enemyState[i] == 10) {
                                            if (enemyX[i] > playerX) {
                                                facingLeft = false;
                                            } else {
                                                facingLeft = true;
                                            }
                                            playerState = 15;
                                            enemyState[i] = 9;
                                        }
                                    }
                                }

                                // Walking resets its hit count, so the four-hit combo has to be
                                // continuous.
                                if (playerState >= 1 && playerState <= 4) {
                                    enemyHits[i] = 0;
                                }
                                break;
                            case 1:
                            case 2:
                            case 14:
                                if (enemyState[i] == 0) {
                                    // Types 1, 2 and 14 wake by comparing baseY + 5 with enemyY +
                                    // 25. In contact they use enemyRefY + 6, so they stay
                                    // targetable by their ground line during leaps.
                                    if (enemyState[i] == 0 && activated
                                            && Math.abs(baseY + 5 - (enemyY[i] + 25)) <= reachY[enemyType[i]] + 20
                                            && Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]] + 20) {
                                        enemyState[i] = 8;
                                        enemyPhaseR[i] = 0;
                                        enemyTimerS[i] = 0;
                                    }
                                } else {
                                    if (((enemyState[i] == 0) || (enemyState[i] == 1) || (enemyState[i] == 2)
                                            || (enemyState[i] == 3) || (enemyState[i] == 7) || (enemyState[i] == 8)
                                            || (enemyState[i] == 9) || (enemyState[i] == 16) || (enemyState[i] == 17)
                                            || (enemyState[i] == 20))
                                            && ((playerState < 15) || (playerState > 18))
                                            && (Math.abs(baseY + 5 - (enemyRefY[i] + 6)) <= reachY[enemyType[i]])) {
                                        // Type 14 starts its wind-up as long as it faces the
                                        // player and is lined up vertically, even out of
                                        // horizontal reach.
                                        if (enemyType[i] == 14
                                                && (!enemyFacing[i] && (playerX - enemyX[i] > 0)
                                                || enemyFacing[i] && (playerX - enemyX[i] < 0))
                                                && (enemyState[i] != 1) && (enemyState[i] != 2) && (enemyState[i] != 3)
                                                && (enemyState[i] != 7) && (enemyState[i] != 9) && (enemyState[i] != 20)
                                                && (enemyState[i] != 16) && (enemyState[i] != 17)
                                                && ((playerState < 15) || (playerState > 18))
                                                && (enemyX[i] > 30 || enemyX[i] + 30 < 240)) {
                                            enemyState[i] = 7;
                                        }

                                        if (Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]]) {
                                            if ((!enemyFacing[i] && (playerX - enemyX[i] > 0)
                                                    || enemyFacing[i] && (playerX - enemyX[i] < 0))
                                                    && (enemyState[i] != 1) && (enemyState[i] != 2) && (enemyState[i] != 3)
                                                    && (enemyState[i] != 20) && (enemyState[i] != 16) && (enemyState[i] != 17)
                                                    && ((playerState < 15) || (playerState > 18))
                                                    && (enemyType[i] == 1 || enemyType[i] == 2)) {
                                                enemyState[i] = 7;
                                            }

                                            // enemyFlagV 1 means it is in the air, where it cannot
                                            // grab.
                                            if (playerState > 0 && playerState < 5 && enemyFlagV[i] != 1
                                                    && ((playerX >= enemyX[i]) && facingLeft
                                                    || (playerX <= enemyX[i]) && !facingLeft)) {
                                                if (facingLeft) {
                                                    enemyFacing[i] = false;
                                                } else {
                                                    enemyFacing[i] = true;
                                                }

                                                playerState = 19;
                                                enemyState[i] = 2;
                                                enemyTimerP[i] = 0;
                                            }

                                            if ((playerState >= 11) && (playerState <= 14)
                                                    && ((playerX >= enemyX[i]) && facingLeft
                                                    || (playerX <= enemyX[i]) && !facingLeft)) {
                                                // Only frame 13 of the sequence damages these types,
                                                // 2 per frame.
                                                if (playerState == 13) {
                                                    ++enemyHits[i];
                                                    enemyHp[i] -= 2;
                                                }
                                                if (facingLeft) {
                                                    enemyFacing[i] = false;
                                                } else {
                                                    enemyFacing[i] = true;
                                                }
                                                if (enemyHits[i] > 3) {
                                                    attackCooldown = false;
                                                    playerState = 7;
                                                    playerStep = 0;
                                                    enemyHits[i] = 0;
                                                }
                                                enemyState[i] = 3;
                                                enemyY[i] = enemyRefY[i];
                                            }

                                            // && binds before ||, so attackCooldown limits only
                                            // state 7. Air states 20 and 21 take 5 every frame in
                                            // reach.
                                            if (!attackCooldown && playerState == 7 || playerState == 20 || playerState == 21) {
                                                if (playerState == 7) {
                                                    enemyHp[i] -= 3;
                                                    attackCooldown = true;
                                                }
                                                if ((playerState == 20) || (playerState == 21)) {
                                                    enemyHp[i] -= 5;
                                                }
                                                if (facingLeft) {
                                                    enemyFacing[i] = false;
                                                } else {
                                                    enemyFacing[i] = true;
                                                }
                                                enemyState[i] = 4;
                                                if (enemyState[i] != 3) {
                                                    enemyRefY[i] = enemyY[i];
                                                }
                                                enemyTimerP[i] = 0;
                                            }

                                            // A leaping type 1 (state 16) or any dashing enemy
                                            // (state 17) knocks the player back on contact.
                                            if (enemyState[i] == 16 && enemyType[i] == 1) {
                                                if (enemyX[i] > playerX) {
                                                    facingLeft = false;
                                                } else {
                                                    facingLeft = true;
                                                }
                                                playerState = 15;
                                            }

                                            if (enemyState[i] == 17) {
                                                if (enemyX[i] > playerX) {
                                                    facingLeft = false;
                                                } else {
                                                    facingLeft = true;
                                                }
                                                playerState = 15;
                                            }
                                        }
                                    }

                                    // During the leap (state 16), enemyFlagV turns 1 at the top:
                                    // 20 px above the ground line for type 1, and 8 px for type 2,
                                    // which then switches to state 20.
                                    if (enemyState[i] == 16) {
                                        if (enemyY[i] == enemyRefY[i] && enemyFlagV[i] != 1) {
                                            enemyFlagV[i] = 0;
                                        }
                                        if (enemyType[i] == 1 && enemyY[i] <= enemyRefY[i] - 20) {
                                            enemyFlagV[i] = 1;
                                        }
                                        if (enemyType[i] == 2 && enemyY[i] <= enemyRefY[i] - 8) {
                                            enemyFlagV[i] = 1;
                                            enemyState[i] = 20;
                                        }
                                    }

                                    if (enemyState[i] == 17 && (enemyX[i] > 240 || enemyX[i] < 0)) {
                                        enemyDX[i] -= enemyDX[i];
                                        if (enemyFacing[i]) {
                                            enemyFacing[i] = false;
                                        } else {
                                            enemyFacing[i] = true;
                                        }
                                    }

                                    // In the wind-up, type 14 fires a type-18 projectile in state
                                    // 21 on frame 14, 10 px ahead and 9 px up. Types 1 and 2
                                    // crouch instead (state 20, 5 px below the ground line).
                                    if (enemyState[i] == 7) {
                                        if (enemyType[i] == 14) {
                                            if (enemyFrame[i] == 14) {
                                                if (enemyFacing[i]) {
                                                    spawnEntity(enemyX[i] - 10, enemyY[i] - 9, 18, 21, true);
                                                } else {
                                                    spawnEntity(enemyX[i] + 10, enemyY[i] - 9, 18, 21, false);
                                                }
                                            }
                                        } else {
                                            enemyState[i] = 20;
                                            enemyY[i] = enemyRefY[i] + 5;
                                        }
                                    }

                                    // While standing or approaching, the ground line stays on the
                                    // sprite.
                                    if (enemyState[i] == 0 || enemyState[i] == 8) {
                                        enemyRefY[i] = enemyY[i];
                                    }
                                }

                                if (playerState >= 1 && playerState <= 4) {
                                    enemyHits[i] = 0;
                                }
                                break;
                            case 3:
                            case 4:
                            case 5:
                                if (enemyState[i] == 0) {
                                    // Types 3 to 5 wake by comparing baseY + 5 with enemyY + 13,
                                    // and use enemyY + 10 in contact.
                                    if (enemyState[i] == 0 && activated
                                            && Math.abs(baseY + 5 - (enemyY[i] + 13)) <= reachY[enemyType[i]] + 20
                                            && Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]] + 20) {
                                        enemyState[i] = 8;
                                    }
                                } else {
                                    // Type 5 throws a type-10 object in state 18 on frame 12 of
                                    // its first attack cycle, 25 px ahead and 17 px up.
                                    if ((enemyState[i] == 1) && (enemyFrame[i] == 12) && (enemyType[i] == 5) && (enemyCycles[i] == 1)) {
                                        if (enemyFacing[i]) {
                                            spawnEntity(enemyX[i] - 25, enemyY[i] - 17, 10, 18, true);
                                        } else {
                                            spawnEntity(enemyX[i] + 25, enemyY[i] - 17, 10, 18, false);
                                        }
                                    }

                                    if (((enemyState[i] == 0) || (enemyState[i] == 1) || (enemyState[i] == 2)
                                            || (enemyState[i] == 3) || (enemyState[i] == 7) || (enemyState[i] == 8)
                                            || (enemyState[i] == 9) || (enemyState[i] == 10))
                                            && ((playerState < 15) || (playerState > 18))
                                            && (Math.abs(baseY + 5 - (enemyY[i] + 10)) <= reachY[enemyType[i]])
                                            && (Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]])) {
                                        if ((!enemyFacing[i] && (playerX - enemyX[i] > 0)
                                                || enemyFacing[i] && (playerX - enemyX[i] < 0))
                                                && (enemyState[i] != 1) && (enemyState[i] != 2) && (enemyState[i] != 3)
                                                && (enemyState[i] != 10)) {
                                            enemyState[i] = 7;
                                        }

                                        if ((playerState > 0) && (playerState < 5)
                                                && ((playerX >= enemyX[i]) && facingLeft
                                                || (playerX <= enemyX[i]) && !facingLeft)) {
                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }

                                            playerState = 19;
                                            enemyState[i] = 2;
                                            enemyTimerP[i] = 0;
                                        }

                                        // These types also take damage only on frame 13, 2 per
                                        // frame with a counted hit.
                                        if ((playerState >= 11) && (playerState <= 14)) {
                                            if ((playerX >= enemyX[i]) && facingLeft
                                                    || (playerX <= enemyX[i]) && !facingLeft) {
                                                if (playerState == 13) {
                                                    ++enemyHits[i];
                                                    enemyHp[i] -= 2;
                                                }
                                                if (facingLeft) {
                                                    enemyFacing[i] = false;
                                                } else {
                                                    enemyFacing[i] = true;
                                                }

                                                if (enemyHits[i] > 3) {
                                                    attackCooldown = false;
                                                    playerState = 7;
                                                    playerStep = 0;
                                                    enemyHits[i] = 0;
                                                }
                                                enemyState[i] = 3;
                                            }
                                            enemyTimerP[i] = 0;
                                        }

                                        if (!attackCooldown && playerState == 7 || playerState == 20 || playerState == 21) {
                                            if (playerState == 7) {
                                                enemyHp[i] -= 3;
                                                attackCooldown = true;
                                            }
                                            if ((playerState == 20) || (playerState == 21)) {
                                                enemyHp[i] -= 5;
                                            }

                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }

                                            enemyState[i] = 4;
                                            enemyRefY[i] = enemyY[i];
                                            enemyTimerP[i] = 0;
                                        }

                                        // Type 5's attack does not knock back directly; its thrown
                                        // object does.
                                        if (((enemyState[i] == 1) || (enemyState[i] == 10)) && (enemyType[i] != 5)) {
                                            if (enemyX[i] > playerX) {
                                                facingLeft = false;
                                            } else {
                                                facingLeft = true;
                                            }

                                            playerState = 15;
                                            enemyState[i] = 9;
                                        }
                                    }
                                }
                                if (playerState >= 1 && playerState <= 4) {
                                    enemyHits[i] = 0;
                                }
                                break;
                            case 6:
                                // Type 6 waits in state 11 and drops (state 12) once the player is
                                // within 120 px horizontally.
                                if (enemyState[i] == 0) {
                                    enemyState[i] = 11;
                                }

                                if (enemyState[i] == 11 && Math.abs(playerX - enemyX[i]) < 120) {
                                    enemyState[i] = 12;
                                }

                                // It can be hit only on frames 2 to 11. Player state 12 also
                                // throws it.
                                if ((Math.abs(baseY + 5 - (enemyY[i] + 10)) <= reachY[enemyType[i]])
                                        && (Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]])
                                        && enemyFrame[i] >= 2 && enemyFrame[i] < 12) {
                                    if ((playerState == 12) || (playerState == 20) || (playerState == 21)) {
                                        enemyState[i] = 4;
                                        enemyRefY[i] = enemyY[i];
                                        enemyTimerP[i] = 0;
                                    }

                                    if ((playerState > 0) && (playerState < 5)
                                            && ((playerX >= enemyX[i]) && facingLeft
                                            || (playerX <= enemyX[i]) && !facingLeft)) {
                                        if (facingLeft) {
                                            enemyFacing[i] = false;
                                        } else {
                                            enemyFacing[i] = true;
                                        }

                                        playerState = 19;
                                        enemyState[i] = 2;
                                        enemyTimerP[i] = 0;
                                    }

                                    if (!attackCooldown && playerState == 7 || playerState == 20 || playerState == 21) {
                                        if (playerState == 7) {
                                            enemyHp[i] -= 3;
                                            attackCooldown = true;
                                        }

                                        if ((playerState == 20) || (playerState == 21)) {
                                            enemyHp[i] -= 5;
                                        }

                                        if (facingLeft) {
                                            enemyFacing[i] = false;
                                        } else {
                                            enemyFacing[i] = true;
                                        }

                                        enemyState[i] = 4;
                                        enemyRefY[i] = enemyY[i];
                                        enemyTimerP[i] = 0;
                                    }
                                }
                                break;
                            case 7:
                                if (enemyState[i] == 0) {
                                    // Type 7 wakes from farther away, at reach plus 60.
                                    if (enemyState[i] == 0 && activated
                                            && Math.abs(baseY + 20 - (enemyY[i] + 21)) <= reachY[enemyType[i]] + 60
                                            && Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]] + 60) {
                                        enemyState[i] = 8;
                                    }
                                } else {
                                    if ((playerState >= 11) && (playerState <= 14)
                                            && ((playerX >= enemyX[i]) && facingLeft
                                            || (playerX <= enemyX[i]) && !facingLeft)) {
                                        reachX[enemyType[i]] += 10;
                                    }

                                    // More than 50 px away and lined up within 3 px, it turns
                                    // toward the player and winds up. Closer, it does the same
                                    // unless it is already hurt or thrown.
                                    if ((!enemyFacing[i] && playerX - enemyX[i] > 50)
                                            || (enemyFacing[i] && enemyX[i] - playerX > 50)) {
                                        if ((Math.abs(baseY + 20 - (enemyY[i] + 21)) <= 3) && (enemyState[i] != 1)
                                                && (enemyState[i] != 2) && (enemyState[i] != 3)
                                                && ((playerState < 15) || (playerState > 18))) {
                                            if (playerX > enemyX[i]) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }

                                            enemyState[i] = 7;
                                        }
                                    } else if (((!enemyFacing[i] && playerX - enemyX[i] < 50)
                                            || (enemyFacing[i] && enemyX[i] - playerX < 50))
                                            && (enemyState[i] != 4) && (enemyState[i] != 5) && (enemyState[i] != 6)
                                            && (enemyState[i] != 3)
                                            && (Math.abs(baseY + 20 - (enemyY[i] + 21)) <= 3) && (enemyState[i] != 1)
                                            && (enemyState[i] != 2) && (enemyState[i] != 3)
                                            && ((playerState < 15) || (playerState > 18))) {
                                        if (playerX > enemyX[i]) {
                                            enemyFacing[i] = false;
                                        } else {
                                            enemyFacing[i] = true;
                                        }

                                        enemyState[i] = 7;
                                    }

                                    if (((enemyState[i] == 0) || (enemyState[i] == 1) || (enemyState[i] == 2)
                                            || (enemyState[i] == 3) || (enemyState[i] == 8) || (enemyState[i] == 10))
                                            && (Math.abs(baseY + 20 - (enemyY[i] + 21)) <= reachY[enemyType[i]])
                                            && (Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]])) {
                                        // It can grab, and be hit, only on frames 0 to 5 and 12.
                                        if ((playerState > 0) && (playerState < 5) && enemyFrame[i] >= 0 && enemyFrame[i] <= 5
                                                && ((playerX >= enemyX[i]) && facingLeft
                                                || (playerX <= enemyX[i]) && !facingLeft)) {
                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }

                                            playerState = 19;
                                            enemyState[i] = 2;
                                            enemyTimerP[i] = 0;
                                        }

                                        if ((playerState >= 11) && (playerState <= 14)
                                                && ((enemyFrame[i] >= 0 && enemyFrame[i] <= 5) || enemyFrame[i] == 12)) {
                                            if ((playerX >= enemyX[i]) && facingLeft
                                                    || (playerX <= enemyX[i]) && !facingLeft) {
                                                // Frame 13 deals 3 per frame to type 7.
                                                if (playerState == 13) {
                                                    ++enemyHits[i];
                                                    enemyHp[i] -= 3;
                                                }
                                                if (facingLeft) {
                                                    enemyFacing[i] = false;
                                                } else {
                                                    enemyFacing[i] = true;
                                                }
                                                if (enemyHits[i] > 3) {
                                                    attackCooldown = false;
                                                    playerState = 7;
                                                    playerStep = 0;
                                                    enemyHits[i] = 0;
                                                }
                                                enemyState[i] = 3;
                                            }
                                            enemyTimerP[i] = 0;
                                        }

                                        // With no attackCooldown check here, state 7 takes 3 on
                                        // every frame in reach.
                                        if (((playerState == 7) || (playerState == 20) || (playerState == 21))
                                                && ((enemyFrame[i] >= 0 && enemyFrame[i] <= 5) || enemyFrame[i] == 12)) {
                                            if (playerState == 7) {
                                                enemyHp[i] -= 3;
                                            }
                                            if ((playerState == 20) || (playerState == 21)) {
                                                enemyHp[i] -= 5;
                                            }

                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }
                                            enemyState[i] = 4;
                                            enemyRefY[i] = enemyY[i];
                                            enemyTimerP[i] = 0;
                                        }

                                        if (((enemyState[i] == 1) || (enemyState[i] == 10))
                                                && ((playerState < 15) || (playerState > 18))) {
                                            if (enemyX[i] > playerX) {
                                                facingLeft = false;
                                            } else {
                                                facingLeft = true;
                                            }
                                            playerState = 15;
                                            enemyState[i] = 9;
                                        }
                                    }
                                }

                                if (playerState >= 1 && playerState <= 4) {
                                    enemyHits[i] = 0;
                                }
                                break;
                            case 8:
                            case 9:
                                if (enemyState[i] == 0) {
                                    // Types 8 and 9 wake by comparing baseY + 5 with enemyY + 13,
                                    // and use enemyY + 5 in contact.
                                    if (enemyState[i] == 0 && activated
                                            && Math.abs(baseY + 5 - (enemyY[i] + 13)) <= reachY[enemyType[i]] + 20
                                            && Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]] + 20) {
                                        enemyState[i] = 8;
                                    }
                                } else {
                                    if ((playerState >= 11) && (playerState <= 14)
                                            && ((playerX >= enemyX[i]) && facingLeft
                                            || (playerX <= enemyX[i]) && !facingLeft)) {
                                        reachX[enemyType[i]] += 10;
                                    }
                                    if (((enemyState[i] == 0) || (enemyState[i] == 1) || (enemyState[i] == 2)
                                            || (enemyState[i] == 3) || (enemyState[i] == 8) || (enemyState[i] == 10))
                                            && (Math.abs(baseY + 5 - (enemyY[i] + 5)) <= reachY[enemyType[i]])
                                            && (Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]])) {
                                        if ((!enemyFacing[i] && playerX - enemyX[i] > 0
                                                || enemyFacing[i] && playerX - enemyX[i] < 0)
                                                && enemyState[i] != 1
                                                && enemyState[i] != 2
                                                && enemyState[i] != 3
                                                && (playerState < 15 || playerState > 18)) {
                                            enemyState[i] = 7;
                                        }
                                        if ((playerState >= 1) && (playerState <= 4)
                                                && ((playerX >= enemyX[i]) && facingLeft
                                                || (playerX <= enemyX[i]) && !facingLeft)) {
                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }
                                            playerState = 19;
                                            enemyState[i] = 2;
                                            enemyTimerP[i] = 0;
                                        }
                                        if ((playerState >= 11) && (playerState <= 14)
                                                && ((playerX >= enemyX[i]) && facingLeft
                                                || (playerX <= enemyX[i]) && !facingLeft)) {
                                            if (playerState == 13) {
                                                ++enemyHits[i];
                                                enemyHp[i] -= 2;
                                            }
                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }
                                            if (enemyHits[i] > 3) {
                                                attackCooldown = false;
                                                playerState = 7;
                                                playerStep = 0;
                                                enemyHits[i] = 0;
                                            }
                                            enemyState[i] = 3;
                                        }
                                        if (!attackCooldown && playerState == 7 || playerState == 20 || playerState == 21) {
                                            if (playerState == 7) {
                                                enemyHp[i] -= 3;
                                                attackCooldown = true;
                                            }
                                            if ((playerState == 20) || (playerState == 21)) {
                                                enemyHp[i] -= 5;
                                            }

                                            if (facingLeft) {
                                                enemyFacing[i] = false;
                                            } else {
                                                enemyFacing[i] = true;
                                            }
                                            enemyState[i] = 4;
                                            enemyRefY[i] = enemyY[i];
                                            enemyTimerP[i] = 0;
                                        }
                                        if (((enemyState[i] == 1) || (enemyState[i] == 10))
                                                && (playerState <= 15 || playerState >= 17)) {
                                            if (enemyX[i] > playerX) {
                                                facingLeft = false;
                                            } else {
                                                facingLeft = true;
                                            }
                                            playerState = 15;
                                            enemyState[i] = 9;
                                        }
                                    }
                                }
                                if ((playerState >= 1) && (playerState <= 4)) {
                                    enemyHits[i] = 0;
                                }
                                break;
                            case 10:
                                if ((enemyFrame[i] != 0) || (enemyFrame[i] != 1) || (enemyFrame[i] != 6) || (enemyFrame[i] != 7) || (enemyFrame[i] != 8)
                                        || (enemyFrame[i] != 9) || (enemyFrame[i] != 14) || (enemyFrame[i] != 15)) {
                                    reachX[enemyType[i]] -= 15;
                                }

                                // Type 10, the thrown object, knocks the player back only in
                                // flight (state 18) and within reach of its ground line plus 30.
                                if (playerState >= 15 && playerState <= 18
                                        || (Math.abs(baseY + 5 - (enemyRefY[i] + 30)) > reachY[enemyType[i]])
                                        || (Math.abs(playerX - enemyX[i]) > reachX[enemyType[i]])
                                        || enemyState[i] != 18) {
                                    break;
                                }
                                if (enemyX[i] > playerX) {
                                    facingLeft = false;
                                } else {
                                    facingLeft = true;
                                }
                                playerState = 15;
                                break;
                            case 11:
                                enemyDX[i] = scrollSpeed;
                                // Type 11 breaks when an attack (states 11 to 14, 20 or 21) facing
                                // it comes within reach. It is removed and releases a type-3 shot
                                // flying away from the player: eventLeft is true when the player
                                // stands to its right.
                                if (enemyState[i] == 11
                                        && (Math.abs(baseY + 16 - (enemyY[i] + 16)) <= reachY[enemyType[i]])
                                        && (Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]] + 6)
                                        && ((playerState >= 11) && (playerState <= 14)
                                        || (playerState == 20)
                                        || (playerState == 21))
                                        && ((playerX >= enemyX[i]) && facingLeft
                                        || (playerX <= enemyX[i]) && !facingLeft)) {
                                    if (playerX > enemyX[i]) {
                                        queueEvent(enemyX[i], enemyY[i], 3, true);
                                    } else {
                                        queueEvent(enemyX[i], enemyY[i], 3, false);
                                    }

                                    alive[i] = false;
                                }

                                // Scrolled past the left edge, it is removed.
                                if (enemyX[i] < -20) {
                                    alive[i] = false;
                                }
                                break;
                            case 12:
                                // Type 12 does nothing while another obstacle touches it.
                                // Otherwise it falls 8 px a frame until past its landing line, and
                                // only then can it be broken, releasing a type-4 shot.
                                if (checkHit(enemyX[i], enemyY[i] + 30, 20, 32) == 5) {
                                    if (enemyY[i] <= enemyRefY[i]) {
                                        enemyY[i] += 8;
                                    } else {
                                        enemyDX[i] = scrollSpeed;
                                        if (enemyState[i] == 11
                                                && (Math.abs(playerY + 16 - (enemyY[i] + 16)) <= reachY[enemyType[i]] + 10)
                                                && (Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]] + 6)
                                                && ((playerState >= 11) && (playerState <= 12)
                                                || (playerState == 20)
                                                || (playerState == 21))
                                                && ((playerX >= enemyX[i]) && facingLeft
                                                || (playerX <= enemyX[i]) && !facingLeft)) {
                                            if (playerX > enemyX[i]) {
                                                queueEvent(enemyX[i], enemyY[i], 4, true);
                                            } else {
                                                queueEvent(enemyX[i], enemyY[i], 4, false);
                                            }

                                            alive[i] = false;
                                        }
                                    }
                                }

                                if (enemyX[i] < -20) {
                                    alive[i] = false;
                                }
                                break;
                            case 13:
                                // Type 13 in state 11 starts moving in (state 13) once within 120
                                // px. It can be hit on frames 0 to 9.
                                if ((enemyState[i] == 11) && (Math.abs(playerX - enemyX[i]) < 120)) {
                                    enemyState[i] = 13;
                                }

                                if ((Math.abs(baseY + 5 - (enemyY[i] + 10)) <= reachY[enemyType[i]])
                                        && (Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]])
                                        && enemyFrame[i] >= 0 && enemyFrame[i] < 10) {
                                    if ((playerState == 12) || (playerState == 20) || (playerState == 21)) {
                                        enemyState[i] = 4;
                                        enemyRefY[i] = enemyY[i];
                                        enemyTimerP[i] = 0;
                                    }

                                    if ((playerState > 0) && (playerState < 5)
                                            && ((playerX >= enemyX[i]) && facingLeft
                                            || (playerX <= enemyX[i]) && !facingLeft)) {
                                        if (facingLeft) {
                                            enemyFacing[i] = false;
                                        } else {
                                            enemyFacing[i] = true;
                                        }
                                        playerState = 19;
                                        enemyState[i] = 2;
                                        enemyTimerP[i] = 0;
                                    }

                                    if (!attackCooldown && playerState == 7 || playerState == 20 || playerState == 21) {
                                        if (playerState == 7) {
                                            enemyHp[i] -= 3;
                                            attackCooldown = true;
                                        }
                                        if ((playerState == 20) || (playerState == 21)) {
                                            enemyHp[i] -= 5;
                                        }
                                        if (facingLeft) {
                                            enemyFacing[i] = false;
                                        } else {
                                            enemyFacing[i] = true;
                                        }
                                        enemyState[i] = 4;
                                        enemyRefY[i] = enemyY[i];
                                        enemyTimerP[i] = 0;
                                    }
                                }
                                break;
                            case 15:
                                // Type 15 always flies (state 22) and knocks back a player within
                                // 5 px of baseY + 5 and 34 px across.
                                if (enemyState[i] != 22) {
                                    enemyState[i] = 22;
                                }
                                if ((Math.abs(baseY + 5 - enemyY[i]) <= 5) && (Math.abs(playerX - enemyX[i]) <= 34)
                                        && alive[i] && ((playerState < 15) || (playerState > 18))) {
                                    if (enemyX[i] > playerX) {
                                        facingLeft = false;
                                    } else {
                                        facingLeft = true;
                                    }
                                    playerState = 15;
                                }
                                break;
                            case 16:
                                // Type 16 knocks back only in state 21 and within reach.
                                if ((enemyState[i] != 21) && (enemyState[i] != 22)
                                        || (playerState >= 15) && (playerState <= 18)
                                        || (enemyType[i] == 14)
                                        || (Math.abs(baseY + 5 - (enemyY[i] + 18)) > reachY[enemyType[i]])
                                        || (Math.abs(playerX - enemyX[i]) > reachX[enemyType[i]])
                                        || (enemyState[i] != 21)) {
                                    break;
                                }
                                if (enemyX[i] > playerX) {
                                    facingLeft = false;
                                } else {
                                    facingLeft = true;
                                }

                                playerState = 15;
                                break;
                            case 18:
                                // Projectile 18 hits only in flight (state 21): it knocks the
                                // player back and is removed.
                                if ((enemyState[i] == 21) && ((playerState < 15 || playerState > 18)) && (enemyType[i] != 3)
                                        && (Math.abs(baseY + 5 - (enemyY[i] + 20)) <= reachY[enemyType[i]])
                                        && (Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]])
                                        && (enemyState[i] == 21)) {
                                    if (enemyX[i] > playerX) {
                                        facingLeft = false;
                                    } else {
                                        facingLeft = true;
                                    }
                                    playerState = 15;
                                    alive[i] = false;
                                }
                                break;
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                                enemyDX[i] = scrollSpeed;
                                // A container struck by an attack facing it stops the player and
                                // starts breaking (state 30).
                                if (((enemyState[i] == 0) || (enemyState[i] == 30) || (enemyState[i] == 8))
                                        && (Math.abs(baseY + 16 - (enemyY[i] + 16)) <= reachY[enemyType[i]] + 5)
                                        && (Math.abs(playerX - enemyX[i]) <= reachX[enemyType[i]] + 6)
                                        && ((playerState >= 11) && (playerState <= 14) || playerState == 20
                                        || playerState == 21)
                                        && ((playerX >= enemyX[i]) && facingLeft
                                        || (playerX <= enemyX[i]) && !facingLeft)) {
                                    moveX = 0;
                                    enemyState[i] = 30;
                                }

                                if (enemyX[i] < -20) {
                                    alive[i] = false;
                                }
                                break;
                            case 23:
                            case 24:
                            case 25:
                            case 26:
                                // Pick-up items
                                if ((Math.abs(baseY + 10 - enemyY[i]) <= 6) && (Math.abs(playerX - enemyX[i]) <= 10)) {
                                    touchingItem = true;

                                    if (playerState == 11) {
                                        dieFlag = false;
                                        // On first touch, type 26 removes the item, queues a type
                                        // 1 event and sets eventCharged to 1. With eventCharged already
                                        // 1, it moves the event to phase 2 and clears eventCharged.
                                        if (enemyType[i] == 26) {
                                            if (eventCharged == 0) {
                                                playerState = 22;
                                                alive[i] = false;

                                                if (facingLeft) {
                                                    queueEvent(playerX - 5, playerX - 7, 1, true);
                                                } else {
                                                    queueEvent(playerX - 5, playerX - 7, 1, false);
                                                }

                                                eventCharged = 1;
                                            } else {
                                                eventPhase = 2;
                                                eventCharged = 0;
                                            }
                                        } else {
                                            playerState = 22;
                                            alive[i] = false;
                                            if (enemyType[i] == 23) {
                                                // playerHp is capped at 6. Type 23 fills it, type
                                                // 24 adds 3 up to the cap, and type 25 adds 40
                                                // score.
                                                playerHp = 6;
                                            }
                                            if (enemyType[i] == 24) {
                                                playerHp += 3;
                                                if (playerHp > 6) {
                                                    playerHp = 6;
                                                }
                                            }
                                            if (enemyType[i] == 25) {
                                                score += 40;
                                            }
                                        }

                                        touchingItem = false;
                                        dieFlag = false;
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                        // Per-state movement and animation. Each case sets this frame's velocity
                        // and installs the frameStart and frameEnd tables, indexed by type, that
                        // bound enemyFrame below.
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
                                // Patrol: turn at the type's left and right bounds and walk 2 px a
                                // frame. A type 1 heading left at x 48 turns, since its left bound
                                // is 50.
                                if (enemyFacing[i] && enemyX[i] < leftBound[enemyType[i]]) {
                                    enemyFacing[i] = false;
                                }

                                if (!enemyFacing[i] && enemyX[i] > rightBound[enemyType[i]]) {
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

                                // Types 19 to 26 move with the scroll instead, so they stay fixed
                                // against the scenery.
                                if (enemyType[i] >= 19 && enemyType[i] <= 26) {
                                    enemyDX[i] = -scrollSpeed;
                                }

                                enemyDY[i] = 0;
                                break;
                            }
                            case 1:
                                // Attack: ordinary types stand still. Type 7 lunges 6 px a frame
                                // toward the player, kept within x 20 to 220.
                                if (enemyType[i] != 7) {
                                    enemyDX[i] = 0;
                                    enemyDY[i] = 0;
                                } else {
                                    if (!enemyFacing[i] && (enemyX[i] >= 220)) {
                                        enemyX[i] = 220;
                                    } else if (enemyFacing[i] && (enemyX[i] <= 20)) {
                                        enemyX[i] = 20;
                                    }

                                    if (!enemyFacing[i] && (playerX > enemyX[i])) {
                                        enemyDX[i] = 6;
                                    } else if (enemyFacing[i] && (playerX < enemyX[i])) {
                                        enemyDX[i] = -6;
                                    }
                                }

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
                                // Holding the player: both stop, and the enemy stays 9 px in front
                                // of the player's facing.
                                enemyDX[i] = 0;
                                enemyDY[i] = 0;
                                moveX = 0;
                                moveY = 0;
                                if (facingLeft) {
                                    enemyX[i] = playerX - 9;
                                } else {
                                    enemyX[i] = playerX + 9;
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
                                // Stagger: stand still.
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
                                // Thrown: 10 px up while enemyPhaseR is 0, 10 px down once it is
                                // 1, and 12 px a frame in the facing direction.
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
                                // Landing (state 5) holds still.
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
                                // Approach: half of enemyHeight is taken as the enemy's vertical
                                // centre, which moves 2 px per frame toward the player's foot line
                                // baseY + 16. It does not follow while the player is in 5, 6, or
                                // 15 and above.
                                if ((enemyY[i] + enemyHeight[enemyType[i]] / 2 < baseY + 16 && playerState < 15
                                        && (playerState < 5 || playerState > 6))) {
                                    enemyDY[i] = 2;
                                } else if (enemyY[i] + enemyHeight[enemyType[i]] / 2 > baseY + 16 && playerState < 15
                                        && (playerState < 5 || playerState > 6)) {
                                    enemyDY[i] = -2;
                                } else {
                                    enemyDY[i] = 0;
                                }

                                // Half of enemyWidth is the horizontal band around the player.
                                // enemyWidth covers types 0–22 only, so any higher type reaching
                                // state 8 would throw here.
                                if (!((enemyX[i] - enemyWidth[enemyType[i]] / 2 <= playerX && enemyX[i] >= playerX)
                                        || (enemyX[i] + enemyWidth[enemyType[i]] / 2 < playerX
                                        && (playerState <= 15 || playerState >= 17)))) {
                                    if (((enemyX[i] + enemyWidth[enemyType[i]] / 2 >= playerX && enemyX[i] <= playerX)
                                            || (enemyX[i] - enemyWidth[enemyType[i]] / 2 > playerX
                                            && (playerState <= 15 || playerState >= 17)))) {
                                        enemyDX[i] = -2;
                                    } else if (enemyType[i] != 7) {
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
                                // Retreat at 4 px a frame in the facing direction.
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
                                // A waiting obstacle or ambusher moves with the scroll.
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
                                // Dropping at 6 px a frame while moving with the scroll.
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
                                // Moves 3 px a frame toward vertical alignment, with enemyY + 14
                                // within 2 of baseY + 16, and 3 px left while right of x 140.
                                if (enemyY[i] + 14 - (baseY + 16) > 2) {
                                    enemyDY[i] = -3;
                                } else if (enemyY[i] + 14 - (baseY + 16) < -2) {
                                    enemyDY[i] = 3;
                                } else {
                                    enemyDY[i] = 0;
                                }

                                if (enemyX[i] > 140) {
                                    enemyDX[i] = -3;
                                } else if (enemyX[i] < 70) {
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
                                // Walks off at 5 px a frame: left when enemyFacing is false and
                                // right when it is true, the reverse of the other states.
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
                                // Leap: 10 px up or down according to enemyFlagV. Type 1 also
                                // moves 12 px across.
                                if (enemyFlagV[i] == 0) {
                                    enemyDY[i] = -10;
                                }

                                if (enemyFlagV[i] == 1) {
                                    enemyDY[i] = 10;
                                }

                                if (enemyFacing[i]) {
                                    if (enemyType[i] == 1) {
                                        enemyDX[i] = -12;
                                    } else {
                                        enemyDX[i] = 0;
                                    }
                                } else if (enemyType[i] == 1) {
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

                                // Dash at 24 px a frame.
                                if (enemyFacing[i]) {
                                    enemyDX[i] = -24;
                                } else {
                                    enemyDX[i] = 24;
                                }

                                frameStart = new int[]{0, 0, 10, 0, 0};
                                frameEnd = new int[]{0, 0, 10, 0, 0};
                                break;
                            case 18:
                                // Thrown object: it advances on set frames, by 8, 12, 4, 8 and 4
                                // px on frames 1, 2, 5, 6 and 7.
                                if (enemyFacing[i]) {
                                    if (enemyFrame[i] == 1) {
                                        enemyX[i] -= 8;
                                    } else if (enemyFrame[i] == 2) {
                                        enemyX[i] -= 12;
                                    } else if (enemyFrame[i] == 5) {
                                        enemyX[i] -= 4;
                                    } else if (enemyFrame[i] == 6) {
                                        enemyX[i] -= 8;
                                    } else if (enemyFrame[i] == 7) {
                                        enemyX[i] -= 4;
                                    }
                                } else if (enemyFrame[i] == 1) {
                                    enemyX[i] += 8;
                                } else if (enemyFrame[i] == 2) {
                                    enemyX[i] += 12;
                                } else if (enemyFrame[i] == 5) {
                                    enemyX[i] += 4;
                                } else if (enemyFrame[i] == 6) {
                                    enemyX[i] += 8;
                                } else if (enemyFrame[i] == 7) {
                                    enemyX[i] += 4;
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
                                // Projectile: 12 px a frame, removed outside x -20 to 260.
                                if ((enemyX[i] < -20) || (enemyX[i] > 260)) {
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
                                // Wave: 14 px a frame, removed once it leaves x 0 to 240.
                                if ((enemyX[i] < 0) || (enemyX[i] > 240)) {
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
                                // Shaking: drifts 2 px a frame in the facing direction.
                                if (enemyFacing[i]) {
                                    enemyDX[i] = -2;
                                } else {
                                    enemyDX[i] = 2;
                                }

                                frameStart = new int[]{3, 0, 0, 7, 7, 7};
                                frameEnd = new int[]{6, 0, 0, 7, 7, 7};
                                break;
                            case 30:
                                // Breaking: after three frames, types 19 to 22 get a two-frame
                                // animation.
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
                                if (enemyType[i] >= 19 && enemyType[i] <= 22) {
                                    enemyDX[i] = -scrollSpeed;
                                }

                                enemyDY[i] = 0;
                                break;
                            default:
                                break;
                        }

                        // A grounded walker (enemyRefY equal to enemyY) that meets an obstacle
                        // ahead turns around and returns to patrol; an obstacle above or below
                        // stops its vertical speed. Thrown, landed and lying enemies and the
                        // obstacle, projectile and container types skip this.
                        if (enemyType[i] != 19 && enemyType[i] != 20 && enemyType[i] != 21
                                && enemyType[i] != 22 && enemyState[i] != 4 && enemyState[i] != 5
                                && enemyState[i] != 6 && enemyType[i] != 13 && enemyType[i] != 6
                                && enemyType[i] != 16 && enemyType[i] != 17 && enemyType[i] != 15
                                && enemyType[i] != 18 && enemyType[i] != 11 && enemyType[i] != 12
                                && enemyType[i] != 10 && (enemyRefY[i] == enemyY[i])) {
                            switch (checkHit(enemyX[i], enemyY[i], 32, 46)) {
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

                        // enemyFrame is this enemy's animation frame. It advances once per frame and is
                        // then forced into the range of the state chosen above.
                        ++enemyFrame[i];
                        // The ground line follows the sprite except while held, staggered, thrown,
                        // lying, dropping, leaping, dashing or crouching, and never for type 12,
                        // so those states can return to it.
                        if ((enemyState[i] != 2) && (enemyState[i] != 3) && (enemyState[i] != 4) && (enemyState[i] != 5)
                                && (enemyState[i] != 6) && (enemyState[i] != 12) && (enemyState[i] != 16)
                                && (enemyState[i] != 17) && (enemyType[i] != 12) && (enemyState[i] != 20)) {
                            enemyRefY[i] = enemyY[i];
                        }

                        enemyX[i] += enemyDX[i];
                        enemyY[i] += enemyDY[i];
                        // A frame outside the state's range snaps to its start, so a state change
                        // shows the new animation from its first frame.
                        if ((enemyFrame[i] < frameStart[enemyType[i]]) || (enemyFrame[i] > frameEnd[enemyType[i]])) {
                            enemyFrame[i] = frameStart[enemyType[i]];
                        }

                        // At the end of an animation cycle the enemy moves on to its next state
                        if (enemyFrame[i] == frameEnd[enemyType[i]]) {
                            enemyFrame[i] = frameStart[enemyType[i]];
                            switch (enemyState[i]) {
                                // End of an attack cycle: types 0 and 9 return to patrol, type 3
                                // starts shaking (state 23), type 5 retreats after 20 cycles, type
                                // 14 after 7, type 8 returns to patrol after 6, and type 7
                                // approaches again after 6.
                                case 1:
                                    if (enemyType[i] == 0) {
                                        enemyState[i] = 0;
                                    }

                                    if (enemyType[i] == 3) {
                                        enemyState[i] = 23;
                                    }

                                    if (enemyType[i] == 5) {
                                        ++enemyCycles[i];
                                        if (enemyCycles[i] >= 20) {
                                            enemyState[i] = 9;
                                            enemyCycles[i] = 0;
                                        }
                                    }

                                    if (enemyType[i] == 14) {
                                        ++enemyTimerQ[i];
                                        if (enemyTimerQ[i] > 6) {
                                            enemyState[i] = 9;
                                            enemyTimerQ[i] = 0;
                                        }
                                    }

                                    if (enemyType[i] == 8) {
                                        ++enemyTimerP[i];
                                        if (enemyTimerP[i] > 5) {
                                            enemyState[i] = 0;
                                            enemyTimerP[i] = 0;
                                        }
                                    }

                                    if (enemyType[i] == 9) {
                                        enemyState[i] = 0;
                                    }

                                    if (enemyType[i] == 7) {
                                        ++enemyTimerP[i];
                                        if (enemyTimerP[i] > 5) {
                                            enemyState[i] = 8;
                                            enemyTimerP[i] = 0;
                                        }
                                    }
                                    break;
                                // Hold: after more than 20 cycles the player is freed to standing.
                                // Whenever the player is knocked back, or in state 5 or below, the
                                // enemy returns to patrol.
                                case 2:
                                    ++enemyTimerP[i];
                                    if (enemyTimerP[i] > 20) {
                                        playerState = 0;
                                        enemyTimerP[i] = 0;
                                    }

                                    if ((playerState == 15) || (playerState <= 5)) {
                                        enemyState[i] = 0;
                                    }
                                    break;
                                // Stagger lasts 8 cycles, then approach. With no health left the
                                // enemy is thrown instead.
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
                                // Thrown: the phase flips at 10 px above the ground line, and the
                                // enemy lands (state 5) 10 px below it, 30 px for type 0 and 8 px
                                // for type 7. From a ground line of 150 it turns at 140 and lands
                                // at 160.
                                case 4:
                                    if (enemyY[i] == enemyRefY[i]) {
                                        if (enemyPhaseR[i] != 1) {
                                            enemyPhaseR[i] = 0;
                                        }
                                    }
                                    if (enemyY[i] <= enemyRefY[i] - 10) {
                                        enemyPhaseR[i] = 1;
                                    }

                                    if (enemyY[i] >= enemyRefY[i] + 10 && enemyPhaseR[i] == 1 && enemyType[i] != 7
                                            && enemyType[i] != 0) {
                                        enemyState[i] = 5;
                                    }

                                    if (enemyY[i] >= enemyRefY[i] + 30 && enemyPhaseR[i] == 1 && enemyType[i] == 0) {
                                        enemyState[i] = 5;
                                    }

                                    if (enemyY[i] >= enemyRefY[i] + 8 && enemyPhaseR[i] == 1 && enemyType[i] == 7) {
                                        enemyState[i] = 5;
                                    }
                                    break;
                                case 5:
                                    ++enemyTimerP[i];
                                    enemyPhaseR[i] = 0;
                                    if (enemyTimerP[i] > 10) {
                                        // A defeated enemy is removed at the end of its 10-tick
                                        // landing and adds enemyScore for its type to score. Other
                                        // enemies get up (8), lie down (6, types 0 and 7) or
                                        // vanish (types 6 and 13). Types 8 and 9 always go to 8.
                                        if (enemyHp[i] < 1) {
                                            alive[i] = false;
                                            score += enemyScore[enemyType[i]];
                                            break;
                                        }
                                        if (enemyType[i] != 0 && enemyType[i] != 7) {
                                            if (enemyType[i] != 6 && enemyType[i] != 13) {
                                                enemyState[i] = 8;
                                            } else {
                                                alive[i] = false;
                                            }
                                        } else {
                                            enemyState[i] = 6;
                                        }

                                        if (enemyType[i] == 8 || enemyType[i] == 9) {
                                            // Types 8 and 9 come back up a sixth of their height
                                            // below the ground line: type 8 (height 34) at +5.
                                            enemyY[i] = enemyRefY[i] + enemyHeight[enemyType[i]] / 6;
                                            enemyState[i] = 8;
                                        }
                                        enemyTimerP[i] = 0;
                                        if (enemyType[i] != 0 && enemyType[i] != 7) {
                                            enemyY[i] = enemyRefY[i];
                                        }
                                    }
                                    break;
                                case 6:
                                    // Lying down sits lower: 10 px for type 0 and a third of the
                                    // height for other types, which is 15 px for type 3 (height
                                    // 46).
                                    if (enemyType[i] == 0) {
                                        enemyY[i] = enemyRefY[i] + 10;
                                    } else {
                                        enemyY[i] = enemyRefY[i] + enemyHeight[enemyType[i]] / 3;
                                    }
                                    ++enemyTimerP[i];

                                    if (enemyTimerP[i] > 5) {
                                        if (enemyHp[i] > enemyMaxHp[i] / 100 * 80) {
                                            enemyState[i] = 8;
                                            enemyTimerP[i] = 0;
                                        } else {
                                            // Odd random values, about half of them, retreat
                                            // (state 9); the rest turn about (state 10), standing
                                            // on the ground line.
                                            if (Math.abs(random.nextInt() % 2) == 1) {
                                                enemyState[i] = 9;
                                            } else {
                                                enemyY[i] = enemyRefY[i];
                                                enemyState[i] = 10;
                                            }
                                        }

                                        // Types 0 and 7 always get up into the turnabout (state
                                        // 10).
                                        if (enemyType[i] == 0 || enemyType[i] == 7) {
                                            enemyY[i] = enemyRefY[i];
                                            enemyState[i] = 10;
                                        }
                                    }
                                    break;
                                case 7:
                                    // Wind-up: most types strike (state 1) after 5 cycles, and
                                    // type 7 also sets a 6 px lunge. Type 3 strikes after 5, type
                                    // 4 turns into a 2 px drift (state 10) after 5, type 5 is held
                                    // on frame 11 and strikes after 4, and type 14 strikes after
                                    // 2.
                                    if (enemyType[i] != 3 && enemyType[i] != 4 && enemyType[i] != 5 && enemyType[i] != 7
                                            && enemyType[i] != 14) {
                                        ++enemyCycles[i];
                                        if (enemyCycles[i] >= 5) {
                                            enemyState[i] = 1;
                                            enemyCycles[i] = 0;
                                        }
                                    }
                                    if (enemyType[i] == 7) {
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
                                    if (enemyType[i] == 3) {
                                        ++enemyCycles[i];
                                        if (enemyCycles[i] >= 5) {
                                            enemyState[i] = 1;
                                            enemyCycles[i] = 0;
                                        }
                                    }
                                    if (enemyType[i] == 4) {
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
                                    if (enemyType[i] == 5) {
                                        ++enemyCycles[i];
                                        enemyFrame[i] = 11;
                                        if (enemyCycles[i] > 3) {
                                            enemyState[i] = 1;
                                            enemyCycles[i] = 0;
                                        }
                                    }
                                    if (enemyType[i] == 14) {
                                        ++enemyCountW[i];
                                        if (enemyCountW[i] >= 2) {
                                            enemyState[i] = 1;
                                            enemyCountW[i] = 0;
                                        }
                                    }
                                    break;
                                case 8:
                                    // Approach: face the player at the end of each cycle.
                                    if (enemyX[i] - playerX > 0) {
                                        enemyFacing[i] = true;
                                    } else {
                                        enemyFacing[i] = false;
                                    }
                                    break;
                                case 9:
                                    // Retreat: face away from the player, and go back to
                                    // approaching within 30 px of the screen edge it is heading
                                    // for.
                                    if (playerX - enemyX[i] > 0) {
                                        enemyFacing[i] = true;
                                        if (enemyX[i] - 30 < 0) {
                                            enemyState[i] = 8;
                                        }
                                    } else {
                                        enemyFacing[i] = false;
                                        if (enemyX[i] + 30 > 240) {
                                            enemyState[i] = 8;
                                        }
                                    }
                                    break;
                                case 10:
                                    // Turnabout: flip the facing each cycle, and approach after 9
                                    // cycles.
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
                                    // Type 6 reaching baseY stops, sends a type-15 wave and pauses
                                    // (state 14). Type 7 left of x 220 moves on to state 13.
                                    if (enemyY[i] >= baseY && enemyType[i] == 6) {
                                        enemyDY[i] = 0;
                                        if (enemyX[i] - playerX < 0) {
                                            spawnEntity(enemyX[i], enemyY[i], 15, 18, !enemyFacing[i]);
                                        } else {
                                            spawnEntity(enemyX[i], enemyY[i], 15, 18, enemyFacing[i]);
                                        }
                                        enemyState[i] = 14;
                                    }

                                    if (enemyX[i] < 220 && enemyType[i] == 7) {
                                        enemyState[i] = 13;
                                    }

                                    if (enemyX[i] - playerX > 0) {
                                        enemyFacing[i] = true;
                                    } else {
                                        enemyFacing[i] = false;
                                    }
                                    break;
                                case 13:
                                    enemyDX[i] = 0;

                                    if (enemyX[i] - playerX > 0) {
                                        enemyFacing[i] = false;
                                    } else {
                                        enemyFacing[i] = true;
                                    }

                                    if ((Math.abs(enemyY[i] + 14 - (baseY + 16)) < 3
                                            && (Math.abs(enemyY[i] + 14 - (baseY + 16)) > -3)
                                            && (enemyX[i] < 140) && (enemyX[i] > 70))) {
                                        if (playerX < enemyX[i]) {
                                            spawnEntity(enemyX[i], enemyY[i], 15, 18, !enemyFacing[i]);
                                        } else {
                                            spawnEntity(enemyX[i], enemyY[i], 15, 18, enemyFacing[i]);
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
                                    // Pause for 6 cycles, then walk off (state 15), and be removed
                                    // past x 240.
                                    ++enemyTimerS[i];
                                    if (enemyTimerS[i] > 5) {
                                        enemyState[i] = 15;
                                        enemyTimerS[i] = 0;
                                    }
                                    break;
                                case 15:
                                    if (enemyX[i] > 240) {
                                        alive[i] = false;
                                    }
                                    break;
                                case 16:
                                    // Leap finished on the ground line: crouch (state 20) 5 px
                                    // below it.
                                    if (enemyY[i] >= enemyRefY[i] && enemyFlagV[i] == 1) {
                                        enemyDX[i] = 0;
                                        enemyDY[i] = 0;
                                        enemyState[i] = 20;
                                        enemyFlagV[i] = 0;
                                        enemyY[i] = enemyRefY[i] + 5;
                                    }
                                    break;
                                case 17:
                                    // A dash ends in a crouch once 60 px or more from the player.
                                    if (Math.abs(enemyX[i] - playerX) >= 60 && enemyFlagV[i] == 1) {
                                        enemyState[i] = 20;
                                        enemyFlagV[i] = 0;
                                        enemyY[i] = enemyRefY[i] + 5;
                                    }
                                    break;
                                case 18:
                                    alive[i] = false;
                                    break;
                                case 20:
                                    // Crouch, after more than 3 cycles: type 1 leaps once
                                    // (enemyTimerT 0 to 1), then approaches 5 px above its line.
                                    // Type 2 leaps, dashes once at the top, then approaches.
                                    ++enemyTimerQ[i];
                                    if (enemyTimerQ[i] > 3) {
                                        if (enemyType[i] == 1) {
                                            if (enemyTimerT[i] == 0) {
                                                enemyState[i] = 16;
                                                enemyTimerT[i] = 1;
                                                enemyTimerQ[i] = 0;
                                            } else if (enemyTimerT[i] == 1) {
                                                enemyState[i] = 8;
                                                enemyTimerT[i] = 0;
                                                enemyTimerQ[i] = 0;
                                                enemyY[i] = enemyRefY[i] - 5;
                                            }
                                        }
                                        if ((enemyTimerT[i] == 0) && (enemyType[i] == 2) && (enemyFlagV[i] == 0)) {
                                            enemyState[i] = 16;
                                            enemyTimerT[i] = 1;
                                            enemyTimerQ[i] = 0;
                                        } else if ((enemyTimerT[i] == 1) && (enemyType[i] == 2) && (enemyFlagV[i] == 1)) {
                                            enemyState[i] = 17;
                                            enemyTimerQ[i] = 0;
                                        } else if ((enemyTimerT[i] == 1) && (enemyType[i] == 2) && (enemyFlagV[i] == 0)) {
                                            enemyState[i] = 8;
                                            enemyTimerT[i] = 0;
                                            enemyTimerQ[i] = 0;
                                            enemyY[i] = enemyRefY[i] - 5;
                                        }
                                    }
                                    break;
                                case 23:
                                    // Shake: 3 px down and up on alternate cycles for 7 cycles,
                                    // then approach.
                                    ++enemyTimerQ[i];

                                    if (enemyTimerQ[i] % 2 == 0) {
                                        enemyY[i] = enemyY[i] + 3;
                                    }

                                    if (enemyTimerQ[i] % 2 == 1) {
                                        enemyY[i] = enemyY[i] - 3;
                                    }

                                    if (enemyTimerQ[i] > 6) {
                                        enemyState[i] = 8;
                                        enemyTimerQ[i] = 0;
                                    }
                                    break;
                                case 30:
                                    // Broken container: after more than 6 frames it is removed and
                                    // drops its pickup 10 px lower: 19 gives 26, 20 gives 23, 21
                                    // gives 24 and 22 gives 25.
                                    if (enemyTimerP[i] > 6) {
                                        alive[i] = false;
                                        enemyTimerP[i] = 0;
                                        switch (enemyType[i]) {
                                            case 19:
                                                spawnEntity(enemyX[i], enemyY[i] + 10, 26, 0, false);
                                                break;
                                            case 20:
                                                spawnEntity(enemyX[i], enemyY[i] + 10, 23, 0, false);
                                                break;
                                            case 21:
                                                spawnEntity(enemyX[i], enemyY[i] + 10, 24, 0, false);
                                                break;
                                            case 22:
                                                spawnEntity(enemyX[i], enemyY[i] + 10, 25, 0, false);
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
                        // A live slot enters the list under its own index.
                        drawOrder[i] = i;
                    } else {
                        drawOrder[i] = -3;
                    }

                    ++sortPasses;
                    sortValue = drawOrder[i];

                    // Insertion pass run as each slot is visited. Live slots hold their own index
                    // and empty ones hold -3, and the order is descending, so every -3 ends up
                    // after all live indices. The depth sort below relies on that: it reads
                    // enemyRefY and enemyType with every entry it compares, and a negative entry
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
                // enemyHeight for the type. For example, a type 3 enemy (enemyHeight 46) at
                // enemyRefY 150 sorts at 150 + 23 = 173. Entries below i are already live, so only
                // drawOrder[i] needs the sign check.
                for (int i = 1; i < 23; ++i) {
                    if (drawOrder[i] >= 0) {
                        sortValue = drawOrder[i];
                        sortPos = i - 1;

                        while (sortPos >= 0 && enemyRefY[sortValue] + enemyHeight[enemyType[sortValue]] / 2
                                < enemyRefY[drawOrder[sortPos]] + enemyHeight[enemyType[drawOrder[sortPos]]] / 2) {
                            drawOrder[sortPos + 1] = drawOrder[sortPos];
                            --sortPos;
                        }

                        drawOrder[sortPos + 1] = sortValue;
                    }
                }

                for (int i = 0; i < 23; ++i) {
                    if (drawOrder[i] >= 0) {
                        if (baseY + 16 < (enemyRefY[drawOrder[i]] + enemyHeight[enemyType[drawOrder[i]]] / 2)) {
                            playerDrawSlot = i;
                            for (int j = 21; j > i; --j) {
                                drawOrder[j] = drawOrder[j - 1];
                            }
                            break;
                        }

                        playerDrawSlot = i + 1;
                    }
                }

                // The shift above has already copied the entry that was here one place later.
                drawOrder[playerDrawSlot] = -2;
                break;
            default:
                break;
        }
    }
}
