package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    Sprite spriteA;
    Sprite spriteA2;
    Sprite cupSprite;
    Sprite nextSprite;
    Sprite backgroundSprite4;
    Sprite bedSprite4;
    Sprite keySprite3;
    Sprite menuSprite3;
    Sprite spriteI2;
    Sprite spriteI6;
    Sprite cancelSprite;
    Sprite bottleSprite2;
    Sprite bukuSprite;
    Sprite spriteS;
    Sprite spriteW;
    Sprite backSprite2;
    Sprite jarSprite;
    Sprite spriteY;

    private boolean isActive;
    private boolean zoomed;
    private boolean zoomActive;
    private boolean exitRequested;
    private boolean dirty;
    private boolean choosing;
    private boolean dirty2;
    private boolean paused2;
    private boolean menuOpen;
    private boolean cursorMode;
    private boolean menuOpen2;
    private boolean isPressed;
    private boolean cursorMoved;
    private boolean messageShown;
    private boolean examineRequested;
    private boolean combineRequested;
    private boolean actionPending;
    private boolean fadeIn;

    /**
     * Every flag index used, such as those from slotIds, slotValues and slotTargets, must be below
     * 64.
     */
    private boolean[] flags = new boolean[64];
    private int lastKey = -10341;

    private int messageState;
    /**
     * Rows are x, y, width, height and a last value. The closing {-1} row has only one element, so
     * a reader must test element 0 before reading the rest.
     */
    final int[][] hotspots = {
            { 196, 154, 20, 20, 24 },{ 80, 72, 80, 80, 5 }, { 80, 72, 80, 80, 6 },{ 80, 72, 80, 80, 7 },
                                     { 110, 72, 20, 60, 1 },{ 110, 72, 20, 60, 2 }, {140, 82, 30, 45, 8 }, {-1}
    };
    private int[] counters = new int[32];
    /**
     * Parallel arrays; only the first itemCount3 entries are read.
     */
    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    private int[] slotNext = new int[24];
    private int[] slotItems = new int[24];
    private int itemCount3;
    private String inputCode2;
    private String messageText;
    private int returnScene;
    private int selectedSlot;
    /**
     * Parallel arrays; only the first slotCount2 entries are read, so slotCount2 must not exceed
     * 8.
     */
    private int[] slotStates = new int[8];
    private int slotCount2;
    private int[] slotValues = new int[8];
    private int[] altItems = new int[8];
    private int currentScene;
    private int selectedItem;
    private int cursorIndex;
    private int activeSlot;
    private int lastActiveSlot;
    private int viewX;        // X座標 (*100)
    private int viewY;        // Y座標 (*100)
    private int savedViewX;   // ズーム前の保存
    private int savedViewY;   // ズーム前の保存


    private boolean flagE1;
    private boolean flagI7;
    private boolean flagL3;
    private boolean flagL7;
    private boolean flagT7;
    private boolean flagV7;
    private boolean flagO1;
    private boolean flagP1;
    private boolean flagQ1;

    // =========================================================
    // Input Logic
    // =========================================================

    private int[] actionScenes = new int[96];
    private int[] slotTargets = new int[96];
    private String[] messages = new String[96];
    /**
     * Eight inventory slots. The value -1 or 25 leaves a slot unselectable.
     */
    private int[] slotItems2 = new int[8];

    /**
     * Handles one key code. A pending action always takes the whole call, whatever key arrived.
     * Cases that fall out of the switch with a plain break end in command-choosing mode. The
     * labeled breaks either only refresh the status or stop.
     */
    private void handleInput11(int key2) {
        int sx = viewX / 100;
        int sy = viewY / 100;

        // 1. 保留中のアクションを処理
        if (actionPending) {
            actionPending = false;
            messageShown = false;
            for (int i = 0; i < itemCount3; i++) {
                if (slotScenes[i] == currentScene) {
                    flags[slotIds[i]] = true;
                    slotItems2[slotItems[i]] = slotIds[i];
                    currentScene = slotNext[i];
                    break;
                }
            }
            for (int i = 0; i < slotCount2; i++) {
                if (slotStates[i] == currentScene) {
                    // An altItems value of -1 grants nothing; the scene still returns to
                    // returnScene.
                    if (altItems[i] != -1) {
                        flags[slotValues[i]] = true;
                        slotItems2[altItems[i]] = slotValues[i];
                    }
                    currentScene = returnScene;
                    break;
                }
            }
            showStatusMessage();
            return;
        }

        // 2. コマンド選択中の入力
        if (choosing) {
            if (key2 == 1) {
                int area = findHitArea();
                if (area == 0) {
                    if (looksAt(4)) {
                        showTextBox("蓋を叩くのね…", true);
                        flags[36] = true;
                        removeItem(4);
                        setVibration(true);
                    }
                } else if (area == 1) {
                    // 選択を終える
                    choosing = false;
                    showStatusMessage();
                    return;
                }

                // After an area 0 tap, or a tap on no area, the key is processed further only in
                // cursor mode; otherwise it ends here.
                if (!cursorMode) return;
            } else if (key2 == 6) {
                messageShown = false;
                choosing = false;
                updateMenuZones(); // メニューを再表示
                showStatusMessage();
                return;
            } else if (key2 == 7) {
                return;
            }
        }

        // Any key other than 1 dismisses the shown message before it is handled.
        if (key2 != 1) {
            messageShown = false;
        }

        // break refresh: 表示のみ更新 / break done: 何もしない / switch を抜ける: 選択状態にして更新
        done: {
            refresh: {
                switch (key2) {
                    case 1: {
                        if (menuOpen) { menuOpen = false; break refresh; }
                        // While a message is shown, a tap only dismisses it.
                        if (messageShown) { messageShown = false; break done; }
                        if (menuOpen2) { advanceState(); break done; }
                        if (examineRequested) { advanceState2(); break done; }
                        if (combineRequested) { resetInputState2(); break done; }

                        // カーソル操作時（インベントリ上）
                        if (cursorMode) {
                            int item = slotItems2[cursorIndex];
                            // Both -1 and 25 count as having no selectable item, here and in the
                            // other slot checks below.
                            if (item != -1 && item != 25) {
                                // Tapping the active slot again deselects it. lastActiveSlot keeps
                                // the last real selection.
                                if (activeSlot == cursorIndex) {
                                    activeSlot = -1;
                                } else {
                                    activeSlot = cursorIndex;
                                    lastActiveSlot = cursorIndex;
                                }
                                break refresh;
                            }
                            break done;
                        }

                        selectedItem = findNearestCell();
                        switch (selectedItem) {
                            case 40:
                                flags[29] = true;
                                break;
                            case 47:
                                if (!flags[26]) {
                                    if (looksAt(0)) {
                                        flags[26] = true;
                                        removeItemSlot(0);
                                        setVibration(true);
                                    } else {
                                        selectedItem = -2;
                                        messageText = "鍵がかかっている…";
                                    }
                                }
                                break;
                            case 53:
                                if (counters[0] == 4) { flags[27] = true; }
                                break;
                            case 43:
                                flags[28] = true;
                                break;
                            case 44:
                                if (looksAt(1)) {
                                    if (flags[36]) {
                                        flags[34] = true;
                                        removeItem(1);
                                        setVibration(true);
                                    } else {
                                        selectedItem = -2;
                                        messageText = "蓋が硬くて開かない…";
                                    }
                                }
                                break;
                            case 3:
                                if (!flags[35]) break;
                                // inputCode2 must be non-null once flags[35] is set, because
                                // equals is called on it. Each code is checked separately. Each
                                // code needs its own flag from 44 to 47 to be unset, plus any
                                // listed prerequisite, before it raises its result flag.
                                if (inputCode2.equals("3830")) {
                                    if (!flags[44]) {
                                        flags[40] = true;
                                    }
                                }
                                if (inputCode2.equals("2360")) {
                                    if (!flags[45]) {
                                        if (slotItems2[7] == 10) { flags[41] = true; }
                                    }
                                }
                                if (inputCode2.equals("7659")) {
                                    if (!flags[46]) {
                                        if (flags[28]) {
                                            flags[42] = true;
                                        }
                                    }
                                }
                                if (inputCode2.equals("1467")) {
                                    if (!flags[47]) {
                                        if (flags[27]) { flags[43] = true; }
                                    }
                                }
                                break;
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                                // Entry cells accept input only after flags[35] is set by using
                                // item 3 on cells 15 to 18.
                                if (!flags[35]) break;
                                clearItemFlags();
                                appendCode2(selectedItem);
                                break;
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                                if (!flags[35] && looksAt(3)) {
                                    flags[35] = true;
                                    removeItem(3);
                                    setVibration(true);
                                }
                                break;
                            case 19:
                                if (flags[25]) {
                                    selectedItem = -2;
                                    drawStage();
                                } else if (looksAt(9)) {
                                    selectedItem = -2;
                                    messageText = "";
                                    removeItem(9);
                                    flags[25] = true;
                                }
                                break;
                            case 20:
                                if (flags[25]) { selectedItem = -2; drawStage(); }
                                break;
                            case 21:
                                if (looksAt(2)) {
                                    if (flags[31]) {
                                        removeItem(2);
                                        flags[30] = true;
                                        setVibration(true);
                                    } else {
                                        selectedItem = -2;
                                        messageText = "気づいてくれない…";
                                    }
                                }
                                break;
                            case 22:
                                if (looksAt(8)) {
                                    flags[32] = true;
                                    removeItemSlot(8);
                                    // flags[31] needs both this step and counters[0] == 3. Case 58
                                    // checks the same pair from the other side, so either order
                                    // sets it.
                                    if (counters[0] == 3) {
                                        flags[31] = true;
                                        setVibration(true);
                                    }
                                }
                                break;
                            case 23:
                                if (!consumeKey(0)) { selectedItem = -2; messageText = "なぜか開かない…"; }
                                break;
                            case 24:
                            case 26:
                            case 27:
                            case 28:
                                clearItemFlags();
                                break;
                            case 25:
                                if (!consumeKey(3)) { selectedItem = -2; messageText = "なぜか開かない…"; }
                                break;
                            case 29:
                                if (!flags[30]) {
                                    selectedItem = -2;
                                    messageText = "亀が邪魔…";
                                } else if (!consumeKey(1)) {
                                    selectedItem = -2;
                                    messageText = "なぜか開かない…";
                                }
                                break;
                            case 30:
                                if (!flags[30]) { selectedItem = -2; messageText = "亀が邪魔…"; }
                                break;
                            case 31:
                                if (!consumeKey(2)) { selectedItem = -2; messageText = "なぜか開かない…"; }
                                break;
                            case 58:
                                // flags[37] marks the spot as occupied, so it blocks a second
                                // placement until case 59 clears it.
                                if (flags[37]) break;
                                if (looksAt(5)) {
                                    removeItemSlot(5);
                                    flags[37] = true;
                                    if (flags[38]) {
                                        counters[0] = 3;
                                        if (flags[32]) {
                                            flags[31] = true;
                                            setVibration(true);
                                        }
                                    } else {
                                        counters[0] = 1;
                                    }
                                } else if (looksAt(7)) {
                                    removeItem(7);
                                    flags[37] = true;
                                    flags[38] = true;
                                    counters[0] = 2;
                                }
                                break;
                            case 59:
                                if (!flags[37]) break;
                                // counters[0] values 1 and 2 can be undone, and undoing 1 also
                                // writes 5 back into inventory slot 4. Any other value refuses
                                // with a message.
                                if (counters[0] == 2) {
                                    flags[37] = false;
                                    counters[0] = 0;
                                } else if (counters[0] == 1) {
                                    flags[37] = false;
                                    counters[0] = 0;
                                    slotItems2[4] = 5;
                                } else {
                                    selectedItem = -2;
                                    messageText = "その必要ない気がするわ…";
                                }
                                break;
                            case 60:
                                // Only state 3 advances. It goes to 5 when flags[33] and flags[48]
                                // are both set, to 4 with flags[33] alone, and back to 0 when
                                // flags[33] is unset.
                                if (counters[0] == 3) {
                                    if (flags[33]) {
                                        if (flags[48]) {
                                            flags[60] = true;
                                            counters[0] = 5;
                                        } else {
                                            counters[0] = 4;
                                        }
                                    } else {
                                        counters[0] = 0;
                                    }
                                }
                                break;
                            case 61:
                                if (flags[37]) {
                                    if (counters[0] == 0 || counters[0] == 4 || counters[0] == 5) {
                                        counters[0] = 3;
                                        if (flags[25]) { flags[48] = true; }
                                    }
                                }
                                break;
                            case 62:
                                if (looksAt(6)) {
                                    removeItem(6);
                                    flags[33] = true;
                                    setVibration(true);
                                    if (counters[0] == 0) { counters[0] = 4; }
                                }
                                break;
                            default:
                                break;
                        }

                        // 調べた対象のメッセージと遷移先
                        int target = selectedItem;
                        // Values of selectedItem: -2 means a case above already set messageText,
                        // -1 means nothing was hit and the text is cleared, and 0 or more indexes
                        // messages, slotTargets and actionScenes. Those indexes must stay below
                        // 96.
                        if (target >= 0) {
                            messageText = messages[target];
                            // When the target has a guard flag, an already-set flag blanks the
                            // text and skips the scene change. Otherwise the change is made
                            // pending and then vibrates at the end of the call. Targets without a
                            // guard flag switch scene at once, with nothing pending.
                            if (slotTargets[target] != -1) {
                                if (flags[slotTargets[target]]) {
                                    messageText = "";
                                } else if (actionScenes[target] != -1) {
                                    actionPending = true;
                                    currentScene = actionScenes[target];
                                }
                            } else if (actionScenes[target] != -1) {
                                currentScene = actionScenes[target];
                            }
                        } else if (target == -1) {
                            messageText = "";
                        }
                        messageShown = true;
                        break refresh;
                    }

                    case 2:
                    case 3:
                        if (menuOpen) { menuOpen = false; break refresh; }
                        break done;

                    case 4:
                        if (menuOpen) { advanceState(); }
                        break done;

                    case 5:
                        if (menuOpen) { advanceState2(); }
                        break done;

                    case 6: {
                        // This is && before ||, so it reads as (lastKey == 101 && !paused2) ||
                        // !cursorMode.
                        if (lastKey == 101 && !paused2 || !cursorMode) {
                            lastKey = 107;
                            break done;
                        }
                        int slot = activeSlot;
                        if (slot != -1) {
                            menuOpen = false;
                            int item = slotItems2[slot];
                            if (item != -1 && item != 25) {
                                returnScene = currentScene;
                                selectedSlot = slot;
                                break;
                            }
                        }
                        break done;
                    }

                    case 7:
                        if (isSubMenuOpen()) {
                            resetInputState2();
                            break done;
                        }
                        // A key 7 with no sub-menu open toggles the menu.
                        menuOpen ^= true;
                        break refresh;

                    case 8: {
                        // 次に持っているアイテムを探す (-1 は選択なし)
                        int slot = activeSlot;
                        boolean found;
                        do {
                            // Cycles 0..7, then -1, then 0 again. Because -1 always counts as
                            // found, the loop ends within nine steps. For example, with activeSlot
                            // 6 and slot 7 empty or holding 25, the result is -1 and the selection
                            // is cleared.
                            if (slot >= 7) slot = -1;
                            else slot++;
                            found = slot == -1 || (slotItems2[slot] != -1 && slotItems2[slot] != 25);
                        } while (!found && activeSlot != slot);
                        activeSlot = slot;
                        if (slot != -1) {
                            lastActiveSlot = slot;
                        }
                        break done;
                    }

                    case 17:
                        lastKey = 102;
                        exitRequested = true;
                        break done;

                    // Same as key 6, but it also closes the menu, examine and combine sub-states
                    // and skips the lastKey and cursor-mode check.
                    case 18: {
                        int slot = activeSlot;
                        if (slot != -1) {
                            menuOpen = false;
                            int item = slotItems2[slot];
                            if (item != -1 && item != 25) {
                                returnScene = currentScene;
                                selectedSlot = slot;
                                menuOpen2 = false;
                                examineRequested = false;
                                combineRequested = false;
                                break;
                            }
                        }
                        break done;
                    }

                    case 19:
                        lastKey = 103;
                        break done;

                    default: {
                        int code = mapKeyToIndex(key2);
                        // Keys mapped to 1 to 8 address inventory slots 0 to 7.
                        if (code != -1 && 1 <= code && code <= 8) {
                            int slot = code - 1;
                            int item = slotItems2[slot];
                            if (item != -1 && item != 25) {
                                if (activeSlot == slot) {
                                    // 選択中の欄をもう一度押すとズームを切り替える
                                    if (!zoomActive) {
                                        menuOpen = false;
                                        zoomed = true;
                                        zoomActive = true;
                                        savedViewX = viewX;
                                        savedViewY = viewY;
                                        // The view is in hundredths of a pixel. Slot 2 gives
                                        // (2*30+16)*100 = 7600, which is x 76; viewY 22000 is y
                                        // 220.
                                        viewX = (activeSlot * 30 + 16) * 100;
                                        viewY = 22000;
                                    } else if (zoomed) {
                                        zoomActive = false;
                                        viewX = savedViewX;
                                        viewY = savedViewY;
                                    }
                                } else {
                                    zoomActive = false;
                                    activeSlot = slot;
                                    lastActiveSlot = slot;
                                }
                                updateScroll();
                                cursorMoved = true;
                            }
                        }
                        break done;
                    }
                }
                // Only cases 6 and 18 reach this point, through a plain break after storing
                // returnScene and selectedSlot.
                choosing = true;
            }
            showStatusMessage();
        }
        // Vibrates whenever an action is still pending after the input, including one set by the
        // examine step above.
        if (actionPending) setVibration(true);
    }

    private void initItems8() {
        addNamedSlot(0, 10, 6, 0, "Penchi", null);
        addNamedSlot(1, 40, 36, 1, "Coin", null);
        addNamedSlot(2, 24, 19, 2, "Bukubuku", null);
        addNamedSlot(3, 43, -1, 2, "BukubukuI", null);
        addNamedSlot(4, 31, 2, 3, "Hanger", null);
        addNamedSlot(5, 41, -1, 3, "HangerK", null);
        addNamedSlot(6, 22, 15, 4, "Takara", null);
        addNamedSlot(7, 42, -1, 4, "Code", null);
        addNamedSlot(8, 11, 18, 5, "Ishi", null);
        addNamedSlot(9, 26, 17, 5, "Key", null);
        addNamedSlot(10, 23, 13, 6, "Memo", null);
        addNamedSlot(11, 25, 18, 7, "Memo2", null);
    }

    // 現在のシーンで座標を含む最初の領域の番号、なければ -1
    private int findHotspotAt(int worldX, int worldY) {
        // Rows hold x, y, width, height and scene. The first match wins, so lower indexes take
        // priority where rectangles overlap. Bounds are inclusive: x 80 with width 80 covers 80 to
        // 160.
        for (int i = 0; i < 71; i++) {
            if (objectRects[i][4] != currentScene) continue;
            // Entries 49 and 51 are alternatives chosen by flagV7, and entry 53 exists only while
            // flagT7 is set.
            if (i == 49 && !flagV7) continue;
            if (i == 51 && flagV7) continue;
            if (i == 53 && !flagT7) continue;
            if (objectRects[i][0] <= worldX && worldX <= objectRects[i][0] + objectRects[i][2] &&
                    objectRects[i][1] <= worldY && worldY <= objectRects[i][1] + objectRects[i][3]) {
                return i;
            }
        }
        return -1;
    }


}
