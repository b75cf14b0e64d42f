package jp.ralrerel.zescape;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

// --- VIEW ---
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Static, so every GameView shares this renderer. drawScene9 draws through renderer2 instead.
     */
    public static Renderer renderer;
    Sprite cursorSprite;
    Sprite numSSprite;
    private int offsetX;
    Sprite partKamiJunjo;
    Sprite numWSprite;
    private int spriteCount;
    private int offsetY;
    Sprite partCutterN;
    Sprite deskSprite7;
    Sprite roomSprite0;
    Sprite dollImage2;
    Sprite roomSprite3;
    Sprite extraImage;
    Sprite roomSprite6;
    Sprite gifSwitch;
    Sprite frameImage2;
    Sprite gifSwitchOpen;
    private int offsetX2;
    Sprite hintSprite2;
    Sprite roomSprite9;
    Sprite gifPicCol;
    Sprite backgroundSprite;
    private int offsetY2;
    Sprite frameSprite;
    Sprite gifPicThe;
    private float viewWidth;
    Sprite exitSprite;
    Sprite roomSprite8;
    Sprite gifPicPira;
    private float viewHeight;
    Sprite partBar;
    Sprite roomSprite1;
    Sprite gifKinko;
    private float pixelScale;
    Sprite partKey;
    Sprite bannerSprite2;
    Sprite gifKinkoOpen;
    private int currentIndex;
    Sprite partMatatabi;
    Sprite imgCabinet;
    Sprite gifTokei;
    private int currentScene;
    Sprite partHa;
    Sprite imgFrame;
    Sprite gifChair;
    Sprite partCard;
    Sprite roomSprite4;
    Sprite imgBulb;
    Sprite gifGomibako;
    Sprite partBall;
    Sprite imgGlass;
    Sprite roomSprite5;
    Sprite imgPlayer;
    Sprite imgWindow;
    Sprite imgClock;
    Sprite roomSprite2;
    Sprite imgChest;
    Sprite imgTable;
    Sprite imgRug2;
    Sprite roomSprite7;
    Sprite imgCurtain2;
    Sprite imgPicture;
    Sprite imgVase;
    private boolean isActive;
    Sprite imgMirror;
    private int viewCounter;
    Sprite imgDesk;
    Sprite doorPanelSprite;
    private boolean cleared;
    Sprite imgDrawer;
    Sprite doorOpenSprite;
    Sprite imgRadio;
    Sprite floorSprite;
    private int displayMode;
    Sprite partPetBottle;
    Sprite imgBed;
    private boolean paused;
    Sprite imgScroll;
    Sprite clipOnSprite;
    Sprite canSprite;
    private boolean textFading;
    Sprite bottleSprite2;
    private boolean layoutPlaying;
    Sprite picColSprite;
    private String codeInput;
    Sprite imgCurtain;
    private boolean isGifPlaying;
    Sprite imgRug;
    private boolean startedFlag;
    Sprite picColMakuSprite;
    Sprite kinkoSprite;
    Sprite kinkoOpenSprite;
    private boolean escapedFlag;
    Sprite overlaySprite;
    private boolean longPressFlag;
    Sprite noriOnSprite;
    Sprite makuOnSprite;
    Sprite picTheSprite;
    Sprite tokeiSprite;
    Sprite chairSprite;
    private int actionTimer;
    Sprite picPiraSprite;
    private int actionStart;
    private int actionEnd;
    private String actionLabel;
    private Sprite splashImage;
    private int saveFlag;
    Sprite panelSprite;
    Sprite gomibakoSprite;
    Sprite iconSprite;
    Sprite arrowSprite;
    Sprite buttonSprite;
    Sprite numRSprite;
    private Renderer renderer2;
    Sprite labelSprite;
    Sprite windowFrameSprite;
    Sprite numDSprite;
    Sprite numISprite;
    /**
     * Each row holds five values. The one-element {-1} row ends the table, so a reader must test
     * element 0 for -1 before reading the others. Both tables end with the same {196, 154, 20, 20,
     * 24} row before the terminator.
     */
    final int[][] buttonLayout = {
                {102, 68, 30, 80, 0}, {80, 70, 80, 80, 4}, {90, 70, 60, 80, 2},
                {196, 154, 20, 20, 24}, {-1}
            };
    final int[][] layoutTable = {
                {76, 34, 84, 60, 5}, {196, 154, 20, 20, 24}, {-1}
            };
    /**
     * drawScene9 also indexes flags by item id, which limits item ids to 0..63.
     */
    private boolean[] flags = new boolean[64];
    private int[] counters = new int[32];
    /**
     * The 50-entry arrays from here to itemPicked run in parallel: one index selects one saved
     * slot, filled by saveState.
     */
    private int[] actionCodes = new int[50];
    private boolean[][] actionFlags = new boolean[50][64];
    private int[][] actionParams = new int[50][32];
    private int[][] actionArgs = new int[50][8];
    private int[] actionTimers = new int[50];
    private int[] actionStarts = new int[50];
    private int[] actionEnds = new int[50];
    private String[] actionLabels = new String[50];
    /**
     * hitBoxes, itemScenes and slotTargets share one index per placed item, up to spriteCount.
     * slotTargets holds -1 for an entry with no item.
     */
    private int[][] hitBoxes = new int[96][4];
    private int[] itemScenes = new int[96];
    private int[] slotTargets = new int[96];
    private int[] slotItems2 = new int[8];
    private boolean[] itemPicked = new boolean[50];

    private void drawScene9(int state) {
        // Everything in this method draws 30 units lower. The matching translate at the end must
        // run on every path, so a return added between the two would leave the offset on later
        // draws.
        this.renderer2.translate(0, 30);
        // Item id hidden from the item loop for this state. -1 hides nothing, since the loop never
        // reaches an entry whose slotTarget is -1.
        int exitItem = -1;
        switch (state) {
            case 0:
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(doorPanelSprite, 46, 0);
                // doorOpenSprite is drawn at the same spot over doorPanelSprite, so it covers the
                // panel. numSSprite shows only while flags[39] is clear.
                if (flags[39]) {
                    renderer2.drawImage(doorOpenSprite, 46, 0);
                } else {
                    renderer2.drawImage(numSSprite, 154, 89);
                }
                if (flags[30]) {
                    renderer2.drawImage(floorSprite, 202, 4);
                }
                break;
            case 1:
                renderer2.drawImage(backgroundSprite, 0, 0);
                if (flags[32]) {
                    renderer2.drawImage(picColMakuSprite, 82, 64);
                } else {
                    renderer2.drawImage(picColSprite, 82, 64);
                }
                renderer2.drawImage(numRSprite, 24, 10);
                renderer2.drawImage(numWSprite, 116, 168);
                break;
            case 2:
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(tokeiSprite, 108, 10);
                renderer2.drawImage(picTheSprite, 84, 68);
                renderer2.drawImage(numISprite, 72, 89);
                break;
            case 3:
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(gomibakoSprite, 200, 142);
                renderer2.drawImage(numDSprite, 208, 10);
                // The kinko sprite appears only when flags[26] is set. Its x then depends on
                // flags[33]: 25 for kinkoOpenSprite, 71 for kinkoSprite. picPiraSprite moves from
                // x 55 to 134 under the same flag.
                if (flags[26]) {
                    renderer2.drawImage(picPiraSprite, 134, 64);
                    if (flags[33]) {
                        renderer2.drawImage(kinkoOpenSprite, 25, 74);
                    } else {
                        renderer2.drawImage(kinkoSprite, 71, 74);
                    }
                } else {
                    renderer2.drawImage(picPiraSprite, 55, 64);
                }
                // In state 3, item 1 is left out of the item loop and is not drawn anywhere else
                // in this method.
                exitItem = 1;
                break;
            case 5:
                drawInventory();
                break;
            case 6:
                renderer2.drawImage(gifSwitch, 0, 0);
                if (flags[29]) {
                    renderer2.drawImage(gifSwitchOpen, 0, 0);
                } else {
                    renderer2.drawImage(gifSwitch, 0, 0);
                }
                if (flags[30]) {
                    renderer2.drawImage(clipOnSprite, 84, 64);
                }
                // Item 7 is hidden only while flags[29] is clear; once it is set, item 7 is drawn
                // like any other item.
                if (!flags[29]) {
                    exitItem = 7;
                }
                break;
            case 8:
                renderer2.drawImage(gifPicCol, 0, 0);
                // makuOnSprite takes precedence. noriOnSprite shows only while flags[32] is clear
                // and flags[31] is set.
                if (flags[32]) {
                    renderer2.drawImage(makuOnSprite, 20, 32);
                } else {
                    if (flags[31]) {
                        renderer2.drawImage(noriOnSprite, 24, 30);
                    }
                }
                break;
            case 11:
                renderer2.drawImage(gifTokei, 0, 0);
                break;
            case 12:
                renderer2.drawImage(gifChair, 0, 0);
                break;
            case 13:
                renderer2.drawImage(gifPicThe, 0, 0);
                break;
            case 15:
                renderer2.drawImage(gifPicPira, 0, 0);
                break;
            case 16:
                renderer2.drawImage(gifKinko, 0, 0);
                // The entered code is drawn after the full-screen image so it stays on top of it.
                drawCodeInput(
                    codeInput, 92, 68);
                break;
            case 17:
                renderer2.drawImage(gifKinkoOpen, 0, 0);
                break;
            case 18:
                renderer2.drawImage(gifGomibako, 0, 0);
                break;
            default:
                break;
        }
        // Draw the items still lying in the current scene, except the one excluded above
        for (int i = 0; i < this.spriteCount; i++) {
            // The loop filters by currentScene while the switch above keys on state. The two can
            // differ, and items follow currentScene. spriteCount must not exceed 96, the size of
            // itemScenes, slotTargets and hitBoxes.
            if (currentScene == itemScenes[i]
                    && this.slotTargets[i] != -1) {
                // Item ids double as indices into flags, so every slotTarget must be below 64.
                // Once an item's flag is set, it is no longer drawn here.
                int item = this.slotTargets[i];
                if (exitItem != item) {
                    if (-1 != item && -1 != item && !flags[item]) {
                        // The first two values of the hit box give the draw position, shifted down
                        // by the 30-unit translate.
                        this.renderer2.drawImage(
                            this.getItemSprite(item),
                            hitBoxes[i][0],
                            hitBoxes[i][1]);
                    }
                }
            }
        }
        // The chair is drawn after the items so it sits on top of any item in the same area.
        if (state == 2) {
            renderer2.drawImage(chairSprite, 10, 122);
        }
        this.renderer2.translate(0, -30);
    }

    /**
     * Modes 1 and 2 dispatch the same way on currentIndex 0 to 18. An index outside that range, or
     * any other displayMode, draws nothing.
     */
    private void drawPanel(boolean fadeIn) {
        switch (this.displayMode) {
            case 0:
                // Mode 0 ignores currentIndex and shows a fixed message, passing -1 as the second
                // argument.
                this.drawFadingMessage(
                    "\u8b0e\u89e3\u304d\u3084\u30a2\u30a4\u30c6\u30e0\u99c6\u4f7f\u3092\u884c\u3044\u3001\n\u5bc6\u5ba4\u304b\u3089\u8131\u51fa\u3057\u3066\u304f\u3060\u3055\u3044\u3002\n\n"
                        + "\u3000\u30af\u30ea\u30c3\u30af\u30dd\u30a4\u30f3\u30c8\u5fae\u8abf\u6574\u306f\u3001\n\u3000\u30bf\u30c3\u30c1\u3057\u3066\u753b\u9762\u30c9\u30e9\u30c3\u30b0\u3059\u308b\u306e\u304c\n\u3000\u4fbf\u5229\u3067\u3059\u3002\n", -1, fadeIn);
                break;
            case 1:
                switch (this.currentIndex) {
                    case 0:
                        this.drawMessage(fadeIn);
                        break;
                    case 1:
                        this.showIntroText2(fadeIn);
                        break;
                    case 2:
                        this.showIntro2(fadeIn);
                        break;
                    case 3:
                        this.showLockedMessage(fadeIn);
                        break;
                    case 4:
                        this.drawUpdateMessage(fadeIn);
                        break;
                    case 5:
                        this.showMessage3(fadeIn);
                        break;
                    case 6:
                        this.showMessage4(fadeIn);
                        break;
                    case 7:
                        this.showMessage7(fadeIn);
                        break;
                    case 8:
                        this.showPrologue(fadeIn);
                        break;
                    case 9:
                        this.showIntro(fadeIn);
                        break;
                    case 10:
                        this.showIntroText(fadeIn);
                        break;
                    case 11:
                        this.showMessage(fadeIn);
                        break;
                    case 12:
                        this.showMessage2(fadeIn);
                        break;
                    case 13:
                        this.showMessage5(fadeIn);
                        break;
                    case 14:
                        this.showMessageAlt(fadeIn);
                        break;
                    case 15:
                        this.showMessage6(fadeIn);
                        break;
                    case 16:
                        this.drawMessage2(fadeIn);
                        break;
                    case 17:
                        this.drawIntroText(fadeIn);
                        break;
                    case 18:
                        this.showStory(fadeIn);
                        break;
                }
                break;
            case 2:
                switch (this.currentIndex) {
                    case 0:
                        this.drawMessage(fadeIn);
                        break;
                    case 1:
                        this.showIntroText2(fadeIn);
                        break;
                    case 2:
                        this.showIntro2(fadeIn);
                        break;
                    case 3:
                        this.showLockedMessage(fadeIn);
                        break;
                    case 4:
                        this.drawUpdateMessage(fadeIn);
                        break;
                    case 5:
                        this.showMessage3(fadeIn);
                        break;
                    case 6:
                        this.showMessage4(fadeIn);
                        break;
                    case 7:
                        this.showMessage7(fadeIn);
                        break;
                    case 8:
                        this.showPrologue(fadeIn);
                        break;
                    case 9:
                        this.showIntro(fadeIn);
                        break;
                    case 10:
                        this.showIntroText(fadeIn);
                        break;
                    case 11:
                        this.showMessage(fadeIn);
                        break;
                    case 12:
                        this.showMessage2(fadeIn);
                        break;
                    case 13:
                        this.showMessage5(fadeIn);
                        break;
                    case 14:
                        this.showMessageAlt(fadeIn);
                        break;
                    case 15:
                        this.showMessage6(fadeIn);
                        break;
                    case 16:
                        this.drawMessage2(fadeIn);
                        break;
                    case 17:
                        this.drawIntroText(fadeIn);
                        break;
                    case 18:
                        this.showStory(fadeIn);
                        break;
                }
        }
    }

    // With fadeIn set, loads the zoom image of the current scene; otherwise returns the scene to go back to.
    private int loadRoomImages(boolean fadeIn) {
        try {
            // Each zoom scene loads its image once and keeps it in a field; the null check skips
            // the decode on later visits. With fadeIn clear, nothing is loaded and the scene to go
            // back to is returned instead.
            switch (currentScene) {
                case 0:
                case 1:
                case 2:
                case 3:
                    // The four base rooms have no parent scene. They call clearItems(false) and
                    // return -1 whether fadeIn is set or not.
                    clearItems(false);
                    return -1;
                case 5:
                    if (fadeIn) {
                        if (imgRug2 == null) {
                            GifDecoder gif = ResourceLoader.load(
                                "ODZoomPanel.gif");
                            gif.decode();
                            imgRug2 = gif.getImage();
                        }
                        if (imgCurtain2 == null) {
                            GifDecoder gif = ResourceLoader.load(
                                "ODZoomPanelTen.gif");
                            gif.decode();
                            imgCurtain2 = gif.getImage();
                        }
                    } else {
                        return 3;
                    }
                    return -1;
                case 6:
                    if (fadeIn) {
                        if (imgCabinet == null) {
                            GifDecoder gif = ResourceLoader.load(
                                "ODZoomClock.gif");
                            gif.decode();
                            imgCabinet = gif.getImage();
                        }
                    } else {
                        return 0;
                    }
                    return -1;
                case 7:
                    if (fadeIn) {
                        if (imgChest == null) {
                            // Scenes 7 to 15 share one image and one field, so the first of them
                            // to be opened loads it for all the others.
                            GifDecoder gif =
                                ResourceLoader.load(
                                "ODZoomHikidashiG.gif");
                            gif.decode();
                            imgChest = gif.getImage();
                        }
                    } else {
                        return 1;
                    }
                    return -1;
                case 8:
                    if (fadeIn) {
                        if (imgChest == null) {
                            GifDecoder gif =
                                ResourceLoader.load(
                                "ODZoomHikidashiG.gif");
                            gif.decode();
                            imgChest = gif.getImage();
                        }
                    } else {
                        return 1;
                    }
                    return -1;
                case 9:
                    if (fadeIn) {
                        if (imgChest == null) {
                            GifDecoder gif =
                                ResourceLoader.load(
                                "ODZoomHikidashiG.gif");
                            gif.decode();
                            imgChest = gif.getImage();
                        }
                    } else {
                        return 1;
                    }
                    return -1;
                case 10:
                    if (fadeIn) {
                        if (imgChest == null) {
                            GifDecoder gif =
                                ResourceLoader.load(
                                "ODZoomHikidashiG.gif");
                            gif.decode();
                            imgChest = gif.getImage();
                        }
                    } else {
                        return 1;
                    }
                    return -1;
                case 11:
                    if (fadeIn) {
                        if (imgChest == null) {
                            GifDecoder gif =
                                ResourceLoader.load(
                                "ODZoomHikidashiG.gif");
                            gif.decode();
                            imgChest = gif.getImage();
                        }
                    } else {
                        return 1;
                    }
                    return -1;
                case 12:
                    if (fadeIn) {
                        if (imgChest == null) {
                            GifDecoder gif =
                                ResourceLoader.load(
                                "ODZoomHikidashiG.gif");
                            gif.decode();
                            imgChest = gif.getImage();
                        }
                    } else {
                        return 1;
                    }
                    return -1;
                case 13:
                    if (fadeIn) {
                        if (imgChest == null) {
                            GifDecoder gif =
                                ResourceLoader.load(
                                "ODZoomHikidashiG.gif");
                            gif.decode();
                            imgChest = gif.getImage();
                        }
                    } else {
                        return 1;
                    }
                    return -1;
                case 14:
                    if (fadeIn) {
                        if (imgChest == null) {
                            GifDecoder gif =
                                ResourceLoader.load(
                                "ODZoomHikidashiG.gif");
                            gif.decode();
                            imgChest = gif.getImage();
                        }
                    } else {
                        return 1;
                    }
                    return -1;
                case 15:
                    if (fadeIn) {
                        if (imgChest == null) {
                            GifDecoder gif =
                                ResourceLoader.load(
                                "ODZoomHikidashiG.gif");
                            gif.decode();
                            imgChest = gif.getImage();
                        }
                    } else {
                        return 1;
                    }
                    return -1;
                case 16:
                    if (fadeIn) {
                        if (bannerSprite2 == null) {
                            GifDecoder gif =
                                ResourceLoader.load(
                                "ODZoomCarlender.gif");
                            gif.decode();
                            bannerSprite2 = gif.getImage();
                        }
                    } else {
                        return 1;
                    }
                    return -1;
                case 21:
                    if (fadeIn) {
                        if (imgDesk == null) {
                            GifDecoder gif = ResourceLoader.load("ODZoomSuiso.gif");
                            gif.decode();
                            imgDesk = gif.getImage();
                        }
                    } else {
                        return 2;
                    }
                    return -1;
                case 22: // suiso
                    if (fadeIn) {
                        if (imgDrawer == null) {
                            GifDecoder gif = ResourceLoader.load("ODZoomSuisoTana.gif");
                            gif.decode();
                            imgDrawer = gif.getImage();
                        }
                    } else {
                        return 2;
                    }
                    return -1;
                case 23: // suiso
                    if (fadeIn) {
                        if (imgRadio == null) {
                            GifDecoder gif = ResourceLoader.load("ODZoomSuisoTyoko.gif");
                            gif.decode();
                            imgRadio = gif.getImage();
                        }
                    } else {
                        // Nested zoom: going back from 23 leads to 22, and from 22 on to room 2,
                        // so it takes two steps to reach the room. Scenes 35, 37 and 39 nest the
                        // same way under 34, 36 and 38.
                        return 22;
                    }
                    return -1;
                case 24:
                    if (fadeIn) {
                        if (imgTable == null) {
                            GifDecoder gif = ResourceLoader.load("ODZoomHikidashiS.gif");
                            gif.decode();
                            imgTable = gif.getImage();
                        }
                    } else {
                        return 2;
                    }
                    return -1;
                case 25: // rezoko
                    if (fadeIn) {
                        if (imgVase == null) {
                            GifDecoder gif = ResourceLoader.load("ODZoomRezokoUp.gif");
                            gif.decode();
                            imgVase = gif.getImage();
                        }
                    } else {
                        return 2;
                    }
                    return -1;
                case 26: // rezoko
                    if (fadeIn) {
                        if (imgPicture == null) {
                            GifDecoder gif = ResourceLoader.load("ODZoomRezokoDown.gif");
                            gif.decode();
                            imgPicture = gif.getImage();
                        }
                    } else {
                        return 2;
                    }
                    return -1;
                case 27: // rezoko
                    if (fadeIn) {
                        if (imgMirror == null) {
                            GifDecoder gif = ResourceLoader.load("ODZoomRezokoYoko.gif");
                            gif.decode();
                            imgMirror = gif.getImage();
                        }
                    } else {
                        return 2;
                    }
                    return -1;
                case 29:
                    if (fadeIn) {
                        if (imgWindow == null) {
                            GifDecoder gif2 =
                                ResourceLoader.load(
                                "ODZoomHikidashiD.gif");
                            gif2.decode();
                            imgWindow = gif2.getImage();
                        }
                    } else {
                        return 3;
                    }
                    return -1;
                case 30:
                    if (fadeIn) {
                        if (imgWindow == null) {
                            // Scenes 29 to 32 share one image and one field, in the same way as
                            // scenes 7 to 15.
                            GifDecoder gif2 =
                                ResourceLoader.load(
                                "ODZoomHikidashiD.gif");
                            gif2.decode();
                            imgWindow = gif2.getImage();
                        }
                    } else {
                        return 3;
                    }
                    return -1;
                case 31:
                    if (fadeIn) {
                        if (imgWindow == null) {
                            GifDecoder gif2 =
                                ResourceLoader.load(
                                "ODZoomHikidashiD.gif");
                            gif2.decode();
                            imgWindow = gif2.getImage();
                        }
                    } else {
                        return 3;
                    }
                    return -1;
                case 32:
                    if (fadeIn) {
                        if (imgWindow == null) {
                            GifDecoder gif2 =
                                ResourceLoader.load(
                                "ODZoomHikidashiD.gif");
                            gif2.decode();
                            imgWindow = gif2.getImage();
                        }
                    } else {
                        return 3;
                    }
                    return -1;
                case 33:
                    if (fadeIn) {
                        if (imgBulb == null) {
                            GifDecoder gif2 =
                                ResourceLoader.load(
                                "ODZoomDeskYoko.gif");
                            gif2.decode();
                            imgBulb = gif2.getImage();
                        }
                    } else {
                        return 3;
                    }
                    return -1;
                case 34:
                    if (fadeIn) {
                        if (imgFrame == null) {
                            GifDecoder gif2 =
                                ResourceLoader.load(
                                "ODZoomDeskDown.gif");
                            gif2.decode();
                            imgFrame = gif2.getImage();
                        }
                    } else {
                        return 3;
                    }
                    return -1;
                case 35:
                    if (fadeIn) {
                        if (imgGlass == null) {
                            GifDecoder gif2 =
                                ResourceLoader.load(
                                "ODZoomDeskDup.gif");
                            gif2.decode();
                            imgGlass = gif2.getImage();
                        }
                    } else {
                        return 34;
                    }
                    return -1;
                case 36:
                    if (fadeIn) {
                        if (imgBed == null) {
                            GifDecoder gif2 =
                                ResourceLoader.load(
                                "ODZoomTv.gif");
                            gif2.decode();
                            imgBed = gif2.getImage();
                        }
                    } else {
                        return 0;
                    }
                    return -1;
                case 37:
                    if (fadeIn) {
                        if (imgScroll == null) {
                            GifDecoder gif2 =
                                ResourceLoader.load(
                                "ODZoomTvUra.gif");
                            gif2.decode();
                            imgScroll = gif2.getImage();
                        }
                    } else {
                        return 36;
                    }
                    return -1;
                case 38: //Dvd
                    if (fadeIn) {
                        if (imgPlayer == null) {
                            GifDecoder gif2 =
                                ResourceLoader.load(
                                "ODZoomDvd.gif");
                            gif2.decode();
                            imgPlayer = gif2.getImage();
                        }
                    } else {
                        return 0;
                    }
                    return -1;
                case 39: //Dvd
                    if (fadeIn) {
                        if (imgClock == null) {
                            GifDecoder gif2 =
                                ResourceLoader.load(
                                "ODZoomHikidashiDvd.gif");
                            gif2.decode();
                            imgClock = gif2.getImage();
                        }
                    } else {
                        return 38;
                    }
                    return -1;
                // Scene 4 and any id not listed, such as 17 to 20 or 28, load nothing and return
                // -1 in both modes.
                default:
                    return -1;
            }
        } catch (Exception err) {
        }
        return -1;
    }

    /**
     * Only scene ids 0 to 9 have a room sprite. Any other id gives null, which must be checked
     * before drawing.
     */
    private Sprite getRoomSprite(int sceneId) {
        switch (sceneId) {
            case 0:
                return this.roomSprite0;
            case 1:
                return this.roomSprite1;
            case 2:
                return this.roomSprite2;
            case 3:
                return this.roomSprite3;
            case 4:
                return this.roomSprite4;
            case 5:
                return this.roomSprite5;
            case 6:
                return this.roomSprite6;
            case 7:
                return this.roomSprite7;
            case 8:
                return this.roomSprite8;
            case 9:
                return this.roomSprite9;
            default:
                return null;
        }
    }

    private void showSplash() {
        // The splash is loaded on every call and disposed right after its single frame, so no
        // splash image is held between calls. It is drawn through the static renderer, not
        // renderer2.
        GifDecoder gif2 = ResourceLoader.load(
            "AndSplash.png");
        gif2.decode();
        splashImage = gif2.getImage();
        renderer.beginDraw();
        // Center the 200x33 splash in the scaled view
        int splashX = ((int) (this.viewWidth / this.pixelScale) - 200) / 2 - (int) (this.offsetX / this.pixelScale) - this.offsetX2;
        int splashY = ((int) (this.viewHeight / this.pixelScale) - 33) / 2 - (int) (this.offsetY / this.pixelScale) - this.offsetY2;
        renderer.drawImage(splashImage, splashX, splashY);
        renderer.endDraw();
        splashImage.dispose();
        splashImage = null;

        // The splash frame stays on screen during this pause before the caller goes on.
        pause(250L);
    }

    private void saveState() {
        // Stores the live state into slot currentIndex of the parallel 50-entry arrays.
        // currentIndex must stay in 0..49, or the stores below throw.
        this.actionCodes[this.currentIndex] = this.currentScene;
        // Values are copied element by element into the slot's own rows, so later changes to
        // flags, counters or slotItems2 leave the saved copy untouched. The loop bounds 64, 32 and
        // 8 match the array sizes.
        for (int i = 0; i < 64; i++) {
            this.actionFlags[this.currentIndex][i] = this.flags[i];
        }

        for (int i = 0; i < 32; i++) {
            this.actionParams[this.currentIndex][i] = this.counters[i];
        }

        for (int i = 0; i < 8; i++) {
            this.actionArgs[this.currentIndex][i] = this.slotItems2[i];
        }

        this.actionTimers[this.currentIndex] = this.actionTimer;
        this.actionStarts[this.currentIndex] = this.actionStart;
        this.actionEnds[this.currentIndex] = this.actionEnd;
        this.actionLabels[this.currentIndex] = this.actionLabel;
        // Marks slot currentIndex as holding a saved state.
        this.itemPicked[this.currentIndex] = true;
        // The snapshot above is complete before restoreState runs, so nothing restoreState changes
        // is captured in this slot. saveFlag is set only after both steps.
        this.restoreState();
        this.saveFlag = 1;
    }

}
