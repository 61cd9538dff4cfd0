/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: only what MainScreen
 * calls, drawing through plain MIDP 2.0 Graphics so that the game runs in MicroEmulator.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {
    /** Manipulation flag: mirror the image left to right. */
    public static final int FLIP_HORIZONTAL = 1;

    private final Graphics graphics;

    DirectGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    /** Draws the whole image at x, y with the anchor, mirrored when manipulation has FLIP_HORIZONTAL. */
    public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
        int transform = (manipulation & FLIP_HORIZONTAL) != 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
        graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
    }
}
