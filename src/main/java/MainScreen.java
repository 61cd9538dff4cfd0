import com.nokia.mid.ui.DirectGraphics;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Game canvas that runs its own thread. Each frame it updates the game, then the state, then
 * repaints.
 */
public final class MainScreen extends Canvas implements Runnable
{

    public Image backImage;
    public DirectGraphics directGraphics;
    private boolean paused = false;
    public Thread gameThread;
    public Random random;
    public boolean active = false;
    public boolean loaded = false;
    /**
     * Small plain system font (face 0, style 0, size 8). lineHeight below is read from this font,
     * so this field must stay declared before it.
     */
    public Font font = Font.getFont(0, 0, 8);
    /**
     * Taken from the default font, not from font above, so it can differ from lineHeight.
     */
    public final int fontHeight = Font.getDefaultFont().getHeight();
    public static int mode = 0;
    /**
     * Minimum milliseconds between frames. At 60 the loop runs at most about 16 frames a second
     * (1000 / 60 ≈ 16.7).
     */
    public static int frameDelay = 60;
    public static int coins = 0;
    public static int keyFlags = 0;
    public static int gameAction = 0;
    public static boolean selectPending = false;
    public static boolean backPending = false;
    public static boolean actionPending = false;
    public static boolean keyRightHeld = false;
    public static boolean downPending = false;
    public static boolean keyDownHeld = false;
    public static boolean keyFireHeld = false;
    public static int comboCount = 0;
    public static int blinkCounter = 0;
    public static int menuIndex = 0;
    public static String menuItems[] = null;
    public Image logoImage = null;
    public Image cursorImage;
    public Image menuImage;
    public int animFrame = 0;
    public Image hudImage;
    public static Image menuAltImage;
    public static Image lifeImage;
    public static boolean keyPressed[] = new boolean[3];
    public static int animFrame2 = 0;
    public static int enemyState[] = new int[30];
    public static int enemyFrameEnd[] = null;
    public static int enemyFrameStart[] = null;
    public Image iconImages[] = new Image[23];
    public static int elapsed = 0;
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
    public static int attackValues[];
    public static int defenseValues[];
    public static int enemyDX[];
    public static int enemyDY[];
    public static int attackCool[];
    public static int enemyMaxHp[];
    public static int enemyHp[];
    public static int enemyScore[];
    public static int coins2;
    public static int ammo[];
    public static int cooldown[];
    public static int bulletType[];
    public static int enemyCycles[];
    public static int enemyTimerP[];
    public static int enemyTimerQ[];
    public static int enemyPhaseR[];
    public static int enemyTimerS[];
    public static int enemyTimerT[];
    public static int enemyHitsU[];
    public static int enemyFlagV[];
    public static int enemyCountW[];
    public static int enemyRefY[];
    /**
     * alive, enemyFacing, enemyState, drawOrder and the per-enemy int arrays all have 30 slots.
     * One slot index refers to the same enemy in every one of them.
     */
    public boolean alive[] = new boolean[30];
    public boolean enemyFacing[] = new boolean[30];
    public Image enemy2Images[] = new Image[13];
    public Image effectImages[] = new Image[13];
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
    public Image stateImage;
    public int enemyHeight[] = {
        40, 18, 18, 30, 30, 30, 0, 40, 16, 16, 
        0, 20, 20, 0, 18, 0, 0, 0, 0, 26, 
        26, 26, 26
    };
    /**
     * Has 27 entries, four more than enemyHeight and the other per-type tables, so indexes 23 to
     * 26 exist only here.
     */
    public int enemyAttack[] = {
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
    public boolean paused2 = false;
    public boolean imagesLoaded = false;
    public static int eventX;
    public static int eventY;
    public boolean eventPending;
    public boolean eventFlag;
    public boolean dieFlag = false;
    public boolean eventHold;
    public static int cameraX;
    public static int cameraY;
    public static int dxTable[];
    public static int dyTable[];
    public static int bossPhase;
    public static int flashTimer;
    public static int eventState;
    public Image shotImages[] = new Image[5];
    public boolean fighting = false;
    public boolean bossMode = false;
    public static int drawOrder[];
    public static int bossHp;
    public static int bossAttack;
    public static int bossDefense;
    public static int bossSpeed;
    public boolean appRunning = true;
    public int difficulty = 0;
    public int menuX = 10;
    public int menuY = 80;
    public Image buttonImages[] = new Image[3];
    public int lives = 3;
    public int hudX = 115;
    public int hudY = 244;
    private PagedText resources = null;
    public static String introTexts[];
    public int lineHeight = font.getHeight();
    public int blinkFrame = 0;
    public Image buttonImage;
    public Image cursorImage2;
    private Image exitImage = null;
    /**
     * Opened through platformRequest by run() when the loop ends with exitRequested set.
     */
    public String portalUrl = "http://go.i139.cn/gcomm1/portal/spchannel.do?url=http://gamepie.i139.cn/wap/s.do?j=3channel";
    public boolean exitRequested = false;
    public int resultCode = 0;
    public boolean dirty;
    public int saveFrame = 0;
    public int saveDelay = 0;
    public RecordStore recordStore = null;
    public int lastKeys[] = {
        -1, -1, -1, -1, -1, -1
    };

    static 
    {
        // widths and heights are parallel, 42 entries each, matched by index.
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
        attackValues = new int[30];
        defenseValues = new int[30];
        enemyDX = new int[30];
        enemyDY = new int[30];
        attackCool = new int[30];
        // Per-type tables with 23 entries, indexed by enemy type, not by the 30 enemy slots. Types
        // 16 and 17 start with 0 current hp.
        enemyMaxHp = (new int[] {
            100, 10, 10, 10, 10, 10, 10, 100, 6, 6, 
            10, 10, 10, 10, 10, 10, 10, 10, 2, 1, 
            1, 1, 1
        });
        enemyHp = (new int[] {
            100, 4, 4, 4, 4, 4, 4, 50, 4, 4, 
            4, 4, 4, 4, 4, 4, 0, 0, 2, 1, 
            1, 1, 1
        });
        enemyScore = (new int[] {
            200, 30, 40, 60, 50, 60, 20, 300, 20, 20, 
            20, 20, 20, 60, 20, 20, 20, 20, 20, 20, 
            20, 20, 20
        });
        ammo = new int[30];
        cooldown = new int[30];
        bulletType = new int[30];
        enemyCycles = new int[30];
        enemyTimerP = new int[30];
        enemyTimerQ = new int[30];
        enemyPhaseR = new int[30];
        enemyTimerS = new int[30];
        enemyTimerT = new int[30];
        enemyHitsU = new int[30];
        enemyFlagV = new int[30];
        enemyCountW = new int[30];
        enemyRefY = new int[30];
        cameraY = 0;
        // dxTable and dyTable are read as pairs by index, four (dx, dy) offsets in all.
        dxTable = (new int[] {
            -8, 12, 12, -8
        });
        dyTable = (new int[] {
            -9, -7, 3, 1
        });
        bossPhase = 0;
        drawOrder = new int[30];
        bossHp = 0;
        bossDefense = 0;
        introTexts = (new String[] {
            "\u7532\u58EB\u51FA\u8EAB\u4E8E\u5546\u738B\u671D\u9547\u56FD\u5E9C\u62A4\u536B\u8425\u3002\u7A33\u624E\u7A33\u6253\uFF0C\u653B\u9632\u4FF1\u4F73\u3002\u624B\u6301\u4E00\u67C4\u9B3C\u5934\u5927\u5200\uFF0C\u5177\u6709\u624E\u5B9E\u7684\u6B66\u5B66\u529F\u5E95\uFF0C\u540C\u65F6\u5BF9\u6297\u591A\u4EBA\u56F4\u653B\u4E5F\u6BEB\u4E0D\u754F\u60E7\u3002", "\u6606\u4ED1\u4ED9\u5883\u4E2D\u5C11\u89C1\u7684\u5973\u6027\u4FEE\u884C\u8005\u3002\u9F99\u5409\u4EE5\u9634\u9633\u4E94\u884C\u4E3A\u4FEE\u70BC\u6CD5\u95E8\uFF0C\u4F7F\u7528\u516B\u5366\u3001\u7384\u51A5\u4E4B\u672F\uFF0C\u4F7F\u5F97\u5979\u62E5\u6709\u9B3C\u795E\u656C\u754F\u7684\u5A01\u529B\u3002 ", "\u4F5C\u4E3A\u4F9B\u5949\u86A9\u5C24\u7684\u4E5D\u9ECE\u65CF\u4EBA\uFF0C\u5F02\u4EBA\u62E5\u6709\u654F\u6377\u7684\u8EAB\u624B\uFF0C\u5728\u6218\u6597\u4E2D\u683C\u5916\u8BB2\u7A76\u6280\u5DE7\u7684\u8FD0\u7528\uFF0C\u6210\u4E3A\u4E1B\u6797\u4E2D\u7684\u9690\u79D8\u6740\u624B\u3002"
        });
        String as[] = new String[3];
        as[0] = "\u66F4\u591A\u7CBE\u5F69\u6E38\u620F";
        as[1] = "\u5C3D\u5728\u6E38\u620F\u9891\u9053";
        as[2] = "wap.portal.example";
    }

    public MainScreen(Display display, Fzwz fzwz)
    {
        // Resources are loaded and the game initialised before the thread starts, so the first
        // frame never runs on unprepared state.
        setFullScreenMode(true);
        keyPressed[0] = true;
        random = new Random();
        gameThread = null;
        loadResources();
        initGame();
        gameThread = new Thread(this);
        gameThread.start();
    }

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
                    if(System.currentTimeMillis() - lastTick >= (long)frameDelay)
                    {
                        lastTick = System.currentTimeMillis();
                        // An exception in one frame is swallowed here, so the loop goes on with
                        // the next frame instead of stopping.
                        try
                        {
                            // While paused2 is set the world update is skipped, but updateState
                            // still runs every frame.
                            if(!paused2)
                            {
                                updateGame();
                            }
                            updateState();
                            // After an exit request no more frames are drawn.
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
     * Stores stage, difficulty and three counters in the "FeeState" record store, one record
     * overwritten on each save.
     */
    private void saveFeeState()
    {
        try
        {
            // Created on first use. The record is five ints, 20 bytes, written as backgroundIndex,
            // difficulty, elapsed, comboCount2, coins2. A reader must use the same order.
            RecordStore store = RecordStore.openRecordStore("FeeState", true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(stream);
            out.writeInt(backgroundIndex);
            out.writeInt(difficulty);
            out.writeInt(elapsed);
            out.writeInt(comboCount2);
            out.writeInt(coins2);
            System.out.println("Stage " + backgroundIndex);
            stream.flush();
            byte data[] = stream.toByteArray();
            // A new store gets its first record, which is record 1. Later saves replace record 1,
            // so the store never holds more than one record.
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
     * Drops the references to the enemy 0 and enemy 2 frames and to the background, so the images
     * can be garbage collected. The loop bounds 10 and 13 match those arrays' sizes.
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
}
