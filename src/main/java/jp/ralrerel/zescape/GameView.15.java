package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Random;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    Sprite frameSprite;
    Sprite frameOverlaySprite;
    Sprite doorSpriteAf;
    Sprite shelfSpriteAg;
    Sprite cabinetSpriteAh;
    Sprite boardSprite;
    Sprite doorSpriteBf;
    Sprite backgroundSprite3;
    private int spriteCount;
    Sprite doorSpriteCf;
    Sprite doorSpriteDf;
    Sprite driverM2Image;
    private boolean cursorMode;
    Sprite driverSprite;
    Sprite doorSpriteEf;
    Sprite kakejikuImage;
    Sprite drawerSpriteFf;
    Sprite floorSprite;
    Sprite gakuOverlaySprite;
    Sprite gakuSprite;
    Sprite gassouPanelSprite;
    Sprite kinkoOpenImage;
    Sprite fusumaDownImage;
    Sprite headerSprite;
    Sprite dollImage;
    Sprite dollImage4;
    Sprite chairSpriteIf;
    Sprite cursorSprite3;
    Sprite backgroundSprite;
    Sprite bedSpriteJf;
    Sprite bedSpriteJg;
    Sprite mirrorSpriteKf;
    Sprite fusumaHintImage;
    Sprite panelSprite4;
    Sprite panelSprite5;
    Sprite shoji3Image;
    Sprite kinkoImage2;
    private boolean bottomHintShown;
    Sprite menuSprite;
    Sprite menuSprite2;
    Sprite clockSpriteMf;
    Sprite fireplaceSpriteMg;
    private int currentIndex;
    Sprite noticeSprite;
    Sprite paintingSpriteNf;
    Sprite dollImage3;
    private int currentScene;
    Sprite plantSpriteOf;
    Sprite dollUraImage;
    Sprite lockSpritePf;
    Sprite lockSpritePg;
    Sprite noteSpriteQf;
    Sprite sharedPanelSprite;
    Sprite keySpriteRf;
    Sprite keySpriteRg;
    Sprite boxSpriteSf;
    Sprite boxSpriteSg;
    Sprite boxImage;
    Sprite boxImage2;
    private boolean cursorMoved;
    Sprite boxOpenImage;
    Sprite boxOpenImage2;
    Random random;
    Sprite kabeHintImage;
    Sprite bookSprite3;
    private int randomSeed;
    Sprite coinSpriteWf;
    Sprite coinSpriteWg;
    Sprite gemSpriteXf;
    Sprite barBlueSprite;
    private int viewX;
    Sprite barRedSprite;
    private int viewY;
    Sprite barYellowSprite;
    private boolean isActive;
    Sprite alertSprite;
    Sprite partBoxClosed;
    private boolean dirty;
    Sprite partBoxOpen;
    Sprite barSpriteBh;
    private boolean cleared;
    Sprite beeSmallSprite;
    Sprite titleImage;
    Sprite partDoll;
    Sprite effectSprite;
    Sprite knobSpriteEf;
    Sprite boxImage3;
    Sprite arrowSpriteEh;
    private boolean fadeIn;
    Sprite boxOpenImage3;
    Sprite doorSprite;
    private boolean visible;
    Sprite doorSprite2;
    private boolean visited;
    Sprite partFusuma;
    Sprite partKabeHint;
    Sprite hintSprite2;
    private String codeInput;
    private boolean dialogVisible;
    Sprite itemSprite2;
    private boolean hasText;
    Sprite itemSprite4;
    private boolean showHint;
    Sprite doorSpriteIf2;
    Sprite backgroundSprite5;
    Sprite ideaSprite;
    private int textCount;
    Sprite panelSprite3;
    Sprite eiyoSprite;
    private boolean updated;
    Sprite lampSprite2;
    private boolean failed;
    Sprite partKyatatsu2;
    Sprite kinkoImage;
    Sprite handleSprite;
    private int hintCounter;
    Sprite namidaImage;
    Sprite cupboardSpriteNf;
    Sprite partKabeHint2;
    Sprite gateSpriteOg;
    Sprite joroSprite;
    private int slotCount;
    private boolean needsRedraw2;
    private int cursorX;
    Sprite panelSprite2;
    private boolean paused;
    Sprite keySprite6;
    private int cursorY;
    Sprite drawerSpriteUf;
    Sprite fireplaceSpriteUg;
    Sprite bookSpriteVf;
    Sprite memoSprite;
    Sprite bottleSpriteWf;
    Sprite openImage2;
    Sprite hatchSpriteWh;
    Sprite paperSpriteXf;
    Sprite openImage;
    Sprite panelBeeSprite;
    private Renderer renderer2;
    Sprite bottomOverlaySprite;
    Sprite bagSpriteYg;
    Sprite boardSpriteYh;
    Sprite heartSprite;
    Sprite heartSprite2;
    Sprite kabinImage;
    Sprite bottleSprite2;
    /**
     * Each row holds five values except the closing {-1}. Reading past index 0 of that row throws.
     */
    final int[][] buttonLayout = {{102, 68, 30, 80, 0}, {80, 70, 80, 80, 4}, {90, 70, 60, 80, 2}, {196, 154, 20, 20, 24}, {-1}};

    //状態
    private boolean[] flags = new boolean[64];
    private String[] itemCodes = new String[24];
    private Sprite[] itemImages = new Sprite[24];
    private Sprite[] detailImages = new Sprite[24];
    private String[] extraItemCodes = new String[8];
    private Sprite[] slotSprites = new Sprite[8];
    private Sprite[] extraDetailImages = new Sprite[8];
    private int[][] hitBoxes = new int[96][4];
    private int[] itemScenes = new int[96];
    private int[] slotTargets = new int[96];

    /**
     * The starting value matches neither -10340 nor 101. Until it is changed, handleMenuAction and
     * tickTimer take no action.
     */
    private int lastKey = -10341;

    private void drawScene4(int index) {
        // item index this view leaves out of the overlay; -1 draws all
        int hiddenItem = -1;
        // Shifts everything 30 pixels down, presumably below a top bar. The matching translate(0,
        // -30) at the end undoes it, so no early return may be added between the two.
        this.renderer2.translate(0, 30);
        // An index with no case draws no background. The item overlay below still runs for it.
        switch (index) {
            case 0:
                this.renderer2.drawSprite(this.backgroundSprite, 0, 0);
                this.renderer2.drawSprite(this.partFusuma, 6, 6);
                if (this.flags[28]) {
                    this.renderer2.drawSprite(this.partKyatatsu2, 164, 110);
                    break;
                }
                break;
            case 1:
                this.renderer2.drawSprite(this.backgroundSprite, 0, 0);
                this.renderer2.drawSprite(this.partDoll, 50, 70);
                break;
            case 2:
                this.renderer2.drawSprite(this.backgroundSprite, 0, 0);
                this.renderer2.drawSprite(this.paperSpriteXf, 34, 12);
                // When flags[26] is set, drawerSpriteUf moves from x 116 to x 26 and
                // cupboardSpriteNf fills x 116.
                if (this.flags[26]) {
                    this.renderer2.drawSprite(this.drawerSpriteUf, 26, 40);
                    this.renderer2.drawSprite(this.cupboardSpriteNf, 116, 40);
                    break;
                }
                this.renderer2.drawSprite(this.drawerSpriteUf, 116, 40);
                break;
            case 3:
                this.renderer2.drawSprite(this.backgroundSprite, 0, 0);
                if (this.flags[31]) {
                    this.renderer2.drawSprite(this.partBoxOpen, 91, 60);
                } else {
                    this.renderer2.drawSprite(this.partBoxClosed, 132, 60);
                }
                this.renderer2.drawSprite(this.partKabeHint, 42, 50);
                if (this.flags[29]) {
                    this.renderer2.drawSprite(this.bottleSpriteWf, 61, 159);
                    break;
                } else {
                    this.renderer2.drawSprite(this.bookSpriteVf, 173, 160);
                    break;
                }
            case 5:
                this.renderer2.drawSprite(this.bottomOverlaySprite, 0, 0);
                if (this.flags[27]) {
                    this.renderer2.drawSprite(this.doorSpriteIf2, 93, 14);
                    break;
                }
                break;
            case 6:
                this.renderer2.drawSprite(this.kabinImage, 0, 0);
                break;
            case 7:
                this.renderer2.drawSprite(this.doorSpriteAf, 0, 0);
                break;
            case 8:
                this.renderer2.drawSprite(this.doorSpriteBf, 0, 0);
                break;
            case 9:
                this.renderer2.drawSprite(this.doorSpriteCf, 0, 0);
                break;
            case 10:
                this.renderer2.drawSprite(this.doorSpriteDf, 0, 0);
                break;
            case 11:
                this.renderer2.drawSprite(this.doorSpriteEf, 0, 0);
                break;
            case 12:
                this.renderer2.drawSprite(this.drawerSpriteFf, 0, 0);
                drawLabel(this.codeInput, 80, 106);
                break;
            case 13:
                this.renderer2.drawSprite(this.kinkoOpenImage, 0, 0);
                break;
            case 20:
                this.renderer2.drawSprite(this.dollImage, 0, 0);
                if (this.flags[32]) {
                    this.renderer2.drawSprite(this.knobSpriteEf, 98, 35);
                    break;
                }
                break;
            case 21:
                this.renderer2.drawSprite(this.chairSpriteIf, 0, 0);
                break;
            case 24:
                this.renderer2.drawSprite(this.bedSpriteJf, 0, 0);
                break;
            case 25:
                this.renderer2.drawSprite(this.mirrorSpriteKf, 0, 0);
                break;
            case 26:
                this.renderer2.drawSprite(this.shoji3Image, 0, 0);
                break;
            case 27:
                this.renderer2.drawSprite(this.clockSpriteMf, 0, 0);
                break;
            case 28:
                this.renderer2.drawSprite(this.paintingSpriteNf, 0, 0);
                break;
            case 29:
                this.renderer2.drawSprite(this.plantSpriteOf, 0, 0);
                break;
            case 30:
                this.renderer2.drawSprite(this.lockSpritePf, 0, 0);
                break;
            case 31:
                this.renderer2.drawSprite(this.noteSpriteQf, 0, 0);
                break;
            case 32:
                this.renderer2.drawSprite(this.keySpriteRf, 0, 0);
                break;
            case 33:
                this.renderer2.drawSprite(this.boxSpriteSf, 0, 0);
                break;
            case 35:
                // While flags[31] is clear, item 1 is kept off the closed box. Once the flag is
                // set, nothing is hidden.
                hiddenItem = !this.flags[31] ? 1 : -1;
                this.renderer2.drawSprite(this.flags[31] ? this.boxOpenImage : this.boxImage, 0, 0);
                drawSlots();
                break;
            case 36:
                this.renderer2.drawSprite(this.kabeHintImage, 0, 0);
                break;
            case 37:
                this.renderer2.drawSprite(this.coinSpriteWf, 0, 0);
                break;
            case 38:
                this.renderer2.drawSprite(this.gemSpriteXf, 0, 0);
                break;
        }
        // Overlay pass. Items are matched on currentScene, not on the index argument. A slot is
        // drawn only if its target is not hiddenItem and its flag is still clear. Slot targets
        // index flags, so they must stay below 64, and spriteCount must not exceed the 96 slots.
        for (int i = 0; i < this.spriteCount; i++) {
            if (this.currentScene == this.itemScenes[i] && this.slotTargets[i] != -1) {
                int idx = this.slotTargets[i];
                if (hiddenItem != idx && -1 != idx && -1 != idx && !this.flags[idx]) {
                    this.renderer2.drawSprite(getSpriteByIndex(idx), this.hitBoxes[i][0], this.hitBoxes[i][1]);
                }
            }
        }
        this.renderer2.translate(0, -30);
    }

    private void showMessage4(boolean z4) {
        drawFadingMessage("私はさち子。おばちゃんとみんなに\n呼ばれているの。\n\nところで、また閉じ込められたの！\n今日は買い物じゃなく散歩の途中\nだったから、まだましかもね。\n", 64, z4);
    }

    private boolean handleMenuAction(int action, int keyCode) {
        boolean handled = false;
        if (action != 0) {
            if (action != 3) {
                return false;
            }
            // For action 3 the settings screen is redrawn without handling the key. Any action
            // other than 0 or 3 returns false at once.
            if (this.lastKey == -10340) {
                this.renderer2.beginFrame();
                drawSettingsScreen();
                this.renderer2.endFrame();
                return true;
            }
        } else {
            if (this.lastKey == -10340) {
                handleInput3(keyCode);
                handled = true;
            }
            // lastKey is tested again after handleInput3, so the settings screen is redrawn only
            // if the state is still -10340. Otherwise the call returns true without drawing.
            if (this.lastKey == -10340) {
                this.renderer2.beginFrame();
                drawSettingsScreen();
                this.renderer2.endFrame();
                return true;
            }
        }
        return handled;
    }

    private int itemCount() {
        return 26;
    }

    /**
     * The sum can wrap past the int range, but dividing by 100 first keeps raw within about
     * ±21,474,836, so flipping the sign never overflows. max must be above zero or the modulo
     * throws. For example, nextInt 12345 with seed 55 gives 12400 / 100 = 124, and 124 % 10 = 4. A
     * sum of -12290 gives -122, flipped to 122, which yields 2.
     */
    private int randomIndex(int max) {
        int raw = (this.random.nextInt() + this.randomSeed) / 100;
        if (raw < 0) {
            raw *= -1;
        }
        return raw % max;
    }

    private void loadSceneImages(boolean z4) {
        int load = 0;
        try {
            // true loads the room assets and releases the title image. false releases the room
            // assets and reloads Title.gif. Only the true branch returns early.
            if (z4) {
                GifDecoder decoder1 = ResourceLoader.open(this.sceneNames[this.currentIndex][2] + "RoomBase.gif");
                decoder1.decode();
                this.backgroundSprite = decoder1.getSprite();
                for (int i = 0; i < this.textCount; i++) {
                    // Paths are the scene prefix, then Item or Detail, then the code, then .gif.
                    // For a prefix "A" and code "03" this gives AItem03.gif and ADetail03.gif.
                    // textCount must not exceed 24.
                    String imgPath = this.sceneNames[this.currentIndex][2] + "Item" + this.itemCodes[i] + ".gif";
                    String desc = this.sceneNames[this.currentIndex][2] + "Detail" + this.itemCodes[i] + ".gif";
                    GifDecoder dec1 = ResourceLoader.open("" + imgPath);
                    dec1.decode();
                    this.itemImages[i] = dec1.getSprite();
                    dec1 = ResourceLoader.open("" + desc);
                    dec1.decode();
                    this.detailImages[i] = dec1.getSprite();
                }
                // Extra slots with a null code are skipped and keep their previous sprites.
                // slotCount must not exceed 8.
                while (load < this.slotCount) {
                    if (this.extraItemCodes[load] != null) {
                        String path = this.sceneNames[this.currentIndex][2] + "Item" + this.extraItemCodes[load] + ".gif";
                        String desc = this.sceneNames[this.currentIndex][2] + "Detail" + this.extraItemCodes[load] + ".gif";
                        GifDecoder dc2 = ResourceLoader.open("" + path);
                        dc2.decode();
                        this.slotSprites[load] = dc2.getSprite();
                        dc2 = ResourceLoader.open("" + desc);
                        dc2.decode();
                        this.extraDetailImages[load] = dc2.getSprite();
                    }
                    load++;
                }
                // updateScreen runs before the title image is recycled.
                updateScreen(true);
                this.titleImage.recycle();
                return;
            }
            this.backgroundSprite.recycle();
            for (int i2 = 0; i2 < this.textCount; i2++) {
                this.itemImages[i2].recycle();
                this.detailImages[i2].recycle();
            }
            for (int i3 = 0; i3 < this.slotCount; i3++) {
                this.slotSprites[i3].recycle();
                this.extraDetailImages[i3].recycle();
            }
            updateScreen(false);
            GifDecoder decoder2 = ResourceLoader.open("Title.gif");
            decoder2.decode();
            this.titleImage = decoder2.getSprite();
        } catch (Exception ex) {
        }
    }

    private void defineButtons() {
        // Entries with a width and height of -1 come with a sprite, while entries with explicit
        // sizes have none. Calls are kept in a fixed order.
        addButton(55, 65, -1, -1, 0, 5, -1, this.boardSpriteYh, null);
        // Twelve 40x26 cells in scene 5 form a grid 4 columns wide: x runs 40–160 in steps of 40,
        // and y is 87, 113 or 139. The 139 row is listed first, starting at x 120.
        addButton(120, 139, 40, 26, 5, -1, -1, null, null);
        addButton(160, 139, 40, 26, 5, -1, -1, null, null);
        addButton(40, 139, 40, 26, 5, -1, -1, null, null);
        addButton(80, 139, 40, 26, 5, -1, -1, null, null);
        addButton(40, 87, 40, 26, 5, -1, -1, null, null);
        addButton(80, 87, 40, 26, 5, -1, -1, null, null);
        addButton(120, 87, 40, 26, 5, -1, -1, null, null);
        addButton(160, 87, 40, 26, 5, -1, -1, null, null);
        addButton(40, 113, 40, 26, 5, -1, -1, null, null);
        addButton(80, 113, 40, 26, 5, -1, -1, null, null);
        addButton(120, 113, 40, 26, 5, -1, -1, null, null);
        addButton(160, 113, 40, 26, 5, -1, -1, null, null);
        // Six 16x16 cells in scene 5, three per row at x 142, 167 and 192, on rows y 40 and 63.
        addButton(142, 40, 16, 16, 5, -1, -1, null, null);
        addButton(167, 40, 16, 16, 5, -1, -1, null, null);
        addButton(192, 40, 16, 16, 5, -1, -1, null, null);
        addButton(142, 63, 16, 16, 5, -1, -1, null, null);
        addButton(167, 63, 16, 16, 5, -1, -1, null, null);
        addButton(192, 63, 16, 16, 5, -1, -1, null, null);
        addButton(155, 97, 10, 10, 0, -1, -1, null, "なぜか開かない…");
        addButton(77, 22, -1, -1, 5, 6, 0, this.beeSmallSprite, null);
        addButton(197, 157, -1, -1, 0, 7, 5, this.arrowSpriteEh, null);
        addButton(154, 48, 56, 112, 0, -1, -1, null, null);
        addButton(76, 125, 30, 30, 1, 8, -1, null, null);
        addButton(78, 172, 74, 13, 1, 9, -1, null, null);
        addButton(162, 155, 22, 22, 1, 10, -1, null, null);
        addButton(154, 55, -1, -1, 1, 11, -1, this.cabinetSpriteAh, null);
        addButton(26, 47, 188, 130, 11, -1, -1, null, null);
        addButton(60, 154, -1, -1, 9, 12, 9, this.handleSprite, null);
        addButton(60, 174, -1, -1, 10, 13, 15, this.memoSprite, null);
        addButton(47, 32, -1, -1, 11, 14, 12, this.keySprite6, null);
        addButton(122, 45, -1, -1, 8, 15, 2, this.beeSmallSprite, null);
        addButton(132, 115, 44, 20, 2, 16, -1, null, null);
        addButton(95, 138, 24, 40, 2, 17, -1, null, null);
        addButton(62, 146, 20, 40, 2, 18, -1, null, null);
        addButton(168, 128, 20, 44, 2, 19, -1, null, null);
        addButton(152, 136, 80, 45, 2, 20, -1, null, null);
        addButton(35, 45, -1, -1, 2, 21, -1, this.panelBeeSprite, null);
        addButton(100, 169, 40, 26, 21, -1, -1, null, null);
        addButton(106, 100, 20, 20, 2, -1, -1, null, null);
        addButton(100, 80, 40, 40, 17, -1, -1, null, null);
        addButton(70, 120, 100, 40, 17, -1, -1, null, null);
        // Six 29x39 cells in scene 16, stepping 30 pixels in x from 28 to 178.
        addButton(28, 20, 29, 39, 16, -1, -1, null, null);
        addButton(58, 20, 29, 39, 16, -1, -1, null, null);
        addButton(88, 20, 29, 39, 16, -1, -1, null, null);
        addButton(118, 20, 29, 39, 16, -1, -1, null, null);
        addButton(148, 20, 29, 39, 16, -1, -1, null, null);
        addButton(178, 20, 29, 39, 16, -1, -1, null, null);
        addButton(190, 150, 42, 34, 16, -1, -1, null, null);
        addButton(37, 144, -1, -1, 18, 22, 6, this.joroSprite, null);
        addButton(37, 144, -1, -1, 16, 24, 10, this.hatchSpriteWh, null);
        addButton(87, 93, -1, -1, 16, 25, 11, this.barRedSprite, null);
        addButton(110, 134, -1, -1, 20, 26, 3, this.barSpriteBh, null);
        addButton(37, 150, 36, 18, 3, 27, -1, null, null);
        addButton(76, 150, 36, 18, 3, 28, -1, null, null);
        addButton(44, 88, 20, 14, 3, 29, -1, null, null);
        addButton(115, 132, 6, 8, 3, 30, -1, null, null);
        addButton(192, 160, 20, 20, 3, 31, -1, null, null);
        addButton(170, 115, 30, 25, 3, -1, -1, null, null);
        addButton(197, 134, -1, -1, 31, 32, 8, this.eiyoSprite, null);
        addButton(67, 144, -1, -1, 27, 33, 13, this.barBlueSprite, null);
        addButton(147, 174, -1, -1, 3, 34, 14, this.barYellowSprite, null);
        addButton(62, 34, -1, -1, 28, 35, 1, this.beeSmallSprite, null);
        addButton(90, 134, -1, -1, 29, 36, 4, this.barSpriteBh, null);
    }

    private void tickTimer(int msg) {
        // The timer only runs for message 1 while lastKey is 101.
        if (msg == 1 && this.lastKey == 101) {
            this.cursorMoved = true;
            // viewX and viewY are in hundredths of a cell. For example, viewX 2350 gives cursorX
            // 23.
            this.cursorX = this.viewX / 100;
            this.cursorY = this.viewY / 100;
            boolean oldMode = this.cursorMode;
            boolean oldHint = this.bottomHintShown;
            updateScroll();
            if (this.cursorMoved) {
                this.needsRedraw2 = true;
                // The redraw request is dropped if updateScroll just switched cursorMode on or hid
                // the bottom hint.
                if ((!oldMode && this.cursorMode) || (oldHint && !this.bottomHintShown)) {
                    this.needsRedraw2 = false;
                }
            }
            // hintCounter counts down once per tick. When it reaches zero, a cursor update is
            // forced with needsRedraw2 cleared.
            if (this.hintCounter > 0) {
                this.hintCounter--;
                if (this.hintCounter == 0) {
                    this.cursorMoved = true;
                    this.needsRedraw2 = false;
                }
            }
            if (this.currentIndex == 17) {
                tickTimers();
            }
        }
    }

    private void defineIcons() {
        addPending(35, 0, 0);
        addPending(36, 5, 2);
        addPending(37, 2, 1);
    }

    private void showLoadingScreen() {
        setTextBox(1, "");
        setTextBox(2, "");
        processQueuedActions();
        clearShown(0);
        // i runs 0, 4, … 36, giving ten frames. Each of the 20 strips is 20 pixels apart, and its
        // height grows to 20 by i = 20 so the screen is fully black. The last four frames repeat
        // full black. With 40 ms per frame this takes about 400 ms.
        for (int i = 0; i < 38; i += 4) {
            this.renderer2.beginFrame();
            for (int j = 0; j < 20; j++) {
                // The strip height is capped at 20 so strips never overlap their neighbours.
                drawPanel(0, j * 20, 240, i < 20 ? i : 20, Color.rgb(0, 0, 0));
            }
            this.renderer2.endFrame();
            sleep(40);
        }
        this.renderer2.beginFrame();
        // The loading text is drawn after the wipe, so it appears on an all-black screen.
        drawCentered("リソース読込中…", 114, Color.rgb(255, 255, 255));
        this.renderer2.endFrame();
        resetMode();
        clearShown(0);
        saveFlag(0);
    }

    private void drawRoomScene(int phase) {
        // item index this view leaves out of the overlay; -1 draws all
        int hiddenItem = -1;
        // Shifts drawing 30 pixels down. The closing translate(0, -30) must stay paired with this
        // call.
        this.renderer2.translate(0, 30);
        switch (phase) {
            case 0:
                this.renderer2.drawSprite(this.backgroundSprite, 0, 0);
                this.renderer2.drawSprite(this.namidaImage, 6, 6);
                if (this.flags[33]) {
                    this.renderer2.drawSprite(this.fireplaceSpriteUg, 151, 110);
                    break;
                }
                break;
            case 1:
                this.renderer2.drawSprite(this.backgroundSprite, 0, 0);
                this.renderer2.drawSprite(this.hintSprite2, 50, 70);
                break;
            case 2:
                this.renderer2.drawSprite(this.backgroundSprite, 0, 0);
                this.renderer2.drawSprite(this.shelfSpriteAg, 34, 12);
                if (!this.flags[30]) {
                    this.renderer2.drawSprite(this.kinkoImage, 186, 38);
                }
                // When flags[25] is set, openImage moves from x 116 to x 26 and openImage2 takes
                // the 116 slot.
                if (this.flags[25]) {
                    this.renderer2.drawSprite(this.openImage, 26, 40);
                    this.renderer2.drawSprite(this.openImage2, 116, 40);
                    break;
                }
                this.renderer2.drawSprite(this.openImage, 116, 40);
                break;
            case 3:
                this.renderer2.drawSprite(this.backgroundSprite, 0, 0);
                if (this.flags[36]) {
                    this.renderer2.drawSprite(this.boxOpenImage3, 91, 60);
                } else {
                    this.renderer2.drawSprite(this.boxImage3, 132, 60);
                }
                this.renderer2.drawSprite(this.partKabeHint2, 42, 50);
                if (this.flags[34]) {
                    this.renderer2.drawSprite(this.bottleSprite2, 61, 159);
                    break;
                } else {
                    this.renderer2.drawSprite(this.bagSpriteYg, 173, 160);
                    break;
                }
            case 5:
                this.renderer2.drawSprite(this.driverM2Image, 0, 0);
                if (this.flags[32]) {
                    this.renderer2.drawSprite(this.gateSpriteOg, 93, 14);
                    break;
                }
                break;
            case 6:
                this.renderer2.drawSprite(this.kakejikuImage, 0, 0);
                break;
            case 7:
                this.renderer2.drawSprite(this.floorSprite, 0, 0);
                break;
            case 8:
                this.renderer2.drawSprite(this.fusumaDownImage, 0, 0);
                break;
            case 9:
                this.renderer2.drawSprite(this.dollImage4, 0, 0);
                break;
            case 10:
                this.renderer2.drawSprite(this.cursorSprite3, 0, 0);
                break;
            case 11:
                this.renderer2.drawSprite(this.bedSpriteJg, 0, 0);
                break;
            case 12:
                this.renderer2.drawSprite(this.fusumaHintImage, 0, 0);
                break;
            case 13:
                this.renderer2.drawSprite(this.kinkoImage2, 0, 0);
                drawLabel(this.codeInput, 80, 106);
                break;
            case 14:
                this.renderer2.drawSprite(this.fireplaceSpriteMg, 0, 0);
                // The item hidden here depends on flags[25]: 10 when it is set, 15 otherwise.
                hiddenItem = this.flags[25] ? 10 : 15;
                break;
            case 22:
                this.renderer2.drawSprite(this.dollImage3, 0, 0);
                // flags[39] takes precedence. The flags[38] sprite is drawn only when flags[39] is
                // clear.
                if (this.flags[39]) {
                    this.renderer2.drawSprite(this.backgroundSprite5, 0, 0);
                    break;
                } else if (this.flags[38]) {
                    this.renderer2.drawSprite(this.backgroundSprite3, 130, 52);
                    break;
                }
                break;
            case 23:
                this.renderer2.drawSprite(this.dollUraImage, 0, 0);
                break;
            case 26:
                this.renderer2.drawSprite(this.lockSpritePg, 0, 0);
                break;
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
                this.renderer2.drawSprite(this.sharedPanelSprite, 0, 0);
                break;
            case 34:
                this.renderer2.drawSprite(this.keySpriteRg, 0, 0);
                break;
            case 35:
                this.renderer2.drawSprite(this.boxSpriteSg, 0, 0);
                break;
            case 37:
                hiddenItem = !this.flags[36] ? 1 : -1;
                this.renderer2.drawSprite(this.flags[36] ? this.boxOpenImage2 : this.boxImage2, 0, 0);
                drawDots();
                break;
            case 38:
                this.renderer2.drawSprite(this.bookSprite3, 0, 0);
                break;
            case 39:
                this.renderer2.drawSprite(this.coinSpriteWg, 0, 0);
                break;
        }
        // Same overlay rule as drawScene4, except images come from getStageImage. Targets must
        // stay below 64 because they index flags.
        for (int i = 0; i < this.spriteCount; i++) {
            if (this.currentScene == this.itemScenes[i] && this.slotTargets[i] != -1) {
                int idx = this.slotTargets[i];
                if (hiddenItem != idx && -1 != idx && -1 != idx && !this.flags[idx]) {
                    this.renderer2.drawSprite(getStageImage(idx), this.hitBoxes[i][0], this.hitBoxes[i][1]);
                }
            }
        }
        this.renderer2.translate(0, -30);
    }
}
