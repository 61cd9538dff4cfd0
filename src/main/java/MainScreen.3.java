import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainScreen extends Canvas implements Runnable
{
	public Image backImage;
	public boolean loaded = false;

	/**
	 * Face 0, style 0 and size 8 are the MIDP constants FACE_SYSTEM, STYLE_PLAIN and SIZE_SMALL.
	 */
	public Font font = Font.getFont(0, 0, 8);
	/**
	 * Line spacing everywhere uses the default font's height, not the height of font.
	 */
	public final int fontHeight = Font.getDefaultFont().getHeight(); 

	public static int mode = 0;
	public static int frameRate = 60;
	public static int coins2 = 0;
	public static int tickCounter = 0;
	public static int stepCounter = 0;
	public static boolean soundOn = false;
	public static boolean vibrateOn = false;
	public static boolean gameStarted = false;
	public static int menuIndex = 0;
	public static String[] menuItems = null;
	public Image cursorImage;
	public Image menuImage;
	public int animFrame = 0;
	public static Image menuAltImage;
	public static Image lifeImage;
	public static int animFrame2 = 0;
	/**
	 * Holds 23 frames, so videoStartIndex must stay within 0..22.
	 */
	public Image[] playerSpinEffectImages = new Image[23];
	public static int elapsed = 0;
	public static int actorY;
	public static int actorX1;
	public static int stateRectangleY;
	public static int playerHealthPoint;
	public static int expGained = 0;
	public static int videoStartIndex;
	public boolean isPlayerDrawn = false;
	public boolean playerIsLeft;
	public static int[] mobCurrentXList;
	public static int[] mobCurrentYList;
	public static int[] mobTypeList;
	public static int[] enemyHp;
	public static int coins;
	public static int[] mobTagList;
	public static int[] mobCurrentYListOriginal;
	/**
	 * Has 30 slots, so every mob index in orderList must be below 30.
	 */
	public boolean[] isEnemyAlive = new boolean[30];
	public boolean[] mobIsLeftList = new boolean[30];
	public Image[] enemy2Images = new Image[13];
	public Image[] effectImages = new Image[13];
	public Image[] enemy10Images = new Image[8];
	public Image[] bossImages = new Image[13];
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
	public Image sealedCube_icon;
	public int mobIndex = 0;
	public int backgroundIndex = 1;
	public boolean isLose = false;
	public boolean isWin = false;
	public int m_backImageX = 0;
	public boolean scriptedWaves = true;
	public boolean locked = false;
	public boolean paused = false;
	public static int effectX;
	public static int effectY;
	public boolean effectVisible;
	public boolean effectIsLeft;
	public static int effectIndex;
	public static int effectVariant;
	public Image[] skillEffectImages = new Image[5];
	public static int[] orderList;
	public int currentRideIndex = 0;

	/**
	 * Paints one full screen chosen by the static mode. The gameplay branch also spawns waves and
	 * advances mobIndex and expGained, so the game moves forward with each repaint, not with
	 * elapsed time.
	 */
	public final void paint(Graphics g) {
		g.setFont(font);
		switch(mode){
		case 0:{
			
			// Nothing is drawn for mode 0; this frame only switches state.
			setState(1);
			
		}
			return;
			
		case 1:{
			
			drawSplash(g);
			return;
		}
		
		// Modes 3 and 4 draw nothing.
		case 3:
			return;
		case 4:
			return;
			
		case 2:{	
		    animFrame++;
		    g.setColor(0x000000);
		    g.fillRect(0, 0, 241, 321);
		    // Anchor 17 is HCENTER|TOP, and anchor 3 below is HCENTER|VCENTER, so x and y give the
		    // image's centre.
		    g.drawImage(menuImage, 120, 30, 17);
		    // The y value puts the image's bottom edge on the screen's bottom row, whatever its
		    // height.
		    g.drawImage(menuAltImage, 120, 320 - menuAltImage.getHeight(), 17);
		    drawItemArrows(g);

		    g.setClip(0, 0, 240, 320); //保持裁剪区域满屏
		    g.setColor(0xffffff);
		}
			return;
			
		case 5:{
			
			g.setColor(0x000000);
		    g.fillRect(0, 0, 241, 321);
		    g.setColor(0xffffff);
		    // animFrame2 is the page number. Pages 0-2 get the description title, 3-6 the controls
		    // title and 7 the about title.
		    switch (animFrame2) {
	         case 0:
	         case 1:
	         case 2:
	         	String buf = "[游戏描述]";
	             g.drawString(buf, 120, fontHeight + menuX, 17);
	             break;
	         case 3:
	         case 4:
	         case 5:
	         case 6:
	         	String buf2 = "[操作说明]";
	            g.drawString(buf2, 120, fontHeight + menuX, 17);
	             break;
	            case 7:
	            	String buf3 = "[  关于  ]";
	            	g.drawString(buf3, 120, fontHeight + menuX, 17);
	                break;                
	        }
		    // The loop below reads six rows from page animFrame2. Every page needs at least six
		    // strings, and animFrame2 must stay within 0..7, or an ArrayIndexOutOfBoundsException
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
		        // The grey copy sits one pixel right and down, and the white copy is drawn over it
		        // as a drop shadow. With fontHeight 16 and menuY 80, the rows start at 80, 98, 116
		        // and so on.
		        g.drawString(info[animFrame2][i], 121, (2+fontHeight)*i + menuY + 1, 17);
		        g.setColor(0xffffff);
		        g.drawString(info[animFrame2][i], 120, (2+fontHeight)*i + menuY, 17);
		    }
		    g.setColor(0xffffff);
		    g.drawString("翻页", 2, 300, Graphics.LEFT|Graphics.TOP);
		    g.drawString("返回", 238, 300, Graphics.RIGHT|Graphics.TOP);
		    // Pages are shown counting from one, so animFrame2 0 reads "-1-".
		    g.drawString("-"+(animFrame2+1)+"-", 120, 290, 17);
		    return;
		}

		
		case 7://关卡状态时，关卡数说明+进度条
		{
			g.setColor(0xffffff);
			g.fillRect(0, 0, 241, 321);
	        g.setColor(0x626466);
	        g.drawString("第" + backgroundIndex + "关", 120, 127, 17);
	        g.drawString("正在读取中 请稍候", 120, 145, 17);  
	        //进度条
	        g.setColor(0x626466);
	        g.drawRect(71, 171, 101, 5);
	        g.setColor(0x626466);
	        // With coins2 from 0 to 23 the fill runs from 1 to 100 pixels, inside the 101-wide
	        // outline. Dividing before adding 1 truncates, so coins2 12 gives 1188/23 = 51, plus 1
	        // = 52.
	        g.fillRect(71, 171, (coins2 * 99) / 23 + 1, 4);
	        g.setColor(0x626466);
			
			return;
		}
		
		case 8:{
			    g.setColor(0x000000);
			    g.fillRect(0, 0, 241, 321);
			    // The background is drawn twice side by side. When m_backImageX is negative, the
			    // copy to its right fills the strip the first copy leaves uncovered.
			    g.drawImage(backImage, m_backImageX + backImage.getWidth(), 0, 0);
			    g.drawImage(backImage, m_backImageX, 0, 0);
			    // 按刷怪进度在各关卡生成怪物
			    switch (backgroundIndex) {

			    // Stage 1 waves are keyed on mobIndex.
			    case 1:
			        if (scriptedWaves) {
			            // Each wave matches three consecutive values, so it still fires if
			            // mobIndex lands on any of them. Adding 3 then moves past the group, so
			            // the wave fires once.
			            switch (mobIndex) {
		                case 0:case 1:case 2:
		                	allMobActions(210, 140, 9, 0, true);
		                    allMobActions( -20, 190, 9, 0, true);
		                    allMobActions(130, 220, 11, 11, true);
		                    allMobActions(130, 190, 12, 11, true);
		                    allMobActions(220, 180, 19, 0, false);
		                    mobIndex += 3;
		                    break;
		                    
		                case 16:case 17:case 18:
		                	allMobActions(180, 160, 20, 0, true);
		                	allMobActions(210, 80, 6, 11, false);
		                	mobIndex += 3;
		                    break;
		                    
		                case 30:case 31:case 32:
		                	allMobActions(-20, 160, 9, 0, false);
		                	allMobActions(200, 140, 3, 0, true);
		                	mobIndex += 3;
		                    break;
		                case 45:case 46:case 47:
		                	allMobActions(190, 240, 11, 11, true);
		                	allMobActions(190, 210, 12, 11, true);
		                	mobIndex += 3;
		                    break;
		                case 60:case 61:case 62: 
		                	allMobActions(180, 160, 13, 13, true);
			            	allMobActions(210, 160, 3, 0, true);
			            	allMobActions( -30, 130, 8, 0, true);
			            	mobIndex += 3;
			                break;
			            case 75:case 76:case 77:
			            	allMobActions(185, 160, 6, 11, false);
			            	allMobActions(210, 160, 6, 11, false);
			            	mobIndex += 3;
			                break;
		                case 90:case 91:case 92:
		                	allMobActions( -10, 200, 5, 0, true);
			            	allMobActions(200, 130, 14, 0, true);
			            	mobIndex += 3;
		                    break;
		                // This group spawns nothing and only moves mobIndex past itself.
		                case 115:case 116:case 117:
		                	mobIndex += 3;
							break;
			            case 120:case 121:case 122: 
			            	allMobActions( -30, 160, 2, 0, true);
			            	allMobActions(200, 130, 5, 7, false);
							allMobActions(180, 160, 13, 13, true);
			            	allMobActions(190, 220, 22, 0, true);
			            	mobIndex += 3;
			                break;
			            case 135:case 136:case 137:
			            	allMobActions(230, 210, 11, 11, true);
			                allMobActions(230, 180, 12, 11, true);
			                allMobActions(190, 220, 21, 0, true);
			            	mobIndex += 3;
			                break;
			            case 150:case 151:case 152: 
			            	allMobActions(180, 140, 13, 13, true);
			            	allMobActions(200, 160, 5, 0, true);
			                allMobActions( -20, 200, 2, 0, true);
			                allMobActions(190, 170, 19, 0, true);
			                allMobActions(200, 220, 20, 0, true);
			                mobIndex += 3;
			                break;
			            case 165:case 166:case 167:
			            	allMobActions(180, 160, 13, 13, true);
			            	mobIndex += 3;
			                break;
			            case 180:case 181:case 182:
			            	allMobActions(190, 230, 11, 11, true);
			                allMobActions(190, 200, 12, 11, true);
							allMobActions(250, 160, 2, 0, true);
			                allMobActions( -20, 160, 8, 0, true);
			            	mobIndex += 3;
			                break;
			            case 210:case 211:case 212:
			            	allMobActions(180, 160, 13, 13, true);
			            	allMobActions(250, 160, 1, 0, true);
			                allMobActions(160, 160, 4, 0, true);
			                allMobActions(261, 200, 8, 0, true);
			            	mobIndex += 3;
			                break;
			            case 240:case 241:case 242:
			            	allMobActions(250, 220, 19, 0, true);
			                allMobActions(210, 160, 8, 0, true);
			                allMobActions( -20, 160, 9, 0, true);
			            	mobIndex += 3;
			                break;
			            case 255: case 256: case 257: 
			            	allMobActions(180, 160, 13, 13, true);
			            	allMobActions( -20, 160, 2, 0, true);
			            	mobIndex += 3;
			                break;
			            case 270: case 271: case 272:
			            	allMobActions( -20, 220, 14, 0, true);
			                allMobActions(190, 220, 14, 0, true);
			            	allMobActions(240, 200, 22, 0, true);
			            	mobIndex += 3;
			                break;
			            case 285:case 286:case 287: 
			            	allMobActions(180, 180, 19, 0, true);
			            	mobIndex += 3;
			                break;
			            case 300: case 301: case 302:
			            	allMobActions(280, 200, 8, 0, true);
			                allMobActions( -70, 200, 9, 0, true);
			                allMobActions(180, 160, 20, 0, true);
			            	mobIndex += 3;
			                break;
			            case 325:case 326:case 327:
			            	// From here on, any mob of type 6, 13 or 15 throws when drawn, because
			            	// its frames are null. The per-entry catch in the draw loop skips it.
			            	try {
		                        for (int i = 0; i < 13; i++) {//释放不再使用的图片
		                            enemy2Images[i] = null;
		                        }           	
			                } catch (Exception e) {   }
			            	allMobActions(180, 160, 8, 0, true);
			            	allMobActions( -10, 160, 9, 0, true);
			            	mobIndex += 3;
			                break;
			            case 350: case 351: case 352:
			            	// After this group mobIndex is 353 or more, and no later scripted case
			            	// matches.
			            	allMobActions(261, 160, 0 ,8, true);
			            	mobIndex += 3;
			            	break;
			            default:
			            	break;
			            }
			            locked = false;
			            // This break leaves the stage switch, so the extra waves below run only
			            // when scriptedWaves is false.
			            break;
			        }
			        // 主刷怪表结束后的补充刷怪
			        switch (mobIndex) {
	                // These repeat the same two-mob wave at fixed mobIndex values, each matched
	                // over three values and fired once, like the scripted groups.
	                case 670:case 671:case 672:
	                    allMobActions(210, 140, 9, 0, true);
	                    allMobActions( -20, 190, 9, 0, true);
	                    mobIndex += 3;
	                    break;
	                case 870:case 871:case 872:
	                    allMobActions(210, 140, 9, 0, true);
	                    allMobActions( -20, 190, 9, 0, true);
	                    mobIndex += 3;
	                    break;
	                case 1060:case 1061:case 1062:
	                    allMobActions(210, 140, 9, 0, true);
	                    allMobActions( -20, 190, 9, 0, true);
	                    mobIndex += 3;
	                    break;
	                case 1260:case 1261:case 1262:
	                    allMobActions(210, 140, 9, 0, true);
	                    allMobActions( -20, 190, 9, 0, true);
	                    mobIndex += 3;
	                    break;
	                case 1460:case 1461:case 1462:
	                    allMobActions(210, 140, 9, 0, true);
	                    allMobActions( -20, 190, 9, 0, true);
	                    mobIndex += 3;
	                    break;
	                default:
	                	break;
			        }
			        locked = false;
			        break;
			    // Stage 2 uses the same three-value groups. Here too, the extra block after the
			    // switch is reached only when scriptedWaves is false.
			    case 2:
			        if (scriptedWaves) {
			            switch (mobIndex) {
			            case 0:case 1:case 2:
			            	allMobActions(210, 140, 9, 0, true);
			                allMobActions( -20, 190, 9, 0, true);
			                allMobActions(130, 220, 11, 11, true);
			                allMobActions(130, 190, 12, 11, true);
			                allMobActions(220, 165, 19, 0, false);
			                mobIndex += 3;
			                break;
	                
			            case 16:case 17:case 18:
			            	allMobActions(180, 160, 20, 0, true);
			                allMobActions(210, 80, 6, 11, false);
			                mobIndex += 3;
			                break;
			                
			            case 30:case 31:case 32:
			            	allMobActions(-20, 160, 9, 0, false);
			                allMobActions(200, 140, 3, 0, true);
			                mobIndex += 3;
			                break;
			            case 45:case 46:case 47:
			            	allMobActions(190, 240, 11, 11, true);
			                allMobActions(190, 210, 12, 11, true);
			                mobIndex += 3;
			                break;
			            case 60:case 61:case 62: 
			            	allMobActions(210, 160, 3, 0, true);
			                allMobActions( -30, 130, 8, 0, true);
			               allMobActions(210, 220, 21, 0, true);
			                mobIndex += 3;
			                break;
			            case 75:case 76:case 77:
			            	allMobActions(185, 160, 6, 11, false);
			                allMobActions(210, 160, 6, 11, false);
			                allMobActions(210, 200, 22, 0, true);
			                mobIndex += 3;
			                break;
			            case 90:case 91:case 92:
			            	allMobActions(190, 210, 11, 11, true);
			                allMobActions(190, 180, 12, 11, true);
			                allMobActions( -10, 220, 5, 0, true);
			                allMobActions(200, 130, 14, 0, false);
			                mobIndex += 3;
			                break;
			            case 115:case 116:case 117: 
			            	allMobActions(240, 240, 11, 11, true);
			                allMobActions(240, 210, 12, 11, true);
			                mobIndex += 3;
			                break;
			            case 120:case 121:case 122: 
			            	allMobActions( -30, 160, 2, 0, true);
			                allMobActions(200, 160, 5, 7, false);
			                allMobActions(190, 165, 19, 0, true);
			                mobIndex += 3;
			                break;
			            case 135:case 136:case 137:
			                mobIndex += 3;
			                break;
			            case 150:case 151:case 152: 
			            	allMobActions(200, 160, 5, 0, true);
			                allMobActions( -20, 200, 2, 0, true);
			                allMobActions(180, 165, 19, 0, true);
			                allMobActions(200, 220, 20, 0, true);
			                mobIndex += 3;
			                break;
			            case 165:case 166:case 167:
			                mobIndex += 3;
			                break;
			            case 180:case 181:case 182:
			            	allMobActions(240, 230, 11, 11, true);
			                allMobActions(240, 200, 12, 11, true);
			                allMobActions(210, 190, 22, 0, true);
			                allMobActions(250, 160, 2, 0, true);
			                allMobActions( -20, 160, 8, 0, true);
			                mobIndex += 3;
			                break;
			            case 210:case 211:case 212:
			                allMobActions(250, 160, 1, 0, true);
			                allMobActions(160, 160, 4, 0, true);
			                allMobActions(261, 200, 8, 0, true);
			                mobIndex += 3;
			                break;
			            case 240:case 241:case 242:
			                allMobActions(250, 220, 19, 0, true);
			                allMobActions(210, 160, 8, 0, true);
			                allMobActions( -20, 160, 9, 0, true);
			                allMobActions(210, 190, 1, 0, true);
			                mobIndex += 3;
			                break;
			            case 255: case 256: case 257: 
			            	allMobActions( -20, 160, 2, 0, true);
			                mobIndex += 3;
			                break;
			            case 270: case 271: case 272:
			            	allMobActions( -20, 220, 14, 0, true);
			                allMobActions(190, 220, 14, 0, true);
			                mobIndex += 3;
			                break;
			            case 285:case 286:case 287: 
			            	allMobActions(250, 230, 11, 11, true);
			                allMobActions(250, 200, 12, 11, true);
			                mobIndex += 3;
			                break;
			            case 300: case 301: case 302:
			                allMobActions(210, 160, 8, 0, true);
			                allMobActions( -20, 160, 9, 0, true);
			                
			                //删除一些不用的图片
			                try {
			                    // After this, mobs drawn from enemy1Images, enemy10Images,
			                    // enemy2Images or effectImages throw when drawn and are skipped by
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
			                        effectImages[i] = null;
			                    }
			                    // System.gc only requests a collection; the runtime may ignore it.
			                    System.gc();
			                } catch (Exception e) {  }
			                mobIndex += 3;
			                break;
			            case 350: case 351: case 352:
			            	// The paths run from "/Enemy70.png" to "/Enemy712.png". If one load
			            	// fails, the loop stops: earlier entries stay loaded, later ones keep
			            	// their old values, and the boss is still spawned.
			            	try {
			                    for (int i = 0; i < 13; i++) {
			                        bossImages[i] = Image.createImage("/Enemy7" + i + ".png");
			                    }
			                } catch (Exception e) {
			                }
			            	allMobActions(261, 160, 7, 8, true);//boss
			            	mobIndex += 3;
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
			    if (effectVisible && effectIndex != 0) {
			    	// Effect 1, variant 1, is drawn only while the player's frame is 0-4 or 11-14.
			    	// For it, effectIsLeft picks the two draw calls the opposite way round from
			    	// every other effect.
			    	if (effectIndex == 1 && effectVariant == 1) {
			    		if ((videoStartIndex >= 0 && videoStartIndex <= 4) || (videoStartIndex >= 11 && videoStartIndex <= 14)) {
			    			if (!effectIsLeft) {
			    				g.drawImage(skillEffectImages[effectIndex], effectX, effectY, 3);
			    			} else {
			    				drawCentered(g, skillEffectImages[effectIndex], effectX, effectY, 0, 0,
			    						skillEffectImages[effectIndex].getWidth(), skillEffectImages[effectIndex].getHeight());
			    			}
			    		}
			    	} else if (effectIsLeft) {
			    		g.drawImage(skillEffectImages[effectIndex], effectX, effectY, 3);
			    	} else {
			    		drawCentered(g, skillEffectImages[effectIndex], effectX, effectY, 0, 0,
			    				skillEffectImages[effectIndex].getWidth(), skillEffectImages[effectIndex].getHeight());
			    	}
			    }
			    
			    // 按绘制顺序画玩家和敌人
			    for (int i = 0; i < 23; i++) {
			        // Each slot has its own try, so a bad index, a null orderList or a null image
			        // skips only that slot, and the rest of the list is still drawn.
			        try {
			            if (orderList[i] == -2) { // -2 表示玩家
			            	if (isPlayerDrawn) {
			                    if (playerIsLeft) {
			                        g.drawImage(playerSpinEffectImages[videoStartIndex], actorX1,
			                                stateRectangleY, 3);
			                    }
			                    if (!playerIsLeft) {
			                         drawCentered(g,playerSpinEffectImages[videoStartIndex], actorX1,
			                                stateRectangleY, 0, 0, playerSpinEffectImages[videoStartIndex]
			                                        .getWidth(), playerSpinEffectImages[videoStartIndex].getHeight());
			                    }
			                    g.setColor(0x000000);
			                    // Frames 17 and 18 move the shadow 2 pixels further right and 7
			                    // pixels lower.
			                    if (videoStartIndex != 17 && videoStartIndex != 18){
			                        // The shadow's y comes from actorY, not from stateRectangleY,
			                        // so it stays in place when the sprite's y differs.
			                        g.fillArc(actorX1 - playerSpinEffectImages[videoStartIndex].getWidth() / 2 + 1,
				                    actorY + playerSpinEffectImages[videoStartIndex].getHeight() / 2 - 2, 25, 4, 0, 360);
			                    }else {
				                    g.fillArc(actorX1 - playerSpinEffectImages[videoStartIndex].getWidth() / 2 + 3,
				                    actorY + playerSpinEffectImages[videoStartIndex].getHeight() / 2 + 5, 25, 4, 0, 360);
			                   }
			            	}
			            }
			            else if (orderList[i] >= 0) {
			                // Values of 0 and above index the mob arrays. Negative values other
			                // than -2 draw nothing.
			                if ((mobTypeList[orderList[i]] == 7) || (mobTypeList[orderList[i]] == 0)) {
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
			                    // enemyHp is the bar width in pixels. 100 fills the red backing,
			                    // larger values run past it, and a negative width draws nothing.
			                    // Every type 0 or 7 mob draws its bar at the same screen spot,
			                    // even when it is not alive.
			                    g.fillRect(70, 6, enemyHp[orderList[i]], 3);
			                    g.setColor(0x000000);
			                    
			                }

			                if (isEnemyAlive[orderList[i]]) {//判断是否死
			                    switch (mobTypeList[orderList[i]]) {
			                    case 0:
			                    	g.setColor(0x000000);
			                    	// Tags 2-5 put the shadow a fixed 25 pixels below the mob's y
			                    	// instead of using half the frame height.
			                    	if (mobTagList[orderList[i]]==2||mobTagList[orderList[i]]==3||mobTagList[orderList[i]]==4||mobTagList[orderList[i]]==5){
			                    		g.fillArc(mobCurrentXList[orderList[i]] - enemy0Images[mobTagList[orderList[i]]].getWidth() / 2 + 1, mobCurrentYList[orderList[i]] + 25, 28, 4, 0, 360);
			                        }else{
			                    		g.fillArc(mobCurrentXList[orderList[i]] - enemy0Images[mobTagList[orderList[i]]].getWidth() / 2 + 1, mobCurrentYList[orderList[i]] + enemy0Images[mobTagList[orderList[i]]].getHeight() / 2 - 3, 28, 4, 0, 360);
			                     	}
			                    	if (mobIsLeftList[orderList[i]] ) {
			                            g.drawImage(enemy0Images[mobTagList[orderList[i]]], mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 3);
			                        }
			                        if (!mobIsLeftList[orderList[i]]) {
			                             drawCentered(g,enemy0Images[mobTagList[orderList[i]]], mobCurrentXList[orderList[i]],
			                                    mobCurrentYList[orderList[i]], 0, 0, enemy0Images[mobTagList[orderList[i]]]
			                                            .getWidth(), enemy0Images[mobTagList[orderList[i]]].getHeight());
			                        }
			                        break;
			                    case 1:
			                    case 2: 
			                    case 14:
			                    	g.setColor(0x000000);
			                    	// The shadow follows mobCurrentYListOriginal, not the sprite's
			                    	// y. Tags 8 and 6 push it 6 and 2 pixels below the sprite's
			                    	// half height, and other tags sit 2 above it.
			                    	if (mobTagList[orderList[i]] == 8) {
			                    		g.fillArc(mobCurrentXList[orderList[i]] - enemy1Images[mobTagList[orderList[i]]].getWidth() / 2 + 1, mobCurrentYListOriginal[orderList[i]] + enemy1Images[mobTagList[orderList[i]]].getHeight() / 2 + 6, 25, 4, 0, 360);
			                    	} else if (mobTagList[orderList[i]] == 6) {
			                    		
			                    		g.fillArc(mobCurrentXList[orderList[i]] - enemy1Images[mobTagList[orderList[i]]].getWidth() / 2 + 1, mobCurrentYListOriginal[orderList[i]] + enemy1Images[mobTagList[orderList[i]]].getHeight() / 2 + 2, 25, 4, 0, 360);
			                    	}else{
			                    		g.fillArc(mobCurrentXList[orderList[i]] - enemy1Images[mobTagList[orderList[i]]].getWidth() / 2 + 1, mobCurrentYListOriginal[orderList[i]] + enemy1Images[mobTagList[orderList[i]]].getHeight() / 2 - 2, 25, 4, 0, 360);
			                    	}   			                   		
			                    	if (mobIsLeftList[orderList[i]]) {
			                            g.drawImage(enemy1Images[mobTagList[orderList[i]]], mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 3);
			                        }  
			                        if (!mobIsLeftList[orderList[i]]) {
			                        	drawCentered(g,enemy1Images[mobTagList[orderList[i]]], mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 0, 0, enemy1Images[mobTagList[orderList[i]]].getWidth(), enemy1Images[mobTagList[orderList[i]]].getHeight());
			                        }
			                    	
			                        break;
			                    case 3:
			                    case 4:
			                    case 5: 
			                        g.setColor(0x000000);
		                         	if (mobTagList[orderList[i]] == 8) {
		                        		g.fillArc(mobCurrentXList[orderList[i]] - effectImages[mobTagList[orderList[i]]].getWidth() / 2 + 3, mobCurrentYListOriginal[orderList[i]] + effectImages[mobTagList[orderList[i]]].getHeight() / 2 + 5, 25, 4, 0, 360);
		                        	}else{
		                        		g.fillArc(mobCurrentXList[orderList[i]] - effectImages[mobTagList[orderList[i]]].getWidth() / 2 + 3, mobCurrentYListOriginal[orderList[i]] + effectImages[mobTagList[orderList[i]]].getHeight() / 2 - 3, 25, 4, 0, 360);      			                        	
		                        	}
			                        
			                        if (mobIsLeftList[orderList[i]]) {
			                            g.drawImage(effectImages[mobTagList[orderList[i]]], mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 3);
			                        }
			                        if (!mobIsLeftList[orderList[i]]) {
			                             drawCentered(g,effectImages[mobTagList[orderList[i]]], mobCurrentXList[orderList[i]],mobCurrentYList[orderList[i]], 0, 0,
			                                    effectImages[mobTagList[orderList[i]]].getWidth(),effectImages[mobTagList[orderList[i]]].getHeight());
			                        }
			                        
			                        break;
			                    case 6:
			                    case 13:
			                    case 15: 
			                    	
			                    	g.setColor(0x000000);
			                    	// Only type 15 anchors its shadow to mobCurrentYListOriginal.
			                    	// Types 6 and 13 follow the sprite's current y.
			                    	if (mobTypeList[orderList[i]] == 15) {
			                    		g.fillArc(mobCurrentXList[orderList[i]] - enemy2Images[mobTagList[orderList[i]]].getWidth() / 2 + 4, mobCurrentYListOriginal[orderList[i]] + enemy2Images[mobTagList[orderList[i]]].getHeight() / 2 + 15, 33, 4, 0, 360);
			                    	}else{
			                    		g.fillArc(mobCurrentXList[orderList[i]] - enemy2Images[mobTagList[orderList[i]]].getWidth() / 2, mobCurrentYList[orderList[i]] + enemy2Images[mobTagList[orderList[i]]].getHeight() / 2, 33, 4, 0, 360);
			                     	} 
			                    	if ( mobIsLeftList[orderList[i]]) {
			                            g.drawImage(enemy2Images[mobTagList[orderList[i]]], mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 3); 
			                        }
			                        if (!mobIsLeftList[orderList[i]]) {
			                            drawCentered(g,enemy2Images[mobTagList[orderList[i]]],
			                            		mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 0,
			                                    0, enemy2Images[mobTagList[orderList[i]]].getWidth(),
			                                    enemy2Images[mobTagList[orderList[i]]].getHeight());
			                        }
			                        
			                        break;
			                    case 7: //boss 
			                    	g.setColor(0x000000);
			                    	g.fillArc(mobCurrentXList[orderList[i]] - bossImages[mobTagList[orderList[i]]].getWidth() / 2 + 5, mobCurrentYList[orderList[i]] + bossImages[mobTagList[orderList[i]]].getHeight() / 2 - 3, 28, 4, 0, 360);
			                    	if (mobIsLeftList[orderList[i]] ) {
			                            g.drawImage(bossImages[mobTagList[orderList[i]]],mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 3);
			                        }
			                        if (!mobIsLeftList[orderList[i]]) {
			                             drawCentered(g,bossImages[mobTagList[orderList[i]]], mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 0, 0,
			                                    bossImages[mobTagList[orderList[i]]].getWidth(), bossImages[mobTagList[orderList[i]]].getHeight());
			                        }
			                        break;
			                    case 8:
			                    case 9: 
			                    	 g.setColor(0x000000);
			                    	 g.fillArc(mobCurrentXList[orderList[i]] - enemy8Images[mobTagList[orderList[i]]].getWidth()/2 +1,mobCurrentYListOriginal[orderList[i]] + enemy8Images[mobTagList[orderList[i]]].getHeight()/2 , 25, 4, 0, 360);
			                    	 if (mobIsLeftList[orderList[i]]) {
			                                g.drawImage(enemy8Images[mobTagList[orderList[i]]],  mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 3);
			                            }
			                            if (!mobIsLeftList[orderList[i]]) {
			                                 drawCentered(g,enemy8Images[mobTagList[orderList[i]]],  mobCurrentXList[orderList[i]],  mobCurrentYList[orderList[i]], 0, 0,
			                                		 enemy8Images[mobTagList[orderList[i]]].getWidth(), enemy8Images[mobTagList[orderList[i]]].getHeight());
			                            }
			                            break;
			                    case 10:
			                        // Type 10 has no shadow.
			                        if (mobIsLeftList[orderList[i]]) {
			                        	g.drawImage(enemy10Images[mobTagList[orderList[i]]],mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 3);
			                        }
			                        if (!mobIsLeftList[orderList[i]]) {
			                            	drawCentered(g,enemy10Images[mobTagList[orderList[i]]],mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 0, 0,
			                            			enemy10Images[mobTagList[orderList[i]]].getWidth(), enemy10Images[mobTagList[orderList[i]]].getHeight());
			                        }
			                        break;
			                    case 11:
			                    case 12:
			                         // These types ignore facing and draw no shadow. enemy3Images
			                         // has two entries, so the tag must be 0 or 1.
			                         g.drawImage(enemy3Images[mobTagList[orderList[i]]], mobCurrentXList[orderList[i]],
			                                mobCurrentYList[orderList[i]], 3);
			                        break;
			                    case 18:
			                    	g.setColor(0x000000);
			                    	if (mobIsLeftList[orderList[i]]) {
			                    		// The shadow is sized from effectImages at the same tag,
			                    		// so type 18 draws only while effectImages is loaded.
			                    		// enemy180Image has one entry, so the tag must be 0.
			                    		g.fillArc(mobCurrentXList[orderList[i]] - effectImages[mobTagList[orderList[i]]].getWidth() / 2 + 3,mobCurrentYListOriginal[orderList[i]] + effectImages[mobTagList[orderList[i]]].getHeight() / 2 + 3, 20, 2, 0, 360);
			                            g.drawImage(enemy180Image[mobTagList[orderList[i]]], mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 3);
			                        }
			                        if (!mobIsLeftList[orderList[i]]) {
			                        	g.fillArc(mobCurrentXList[orderList[i]] - effectImages[mobTagList[orderList[i]]].getWidth() / 2 + 3,mobCurrentYListOriginal[orderList[i]] + effectImages[mobTagList[orderList[i]]].getHeight() / 2 + 3, 20, 2, 0, 360);
			                            drawCentered(g,enemy180Image[mobTagList[orderList[i]]], mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 0, 0,
			                                    enemy180Image[mobTagList[orderList[i]]].getWidth(),enemy180Image[mobTagList[orderList[i]]].getHeight());
			                        }
			                        break;
			                    case 19:
			                    case 20:
			                    case 21:
			                    case 22:
			                    	
			                        // enemy19Images has two entries, so the tag must be 0 or 1.
			                        g.drawImage(enemy19Images[mobTagList[orderList[i]]], mobCurrentXList[orderList[i]],  mobCurrentYList[orderList[i]], 3);
			                        
			                        break;
			                    case 23:
			                        g.drawImage(enemy230Image, mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 3);
			                        break;
			                    case 24:
			                        g.drawImage(enemy240Image, mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 3);
			                        break;
			                    case 25:
			                        g.drawImage(enemy250Image, mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 3);
			                        break;
			                    case 26:
			                        g.drawImage(enemy260Image, mobCurrentXList[orderList[i]], mobCurrentYList[orderList[i]], 3);
			                        break;
			                    default:
			                        break;
			                    }
			                }
			            }
			        } catch (Exception e) {
			             
			        }
			    }  
			    
			    if(loaded) 	
			    g.drawImage(cursorImage, 160, 160, 3);
			  	//画血条
			    g.setColor(0xff0000);
			    g.fillRect(57, 286, 66, 16); //玩家最大血量
			    g.setColor(0xffff00);
			    // The bar is 66 pixels at most. playerHealthPoint 6 gives 6*6+30 = 66, full, and 0
			    // still leaves 30 pixels.
			    g.fillRect(57, 286, playerHealthPoint * 6 + 30, 16); //玩家当前血量
		    	if (sealedCube_icon != null)
		    		g.drawImage(sealedCube_icon, 0, 282, 0);
			    	
		    	// currentRideIndex must stay within 0..2. This line is outside the per-entry
		    	// catch, so an out-of-range value throws from paint.
		    	if (buttonImages[currentRideIndex] != null) g.drawImage(buttonImages[currentRideIndex], 2, 284, 0);
			   
		    	//画命值
			    for (int i = 0; i < elapsed; i++) {
			        // Life icons are centred 10 pixels apart from x 62, so elapsed 3 draws them at
			        // 62, 72 and 82.
			        g.drawImage(lifeImage, 62 + i * 10, 310, 3);
			    }
			    //判断是否胜利和失败
			    if(isWin){
			    	// The win screen does not return, so the coin count below is still drawn over
			    	// it.
			    	g.setColor(0x000000);
				    g.fillRect(0, 0, 240, 320);
			    	g.setColor(0xffffff);
			    	String strin4= "恭喜你，游戏已通关!!";
			    	g.drawString(strin4, 120,160, 0x11);
			    }
			    	    
			    if(isLose){
			    	if (!paused) {
			    	g.setColor(0x000000);
				    g.fillRect(0, 0, 240, 320);
			    	g.setColor(0xffffff);
			    	String strin3 = "游戏结束 !!";
			    	g.drawString(strin3, 120,160, 0x11);
			    
			    if (!paused) {  
			    	expGained++;
			    	// expGained counts game-over repaints. The 51st resets it, releases images and
			    	// leaves to state 2, so the delay depends on the frame rate.
			    	if (expGained > 50) {
			    		expGained = 0;
			    		releaseAllImages();
			    		setState(2);
			    	}
			    }
			    }
			    	// Returns whenever isLose is set, even while paused, so the coin count is not
			    	// drawn.
			    	return;
			  }
		    		g.setColor(0xffffff);
		    		// Anchor 0x28 is RIGHT|BOTTOM, so the count grows leftward from x 235.
		    		g.drawString(coins + "", 235, 316, 0x28);
			    
			break;
		}
			
		case 20:{
			
			drawQuitConfirm(g);
			
			return;
		}
			
		case 21: {
			// paused is set on every repaint of this menu.
			paused = true;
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
		    // Rows are fontHeight+2 apart from y 86. With fontHeight 16 they sit at 86, 104, 122
		    // and 140.
		    for (int i = 0; i < menuItems.length; i++) {
		        g.drawString(menuItems[i], 120, 106 +(fontHeight+2)*i-20, 17);
		    }

		    //绘制当前选中的菜单项
		    g.setColor(0xff0000);
		    // The selected item is redrawn in red over its white copy. menuIndex must stay within
		    // 0..3, the four items built above.
		    g.drawString(menuItems[menuIndex], 120, 106 + (fontHeight+2) * menuIndex - 20, 17);

		    g.setColor(0xffffff);
		    g.drawString("确定", 15, 282, Graphics.LEFT | Graphics.TOP);
		    g.drawString("返回", 225, 282, Graphics.RIGHT | Graphics.TOP);
		    
			// While saveDelay is from 10 to 49, each repaint adds one and covers the menu with the
			// saving message. That lasts 40 repaints, after which 50 stops it. Values below 10
			// show nothing here.
			if (saveDelay < 50 && saveDelay >= 10) {
				saveDelay++;
				g.setColor(0x000000);
				g.fillRect(0, 0, 241, 321);
				// MIDP ignores the high byte of setColor's argument, so this sets white.
				g.setColor(0xffffffff);
				g.drawString("保存中...", 120, 160, 17);
				return;
			}
	        break;
		}
			
			case 23:{
				
				drawQuitButtons(g);
				
				return;
			}
			
			case 24:{
				
				drawSaveMessage(g);				
				
				return;
			}
			
			case 27:{
				drawRoleSelect(g);
				return;
			}
							
		default:
			break;
		
		}
	
	}
	
	public int menuX = 10;
	
	public int menuY = 80;
    public Image[] buttonImages = new Image[3]; //每个骑宠的大图标
    public int saveDelay = 0;

}
