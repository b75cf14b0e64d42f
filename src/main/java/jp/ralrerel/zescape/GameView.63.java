package jp.ralrerel.zescape;

import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface view that runs the game loop and turns key and touch actions into scene, item and flag
 * changes.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    Sprite backgroundImage;
    Sprite frameImage;
    private boolean actionPending;
    private boolean cursorMode;
    private boolean exitRequested;
    private boolean choosing;
    private int deathImageHeight;
    private boolean menuOpen;
    Sprite cursorImage;
    private boolean showingItemDetail;
    private boolean showingMap;
    private boolean overlayShown;
    private Sprite deathImage;
    Sprite arrowImage;
    Sprite noteImage;
    Sprite keyImage;
    Sprite lampImage;
    Sprite bottleImage;
    Sprite jarImage;
    private boolean messageShown;
    Sprite logoImage;
    Sprite cancelImage;
    private int currentScene;
    private boolean pointerSaved;
    private boolean returnHandled;
    private boolean pointerOnSlot;
    private boolean gameCleared;
    private boolean cursorMoved;
    Sprite snakeImage;
    Sprite backImage;
    private int selectedCell;
    Sprite balloonImage;
    private int cursorIndex;
    Sprite nextImage;
    private int usingSlot;
    private int viewX;
    private int viewY;
    private int savedViewX;
    private boolean surfaceReady;
    private int savedViewY;
    private int frameCount;
    Sprite doorScareImage;
    private int returnScene;
    Sprite clearImage;
    private boolean soundEnabled;
    private boolean vibrationEnabled;
    private boolean paused;
    Sprite partsImage;
    private boolean loading;
    Sprite itemNameImage;
    Sprite toolImage;
    private String inputCode2;
    private int itemCount3;
    private String messageText;
    private boolean sceneChanged;
    Sprite iconImage;
    private int frameCounter;
    Sprite memoImage;
    private boolean fadingIn;
    private boolean fadingOut;
    private int selectedSlot;
    private boolean redrawRequested;
    private int lastSelectedSlot;
    Sprite blankIconImage;
    Sprite messageImage;
    private boolean touching;
    Sprite buttonImage;
    Sprite panelImage;
    Sprite menuImage;
    private int slotCount2;
    Sprite selectImage;
    private Renderer renderer2;
    Sprite windowImage;
    Sprite digitImage;
    Sprite itemImage;
    /**
     * Flags and counters are indexed by fixed event numbers that are shared between the hit-area
     * cases below.
     */
    private boolean[] flags = new boolean[64];
    private int[] counters = new int[32];
    /**
     * Grant table: entries below itemCount3 are scanned when a pending event finishes. Each entry
     * holds a scene, a flag/item id, a target pocket slot and a next scene.
     */
    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    private int[] slotNext = new int[24];
    private int[] slotItems = new int[24];
    /**
     * Second grant table: entries below slotCount2 are scanned after the first one. An altItems
     * value of -1 grants nothing.
     */
    private int[] slotStates = new int[8];
    private int[] slotValues = new int[8];
    private int[] altItems = new int[8];
    /**
     * Per-hit-area tables, indexed by selectedCell when it is 0 or more.
     */
    private int[] actionScenes = new int[96];
    private int[] slotTargets = new int[96];
    private String[] messages = new String[96];
    // item id held in each of the 8 pocket slots (-1 = empty)
    private int[] pocket_get = new int[8];
    private int lastKey = -10341;

    /**
     * Central input handler. Action 1 is a tap or confirm, and the other codes are menu and key
     * actions. A pending event is finished first, and item-use mode comes before normal handling.
     */
    private void handleAction(int action) {
        int tx = viewX / 100;
        int ty = viewY / 100;
        // Finish a pending event: grant its item and move to the next scene
        if (actionPending) {
            actionPending = false;
            messageShown = false;
            // Only the first entry for the current scene applies. A next scene of -1 goes back to
            // the scene saved in returnScene.
            for (int i = 0; i < itemCount3; i++) {
                if (slotScenes[i] == currentScene) {
                    flags[slotIds[i]] = true;
                    pocket_get[slotItems[i]] = slotIds[i];

                    if (slotNext[i] == -1) currentScene = returnScene;
                    else currentScene = slotNext[i];
                    break;
                }
            }
            // This runs after the first loop, so it matches against the scene that loop may just
            // have switched to, not the one the event started in.
            for (int i = 0; i < slotCount2; i++) {
                if (slotStates[i] == currentScene) {
                    // With altItems -1 the scene still returns to returnScene, but no flag or item
                    // is given.
                    if (altItems[i] != -1) {
                        flags[slotValues[i]] = true;
                        pocket_get[altItems[i]] = slotValues[i];
                    }
                    currentScene = returnScene;
                    break;
                }
            }
            refreshScreen();
            return;
        }

        // Using the selected item on a hit area
        if (choosing) {
            if (action == 1) {
                switch (findHitArea()) {
                    case 3:
                        choosing = false;
                        refreshScreen();
                        return;

                    case 1:
                        if (isSelected(11)) {
                            showPopup("\u7d10\u3092\u77f3\u306b\u304f\u304f\u308a\u3064\u3051\u3088\u3046\u2026", true);
                            removeItem(11);

                            actionPending = true;
                            choosing = false;

                            messageShown = true;
                            messageText = "\u7121\u4e8b\u7d10\u3092\u304f\u304f\u308a\u3064\u3051\u308b\u3053\u3068\u304c\u51fa\u6765\u305f\uff01";

                            // The current scene is saved before the jump so that finishing the
                            // pending event can return here.
                            returnScene = currentScene;
                            currentScene = 36;
                            setVibration(true);
                        }
                        break;

                    case 2:
                        if (isSelected(7)) {
                            showPopup("\u5869\u3092\u5165\u308c\u308b\u3068\u3057\u3088\u3046\u2026", true);
                            removeItem(7);

                            actionPending = true;
                            choosing = false;

                            messageShown = true;
                            messageText = "\u5869\u3092\u5165\u308c\u305f\uff01";

                            returnScene = currentScene;
                            currentScene = 37;
                            // This flag is set together with the scene change and is later
                            // required by hit area 34 and by the chime count in hit area 30.
                            flags[37] = true;
                            setVibration(true);
                        }
                        break;

                    case 0:
                        if (isSelected(6)) {
                            showPopup("\u30e9\u30a4\u30bf\u30fc\u3092\u6383\u9664\u3057\u3088\u3046\u2026", true);
                            removeItem(6);

                            actionPending = true;
                            choosing = false;

                            messageShown = true;
                            messageText = "\u30e9\u30a4\u30bf\u30fc\u306e\u6027\u80fd\u304c\u3001\u304d\u3063\u3068\u4e0a\u304c\u3063\u305f\u3060\u308d\u3046\uff01";

                            returnScene = currentScene;
                            currentScene = 35;
                            // This flag is what lets hit area 5 consume item 0 and set flags[26].
                            flags[25] = true;
                            setVibration(true);
                        }
                        break;
                }
                // In cursor mode a tap that matched no use case falls through to normal tap
                // handling. Otherwise the tap ends here.
                if (!cursorMode) return;
            }
            else {
                // Action 6 cancels item use. Action 7 is swallowed while choosing, and any other
                // action falls through.
                if (action == 6) {
                    messageShown = false;
                    choosing = false;

                    updateMenuZones();
                    refreshScreen();

                    return;
                }
                if (action == 7) {
                    return;
                }
            }
        }

        int keyIndex;
        // Only non-tap actions clear messageShown. A tap needs its current value to decide whether
        // it just dismisses the message.
        if (action != 1) {
            keyIndex = mapKeyToIndex(action);

            // in number entry mode the key is taken as a digit
            if (keyIndex != -1 && currentScene == 1025) action = -1;

            messageShown = false;
        } else {
            keyIndex = -1;
        }

        boolean refresh = false;

        switch (action) {
            case 1:
                if (menuOpen) {
                    menuOpen = false;
                    refresh = true;
                }
                else if (messageShown) {
                    messageShown = false;
                }
                else if (showingItemDetail) {
                    advanceState();
                }
                else if (showingMap) {
                    advanceState2();
                }
                else if (overlayShown) {
                    closeOverlay();
                } else {
                    if (cursorMode) {
                        // select or deselect the pocket slot under the cursor
                        int item = pocket_get[cursorIndex];
                        // Item id 25 is treated like an empty slot here and in every other
                        // selection check.
                        if (item != -1 && item != 25) {
                            if (selectedSlot == cursorIndex) selectedSlot = -1;
                            else {
                                selectedSlot = cursorIndex;
                                lastSelectedSlot = cursorIndex;
                            }
                            refresh = true;
                        }
                    } else {
                        // After the switch, a selectedCell of -2 means the case wrote its own
                        // message and the table defaults are skipped. A value of -1 means nothing
                        // was hit. A value of 0 or more uses the tables.
                        selectedCell = findNearestCell();
                        messageText = null;
                        switch (selectedCell) {
                            case 2:
                                if (!flags[26]) {
                                    currentScene = 7;
                                    loadStageImage2(true);
                                    renderScene();
                                    drawIcon(7);
                                    renderer2.drawImage(snakeImage, 0, 0);
                                    consumePending();
                                    showPopup("\u3046\u3063\uff01\n\u86c7\u3060\uff01", false);
                                }
                                break;
                            case 3:
                                if (!flags[29]) {
                                    if (!isSelected(9)) {
                                        boolean wrongKey = isSelected(8);
                                        selectedCell = -2;
                                        messageText = wrongKey ? "\u9375\u304c\u5408\u308f\u306a\u3044\u2026"
                                                : "\u9375\u304c\u304b\u304b\u3063\u3066\u3044\u308b\u3088\u3046\u3060\u2026";
                                    } else {
                                        removeItemSlot(9);
                                        selectedCell = -2;
                                        messageText = "\u9375\u3092\u958b\u3051\u305f\uff01";
                                        flags[29] = true;
                                        setVibration(true);
                                    }
                                }
                                break;
                            case 4:
                                // This needs item 13 to sit in pocket slot 7 specifically, as well
                                // as item 1 being selected.
                                if (pocket_get[7] == 13 && isSelected(1)) {
                                    selectedCell = -2;
                                    messageText = "\u30d0\u30b1\u30c4\u306e\u6c34\u3092\u5165\u308c\u3066\u307f\u305f\uff01";
                                    actionPending = true;
                                    currentScene = 11;
                                    setVibration(true);
                                }
                                break;
                            case 5:
                                if (flags[26]) {
                                    selectedCell = -2;
                                    messageText = "\u868a\u53d6\u308a\u7dda\u9999\u306f\u3064\u3044\u3066\u3044\u308b\u3002";
                                } else if (isSelected(0)) {
                                    showPopup("\u868a\u53d6\u308a\u7dda\u9999\u3092\u3064\u3051\u308b\u3068\u3059\u308b\u304b\u2026", false);
                                    // Item 0 is consumed only once flags[25] is set. Without it
                                    // the item stays in the pocket and the failure message is
                                    // shown.
                                    if (flags[25]) {
                                        removeItem(0);
                                        selectedCell = -2;
                                        messageText = "\u826f\u3057\uff01\n\u7121\u4e8b\u706b\u306f\u3064\u3044\u305f\uff01";
                                        flags[26] = true;
                                        setVibration(true);
                                    } else {
                                        selectedCell = -2;
                                        messageText = "\u99c4\u76ee\u3060\uff01\n\u306a\u305c\u304b\u30e9\u30a4\u30bf\u30fc\u304c\u3064\u304b\u306a\u3044\uff01";
                                    }
                                }
                                break;
                            case 6:
                                if (!flags[28]) {
                                    if (!isSelected(10)) {
                                        selectedCell = -2;
                                        messageText = "\u8840\u304c\u75db\u3005\u3057\u3044\u2026";
                                    } else {
                                        removeItemSlot(10);
                                        showPopup("\u8840\u3092\u6d74\u8863\u3067\u62ed\u3044\u3066\u307f\u308b\u3068\u3059\u308b\u304b\u2026", false);
                                        selectedCell = -2;
                                        messageText = "\u4f55\u304b\u66f8\u304b\u308c\u3066\u3044\u308b\uff01";
                                        flags[28] = true;
                                        setVibration(true);
                                    }
                                }
                                break;
                            case 11:
                                if (!flags[30]) {
                                    if (isSelected(4)) {
                                        flags[30] = true;
                                        flags[27] = true;
                                        selectedCell = -2;
                                        messageText = "\u77f3\u3067\u6249\u3092\u53e9\u3044\u3066\u307f\u305f\uff01";
                                    } else {
                                        selectedCell = -2;
                                        messageText = "\u9375\u306f\u304b\u304b\u3063\u3066\u306a\u3044\u3088\u3046\u3060\u304c\u3001\n\u5805\u304f\u3066\u6249\u304c\u958b\u304b\u306a\u3044\u2026";
                                    }
                                } else if (!flags[34]) {
                                    currentScene = 14;
                                    loadStageImage2(true);
                                    renderScene();
                                    drawIcon(14);
                                    // The image is drawn 30 pixels lower. The translate is undone
                                    // straight away so that later drawing uses the normal origin.
                                    renderer2.translate(0, 30);
                                    renderer2.drawImage(doorScareImage, 0, 0);
                                    renderer2.translate(0, -30);
                                    consumePending();
                                    showPopup("\uff01\uff01\uff01", false);
                                }
                                break;
                            case 12:
                                // Setting flags[41] here is one of the conditions for the
                                // three-digit code at hit area 31.
                                if (flags[38] && pocket_get[1] == 3) {
                                    flags[41] = true;
                                    showPopup("\u300c\u5316\u3051\u7269\u306b\u306f\u60aa\u9b54\u306e\u6570\u5b57\u300d", false);
                                } else if (!flags[34]) {
                                    if (isSelected(12)) {
                                        showPopup("\u304a\u5b88\u308a\u3067\u3082\u3064\u3051\u3066\u898b\u308b\u304b\u2026", false);
                                        removeItem(12);
                                        selectedCell = -2;
                                        messageText = "\u4eba\u5f62\u306e\u8868\u60c5\u304c\u5909\u308f\u3063\u305f\uff01";
                                        flags[34] = true;
                                        setVibration(true);
                                    } else {
                                        // Looking at the figure without the item also clears any
                                        // partly entered code.
                                        inputCode2 = "";
                                        selectedCell = -2;
                                        messageText = "\u6050\u3044\u9854\u3092\u3057\u305f\u65e5\u672c\u4eba\u5f62\u3060\u2026";
                                    }
                                } else {
                                    showPopup("\u300c\u3042\u308a\u304c\u3068\u3046\uff01\u300d", false);
                                    // These popups are shown one after another in this order.
                                    showPopup("\u300c\u6771\u5357 \u5317 \u5357 \u5357\u897f\u300d", false);
                                    showPopup("\u9a5a\u304d\u3060\uff01\uff01\uff01\n\u4eba\u5f62\u304c\u3057\u3083\u3079\u3063\u305f\uff01\uff01\uff01", false);
                                    showPopup("\u3057\u304b\u3057\u3001\u4f55\u306e\u3053\u3068\u3060\u308d\u3046\u2026\uff1f", false);
                                }
                                break;
                            case 14:
                                if (!flags[31]) {
                                    if (isSelected(8)) {
                                        removeItemSlot(8);
                                        selectedCell = -2;
                                        messageText = "\u9375\u3092\u958b\u3051\u305f\uff01";
                                        flags[31] = true;
                                        setVibration(true);
                                    } else {
                                        boolean wrongKey = isSelected(9);
                                        selectedCell = -2;
                                        messageText = wrongKey ? "\u9375\u304c\u5408\u308f\u306a\u3044\u2026"
                                                : "\u9375\u304c\u304b\u304b\u3063\u3066\u3044\u308b\u3088\u3046\u3060\u2026";
                                    }
                                } else if (!flags[27]) {
                                    currentScene = 16;
                                    loadStageImage2(true);
                                    renderScene();
                                    drawIcon(16);
                                    renderer2.drawImage(snakeImage, 0, 0);
                                    consumePending();
                                    showPopup("\u304f\u305d\u3063\uff01\n\u86c7\u3060\uff01", false);
                                }
                                break;
                            case 22:
                                if (flags[36]) {
                                    flags[38] = true;
                                    // This branch leaves selectedCell unchanged. The table step
                                    // after the switch still runs, keeps this message and may
                                    // change the scene.
                                    messageText = "\u3046\u3063\uff01";
                                } else if (isSelected(5)) {
                                    showPopup("\u9060\u5fc3\u529b\u3067\u77f3\u306b\u52e2\u3044\u3092\u3064\u3051\u3066\n\u7a93\u306b\u3076\u3064\u3051\u3066\u307f\u3088\u3046\uff01", false);
                                    showPopup("\u2026\u2026\u2026", false);
                                    showPopup("\u2026\u2026\u2026", false);
                                    selectedCell = -2;
                                    removeItem(5);
                                    messageText = "\u3084\u3063\u305f\uff01\n\u898b\u4e8b\u3001\u7a93\u304c\u5272\u308c\u305f\u305e\uff01";
                                    flags[36] = true;
                                    setVibration(true);
                                } else {
                                    if (isSelected(4)) {
                                        showPopup("\u77f3\u3067\u7a93\u3092\u53e9\u3044\u3066\u3001\n\u5272\u3063\u3066\u307f\u3088\u3046\uff01", false);
                                        showPopup("\u2026\u2026\u2026", false);
                                        showPopup("\u2026\u2026\u2026", false);
                                        selectedCell = -2;
                                        messageText = "\u99c4\u76ee\u3060\u2026 \u7a93\u306f\u5272\u308c\u306a\u304b\u3063\u305f\u2026\n\u601d\u3063\u305f\u3088\u308a\u9811\u4e08\u306a\u3088\u3046\u3060\u3002";
                                    } else {
                                        selectedCell = -2;
                                        messageText = "\u7a93\u3092\u5272\u308c\u3070\u3001\u3053\u3053\u304b\u3089\n\u5916\u306b\u51fa\u308c\u305d\u3046\u3060\u304c\u2026";
                                    }
                                }
                                break;
                            case 34:
                                // This needs flags[37] from item use case 2. The result then
                                // depends on the chime count that hit area 30 last stored in
                                // counters[1].
                                if (isSelected(2) && flags[37]) {
                                    showPopup("\u3053\u306e\u53f0\u306b\u7f6e\u304f\u3068\u3057\u3088\u3046\u2026", false);
                                    clearShown(0);
                                    // flags[35] is raised only for the duration of this redraw and
                                    // is lowered again before the result is decided.
                                    flags[35] = true;
                                    renderScene();
                                    drawScreen3();
                                    consumePendingTap(3000);
                                    flags[35] = false;
                                    selectedCell = -2;
                                    if (counters[1] == 2) {
                                        messageText = "\u5fc3\u306a\u3057\u304b\u3001\u74f6\u306e\u6db2\u4f53\u306e\u96f0\u56f2\u6c17\u304c\n\u5909\u308f\u3063\u305f\uff01";
                                        actionPending = true;
                                        currentScene = 34;
                                        setVibration(true);
                                    } else {
                                        messageText = "\u3053\u306e\u884c\u70ba\u306b\u610f\u5473\u306f\u3042\u3063\u305f\u306e\u304b\n\u7591\u554f\u3060\u2026";
                                    }
                                    resetMode();
                                    clearShown(0);
                                    saveFlag(0);
                                }
                                break;
                            case 24:
                                if (isSelected(3)) {
                                    removeItem(3);
                                    selectedCell = -2;
                                    applyItemEvent();
                                    break;
                                }
                                // without the item this area is fatal, same as 25
                            case 25:
                                renderer2.beginFrame();
                                fillRect(0, 0, 240, 240, Color.rgb(170, 0, 0));
                                renderer2.drawRegion(deathImage, 0, 240, 0, 0, 240, deathImageHeight);
                                fillRect(0, 240, 240, 48, Color.rgb(0, 0, 0));
                                renderer2.endFrame();
                                delay(200);
                                renderScene();
                                drawScreen3();
                                consumePendingTap(30);
                                renderScene();
                                fillRect(0, 0, 240, 240, Color.rgb(170, 0, 0));
                                consumePendingTap(1000);
                                showPopup("\u610f\u8b58\u304c\u8584\u308c\u3066\u3044\u304f\u2026", false);
                                fadeOut();
                                resetInput();
                                lastKey = 0;
                                break;
                            case 30:
                                // The chime only plays when randomIndex(5) is not 1. Otherwise
                                // selectedCell stays 30 and this message overrides the table
                                // default.
                                if (randomIndex(5) != 1) {
                                    counters[1] = randomIndex(3) + 1;
                                    // The three popup branches cover counts 1 to 3, matching
                                    // randomIndex(3) + 1.
                                    if (counters[1] == 1) showPopup("\u30ea\u30fc\u30f3", false);
                                    else if (counters[1] == 2) showPopup("\u30ea\u30fc\u30f3 \u30ea\u30fc\u30f3", false);
                                    else if (counters[1] == 3) showPopup("\u30ea\u30fc\u30f3 \u30ea\u30fc\u30f3 \u30ea\u30fc\u30f3", false);
                                    showPopup("\u98a8\u9234\u306e\u97f3\u304c\u865a\u3057\u3044\u2026", false);
                                    // The count is kept only after flags[37] is set. Before that
                                    // it is zeroed, so hit area 34 cannot see a count of 2.
                                    if (!flags[37]) {
                                        counters[1] = 0;
                                    }
                                    selectedCell = -2;
                                } else {
                                    messageText = "\u8702\u3060\uff01\uff01\n\u3073\u3063\u304f\u308a\u3057\u305f\u2026";
                                }
                                break;
                            case 31:
                                // Every branch clears inputCode2, so a failed attempt must be
                                // typed again from the start.
                                if (inputCode2.equals("5298") && flags[28]) {
                                    inputCode2 = "";
                                    selectedCell = -2;
                                    messageText = "\u5de6\u5074\u304c\u958b\u3044\u305f\uff01";
                                    flags[32] = true;
                                    setVibration(true);
                                } else if (inputCode2.equals("1546") && flags[34]) {
                                    inputCode2 = "";
                                    selectedCell = -2;
                                    messageText = "\u53f3\u5074\u304c\u958b\u3044\u305f\uff01";
                                    flags[33] = true;
                                    setVibration(true);
                                } else if (flags[38] && pocket_get[1] == 3 && flags[41] && !flags[60] && (inputCode2.equals("666") || inputCode2.equals("0666"))) {
                                    inputCode2 = "";
                                    selectedCell = -2;
                                    messageText = "\uff01\uff01\uff01";
                                    flags[60] = true;
                                } else {
                                    inputCode2 = "";
                                    selectedCell = -2;
                                    messageText = "\u6570\u5b57\u304c\u6b63\u3057\u304f\u306a\u3044\u3088\u3046\u3060\u2026";
                                }
                                break;
                        }
                        // default message and scene change of the hit area
                        if (selectedCell >= 0) {
                            if (messageText == null) messageText = messages[selectedCell];

                            if (slotTargets[selectedCell] != -1) {
                                if (flags[slotTargets[selectedCell]]) messageText = "";
                                else if (actionScenes[selectedCell] != -1) {
                                    actionPending = true;
                                    currentScene = actionScenes[selectedCell];
                                }
                            } else if (actionScenes[selectedCell] != -1) {
                                currentScene = actionScenes[selectedCell];
                            }

                        } else if (selectedCell == -1) {
                            messageText = "";
                        }
                        // This is set even when the message is empty, so the next tap first clears
                        // it.
                        messageShown = true;
                        refresh = true;
                    }
                }
                break;

            case 2:
            case 3:
                if (menuOpen) {
                    menuOpen = false;
                    refresh = true;
                }
                break;

            case 4:
                if (menuOpen) {
                    advanceState();
                }
                break;

            case 5:
                if (menuOpen) {
                    advanceState2();
                }
                break;

            case 6:
                // && binds tighter than ||, so this reads as (lastKey 101 and not returnHandled)
                // or not in cursor mode.
                if (lastKey == 101 && !returnHandled || !cursorMode) {
                    lastKey = 107;
                    break;
                }
                if (selectedSlot != -1) {
                    menuOpen = false;
                    int item = pocket_get[selectedSlot];
                    if (item != -1 && item != 25) {
                        // The scene is saved so that a pending event started from item use can
                        // return here.
                        returnScene = currentScene;
                        usingSlot = selectedSlot;
                        choosing = true;
                        refresh = true;
                    }
                }
                break;

            case 7:
                if (isOverlayShown()) {
                    closeOverlay();
                    break;
                }
                // Action 7 closes an open overlay first. Only when none is shown does it toggle
                // the menu.
                menuOpen ^= true;
                refresh = true;
                break;

            // move the selection to the next occupied pocket slot
            case 8: {
                int baseIdx = selectedSlot;
                boolean found;
                do {
                    baseIdx = (baseIdx < 7) ? baseIdx + 1 : -1;
                    found = true;
                    if (baseIdx != -1) {
                        int item = pocket_get[baseIdx];
                        if (item == -1 || item == 25) found = false;
                    }
                } while (!found && selectedSlot != baseIdx);
                selectedSlot = baseIdx;
                // lastSelectedSlot keeps the last real slot when the selection is cleared.
                if (baseIdx != -1) lastSelectedSlot = baseIdx;
                break;
            }

            // The values written to lastKey here and in cases 6 and 19 are read elsewhere and must
            // stay consistent with those readers.
            case 17:
                lastKey = 102;
                exitRequested = true;
                break;

            // This works like action 6, but it skips the cursor-mode and lastKey checks and also
            // closes the detail, map and overlay views.
            case 18:
                if (selectedSlot != -1) {
                    menuOpen = false;
                    int item = pocket_get[selectedSlot];
                    if (item != -1 && item != 25) {
                        returnScene = currentScene;
                        usingSlot = selectedSlot;
                        showingItemDetail = false;
                        showingMap = false;
                        overlayShown = false;
                        choosing = true;
                        refresh = true;
                    }
                }
                break;

            case 19:
                lastKey = 103;
                break;

            default:
                if (keyIndex != -1) {
                    if (currentScene != 1025) {
                        // keys 1-8 pick a pocket slot; picking it again zooms the pointer onto it
                        if (1 <= keyIndex && keyIndex <= 8) {
                            int slot = keyIndex - 1;
                            int item = pocket_get[slot];
                            if (item != -1 && item != 25) {
                                if (selectedSlot == slot) {
                                    if (!pointerOnSlot) {
                                        menuOpen = false;
                                        pointerSaved = true;
                                        pointerOnSlot = true;
                                        savedViewX = viewX;
                                        savedViewY = viewY;
                                        // View coordinates are scaled by 100, as in the division
                                        // at the top of this method. For slot 2 the pointer goes
                                        // to (2*30+16)*100 = 7600, which is x 76, and y 7.
                                        viewX = (selectedSlot * 30 + 16) * 100;
                                        viewY = 700;
                                    } else if (pointerSaved) {
                                        pointerOnSlot = false;
                                        viewX = savedViewX;
                                        viewY = savedViewY;
                                    }
                                } else {
                                    // Choosing a different slot only moves the selection. The
                                    // pointer stays where it is until the same key is pressed
                                    // again.
                                    pointerOnSlot = false;
                                    selectedSlot = slot;
                                    lastSelectedSlot = slot;
                                }
                                updateCursor();
                                cursorMoved = true;
                            }
                        }
                    } else {
                        // number entry: a fifth digit starts over
                        StringBuilder builder = new StringBuilder();
                        // Up to four digits are kept. For example, "529" plus 8 gives "5298", and
                        // "5298" plus 1 gives "1".
                        if (inputCode2.length() < 4) builder.append(inputCode2);
                        inputCode2 = builder.append(keyIndex).append("").toString();
                    }
                }
                break;
        }

        if (refresh) {
            refreshScreen();
        }
        // Any event still pending after handling also vibrates, including table-driven ones that
        // did not call setVibration themselves.
        if (actionPending) {
            setVibration(true);
        }
    }
}
