package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.lang.reflect.Array;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    Sprite itemImage7;
    Sprite frameSpriteJ;
    Sprite frameSpriteK;
    private int spriteCount;
    Sprite extraSprite1;
    Sprite frameSpriteM;
    Sprite frameSpriteN;
    private int scrollY;
    Sprite itemImage8;
    Sprite cutterSprite;
    Sprite extraSprite2;
    Sprite scene7Sprite;
    private int menuHeight;
    Sprite itemImage1;
    Sprite scene22Sprite;
    private int offsetX2;
    Sprite itemImage3;
    Sprite blackSprite;
    private int offsetY2;
    private Sprite backgroundImage2;
    Sprite extraSprite3;
    Sprite itemImage5;
    private int currentIndex;
    private boolean clampToScreen;
    private int currentScene;
    private boolean animated;
    private boolean bottomPanel;
    private boolean extraFlag1;
    private boolean hasDoor;
    Sprite bookSprite1;
    Sprite bedPart;
    Sprite book2Sprite;
    Sprite bedHintPart;
    Sprite bookShelfSprite;
    Sprite bookUraSprite;
    Sprite deskDownSprite;
    Sprite chenPutPart;
    Sprite hikidashiDSprite;
    Sprite deskSprite4;
    private boolean extraFlag2;
    Sprite abortSprite;
    Sprite buttonSprite2;
    private boolean extraFlag3;
    Sprite cursorSprite4;
    Sprite doorSprite2;
    Sprite doorOpenSprite2;
    Sprite extraSprite4;
    Sprite zoomPanelImage;
    Sprite extraSprite5;
    private boolean extraFlag4;
    Sprite extraSprite6;
    Sprite itemImage6;
    Sprite zoomPanelTenImage;
    Sprite frameSprite2;
    Sprite extraSprite7;
    private boolean extraFlag5;
    Sprite extraSprite8;
    private boolean extraFlag6;
    Sprite gateSprite;
    Sprite hintSprite3;
    private boolean extraFlag7;
    Sprite extraSprite9;
    Sprite extraSprite10;
    private boolean extraFlag8;
    Sprite extraSprite11;
    private boolean extraFlag9;
    Sprite extraSprite12;
    Sprite itemSprite;
    Sprite shihouPart;
    Sprite itemImage11;
    Sprite sheetSprite;
    private boolean extraFlag10;
    Sprite extraSprite13;
    private boolean extraFlag11;
    Sprite extraSprite14;
    Sprite extraSprite15;
    Sprite defaultPart;
    Sprite overlayPart;
    private int actionTimer;
    private int actionStart;
    private boolean needsRedraw2;
    Sprite itemImage0;
    Sprite bedDownZoomImage;
    private int actionEnd;
    private int cursorX;
    Sprite itemImage10;
    Sprite bedSideZoomImage;
    private String actionLabel;
    private int cursorY;
    Sprite bedUpZoomImage;
    Sprite beraHintZoomImage;
    Sprite berandaZoomImage;
    Sprite wallSprite;
    Sprite book2ZoomImage;
    private Renderer renderer2;
    Sprite extraSprite16;
    Sprite extraSprite17;
    Sprite book3ZoomImage;
    Sprite extraSprite18;
    Sprite extraSprite19;
    Sprite extraSprite20;
    Sprite book4ZoomImage;
    private ZEscape game;
    /**
     * The action* arrays hold up to 50 saved snapshots, and their inner sizes (64, 32, 8) match
     * flags, counters and slotItems2, so restoreStage can copy a whole row back.
     */
    private boolean[] flags = new boolean[64];
    private int[] counters = new int[32];
    private int[] actionCodes = new int[50];
    private boolean[][] actionFlags = (boolean[][]) Array.newInstance(boolean.class, 50, 64);
    private int[][] actionParams = (int[][]) Array.newInstance(int.class, 50, 32);
    private int[][] actionArgs = (int[][]) Array.newInstance(int.class, 50, 8);
    private int[] actionTimers = new int[50];
    private int[] actionStarts = new int[50];
    private int[] actionEnds = new int[50];
    private String[] actionLabels = new String[50];
    /**
     * hitBoxes, itemScenes, slotTargets and slotSprites2 are parallel arrays indexed by slot, and
     * only the first spriteCount slots are read, so spriteCount must stay at or below 96.
     */
    private int[][] hitBoxes = (int[][]) Array.newInstance(int.class, 96, 4);
    private int[] itemScenes = new int[96];
    private int[] slotTargets = new int[96];
    private Sprite[] slotSprites2 = new Sprite[96];
    private int[] slotItems2 = new int[8];
    /**
     * The start value is replaced with 101 whenever restoreStage runs.
     */
    private int lastKey = -10341;
    private boolean[] itemSeen = new boolean[50];

    private void initTypeNames() {
        registerItem(2, 15, 5, 0, "BarBrown", "茶色の棒だわ…");
        registerItem(4, 14, 6, 1, "BarRed", "赤色の棒だわ…");
        registerItem(0, 22, 20, 2, "BarBlack", "黒色の棒だわ…");
        registerItem(5, 34, 33, 3, "BarWhite", "白色の棒だわ…");
        registerItem(3, 16, 9, 4, "BarMura", "紫色の棒だわ…");
        registerItem(1, 39, 35, 5, "BarBlue", "青色の棒だわ…");
        registerItem(6, 23, 21, 6, "Driver", "マイナスのドライバーね。");
        registerItem(7, 40, 37, 6, "Kyatatsu", "脚立よ。\n重いわ…");
        registerItem(8, 18, 11, 6, "Cutter", "普通のカッターみたい。");
        registerItem(9, 19, 13, 6, "Key", "鍵のようね。");
        registerItem(10, 17, 8, 7, "Memo", "どういう意味があるのかしら…");
    }

    /**
     * Three noItem results are handled specially. With base 10, -3 gives 240 - 10 - 50 = 180, -2
     * or -1 gives 146, and any other value v gives 10 + v.
     */
    private int scaledOffset(int index, int base) {
        int item = noItem(index);
        if (item == -3) {
            return 240 - base - 50;
        }
        if (item == -2 || item == -1) {
            return base + 136;
        }
        return base + noItem(index);
    }

    /**
     * Restores the snapshot stored at currentIndex, which must be 0 to 49. The live state is
     * copied back before showStatusMessage and advanceStage, so both of them see the restored
     * values.
     */
    private void restoreStage() {
        this.lastKey = 101;
        resetState3();
        // animated comes from itemSeen at the same index, so that array shares the 50-slot
        // indexing with the snapshots.
        this.animated = this.itemSeen[this.currentIndex];
        this.currentScene = this.actionCodes[this.currentIndex];
        for (int i = 0; i < 64; i++) {
            this.flags[i] = this.actionFlags[this.currentIndex][i];
        }
        for (int i = 0; i < 32; i++) {
            this.counters[i] = this.actionParams[this.currentIndex][i];
        }
        for (int i = 0; i < 8; i++) {
            this.slotItems2[i] = this.actionArgs[this.currentIndex][i];
        }
        this.actionTimer = this.actionTimers[this.currentIndex];
        this.actionStart = this.actionStarts[this.currentIndex];
        this.actionEnd = this.actionEnds[this.currentIndex];
        this.actionLabel = this.actionLabels[this.currentIndex];
        showStatusMessage();
        advanceStage(true);
        // This is cleared after advanceStage, so advanceStage still sees the saved value of flag
        // 28 and only resetMode and later code see it false.
        if (this.currentIndex == 17) {
            this.flags[28] = false;
        }
        resetMode();
    }

    /**
     * Draws the scene's backdrop and then every slot belonging to currentScene, all shifted 30
     * pixels down. The translate calls at the start and end must stay paired, or later drawing is
     * offset.
     */
    private void drawScene10(int scene) {
        // flag indices whose objects are left out when drawing this scene
        int hiddenFlag;
        int hiddenFlag2;
        // For a cursor-only redraw, drawing is clipped to a 13 x 21 box starting one pixel above
        // and left of the cursor. The clip and the flag are reset at the end of this method.
        if (this.needsRedraw2) {
            this.renderer2.setClip(this.cursorX - 1, this.cursorY - 1, 13, 21);
        }
        this.renderer2.translate(0, 30);
        switch (scene) {
            case 0:
                this.renderer2.drawSprite(this.blackSprite, 0, 0);
                if (this.flags[36]) {
                    this.renderer2.drawSprite(this.doorOpenSprite2, 168, 72);
                }
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 1:
                this.renderer2.drawSprite(this.blackSprite, 0, 0);
                this.renderer2.drawSprite(this.sheetSprite, 50, 50);
                if (!this.flags[33]) {
                    this.renderer2.drawSprite(this.frameSprite2, 88, 145);
                    hiddenFlag = 11;
                    hiddenFlag2 = -1;
                    break;
                }
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 2:
                this.renderer2.drawSprite(this.blackSprite, 0, 0);
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 3:
                this.renderer2.drawSprite(this.blackSprite, 0, 0);
                this.renderer2.drawSprite(this.bedPart, 60, 120);
                this.renderer2.drawSprite(this.flags[27] ? this.shihouPart : this.defaultPart, 120, 64);
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 7:
                this.renderer2.drawSprite(this.scene7Sprite, 0, 0);
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 8:
                this.renderer2.drawSprite(this.cutterSprite, 0, 0);
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 9:
                this.renderer2.drawSprite(this.wallSprite, 0, 0);
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 10:
                this.renderer2.drawSprite(this.book2ZoomImage, 0, 0);
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 11:
                this.renderer2.drawSprite(this.book3ZoomImage, 0, 0);
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 12:
                this.renderer2.drawSprite(this.book4ZoomImage, 0, 0);
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 13:
                this.renderer2.drawSprite(this.frameSpriteM, 0, 0);
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 14:
                this.renderer2.drawSprite(this.frameSpriteN, 0, 0);
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 20:
                // The panel is 210 high because of the 30-pixel shift, so it covers from y = 30
                // down to y = 240 on screen.
                drawPanel(0, 0, 240, 210, Color.rgb(0, 0, 0));
                // The overlay shows only while flags 28 and 29 are set and flag 30 is not.
                if (this.flags[28] && this.flags[29] && !this.flags[30]) {
                    this.renderer2.drawSprite(this.overlayPart, 89, 0);
                }
                this.renderer2.drawSprite(this.berandaZoomImage, 0, 0);
                if (this.flags[32]) {
                    this.renderer2.drawSprite(this.chenPutPart, 120, 71);
                }
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 21:
                this.renderer2.drawSprite(this.beraHintZoomImage, 0, 0);
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 22:
                this.renderer2.drawSprite(this.scene22Sprite, 0, 0);
                if (!this.flags[37]) {
                    this.renderer2.drawSprite(this.overlayPart, 89, 72);
                }
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 24:
                this.renderer2.drawSprite(this.frameSpriteK, 0, 0);
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 25:
                this.renderer2.drawSprite(this.bedUpZoomImage, 0, 0);
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 26:
                this.renderer2.drawSprite(this.bedDownZoomImage, 0, 0);
                if (this.flags[47]) {
                    this.renderer2.drawSprite(this.bedHintPart, 0, 82);
                }
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 27:
                this.renderer2.drawSprite(this.bedSideZoomImage, 0, 0);
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            case 28:
                this.renderer2.drawSprite(this.frameSpriteJ, 0, 0);
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
            // In this scene, slots tied to flag 2 or flag 13 stay hidden until flag 25 or flag 26
            // is set, respectively.
            case 1025:
                drawStageNumber();
                hiddenFlag = 2;
                if (this.flags[25]) {
                    hiddenFlag = -1;
                }
                hiddenFlag2 = 13;
                if (this.flags[26]) {
                    hiddenFlag2 = -1;
                }
                break;
            default:
                hiddenFlag = -1;
                hiddenFlag2 = -1;
                break;
        }
        // A slot with a target flag is drawn only while that flag is false and it isn't one of the
        // hidden flags. A slot whose target is -1 is always drawn, using findZoomSprite first and
        // slotSprites2 as the fallback. The target must be below 64 to index flags.
        for (int index = 0; index < this.spriteCount; index++) {
            int sceneId = this.currentScene;
            int[] scenes = this.itemScenes;
            if (sceneId == scenes[index]) {
                int[] targets = this.slotTargets;
                if (targets[index] != -1) {
                    int flag = targets[index];
                    if (!(hiddenFlag == flag || hiddenFlag2 == flag || -1 == flag || -1 == flag || this.flags[flag])) {
                        Sprite[] sprites = this.slotSprites2;
                        // A slot with no sprite is skipped, but its flag test has already run.
                        if (sprites[index] == null) {
                            continue;
                        } else {
                            int[][] boxes = this.hitBoxes;
                            this.renderer2.drawSprite(sprites[index], boxes[index][0], boxes[index][1]);
                        }
                    }
                } else if (sceneId == scenes[index]) {
                    Sprite zoomSprite = findZoomSprite(index);
                    if (zoomSprite == null) {
                        zoomSprite = this.slotSprites2[index];
                    }
                    if (zoomSprite != null) {
                        int[][] boxes = this.hitBoxes;
                        this.renderer2.drawSprite(zoomSprite, boxes[index][0], boxes[index][1]);
                    }
                }
            }
        }
        this.renderer2.translate(0, -30);
        if (this.needsRedraw2) {
            this.needsRedraw2 = false;
            this.renderer2.clearClip();
        }
    }

    private void drawMessage2(boolean clear) {
        drawFadingMessage("私はさち子。おばちゃんとみんなに\n呼ばれているの。\n\nところで、また閉じ込められたの…\n頑張って、ここから出してよね…\n", 40, clear);
    }

    /**
     * Loads each zoom image for the current scene once, and the null checks turn repeat calls into
     * no-ops. With enter false, scenes 6–9 return 0, scenes 12–21 return 1, scenes 27–30 return 2,
     * and scenes 5 and 32–39 return 3. Every other path returns -1, including every enter true
     * call.
     */
    private int preloadImages(boolean enter) {
        GifDecoder decoder;
        try {
            switch (this.currentScene) {
                // Scenes 0 to 3 release sprites whether or not enter is set.
                case 0:
                case 1:
                case 2:
                case 3:
                    releaseSprites5(false);
                    break;
                case 5:
                    if (enter) {
                        if (this.zoomPanelImage == null) {
                            decoder = ResourceLoader.open("OSZoomPanel.gif");
                            decoder.decode();
                            this.zoomPanelImage = decoder.getSprite();
                        }
                        if (this.zoomPanelTenImage == null) {
                            decoder = ResourceLoader.open("OSZoomPanelTen.gif");
                            decoder.decode();
                            this.zoomPanelTenImage = decoder.getSprite();
                            break;
                        }
                    } else {
                        return 3;
                    }
                    break;
                case 6:
                    if (enter) {
                        if (this.bookShelfSprite == null) {
                            decoder = ResourceLoader.open("OSZoomBookShelf.gif");
                            decoder.decode();
                            this.bookShelfSprite = decoder.getSprite();
                        }
                    } else {
                        return 0;
                    }
                    break;
                case 7:
                    if (enter) {
                        if (this.bookUraSprite == null) {
                            decoder = ResourceLoader.open("OSZoomBookUra.gif");
                            decoder.decode();
                            this.bookUraSprite = decoder.getSprite();
                        }
                    } else {
                        return 0;
                    }
                    break;
                case 8:
                    if (enter) {
                        if (this.book2Sprite == null) {
                            decoder = ResourceLoader.open("OSZoomBook2.gif");
                            decoder.decode();
                            this.book2Sprite = decoder.getSprite();
                        }
                    } else {
                        return 0;
                    }
                    break;
                case 9:
                    if (enter) {
                        if (this.buttonSprite2 == null) {
                            decoder = ResourceLoader.open("OSZoomHint2Maru.gif");
                            decoder.decode();
                            this.buttonSprite2 = decoder.getSprite();
                        }
                    } else {
                        return 0;
                    }
                    break;
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    if (enter) {
                        if (this.deskSprite4 == null) {
                            decoder = ResourceLoader.open("OSZoomHikidashiG.gif");
                            decoder.decode();
                            this.deskSprite4 = decoder.getSprite();
                            break;
                        }
                    } else {
                        return 1;
                    }
                    break;
                case 21:
                    if (enter) {
                        if (this.gateSprite == null) {
                            decoder = ResourceLoader.open("OSZoomPicture.gif");
                            decoder.decode();
                            this.gateSprite = decoder.getSprite();
                            break;
                        }
                    } else {
                        return 1;
                    }
                    break;
                case 27:
                    if (enter) {
                        if (this.hintSprite3 == null) {
                            decoder = ResourceLoader.open("OSZoomSuiso.gif");
                            decoder.decode();
                            this.hintSprite3 = decoder.getSprite();
                        }
                    } else {
                        return 2;
                    }
                    break;
                case 28:
                    if (enter) {
                        if (this.abortSprite == null) {
                            decoder = ResourceLoader.open("OSZoomHikidashiS.gif");
                            decoder.decode();
                            this.abortSprite = decoder.getSprite();
                        }
                    } else {
                        return 2;
                    }
                    break;
                case 29:
                    if (enter) {
                        if (this.itemSprite == null) {
                            decoder = ResourceLoader.open("OSZoomSuisoTana.gif");
                            decoder.decode();
                            this.itemSprite = decoder.getSprite();
                        }
                    } else {
                        return 2;
                    }
                    break;
                case 30:
                    if (enter) {
                        if (this.cursorSprite4 == null) {
                            decoder = ResourceLoader.open("OSZoomHintSankaku.gif");
                            decoder.decode();
                            this.cursorSprite4 = decoder.getSprite();
                        }
                    } else {
                        return 2;
                    }
                    break;
                case 32:
                case 33:
                case 34:
                case 35:
                    if (enter) {
                        if (this.hikidashiDSprite == null) {
                            decoder = ResourceLoader.open("OSZoomHikidashiD.gif");
                            decoder.decode();
                            this.hikidashiDSprite = decoder.getSprite();
                            break;
                        }
                    } else {
                        return 3;
                    }
                    break;
                case 36:
                    if (enter) {
                        if (this.deskDownSprite == null) {
                            decoder = ResourceLoader.open("OSZoomDeskDown.gif");
                            decoder.decode();
                            this.deskDownSprite = decoder.getSprite();
                        }
                    } else {
                        return 3;
                    }
                    break;
                case 38:
                    if (enter) {
                        if (this.doorSprite2 == null) {
                            decoder = ResourceLoader.open("OSZoomHintShikaku.gif");
                            decoder.decode();
                            this.doorSprite2 = decoder.getSprite();
                        }
                    } else {
                        return 3;
                    }
                    break;
                case 39:
                    if (enter) {
                        if (this.bookSprite1 == null) {
                            decoder = ResourceLoader.open("OSZoomBook1.gif");
                            decoder.decode();
                            this.bookSprite1 = decoder.getSprite();
                            break;
                        }
                    } else {
                        return 3;
                    }
                    break;
            }
        } catch (Exception e2) {
        }
        return -1;
    }

    /**
     * Only item indices 0, 1, 3, 5, 6, 7, 8, 10 and 11 have an image here. Any other index,
     * including 2, 4 and 9, returns null.
     */
    private Sprite spriteByIndex(int index) {
        switch (index) {
            case 0:
                return this.itemImage0;
            case 1:
                return this.itemImage1;
            case 3:
                return this.itemImage3;
            case 5:
                return this.itemImage5;
            case 6:
                return this.itemImage6;
            case 7:
                return this.itemImage7;
            case 8:
                return this.itemImage8;
            case 10:
                return this.itemImage10;
            case 11:
                return this.itemImage11;
            default:
                return null;
        }
    }

    /**
     * Scene images are loaded before beginFrame so none of the loading happens inside the frame.
     * Below the 240-wide image area, a 48-high black bar is drawn from y = 240.
     */
    private void drawFrame() {
        loadSceneImages(false);
        this.renderer2.beginFrame();
        this.renderer2.drawRegion(this.backgroundImage2, 0, 240, 0, 0, 240, this.scrollY);
        drawPanel(0, 240, 240, 48, Color.rgb(0, 0, 0));
        this.renderer2.endFrame();
    }

    /**
     * Draws black bars outside the 240 x 240 area. When clampToScreen and ZEscape.fullHeight are
     * both set, it does nothing at all, and setRendering is not called.
     */
    private void drawSidePanels() {
        // Otherwise setRendering(true) is always called first, even when no bar ends up being
        // drawn.
        if (!this.clampToScreen || !ZEscape.fullHeight) {
            this.game.setRendering(true);
            if (this.clampToScreen) {
                // In clamp mode, only a bar above the area, offsetY2 high, is drawn, and only when
                // bottomPanel or hasDoor is set. The early return skips endBorder, but beginBorder
                // has not been called yet, so the calls stay balanced.
                if (this.bottomPanel || this.hasDoor) {
                    this.renderer2.beginBorder();
                    drawPanel(0, -this.offsetY2, 240, this.offsetY2, Color.rgb(0, 0, 0));
                } else {
                    return;
                }
            } else {
                // Otherwise bars go on both sides: one offsetX2 wide to the left of x = 0, and one
                // menuHeight wide starting at x = 240.
                this.renderer2.beginBorder();
                drawPanel(-this.offsetX2, 0, this.offsetX2, 240, Color.rgb(0, 0, 0));
                drawPanel(240, 0, this.menuHeight, 240, Color.rgb(0, 0, 0));
            }
            this.renderer2.endBorder();
        }
    }

}
