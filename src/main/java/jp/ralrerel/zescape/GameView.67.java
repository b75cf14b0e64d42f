package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface view that holds the whole puzzle state (scene, inventory slots, flags, message) and
 * turns key codes into changes of that state in handleInput.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    Sprite backSprite2;
    Sprite bedSprite4;
    private boolean actionPending;
    private boolean inventoryFocused;
    private boolean stateChanged;
    private boolean usingItem;
    private boolean menuOpen;
    Sprite nextSprite;
    private boolean menuPageOpen;
    private boolean settingsOpen;
    private boolean overlayOpen;
    Sprite cancelSprite;
    Sprite backgroundSprite4;
    Sprite keySprite;
    private boolean messageShown;
    Sprite exitSprite;
    private int currentScene;
    private boolean zoomRestorable;
    private boolean resumable;
    private boolean zoomed;
    private boolean paused;
    private int knockCount;
    private boolean selectionChanged;
    private int hitIndex;
    Sprite jarSprite;
    private int cursorIndex;
    private int usingSlot;
    private int viewX;
    private int viewY;
    private int savedViewX;
    private boolean initialized;
    private int savedViewY;
    private int returnScene;
    private boolean finished;
    Sprite doorSprite4;
    private String codeInput;
    private boolean loaded;
    Sprite menuSprite3;
    private boolean touching;
    Sprite cursorSprite5;
    private int pickupCount;
    private String messageText;
    private int reactionType;
    private boolean knockDone;
    private boolean soundOn;
    Sprite keySprite3;
    private int frameCount;
    Sprite advancePrompt;
    private boolean dirty;
    Sprite jarSprite3;
    Sprite titleSprite;
    private boolean cleared;
    private boolean saved;
    private int selectedSlot;
    private boolean ready;
    private int lastSelectedSlot;
    Sprite frameSprite;
    private int useCount;
    /**
     * Hit indices whose generic message also sets reactionType to 2; handleInput compares them
     * against hitIndex after the table lookup.
     */
    final int[] hintSlots = new int[]{7, 10};
    /**
     * Each row holds five values, and a single -1 row ends the table.
     */
    final int[][] hotspots = new int[][]{
            {196, 154, 20, 20, 24},
            {80, 72, 80, 80, 5},
            {80, 72, 80, 80, 6},
            {80, 72, 80, 80, 7},
            {110, 72, 20, 60, 1},
            {110, 72, 20, 60, 2},
            {140, 82, 30, 45, 8},
            {-1},
    };
    /**
     * Puzzle flags indexed directly by flag number, so every flag number stored in the rule arrays
     * must stay below 64.
     */
    private boolean[] flags = new boolean[64];
    /**
     * Pickup rules are parallel arrays sharing one index, and only the first pickupCount entries
     * are read.
     */
    private int[] slotIds = new int[24];
    private int[] pickupScenes = new int[24];
    private int[] pickupNextScenes = new int[24];
    private int[] pickupSlots = new int[24];
    /**
     * Use rules are parallel arrays as well, and only the first useCount entries are read. An
     * altItems value of -1 means the rule grants nothing.
     */
    private int[] slotStates = new int[8];
    private int[] slotValues = new int[8];
    private int[] altItems = new int[8];
    /**
     * Per-hit tables indexed by hitIndex, so every hit index that reaches the generic lookup must
     * be below 96. -1 in slotTargets or actionScenes means "none".
     */
    private int[] actionScenes = new int[96];
    private int[] slotTargets = new int[96];
    private String[] messages = new String[96];
    /**
     * Item id per inventory slot (8 slots). -1 and 25 both count as a slot that cannot be selected
     * or used.
     */
    private int[] slotItems2 = new int[8];
    private int lastKey = -10341;

    /**
     * Single entry point for a key code. Labelled breaks pick the exit: finish skips the redraw,
     * redraw runs refreshScene, and setState stores newState into lastKey.
     */
    private void handleInput(int key) {
        int tileX = viewX / 100;
        int tileY = viewY / 100;

        // A pending event hands out its item and moves on to the next scene
        if (actionPending) {
            // The flag is cleared before the rules run, so a second call cannot hand out the same
            // item twice. The key that arrives here is swallowed.
            actionPending = false;
            messageShown = false;
            for (int rule = 0; rule < pickupCount; rule++) {
                // The first matching pickup rule wins. It sets the item's flag, puts the item in
                // its slot and moves to the rule's next scene.
                if (pickupScenes[rule] == currentScene) {
                    flags[slotIds[rule]] = true;
                    slotItems2[pickupSlots[rule]] = slotIds[rule];
                    currentScene = pickupNextScenes[rule];
                    break;
                }
            }
            // This runs against the scene the pickup loop may just have set, so one call can chain
            // a pickup straight into a use rule that returns to returnScene.
            for (int rule = 0; rule < useCount; rule++) {
                if (slotStates[rule] == currentScene) {
                    if (altItems[rule] != -1) {
                        flags[slotValues[rule]] = true;
                        slotItems2[altItems[rule]] = slotValues[rule];
                    }
                    currentScene = returnScene;
                    break;
                }
            }
            refreshScene();
            return;
        }

        // Using a held item on a part of the zoomed view
        if (usingItem) {
            // Key 6 cancels item use, key 7 is ignored, and any other non-1 key drops through to
            // normal handling with usingItem still set.
            if (key != 1) {
                if (key == 6) {
                    messageShown = false;
                    usingItem = false;
                    cancelItemUse();
                    refreshScene();
                    return;
                }
                if (key == 7) {
                    return;
                }
            } else {
                int target = useTarget();
                // Target 0 means the tap missed every usable part, so item use simply ends.
                if (target == 0) {
                    usingItem = false;
                    refreshScene();
                    return;
                }
                if (target == 1) {
                    // Each target is one-shot through its own flag. A success shows the lead text
                    // now, stores the follow-up in messageText, and leaves a pending event in
                    // scene 27, 28 or 29 for the next key.
                    if (!flags[27]) {
                        showLeadText("\u3088\u304f\u898b\u308b\u3068\u62bc\u3059\u3068\u3053\u308d\u304c\u3042\u308b\u308f\u306d\u2026\n\u65e9\u901f\u62bc\u3057\u3066\u307f\u308b\u308f\uff01",
                                true);
                        requestRedraw(true);
                        actionPending = true;
                        usingItem = false;
                        messageShown = true;
                        flags[27] = true;
                        currentScene = 27;
                        reactionType = 1;
                        messageText = "\u3059\u3054\u3044\uff01 \u68d2\u304c\u9577\u304f\u4f38\u3073\u305f\u308f\uff01";
                        return;
                    }
                } else if (target == 2) {
                    if (!flags[30] && isHolding(4)) {
                        showLeadText("\u3053\u306e\u5203\u304c\u3070\u3063\u3061\u308a\u5408\u3044\u305d\u3046\u3060\u3051\u3069\u2026",
                                true);
                        requestRedraw(true);
                        actionPending = true;
                        usingItem = false;
                        messageShown = true;
                        flags[30] = true;
                        consumeItem(4);
                        currentScene = 28;
                        reactionType = 1;
                        messageText = "\u3084\u3063\u305f\u308f\uff01 \u7121\u4e8b\u306b\u5203\u304c\u4ed8\u3044\u305f\u308f\u3088\uff01";
                        return;
                    }
                } else if (target == 3) {
                    // This needs flag 30 from target 2 first, so targets 2 and 3 must be done in
                    // that order.
                    if (!flags[31] && flags[30] && isHolding(1)) {
                        showLeadText("\u3053\u306e\u8349\u3092\u30ab\u30c3\u30bf\u30fc\u3067\u5207\u308a\u523b\u3093\u3067\u307f\u308b\u308f\u306d\uff01",
                                true);
                        requestRedraw(true);
                        actionPending = true;
                        usingItem = false;
                        messageShown = true;
                        flags[31] = true;
                        consumeItem(1);
                        currentScene = 29;
                        messageText = "\u5207\u308a\u523b\u3093\u3060\u308f\u3088\uff01 \u306a\u3093\u304b\u3001\u5909\u306a\u5302\u3044\u304c\u3059\u308b\u306e\u306f\u6c17\u306e\u305b\u3044\u304b\u3057\u3089\uff1f";
                        return;
                    }
                }
                // A use that changed nothing ends here unless the inventory has focus. In that
                // case key 1 goes on to act on the inventory cursor.
                if (!inventoryFocused) {
                    return;
                }
            }
        }

        // Any key except 1 dismisses the current message.
        if (key != 1) {
            messageShown = false;
        }

        finish: {
            redraw: {
                int newState;
                setState: switch (key) {
                    // Key 1 goes to the topmost open layer first: menu, message, menu page,
                    // settings, overlay, then inventory. Only when none is open does it reach the
                    // hit test.
                    case 1: {
                        if (menuOpen) {
                            // Only closing the menu refreshes the scene; the other layers close
                            // without a refresh.
                            menuOpen = false;
                            break redraw;
                        }
                        if (messageShown) {
                            messageShown = false;
                            break finish;
                        }
                        if (menuPageOpen) {
                            toggleMenuPage();
                            break finish;
                        }
                        if (settingsOpen) {
                            toggleSettings();
                            break finish;
                        }
                        if (overlayOpen) {
                            toggleOverlay();
                            break finish;
                        }
                        if (inventoryFocused) {
                            int item = slotItems2[cursorIndex];
                            if (item != -1 && item != 25) {
                                // Tapping the already selected slot deselects it. lastSelectedSlot
                                // keeps the last real choice.
                                if (selectedSlot == cursorIndex) {
                                    selectedSlot = -1;
                                    break redraw;
                                }
                                selectedSlot = cursorIndex;
                                lastSelectedSlot = cursorIndex;
                                break redraw;
                            }
                            break finish;
                        }

                        int hit = hitTest();
                        // The cases below may rewrite hitIndex: -2 means fully handled, so the
                        // table lookup is skipped. Another index redirects the lookup to that
                        // entry.
                        hitIndex = hit;
                        afterHit: {
                            event: {
                                String text;
                                showText: {
                                    noChange: {
                                        // Exits: afterHit goes straight to the table lookup, and
                                        // event requests a redraw first. showText copies text into
                                        // messageText, noChange keeps messageText and marks the
                                        // hit handled, and falling out of the switch clears the
                                        // message.
                                        switch (hit) {
                                            case 0:
                                                // This copies flag 28 as it stands at the moment of
                                                // the tap, so hit 0 must be tapped after flag 28 is
                                                // set for the code check at hit 33 to pass.
                                                flags[36] = flags[28];
                                                break afterHit;
                                            case 2:
                                                flags[35] = true;
                                                break afterHit;
                                            case 9:
                                                if (flags[32]) {
                                                    hitIndex = -2;
                                                    currentScene = 10;
                                                    messageText = null;
                                                }
                                                break afterHit;
                                            case 5:
                                                // The held-item checks run in this order and the
                                                // first match wins. Only item 5 after flag 31
                                                // succeeds; it sets flag 32, which unlocks hit 9 and
                                                // silences hit 6.
                                                if (isHolding(0)) {
                                                    hitIndex = -2;
                                                    showLeadText("\u3053\u308c\u3067\u732b\u3061\u3083\u3093\u52d5\u3044\u3066\u304f\u308c\u308b\u306f\u305a\uff01\n\u6614\u30ef\u30a4\u30c9\u30b7\u30e7\u30fc\u3067\u3084\u3063\u3066\u305f\u306e\uff01",
                                                            false);
                                                    reactionType = 2;
                                                    text = "\u3068\u601d\u3063\u305f\u3089\u3001\u5168\u7136\u52d5\u304b\u306a\u3044\u308f\u2026\n\u304b\u308f\u3044\u304f\u306a\u3044\u308f\uff01 \u3053\u306e\u732b\u3061\u3083\u3093\uff01";
                                                } else if (isHolding(2)) {
                                                    hitIndex = -2;
                                                    text = "\u3061\u3087\u3063\u3068\u3042\u306a\u305f\uff01\n\u52d5\u7269\u8650\u5f85\u306f\u53cd\u5bfe\u3088\uff01";
                                                } else if (flags[30] && isHolding(1)) {
                                                    hitIndex = -2;
                                                    reactionType = 2;
                                                    text = "\u3061\u3087\u3063\u3068\u3042\u306a\u305f\uff01 \u305d\u3046\u3044\u3046\u884c\u70ba\u3092\u601d\u3044\u3064\u304f\u3053\u3068\u304c\u6050\u3044\u308f\uff01";
                                                } else if (flags[31] && isHolding(5)) {
                                                    hitIndex = -2;
                                                    showLeadText("\u732b\u3061\u3083\u3093\u306b\u8349\u3092\u3042\u3052\u3066\u307f\u308b\u308f\u2026",
                                                            false);
                                                    flags[32] = true;
                                                    consumeItem(5);
                                                    reactionType = 1;
                                                    messageText = "\u3084\u3063\u305f\uff01 \u732b\u3061\u3083\u3093\u304c\u52d5\u3044\u305f\u308f\uff01\n\u6c17\u6301\u3061\u3088\u3055\u305d\u3046\u306b\u3057\u3066\u3044\u308b\u308f\uff01";
                                                    break event;
                                                } else {
                                                    break afterHit;
                                                }
                                                break showText;
                                            case 6:
                                                if (flags[32]) {
                                                    break afterHit;
                                                }
                                                messageText = "\u7279\u306b\u5909\u308f\u3063\u305f\u3068\u3053\u308d\u306f\u306a\u3044\u307f\u305f\u3044\u3002";
                                                break noChange;
                                            case 11:
                                                if (flags[28]) {
                                                    hitIndex = -2;
                                                    showLeadText("\u3042\u3089\uff1f \u3053\u306e\u5b50\u9854\u304c\u5f15\u304d\u3064\u3063\u3066\u3044\u308b\u306e\u306f\u6c17\u306e\u305b\u3044\u304b\u3057\u3089\uff1f",
                                                            false);
                                                    text = "\u30d1\u30f3\u30c4\u98df\u3044\u8fbc\u3093\u3067\u305f\u308a\u3057\u3066\uff01\n\u3054\u3081\u3093\u306a\u3055\u3044\u306d\uff01 \u79c1\u3063\u3066\u4e0b\u54c1\u3060\u308f\uff01";
                                                    break showText;
                                                }
                                                // Without flag 28, hit 11 shows the table entry of
                                                // hit 12.
                                                hitIndex = 12;
                                                break afterHit;
                                            case 12:
                                                if (flags[28]) {
                                                    hitIndex = -2;
                                                    text = "\u3042\u3089\uff1f \u7d75\u306e\u4e0a\u306b\u25ce\u25b3\u3063\u3066\u3042\u308b\u308f\uff01\n\u5973\u5b50\u9ad8\u751f\u30922\u6587\u5b57\u3067\u3063\u3066\u610f\u5473\u304b\u3057\u3089\u3002";
                                                    break showText;
                                                }
                                                break afterHit;
                                            case 21:
                                                // Hit 21 restarts the knock sequence and clears a
                                                // spoiled attempt.
                                                knockCount = 0;
                                                knockDone = false;
                                                break afterHit;
                                            case 22:
                                                if (flags[34]) {
                                                    hitIndex = -2;
                                                    escapeRoom();
                                                    break afterHit;
                                                }
                                                if (isHolding(7)) {
                                                    hitIndex = -2;
                                                    reactionType = 1;
                                                    messageText = "\u3084\u3063\u305f\uff01 \u6249\u304c\u958b\u3044\u305f\u308f\u3088\uff01";
                                                    consumeItem(7);
                                                    flags[34] = true;
                                                }
                                                break afterHit;
                                            case 29:
                                                if (flags[28]) {
                                                    break afterHit;
                                                }
                                                hitIndex = -2;
                                                messageText = "\u7279\u306b\u5909\u308f\u3063\u305f\u3068\u3053\u308d\u306f\u306a\u3044\u307f\u305f\u3044\u3002";
                                                break afterHit;
                                            case 30:
                                                if (flags[29]) {
                                                    break afterHit;
                                                }
                                                hitIndex = -2;
                                                messageText = "\u7279\u306b\u5909\u308f\u3063\u305f\u3068\u3053\u308d\u306f\u306a\u3044\u307f\u305f\u3044\u3002";
                                                break afterHit;
                                            case 24:
                                            case 25:
                                            case 26:
                                            case 27: {
                                                // Knocking the four spots in the order 24, 27, 26, 25, 26, 24, 26 opens the lock
                                                int previous = knockCount;
                                                switch (previous) {
                                                    case 0:
                                                        if (hit == 24) {
                                                            knockCount = previous + 1;
                                                        }
                                                        break;
                                                    case 1:
                                                        if (hit == 27) {
                                                            knockCount = previous + 1;
                                                        }
                                                        break;
                                                    case 2:
                                                        if (hit == 26) {
                                                            knockCount = previous + 1;
                                                        }
                                                        break;
                                                    case 3:
                                                        if (hit == 25) {
                                                            knockCount = previous + 1;
                                                        }
                                                        break;
                                                    case 4:
                                                        if (hit == 26) {
                                                            knockCount = previous + 1;
                                                        }
                                                        break;
                                                    case 5:
                                                        if (hit == 24) {
                                                            knockCount = previous + 1;
                                                        }
                                                        break;
                                                    case 6:
                                                        if (hit == 26) {
                                                            knockCount = previous + 1;
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                // Any knock that does not advance the count spoils
                                                // the attempt until hit 21 resets it. That includes
                                                // every knock after the seventh, since the default
                                                // branch never advances.
                                                if (previous == knockCount) {
                                                    knockDone = true;
                                                }
                                                // The unlock fires on the seventh correct knock only
                                                // when no miss came since the reset, and only once
                                                // because of flag 29.
                                                if (knockCount == 7 && !knockDone && !flags[29]) {
                                                    messageText = "\u30ab\u30c1\u30e3\u3063\u3066\u97f3\u304c\u3057\u305f\u3051\u3069\u3001\u4f55\u304b\u958b\u3044\u305f\u306e\u304b\u3057\u3089\uff1f";
                                                    flags[29] = true;
                                                    hitIndex = -2;
                                                    break event;
                                                }
                                                break afterHit;
                                            }
                                            case 33:
                                                // Without the card from hit 34 the switch is left
                                                // with a plain break, which clears the message and
                                                // shows nothing.
                                                if (!flags[33]) {
                                                    break;
                                                }
                                                // codeInput is dereferenced here, so it must be
                                                // non-null once flag 33 is set. Success also needs
                                                // flags 35 and 36 from hits 2 and 0.
                                                if (codeInput.equals("JDIFKL") || codeInput.equals("PDIFKL")) {
                                                    if (flags[35] && flags[36]) {
                                                        if (codeInput.equals("PDIFKL")) {
                                                            flags[60] = true;
                                                        }
                                                        // On success hitIndex stays 33, so the table entry
                                                        // for hit 33 is applied after the redraw request.
                                                        break event;
                                                    }
                                                }
                                                messageText = "\u306d\u3047\u3042\u306a\u305f\uff01 \u306a\u3093\u304b\u5165\u529b\u304c\u6b63\u3057\u304f\u306a\u3044\u307f\u305f\u3044\u3088\uff01";
                                                break noChange;
                                            case 34:
                                                // Once the card is in, hit 34 is fully handled with
                                                // no message.
                                                if (flags[33]) {
                                                    messageText = null;
                                                    hitIndex = -2;
                                                }
                                                // Inserting the card sets flag 33 and consumes item
                                                // 6. noChange keeps the message and skips the table
                                                // entry.
                                                if (isHolding(6)) {
                                                    messageText = "\u30ab\u30fc\u30c9\u3092\u633f\u3057\u305f\u308f\u3088\uff01";
                                                    flags[33] = true;
                                                    consumeItem(6);
                                                    break noChange;
                                                }
                                                break afterHit;
                                            case 35:
                                                if (!flags[33]) {
                                                    break;
                                                }
                                                break afterHit;
                                            case 36:
                                            case 37:
                                            case 38:
                                            case 39:
                                            case 40:
                                            case 41:
                                            case 42:
                                            case 43:
                                            case 44:
                                            case 45:
                                                // After the digit is taken, hitIndex is still the
                                                // hit, so each of these ten entries also gets its
                                                // table message.
                                                inputCode(hit);
                                                break afterHit;
                                            case 46:
                                                // Hit 46 never uses the table. The checks go from
                                                // most advanced state to least: flag 28 means done,
                                                // and success needs flags 25, 26 and 27 plus holding
                                                // item 2.
                                                hitIndex = -2;
                                                if (flags[28]) {
                                                    text = "\u3046\u301c\u3093\u3001\u3067\u3082\u3053\u3063\u304b\u3089\u51fa\u308c\u305d\u3046\u306b\u306f\u306a\u3044\u308f\u306d\u2026";
                                                    break showText;
                                                }
                                                if (flags[26]) {
                                                    if (flags[27] && isHolding(2)) {
                                                        showLeadText("\u30dc\u30fc\u30eb\u306b\u4e57\u3063\u3066\u3001\u4f38\u3073\u305f\u68d2\u3092\u6301\u3063\u3066\u2026",
                                                                false);
                                                        reactionType = 1;
                                                        messageText = "\u3084\u3063\u305f\uff01 \u901a\u6c17\u53e3\u304c\u958b\u3044\u305f\u308f\u306d\uff01\n\u90e8\u5c4b\u304c\u660e\u308b\u304f\u306a\u3063\u305f\u307f\u305f\u3044\uff01";
                                                        consumeItem(2);
                                                        flags[28] = true;
                                                        break event;
                                                    }
                                                    showLeadText("\u30dc\u30fc\u30eb\u306b\u4e57\u3063\u3066\u307f\u3066\u2026",
                                                            false);
                                                    reactionType = 2;
                                                    text = "\u99c4\u76ee\uff01 \u3053\u308c\u3067\u3082\u307e\u3060\u5c4a\u304b\u306a\u3044\u308f\uff01";
                                                    break showText;
                                                }
                                                if (flags[25]) {
                                                    showLeadText("\u305d\u3046\u305d\u3046\u3001\u3053\u306e\u30dc\u30fc\u30eb\u306b\u30d4\u30a8\u30ed\u306e\u3088\u3046\u306b\u9bae\u3084\u304b\u306b\u4e57\u3063\u3066\u2026",
                                                            false);
                                                    reactionType = 2;
                                                    text = "\u3063\u3066\u3001\u51fa\u6765\u306a\u3044\u308f\u3088\u3001\u305d\u3093\u306a\u306e\uff01";
                                                    break showText;
                                                }
                                                if (flags[27] && isHolding(2)) {
                                                    showLeadText("\u4f38\u3073\u305f\u68d2\u3092\u6301\u3063\u3066\u2026",
                                                            false);
                                                    reactionType = 2;
                                                    text = "\u99c4\u76ee\uff01 \u5c4a\u304b\u306a\u3044\u308f\uff01\n\u3042\u3068\u5c11\u3057\u306a\u306e\u306b\u2026";
                                                    break showText;
                                                }
                                                text = "\u901a\u6c17\u53e3\u304b\u3057\u3089\uff1f \u3067\u3082\u9589\u307e\u3063\u3066\u308b\u308f\u2026\n\u958b\u3051\u3088\u3046\u306b\u3082\u3001\u5168\u7136\u5c4a\u304b\u306a\u3044\u308f\uff01";
                                                break showText;
                                            case 47:
                                                // Hit 47 is staged: placing item 3 sets flag 25,
                                                // then item 0 sets flag 26. Each stage needs the one
                                                // before it.
                                                hitIndex = -2;
                                                if (flags[26]) {
                                                    text = "\u30da\u30c3\u30c8\u30dc\u30c8\u30eb\u3092\u7f6e\u3044\u3066\u3001\u30dc\u30fc\u30eb\u3092\u52d5\u304b\u306a\u3044\u3088\u3046\u306b\u3057\u305f\u308f\uff01";
                                                    break showText;
                                                }
                                                if (flags[25]) {
                                                    if (isHolding(0)) {
                                                        messageText = "\u826f\u3044\u8003\u3048\u306d\uff01 \u30da\u30c3\u30c8\u30dc\u30c8\u30eb\u3092\u30dc\u30fc\u30eb\u306e\u8107\u306b\u7f6e\u304f\u308f\uff01";
                                                        consumeItem(0);
                                                        flags[26] = true;
                                                        break afterHit;
                                                    }
                                                    text = "\u30dc\u30fc\u30eb\u3092\u7f6e\u3044\u305f\u3051\u3069\u2026";
                                                    break showText;
                                                }
                                                if (isHolding(3)) {
                                                    messageText = "\u30dc\u30fc\u30eb\u3092\u7f6e\u3044\u3066\u307f\u308b\u308f\u306d\uff01";
                                                    placeItem(3);
                                                    flags[25] = true;
                                                    break afterHit;
                                                }
                                                messageText = "\u7279\u306b\u5909\u308f\u3063\u305f\u3068\u3053\u308d\u306f\u306a\u3044\u307f\u305f\u3044\u3002";
                                                break afterHit;
                                            default:
                                                break afterHit;
                                        }
                                        // Reached only by a plain break out of the switch (hits 33
                                        // and 35 without flag 33).
                                        messageText = null;
                                    }
                                    hitIndex = -2;
                                    break afterHit;
                                }
                                messageText = text;
                                break afterHit;
                            }
                            requestRedraw(true);
                        }

                        int index = hitIndex;
                        // Generic lookup: a target flag already set gives the "nothing more" text.
                        // Otherwise an action scene becomes a pending event when a target flag
                        // exists, or a plain scene change when it does not.
                        if (index >= 0) {
                            messageText = messages[index];
                            if (slotTargets[index] != -1) {
                                if (flags[slotTargets[index]]) {
                                    messageText = "\u3082\u3046\u4f55\u3082\u306a\u3044\u307f\u305f\u3044\u3060\u308f\u3002";
                                } else if (actionScenes[index] != -1) {
                                    actionPending = true;
                                    currentScene = actionScenes[index];
                                }
                            } else if (actionScenes[index] != -1) {
                                currentScene = actionScenes[index];
                            }
                            for (int n = 0; n < hintSlots.length; n++) {
                                if (hintSlots[n] == hitIndex) {
                                    reactionType = 2;
                                }
                            }
                        } else if (index == -1) {
                            messageText = "\u7279\u306b\u5909\u308f\u3063\u305f\u3068\u3053\u308d\u306f\u306a\u3044\u307f\u305f\u3044\u3002";
                            // Now and then a random remark is appended
                            int remark = randomInt(30);
                            if (remark == 0) {
                                messageText = messageText + "\n\u3068\u3053\u308d\u3067\u3001\u304a\u8179\u3059\u3044\u3066\u304d\u305f\u308f\u2026";
                            } else if (remark == 1) {
                                messageText = messageText + "\n\u306a\u3093\u3060\u304b\u3001\u75b2\u308c\u3066\u304d\u3061\u3083\u3063\u305f\uff01";
                            } else if (remark == 2) {
                                messageText = messageText + "\n\u306a\u3093\u3067\u3053\u3093\u306a\u76ee\u306b\u5408\u3046\u306e\u304b\u3057\u3089\uff01";
                            }
                        }
                        // This is set even when messageText is null, so the next key 1 only
                        // dismisses it.
                        messageShown = true;
                        break redraw;
                    }
                    case 2:
                    case 3:
                        // Keys 2 and 3 close the menu without a refresh.
                        menuOpen = false;
                        break finish;
                    case 4:
                        if (menuOpen) {
                            toggleMenuPage();
                        }
                        break finish;
                    case 5:
                        if (menuOpen) {
                            toggleSettings();
                        }
                        break finish;
                    case 6: {
                        // && binds tighter than ||, so this reads (lastKey == 101 && !resumable)
                        // || !inventoryFocused. The state change here skips refreshScene.
                        if (lastKey == 101 && !resumable || !inventoryFocused) {
                            newState = 107;
                            break setState;
                        }
                        if (selectedSlot != -1) {
                            menuOpen = false;
                            int item = slotItems2[selectedSlot];
                            if (item != -1 && item != 25) {
                                // returnScene is what the use rules send the player back to once
                                // the pending event finishes.
                                returnScene = currentScene;
                                usingSlot = selectedSlot;
                                usingItem = true;
                                break redraw;
                            }
                        }
                        break finish;
                    }
                    case 7:
                        // An active overlay takes key 7 before the menu toggle does.
                        if (isOverlayActive()) {
                            toggleOverlay();
                            break finish;
                        }
                        menuOpen = !menuOpen;
                        break redraw;
                    case 8: {
                        // Step to the next slot that holds an item, or to no selection
                        int slot = selectedSlot;
                        boolean found;
                        // The order runs 0..7, then -1, then back to 0. -1 always stops the loop,
                        // so it ends within nine steps. Example: from slot 5 with slot 6 unusable
                        // and slot 7 usable, the selection becomes 7; from slot 7 it becomes -1.
                        do {
                            if (slot >= 7) {
                                slot = -1;
                            } else {
                                slot++;
                            }
                            found = slot == -1 || (slotItems2[slot] != -1 && slotItems2[slot] != 25);
                        } while (!found && selectedSlot != slot);
                        selectedSlot = slot;
                        if (slot != -1) {
                            lastSelectedSlot = slot;
                        }
                        // Cycling changes the selection without a refresh.
                        break finish;
                    }
                    default:
                        switch (key) {
                            case 17:
                                lastKey = 102;
                                stateChanged = true;
                                break;
                            case 18: {
                                // Same as key 6 entering item use, but this also closes the menu
                                // page, settings and overlay so the use starts on the bare view.
                                if (selectedSlot != -1) {
                                    menuOpen = false;
                                    int item = slotItems2[selectedSlot];
                                    if (item != -1 && item != 25) {
                                        returnScene = currentScene;
                                        usingSlot = selectedSlot;
                                        menuPageOpen = false;
                                        settingsOpen = false;
                                        overlayOpen = false;
                                        usingItem = true;
                                        break redraw;
                                    }
                                }
                                break;
                            }
                            case 19:
                                newState = 103;
                                break setState;
                            default: {
                                // Number keys pick a slot; picking the selected one again zooms in or out
                                int number = slotForKey(key);
                                // slotForKey yields 1..8 for slot keys. Any other value is
                                // ignored.
                                if (number != -1 && 1 <= number && number <= 8) {
                                    int slot = number - 1;
                                    int item = slotItems2[slot];
                                    if (item != -1 && item != 25) {
                                        if (selectedSlot == slot) {
                                            // Zooming saves the view, then centres it on the slot.
                                            // Example: slot 2 gives viewX (2 * 30 + 16) * 100 =
                                            // 7600 and viewY 22000, in the same hundredths that
                                            // viewX / 100 reads back.
                                            if (!zoomed) {
                                                menuOpen = false;
                                                zoomRestorable = true;
                                                zoomed = true;
                                                savedViewX = viewX;
                                                savedViewY = viewY;
                                                viewX = (selectedSlot * 30 + 16) * 100;
                                                viewY = 22000;
                                            } else if (zoomRestorable) {
                                                zoomed = false;
                                                viewX = savedViewX;
                                                viewY = savedViewY;
                                            }
                                        } else {
                                            zoomed = false;
                                            selectedSlot = slot;
                                            lastSelectedSlot = slot;
                                        }
                                        onSlotChanged();
                                        selectionChanged = true;
                                    }
                                }
                                break;
                            }
                        }
                        break finish;
                }
                // Reached only through break setState (keys 6 and 19), which leaves the scene
                // unrefreshed.
                lastKey = newState;
                break finish;
            }
            // Reached only through break redraw.
            refreshScene();
        }
        // Every path that falls through here redraws when an event is pending, so the event's
        // scene shows before the next key.
        if (actionPending) {
            requestRedraw(true);
        }
    }
}
