package jp.ralrerel.zescape;
import android.content.Context;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A SurfaceView that receives surface callbacks and runs as a Runnable. It holds the scene number,
 * the flags and the hotspot and button tables as parallel arrays.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    static Context appContext;
    Sprite imageA;
    Sprite imageA0;
    Sprite imageA1;
    Sprite imageA2;
    Sprite spriteA2;
    Sprite kabinHintImage;
    Sprite spriteA1;
    Sprite fusumaDownImage;
    Sprite bedSprite4;
    Sprite fusumaDown2Image;
    Sprite fusumaRightImage;
    private boolean cursorMode;
    Sprite partBallPetBottle;
    Sprite fusumaUpImage;
    private boolean choosing;
    Sprite partBall;
    Sprite kinkoImage;
    private boolean menuOpen;
    Sprite kinkoOpenImage;
    private boolean menuOpen2;
    Sprite codePanelSprite;
    Sprite dollImage;
    private boolean examineRequested;
    Sprite dollUraImage;
    Sprite backgroundSprite;
    private boolean combineRequested;
    Sprite partSofa;
    Sprite shoji1Image;
    private boolean hideFlag4;
    Sprite shoji2Image;
    private boolean hideFlag5;
    Sprite imageL0;
    Sprite imageL1;
    Sprite shoji3Image;
    private boolean bottomHintShown;
    Sprite menuImage1;
    Sprite shoji4Image;
    Sprite menuImage2;
    Sprite shoji5Image;
    private int currentScene;
    Sprite room2Sprite;
    Sprite shoji6Image;
    Sprite shoji7Image;
    private boolean zoomActive;
    Sprite spriteQ0;
    private boolean isPressed;
    Sprite room2LowerSprite;
    Sprite shoji8Image;
    Sprite shoji9Image;
    private long startTimeMoco;
    Sprite partKinko;
    Sprite shojiDownImage;
    private boolean mocoToggle;
    Sprite partKinkoB;
    Sprite boxImage;
    private boolean cursorMoved;
    private long lastTickTime;
    Sprite partBarBlack;
    Sprite boxOpenImage;
    private boolean holdActive;
    Sprite room3TopSprite;
    Sprite partBarBlue;
    Sprite kabeHintImage;
    private int cursorIndex;
    private boolean holdStarted;
    Sprite room3TopSpriteAlt;
    Sprite partBarBrown;
    Sprite tatamiImage;
    Sprite partBarMura;
    Sprite tatamiDownImage;
    private int viewX;
    private boolean gameOver;
    Sprite overlayY;
    Sprite partBarRed;
    private int viewY;
    Sprite overlayZ;
    Sprite partBarWhite;
    private boolean isActive;
    Sprite overlayA8;
    Sprite overlayB8;
    private int comboCount;
    private boolean fadeIn;
    Sprite overlayC8;
    Sprite partCutter;
    Sprite overlayD8;
    Sprite spriteE;
    Sprite overlayE8;
    private boolean dirty;
    Sprite spriteF2;
    Sprite overlayF8;
    Sprite partDriver;
    Sprite imageG;
    Sprite imageG0;
    private boolean dirty2;
    Sprite overlayG8;
    Sprite overlayH8;
    private String codeInput;
    private boolean cleared;
    private boolean paused;
    Sprite imageI6;
    Sprite overlayI8;
    Sprite imageJ;
    Sprite overlayJ8;
    Sprite partKey2;
    Sprite partKyatatsu;
    private boolean flagL1;
    Sprite imageL2;
    private boolean flagL3;
    Sprite imageL4;
    Sprite partMemo;
    Sprite imageX0;
    private Renderer renderer2;
    Sprite kakejikuImage;
    Sprite imageZ;
    Sprite spriteZ;
    Sprite kabinImage;
    private ZEscape game;
    public int configZo;
    private int spriteCount;
    private int buttonCount;
    final int[][] layoutTable;
    private boolean[] itemFlags;
    private boolean[] flags;
    private int[][] hitBoxes;
    private int[] hotspotType;
    private int[] hotspotItem;
    private int lastKey;
    private int sdkVersion;
    private boolean[] hasSaved;
    private int[] buttonX;
    private int[] buttonY;
    private int[] buttonWidth;
    private int[] buttonHeight;
    private int[] buttonKind;
    final int[][] cellCenters;
    private int[] soundIds;
    private long[] soundTimes;
    private String[] messages2;
    private int endingIndex;
    private SurfaceHolder surfaceHolder;
    private SoundPlayer touchTracker;

    public GameView(Context context) {
        super(context);
        layoutTable = new int[][] { { 76, 34, 84, 60, 5 }, { 196, 154, 20, 20, 24 }, { -1 } };
        itemFlags = new boolean[12];
        flags = new boolean[64];
        // These three arrays are parallel and allow up to 96 hotspots, each box holding four ints.
        hitBoxes = new int[96][4];
        hotspotType = new int[96];
        hotspotItem = new int[96];
        // lastKey starts at -10341 rather than -4, so the checks in updateMocoTimer run from the
        // first tick.
        lastKey = -10341;
        sdkVersion = Build.VERSION.SDK_INT;
        hasSaved = new boolean[4];
        // The five button arrays are parallel and used for slots 0..buttonCount-1, at most 16.
        buttonX = new int[16];
        buttonY = new int[16];
        buttonWidth = new int[16];
        buttonHeight = new int[16];
        buttonKind = new int[16];
        // These are the centres of a 3 by 3 grid with an 80-pixel pitch, from (40,40) to
        // (200,200).
        cellCenters = new int[][] { { 40, 40 }, { 120, 40 }, { 200, 40 }, { 40, 120 }, { 120, 120 }, { 200, 120 }, { 40, 200 }, { 120, 200 }, { 200, 200 } };
        soundIds = new int[25];
        soundTimes = new long[25];
        messages2 = new String[20];
        endingIndex = 1;
        // appContext is static, so each new GameView replaces it for every reader.
        appContext = context;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // touchTracker stays null below SDK level 5, so every use must allow for null.
        if (sdkVersion >= 5) {
            touchTracker = new SoundPlayer();
        }
    }

    private int findButtonAt(final int mx, final int my) {
        for (int i = 0; i < buttonCount; ++i) {
            // Every button is widened by 12 pixels on each side. A button at x 100 with width 40
            // accepts mx from 88 to 152. The first matching slot below buttonCount wins, so slot
            // order settles overlaps. -1 means no button was hit.
            if (buttonX[i] - 12 <= mx && mx <= buttonX[i] + buttonWidth[i] + 12 && buttonY[i] - 12 <= my && my <= buttonY[i] + buttonHeight[i] + 12) {
                return buttonKind[i];
            }
        }
        return -1;
    }

    private void updateScroll() {
        // While the menu is open nothing moves and comboCount keeps its value.
        if (menuOpen) {
            return;
        }
        // The step grows with the run of consecutive moves: 100 + comboCount squared, plus 150
        // once past 2, 250 more past 4 and 300 more past 10. comboCount 3 gives 259 and comboCount
        // 5 gives 525. At the cap of 30 it gives 100 + 900 + 700 = 1700, the largest possible
        // step.
        int n2 = 100 + comboCount * comboCount;
        if (comboCount > 2) {
            n2 += 150;
        }
        if (comboCount > 4) {
            n2 += 250;
        }
        if (comboCount > 10) {
            n2 += 300;
        }
        boolean b = false;
        // updateHintTimer() is called again for each of the four direction bits. 0x20 and 0x10
        // move viewX up and down, 0x4 lowers viewY and 0x8 raises it. Each set bit adds one to
        // comboCount, so a diagonal adds two. Opposite bits cancel the move but still grow the
        // next step.
        if ((updateHintTimer() & 0x20) != 0x0) {
            viewX += n2;
            ++comboCount;
            b = true;
        }
        if ((updateHintTimer() & 0x10) != 0x0) {
            viewX -= n2;
            ++comboCount;
            b = true;
        }
        if ((0x4 & updateHintTimer()) != 0x0) {
            viewY -= n2;
            ++comboCount;
            b = true;
        }
        if ((updateHintTimer() & 0x8) != 0x0) {
            viewY += n2;
            ++comboCount;
            b = true;
        }
        // With no direction bit set the run ends, so the next move starts again at a step of 100.
        if (!b) {
            comboCount = 0;
            cursorMoved = false;
        }
        else {
            zoomActive = false;
        }
        if (viewX <= 0) {
            viewX = 0;
        }
        int viewX = this.viewX;
        // Both axes are clamped to 0..23200. The viewX and viewY declared here are locals that
        // shadow the fields and are written back.
        final int n3 = 2320 * 10;
        if (viewX >= n3) {
            viewX = n3;
        }
        this.viewX = viewX;
        if (viewY <= 0) {
            viewY = 0;
        }
        int viewY = this.viewY;
        if (viewY >= n3) {
            viewY = n3;
        }
        this.viewY = viewY;
        // The cap is applied after the moves, so the count can pass 30 within one call. The step
        // computed at the start of the next call never exceeds 1700.
        if (comboCount >= 30) {
            comboCount = 30;
        }
        // This keeps the previous mode so a change can be detected after it is recomputed.
        final boolean cursorMode = this.cursorMode;
        this.cursorMode = (viewY > 0 && viewY <= 3000);
        // These request flags last a single step. Every call that gets past the menuOpen check
        // clears them.
        hideFlag5 = (bottomHintShown = (menuOpen2 = false));
        combineRequested = (examineRequested = (hideFlag4 = false));
        if (this.cursorMode) {
            // Integer division makes this viewX / 3000 in whole steps, so it spans 0..7 over the
            // clamped range. viewX 2999 gives 0 and 23200 gives 7.
            cursorIndex = viewX / 100 / 30;
        }
        else {
            updateMenuZones();
        }
        // The status message appears only when cursor mode flips, and not while choosing.
        if (cursorMode != this.cursorMode && !choosing) {
            showStatusMessage();
        }
    }

    private void drawScreen(final int n) {
        // Everything in the scene is drawn 30 pixels lower. The translate back at the end must
        // stay paired with this one, which is why every case breaks instead of returning.
        renderer2.translate(0, 30);
        // items the scene itself accounts for and that the hotspot pass skips
        int n2 = -1;
        int n3 = -1;
        // A scene number without a case draws no backdrop here but still gets the hotspot pass
        // below.
        switch (n) {
            case 0: {
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(spriteZ, 140, 65);
                renderer2.drawImage(spriteA2, 40, 85);
                if (!flags[32]) {
                    renderer2.drawImage(spriteA1, 40, 165);
                    break;
                }
                renderer2.drawImage(bedSprite4, 90, 165);
                break;
            }
            case 1: {
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(partSofa, 50, 116);
                break;
            }
            case 2: {
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(room2Sprite, 40, 60);
                renderer2.drawImage(flags[34] ? menuImage2 : menuImage1, 140, 46);
                // In scene 2, item 4 is kept out of the hotspot pass while flags[28] is clear, and
                // item 5 while flags[29] is clear.
                n2 = !flags[28] ? 4 : -1;
                if (flags[29]) {
                    renderer2.drawImage(room2LowerSprite, 60, 143);
                    break;
                }
                n3 = 5;
                break;
            }
            case 3: {
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(flags[28] ? room3TopSpriteAlt : room3TopSprite, 150, 30);
                renderer2.drawImage(flags[33] ? partKinko : partKinkoB, 50, 143);
                // flags[26] takes precedence over flags[25], so at most one of the two sprites is
                // drawn.
                if (flags[26]) {
                    renderer2.drawImage(partBall, 126, 120);
                    break;
                }
                if (flags[25]) {
                    renderer2.drawImage(partBallPetBottle, 140, 120);
                    break;
                }
                break;
            }
            case 5: {
                renderer2.drawImage(flags[28] ? overlayZ : overlayY, 0, 0);
                break;
            }
            case 6: {
                renderer2.drawImage(overlayA8, 0, 0);
                break;
            }
            case 7: {
                renderer2.drawImage(overlayB8, 0, 0);
                break;
            }
            case 8: {
                renderer2.drawImage(overlayD8, 0, 0);
                break;
            }
            case 9:
            case 10: {
                renderer2.drawImage(overlayC8, 0, 0);
                break;
            }
            case 14:
            case 15: {
                renderer2.drawImage(overlayE8, 0, 0);
                break;
            }
            case 18: {
                renderer2.drawImage(overlayF8, 0, 0);
                break;
            }
            case 23: {
                renderer2.drawImage(overlayI8, 0, 0);
                break;
            }
            case 24: {
                renderer2.drawImage(overlayJ8, 0, 0);
                break;
            }
            case 22: {
                renderer2.drawImage(flags[33] ? overlayG8 : overlayH8, 0, 0);
                // The code panel and the typed code appear only once flags[33] is set.
                if (flags[33]) {
                    renderer2.drawImage(codePanelSprite, 34, 174);
                    drawText(codeInput, 80, 106);
                }
                break;
            }
        }
        // This pass covers every hotspot of currentScene that carries an item whose flag is still
        // clear. The item sprite is drawn at the box's first two values. flags is indexed by item
        // number, so item numbers must stay below 64.
        for (int i = 0; i < spriteCount; ++i) {
            if (currentScene == hotspotType[i] && hotspotItem[i] != -1) {
                final int n4 = hotspotItem[i];
                if (n4 != n2 && n4 != n3 && -1 != n4 && !flags[n4]) {
                    renderer2.drawImage(getItemSprite(n4), hitBoxes[i][0], hitBoxes[i][1]);
                }
            }
        }
        renderer2.translate(0, -30);
    }

    private void drawIntroText(final boolean b) {
        showMessage("\u79c1\u306f\u3055\u3061\u5b50\u3002\u304a\u3070\u3061\u3083\u3093\u3068\u307f\u3093\u306a\u306b\n\u547c\u3070\u308c\u3066\u3044\u308b\u306e\u3002\n\n\u3068\u3053\u308d\u3067\u3001\u307e\u305f\u9589\u3058\u8fbc\u3081\u3089\u308c\u305f\u306e\u2026\n\u9811\u5f35\u3063\u3066\u3001\u3053\u3053\u304b\u3089\u51fa\u3057\u3066\u3088\u306d\u2026\n", 40, b);
    }

    // Loads the zoom image of the current scene when b is set; otherwise returns the scene to go back to.
    private int loadImageForState(final boolean b) {
        // The loss of any exception thrown while loading yields -1. The field then stays null, so
        // the next call tries the load again.
        try {
            // With b set, each zoom image is loaded at most once and kept in its field, and the
            // method returns -1. Scenes 0–3 and scenes without a case also return -1.
            switch (currentScene) {
                case 0:
                case 1:
                case 2:
                case 3: {
                    // Scenes 0–3 call releaseSprites6(false) whatever b is and have no scene to
                    // return to.
                    releaseSprites6(false);
                    break;
                }
                case 5: {
                    if (b) {
                        if (kakejikuImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomKakejiku.gif");
                            builder.prepare();
                            kakejikuImage = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 0;
                    }
                }
                case 6: {
                    if (b) {
                        if (kabinImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomKabin.gif");
                            builder.prepare();
                            kabinImage = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 0;
                    }
                }
                case 7: {
                    if (b) {
                        if (kabinHintImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomKabinHint.gif");
                            builder.prepare();
                            kabinHintImage = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        // Some zoom scenes return to another zoom scene rather than a room: 7 goes
                        // to 6, 9 and 10 go to 8, 21 to 20 and 38 to 37.
                        return 6;
                    }
                }
                case 8: {
                    if (b) {
                        if (fusumaDownImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomFusumaDown.gif");
                            builder.prepare();
                            fusumaDownImage = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 0;
                    }
                }
                case 9: {
                    if (b) {
                        if (fusumaDown2Image == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomFusumaDown2.gif");
                            builder.prepare();
                            fusumaDown2Image = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 8;
                    }
                }
                case 10: {
                    if (b) {
                        if (fusumaRightImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomFusumaRight.gif");
                            builder.prepare();
                            fusumaRightImage = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 8;
                    }
                }
                case 11: {
                    if (b) {
                        if (fusumaUpImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomFusumaUp.gif");
                            builder.prepare();
                            fusumaUpImage = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 0;
                    }
                }
                case 12: {
                    if (b) {
                        if (kinkoImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomKinko.gif");
                            builder.prepare();
                            kinkoImage = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 0;
                    }
                }
                case 13: {
                    if (b) {
                        if (kinkoOpenImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomKinkoOpen.gif");
                            builder.prepare();
                            kinkoOpenImage = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 0;
                    }
                }
                case 20: {
                    if (b) {
                        if (dollImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomDoll.gif");
                            builder.prepare();
                            dollImage = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 1;
                    }
                }
                case 21: {
                    if (b) {
                        if (dollUraImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomDollUra.gif");
                            builder.prepare();
                            dollUraImage = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 20;
                    }
                }
                case 24: {
                    if (b) {
                        if (shoji1Image == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomShoji1.gif");
                            builder.prepare();
                            shoji1Image = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 2;
                    }
                }
                case 25: {
                    if (b) {
                        if (shoji2Image == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomShoji2.gif");
                            builder.prepare();
                            shoji2Image = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 2;
                    }
                }
                case 26: {
                    if (b) {
                        if (shoji3Image == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomShoji3.gif");
                            builder.prepare();
                            shoji3Image = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 2;
                    }
                }
                case 27: {
                    if (b) {
                        if (shoji4Image == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomShoji4.gif");
                            builder.prepare();
                            shoji4Image = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 2;
                    }
                }
                case 28: {
                    if (b) {
                        if (shoji5Image == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomShoji5.gif");
                            builder.prepare();
                            shoji5Image = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 2;
                    }
                }
                case 29: {
                    if (b) {
                        if (shoji6Image == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomShoji6.gif");
                            builder.prepare();
                            shoji6Image = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 2;
                    }
                }
                case 30: {
                    if (b) {
                        if (shoji7Image == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomShoji7.gif");
                            builder.prepare();
                            shoji7Image = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 2;
                    }
                }
                case 31: {
                    if (b) {
                        if (shoji8Image == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomShoji8.gif");
                            builder.prepare();
                            shoji8Image = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 2;
                    }
                }
                case 32: {
                    if (b) {
                        if (shoji9Image == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomShoji9.gif");
                            builder.prepare();
                            shoji9Image = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 2;
                    }
                }
                case 33: {
                    if (b) {
                        if (shojiDownImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomShojiDown.gif");
                            builder.prepare();
                            shojiDownImage = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 2;
                    }
                }
                case 35: {
                    if (b) {
                        if (boxImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomBox.gif");
                            builder.prepare();
                            boxImage = builder.build();
                        }
                        // Scene 35 needs both the closed and the open image. Each is loaded only
                        // while still null, so a failure on the second keeps the first.
                        if (boxOpenImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomBoxOpen.gif");
                            builder.prepare();
                            boxOpenImage = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 3;
                    }
                }
                case 36: {
                    if (b) {
                        if (kabeHintImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomKabeHint.gif");
                            builder.prepare();
                            kabeHintImage = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 3;
                    }
                }
                case 37: {
                    if (b) {
                        if (tatamiImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomTatami.gif");
                            builder.prepare();
                            tatamiImage = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 3;
                    }
                }
                case 38: {
                    if (b) {
                        if (tatamiDownImage == null) {
                            SpriteBuilder builder = ResourceLoader.load("WAZoomTatamiDown.gif");
                            builder.prepare();
                            tatamiDownImage = builder.build();
                            break;
                        }
                        break;
                    }
                    else {
                        return 37;
                    }
                }
            }
        }
        catch (Exception ex) {}
        return -1;
    }

    private Sprite getSpriteByIndex(final int n) {
        switch (n) {
            // Indexes 0..10 map to parts. Any other index returns null.
            default: {
                return null;
            }
            case 0: {
                return partBarBlack;
            }
            case 1: {
                return partBarBlue;
            }
            case 2: {
                return partBarBrown;
            }
            case 3: {
                return partBarMura;
            }
            case 4: {
                return partBarRed;
            }
            case 5: {
                return partBarWhite;
            }
            case 6: {
                return partDriver;
            }
            case 7: {
                return partKyatatsu;
            }
            case 8: {
                return partCutter;
            }
            case 9: {
                return partKey2;
            }
            case 10: {
                return partMemo;
            }
        }
    }

    private void resetInput() {
        resolveBlockedKeys(itemFlags);
        // This blocks the calling thread for 100 ms after resolveBlockedKeys.
        sleep(100);
    }

    private void updateMocoTimer() {
        // toggles the item-13 label once a minute
        if (indexOfItemType(13) != -1 && lastKey != -4) {
            // 0 marks the timer as not started. It starts on the first tick where item type 13 is
            // found.
            if (startTimeMoco == 0L) {
                startTimeMoco = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - startTimeMoco >= 60000L) {
                mocoToggle = !mocoToggle;
                // The restart uses the current time, not the old start plus 60000, so delays
                // between ticks add up.
                startTimeMoco = System.currentTimeMillis();
                setItemText(13, " Moco\n\u30b2\u30fc\u30e0");
            }
        }
        // The hold logic runs only when configZo is 3 or more, lastKey is not -4 and the game is
        // not over.
        if (lastKey != -4 && !gameOver && this.configZo >= 3) {
            if (isValidCode(lastKey)) {
                // holdStarted stays set while lastKey keeps passing isValidCode, even if it
                // changes to another valid code. The one-second count is therefore not restarted.
                if (!holdStarted) {
                    holdStarted = true;
                    lastTickTime = System.currentTimeMillis();
                }
            }
            else {
                holdStarted = false;
                holdActive = false;
            }
            // hasSaved[0] cancels any hold and overrides the key check above.
            if (hasSaved[0]) {
                holdStarted = false;
                holdActive = false;
            }
            // a key held for at least one second counts as a hold
            if (holdStarted && System.currentTimeMillis() - lastTickTime >= 1000L) {
                holdActive = true;
            }
            else {
                holdActive = false;
            }
            // game.onHoldChanged receives the state on every tick, not only when it changes.
            if (ZEscape.holdEnabled) {
                game.onHoldChanged(holdActive);
            }
        }
    }
}
