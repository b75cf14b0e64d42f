package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.lang.reflect.Array;

/**
 * ゲーム画面をAndroidで描画するクラス
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private int hitPanel;
    private int spriteCount;
    private int buttonCount;
    private int cursorCol;
    Sprite backgroundImage;
    private boolean choosing;
    private boolean dialogShown;
    private Sprite menuImg;
    private Sprite upImage;
    private Sprite downImage;
    private boolean cupMelted;
    private Sprite leftImage;
    Sprite frameImage;
    private boolean clampToScreen;
    private Sprite rightImage;
    private int lastChoice;
    private int currentScene;
    private Sprite a2Image;
    private boolean choiceArmed;
    private Sprite a3Image;
    private Sprite enterImage;
    private Sprite okImg;
    private Sprite hMenu1;
    private Sprite hMenu2;
    Sprite bookSprite;
    private Sprite hUp;
    Sprite kinkoSprite;
    private int selectedItem;
    private Sprite hDown;
    Sprite kinkoSprite2;
    private Sprite hLeft;
    Sprite doorImage;
    private int selectedSlot;
    private Sprite hRight;
    Sprite doorImage2;
    Sprite alphaImage;
    private Sprite hLabel2;
    Sprite bagSprite;
    Sprite digitSprite;
    private boolean menuImagesLoaded;
    private Sprite hOk;
    Sprite book2Sprite;
    Sprite okImage;
    private boolean menuReady;
    private Sprite mGames;
    Sprite book2Sprite2;
    Sprite cursorImage3;
    private Sprite hMini;
    private int frameCount;
    Sprite book2PSprite;
    private boolean sceneChanged;
    Sprite couponBadgeImage;
    private boolean running;
    Sprite bookTanaSprite;
    Sprite titleImage;
    Sprite hikidashiSprite;
    private boolean introShown;
    private int endingPage;
    Sprite cursorOverlay;
    Sprite effectImage;
    Sprite cancelButtonImage;
    Sprite closeImage;
    private boolean disabled;
    private boolean firstFrame;
    Sprite hikidashi3Sprite;
    Sprite iconSheet;
    Sprite panelImage;
    private boolean gameStarted;
    Sprite overlayD;
    private boolean soundOn;
    Sprite popupImage;
    private boolean vibrationOn;
    Sprite iconImage;
    private boolean messageShown;
    Sprite zoomImage;
    Sprite itemImage;
    Sprite cursorImage4;
    private boolean loaded;
    Sprite overlayD2;
    Sprite goRightImage;
    Sprite sceneImage;
    private boolean initialized;
    Sprite layerImage;
    private boolean waiting;
    Sprite detailImage;
    Sprite goLeftImage;
    Sprite subSceneImage;
    Sprite extraImage;
    private boolean touchDown;
    private int itemCount3;
    private String currentMsg;
    Sprite bottomHintImage;
    Sprite emptySlotImage;
    private boolean titleShown;
    Sprite itemDryerSprite;
    Sprite hintImage;
    Sprite itemKamiSprite;
    private boolean entryMode;
    Sprite itemSlimeSprite;
    private int hoverSlot;
    private boolean exitRequested2;
    Sprite itemChokinSprite;
    private int slotCount;
    Sprite itemCoinSprite;
    private boolean hasHit;
    Sprite closeupImage;
    Sprite itemKankiriSprite;
    Sprite itemCardSprite;
    public int orientation;
    private int blockStart;
    Sprite itemCupMeltSprite;
    private int slotCount2;
    private int blockCount;
    Sprite itemCupIceSprite;
    Sprite itemKeySprite;
    private Renderer renderer2;
    private boolean menuShown;
    Sprite frontImage;
    private boolean paused;
    Sprite[] digitSprites = new Sprite[10];
    private boolean[] flags = new boolean[64];
    /**
     * Indices 1–9 hold the number-lock entry written by updateStoryFlags.
     */
    private int[] counters = new int[32];
    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    private String[] itemNames = new String[24];
    private int[] slotIds2 = new int[8];
    private int[] choiceFlags = new int[8];
    private String[] slotLabels = new String[8];
    private Sprite[] slotSprites = new Sprite[8];
    private int[] slotStates = new int[8];
    private int[] slotValues = new int[8];
    /**
     * Each row is {x, y, width, height} for one region. itemScenes holds that region's scene at
     * the same index.
     */
    private int[][] hitBoxes = (int[][]) Array.newInstance(int.class, 96, 4);
    private int[] itemScenes = new int[96];
    private int[] slotItems2 = new int[8];
    /**
     * Matches no case in remapKeyCode.
     */
    private int lastKey = -10341;
    Sprite[] overlayImages = new Sprite[3];
    private boolean[] hasSavedArr = new boolean[4];
    private boolean[] slotLocked = new boolean[4];
    private boolean[] flagsHeld = new boolean[4];
    private int[] choiceState = new int[4];
    private int[] keyX = new int[4];
    private int[] keyY = new int[4];

    private void loadImages() {
        // All loads share one try. The first failure skips the remaining images, loadSceneResource
        // and clearState, and is swallowed.
        try {
            // タイトル画面
            GifDecoder titleGif = ResourceLoader.load("Title.gif");
            titleGif.decode();
            titleImage = titleGif.getSprite();
            // 位置カーソル
            GifDecoder placeGif = ResourceLoader.load("XPlace.gif");
            placeGif.decode();
            cursorOverlay = placeGif.getSprite();
            // 星
            GifDecoder starGif = ResourceLoader.load("Star.gif");
            starGif.decode();
            iconSheet = starGif.getSprite();
            // NewC（読み込むだけで保持しない）
            GifDecoder newGif = ResourceLoader.load("NewC.gif");
            newGif.decode();
            // Decoded only; the sprite is not kept.
            newGif.getSprite();
            // 閉じる
            GifDecoder closeGif = ResourceLoader.load("Close.gif");
            closeGif.decode();
            closeImage = closeGif.getSprite();
            // カーソル
            GifDecoder cursorGif = ResourceLoader.load("Cursor.gif");
            cursorGif.decode();
            cursorImage4 = cursorGif.getSprite();
            // 右に進む
            GifDecoder rightGif = ResourceLoader.load("GoRight.gif");
            rightGif.decode();
            goRightImage = rightGif.getSprite();
            // 左に進む
            GifDecoder leftGif = ResourceLoader.load("GoLeft.gif");
            leftGif.decode();
            goLeftImage = leftGif.getSprite();
            // 後ろに戻る
            GifDecoder hikuGif = ResourceLoader.load("GoHiku.gif");
            hikuGif.decode();
            bottomHintImage = hikuGif.getSprite();
            // 使用済みアイテム
            GifDecoder usedGif = ResourceLoader.load("UsedItem.gif");
            usedGif.decode();
            emptySlotImage = usedGif.getSprite();
            // アルファベット
            GifDecoder alphaGif = ResourceLoader.load("Alpha.gif");
            alphaGif.decode();
            alphaImage = alphaGif.getSprite();
            // 数字
            GifDecoder numsGif = ResourceLoader.load("Nums.gif");
            numsGif.decode();
            digitSprite = numsGif.getSprite();
            // OKボタン
            GifDecoder okGif = ResourceLoader.load("Ok.gif");
            okGif.decode();
            okImage = okGif.getSprite();
            // メニューカーソル
            GifDecoder menuArrowGif = ResourceLoader.load("MenuArrow.gif");
            menuArrowGif.decode();
            cursorImage3 = menuArrowGif.getSprite();
            // 右矢印
            GifDecoder rightArrowGif = ResourceLoader.load("RightArrow.gif");
            rightArrowGif.decode();
            couponBadgeImage = rightArrowGif.getSprite();
            // 大きい数字 0～9
            for (int i = 0; i < 10; i++) {
                GifDecoder numGif = ResourceLoader.load("Num_" + i + ".gif");
                numGif.decode();
                digitSprites[i] = numGif.getSprite();
            }
            // おばちゃん 1～3
            for (int i = 1; i <= 3; i++) {
                GifDecoder obachanGif = ResourceLoader.load("Obachan_" + i + ".gif");
                obachanGif.decode();
                overlayImages[i - 1] = obachanGif.getSprite();
            }

            loadSceneResource();
            clearState();
        } catch (Exception ioe) {

        }
        // Runs even when loading failed.
        saveFlag(0);
        saveFlag(1);
    }

    private void idle2() {
    }

    /**
     * Number-lock input. Codes 68–76 set one position from the hovered item, 77 checks the entered
     * sequence against fixed patterns, and 78 clears positions 1–9. Any other code does nothing.
     */
    private void updateStoryFlags(int code) {
        int v = 1;
        // Codes 68–76 map to counters[1]–[9] through num = code - 68 + 1, so code 72 writes
        // counters[5]. counters[0] is never touched here.
        int num = code - 68 + 1;
        if (code == 77) {
            // 入力された数字の並びが合っていれば仕掛けが動く
            if (counters[1] == 0 && counters[2] == 2 && counters[3] == 0 && counters[4] == 2 && counters[5] == 1
                    && counters[6] == 2 && counters[7] == 0 && counters[8] == 1 && counters[9] == 1) {
                if (flags[26] == false) {
                    selectedItem = -2;
                    currentMsg = "あれ？\nどこかで音がした気がするわ！";
                    flags[26] = true;
                }
            }
            if (counters[1] == 1 && counters[2] == 2 && counters[3] == 2 && counters[4] == 1 && counters[5] == 3
                    && counters[6] == 4 && counters[7] == 3 && counters[8] == 2 && counters[9] == 3) {
                if (flags[27] == false) {
                    selectedItem = -2;
                    currentMsg = "あれ？\nどこかで音がした気がするわ！";
                    flags[27] = true;
                }
            }
            if (counters[1] == 4 && counters[2] == 0 && counters[3] == 0 && counters[4] == 0 && counters[5] == 1
                    && counters[6] == 0 && counters[7] == 0 && counters[8] == 2 && counters[9] == 3) {
                if (flags[28] == false) {
                    selectedItem = -2;
                    currentMsg = "あれ？\nどこかで音がした気がするわ！";
                    flags[28] = true;
                }
            }
            if (counters[1] == 4 && counters[2] == 3 && counters[3] == 2 && counters[4] == 0 && counters[5] == 1
                    && counters[6] == 0 && counters[7] == 2 && counters[8] == 4 && counters[9] == 0) {
                if (flags[29] == false) {
                    selectedItem = -2;
                    currentMsg = "あれ？\nどこかで音がした気がするわ！";
                    flags[29] = true;
                }
            }
            if (counters[1] == 1 && counters[2] == 0 && counters[3] == 0 && counters[4] == 0 && counters[5] == 3
                    && counters[6] == 0 && counters[7] == 0 && counters[8] == 0 && counters[9] == 4) {
                if (flags[37] == false) {
                    selectedItem = -2;
                    currentMsg = "！？\n部屋の感じが変わった気がするわ…";
                    flags[37] = true;
                }
            }
            return;
        } else if (code == 68 || code == 69 || code == 70 || code == 71 || code == 72 || code == 73
                || code == 74 || code == 75 || code == 76) {
            // With no hovered slot there is nothing to enter, so the counter keeps its value.
            if (hoverSlot == -1) return;
            int itemId = slotItems2[hoverSlot];
            // Item ids 0–3 become values 1–4. Any other item gives -1, which leaves the counter
            // unchanged below.
            switch (itemId) {
                case 0:
                    v = 1;
                    break;
                case 1:
                    v = 2;
                    break;
                case 2:
                    v = 3;
                    break;
                case 3:
                    v = 4;
                    break;
                default:
                    v = -1;
                    break;
            }
        } else if (code != 78) {
            return;
        } else {
            int i = 0;
            while (i < 9) {
                counters[i + 1] = 0;
                i++;
            }
            return;
        }
        if (v != -1) {
            counters[num] = v;
        }
    }

    private int remapKeyCode(int key) {
        // The mapping depends on lastKey. Its initial value matches neither case, so keys pass
        // through unchanged until lastKey is 2 or 103.
        switch (lastKey) {
            case 2:
                if (key == 22) return 4;
                if (key == 23) return 5;
                break;
            case 103:
                if (key == 22) return 2;
                if (key == 23) return 3;
                break;
        }
        return key;
    }

    private int hitTestRegion(int x, int y) {
        // Returns the first matching index in array order, so overlapping regions resolve to the
        // lower index. Only regions of the current scene with an index below spriteCount are
        // tested.
        for (int i = 0; i < spriteCount; i++) {
            if (itemScenes[i] == currentScene) {
                // Region 28 is active only while flags[30] is set and flags[31] is not. Region 26
                // needs flags[31], and regions 7 and 8 swap on flags[27]. Region 51 needs
                // flags[36], and region 60 drops out once flags[35] is set.
                if (i == 28 && (flags[30] == false || flags[31])) continue;
                if (i == 26 && !flags[31]) continue;
                if (i == 7 && flags[27]) continue;
                if (i == 8 && !flags[27]) continue;
                if (i == 51 && !flags[36]) continue;
                if (i != 60 || !flags[35]) {
                    // Edges are inclusive: a box {10, 20, 30, 40} hits for x 10–40 and y 20–60.
                    if (hitBoxes[i][0] <= x && x <= hitBoxes[i][0] + hitBoxes[i][2]
                            && hitBoxes[i][1] <= y && y <= hitBoxes[i][1] + hitBoxes[i][3]) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private String fetchPageText(String s) {
        byte[] bytes;
        // 「&android=on」を付ける
        if (s.indexOf("?") >= 0) {
            s += "&android=on";
        }
        bytes = downloadUrl(s);
        // bytes.length is read inside the try, so a null download is also caught here and yields
        // "".
        try {
            // The response text is decoded as Shift_JIS.
            return new String(bytes, 0, bytes.length, "SJIS");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * -1 marks "none" for block start, cursor column, panel hit and last choice.
     */
    private void resetInputState() {
        blockCount = 0;
        blockStart = 0 - 1;
        buttonCount = 0;
        cursorCol = 0 - 1;
        hitPanel = 0 - 1;
        lastChoice = 0 - 1;
        choiceArmed = false;
    }

    private void placeSprite(int x, int y, int id) {
        x = debounceInput(x);
        y = filterKey(y);
        // Only x is clamped, to 0–239. y is kept as filtered.
        if (clampToScreen) {
            if (x >= 239) x = 239;
            if (x <= 0) x = 0;
        }
        keyX[id] = x;
        keyY[id] = y;
        flagsHeld[id] = false;
        disabled = false;
        // id indexes the four-element per-pointer arrays, so it must be 0–3.
        if (id == 0) {
            updateTouchTiming();
        }
        // Only pointer 0 can be taken by the entry screen, and only with no menu, pause, exit
        // request or dialog showing. Its choiceState must also be -1. A touch taken this way is
        // not processed, and the per-pointer state below is not cleared.
        if (menuShown || paused || exitRequested2 || dialogShown || id != 0) {
            // pass-through
        } else if (showEntry(keyX[id], keyY[id], entryMode) && choiceState[id] == -1) {
            return;
        }
        processTouch(keyX[id], keyY[id], id);
        slotLocked[id] = false;
        hasSavedArr[id] = false;
        hasHit = false;
    }

    private void drawCentered(String text, int y, int color) {
        // Centers on a 240-pixel-wide screen: a width of 100 gives x = 70. Text wider than 240
        // gets a negative x.
        int x = (240 - measureTextWidth(text)) / 2;
        drawTextAt2(text, x, y, color);
    }

    private void showMessage3(String text, boolean flag2) {
        int boxH = 5;
        // With a base of 5, flag2 gives 5*33+14 = 179 and otherwise 5*38+8 = 198.
        boxH = (flag2) ? (boxH * 33 + 14) : (boxH * 38 + 8);
        renderer2.beginDraw();
        drawNameBox(text + "   ", boxH);
        renderer2.endDraw();
        // Runs after endDraw, so the name box is already finished when the animation starts.
        runIntroAnimation();
    }

    private void showEndingMessage(boolean flag2) {
        String line;
        setTextBox(1, "");
        setTextBox(2, "");
        processQueuedActions();
        drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
        // 化け物の左目に聖水を振り掛けた場合
        if (flags[60]) {
            if (endingPage == 0) {
                if (flag2) drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                line = "化け物の左目に聖水を振り掛けると\n化け物は消え去った…\n\nもうこれで、この化け物が復活する\nことはないだろう…\n";
            } else if (endingPage == 1) {
                line = "脱出までプレーしていただき\nありがとうございます。\n今回はハッピーエンドでした！";
            } else line = "";
        } else {
            if (endingPage == 0) {
                if (flag2) drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                line = "化け物は聖水を振り掛けると\n逃げ去った…\n\nしかし、いつの日にかまた\nこの化け物が脅威となることが\nあるかも知れない…\n";
            } else if (endingPage == 1) {
                line = "脱出までプレーしていただき\nありがとうございます。\n\n今回はノーマルエンドでした！\n";
            } else line = "";
        }
        drawFadingMessage(line, 64, flag2);
    }

    private Sprite getButtonImage(int itemIndex) {
        // Item index 0–8. Index 4 depends on cupMelted, and any other index returns null.
        switch (itemIndex) {
            case 0:
                return itemDryerSprite;
            case 1:
                return itemKamiSprite;
            case 2:
                return itemSlimeSprite;
            case 3:
                return itemChokinSprite;
            case 4:
                return cupMelted ? itemCupMeltSprite : itemCupIceSprite;
            case 5:
                return itemCoinSprite;
            case 6:
                return itemKankiriSprite;
            case 7:
                return itemCardSprite;
            case 8:
                return itemKeySprite;
            default:
                return null;
        }
    }

    private void commitChoice() {
        String slotName = null;
        boolean found = false;
        // For the background, the first item whose scene is current is drawn. Failing that, the
        // first match in the second slot table is drawn, and otherwise the plain scene.
        for (int i = 0; i < itemCount3; i++) {
            if (slotScenes[i] == currentScene) {
                drawMenuItem(slotIds[i], false);
                found = true;
                break;
            }
        }
        if (!found) {
            for (int i = 0; i < slotCount2; i++) {
                if (slotStates[i] == currentScene) {
                    drawMenuItem(slotValues[i], false);
                    found = true;
                    break;
                }
            }
        }
        // どちらにも見つからなければシーンそのものを描く
        if (!found) {
            drawScene10(currentScene);
        }
        // Highlighting happens only while choosing. It applies to the first item whose id equals
        // the selected slot's item, and then the method returns.
        if (!choosing) return;
        int itemId = slotItems2[selectedSlot];
        for (int i = 0; i < itemCount3; i++) {
            if (slotIds[i] != slotItems2[selectedSlot]) continue;
            boolean matched = false;
            for (int j = 0; j < slotCount; j++) {
                // The alternative label is used only when its flag is set and it has a sprite.
                // Otherwise the item's normal name is shown.
                if (slotIds[i] == slotIds2[j] && flags[choiceFlags[j]]
                        && slotSprites[j] != null) {
                    drawMenuItem(slotIds[i], true);
                    slotName = slotLabels[j];
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                drawMenuItem(slotIds[i], true);
                slotName = itemNames[i];
            }
            logIfEnabled(slotName);
            return;
        }
    }

    /**
     * With flag2 false, each non-null sprite is released before being dropped. With flag2 true the
     * references are only dropped, with no release. Either way every field ends null.
     */
    private void releaseMenuImages(boolean flag2) {
        if (flag2 == false && bookSprite != null) {
            bookSprite.release();
            bookSprite = null;
        } else bookSprite = null;
        if (flag2 == false && kinkoSprite != null) {
            kinkoSprite.release();
            kinkoSprite = null;
        } else kinkoSprite = null;
        if (flag2 == false && kinkoSprite2 != null) {
            kinkoSprite2.release();
            kinkoSprite2 = null;
        } else kinkoSprite2 = null;
        if (flag2 == false && doorImage != null) {
            doorImage.release();
            doorImage = null;
        } else doorImage = null;
        if (flag2 == false && doorImage2 != null) {
            doorImage2.release();
            doorImage2 = null;
        } else doorImage2 = null;
        if (flag2 == false && bagSprite != null) {
            bagSprite.release();
            bagSprite = null;
        } else bagSprite = null;
        if (flag2 == false && book2Sprite != null) {
            book2Sprite.release();
            book2Sprite = null;
        } else book2Sprite = null;
        if (flag2 == false && book2Sprite2 != null) {
            book2Sprite2.release();
            book2Sprite2 = null;
        } else book2Sprite2 = null;
        if (flag2 == false && book2PSprite != null) {
            book2PSprite.release();
            book2PSprite = null;
        } else book2PSprite = null;
        if (flag2 == false && bookTanaSprite != null) {
            bookTanaSprite.release();
            bookTanaSprite = null;
        } else bookTanaSprite = null;
        if (flag2 == false && hikidashiSprite != null) {
            hikidashiSprite.release();
            hikidashiSprite = null;
        } else hikidashiSprite = null;
        if (flag2 == false && cancelButtonImage != null) {
            cancelButtonImage.release();
            cancelButtonImage = null;
        } else cancelButtonImage = null;
        if (flag2 == false && hikidashi3Sprite != null) {
            hikidashi3Sprite.release();
            hikidashi3Sprite = null;
        } else hikidashi3Sprite = null;
        if (flag2 == false && overlayD != null) {
            overlayD.release();
            overlayD = null;
        } else overlayD = null;
        if (flag2 == false && overlayD2 != null) {
            overlayD2.release();
            overlayD2 = null;
        } else overlayD2 = null;
    }

    private void loadMenuImages() {
        if (!clampToScreen) {
            int layout = orientation;
        }
        // ベース
        GifDecoder andBaseGif = ResourceLoader.load("AndBase.png");
        andBaseGif.decode();
        menuImg = andBaseGif.getSprite();
        // 上
        GifDecoder andUpGif = ResourceLoader.load("AndUp.png");
        andUpGif.decode();
        upImage = andUpGif.getSprite();
        // 下
        GifDecoder andDownGif = ResourceLoader.load("AndDown.png");
        andDownGif.decode();
        downImage = andDownGif.getSprite();
        // 左
        GifDecoder andLeftGif = ResourceLoader.load("AndLeft.png");
        andLeftGif.decode();
        leftImage = andLeftGif.getSprite();
        // 右
        GifDecoder andRightGif = ResourceLoader.load("AndRight.png");
        andRightGif.decode();
        rightImage = andRightGif.getSprite();
        // 2ボタン
        GifDecoder andLabel2Gif = ResourceLoader.load("AndLabel2.png");
        andLabel2Gif.decode();
        a2Image = andLabel2Gif.getSprite();
        // 3ボタン
        GifDecoder andLabel3Gif = ResourceLoader.load("AndLabel3.png");
        andLabel3Gif.decode();
        a3Image = andLabel3Gif.getSprite();
        // 4ボタン
        GifDecoder andLabel4Gif = ResourceLoader.load("AndLabel4.png");
        andLabel4Gif.decode();
        enterImage = andLabel4Gif.getSprite();
        // Enterボタン
        GifDecoder andEnterGif = ResourceLoader.load("AndEnter.png");
        andEnterGif.decode();
        okImg = andEnterGif.getSprite();
        if (clampToScreen) {
            int layout = orientation;
        }
        // 横ベース1
        GifDecoder hBase1Gif = ResourceLoader.load("AndYBase1.png");
        hBase1Gif.decode();
        hMenu1 = hBase1Gif.getSprite();
        // 横ベース2
        GifDecoder hBase2Gif = ResourceLoader.load("AndYBase2.png");
        hBase2Gif.decode();
        hMenu2 = hBase2Gif.getSprite();
        // 上
        GifDecoder hUpGif = ResourceLoader.load("AndYUp.png");
        hUpGif.decode();
        hUp = hUpGif.getSprite();
        // 下
        GifDecoder hDownGif = ResourceLoader.load("AndYDown.png");
        hDownGif.decode();
        hDown = hDownGif.getSprite();
        // 左
        GifDecoder hLeftGif = ResourceLoader.load("AndYLeft.png");
        hLeftGif.decode();
        hLeft = hLeftGif.getSprite();
        // 右
        GifDecoder hRightGif = ResourceLoader.load("AndYRight.png");
        hRightGif.decode();
        hRight = hRightGif.getSprite();
        // Enterボタン
        GifDecoder hEnterGif = ResourceLoader.load("AndYEnter.png");
        hEnterGif.decode();
        hOk = hEnterGif.getSprite();
        // 横ラベル2
        GifDecoder hLabel2Gif = ResourceLoader.load("AndYLabel2.png");
        hLabel2Gif.decode();
        hLabel2 = hLabel2Gif.getSprite();
        // MGames
        GifDecoder mGamesGif = ResourceLoader.load("AndMGames.png");
        mGamesGif.decode();
        mGames = mGamesGif.getSprite();
        // 横ミニ
        GifDecoder hMiniGif = ResourceLoader.load("AndYMini.png");
        hMiniGif.decode();
        hMini = hMiniGif.getSprite();
        // Set only after every load above has returned. This method catches nothing, so a load
        // that throws leaves both flags as they were.
        menuImagesLoaded = true;
        menuReady = true;
    }

}
