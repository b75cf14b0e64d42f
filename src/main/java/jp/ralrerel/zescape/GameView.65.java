package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Game surface view that also serves as its own surface callback and runnable. All input state
 * below is changed only through the handler methods.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    // ----------------------------------------------------------------
    // 画像
    // ----------------------------------------------------------------
    Sprite backImage;
    Sprite frontImage;
    Sprite leftImage;
    Sprite rightImage;
    Sprite upperImage;
    Sprite lowerImage;
    Sprite itemImage;
    Sprite iconImage;
    Sprite panelImage;
    Sprite frameImage;
    Sprite cursorImage;
    Sprite buttonImage;
    Sprite wormImage;
    Sprite windowImage;
    Sprite fontImage;
    Sprite digitImage;
    Sprite titleImage;
    Sprite endingImage;
    Sprite culpritImage;
    Sprite effectImage;
    Sprite markerImage;
    Sprite arrowImage;
    Sprite shadowImage;
    private Sprite backgroundImage2;
    private Renderer renderer2;

    // ----------------------------------------------------------------
    // 状態
    // ----------------------------------------------------------------
    private boolean isActive;
    private int frameCounter;
    private boolean waiting;
    private boolean isPressed;
    private boolean holding;
    private int tickCount;
    private boolean loaded;
    private boolean finished;
    private boolean flagged;
    private boolean blocked;
    private boolean skipped;
    private boolean saved;
    private boolean started;
    private boolean needsRedraw;

    private boolean paused;
    private boolean exitRequested;
    private boolean actionPending;      // アクション遂行待ちフラグ
    private boolean choosing;           // アイテム選択画面を表示するフラグ
    private int cursorIndex;            // カーソルで選択されたスロット (0-7)
    private boolean cursorMode;         // カーソルモードON/OFFフラグ
    private int focusIndex;             // 現在フォーカスが当たっているスロット (0-7), -1でなし
    private boolean menuOpen;           // メニューが開いているか
    private boolean messageShown;       // テキスト表示中か

    private boolean menuOpen2;
    private boolean examineRequested;
    private boolean combineRequested;
    private boolean cursorMoved;        // カーソル移動時にtrue
    private int slotCount2;

    private int slotCount;
    private int returnScene;            // テキスト表示後の復帰先シーン
    private int currentScene;           // 現在のシーン
    private int scrollY;
    private int selectedSlot;
    private int viewX;                  // 視点X座標
    private int viewY;                  // 視点Y座標
    private int selectedItem;           // 選択されたホットスポットID

    // 上画面拡大用
    private boolean zoomed;
    private boolean zoomActive;
    private int savedViewX;
    private int savedViewY;

    private String inputCode2;          // 現在の入力文字列
    private String messageText;

    private int lastFocusIndex;         // 最後にフォーカスがあったスロット

    /**
     * Each row holds five values. The single-element {-1} row marks the end, so reading stops at a
     * first value of -1 before the other columns.
     */
    final int[][] hotspots = {
            {196, 154, 20, 20, 24},
            {80, 72, 80, 80, 5},
            {80, 72, 80, 80, 6},
            {80, 72, 80, 80, 7},
            {110, 72, 20, 60, 1},
            {110, 72, 20, 60, 2},
            {140, 82, 30, 45, 8},
            { -1 }
    };

    // フラグ配列 (64個)
    private boolean[] flags = new boolean[64];
    /**
     * Slot tables hold up to 24 entries (slotCount) and alternate tables up to 8 (slotCount2). Ids
     * stored in them index flags, so they must stay below 64.
     */
    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    private int[] slotNext = new int[24];
    private int[] slotItems = new int[24];
    private int[] slotStates = new int[8];
    private int[] slotValues = new int[8];
    private int[] altItems = new int[8];
    // ホットスポットID毎のデータ
    private int[] actionScenes = new int[96];
    private int[] slotTargets = new int[96];
    private String[] messages = new String[96];

    /**
     * -1 and 25 both mean no item in a slot.
     */
    private int[] slotItems2 = new int[8]; // 所持アイテム配列 (8つ分)

    private int lastKey = -10341;

    // ===========================================================
    // 入力処理
    // ===========================================================
    private void handleInput8(int keyCode) {
        int tileX = viewX / 100;
        int tileY = viewY / 100;

        // Any key while an action is pending only resolves that action and is then swallowed. The
        // first matching slot entry sets its flag, stores its id in inventory slot slotItems[i]
        // (must be 0-7) and moves to slotNext[i], or back to returnScene when that is -1.
        if (actionPending) {  //アクション遂行待ち時の処理
            actionPending = false;
            messageShown = false;
            for (int i = 0; i < slotCount; i++) {
                if (slotScenes[i] == currentScene) {
                    flags[slotIds[i]] = true;
                    slotItems2[slotItems[i]] = slotIds[i];
                    currentScene = slotNext[i];
                    if (currentScene == -1) {
                        currentScene = returnScene;
                    }
                    break;
                }
            }
            // This runs after the first loop and tests the scene it may just have changed, so a
            // slot entry can chain straight into a matching alternate entry. altItems[i] == -1
            // means return to returnScene without granting anything.
            for (int i = 0; i < slotCount2; i++) {
                if (slotStates[i] == currentScene) {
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

        // The item chooser handles only tap, key 6 (close) and key 7 (ignored) here. Each
        // successful combination removes items, sets a text and enters a pending scene 31-34.
        if (choosing) {//アイテム選択画面時の処理
            if (keyCode == 1) {
                int hitArea = findHitArea();
                switch (hitArea) {
                    case 0: {
                        actionPending = true;
                        choosing = false;
                        messageShown = true;
                        messageText = "何だこれは？";
                        // Saved so that resolving the pending action can return to the scene the
                        // chooser was opened from.
                        returnScene = currentScene; // テキスト表示後に帰るシーン
                        currentScene = 31;
                        setVibration(true);
                        break;
                    }
                    case 1: {
                        if (this.isSelected(4) && this.flags[34]) {
                            String message = "そうだ！\n電池にティッシュをまこう！";
                            showPopup(message, true);
                            this.removeItemSlot(4);
                            this.actionPending = true;
                            choosing = false;
                            messageShown = true;
                            messageText = "これで単二電池として使えそうだ！";
                            returnScene = currentScene;
                            currentScene = 32;
                            setVibration(true);
                        }
                        break;
                    }
                    // Choosing item 2 here sets flags[34], which is required before case 1 accepts
                    // item 4.
                    case 2: {
                        if (this.isSelected(2)){
                            messageShown = true;
                            messageText = "この懐中電灯は単二電池が必要だが、\nこの電池は単三だ…";
                            flags[34] = true;
                        }else if (this.isSelected(3)) {
                            String message = "これなら、ばっちりだろう！";
                            showPopup(message, true);
                            this.removeItem(3);
                            actionPending = true;
                            choosing = false;
                            messageShown = true;
                            messageText = "ばっちりだ！";
                            returnScene = currentScene;
                            currentScene = 33;
                            setVibration(true);
                        }

                        break;
                    }
                    case 3:
                    case 4: {
                        if (this.isSelected(11) && this.hasItem(5) && this.hasItem(6)) {
                            String message = "南京錠を使えば、チェーンをつなぐこと\nが出来そうだ！";
                            showPopup(message, true);
                            this.removeItem(6);
                            this.removeItem(11);
                            actionPending = true;
                            choosing = false;
                            messageShown = true;
                            messageText = "成功だ！";
                            returnScene = currentScene;
                            currentScene = 34;
                            setVibration(true);
                        }
                        break;
                    }
                    case 5: {
                        choosing = false;
                        showStatusMessage();
                        return;
                    }
                }
                // In cursor mode the tap is not consumed here. It falls through to case 0x01 below
                // with choosing still true.
                if (!cursorMode) return;
            } else if (keyCode == 6) {
                messageShown = false;
                choosing = false;
                updateMenuZones();    // 選択肢エリア更新
                showStatusMessage();
                return;
            } else if (keyCode == 7) {
                // Keys other than 1, 6 and 7 are not handled by the chooser and fall through to
                // the main switch.
                return;
            }
        }

        int mappedKey;
        if (keyCode != 1) {
            mappedKey = mapKeyToIndex(keyCode);
            // 暗証番号入力シーンでは数字キーを入力として扱う
            if (mappedKey != -1 && this.currentScene == 0x401) {
                keyCode = -1;
            }
            // Any key other than a tap collapses an expanded message.
            messageShown = false;
        } else {
            mappedKey = -1;
        }

        boolean refresh = false; // 処理後に表示を更新するか

        // ---- Main Switch ----
        switch (keyCode) {
            // A tap does exactly one thing, in this priority order: close the menu, collapse the
            // message, the three pending menu states, cursor-mode slot focus, and only then the
            // hotspot hit test.
            case 0x01: {
                if (this.menuOpen) {
                    this.menuOpen = false;
                    refresh = true;
                    break;
                }

                if (this.messageShown) { //テキストが広がった状態
                    this.messageShown = false;
                    break;
                }

                if (this.menuOpen2) {
                    this.advanceState();
                    break;
                }
                if (this.examineRequested) {
                    this.advanceState2();
                    break;
                }
                if (this.combineRequested) {
                    this.resetInputState2();
                    break;
                }

                //アイテム画面
                if (this.cursorMode) {
                    // Selecting an empty slot does nothing. Selecting the already focused slot
                    // removes the focus.
                    int idx = this.cursorIndex;
                    int item = this.slotItems2[idx];
                    // 25 または -1 の場合は何もしない
                    if (item == 25 || item == -1) {
                        break;
                    }
                    if (this.focusIndex == idx) {
                        this.focusIndex = -1;// カーソルを消す
                        refresh = true;
                        break;
                    }
                    this.focusIndex = idx;
                    this.lastFocusIndex = idx;
                    refresh = true;
                    break;
                }

                // selectedItem convention: -2 means a branch below has already set messageText and
                // the hotspot tables must be skipped. -1 means nothing was hit. Values of 0 or
                // more index the 96-entry hotspot tables.
                int var = findNearestCell();
                this.selectedItem = var;
                this.messageText = null;

                if (var == 1) {
                    // Both codes clear inputCode2 whether or not they match, so every check starts
                    // the next attempt from an empty entry.
                    if (this.inputCode2.equals("7435") && this.flags[45] && this.flags[41] && this.flags[42] && this.flags[46] && this.flags[43] && this.flags[30]) {
                        inputCode2 = ""; this.selectedItem = -2;this.messageText =  "左側が開いた！";this.flags[25] = true;
                        setVibration(true);
                    } else if (this.inputCode2.equals("4236") && this.hasItem(9) && this.flags[44]) {
                        inputCode2 = ""; this.selectedItem = -2;this.messageText =  "右側が開いた！";this.flags[26] = true;
                        setVibration(true);
                    } else {
                        inputCode2 = "";  this.selectedItem = -2;this.messageText = "数字が正しくないようだ…";
                    }
                } else if (var == 0x12) {
                    if (!this.hasItem(4)) this.flags[4] = false;
                } else if (var== 0x1F) {
                    this.flags[0x2F] = false;
                } else if (var== 0x24) {
                    this.flags[46] = true;
                    showPopup("Ｄは４よ", false);
                    this.messageText = "人形がしゃべった…！";
                } else if (var== 0x26) {
                    if (!this.isSelected(1)) {
                        this.selectedItem = -2;
                        this.messageText = "";
                    } else {
                        // Vibration fires only the first time flags[44] is set.
                        if (!this.flags[44])
                            setVibration(true);
                        this.flags[44] = true;
                        this.flags[0x2F] = true;
                    }
                } else if (var == 6) {
                    showPopup("荒 ら さ な い で …", false);
                    showPopup("！！！", false);
                    this.selectedItem = -2;
                    this.messageText = "女性の声がした！";
                    this.flags[28] = true;
                } else if (var== 7) {
                    if (!this.flags[33]) {
                        if (!this.isSelected(0xA)) {
                            this.selectedItem = -2;
                            this.messageText = "南京錠でロックされている…";
                        } else {
                            this.removeItemSlot(0xA);
                            showPopup("ヘアピンを使えば…", false);
                            this.selectedItem = -2;
                            this.messageText = "成功だ！";
                            this.flags[33] = true;
                            setVibration(true);
                        }
                    }
                } else if (var == 28) {
                    showPopup("見 ち ゃ 駄 目 …", false);
                    showPopup("！！！", false);
                    this.selectedItem = -2;
                    this.messageText = "女性の声がした！";
                    this.flags[29] = true;
                } else if (var == 29) {
                    if (!this.flags[27]) {
                        if (this.isSelected(4)) {
                            this.removeItemSlot(4);
                            showPopup("ティッシュで汚れを拭くとしよう…", false);
                            this.selectedItem = -2;
                            this.messageText = "綺麗になった！";
                            this.flags[27] = true; this.flags[0x29] = true;
                            setVibration(true);
                        } else {
                            this.selectedItem = -2; this.messageText = "何やら汚れているようだ…";
                        }
                    }
                } else if (var == 0xD) {
                    this.flags[45] = true;
                } else if (var == 14) {
                    showPopup("これは日記のようだ", false);
                    showPopup("”○月○日 まだ健一を殺した犯人は捕まらない…", false);
                    showPopup("絶対に犯人を許せない…\n絶対に見つけてやる…”", false);
                    this.messageText = "日記は健一を殺した犯人への憎しみで\n満ち溢れている…";
                } else if (var == 0xF) {
                    this.flags[42] = true;
                } else if (var == 16) {
                    if (!this.flags[33]) {
                        this.selectedItem = -2;
                        this.messageText = "開かない…";
                    } else if (!this.flags[35]) {
                        this.flags[35] = true;
                        startEngine();
                        this.renderer2.drawImage(wormImage, 0, 0);
                        flushScreen();
                        showPopup("うっ！\nミミズだ！", false);
                    }
                } else if (var== 0x17) {
                    if (this.flags[28] && this.flags[29] && !this.flags[30]) {
                        this.messageText =  "！！！";
                    }
                } else if (var== 0x18) {
                    this.flags[0x2B] = true;
                } else if (var== 0x19) {
                    // Both flags 0x1C and 0x1D are set by hotspots 6 and 28. After 0x1E is set,
                    // this branch no longer applies and control moves to the 0x20 checks.
                    if (this.flags[0x1C] && this.flags[0x1D] && !this.flags[0x1E]) {
                        boolean hasChain = this.isSelected(5);
                        this.selectedItem = -2;
                        if (hasChain) {
                            this.messageText = "チェーンを振り回すと、\n消え去った…";
                            this.flags[0x1E] = true;
                        } else {
                            this.messageText = "これが自殺した女性なのか！！！";
                        }
                    } else if (this.flags[0x20]) {
                        if (this.hasItem(1)) {
                            showPopup("チェーンをロープ代わりにし\n降りよう…", false);
                            this.messageText = this.flags[0x25] ? "" : "！！！";
                            if (this.hasItem(13)) this.flags[0x24] = true;
                        } else {
                            this.selectedItem = -2;
                            this.messageText = "外は真っ暗\nこのまま降りるのは心細い…";
                        }
                    } else {
                        if (this.isSelected(5) || this.isSelected(6)) {
                            this.selectedItem = -2;
                            this.messageText = "チェーンをロープ代わりにしたいが\nチェーンが短すぎる…";
                        } else if (this.isSelected(7)) {
                            this.removeItem(7);
                            showPopup("チェーンをロープ代わりに…", false);
                            this.selectedItem = -2;
                            this.messageText = "成功だ！";
                            this.flags[0x20] = true;
                            setVibration(true);
                        } else {
                            this.selectedItem = -2;
                            this.messageText = "ここは三階…\n飛び降りるのは危険だ…";
                        }
                    }
                } else if (var== 0x1A) {
                    if (this.flags[0x25]) {
                        this.selectedItem = -2;
                        this.drawStage();
                    } else if (this.isSelected(12)) {
                        showPopup("遺書を渡そう…", false);
                        this.flags[0x25] = true;
                        this.flags[60] = true;
                        this.messageText = "女性は暗闇に遺書を持って向かった！";
                    } else if (this.isSelected(13)) {
                        showPopup("手紙を渡そう…", false);
                        this.flags[0x25] = true;
                        this.messageText = "女性は暗闇に手紙を持って向かった！";
                    } else {
                        // This sequence blocks the input thread with sleeps and tap waits, then
                        // saves state. It sets lastKey to 0 afterwards.
                        startEngine();
                        this.renderer2.drawImage(culpritImage, 0, 0);
                        consumePendingTap(200);
                        showPopup("お 前 が 犯 人 か …", false);
                        this.renderer2.beginBatch();
                        drawPanel(0, 0, 240, 240, Color.rgb(170, 0, 0)); //背景
                        this.renderer2.drawRegion(backgroundImage2, 0, 240, 0, 0, 240, scrollY);
                        drawPanel(0, 240, 240, 48, Color.rgb(0, 0, 0)); //黒帯
                        this.renderer2.endBatch();
                        sleep(200);
                        startEngine();
                        this.renderer2.drawImage(culpritImage, 0, 0);
                        consumePendingTap(30);
                        startEngine();
                        drawPanel(0, 0, 240, 240, Color.rgb(170, 0, 0)); //背景
                        consumePendingTap(1000);
                        showPopup("意識が薄れていく…", false);
                        this.saveState();
                        this.selectNearest();
                        this.lastKey = 0;
                    }
                }

                // When slotTargets[sel] is a flag index, a set flag blanks the message. Otherwise
                // the action scene is entered as pending, so the next key press runs the
                // resolution block at the top. A hotspot without a target switches scene directly
                // with nothing pending.
                if (this.selectedItem >= 0) {
                    int sel = this.selectedItem;
                    // A null messageText means no branch above supplied a text, so the table text
                    // for the hotspot is used.
                    if (this.messageText == null) this.messageText = this.messages[sel];
                    if (this.slotTargets[sel] != -1) {
                        if (this.flags[this.slotTargets[sel]]) {
                            this.messageText = "";
                        } else if (this.actionScenes[sel] != -1) {
                            this.actionPending = true;
                            this.currentScene = this.actionScenes[sel];
                        }
                    } else if (this.actionScenes[sel] != -1) {
                        this.currentScene = this.actionScenes[sel];
                    }
                } else if (this.selectedItem == -1) {
                    this.messageText = "";
                }
                this.messageShown = true;
                refresh = true;
                break;
            }

            case 0x02: case 0x03: {
                if (this.menuOpen) {
                    this.menuOpen = false;
                    refresh = true;
                }
                break;
            }

            case 0x04: {
                if (this.menuOpen) {
                    this.advanceState();
                }
                break;
            }
            case 0x05: {
                if (this.menuOpen) {
                    this.advanceState2();
                }
                break;
            }

            case 0x06: { // アイテム選択表示
                // Opening the chooser is refused outside cursor mode, and while lastKey is 101
                // unless paused. In those cases the key only records lastKey 107.
                if ((this.lastKey == 101 && !this.paused) || !this.cursorMode) {
                    this.lastKey = 107;
                    break;
                }

                int idx = this.focusIndex;
                if (idx != -1) {
                    this.menuOpen = false;
                    if (this.slotItems2[idx] != -1 && this.slotItems2[idx] != 25) {
                        this.returnScene = this.currentScene;
                        this.selectedSlot = idx;
                        this.choosing = true;
                        refresh = true;
                    }
                }
                break;
            }

            case 0x07: {
                if (this.isLateStage()) {
                    resetInputState2();
                    break;
                }
                this.menuOpen = !this.menuOpen;
                refresh = true;
                break;
            }

            // Cycles focus through slots 0-7 and then -1 (no focus), skipping empty slots. -1
            // always counts as found, so the loop ends within nine steps. For example, focus 7
            // becomes -1, and -1 becomes the first occupied slot from 0.
            case 0x08: { // 次の所持アイテムへフォーカスを移す
                int idx = this.focusIndex;
                boolean found;
                do {
                    if (idx >= 7) idx = -1;
                    else idx++;

                    // An inventory value of -1 or 25 is treated as an empty slot everywhere in
                    // this method.
                    if (idx != -1 && (this.slotItems2[idx] == -1 || this.slotItems2[idx] == 25)) {
                        found = false; // 空きスロットは飛ばす
                    } else {
                        found = true;
                    }
                } while (!found && this.focusIndex != idx);

                this.focusIndex = idx;
                if (idx != -1) {
                    this.lastFocusIndex = idx;
                }

                break;
            }

            case 0x11: {
                this.lastKey = 102;
                this.exitRequested = true;
                break;
            }

            // Same as key 6, but without the lastKey and cursorMode checks, and it also cancels
            // the three pending menu states.
            case 0x12: {
                int idx = this.focusIndex;
                if (idx != -1) {
                    this.menuOpen = false;
                    if (this.slotItems2[idx] != -1 && this.slotItems2[idx] != 25) {
                        this.returnScene = this.currentScene;
                        this.selectedSlot = idx;
                        this.menuOpen2 = false;
                        this.examineRequested = false;
                        this.combineRequested = false;
                        this.choosing = true;
                        refresh = true;
                    }
                }
                break;
            }

            case 0x13: {
                this.lastKey = 103;
                break;
            }

            default: {
                if (mappedKey != -1) {
                    if (this.currentScene == 0x401) { // = 1025 暗証番号入力
                        // 4桁入力済みなら新しく入力し直す
                        StringBuilder code;
                        // Once four digits are held, the next digit starts a new code. For
                        // example, "7435" followed by 1 becomes "1".
                        if (this.inputCode2.length() >= 4) {
                            code = new StringBuilder();
                        } else {
                            code = new StringBuilder();
                            code.append(this.inputCode2);
                        }
                        this.inputCode2 = code.append(mappedKey).append("").toString();
                    } else if (mappedKey >= 1 && mappedKey <= 8) {
                        int val = this.slotItems2[mappedKey - 1];
                        if (val != -1 && val != 0x19) {
                            int var = this.focusIndex;
                            if (var != mappedKey - 1) {
                                // Focusing a different slot clears zoomActive, so the next press
                                // on it zooms again.
                                this.zoomActive = false;
                                this.focusIndex = mappedKey - 1;
                                this.lastFocusIndex = mappedKey - 1;
                            } else {
                                // 同じスロットを再度押すと拡大表示を切り替える
                                if (!this.zoomActive) {
                                    this.menuOpen = false;
                                    this.zoomed = true;
                                    this.zoomActive = true;
                                    this.savedViewX = this.viewX;
                                    this.savedViewY = this.viewY;
                                    // The zoom view is derived from the slot index, e.g. slot 2
                                    // gives viewX 1600 + 3000*2 = 7600 and viewY 22000. The
                                    // previous view is saved so it can be restored.
                                    this.viewX = 1600 + 3000 * var;
                                    this.viewY = 22000;
                                } else if (this.zoomed) {
                                    this.zoomActive = false;
                                    this.viewX = this.savedViewX;
                                    this.viewY = this.savedViewY;
                                }
                            }
                            this.updateScroll();
                            this.cursorMoved = true;
                        }
                    }
                }
                break;
            }
        }

        if (refresh) {
            this.showStatusMessage();
        }
        // Any path that leaves an action pending ends with vibration, including the table-driven
        // hotspot actions.
        if (this.actionPending) {
            this.setVibration(true);
        }
    }
}
