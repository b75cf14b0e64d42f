package jp.ralrerel.zescape;

import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.lang.reflect.Array;

/**
 * Game surface that draws scenes through renderer2 in 240-pixel-wide coordinates. It loads zoom
 * sprites on demand and keeps progress in numbered flags and counters.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    Sprite titleImage;
    Sprite bedroomHint;
    private int spriteCount;
    private int messageSeed;
    private int messageIndex;
    Sprite wall3ItemAfter;
    Sprite wall3ItemBefore;
    Sprite menuImage;
    Sprite cursorImage;
    Sprite frameImage;
    Sprite wall3Object;
    Sprite scene19Item;
    private boolean resumeBlocked;
    Sprite scene24ItemBefore;
    Sprite wallBackground;
    Sprite scene24ItemAfter;
    private boolean clampToScreen;
    private int lastChoice;
    Sprite messageFrame;
    private int currentScene;
    private boolean busy;
    private boolean flipped2;
    private boolean choiceArmed;
    private boolean animated;
    private boolean choiceDone;
    private boolean bottomPanel;
    Sprite hint17Picture;
    private boolean hasDoor;
    Sprite logoImage;
    Sprite hint20Picture;
    private boolean resumeFlag;
    Sprite scene5Background;
    Sprite scene7Background;
    Sprite bedZoom;
    private int selectedItem;
    private boolean hasCannon;
    Sprite bedSideZoom;
    Sprite scene9Background;
    Sprite bedUnderZoom;
    Sprite scene10Background;
    Sprite deskUnderZoom;
    Sprite scene14Background;
    Sprite boxZoom;
    Sprite scene15Background;
    Sprite boxOpenZoom;
    Sprite scene16Background;
    private boolean initialized;
    Sprite panelZoom;
    Sprite scene17Background;
    private int boardOffsetX;
    private int frameCount;
    private boolean loaded;
    Sprite safeZoom;
    private int boardOffsetY;
    private boolean paused;
    Sprite safeOpenZoom;
    Sprite scene19Background;
    private int boardWidth;
    Sprite bookZoom;
    Sprite wall0Object;
    Sprite scene12Background;
    private int storyPage;
    private int boardHeight;
    Sprite iconImage;
    Sprite drawer1Zoom;
    Sprite scene7Item;
    Sprite scene28BackgroundAfter;
    private boolean touching;
    Sprite overlayImage;
    Sprite drawer2Zoom;
    Sprite scene28BackgroundBefore;
    Sprite buttonImage;
    private boolean dragging;
    Sprite drawer3Zoom;
    Sprite scene14ItemAfter;
    Sprite scene29Background;
    Sprite drawerTopZoom;
    Sprite scene14Item;
    Sprite scene30Background;
    private String codeInput;
    private boolean highlighted;
    Sprite fridgeTopZoom;
    private boolean dirty;
    Sprite arrowImage;
    Sprite wall0Item;
    Sprite panelImage;
    Sprite fridgeBottomZoom;
    Sprite wall1Object;
    Sprite scene24Background;
    Sprite dialogImage;
    Sprite fridgeFloorZoom;
    Sprite scene25Background;
    private boolean waiting;
    Sprite markerImage;
    private boolean finished;
    Sprite fridgeSideZoom;
    Sprite wall0OverlayBefore;
    Sprite scene26Background;
    Sprite pictureZoom;
    Sprite wall0OverlayAfter;
    Sprite scene27Background;
    Sprite wall2Object;
    Sprite shadowImage;
    Sprite wall2DarkObject;
    Sprite scene14TopBefore;
    Sprite scene14TopAfter;
    Sprite fontImage;
    Sprite cupboardA;
    Sprite cupboardB;
    Sprite cupboardC;
    Sprite effectImage;
    Sprite cupboardD;
    Sprite backdropA;
    private boolean running;
    private Renderer renderer2;
    Sprite noticeImage;
    Sprite backdropB;
    Sprite bannerImage;
    Sprite footerImage;
    Sprite warningSprite;
    /**
     * Full rows hold five values. The last row holds only -1, so a reader must stop there before
     * reading past index 0.
     */
    final int[][] layoutTable = {{76, 34, 84, 60, 5}, {196, 154, 20, 20, 24}, {-1}};
    private boolean[] flags = new boolean[64];
    private int[] counters = new int[32];
    /**
     * hitBoxes, itemScenes and slotTargets are parallel arrays of 96 slots. Drawing reads the
     * first spriteCount of them, so spriteCount must stay at or below 96.
     */
    private int[][] hitBoxes = (int[][]) Array.newInstance(int.class, 96, 4);
    private int[] itemScenes = new int[96];
    private int[] slotTargets = new int[96];
    private int lastKey = -10341;
    /**
     * entryDirty and cellLabels are parallel, indexed by the positions indexOfItemType returns.
     */
    private boolean[] entryDirty = new boolean[29];
    private StringBuffer[] cellLabels = new StringBuffer[29];
    /**
     * exitGame reads this array at an even index from 0 to 18.
     */
    private String[] messages2 = new String[20];

    private void drawState(int state) {
        // Everything below is drawn 30 pixels lower. The matching translate(0, -30) at the end
        // must run on every path, so an early return here would leave the shift in place for
        // whatever is drawn next.
        this.renderer2.translate(0, 30);
        boolean skipAll;
        int gameId = -1;
        // Flag 25 blanks the view and leaves only a few items visible
        if (this.flags[25]) {
            // 210 high plus the 30-pixel shift reaches y 240, the same bottom edge as the
            // 240-by-240 panels.
            drawPanel(
                0,
                0,
                240,
                210,
                Color.rgb(0, 0, 0));
            // While dark, only state 3 still draws the scene's items. State 0 keeps wall0Item
            // visible on the black panel.
            switch (state) {
                case 0:
                    this.renderer2.draw(wall0Item, 136, 85);
                    skipAll = true;
                    break;
                case 2:
                    skipAll = true;
                    // Drawing has a side effect here. While the view is dark, rendering wall 2
                    // with counters[2] at 381 sets flag 39, even when no input arrives.
                    if (counters[2] == 381) {
                        flags[39] = true;
                        this.renderer2.draw(wall2DarkObject, 40, 94);
                    }
                    break;
                case 3:
                    skipAll = false;
                    break;
                default:
                    skipAll = true;
                    break;
            }
        } else {
            skipAll = false;
            switch (state) {
                case 0:
                    this.renderer2.draw(wallBackground, 0, 0);
                    this.renderer2.draw(wall0Object, 50, 55);
                    this.renderer2.draw(wall0Item, 136, 85);
                    this.renderer2.draw(flags[43] ? wall0OverlayAfter : wall0OverlayBefore, 150, 46);
                    break;
                case 1:
                    this.renderer2.draw(wallBackground, 0, 0);
                    this.renderer2.draw(wall1Object, 66, 50);
                    if (!this.flags[30]) {
                        this.renderer2.draw(warningSprite, 180, 80);
                    }
                    // Hints for selectedItem 12 to 20. Items 17 and 20 draw a picture and leave
                    // message null, so the text frame below is not drawn a second time.
                    if (this.busy) {
                        String message = null;
                        switch (selectedItem) {
                            case 12:
                                message = "\u5371\u306a\u3044\u306e\u3067\u3001\u91d1\u7db2\u306b\u767b\u3063\u3066\u306f\n\u884c\u3051\u307e\u305b\u3093\u3002";
                                break;
                            case 13:
                                message = "1 = 0.999999.....";
                                break;
                            case 14:
                                message = "\u590f\u306e\u30aa\u30ea\u30f3\u30d4\u30c3\u30af\u306f\u3001\n\u958f\u5e74\u306b\u958b\u50ac\u3055\u308c\u308b\u3002";
                                break;
                            case 15:
                                message = "\u30b7\u30c9\u30cb\u30fc\u306f\u30aa\u30fc\u30b9\u30c8\u30e9\u30ea\u30a2\u306e\n\u9996\u90fd\u3067\u3042\u308b\u3002";
                                break;
                            case 16:
                                message = "\u3012100-1000 \u6771\u4eac\u90fd\u6e2f\u533a\u25cb\u00d7\u30d3\u30eb\nABC\u5546\u4e8b\u682a\u5f0f\u4f1a\u793e \u5fa1\u4e2d\n\u9234\u6728 \u4e09\u90ce \u69d8";
                                break;
                            case 17:
                                this.renderer2.draw(messageFrame, 16, 10);
                                this.renderer2.draw(hint17Picture, 36, 30);
                                break;
                            case 18:
                                message = "\u30b7\u30e5\u30df\u30ec\u30fc\u30b7\u30e7\u30f3\u30b2\u30fc\u30e0\u306f\n\u597d\u304d\u306a\u4eba\u306f\u597d\u304d\u3060\u3057\u3001\n\u5acc\u3044\u306a\u4eba\u306f\u5acc\u3044\u3002";
                                break;
                            case 19:
                                message = "\u89aa\u304c\u3069\u3061\u3089\u3082O\u578b\u306e\u5834\u5408\u3001\n\u305d\u306e\u5b50\u4f9b\u304cO\u578b\u3067\u3042\u308b\u78ba\u7387\u306f\n100%\u3067\u3042\u308b\u3002";
                                break;
                            case 20:
                                this.renderer2.draw(messageFrame, 16, 10);
                                this.renderer2.draw(hint20Picture, 42, 32);
                                break;
                            default:
                                break;
                        }
                        if (message != null) {
                            this.renderer2.draw(messageFrame, 16, 10);
                            drawTextAt2(message, 36, 28, Color.rgb(0, 0, 0));
                        }
                    }
                    break;
                case 2:
                    this.renderer2.draw(wallBackground, 0, 0);
                    this.renderer2.draw(wall2Object, 40, 94);
                    break;
                case 3:
                    this.renderer2.draw(wallBackground, 0, 0);
                    this.renderer2.draw(this.flags[42] ? wall3ItemAfter : wall3ItemBefore, 40, 133);
                    this.renderer2.draw(wall3Object, 132, 60);
                    // Excludes slot target 1 from the item loop for this wall.
                    gameId = 1;
                    break;
                case 5:
                    this.renderer2.draw(scene5Background, 0, 0);
                    break;
                case 6:
                    // State 6 draws no background; it only clears hotspots.
                    clearHotspots();
                    break;
                case 7:
                    this.renderer2.draw(scene7Background, 0, 0);
                    this.renderer2.draw(scene7Item, 34, 62);
                    break;
                case 9:
                    this.renderer2.draw(scene9Background, 0, 0);
                    break;
                case 10:
                    this.renderer2.draw(scene10Background, 0, 0);
                    break;
                case 12:
                    this.renderer2.draw(scene12Background, 0, 0);
                    break;
                case 14:
                    this.renderer2.draw(scene14Background, 0, 0);
                    if (this.flags[34]) {
                        this.renderer2.draw(scene14Item, 32, 185);
                    }
                    if (this.flags[35]) {
                        // Drawn after scene14Item, so with flags 34 and 35 both set this one lies
                        // on top, one pixel higher.
                        this.renderer2.draw(scene14ItemAfter, 32, 184);
                    }
                    if (this.flags[36]) {
                        // The top sprite also follows flag 35, so it matches the item drawn below
                        // it.
                        this.renderer2.draw(this.flags[35] ? scene14TopAfter : scene14TopBefore, 31, 14);
                    }
                    break;
                case 15:
                    this.renderer2.draw(scene15Background, 0, 0);
                    break;
                case 16:
                    this.renderer2.draw(scene16Background, 0, 0);
                    break;
                case 17:
                    this.renderer2.draw(scene17Background, 0, 0);
                    // Only values 0 to 3 draw a cupboard. Any other value leaves the bare
                    // background.
                    switch (this.counters[1]) {
                        case 0:
                            this.renderer2.draw(cupboardA, 22, 16);
                            break;
                        case 1:
                            this.renderer2.draw(this.cupboardB, 22, 16);
                            break;
                        case 2:
                            this.renderer2.draw(this.cupboardC, 22, 16);
                            break;
                        case 3:
                            this.renderer2.draw(this.cupboardD, 22, 16);
                            break;
                    }
                    break;
                case 18:
                    drawBoard();
                    break;
                case 19:
                    this.renderer2.draw(this.scene19Background, 0, 0);
                    if (this.flags[38]) {
                        this.renderer2.draw(scene19Item, 58, 84);
                    }
                    break;
                case 24:
                    this.renderer2.draw(scene24Background, 0, 0);
                    if (this.flags[26]) {
                        this.renderer2.draw(this.flags[27] ? scene24ItemAfter : scene24ItemBefore, 60, 140);
                    }
                    break;
                case 25:
                    this.renderer2.draw(this.scene25Background, 0, 0);
                    break;
                case 26:
                    this.renderer2.draw(this.scene26Background, 0, 0);
                    break;
                case 27:
                    this.renderer2.draw(this.scene27Background, 0, 0);
                    break;
                case 28:
                    // Flag 42 also switches the wall 3 item in state 3, so setting it changes both
                    // scenes.
                    this.renderer2.draw(this.flags[42] ? scene28BackgroundAfter : scene28BackgroundBefore, 0, 0);
                    if (this.flags[42]) {
                        this.renderer2.draw(this.bedroomHint, 34, 174);
                        drawMessageBox(this.codeInput, 80, 106);
                    }
                    break;
                case 29:
                    this.renderer2.draw(this.scene29Background, 0, 0);
                    break;
                case 30:
                    this.renderer2.draw(this.scene30Background, 0, 0);
                    break;
                default:
                    break;
            }
        }
        // Draw the items placed in the current scene whose flag is not yet set
        if (!skipAll) {
            for (int i = 0; i < this.spriteCount; i++) {
                // Items are filtered by currentScene, not by the state argument. A call with a
                // different state still draws the current scene's items.
                if (this.currentScene == this.itemScenes[i]) {
                    if (this.slotTargets[i] != -1) {
                        int id = this.slotTargets[i];
                        // slotTargets doubles as an index into flags, so every target must stay
                        // below 64. Targets equal to gameId are left out, which in state 3 hides
                        // items with target 1.
                        if (gameId != id && -1 != id && -1 != id && !this.flags[id]) {
                            this.renderer2.draw(spriteByIndex(id), this.hitBoxes[i][0], this.hitBoxes[i][1]);
                        }
                    }
                }
            }
        }
        this.renderer2.translate(0, -30);
    }

    private void layoutButtons(int baseX, int baseY) {
        // Only elements 0 and 1 of the result are used, as the board offset from baseX and baseY.
        int[] tileFlags = getTileFlags(-1, baseX, baseY);
        hasCannon = true;
        boardOffsetX = baseX + tileFlags[0];
        boardOffsetY = baseY + tileFlags[1];
        boardWidth = scaleValue(88);
        boardHeight = scaleValue(88);
        // Mirror the board horizontally on the screen
        if (clampToScreen && flipped2) {
            // Example: baseX plus offset of 26 becomes 240 - (26 + 94) = 120. The buttons below
            // are still placed from baseX and baseY, so they do not follow this mirroring.
            boardOffsetX = 240 - (boardOffsetX + 94);
        }
        // Four buttons form a cross in an 88-square area. Ids 0 and 1 are 20 by 38 at top and
        // bottom, ids 2 and 3 are 38 by 26 at left and right, and each reaches the 88 edge.
        addButton(0, baseX + 34, baseY, 20, 38, true, "");
        addButton(1, baseX + 34, baseY + 50, 20, 38, true, "");
        addButton(2, baseX, baseY + 34, 38, 26, true, "");
        addButton(3, baseX + 50, baseY + 34, 38, 26, true, "");
    }

    private void showStory(boolean isForwarding) {
        String message = "";
        int duration = 40;

        // Only pages 1 and 2 have text. Every page goes to drawFadingMessage with a duration of
        // 40.
        switch (this.storyPage) {
            case 1:
                // The screen is blacked out only when isForwarding is true. Otherwise the text is
                // drawn over what is already there.
                if (isForwarding) {
                    drawPanel(
                        0,
                        0,
                        240,
                        240,
                        Color.rgb(0, 0, 0));
                }
                message = "\u3068\u3042\u308b\u5c4b\u6577\u306e\u4e09\u968e\u3001\u5973\u6027\u306e\u90e8\u5c4b\n\u305d\u306e\u5973\u6027\u306e\u604b\u4eba\u5065\u4e00\u306f\u3001\u6d77\u5916\u7559\u5b66\u4e2d\n\u306b\u6bba\u3055\u308c\u305f\u2026\n\n\u4e8c\u4eba\u304c\u96e2\u308c\u96e2\u308c\u4e2d\u306e\u3053\u3068\u3060\u2026\n";
                break;
            case 2:
                if (isForwarding) {
                    drawPanel(
                        0,
                        0,
                        240,
                        240,
                        Color.rgb(0, 0, 0));
                }
                message = "\u5973\u6027\u306f\u5fc5\u6b7b\u306b\u72af\u4eba\u3092\u63a2\u3057\u305f\u304c\u3001\n\u4e8b\u4ef6\u306f\u8ff7\u5bae\u5165\u308a\u3068\u306a\u3063\u305f\u2026\n\n\u5973\u6027\u306f\u30b7\u30e7\u30c3\u30af\u304b\u3089\u30af\u30ea\u30b9\u30de\u30b9\u3092\n\u76ee\u524d\u306b\u3057\u305f\u51ac\u306e\u65e5\u3001\u3053\u306e\u90e8\u5c4b\u3067\n\u81ea\u6bba\u3092\u3057\u305f\u2026\n";
                break;
        }

        drawFadingMessage(message, duration, isForwarding);
    }

    // Loads the zoom image of the current scene; when not ready, returns the wall the scene belongs to
    private int loadImages(boolean isReady) {
        // A sprite is loaded only while its field is null. The AN or plain variant picked by
        // animated at first load is kept even if animated changes later.
        try {
            switch (currentScene) {
                case 5:
                    if (isReady) {
                        if (this.pictureZoom == null) {
                            SpriteBuilder builder;
                            if (this.animated) {
                                builder = ResourceLoader.load("Z3ZoomPictureAN.gif");
                                builder.prepare();
                            } else {
                                builder = ResourceLoader.load("Z3ZoomPicture.gif");
                                builder.prepare();
                            }
                            // The field is assigned only after both prepare and create succeed on
                            // the same builder.
                            this.pictureZoom = builder.create();
                        }
                        break;
                    }
                    return 0;
                case 0:
                case 1:
                case 2:
                case 3:
                    // Coming back to any of the four walls calls releaseImages5(false) and then
                    // returns -1.
                    releaseImages5(false);
                    break;
                // Scene ids 1024 and 1025 belong to walls 2 and 3, going by their not-ready return
                // values.
                case 1024:
                    if (isReady) {
                        // The closed and open safe sprites are checked separately, so a call only
                        // fetches whichever one is still null.
                        if (this.safeZoom == null) {
                            SpriteBuilder builder = ResourceLoader.load("Z3ZoomKinko.gif");
                            builder.prepare();
                            this.safeZoom = builder.create();
                        }
                        if (this.safeOpenZoom == null) {
                            SpriteBuilder builder2 = ResourceLoader.load("Z3ZoomKinkoOpen.gif");
                            builder2.prepare();
                            this.safeOpenZoom = builder2.create();
                        }
                        break;
                    }
                    return 2;
                case 1025:
                    if (isReady) {

                        if (this.panelZoom == null) {
                            SpriteBuilder builder3 = ResourceLoader.load("Z3ZoomPanel.gif");
                            builder3.prepare();
                            this.panelZoom = builder3.create();
                        }
                        break;
                    }
                    return 3;
                case 6:
                    if (isReady) {
                        if (this.bedZoom == null) {
                            SpriteBuilder builder6 = ResourceLoader.load("Z3ZoomBed.gif");
                            builder6.prepare();
                            this.bedZoom = builder6.create();
                        }
                        break;
                    }
                    return 0;
                case 7:
                    if (isReady) {
                        if (this.bedSideZoom == null) {
                            SpriteBuilder builder7 = ResourceLoader.load("Z3ZoomBedSide.gif");
                            builder7.prepare();
                            this.bedSideZoom = builder7.create();
                        }
                        break;
                    }
                    return 0;
                case 8:
                    if (isReady) {
                        if (this.bedUnderZoom == null) {
                            SpriteBuilder builder8 = ResourceLoader.load("Z3ZoomBedDown.gif");
                            builder8.prepare();
                            this.bedUnderZoom = builder8.create();
                        }
                        break;
                    }
                    return 0;
                case 9:
                    if (isReady) {
                        if (this.bookZoom == null) {
                            SpriteBuilder builder9 = ResourceLoader.load("Z3ZoomBook.gif");
                            builder9.prepare();
                            this.bookZoom = builder9.create();
                        }
                        break;
                    }
                    return 1;
                case 10:
                    if (isReady) {
                        if (this.drawer1Zoom == null) {
                            SpriteBuilder builder10 = ResourceLoader.load("Z3ZoomHikidashi1.gif");
                            builder10.prepare();
                            this.drawer1Zoom = builder10.create();
                        }
                        break;
                    }
                    return 1;
                case 11:
                    if (isReady) {
                        SpriteBuilder builder11;
                        if (this.animated) {
                            if (this.drawer2Zoom == null) {
                                builder11 = ResourceLoader.load("Z3ZoomHikidashi2AN.gif");
                                builder11.prepare();
                                this.drawer2Zoom = builder11.create();
                            }
                        } else {
                            if (this.drawer2Zoom == null) {
                                builder11 = ResourceLoader.load("Z3ZoomHikidashi2.gif");
                                builder11.prepare();
                                this.drawer2Zoom = builder11.create();
                            }
                            break;
                        }
                        break;
                    }
                    return 1;
                case 12:
                    if (isReady) {
                        SpriteBuilder builder12;
                        if (this.animated) {
                            if (this.drawer3Zoom == null) {
                                builder12 = ResourceLoader.load("Z3ZoomHikidashi3AN.gif");
                                builder12.prepare();
                                this.drawer3Zoom = builder12.create();
                            }
                        } else {
                            if (this.drawer3Zoom == null) {
                                builder12 = ResourceLoader.load("Z3ZoomHikidashi3.gif");
                                builder12.prepare();
                                this.drawer3Zoom = builder12.create();
                            }
                            break;
                        }
                        break;
                    }
                    return 1;
                case 13:
                    if (isReady) {
                        if (this.drawerTopZoom == null) {
                            SpriteBuilder builder13 = ResourceLoader.load("Z3ZoomHikidashiUp.gif");
                            builder13.prepare();
                            this.drawerTopZoom = builder13.create();
                        }
                    } else {
                        return 1;
                    }
                    break;
                case 14:
                    if (isReady) {
                        if (this.deskUnderZoom == null) {
                            SpriteBuilder builder14 = ResourceLoader.load("Z3ZoomDeskDown.gif");
                            builder14.prepare();
                            this.deskUnderZoom = builder14.create();
                        }
                        break;
                    }
                    return 1;
                case 15:
                    if (isReady) {
                        if (this.fridgeTopZoom == null) {
                            SpriteBuilder builder15 = ResourceLoader.load("Z3ZoomRezokoUp.gif");
                            builder15.prepare();
                            this.fridgeTopZoom = builder15.create();
                        }
                        break;
                    }
                    return 2;
                case 16:
                    if (isReady) {
                        SpriteBuilder builder16;
                        if (this.animated) {
                            if (this.fridgeBottomZoom == null) {
                                builder16 = ResourceLoader.load("Z3ZoomRezokoDownAN.gif");
                                builder16.prepare();
                                this.fridgeBottomZoom = builder16.create();
                            }
                        } else {
                            if (this.fridgeBottomZoom == null) {
                                builder16 = ResourceLoader.load("Z3ZoomRezokoDown.gif");
                                builder16.prepare();
                                this.fridgeBottomZoom = builder16.create();
                            }
                            break;
                        }
                        break;
                    }
                    return 2;
                case 17:
                    if (isReady) {
                        if (this.fridgeFloorZoom == null) {
                            SpriteBuilder builder17 = ResourceLoader.load("Z3ZoomRezokoYuka.gif");
                            builder17.prepare();
                            this.fridgeFloorZoom = builder17.create();
                        }
                        break;
                    }
                    return 2;
                case 18:
                    if (isReady) {
                        if (this.fridgeSideZoom == null) {
                            SpriteBuilder builder18 = ResourceLoader.load("Z3ZoomRezokoSide.gif");
                            builder18.prepare();
                            this.fridgeSideZoom = builder18.create();
                        }
                        break;
                    }
                    return 2;
                case 19:
                    if (isReady) {
                        if (this.boxZoom == null) {
                            SpriteBuilder builder19 = ResourceLoader.load("Z3ZoomBox.gif");
                            builder19.prepare();
                            this.boxZoom = builder19.create();
                        }
                        break;
                    }
                    return 2;
                case 20:
                    if (isReady) {
                        if (this.boxOpenZoom == null) {
                            SpriteBuilder builder20 = ResourceLoader.load("Z3ZoomBoxOpen.gif");
                            builder20.prepare();
                            this.boxOpenZoom = builder20.create();
                        }
                        break;
                    }
                    return 2;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        // Zoom scenes that load return -1 here, as do the walls and unknown scenes. Only the
        // not-ready path returns a wall index from 0 to 3. A swallowed load failure also ends here
        // and leaves the field null, so the next call tries again.
        return -1;
    }

    private Sprite getBackdrop(int index) {
        switch (index) {
            case 0:
                // Only index 0 has a backdrop, switched by flag 35. Every other index returns
                // null, so callers must handle null.
                return this.flags[35] ? this.backdropB : this.backdropA;
            case 2:
                return null;
            default:
                return null;
        }
    }

    private void exitGame() {
        this.running = false;
        this.resumeFlag = false;
        // resumeFlag is set only when the last key was 0, 1 or -1 and resume is not blocked. It is
        // worked out before the canExit check, so it holds even when the exit is refused.
        if (this.lastKey == 0 || this.lastKey == 1 || this.lastKey == -1) {
            boolean valid = true;
            if (this.resumeBlocked) {
                valid = false;
            }
            if (valid) {
                this.resumeFlag = true;
            }
        }
        // running and resumeFlag are already updated when this returns early.
        if (!canExit()) {
            return;
        }

        setVibration(false);
        this.renderer2.beginFrame();
        drawPanel(
                0,
                0,
                240,
                240,
                Color.rgb(0, 0, 0));
        drawCentered("\u7d42\u4e86\u51e6\u7406\u4e2d...", 60, Color.rgb(255, 255, 255));
        this.renderer2.endFrame();
        try {
            // The pause keeps the in-progress screen up before restoreState runs. An interrupt
            // only cuts the pause short.
            Thread.sleep(100L);
        } catch (Exception e) {
        }
        restoreState();
        this.renderer2.beginFrame();
        this.renderer2.setFontSize(12);
        // For a seed of -5 or more this gives an even index from 0 to 18 into messages2. Seed 7
        // gives ((7 + 5) % 10) * 2 = 4. Below -5, Java's % goes negative and so does the index.
        messageIndex = ((messageSeed + 5) % 10) * 2;
        setTextBox(1, "\uff71\uff78\uff7e\uff7d");
        setTextBox(2, "");
        processQueuedActions();
        drawPanel(
                0,
                0,
                240,
                240,
                Color.rgb(0, 0, 0));
        drawCentered("\u30a2\u30d7\u30ea\u3092\u7d42\u4e86\u3057\u307e\u3057\u305f", 60, Color.rgb(255, 255, 255));
        drawCentered("\u30df\u30cb\u304a\u77e5\u3089\u305b", 120, Color.rgb(255, 255, 255));
        showCenteredMessage(messages2[messageIndex], 150, Color.rgb(255, 255, 255));
        this.renderer2.endFrame();
        // -4 is none of 0, 1 or -1, so a second call to exitGame leaves resumeFlag false.
        lastKey = -4;
        drawSidePanels();
    }

    // Puts the previous/next labels on the soft keys while a choice is armed, and clears them afterwards
    private void updateChoices() {
        int btn1Index;
        // When neither bottomPanel nor hasDoor is set, nothing changes.
        if (this.bottomPanel || hasDoor) {
            indexOfItemType(7);
            int btn0Index = indexOfItemType(8);
            btn1Index = indexOfItemType(9);
            int btn2Index = indexOfItemType(10);
            // A changed key or a disarmed choice ends the choice. The state is reset only if
            // labels had been set.
            if (this.lastChoice != this.lastKey || !this.choiceArmed) {
                if (this.choiceDone) {
                    // Labels are cleared only when the type 8 entry is clean and the type 9 and
                    // type 10 entries are dirty and still hold the same two strings set below.
                    // Otherwise the choice state is reset without touching the labels.
                    if (btn0Index >= 0 && !this.entryDirty[btn0Index] && btn1Index >= 0 && this.entryDirty[btn1Index]) {
                        if (cellLabels[btn1Index].toString().equals("\u524d\u3078")) {
                            if (btn2Index >= 0 && this.entryDirty[btn2Index]) {
                                if (cellLabels[btn2Index].toString().equals("\u6b21\u3078")) {
                                    this.choiceDone = false;
                                    setButtonLabels("", "", "", "");
                                }
                            }
                        }
                    }
                    this.lastChoice = -1;
                    this.choiceArmed = false;
                    this.choiceDone = false;
                    return;
                }
                return;
            }
            // Negative indices mean the entry is missing. Labels are set only when all three
            // entries exist and are clean. choiceDone records this so the branch above knows to
            // clear them.
            if (btn0Index >= 0 && !this.entryDirty[btn0Index]) {
                if (btn1Index >= 0 && !this.entryDirty[btn1Index]) {
                    if (btn2Index >= 0 && !this.entryDirty[btn2Index]) {
                        setButtonLabels("", "", "\u524d\u3078", "\u6b21\u3078");
                        this.choiceDone = true;
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
    }
}
