package jp.ralrerel.zescape;
import android.graphics.Color;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 脱出ゲーム本体画面。
 * マップ描画・画像リソース管理・キー入力処理を担う。
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    public static Renderer renderer;
    Sprite imgPlayer;
    Sprite imgCabinet;
    private int groundY;
    private int passcode;
    private boolean usingItem;
    private int bottomLimit;
    private boolean menuOpen2;
    private boolean examineRequested;
    private int entryWidthAdjust;
    private int entryHeightAdjust;
    private boolean needsDraw;
    Sprite imgDesk;
    Sprite imgFrame;
    Sprite firstSceneImage;
    private int currentScene;
    private boolean clampToScreen;
    Sprite imgChest;
    Sprite secondSceneImage;
    private int currentRoom;
    Sprite thirdSceneImage;
    private boolean gameCleared;
    Sprite arrowImage;
    Sprite fourthSceneImage;
    Sprite fifthSceneImage;
    Sprite sixthSceneImage;
    Sprite seventhSceneImage;
    Sprite eighthSceneImage;
    private boolean hasCannon;
    Sprite ninthSceneImage;
    Sprite tenthSceneImage;
    private int selectedSlot;
    Sprite eleventhSceneImage;
    private boolean isHardMode;
    Sprite twelfthSceneImage;
    private int viewY;
    Sprite thirteenthSceneImage;
    private boolean surfaceReady;
    Sprite arrowImage2;
    Sprite fourteenthSceneImage;
    private int boardOffsetX;
    private int frameCounter;
    private boolean paused;
    Sprite fifteenthSceneImage;
    private int boardOffsetY;
    private int itemCount2;
    private boolean initialized;
    Sprite sixteenthSceneImage;
    private int boardWidth;
    private boolean dataLoaded;
    Sprite imgWindow;
    private boolean messageVisible;
    Sprite seventeenthSceneImage;
    private int endingPhase;
    private int boardHeight;
    private boolean hasPlayerShield;
    Sprite imgClock;
    private boolean autoSave;
    Sprite eighteenthSceneImage;
    private boolean fading;
    Sprite nineteenthSceneImage;
    Sprite imgGlass;
    private boolean confirmPending;
    private int initLevel;
    Sprite imgTable;
    Sprite imgRug;
    private boolean musicEnabled;
    Sprite imgCurtain;
    private boolean effectsEnabled;
    Sprite imgRadio;
    private boolean vibrationEnabled;
    Sprite imgBed;
    Sprite imgScroll;
    private String enteredCode;
    Sprite imgPicture;
    private int sceneItemCount;
    Sprite imgDrawer;
    Sprite imgVase;
    private boolean hintEnabled;
    private int areaX;
    Sprite imgMirror;
    private int areaY;
    Sprite imgLamp;
    private int areaWidth;
    Sprite bannerImage;
    private boolean menuVisible;
    private int areaHeight;
    Sprite overlayImage;
    private boolean blockedArea;
    Sprite backgroundImage;
    private int comboMessageCount;
    Sprite cursorImage;
    private boolean hasHit;
    Sprite menuImage;
    Sprite imgDoor;
    Sprite imgShelf;
    private int linkCount;
    Sprite imgBox;
    Sprite imgKey;
    private boolean waitingForKey;
    Sprite imgPanel;

    final int[][] layoutTable = {
        {76, 34, 84, 60, 5},
        {196, 154, 20, 20, 24},
        {-1}
    };

    // フラグ / カウンタ配列
    private boolean[] flags = new boolean[64];
    private int[] counters = new int[32];

    // インベントリ / スロット
    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    private String[] itemNames = new String[24];
    private int[] slotIds2 = new int[8];
    private int[] choiceFlags = new int[8];
    private String[] slotLabels = new String[8];
    private Sprite[] slotSprites = new Sprite[8];
    /**
     * linkCount and comboMessageCount each index 8-entry arrays and may be at most 8.
     */
    private int[] linkScenes = new int[8];
    private int[] linkImageIds = new int[8];
    private int[] selectedIds = new int[8];
    private int inputMode = -10341;
    private boolean hasSaved[] = new boolean[4];
    private boolean slotLocked[] = new boolean[4];
    private int[] choiceState = new int[4];

    // オブジェクト可視性 / ヒットテスト
    private int entryX[] = new int[29];
    private int entryY[] = new int[29];
    private int entryWidth[] = new int[29];
    private int entryHeight[] = new int[29];
    private int itemTypes[] = new int[29];
    private boolean entryDirty[] = new boolean[29];

    // タップ位置補正
    private int[] gridX = new int[9];
    private int[] gridY = new int[9];
    /**
     * These are nine calibration targets on a 3x3 grid, 80 px apart, inside the 240x240 area.
     * Their order is the order in which handleTapSequence asks for them.
     */
    final int[][] cellCenters = {{40, 40}, {120, 40}, {200, 40}, {40, 120}, {120, 120}, {200, 120}, {40, 200}, {120, 200},
            {200, 200}};

    /** 描画フレーム: 現在の状態に応じた画面を描く。 **/
    private void drawScene(boolean full) {
        // After clearing, the softkeys are blanked and scene drawing is skipped in every phase.
        // The black 240x240 screen and thank-you text are drawn only while endingPhase is 0.
        if (gameCleared) {
            setSoftkeyLabel(1, "");
            setSoftkeyLabel(2, "");
            updateMessages();

            // クリア後は黒背景にメッセージを表示する
            if (endingPhase == 0) {
                fillRect(0, 0, 240, 240, Color.rgb(0, 0, 0));
                drawMessage("アナザー版をプレイしていただき\nありがとうございます。\n\n脱出に無事成功しました！", 64, full);
            }
            return;
        }

        // A scene number outside 0 to 18 draws nothing.
        switch (currentScene) {
            case 0:
                drawMode0(full);
                break;
            case 1:
                drawMode1(full);
                break;
            case 2:
                drawMode2(full);
                break;
            case 3:
                drawMode3(full);
                break;
            case 4:
                drawMode4(full);
                break;
            case 5:
                drawMode5(full);
                break;
            case 6:
                drawMode6(full);
                break;
            case 7:
                drawMode7(full);
                break;
            case 8:
                drawMode8(full);
                break;
            case 9:
                drawMode9(full);
                break;
            case 10:
                drawMode10(full);
                break;
            case 11:
                drawMode11(full);
                break;
            case 12:
                drawMode12(full);
                break;
            case 13:
                drawMode13(full);
                break;
            case 14:
                drawMode14(full);
                break;
            case 15:
                drawMode15(full);
                break;
            case 16:
                drawMode16(full);
                break;
            case 17:
                drawMode17(full);
                break;
            case 18:
                drawMode18(full);
                break;
            default:
                break;
        }
    }

    /** タップ処理: 補正モードではずれ量を記録し、通常はボタン外のタップをキー入力として扱う。 **/
    private boolean handleTapSequence(int x, int y, boolean pressed) {
        // Only the press edge is handled; a release never calibrates, never presses a key and
        // always returns false.
        if (!pressed) {
            return false;
        }

        // Modes -10398 and -10397 turn a tap outside every button into key 1. Mode -10340 records
        // calibration offsets. Any other mode, including the starting value -10341, ignores taps.
        int mode = inputMode;
        if (mode != -10398 && mode != -10397) {
            if (mode == -10340) {
                confirmPending = false;
                // initLevel counts accepted calibration taps. It stops at 9, the number of
                // cellCenters rows, so gridX and gridY are never indexed past their end.
                if (initLevel < 9) {
                    int hitRadius = 32;
                    int centerDx = x - cellCenters[initLevel][0];
                    int centerDy = y - cellCenters[initLevel][1];
                    Log.i("MyTrace", "andSetTPosTimes = " + initLevel + " xzure = " + centerDx + " yzure = " + centerDy);
                    // A tap is accepted only if it lands within 32 px of the target centre on both
                    // axes. For initLevel 0 (centre 40,40), a tap at (50,35) stores dx 10, dy -5
                    // and advances. A tap at (80,40) is rejected and the same target stays
                    // current.
                    if ((centerDx > 0 ? centerDx : -centerDx) <= hitRadius && (centerDy > 0 ? centerDy : -centerDy) <= hitRadius) {
                        gridX[initLevel] = centerDx;
                        gridY[initLevel] = centerDy;
                        initLevel++;
                        needsDraw = true;
                        return true;
                    }
                }
            }
        } else if (findButtonAt(x, y) == -1) {
            pressKey(1);
            return true;
        }

        return false;
    }

    /** 指定種別のオブジェクトの添字を返す。なければ -1。 **/
    private int indexOfItemType(int type) {
        // Only the first itemCount2 entries are searched; itemCount2 must not exceed the 29 entry
        // slots. The first matching index is returned.
        for (int index = 0; index < itemCount2; index++) {
            if (itemTypes[index] == type) {
                return index;
            }
        }
        return -1;
    }

    /** 現在の部屋の画面を表示し、アイテム使用中ならその説明を出す。 **/
    private void showCurrentScene() {
        // messageIndex is not reset between slots. This is harmless only because the method
        // returns at the first slot that matches the selected item.
        int messageIndex = 0;
        int sceneIndex = 0;
        sceneSearch:
        while (true) {
            int imageId;
            // For the room image, scene slots are checked first, then links. If neither has an
            // entry for currentRoom, the room is loaded directly. In each list the first match
            // wins.
            if (sceneIndex >= sceneItemCount) {
                int linkIndex = 0;
                while (true) {
                    if (linkIndex >= linkCount) {
                        loadRoom(currentRoom);
                        break sceneSearch;
                    }
                    if (linkScenes[linkIndex] == currentRoom) {
                        imageId = linkImageIds[linkIndex];
                        break;
                    }
                    linkIndex++;
                }
            } else {
                if (slotScenes[sceneIndex] != currentRoom) {
                    sceneIndex++;
                    continue;
                }
                imageId = slotIds[sceneIndex];
            }
            displayScene(imageId, false);
            break;
        }
        if (usingItem) {
            for (int slot = 0; slot < sceneItemCount; slot++) {
                if (slotIds[slot] == selectedIds[selectedSlot]) {
                    String message;
                    while (true) {
                        if (messageIndex >= comboMessageCount) {
                            displayScene(slotIds[slot], true);
                            message = itemNames[slot];
                            break;
                        }
                        // A combo text is used only when its item matches, its flag is set and its
                        // sprite exists. Otherwise the item's own name from itemNames is shown.
                        if (slotIds[slot] == slotIds2[messageIndex] && flags[choiceFlags[messageIndex]]
                                && slotSprites[messageIndex] != null) {
                            displayScene(slotIds[slot], true);
                            message = slotLabels[messageIndex];
                            break;
                        }
                        messageIndex++;
                    }
                    showMessage(message);
                    return;
                }
            }
        }
    }

    /** 部屋画像を解放する。skipRelease が true なら参照を外すだけにする。 **/
    private void releaseSceneImages(boolean skipRelease) {
        // With skipRelease, references are dropped without calling release, which leaves the
        // images to whoever else holds them. Otherwise each non-null image is released before
        // being cleared.
        if (!skipRelease) {
            Sprite image = firstSceneImage;
            if (image != null) {
                image.release();
                firstSceneImage = null;
            }
        } else {
            firstSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = secondSceneImage;
            if (image != null) {
                image.release();
                secondSceneImage = null;
            }
        } else {
            secondSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = thirdSceneImage;
            if (image != null) {
                image.release();
                thirdSceneImage = null;
            }
        } else {
            thirdSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = fourthSceneImage;
            if (image != null) {
                image.release();
                fourthSceneImage = null;
            }
        } else {
            fourthSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = fifthSceneImage;
            if (image != null) {
                image.release();
                fifthSceneImage = null;
            }
        } else {
            fifthSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = sixthSceneImage;
            if (image != null) {
                image.release();
                sixthSceneImage = null;
            }
        } else {
            sixthSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = seventhSceneImage;
            if (image != null) {
                image.release();
                seventhSceneImage = null;
            }
        } else {
            seventhSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = eighthSceneImage;
            if (image != null) {
                image.release();
                eighthSceneImage = null;
            }
        } else {
            eighthSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = ninthSceneImage;
            if (image != null) {
                image.release();
                ninthSceneImage = null;
            }
        } else {
            ninthSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = tenthSceneImage;
            if (image != null) {
                image.release();
                tenthSceneImage = null;
            }
        } else {
            tenthSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = eleventhSceneImage;
            if (image != null) {
                image.release();
                eleventhSceneImage = null;
            }
        } else {
            eleventhSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = twelfthSceneImage;
            if (image != null) {
                image.release();
                twelfthSceneImage = null;
            }
        } else {
            twelfthSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = thirteenthSceneImage;
            if (image != null) {
                image.release();
                thirteenthSceneImage = null;
            }
        } else {
            thirteenthSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = fourteenthSceneImage;
            if (image != null) {
                image.release();
                fourteenthSceneImage = null;
            }
        } else {
            fourteenthSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = fifteenthSceneImage;
            if (image != null) {
                image.release();
                fifteenthSceneImage = null;
            }
        } else {
            fifteenthSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = sixteenthSceneImage;
            if (image != null) {
                image.release();
                sixteenthSceneImage = null;
            }
        } else {
            sixteenthSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = seventeenthSceneImage;
            if (image != null) {
                image.release();
                seventeenthSceneImage = null;
            }
        } else {
            seventeenthSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = eighteenthSceneImage;
            if (image != null) {
                image.release();
                eighteenthSceneImage = null;
            }
        } else {
            eighteenthSceneImage = null;
        }
        if (!skipRelease) {
            Sprite image = nineteenthSceneImage;
            // This is the last image, so returning early when it is null skips nothing.
            if (image == null) {
                return;
            }
            image.release();
        }
        nineteenthSceneImage = null;
    }

    /** 暗証番号の入力: 数字を追加し、段階ごとの正解と一致すれば解除する。 **/
    private void enterCodeDigit(int digit) {
        if (!flags[28]) {
            return;
        }
        // A fifth digit starts a new code: "1234" followed by 5 becomes "5".
        if (enteredCode.length() >= 4) {
            enteredCode = "";
        }
        enteredCode = enteredCode + digit;
        // The target is the decimal text of passcode, with no padding. A passcode below 1000
        // therefore matches after fewer than four digits; for example, 582 matches after three.
        String code = "" + passcode;
        // counters[1] is the puzzle stage. Stages 0 and 3 compare against passcode, while stages 1
        // and 2 use fixed codes. Each success clears flags[28], which stops further digits until
        // something sets it again.
        int stage = counters[1];
        // A wrong or incomplete code returns early, so refreshView runs only after a stage is
        // solved.
        if (stage != 0) {
            if (stage != 1) {
                if (stage != 2) {
                    if (stage != 3 || !enteredCode.equals(code)) {
                        return;
                    }
                    // The final stage sets flags[60] and puts all 8 selectedIds entries to 2.
                    // Stage 0 does not touch flags[60].
                    flags[60] = true;
                    flags[29] = true;
                    flags[28] = false;
                    counters[3] = 0;
                    selectedIds[0] = 2;
                    selectedIds[1] = 2;
                    selectedIds[2] = 2;
                    selectedIds[3] = 2;
                    selectedIds[4] = 2;
                    selectedIds[5] = 2;
                    selectedIds[6] = 2;
                    selectedIds[7] = 2;
                } else {
                    if (!enteredCode.equals("1687")) {
                        return;
                    }
                    flags[29] = true;
                    flags[28] = false;
                    counters[1] = 3;
                    counters[2] = 3;
                }
            } else {
                if (!enteredCode.equals("1456")) {
                    return;
                }
                flags[29] = true;
                flags[28] = false;
                counters[1] = 2;
                counters[2] = 2;
            }
        } else {
            if (!enteredCode.equals(code)) {
                return;
            }
            flags[29] = true;
            flags[28] = false;
            counters[1] = 1;
            counters[2] = 1;
            counters[3] = 0;
        }
        refreshView(true);
    }

    /** メニューや調査中でなく、表示位置が範囲内なら true。 **/
    private boolean hasCompletedTimer() {
        updateMenuZones();
        // Integer division: viewY 22499 gives 224 and still passes in the late stage, while 22500
        // gives 225 and fails.
        int viewRow = viewY / 100;
        return !menuOpen2 && !examineRequested && (!isLateStage() || viewRow <= 224);
    }

    /** アイテムの説明文を登録する。 **/
    private void addHintMessages() {
        registerItemText(2, 27, "BarN", "長く伸びた棒よ。");
        registerItemText(1, 30, "Cutter", "ちゃんと刃があるカッターだから。");
        registerItemText(5, 31, "MatatabiCut", "切り刻まれた草よ。");
    }

    /** キーが離されるのを待ち、次のキー押下を待ってから状態を戻す。 **/
    private void runIntroAnimation() {
        // waitingForKey stays true for the whole blocking wait and is cleared only after the input
        // state is reset.
        waitingForKey = true;
        clearShown(0);

        // First wait until neither 0x2 nor 0x2000 is held, so a key still down from before cannot
        // end the wait. Then wait for a new press of either. Each test calls updateHintTimer
        // separately.
        while ((updateHintTimer() & 0x2) != 0 || (updateHintTimer() & 0x2000) != 0) {
            sleep(15);
        }
        while ((updateHintTimer() & 0x2) == 0 && (updateHintTimer() & 0x2000) == 0) {
            sleep(15);
        }
        resetMode();

        clearShown(0);
        saveFlag(0);
        resetInputState();
        resetInputState();

        waitingForKey = false;
    }

    /** タッチ位置にあるオブジェクトの番号を返す。該当がなければ -1。 **/
    private int hitTestItem(int keys, int touches, int i) {
        // The blocked area is tested against the raw coordinates, before the
        // entryWidthAdjust/entryHeightAdjust shift that every later test uses.
        if (blockedArea) {
            int tx = areaX;
            int ty = areaY;
            if (inRect(tx, tx + areaWidth, ty, ty + areaHeight, keys, touches)) {
                return 7;
            }
        }

        int keys1 = keys + entryWidthAdjust;
        int touches1 = touches + entryHeightAdjust;
        int i1, t1, w1, w2, h1, h2;
        if (hasPlayerShield) {
            w1 = boardOffsetX;
            w2 = w1 + scale(47);
            h1 = boardOffsetY - scale(20);
            h2 = boardOffsetY - scale(20) + scale(134);
            if (inRect(w1, w2, h1, h2, keys1, touches1) && this.entryDirty[2]) {
                return 2;
            }

            w1 = scale(47) + boardOffsetX;
            w2 = scale(96) + boardOffsetX;
            h1 = boardOffsetY - scale(20);
            h2 = boardOffsetY - scale(20) + scale(134);
            if (inRect(w1, w2, h1, h2, keys1, touches1) && this.entryDirty[3]) {
                return 3;
            }
        }

        // This precise pass runs only until a side-band hit below sets hasHit. After that, later
        // calls skip it and only the widened regions can match.
        if (!this.hasHit) {
            for (i1 = 0; i1 < itemCount2; i1++) {
                t1 = itemTypes[i1];
                // These margins are scaled and added to the entry box. Type 0 loses 2 units on the
                // far y edge, other types gain 8, and type 1 also gives up 2 at the near y edge.
                int hitExtendTop = (t1 == 0) ? -2 : 8;
                int hitExtendBottom = (t1 == 1) ? -2 : 0;
                if (!clampToScreen && 19 <= t1 && t1 <= 28) {
                    hitExtendTop = 2;
                }

                int hitExtendX = 6;
                if (clampToScreen) {
                    hitExtendX = 0;
                } else {
                    hitExtendX = (t1 == 11) ? 8 : 0;
                    if (keys1 > 200) {
                        // To the right of x 200, the touch width grows by 24 scaled units. In hard
                        // mode, types 5 and 6 get only 6.
                        hitExtendX = (!isHardMode || t1 != 5 && t1 != 6) ? 24 : 6;
                    }
                }

                w1 = entryX[i1];
                w2 = entryX[i1] + entryWidth[i1] + scale(hitExtendX);
                h1 = entryY[i1] + scale(hitExtendBottom);
                h2 = entryY[i1] + entryHeight[i1] + scale(hitExtendTop);
                if (inRect(w1, w2, h1, h2, keys1, touches1) && this.entryDirty[i1]) {
                    return itemTypes[i1];
                }
            }
        }

        for (i1 = 0; i1 < itemCount2; i1++) {
            t1 = itemTypes[i1];
            boolean typeAllowed;
            switch (t1) {
                case 4:
                    typeAllowed = !clampToScreen;
                    break;
                case 5:
                case 6:
                    typeAllowed = !clampToScreen && !isHardMode && isActive();
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                    typeAllowed = !clampToScreen
                            && entryY[i1] >= measureEntry(t1) + 88;
                    break;
                case 11:
                case 12:
                    typeAllowed = true;
                    break;
                default:
                    typeAllowed = false;
                    break;
            }
            // A locked slot blocks every type except the one saved in choiceState, and only once
            // hasSaved is set for that slot.
            if (!typeAllowed || slotLocked[i] && (!hasSaved[i] || t1 != choiceState[i])) {
                continue;
            }

            w1 = entryX[i1];
            w2 = entryX[i1] + entryWidth[i1];
            h1 = entryY[i1];
            h2 = entryY[i1] + entryHeight[i1];
            // With clampToScreen, the box grows by a fixed 32 px on every side, not by a scaled
            // amount.
            if (clampToScreen) {
                w1 -= 32;
                h1 -= 32;
                h2 += 32;
                w2 += 32;
            } else if (w1 < 200) {
                w1 = -scale(32);
                w2 = entryWidthAdjust;
                h1 -= scale(16);
                h2 += scale(32);
            } else {
                h1 -= scale(16);
                h2 += scale(32);
                w1 = entryWidthAdjust + 240;
                w2 = groundY + scale(32);
            }

            if (inRect(w1, w2, h1, h2, keys1, touches1) && this.entryDirty[i1]) {
                hasHit = true;
                return itemTypes[i1];
            }
        }

        if (hasCannon) {
            int cornerSize = scale(32);
            int edgeSize = scale(26);
            // The four board corners return 29 to 32 rather than an entry index. The left corners
            // need entry 2 visible, the right ones entry 3.
            if (isActive()) {
                w1 = boardOffsetX;
                h1 = boardOffsetY;
                if (inRect(w1, w1 + cornerSize, h1, h1 + cornerSize, keys1, touches1) && this.entryDirty[2]) {
                    return 29;
                }

                h1 = boardOffsetY + boardHeight - cornerSize + 4;
                h2 = boardOffsetY + boardHeight + 4;
                if (inRect(w1, w1 + cornerSize, h1, h2, keys1, touches1) && this.entryDirty[2]) {
                    return 31;
                }

                w1 = boardOffsetX + boardWidth - cornerSize;
                w2 = boardOffsetX + boardWidth + 8;
                h1 = boardOffsetY;
                if (inRect(w1, w2, h1, h1 + cornerSize, keys1, touches1) && this.entryDirty[3]) {
                    return 30;
                }

                h1 = boardOffsetY + boardHeight - cornerSize + 4;
                h2 = boardOffsetY + boardHeight + 4;
                if (inRect(w1, w2, h1, h2, keys1, touches1) && this.entryDirty[3]) {
                    return 32;
                }
            }

            if (!clampToScreen && !ZEscape.compactLayout) {
                w1 = entryX[2] + 20;
                if (inRect(-8, w1, entryY[2] - 8, entryY[2] + entryHeight[2] + 8, keys1, touches1)
                        && this.entryDirty[2]) {
                    return 2;
                }

                w1 = entryX[3] + entryWidth[3] - 20;
                if (inRect(w1, bottomLimit, entryY[3] - 8, entryY[3] + entryHeight[3] + 8, keys1, touches1)
                        && this.entryDirty[3]) {
                    return 3;
                }
            } else {
                w1 = entryX[2] - 4;
                if (inRect(w1, entryX[2] + 20, entryY[2] - 8, entryY[2] + entryHeight[2] + 8, keys1, touches1)
                        && this.entryDirty[2]) {
                    return 2;
                }

                w1 = entryX[3] + entryWidth[3] - 20;
                if (inRect(w1, entryX[3] + entryWidth[3] + 4, entryY[3] - 8, entryY[3] + entryHeight[3] + 8,
                        keys1, touches1) && this.entryDirty[3]) {
                    return 3;
                }
            }

            w1 = entryX[0] - 8;
            if (inRect(w1, entryX[0] + entryWidth[0] + 8, entryY[0], entryY[0] + 20, keys1, touches1)
                    && this.entryDirty[0]) {
                return 0;
            }

            w1 = entryX[1] - 8;
            if (inRect(w1, entryX[1] + entryWidth[1] + 8, entryY[1] + entryHeight[1] - 20,
                    entryHeight[1] + entryY[1], keys1, touches1) && this.entryDirty[1]) {
                return 1;
            }

            // With clampToScreen, the band starts at y 240, so its height depends only on
            // entryY[0] + edgeSize.
            h1 = clampToScreen ? 240 : entryY[0] - scale(26);
            if (inRect(entryX[0] - 24, entryX[0] + entryWidth[0] + 24, h1, entryY[0] + edgeSize, keys1, touches1)
                    && this.entryDirty[0]) {
                return 0;
            }

            if (inRect(entryX[1] - 24, entryX[1] + entryWidth[1] + 24, entryY[1] + entryHeight[1] - edgeSize,
                    entryY[1] + entryHeight[1] + 32, keys1, touches1) && this.entryDirty[1]) {
                return 1;
            }

            w1 = scale(40) + boardOffsetX;
            w2 = scale(96) + boardOffsetX;
            h1 = boardOffsetY - scale(20);
            h2 = boardOffsetY - scale(20) + scale(134);
            if (inRect(w1, w2, h1, h2, keys1, touches1) && this.entryDirty[3]) {
                return 3;
            }
        }

        return -1;
    }

    /** 複数行文字列のうち最も幅の広い行の幅を返す。 **/
    private int maxLineWidth(String vx) {
        int max = 0;

        int lineStart = 0;
        while (true) {
            // Each newline-separated line is measured on its own. The text after the last newline
            // is measured as well, so text with no newline is measured whole.
            int lineEnd = vx.indexOf('\n', lineStart);
            if (lineEnd == -1) {
                break;
            }

            int width = renderer.stringWidth(vx.substring(lineStart, lineEnd));
            // Ties keep the later line; since only the width is returned, the result is the same.
            if (width >= max) {
                max = width;
            }

            lineStart = lineEnd + 1;
        }
        int width = renderer.stringWidth(vx.substring(lineStart));
        return width >= max ? width : max;
    }
}
