package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    GameImage backgroundImage;
    GameImage itemImage;
    private boolean actionPending;
    GameImage cursorImage;
    GameImage frameImage;
    private boolean cursorMode;
    GameImage messageImage;
    private boolean choosing;
    private boolean menuOpen;
    private boolean menuOpen2;
    private boolean examineRequested;
    GameImage buttonImage;
    private boolean combineRequested;
    GameImage panelImage;
    GameImage overlayImage;
    GameImage titleImage;
    private boolean deskHidden;
    private boolean messageShown;
    GameImage endingImage;
    private boolean dirty;
    private int currentScene;
    private boolean devicePowered;
    private boolean animated;
    private boolean zoomed;
    private boolean paused2;
    private boolean fifthLayerSelected;
    private boolean zoomActive;
    private boolean dirty2;
    private boolean tookItem2;
    private boolean tookItem1;
    private boolean cleared;
    private boolean cursorMoved;
    private boolean deskItemHidden;
    private int selectedItem;
    GameImage arrowImage;
    private int pointedSlot;
    private boolean bedHidden;
    private int selectedSlot;
    private boolean tookItem7;
    private int viewX;
    private boolean tookItem8;
    private int viewY;
    private boolean tookItem9;
    private int savedViewX;
    private boolean running;
    private boolean codeSolved;
    private int savedViewY;
    private int frameCount;
    private boolean tookItem4;
    private boolean surfaceReady;
    private boolean passageOpened;
    private int returnScene;
    private boolean gateOpened;
    GameImage menuImage;
    private boolean touchDown;
    private boolean puzzleSolved;
    private int cursorOffset;
    private boolean deviceActivated;
    private int inputCode;
    GameImage zoomImage;
    private boolean mechanismOpened;
    private boolean drawDone;
    private boolean mechanismUsed;
    private int initLevel;
    private boolean partFitted;
    GameImage wallImage;
    private boolean soundOn;
    GameImage doorImage;
    private boolean drawerOpened;
    GameImage keyImage;
    GameImage boxImage;
    private boolean panelsPartial;
    GameImage numberImage;
    private boolean hintSeen;
    GameImage markImage;
    private boolean cornerVisited;
    GameImage effectImage;
    private int waitTimer;
    GameImage iconImage;
    private boolean shelfOpened;
    private int placedCount;
    private boolean curtainOpened;
    private int activeSlot;
    private boolean boxOpened;
    private boolean codeAccepted;
    private Renderer renderer2;
    /**
     * The panel has one state per cell, and slotItems2 holds one item id per slot, with -1 meaning
     * empty.
     */
    private int[] panelStates = new int[9];
    private int[] slotItems2 = new int[8];
    private int lastKey = -10341;

    /**
     * These are the centers of a 3 by 3 grid on the 240 by 240 panel, 80 apart and row-major from
     * the top left. This matches the on-screen instruction to tap the squares in order starting
     * from the top left.
     */
    final int[][] cellCenters = new int[][]{
            {40, 40}, {120, 40}, {200, 40},
            {40, 120}, {120, 120}, {200, 120},
            {40, 200}, {120, 200}, {200, 200}
    };

    /**
     * Handles one key press in priority order. First a pending event is settled and nothing else
     * happens. Next, item-choosing mode is handled. Last comes the general dispatch. Inside the
     * dispatch block, a plain break leaves the switch and refreshes via showStatusMessage, while
     * "break dispatch" skips that refresh.
     */
    private void handleKey2(int keyCode) {
        int cellSize = 100;
        int cellX = viewX / cellSize;
        int cellY = viewY / cellSize;

        int keyToPress = -1;

        // 文章表示やイベント決済が保留されている場合は、決済を進めるのみ（他入力を抑制）
        if (actionPending) {
            actionPending = false;
            messageShown = false;
            // Scenes not listed below keep the current scene.
            int nextState = currentScene;

            switch (currentScene) {
                case 39:
                    tookItem8 = true;
                    slotItems2[7] = 8;
                    nextState = 22;
                    break;
                case 37:
                    deskItemHidden = true;
                    slotItems2[7] = 6;
                    nextState = 21;
                    break;
                case 26:
                    tookItem1 = true;
                    slotItems2[0] = 1;
                    nextState = 13;
                    break;
                case 33:
                    bedHidden = true;
                    slotItems2[3] = 3;
                    nextState = 12;
                    break;
                case 27:
                    tookItem2 = true;
                    slotItems2[1] = 2;
                    nextState = 20;
                    break;
                case 36:
                    cleared = true;
                    slotItems2[6] = 5;
                    // Scene 1025 is the code-entry scene; inputCode is not cleared on this path,
                    // unlike tapping area 5.
                    nextState = 1025;
                    break;
                case 38:
                    tookItem7 = true;
                    slotItems2[5] = 7;
                    nextState = 16;
                    break;
                case 28:
                    deskHidden = true;
                    slotItems2[2] = 0;
                    nextState = 10;
                    break;
                case 23:
                case 24:
                case 25:
                    // Scenes 23 to 25 are the results of using an item. They return to the scene
                    // saved in returnScene when choosing began, or before scene 24 was set from
                    // area 4.
                    nextState = returnScene;
                    break;
                case 40:
                    tookItem9 = true;
                    slotItems2[6] = 9;
                    nextState = 10;
                    break;
                case 29:
                    tookItem4 = true;
                    slotItems2[4] = 4;
                    nextState = 9;
                    break;
                case 34:
                    nextState = 3;
                    break;
            }

            // Returning here means the key that settled the event is not also treated as a tap.
            currentScene = nextState;
            showStatusMessage();
            return;
        }

        // アイテム選択中のキー処理
        if (choosing) {
            if (keyCode == 1) {
                int consumedCode = findHitArea();
                if (consumedCode == 0) {
                    choosing = false;
                    showStatusMessage();
                    return;
                }

                // This check must come before the hit-code branches below. Code 3 with item 1
                // selected is only consumed once, since mechanismUsed blocks repeats.
                if (consumedCode == 3 && mechanismOpened && !mechanismUsed && isSelected(1)) {
                    removeItem(1);
                    setVibration(true);
                    mechanismUsed = true;
                    actionPending = true;
                    choosing = false;
                    messageShown = true;
                    currentScene = 25;
                    cursorOffset = 14;
                    return;
                }

                // Code 2 reacts only after dirty2 is set; otherwise it shows message 12. Item 4 is
                // used only once fifthLayerSelected is true; otherwise it shows message 13. Code 1
                // acts only until fifthLayerSelected is set.
                if (consumedCode != 1) {
                    if (consumedCode == 2) {
                        if (!dirty2) {
                            messageShown = true;
                            cursorOffset = 12;
                            return;
                        }
                        if (!dirty && isSelected(4)) {
                            if (fifthLayerSelected) {
                                removeItem(4);
                                setVibration(true);
                                dirty = true;
                                actionPending = true;
                                choosing = false;
                                messageShown = true;
                                currentScene = 24;
                                cursorOffset = 10;
                                return;
                            } else {
                                messageShown = true;
                                cursorOffset = 13;
                                return;
                            }
                        }
                    }
                } else if (!fifthLayerSelected) {
                    if (isSelected(1)) {
                        setVibration(true);
                        fifthLayerSelected = true;
                        actionPending = true;
                        choosing = false;
                        messageShown = true;
                        currentScene = 23;
                        cursorOffset = 9;
                        return;
                    }
                }

                // Outside cursor mode a tap in choosing mode stops here. In cursor mode it
                // continues into the general tap handling below.
                if (!cursorMode) {
                    return;
                }
            } else if (keyCode == 6) {
                choosing = false;
                showStatusMessage();
                return;
            } else if (keyCode == 7) {
                // Key 7 is ignored while choosing, so the menu cannot be toggled then.
                return;
            }

        }

        // Key 1 is excluded because the tap handler checks messageShown itself, so that a tap
        // first only dismisses the message.
        if (keyCode != 1) {
            messageShown = false;
        }

        // 各キーコードにおける挙動の振り分け（break dispatch の場合は再表示しない）
        dispatch:
        {
            switch (keyCode) {
                case 6: {
                    // This reads as (lastKey == 101 && !paused2) || !cursorMode.
                    if (lastKey == 101 && !paused2 || !cursorMode) {
                        keyToPress = 107;
                        lastKey = keyToPress;
                        break dispatch;
                    }
                    if (activeSlot != -1) {
                        menuOpen = false;
                        int itemInfo = slotItems2[activeSlot];
                        // A slot holding -1 (empty) or 25 cannot be chosen.
                        if (itemInfo != -1 && itemInfo != 25) {
                            returnScene = currentScene;
                            selectedSlot = activeSlot;
                            choosing = true;
                            break;
                        }
                    }
                    break dispatch;
                }
                case 7: {
                    // In the late stage, key 7 resets the input state instead of toggling the
                    // menu.
                    boolean forceCombine = isLateStage();
                    if (forceCombine) {
                        resetInputState2();
                        break dispatch;
                    }
                    menuOpen = !menuOpen;
                    break;
                }
                case 4:
                    if (menuOpen) {
                        advanceState();
                    }
                    break dispatch;
                case 5:
                    if (menuOpen) {
                        advanceState2();
                    }
                    break dispatch;
                case 3:
                case 2:
                    menuOpen = false;
                    break dispatch;
                case 1: {
                    // Tap precedence is: close the menu, dismiss a message, open request, examine
                    // request, combine request, cursor-mode slot pick, and only then a tap on the
                    // scene.
                    if (menuOpen) {
                        menuOpen = false;
                        break;
                    }
                    if (messageShown) {
                        messageShown = false;
                        break dispatch;
                    }
                    if (menuOpen2) {
                        advanceState();
                        break dispatch;
                    }
                    if (examineRequested) {
                        advanceState2();
                        break dispatch;
                    }
                    if (combineRequested) {
                        resetInputState2();
                        break dispatch;
                    }
                    if (cursorMode) {
                        int itemInfo = slotItems2[pointedSlot];
                        if (itemInfo != -1 && itemInfo != 25) {
                            // Tapping the active slot again deselects it.
                            if (activeSlot == pointedSlot) {
                                activeSlot = -1;
                            } else {
                                activeSlot = pointedSlot;
                            }
                            break;
                        }
                        break dispatch;
                    }

                    // findTapTarget gives -1 for a miss, which shows message 0. A hit takes its
                    // default message from column 5 of areaTable, and the cases below may override
                    // it.
                    selectedItem = findTapTarget();
                    if (selectedItem != -1) {
                        cursorOffset = areaTable[selectedItem][5];
                    } else {
                        cursorOffset = 0;
                    }
                    messageShown = true;

                    // タップされた場所ごとの処理
                    int area = selectedItem;
                    switch (area) {
                        case 0:
                            if (puzzleSolved) {
                                finishGame();
                                return;
                            }
                            break;
                        case 1:
                            if (!isSelected(5) && !isSelected(6)) {
                                cursorOffset = 3;
                            } else {
                                cursorOffset = 43;
                            }
                            break;
                        case 2:
                            currentScene = 7;
                            break;
                        case 4:
                            if (!dirty2 && isSelected(2)) {
                                cursorOffset = 15;
                                returnScene = currentScene;
                                currentScene = 24;
                                actionPending = true;
                                dirty2 = true;
                            }
                            break;
                        case 5:
                            if (codeSolved) {
                                cursorOffset = -1;
                            }
                            currentScene = 1025;
                            inputCode = 0;
                            break;
                        case 6:
                            if (isSelected(5)) {
                                cursorOffset = 43;
                                break;
                            }
                            // The first opening consumes item 6 and shows message 19. Later taps
                            // go straight through with message -1.
                            if (!passageOpened && !isSelected(6)) {
                                break;
                            }
                            removeItemSlot(6);
                            currentScene = 9;
                            if (passageOpened) {
                                cursorOffset = -1;
                            } else {
                                cursorOffset = 19;
                            }
                            passageOpened = true;
                            break;
                        case 7:
                            // Pick-up pattern: once the item is taken, the spot shows message 1
                            // and clears the selection. Otherwise actionPending is set and the
                            // pick-up scene is entered; settling that scene at the top grants the
                            // item.
                            if (tookItem4) {
                                selectedItem = -1;
                                cursorOffset = 1;
                                break;
                            }
                            actionPending = true;
                            currentScene = 29;
                            break;
                        case 8:
                            if (cleared) {
                                selectedItem = -1;
                                cursorOffset = 1;
                                break;
                            }
                            actionPending = true;
                            currentScene = 36;
                            break;
                        case 9:
                            // The code is accepted only after hintSeen (set by tapping area 15).
                            // It must match one of two six-digit values, chosen by animated.
                            // Because inputCode keeps only the last six digits, earlier extra
                            // presses do no harm.
                            if (!codeSolved && (!animated && inputCode == 226154 || animated && inputCode == 305124)
                                    && hintSeen) {
                                setVibration(true);
                                cursorOffset = -1;
                                codeSolved = true;
                            }
                            break;
                        case 10:
                            if (codeSolved) {
                                cursorOffset = 1;
                            }
                            break;
                        case 11:
                            if (!gateOpened && !isSelected(5)) {
                                break;
                            }
                            // Same pattern as area 6, using item 5 and gateOpened.
                            removeItemSlot(5);
                            currentScene = 10;
                            if (gateOpened) {
                                cursorOffset = -1;
                            } else {
                                cursorOffset = 19;
                            }
                            gateOpened = true;
                            break;
                        case 12:
                            currentScene = 11;
                            break;
                        case 13:
                            currentScene = 12;
                            break;
                        case 14:
                            currentScene = 13;
                            break;
                        case 15:
                            hintSeen = true;
                            currentScene = 14;
                            break;
                        case 16:
                            currentScene = 15;
                            break;
                        case 17:
                            currentScene = 16;
                            break;
                        case 19:
                            currentScene = 8;
                            cornerVisited = true;
                            break;
                        case 21:
                            if (tookItem1) {
                                selectedItem = -1;
                                cursorOffset = 1;
                                break;
                            }
                            actionPending = true;
                            currentScene = 26;
                            break;
                        case 22:
                            if (bedHidden) {
                                selectedItem = -1;
                                cursorOffset = 1;
                                break;
                            }
                            actionPending = true;
                            currentScene = 33;
                            break;
                        case 23:
                            if (deskHidden) {
                                selectedItem = -1;
                                cursorOffset = 1;
                                break;
                            }
                            currentScene = 28;
                            actionPending = true;
                            break;
                        case 24:
                            if (tookItem9) {
                                selectedItem = -1;
                                cursorOffset = 1;
                                break;
                            }
                            actionPending = true;
                            currentScene = 40;
                            break;
                        case 25:
                            if (!partFitted && mechanismUsed && isSelected(3)) {
                                setVibration(true);
                                removeItem(3);
                                partFitted = true;
                                cursorOffset = 30;
                            }
                            break;
                        case 26:
                            if (tookItem7) {
                                selectedItem = -1;
                                cursorOffset = 1;
                                break;
                            }
                            actionPending = true;
                            currentScene = 38;
                            break;
                        case 27:
                            currentScene = 19;
                            break;
                        case 28:
                            currentScene = 20;
                            break;
                        case 29:
                            currentScene = 21;
                            break;
                        case 30:
                            // The activation step is checked first so that a second tap activates
                            // the device rather than re-powering it. Powering needs dirty and item
                            // 2. It clears dirty and dirty2, so area 4 can set dirty2 again.
                            if (devicePowered && !deviceActivated) {
                                deviceActivated = true;
                                cursorOffset = 8;
                                removeItem(2);
                                break;
                            }
                            if (!devicePowered && dirty && isSelected(2)) {
                                dirty = false;
                                dirty2 = false;
                                devicePowered = true;
                                cursorOffset = 7;
                            }
                            break;
                        case 31:
                            // The way on through area 31 stays closed until the device is
                            // activated.
                            if (!deviceActivated) {
                                break;
                            }
                            currentScene = 22;
                            break;
                        case 32:
                            if (tookItem8) {
                                selectedItem = -1;
                                cursorOffset = 1;
                                break;
                            }
                            actionPending = true;
                            currentScene = 39;
                            break;
                        case 33:
                            if (!mechanismOpened && isSelected(3)) {
                                playEnding();
                            }
                            break;
                        case 34:
                            if (tookItem2) {
                                selectedItem = -1;
                                cursorOffset = 1;
                                break;
                            }
                            actionPending = true;
                            currentScene = 27;
                            break;
                        case 35:
                            if (deskItemHidden) {
                                selectedItem = -1;
                                cursorOffset = 1;
                                break;
                            }
                            if (!isSelected(0)) {
                                cursorOffset = 29;
                                break;
                            }
                            removeItem(0);
                            actionPending = true;
                            currentScene = 37;
                            break;
                        case 36:
                        case 37:
                        case 38:
                        case 39:
                        case 40:
                        case 41:
                        case 42:
                        case 43:
                        case 44: {
                            // 9マスのパネルへの配置と取り外し
                            int cell = area - 36;
                            if (isSelected(7) && panelStates[cell] == 0) {
                                panelStates[cell] = 1;
                                removeItemSlot(7);
                                // placedCount is compared with each item's expected position in
                                // the order: item 8 first, item 9 second, item 7 third. Placing 8,
                                // then 9, then 7 gives counts 1, 2 and 3 and leaves panelsPartial
                                // false. Any other order sets it true.
                                if (++placedCount != 3) {
                                    panelsPartial = true;
                                }
                            } else if (isSelected(9) && panelStates[cell] == 0) {
                                panelStates[cell] = 3;
                                removeItemSlot(9);
                                if (++placedCount != 2) {
                                    panelsPartial = true;
                                }
                            } else if (isSelected(8) && panelStates[cell] == 0) {
                                panelStates[cell] = 2;
                                removeItemSlot(8);
                                if (++placedCount != 1) {
                                    panelsPartial = true;
                                }
                            } else if (panelStates[cell] == 1) {
                                panelStates[cell] = 0;
                                slotItems2[5] = 7;
                                activeSlot = 5;
                                if (--placedCount == 0) {
                                    panelsPartial = false;
                                }
                            } else if (panelStates[cell] == 3) {
                                panelStates[cell] = 0;
                                slotItems2[6] = 9;
                                int remaining = --placedCount;
                                activeSlot = 6;
                                if (remaining == 0) {
                                    panelsPartial = false;
                                }
                            } else if (panelStates[cell] == 2) {
                                panelStates[cell] = 0;
                                slotItems2[7] = 8;
                                int remaining = --placedCount;
                                activeSlot = 7;
                                if (remaining == 0) {
                                    panelsPartial = false;
                                }
                            }
                            break;
                        }
                        case 45: {
                            // The panel is checked only when the part is fitted, the corner has
                            // been visited, it is not already solved and no out-of-order placement
                            // is in effect. The animated flag moves item 9's required cell from 6
                            // to 1. Cells 5 and 7 are the same in both cases.
                            boolean solved = false;
                            if (animated) {
                                if (panelStates[1] == 3 && partFitted && cornerVisited && panelStates[5] == 1
                                        && panelStates[7] == 2 && !puzzleSolved && !panelsPartial) {
                                    solved = true;
                                }
                            } else {
                                if (panelStates[6] == 3 && partFitted && cornerVisited && panelStates[5] == 1
                                        && panelStates[7] == 2 && !puzzleSolved && !panelsPartial) {
                                    solved = true;
                                }
                            }
                            if (solved) {
                                setVibration(true);
                                cursorOffset = 4;
                                discardItem(5);
                                discardItem(6);
                                discardItem(7);
                                puzzleSolved = true;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                case 18: {
                    if (activeSlot != -1) {
                        menuOpen = false;
                        int itemInfo = slotItems2[activeSlot];
                        if (itemInfo != -1 && itemInfo != 25) {
                            returnScene = currentScene;
                            // The request flags are cleared so the tap precedence in case 1 cannot
                            // fire one of them while choosing. showStatusMessage is called here
                            // because break dispatch skips the shared refresh.
                            selectedSlot = activeSlot;
                            menuOpen2 = false;
                            examineRequested = false;
                            combineRequested = false;
                            choosing = true;
                            showStatusMessage();
                        }
                    }
                    break dispatch;
                }
                case 19:
                    keyToPress = 103;
                    lastKey = keyToPress;
                    break dispatch;
                default: {
                    int mappedIndex = mapKeyToIndex(keyCode);
                    if (mappedIndex == -1) break dispatch;

                    // In scene 1025, mapped keys feed the code entry instead of selecting
                    // inventory slots.
                    if (currentScene == 1025) {
                        // Each digit shifts the code left one decimal place, and the modulo keeps
                        // six digits. For example, 123456 followed by 7 gives 1234567 % 1000000 =
                        // 234567.
                        inputCode = inputCode * 10 + mappedIndex;
                        inputCode %= 1000000;
                        break dispatch;
                    }

                    // Keys mapped to 1 to 8 select slots 0 to 7. Pressing the active slot's key
                    // again zooms in on it, and the saved view is restored when zooming out. For
                    // example, slot 2 gives viewX = (2 * 30 + 16) * 100 = 7600 and viewY = 22000.
                    if (1 <= mappedIndex && mappedIndex <= 8) {
                        int idx = mappedIndex - 1;
                        if (slotItems2[idx] != -1 && slotItems2[idx] != 25) {
                            if (activeSlot == idx) {
                                if (!zoomActive) {
                                    menuOpen = false;
                                    zoomed = true;
                                    zoomActive = true;
                                    savedViewX = viewX;
                                    savedViewY = viewY;
                                    viewX = (idx * 30 + 16) * cellSize;
                                    viewY = 220 * cellSize;
                                } else if (zoomed) {
                                    zoomActive = false;
                                    viewX = savedViewX;
                                    viewY = savedViewY;
                                }
                            } else {
                                zoomActive = false;
                                activeSlot = idx;
                            }
                            updateScroll();
                            cursorMoved = true;
                        }
                    }
                    break dispatch;
                }
            }
            showStatusMessage();
        }

        // Any event left pending by this key also triggers vibration.
        if (actionPending) {
            setVibration(true);
        }
    }

    private void drawHelpText() {
        addPending(31, 9, 4);
        addPending(32, 7, 3);
    }

    /* 初期化設定時の描画 */

    private void drawSettingsScreen() {
        renderer2.prepare(12);

        // Any initLevel of 9 or more is treated as complete. 0 is the start, and values in between
        // get no label.
        int lastLevel = initLevel >= 9 ? 9 : (initLevel == 0 ? 0 : -1);
        String stageLabel = lastLevel == 9 ? "設定" : lastLevel == 0 ? "初期化" : "";
        setTextBox(1, stageLabel);
        setTextBox(2, "戻る");
        processQueuedActions();

        drawPanel(0, 0, 240, 240, Color.rgb(64, 64, 64));
        drawCenteredText("9つの□の中心を左上から順にタップ。", 12, Color.rgb(255, 255, 255));

        // The completion notice takes priority over the reminder about re-running after rotation.
        if (drawDone) {
            drawPanel(40, 152, 160, 28, Color.rgb(0, 0, 0));
            drawCenteredText("初期化しました。", 160, Color.rgb(255, 255, 255));
        } else if (initLevel >= 9) {
            drawPanel(10, 144, 220, 44, Color.rgb(0, 0, 0));
            drawCenteredText("完全な調整をしたい場合、画面の向き\nを変えた際には再実行してください。", 152, Color.rgb(255, 255, 255));
        }

        for (int i = 0; i < 9; i++) {
            int cx = cellCenters[i][0];
            int cy = cellCenters[i][1];
            // The squares already tapped are shown filled; for example, initLevel 4 fills squares
            // 1 to 4.
            boolean filled = i < initLevel;

            // Each square is 10 by 10 and centred on its point; for example, (40, 40) gives a box
            // at (35, 35).
            int boxX = cx - 5;
            int boxY = cy - 5;

            if (filled) {
                drawPanel(boxX, boxY, 10, 10, Color.rgb(255, 255, 0));
            } else {
                fillRect(boxX, boxY, 10, 10, Color.rgb(255, 255, 255));
            }

            String label = String.valueOf(i + 1);
            drawTextAt(label, cx - 3, cy + 8, Color.rgb(255, 255, 255));
        }
    }


}
