package jp.ralrerel.zescape;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.DataInputStream;

/**
 * Coordinates in this class use a 240 by 240 space.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    Sprite kakejikuImage;
    Sprite kabinImage;
    Sprite doorSpriteAf;
    Sprite doorSpriteBf;
    Sprite doorSpriteCf;
    Sprite doorSpriteDf;
    Sprite doorSpriteEf;
    Sprite drawerSpriteFf;
    Sprite kinkoOpenImage;
    Sprite dollImage;
    Sprite chairSpriteIf;
    Sprite bedSpriteJf;
    Sprite mirrorSpriteKf;
    Sprite shoji3Image;
    Sprite clockSpriteMf;
    Sprite paintingSpriteNf;
    Sprite plantSpriteOf;
    Sprite lockSpritePf;
    Sprite noteSpriteQf;
    Sprite keySpriteRf;
    Sprite boxSpriteSf;
    Sprite boxImage;
    Sprite boxOpenImage;
    Sprite kabeHintImage;
    Sprite coinSpriteWf;
    Sprite gemSpriteXf;
    Sprite spriteD;
    Sprite itemCutter;
    Sprite spriteG0;
    Sprite altSpriteH0;
    Sprite fontImage;
    Sprite dotImage;
    Sprite cursorImage;
    Sprite clockLabelSprite;
    Sprite menuSprite3;
    Sprite imageP0;
    private boolean paused;
    private boolean clampToScreen;
    private boolean flagA;
    private int valueB;
    private boolean flagB3;
    private boolean flagC;
    private boolean flagD3;
    private int endingType;
    Sprite spriteE;
    private boolean flagF1;
    Sprite spriteG;
    Sprite drawerSprite4;
    private boolean flagG1;
    Sprite spriteG2;
    Sprite spriteH0;
    private boolean flagH1;
    Sprite spriteI;
    Sprite spriteI2;
    private boolean flagI3;
    Sprite spriteI4;
    private boolean flagI5;
    private String inputCode2;
    Sprite spriteJ;
    private int itemCount3;
    private boolean flagL1;
    private int areaX;
    private int areaY;
    Sprite spriteN;
    private int areaWidth;
    private int areaHeight;
    private boolean flagP1;
    Sprite nextSprite;
    Sprite exitImage;
    private boolean flagQ1;
    Sprite spriteQ0;
    Sprite spriteS;
    private long lastTouchTime;
    private int pointerDownX;
    private int pointerDownY;
    private boolean flagOp;
    private boolean exitRequested2;
    private boolean blockedArea;
    private boolean flagQr;
    Sprite spriteX;
    private Renderer renderer2;
    private boolean flagYp;
    private boolean flagZp;
    public int orientation;
    public int flags2;
    public int configWo;
    public int configZo;
    private int configA;
    private int bonusLevel;
    /**
     * Indices up to 60 are used directly, and every index must stay below 64.
     */
    private boolean[] flags = new boolean[64];
    private int spriteCount;
    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    private String[] itemNames = new String[24];
    private int slotCount;
    private int[] slotIds2 = new int[8];
    private int[] choiceFlags = new int[8];
    private String[] slotLabels = new String[8];
    private Sprite[] slotSprites = new Sprite[8];
    private int[] slotStates = new int[8];
    private int[] slotValues = new int[8];
    /**
     * Each row is left, top, width and height, and hotspotType at the same index holds the scene
     * the region belongs to; only the first spriteCount rows are searched.
     */
    private int[][] hitBoxes = new int[96][4];
    private int[] hotspotType = new int[96];
    private int currentScene;
    private int[] slotItems2 = new int[8];
    private int lastKey = -10341;
    private boolean choosing;
    private int selectedSlot;
    Sprite[] overlayImages = new Sprite[3];
    private int[] configXo = new int[3];
    private int[] configYo = new int[3];
    private int slotCount2;
    /**
     * Per-pointer state is sized 4, so pointer slots must lie in 0 to 3.
     */
    private boolean[] hasSaved = new boolean[4];
    private boolean[] slotLocked = new boolean[4];
    private boolean[] isSpriteMoved = new boolean[4];
    private boolean[] flagsHeld = new boolean[4];
    private int[] keyX = new int[4];
    private int[] keyY = new int[4];
    private int[] pointerStartX = new int[4];
    private int[] pointerStartY = new int[4];

    /**
     * With clearOnly the references are only dropped and release is not called, so the sprites
     * must be released elsewhere or still be in use. Without it, each non-null sprite is released
     * and then nulled; null fields are skipped.
     */
    private void releaseSceneImages(boolean clearOnly) {
        if (!clearOnly) {
            Sprite sprite = this.kakejikuImage;
            if (sprite != null) {
                sprite.release();
                this.kakejikuImage = null;
            }
        } else {
            this.kakejikuImage = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.kabinImage;
            if (sprite != null) {
                sprite.release();
                this.kabinImage = null;
            }
        } else {
            this.kabinImage = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.doorSpriteAf;
            if (sprite != null) {
                sprite.release();
                this.doorSpriteAf = null;
            }
        } else {
            this.doorSpriteAf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.doorSpriteBf;
            if (sprite != null) {
                sprite.release();
                this.doorSpriteBf = null;
            }
        } else {
            this.doorSpriteBf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.doorSpriteCf;
            if (sprite != null) {
                sprite.release();
                this.doorSpriteCf = null;
            }
        } else {
            this.doorSpriteCf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.doorSpriteDf;
            if (sprite != null) {
                sprite.release();
                this.doorSpriteDf = null;
            }
        } else {
            this.doorSpriteDf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.doorSpriteEf;
            if (sprite != null) {
                sprite.release();
                this.doorSpriteEf = null;
            }
        } else {
            this.doorSpriteEf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.drawerSpriteFf;
            if (sprite != null) {
                sprite.release();
                this.drawerSpriteFf = null;
            }
        } else {
            this.drawerSpriteFf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.kinkoOpenImage;
            if (sprite != null) {
                sprite.release();
                this.kinkoOpenImage = null;
            }
        } else {
            this.kinkoOpenImage = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.dollImage;
            if (sprite != null) {
                sprite.release();
                this.dollImage = null;
            }
        } else {
            this.dollImage = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.chairSpriteIf;
            if (sprite != null) {
                sprite.release();
                this.chairSpriteIf = null;
            }
        } else {
            this.chairSpriteIf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.bedSpriteJf;
            if (sprite != null) {
                sprite.release();
                this.bedSpriteJf = null;
            }
        } else {
            this.bedSpriteJf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.mirrorSpriteKf;
            if (sprite != null) {
                sprite.release();
                this.mirrorSpriteKf = null;
            }
        } else {
            this.mirrorSpriteKf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.shoji3Image;
            if (sprite != null) {
                sprite.release();
                this.shoji3Image = null;
            }
        } else {
            this.shoji3Image = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.clockSpriteMf;
            if (sprite != null) {
                sprite.release();
                this.clockSpriteMf = null;
            }
        } else {
            this.clockSpriteMf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.paintingSpriteNf;
            if (sprite != null) {
                sprite.release();
                this.paintingSpriteNf = null;
            }
        } else {
            this.paintingSpriteNf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.plantSpriteOf;
            if (sprite != null) {
                sprite.release();
                this.plantSpriteOf = null;
            }
        } else {
            this.plantSpriteOf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.lockSpritePf;
            if (sprite != null) {
                sprite.release();
                this.lockSpritePf = null;
            }
        } else {
            this.lockSpritePf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.noteSpriteQf;
            if (sprite != null) {
                sprite.release();
                this.noteSpriteQf = null;
            }
        } else {
            this.noteSpriteQf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.keySpriteRf;
            if (sprite != null) {
                sprite.release();
                this.keySpriteRf = null;
            }
        } else {
            this.keySpriteRf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.boxSpriteSf;
            if (sprite != null) {
                sprite.release();
                this.boxSpriteSf = null;
            }
        } else {
            this.boxSpriteSf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.boxImage;
            if (sprite != null) {
                sprite.release();
                this.boxImage = null;
            }
        } else {
            this.boxImage = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.boxOpenImage;
            if (sprite != null) {
                sprite.release();
                this.boxOpenImage = null;
            }
        } else {
            this.boxOpenImage = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.kabeHintImage;
            if (sprite != null) {
                sprite.release();
                this.kabeHintImage = null;
            }
        } else {
            this.kabeHintImage = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.coinSpriteWf;
            if (sprite != null) {
                sprite.release();
                this.coinSpriteWf = null;
            }
        } else {
            this.coinSpriteWf = null;
        }
        if (!clearOnly) {
            Sprite sprite = this.gemSpriteXf;
            // Returning here leaves the same state as falling through, since the field is already
            // null.
            if (sprite == null) {
                return;
            }
            sprite.release();
        }
        this.gemSpriteXf = null;
    }

    private void loadConfig() {
        // The read order must match how the file was written: six ints, three x/y pairs, then the
        // device name. If any read throws, the fields read so far keep their new values, the rest
        // keep their old ones, and the clamps below still run.
        try {
            DataInputStream input = FileStore.openInput("config", 0);
            this.orientation = input.readInt();
            this.flags2 = input.readInt();
            this.configWo = input.readInt();
            this.configZo = input.readInt();
            this.configA = input.readInt();
            this.bonusLevel = input.readInt();

            for(int index = 0; index < 3; ++index) {
                this.configXo[index] = input.readInt();
                this.configYo[index] = input.readInt();
            }

            String kishu = input.readUTF();
            input.close();
            Log.i("MyTrace", "andConfigOrient = " + this.orientation + " kishu = " + kishu + " getConfigKishu() = " + this.getDeviceName());
            // On API 23 and above, a stored device name that differs from the current one resets
            // orientation and the three offset pairs; flags2, configWo, configZo, configA and
            // bonusLevel keep their read values.
            if (Build.VERSION.SDK_INT >= 23 && !kishu.equals("") && !kishu.equals(this.getDeviceName())) {
                Log.i("MyTrace", "Init Config!");
                this.orientation = 0;

                for(int index = 0; index < 3; ++index) {
                    this.configXo[index] = 0;
                    this.configYo[index] = 0;
                }
            }
        } catch (Exception exception) {
            ;
        }

        // Older orientation values are turned into flag bits plus a base orientation
        switch(this.orientation) {
            case 3:
                this.flags2 |= 128;
                this.orientation = 2;
                break;
            case 4:
                this.flags2 |= 512;
                this.orientation = 2;
                break;
            case 5:
                this.flags2 |= 256;
                this.orientation = 2;
                break;
            case 7:
                this.flags2 |= 128;
                this.orientation = 6;
        }

        // Orientation ends in 0 to 8 and configWo in 0 or 1, so 9 becomes 8 and -3 becomes 0.
        this.orientation = this.orientation >= 8 ? 8 : this.orientation;
        this.orientation = this.orientation <= 0 ? 0 : this.orientation;
        this.configWo = this.configWo >= 1 ? 1 : this.configWo;
        this.configWo = this.configWo <= 0 ? 0 : this.configWo;

        // Offsets beyond 16 in either direction are reset
        for(int index = 0; index < 3; ++index) {
            if ((this.configXo[index] > 0 ? this.configXo[index] : -this.configXo[index]) > 16) {
                this.configXo[index] = 0;
            }

            if ((this.configYo[index] > 0 ? this.configYo[index] : -this.configYo[index]) > 16) {
                this.configYo[index] = 0;
            }
        }

    }

    private void appendKishuCode(int keyCode) {
        int digit = 0;
        // Key 8 clears the code, key 9 gives 9, keys 11 to 18 give 1 to 8, and any other key,
        // including 10, appends 0. inputCode2 must be non-null.
        switch(keyCode) {
            case 8:
                this.inputCode2 = "";
                return;
            case 9:
                digit = 9;
                break;
            default:
                digit = 0;
                break;
            case 11:
                digit = 1;
                break;
            case 12:
                digit = 2;
                break;
            case 13:
                digit = 3;
                break;
            case 14:
                digit = 4;
                break;
            case 15:
                digit = 5;
                break;
            case 16:
                digit = 6;
                break;
            case 17:
                digit = 7;
                break;
            case 18:
                digit = 8;
        }

        // At most four digits are kept; a fifth digit starts a new code, so "1234" followed by key
        // 12 gives "2".
        if (this.inputCode2.length() >= 4) {
            this.inputCode2 = "";
        }

        this.inputCode2 = this.inputCode2 + digit;
    }

    private void noOp() {
    }

    private int findHitRegion(int x, int y) {
        for(int index = 0; index < this.spriteCount; ++index) {
            // Edges are inclusive: a box of (10, 20, 30, 40) takes x from 10 to 40 and y from 20
            // to 60. The lowest matching index wins.
            if (this.hotspotType[index] == this.currentScene && this.hitBoxes[index][0] <= x && x <= this.hitBoxes[index][0] + this.hitBoxes[index][2] && this.hitBoxes[index][1] <= y && y <= this.hitBoxes[index][1] + this.hitBoxes[index][3]) {
                // Any gate that fails here returns -1 at once, so an overlapping region with a
                // higher index is never tried; only the flags[38] cases below skip to the next
                // region.
                if (!this.flags[46] && (index == 53 || index == 54 || index == 71 || index == 72)) {
                    return -1;
                }

                if (!this.flags[47]) {
                    switch(index) {
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                            return -1;
                    }
                }

                if (!this.flags[48]) {
                    switch(index) {
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                            return -1;
                    }
                }

                if (!this.flags[36] && index == 52) {
                    return -1;
                }

                boolean isRegionBlocked = this.flags[38] && (index == 64 || index == 65);
                if (index == 75 && !this.flags[38]) {
                    isRegionBlocked = true;
                }

                // A blocked region lets the search go on to the next one
                if (!isRegionBlocked) {
                    return index;
                }
            }
        }

        return -1;
    }

    private int parseLeadingInt(String text) {
        if (text.length() == 0) {
            return 0;
        } else {
            int index;
            // Signs are accepted at any position in the run, so callers must pass text whose
            // leading run is one well-formed int; a prefix such as "1-2", or one beyond int range,
            // makes parseInt throw NumberFormatException. "42px" gives 42 and "px" gives 0.
            for(index = 0; index < text.length() && ('0' <= text.charAt(index) && text.charAt(index) <= '9' || text.charAt(index) == '-' || text.charAt(index) == '+'); ++index) {
                ;
            }

            return index > 0 ? Integer.parseInt(text.substring(0, index)) : 0;
        }
    }

    private void setPointerSlot(int x, int y, int slot) {
        int mappedX = this.debounceInput(x);
        int mappedY = this.filterKey(y);
        // Clamping keeps x within 0 to 239; y is not clamped.
        if (this.clampToScreen) {
            if (mappedX >= 239) {
                mappedX = 239;
            }

            if (mappedX <= 0) {
                mappedX = 0;
            }
        }

        this.keyX[slot] = mappedX;
        this.keyY[slot] = mappedY;
        // y is checked only when clamping is on, and x may reach 240 here although clamping stops
        // at 239.
        boolean inBounds = this.keyX[slot] >= 0 && this.keyX[slot] <= 240 && (!this.clampToScreen || this.keyY[slot] >= 0 && this.keyY[slot] <= 240);
        // Everything below runs only on the first call for a slot while it is not held; repeated
        // calls during a hold only update keyX and keyY.
        if (!this.flagsHeld[slot]) {
            this.flagsHeld[slot] = true;
            this.pointerStartX[slot] = this.keyX[slot];
            this.pointerStartY[slot] = this.keyY[slot];
            this.isSpriteMoved[slot] = false;
            this.flagOp = false;
            this.exitRequested2 = false;
            // Only pointer 0 records the down position and time, and only its press sets flagOp.
            if (slot == 0) {
                this.pointerDownX = this.keyX[slot];
                this.pointerDownY = this.keyY[slot];
                this.lastTouchTime = System.currentTimeMillis();
                this.flagOp = inBounds;
            }

            // Handlers are tried in order and the first one that takes the press ends the chain;
            // handleSelectKey is not called at all for slots other than 0, or while flagYp, flagZp
            // or paused is set.
            if (!this.handleTapSequence(this.keyX[slot], this.keyY[slot], inBounds)) {
                if (this.flagYp || this.flagZp || this.paused || slot != 0 || !this.handleSelectKey(this.keyX[slot], this.keyY[slot], inBounds)) {
                    if (this.canMove(mappedX, mappedY) && inBounds) {
                        this.pressKey(1);
                        this.exitRequested2 = true;
                    } else if (this.lastKey != -4 || this.clampToScreen || mappedX >= 0 && 240 > mappedX) {
                        this.slotLocked[slot] = false;
                        this.hasSaved[slot] = true;
                        this.pressAt(this.keyX[slot], this.keyY[slot], slot);
                    }
                }
            }
        }
    }

    private void showCenteredMessage(String text, int offsetX, int offsetY) {
        // blockedArea is set before anything is drawn, and the exit label is set only while flagQr
        // is clear.
        this.blockedArea = true;
        if (!this.flagQr) {
            this.setTextBox(2, "終了");
            this.processQueuedActions();
        }

        int lineCount = 0;

        for(int index = 0; index < text.length(); ++index) {
            if (text.charAt(index) == '\n') {
                ++lineCount;
            }
        }

        // The box is the text width plus 12 pixels on each side, centred in 240: text 100 wide
        // gives areaX 58 and areaWidth 124. Text wider than 216 gives a negative areaX and a box
        // wider than the screen.
        this.areaX = (240 - this.measureTextWidth(text)) / 2 - 12;
        this.areaY = 142;
        this.areaWidth = 240 - this.areaX * 2;
        // Each line takes the font height plus 2, plus 14 of padding: two newlines with a 12-pixel
        // font give 3 * 14 + 14 = 56.
        this.areaHeight = (lineCount + 1) * (this.renderer2.getFontHeight() + 2) + 14;
        this.fillRect(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
        // The text starts 8 pixels below the box top at 142.
        this.drawCentered(text, 150, Color.rgb(255, 255, 255));
    }

    private void showDialogText(String text, boolean drawWindow) {
        // The dialog sits at y 178 when a window is drawn and at 198 otherwise.
        int y = drawWindow ? 178 : 198;
        // The renderer state is saved and restored around the name box so its changes do not reach
        // runIntroAnimation.
        this.renderer2.pushState();
        String message = text + "   ";
        this.drawNameBox(message, y);
        this.renderer2.popState();
        this.runIntroAnimation();
    }

    private void showEndingText(boolean drawWindow) {
        String message = "";
        // Both text boxes are cleared and the queue processed before the black panel is drawn.
        this.setTextBox(1, "");
        this.setTextBox(2, "");
        this.processQueuedActions();
        this.drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
        if (this.flags[60]) {
            // flags[60] chooses the message set. An endingType other than 0 or 1 leaves the
            // message empty, and drawFadingMessage still runs with it.
            switch(this.endingType) {
                case 0:
                    message = "やったわ！ 脱出できたわ！\n\n管理会社\n「脱出おめでとうございます。\n　脱出のお祝いに、9階の鍋フェアの\n　無料招待券を差し上げますね。」\n";
                    // For ending 0 a window repaints the black panel; without one the first
                    // overlay image is drawn instead.
                    if (drawWindow) {
                        this.drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                    } else {
                        this.renderer2.drawImage(this.overlayImages[0], 12, centerTextX(message) - 40);
                    }
                    break;
                case 1:
                    message = "脱出までプレーしていただき\nありがとうございます。\n\nやりました！\n鍋がただで食べることが出来ます！\n今回はハッピーエンドでした！";
            }
        } else {
            switch(this.endingType) {
                case 0:
                    message = "やったわ！ 脱出できたわ！\n\n管理会社\n「脱出おめでとうございます。\n　9階の鍋フェアへ、行きませんか？\n　ただし、自腹でお願いしますね。」\n";
                    if (drawWindow) {
                        this.drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                    } else {
                        this.renderer2.drawImage(this.overlayImages[0], 12, centerTextX(message) - 40);
                    }
                    break;
                case 1:
                    message = "脱出までプレーしていただき\nありがとうございます。\n\n残念ながら、鍋は自腹で食べないと\n駄目です。\n今回はバッドエンドでした！";
            }
        }

        this.drawFadingMessage(message, 64, drawWindow);
    }

    /**
     * Returns false for every x.
     */
    private boolean isEnabledFor(int x) {
        return false;
    }

    /**
     * Slots 0 to 8 are mapped and any other slot gives null. Slot 5 gives spriteQ0 when flagP1 and
     * flagQ1 are both set, exitImage when only flagP1 is set, and nextSprite otherwise.
     */
    private Sprite getSpriteBySlot(int slot) {
        switch(slot) {
            case 0:
                return this.itemCutter;
            case 1:
                return this.fontImage;
            case 2:
                return this.dotImage;
            case 3:
                return this.cursorImage;
            case 4:
                return this.imageP0;
            case 5:
                if (this.flagP1) {
                    if (this.flagQ1) {
                        return this.spriteQ0;
                    }

                    return this.exitImage;
                }

                return this.nextSprite;
            case 6:
                return this.clockLabelSprite;
            case 7:
                return this.menuSprite3;
            case 8:
                return this.flagH1 ? this.altSpriteH0 : this.spriteG0;
            default:
                return null;
        }
    }

    private void syncSlotWithCode() {
        sceneLookup: {
            int spriteId;
            itemFound: {
                // Items are searched before menu slots, and in each list the first entry for the
                // scene wins.
                for(int index = 0; index < this.itemCount3; ++index) {
                    if (this.slotScenes[index] == this.currentScene) {
                        spriteId = this.slotIds[index];
                        break itemFound;
                    }
                }

                int menuIndex = 0;

                while(true) {
                    if (menuIndex >= this.slotCount2) {
                        // No item belongs to this scene
                        this.handleMissingScene(this.currentScene);
                        // drawMenuItem is skipped for the scene, but the selection handling below
                        // still runs.
                        break sceneLookup;
                    }

                    if (this.slotStates[menuIndex] == this.currentScene) {
                        spriteId = this.slotValues[menuIndex];
                        break;
                    }

                    ++menuIndex;
                }
            }

            this.drawMenuItem(spriteId, false);
        }

        // Only the first item whose id equals the selected slot's item is drawn highlighted; its
        // label comes from the first case with the same id whose flag is set and whose sprite is
        // present, otherwise from itemNames.
        if (this.choosing) {
            int selectedValue = this.slotItems2[this.selectedSlot];

            for(int itemIndex = 0; itemIndex < this.itemCount3; ++itemIndex) {
                if (this.slotIds[itemIndex] == this.slotItems2[this.selectedSlot]) {
                    String name;
                    int caseIndex = 0;

                    while(true) {
                        if (caseIndex >= this.slotCount) {
                            this.drawMenuItem(this.slotIds[itemIndex], true);
                            name = this.itemNames[itemIndex];
                            break;
                        }

                        // choiceFlags entries index flags, so they must lie in 0 to 63.
                        if (this.slotIds[itemIndex] == this.slotIds2[caseIndex] && this.flags[this.choiceFlags[caseIndex]] && this.slotSprites[caseIndex] != null) {
                            this.drawMenuItem(this.slotIds[itemIndex], true);
                            name = this.slotLabels[caseIndex];
                            break;
                        }

                        ++caseIndex;
                    }

                    this.logIfEnabled(name);
                    return;
                }
            }
        }

    }
}
