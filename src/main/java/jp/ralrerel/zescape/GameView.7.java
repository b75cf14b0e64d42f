package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.lang.reflect.Array;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	
	public static Renderer renderer;
	Sprite bannerSprite;
	Sprite leftDoorSprite;
	Sprite backSprite;
	private int spriteCount;
	Sprite cursorSprite;
	Sprite cursorSprite2;
	Sprite bubbleSprite;
	Sprite dialogSprite;
	Sprite confirmSprite;
	Sprite petBottleWSprite;
	Sprite bottleSprite;
	Sprite drawerSprite;
	Sprite suisoSprite;
	Sprite backgroundSprite;
	Sprite lampSprite;
	private boolean needsRedraw;
	Sprite chairSprite;
	Sprite shelfSprite;
	Sprite bedSprite;
	Sprite codePanelSprite;
	private int currentScene;
	Sprite codePanelOpenSprite;
	private boolean animated;
	Sprite scene6Background;
	Sprite scene7Background;
	Sprite bottleSprite2;
	Sprite scene16Background;
	Sprite scene18Background;
	private boolean showingMessage;
	Sprite boxSprite2;
	private long flashEndTime;
	Sprite scene20Background;
	Sprite scene21Background;
	Sprite ceilingSprite2;
	Sprite scene23Background;
	Sprite scene27Background;
	Sprite scene28Background;
	private int gameState;
	private boolean running;
	Sprite bottleSprite3;
	Sprite cursorSprite3;
	private boolean startFlag;
	Sprite cursorSprite4;
	Sprite bottleImage;
	private boolean meowFlag;
	Sprite imgCursor;
	private boolean goldfishAfterSafeFlag;
	Sprite iconSprite;
	Sprite frameSprite;
	private boolean lunchFlag;
	Sprite itemSprite;
	private boolean voiceOffFlag;
	Sprite markerSprite;
	private boolean voiceOnFlag;
	private String inputCode2;
	private boolean lunchAfterSafeFlag;
	Sprite lockSprite;
	Sprite colorSprite;
	Sprite deskTopSprite;
	Sprite doorSpriteClosed;
	private boolean needsRedraw2;
	Sprite doorOpenSprite5;
	private int cursorX;
	Sprite shadowSprite;
	private int cursorY;
	Sprite guppiSprite;
	Sprite bgIcon;
	Sprite safeSprite;
	Sprite canSprite;
	Sprite extraImage;
	private Renderer renderer2;
	Sprite cageSprite;
	Sprite fridgeSprite;
	Sprite deskDownSprite;
	Sprite floorItemSprite;
	/**
	 * Per-scene state flags. Any index read from slotTargets must fall inside this 64-entry range.
	 */
	private boolean[] flags = new boolean[64];
	private int[] counters = new int[32];
	/**
	 * One row per item slot; [0] and [1] are the draw position within the translated scene area.
	 */
	private int[][] hitBoxes = (int[][]) Array.newInstance(int.class, 96, 4);
	/**
	 * itemScenes, slotTargets and slotSprites2 are parallel to hitBoxes and share the same slot
	 * index.
	 */
	private int[] itemScenes = new int[96];
	private int[] slotTargets = new int[96];
	private Sprite[] slotSprites2 = new Sprite[96];
	
	/**
	 * Left-pads the first argument's decimal text with zeros to the width given by the second; for
	 * example (7, 3) gives "007". Text already at or beyond that width is returned unchanged.
	 */
	private String zeroPad(int divisor, int value) {
        String zeroPadded = String.valueOf(divisor);
        for (int i = value - zeroPadded.length(); i > 0; i--) {
            zeroPadded = "0" + zeroPadded;
        }
        return zeroPadded;
    }

    /**
     * Draws a centred label box only while a flash is pending; a flashEndTime of 0 means nothing
     * to show.
     */
    private void drawNameBox() {
        if (flashEndTime == 0) {
            return;
        }

        // Uses the static renderer, not renderer2, and puts the previous text size back at the end
        // so later text is unaffected.
        int oldSize = renderer.getTextSize();
        renderer.setTextSize(12);

        String label = textFor(showingMessage);
        int boxWidth = measureTextWidth(label);

        // Example: a 60px label gives a 96px box at x = (240 - 96) / 2 = 72. Labels wider than
        // 204px push boxX below zero.
        int paddedWidth = boxWidth + 36; // 18px left + 18px right padding
        int boxX = (240 - paddedWidth) / 2; // centered on 240px screen
        int boxY = 108;
        int boxHeight = 24;

        // Fill background #333333
        fillRectColor(boxX, boxY, paddedWidth, boxHeight, Color.rgb(51, 51, 51));

        // Draw yellow (#FFFF00) border
        drawRectColor(boxX, boxY, paddedWidth, boxHeight, Color.rgb(255, 255, 0));

        // Draw white text inside the left padding
        drawTextAt(label, boxX + 2 + 16, boxY + 6, Color.rgb(255, 255, 255));

        renderer.setTextSize(oldSize);
    }

    /**
     * Scene coordinates below are relative to a content area 30px down; the translate at the start
     * is undone at the end, so both calls must stay paired.
     */
    private void drawFrame(int scene) {
    	Renderer gfx = this.renderer2;
    	final boolean[] f = this.flags;
        Sprite sprite;
        int x;
        int y;

        // This fill runs before the translate, so cursorX and cursorY are in untranslated screen
        // coordinates.
        if (this.needsRedraw2) {
            this.renderer2.fillRect(this.cursorX, this.cursorY, 12, 20);
        }
        gfx.translate(0, 30);
        switch (scene) {
            case 0:
                gfx.drawSprite(this.backgroundSprite, 0, 0);
                gfx.drawSprite(f[25] ? this.doorOpenSprite5 : this.doorSpriteClosed, 134, 46);
                break;
            case 1:
                gfx.drawSprite(this.backgroundSprite, 0, 0);
                gfx.drawSprite(this.chairSprite, 68, 130);
                // The floor item shows only while flags 26 and 27 are both clear; the left door
                // shows only when 26 is set and 27 is not.
                if (!f[27] && !f[26]) {
                    gfx.drawSprite(this.floorItemSprite, 64, 156);
                    break;
                } else if (f[27]) {
                    break;
                } else {
                    gfx.drawSprite(this.leftDoorSprite, 10, 166);
                    break;
                }
            case 2:
                gfx.drawSprite(this.backgroundSprite, 0, 0);
                gfx.drawSprite(this.drawerSprite, 42, 60);
                gfx.drawSprite(this.suisoSprite, 118, 84);
                break;
            case 3:
                gfx.drawSprite(this.backgroundSprite, 0, 0);
                gfx.drawSprite(this.shelfSprite, 142, 56);
                gfx.drawSprite(this.deskTopSprite, 34, 80);
                break;
            case 5:
                // Flag 34 selects the open panel image.
                Sprite bgSprite = (f[34] || false) ? this.codePanelOpenSprite : this.codePanelSprite;
                gfx.drawSprite(bgSprite, 0, 0);  // background
                // Show the entered code, or "OK" once any of flags 36-39 is set
                drawScore(
                    (f[36] || f[37] || f[38] || f[39]) ? "OK" : this.inputCode2,
                    80,
                    49
                );
                break;
            case 6:
                gfx.drawSprite(this.scene6Background, 0, 0);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                gfx.drawSprite(this.scene7Background, 0, 0);
                break;
            case 16:
                gfx.drawSprite(this.scene16Background, 0, 0);
                break;
            case 18:
            	gfx.drawSprite(this.scene18Background, 0, 0);
                if (!f[32]) {
                    break;
                } else {
                    gfx.drawSprite(this.guppiSprite, 25, 35);
                    break;
                }
            case 19:
                gfx.drawSprite(this.boxSprite2, 0, 0);
                gfx.drawSprite(this.lampSprite, 60, 84);
                break;
            case 20:
                gfx.drawSprite(this.scene20Background, 0, 0);
                break;
            case 21:
                gfx.drawSprite(this.scene21Background, 0, 0);
                break;
            case 23:
                gfx.drawSprite(this.scene23Background, 0, 0);
                gfx.drawSprite(this.colorSprite, 52, 42);
                break;
            case 24:
            case 25:
            case 26:
                gfx.drawSprite(this.scene23Background, 0, 0);
                break;
            case 27:
                gfx.drawSprite(this.scene27Background, 0, 0);
                break;
            case 28:
                gfx.drawSprite(this.scene28Background, 0, 0);
                if (f[33]) {
                    break;
                } else {
                    gfx.drawSprite(this.bedSprite, 0, 0);
                    break;
                }
            case 29:
                gfx.drawSprite(this.ceilingSprite2, 0, 0);
                if (f[30]) {
                    gfx.drawSprite(this.fridgeSprite, 90, 160);
                }
                if (f[31]) {
                    gfx.drawSprite(this.petBottleWSprite, 108, 60);
                    break;
                }
                break;
            // Scenes without a case, such as 4, 17 and 22, draw no background, only their item
            // slots.
            default:
                break;
        }
        // Draw the item slots that belong to the current scene
        int i = 0;
        // Walks the first spriteCount slots of the parallel slot arrays; spriteCount must stay at
        // or below their length of 96.
        while (true) {
            int i2 = i;
            if (i2 >= this.spriteCount) {
                break;
            }
            if (this.currentScene == this.itemScenes[i2]) {
                // A slot with a target index is drawn from slotSprites2 only while that flag is
                // clear, so setting the flag hides it. The index goes straight into flags, so it
                // must be below 64.
                if (this.slotTargets[i2] != -1) {
                    int flagIndex = this.slotTargets[i2];
                    if (-1 != flagIndex && -1 != flagIndex && -1 != flagIndex) {
                        sprite = this.slotSprites2[i2];
                        x = this.hitBoxes[i2][0];
                        y = this.hitBoxes[i2][1];
                        if (!f[flagIndex]) {
                            gfx.drawSprite(sprite, x, y);
                        }
                    }
                } else if (this.currentScene == this.itemScenes[i2]) {
                    // Slots with target -1 prefer selectImage's sprite and fall back to
                    // slotSprites2; a slot with neither is skipped.
                    sprite = selectImage(i2);
                    if (sprite == null) {
                        sprite = this.slotSprites2[i2];
                    }
                    x = this.hitBoxes[i2][0];
                    y = this.hitBoxes[i2][1];
                    if (sprite != null) {
                        gfx.drawSprite(sprite, x, y);
                    }
                }
            }
            i = i2 + 1;
        }
        gfx.translate(0, -30);
        // restore runs once per redraw request and clears the request, so the cursor fill above is
        // done only on the frame that asked for it.
        if (this.needsRedraw2) {
            this.needsRedraw2 = false;
            gfx.restore();
        }
    }

    private void showMessage2(boolean wasShowing) {
        drawFadingMessage("私はさち子。おばちゃんとみんなに\n呼ばれているの。\n\nところで、今日デパートで買い物\nしてたら、またエレベーターに閉じ\n込められたの！ もう大変！\n\n早く私をここから出してよね！", 64, wasShowing);
    }

    /**
     * With alreadyLoaded false this only reports a group code for the current scene (0 to 3, -1
     * for none) and loads nothing. With true it loads the missing zoom sprites for the scene and
     * always returns -1. Sprites already present are never reloaded.
     */
    private int loadZoomImages(boolean alreadyLoaded) {
        int returnCode = -1;
        try {
            switch (this.currentScene) {
                case 0:
                case 1:
                case 2:
                case 3:
                    // Scenes 0 to 3 release the menu sprites and report -1 either way.
                    releaseMenuSprites(false);
                    break;
                case 5:
                    if (!alreadyLoaded) {
                        returnCode = 0;
                        break;
                    } else {
                        // Scenes 5 and 6 share the same two door bar sprites and the same group
                        // code 0.
                        if (this.dialogSprite == null) {
                            SpriteBuilder b = ResourceLoader.load("Z1ZoomDoorBar.gif");
                            b.prepare();
                            this.dialogSprite = b.create();
                        }
                        if (this.confirmSprite == null) {
                            SpriteBuilder b2 = ResourceLoader.load("Z1ZoomDoorBar2.gif");
                            b2.prepare();
                            this.confirmSprite = b2.create();
                            break;
                        } else {
                            return -1;
                        }
                    }
                case 6:
                    if (!alreadyLoaded) {
                        return 0;
                    }
                    if (this.dialogSprite == null) {
                        SpriteBuilder b3 = ResourceLoader.load("Z1ZoomDoorBar.gif");
                        b3.prepare();
                        this.dialogSprite = b3.create();
                    }
                    if (this.confirmSprite == null) {
                        SpriteBuilder b4 = ResourceLoader.load("Z1ZoomDoorBar2.gif");
                        b4.prepare();
                        this.confirmSprite = b4.create();
                        break;
                    } else {
                        return -1;
                    }
                case 7:
                    if (!alreadyLoaded) {
                        returnCode = 1;
                        break;
                    } else {
                        // The AN image is chosen only if animated is set when bgIcon is first
                        // loaded; toggling animated later does not swap an image already held.
                        if (this.animated) {
                            if (this.bgIcon != null) {
                                return -1;
                            } else if (this.animated) {
                                SpriteBuilder b2 = ResourceLoader.load("Z1ZoomTanaAN.gif");
                                b2.prepare();
                                this.bgIcon = b2.create();
                            } else {
                                SpriteBuilder b2 = ResourceLoader.load("Z1ZoomTana.gif");
                                b2.prepare();
                                this.bgIcon = b2.create();
                            }
                        } else if (this.bgIcon != null) {
                            return -1;
                        } else {
                            SpriteBuilder b3 = ResourceLoader.load("Z1ZoomTana.gif");
                            b3.prepare();
                            this.bgIcon = b3.create();
                        }
    
                        return -1;
                    }
                case 8:
                    if (!alreadyLoaded) {
                        returnCode = 1;
                        break;
                    } else {
                        if (this.cursorSprite2 == null) {
                            SpriteBuilder b5 = ResourceLoader.load("Z1ZoomHikidashi3.gif");
                            b5.prepare();
                            this.cursorSprite2 = b5.create();
                            break;
                        } else {
                            return -1;
                        }
                    }
                case 9:
                    if (!alreadyLoaded) {
                        returnCode = 2;
                        break;
                    } else {
                        if (this.bannerSprite == null) {
                            SpriteBuilder b6 = ResourceLoader.load("Z1ZoomHikidashi.gif");
                            b6.prepare();
                            this.bannerSprite = b6.create();
                            break;
                        } else {
                            return -1;
                        }
                    }
                case 10:
                    if (!alreadyLoaded) {
                        returnCode = 2;
                        break;
                    } else {
                        if (this.bannerSprite == null) {
                            SpriteBuilder b7 = ResourceLoader.load("Z1ZoomHikidashi.gif");
                            b7.prepare();
                            this.bannerSprite = b7.create();
                            break;
                        } else {
                            return -1;
                        }
                    }
                case 11:
                    if (!alreadyLoaded) {
                        returnCode = 2;
                        break;
                    } else {
                        if (this.bannerSprite == null) {
                            SpriteBuilder b8 = ResourceLoader.load("Z1ZoomHikidashi.gif");
                            b8.prepare();
                            this.bannerSprite = b8.create();
                            break;
                        } else {
                            return -1;
                        }
                    }
                case 12:
                    if (!alreadyLoaded) {
                        returnCode = 2;
                        break;
                    } else {
                        if (this.backSprite == null) {
                            SpriteBuilder b9 = ResourceLoader.load("Z1ZoomHikidashi2.gif");
                            b9.prepare();
                            this.backSprite = b9.create();
                            break;
                        } else {
                            return -1;
                        }
                    }
                case 13:
                    if (!alreadyLoaded) {
                        returnCode = 2;
                        break;
                    } else {
                        if (this.deskDownSprite == null) {
                            SpriteBuilder b10 = ResourceLoader.load("Z1ZoomDeskDown.gif");
                            b10.prepare();
                            this.deskDownSprite = b10.create();
                            break;
                        } else {
                            return -1;
                        }
                    }
                case 14:
                    if (!alreadyLoaded) {
                        returnCode = 3;
                        break;
                    } else {
                        // Same rule as scene 7: animated decides the Raku variant only on first
                        // load.
                        if (this.animated) {
                            if (this.extraImage != null) {
                                return -1;
                            } else if (this.animated) {
                                SpriteBuilder b11 = ResourceLoader.load("Z1ZoomRakuAN.gif");
                                b11.prepare();
                                this.extraImage = b11.create();
                            } else {
                                SpriteBuilder b11 = ResourceLoader.load("Z1ZoomRaku.gif");
                                b11.prepare();
                                this.extraImage = b11.create();
                            }
                        } else if (this.extraImage != null) {
                            return -1;
                        } else {
                            SpriteBuilder b12 = ResourceLoader.load("Z1ZoomRaku.gif");
                            b12.prepare();
                            this.extraImage = b12.create();
                        }
                        return -1;
                    }
                case 15:
                    if (!alreadyLoaded) {
                        returnCode = 3;
                        break;
                    } else {
                        if (this.cageSprite == null) {
                            SpriteBuilder b13 = ResourceLoader.load("Z1ZoomYuka.gif");
                            b13.prepare();
                            this.cageSprite = b13.create();
                            break;
                        } else {
                            return -1;
                        }
                    }
                // Scene 1025 reports group 1, the same as scenes 7 and 8, and loads the closed and
                // open Kinko images.
                case 1025:
                    if (!alreadyLoaded) {
                        returnCode = 1;
                        break;
                    } else {
                        if (this.safeSprite == null) {
                            SpriteBuilder b14 = ResourceLoader.load("Z1ZoomKinko.gif");
                            b14.prepare();
                            this.safeSprite = b14.create();
                        }
                        if (this.canSprite == null) {
                            SpriteBuilder b15 = ResourceLoader.load("Z1ZoomKinkoOpen.gif");
                            b15.prepare();
                            this.canSprite = b15.create();
                            break;
                        } else {
                            return -1;
                        }
                    }
            }
        } catch (Exception e) {
        }
        return returnCode;
    }

    /**
     * Always returns null whatever index is passed.
     */
    private Sprite findZoomSprite(int i) {
        return null;
    }

    /**
     * Lowers counters[0] by a step taken from its remainder mod 4. Remainder 0 steps by 3, 2 by 1,
     * 3 by 2, and 1 by randomIndex(2) + 1. Example: 10 goes to 9, 8 goes to 5.
     */
    private void tickTimerSlots() {
        // Java's % keeps the sign, so a negative counter gives a negative remainder and a negative
        // step, and the counter then rises.
        int countdown = this.counters[0] % 4;
        if (countdown == 0) {
            countdown = 4;
        }
        int countdown2 = countdown - 1;
        if (countdown2 == 0) {
            countdown2 = randomIndex(2) + 1;
        }
        this.counters[0] = this.counters[0] - countdown2;
    }

    /**
     * Ends a pending flash once its end time has passed. Resetting flashEndTime to 0 also makes
     * drawNameBox stop drawing, and the redraw request clears the box from screen.
     */
    private void updateFlashTimer() {
        // The zero check keeps an idle timer (0) from being treated as expired on every call.
        if (System.currentTimeMillis() >= this.flashEndTime && this.flashEndTime != 0) {
            this.flashEndTime = 0;
            this.needsRedraw = true;
        }
    }

}
