package jp.ralrerel.zescape;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView
        implements SurfaceHolder.Callback, Runnable {

    Picture cursorPicture;
    Picture windowPicture;
    private boolean pendingEvent;
    private boolean inventoryOpen;
    private boolean stateRequested;
    private boolean usingItem;
    private boolean menuOpen;
    Picture iconPicture;
    private boolean leftPanelOpen;
    private boolean rightPanelOpen;
    private boolean closePanelOpen;
    Picture menuPicture;
    Picture buttonPicture;
    Picture messagePicture;
    private boolean messageShown;
    Picture framePicture;
    private int eventId;
    private boolean zoomSaved;
    private boolean sceneReady;
    private boolean itemZoomed;
    private boolean suspended;
    private boolean itemViewChanged;
    private int hitArea;
    Picture doorPicture;
    private int cursorSlot;
    Picture keypadPicture;
    private int usingSlot;
    // cursor position, in hundredths of a pixel
    private int cursorX;
    private int cursorY;
    private int savedCursorX;
    private boolean active;
    private int savedCursorY;
    private int returnEventId;
    private boolean initialized;
    private String passwordInput;
    private boolean soundEnabled;
    Picture roomPicture;
    private boolean vibrationEnabled;
    Picture wallPicture;
    private int pickupCount;
    private String message;
    private int messageMood;
    private boolean dataLoaded;
    private int frameCount;
    Picture shelfPicture;
    private boolean gameCleared;
    Picture drawerPicture;
    Picture titlePicture;
    private boolean closeButtonDown;
    private boolean leftButtonDown;
    private int selectedSlot;
    private boolean rightButtonDown;
    private int lastSelectedSlot;
    Picture backgroundPicture;
    Picture cardBackPicture;
    private int combineCount;
    private Screen screen;
    Picture itemPicture;

    // tap areas: x, y, width, height, area id; {-1} ends the list
    final int[][] roomAreas = {{196, 154, 20, 20, 24}, {76, 48, 84, 60, 4}, {76, 54, 84, 90, 2}, {126, 64, 46, 64, 3}, {-1}};
    final int[][] shelfAreas = {{196, 154, 20, 20, 24}, {80, 72, 80, 80, 5}, {80, 72, 80, 80, 6}, {80, 72, 80, 80, 7},
            {110, 72, 20, 60, 1}, {110, 72, 20, 60, 2}, {140, 82, 30, 45, 8}, {-1}};
    // areas whose message is shown with the troubled face
    final int[] troubleAreas = {-1};
    /**
     * Indexed by item id as well as by story flags.
     */
    private boolean[] flags = new boolean[64];
    private int[] counters = new int[32];
    private int[] pickupItems = new int[24];
    private int[] pickupEvents = new int[24];
    private int[] pickupNextEvents = new int[24];
    private int[] pickupSlots = new int[24];
    private int[] combineEvents = new int[8];
    private int[] combineItems = new int[8];
    private int[] combineSlots = new int[8];
    private int[] areaEvents = new int[96];
    private int[] areaFlags = new int[96];
    private String[] areaMessages = new String[96];
    // item id held in each of the eight slots, -1 when empty, 25 when used up
    private int[] inventory = new int[8];
    private int gameState = -10341;

    private void handleInput(int key) {
        int cursorCol = cursorX / 100;
        int cursorRow = cursorY / 100;
        int index = 0;
        // A pending event uses up the next input whatever the key is. Only the first matching
        // pickup and the first matching combine are applied.
        if (pendingEvent) {
            // hand out the items bound to the pending event
            pendingEvent = false;
            messageShown = false;
            int i = 0;
            // Only the first pickupCount entries of the pickup tables are valid.
            while (i < pickupCount) {
                if (pickupEvents[i] != eventId) {
                    i++;
                    continue;
                }
                // Item ids double as flag indexes, so they must stay below 64. A set flag makes
                // the generic area handler below report that nothing is left.
                flags[pickupItems[i]] = true;
                inventory[pickupSlots[i]] = pickupItems[i];
                eventId = pickupNextEvents[i];
                break;
            }
            // The combine table is matched against eventId as the pickup loop left it, so a
            // pickup's next event can chain into a combine. The index counter is shared with the
            // troubleAreas loop further down, which only runs when this block returned early and
            // left it at 0.
            while (index < combineCount) {
                if (combineEvents[index] != eventId) {
                    index++;
                    continue;
                }
                // A combine slot of -1 hands out nothing, but eventId still goes back to
                // returnEventId.
                if (combineSlots[index] != -1) {
                    flags[combineItems[index]] = true;
                    inventory[combineSlots[index]] = combineItems[index];
                }
                eventId = returnEventId;
                break;
            }
            refreshScreen();
            return;
        }
        afterItemUse: {
            if (usingItem) {
                if (key == 1) {
                    // Cases are item ids of the item being used. 0 cancels use without a message.
                    switch (usingItemId()) {
                        case 0:
                            usingItem = false;
                            refreshScreen();
                            return;
                        case 1:
                        case 2:
                        case 3:
                            {
                                // Each branch overwrites message after showMessage, leaving its
                                // own follow-up text for the redraw.
                                showMessage("\u304a\u8179\u3059\u3044\u305f\u308f\u2026\n\u3053\u308c\u98df\u3079\u3061\u3083\u3046\u308f\u306d\uff01",
                                        true);
                                usingItem = false;
                                messageShown = true;
                                eventId = returnEventId;
                                messageMood = 1;
                                int food = usingItemId();
                                if (food != 1) {
                                    if (food != 2) {
                                        if (food == 3) {
                                            message = "\u3053\u308c\u304b\u305f\u3044\u308f\u306d\u2026\n\u3042\u3054\u306f\u305a\u308c\u308b\u304b\u3068\u601d\u3063\u305f\u308f\u3088\uff01";
                                            useUpItem(7);
                                            flags[26] = true;
                                            flags[60] = false;
                                        }
                                    } else if (counters[0] == 1) {
                                        messageMood = 2;
                                        showMessage("\u3093\uff1f \u3042\u308c\uff1f\n\u3052\uff01 \u4e2d\u306b\u4f55\u304b\u5165\u3063\u3066\u3044\u308b\uff01",
                                                true);
                                        pendingEvent = true;
                                        eventId = 28;
                                        message = "\u9375\u3060\u308f\uff01\n\u9375\u3092\u898b\u3064\u3051\u305f\u308f\u3088\uff01";
                                        requestRedraw(true);
                                        flags[27] = true;
                                        // Same pattern as item 5 at area 52. Item 6 is used up
                                        // while flag 29 is still clear and removed once it is set.
                                        if (flags[29]) {
                                            removeItem(6);
                                        } else {
                                            useUpItem(6);
                                        }
                                        counters[0]++;
                                    } else {
                                        // The ninth time (count 8) gives a fixed message and sets
                                        // flag 60 unless flag 26 is already set.
                                        if (counters[0] != 8) {
                                            // Fillings 0, 1 and 2 each pick one message.
                                            int filling = randomInt(3);
                                            if (filling != 0) {
                                                if (filling != 1) {
                                                    if (filling == 2) {
                                                        message = "\u304a\u3044\u3057\u3044\u308f\uff01\n\u304b\u3064\u304a\u304c\u5165\u3063\u3066\u3044\u305f\u306e\uff01";
                                                    }
                                                } else {
                                                    message = "\u304a\u3044\u3057\u3044\u308f\uff01\n\u6885\u5e72\u304c\u5165\u3063\u3066\u3044\u305f\u306e\uff01";
                                                }
                                            } else {
                                                message = "\u304a\u3044\u3057\u3044\u308f\uff01\n\u3057\u3083\u3051\u304c\u5165\u3063\u3066\u3044\u305f\u306e\uff01";
                                            }
                                        } else {
                                            if (!flags[26]) {
                                                flags[60] = true;
                                            }
                                            message = "\u304a\u3044\u3057\u3044\u308f\uff01 \u3073\u3063\u304f\u308a\u3088\uff01\n\u6570\u306e\u5b50\u304c\u5165\u3063\u3066\u3044\u305f\u306e\uff01\uff01";
                                        }
                                        useUpItem(6);
                                        flags[25] = true;
                                        counters[0]++;
                                    }
                                } else {
                                    message = "\u3046\u3093\uff01\n\u3053\u308c\u306f\u7518\u304f\u3066\u304a\u3044\u3057\u3044\u308f\uff01";
                                    useUpItem(5);
                                }
                                refreshScreen();
                                return;
                            }
                        case 4:
                        case 5:
                            // Either item works as long as the other one is also held. Item 1 is
                            // removed and event 29 hands out the result on the next input.
                            if (usingItemId() == 4 && isHolding(2) || usingItemId() == 5 && isHolding(1)) {
                                showMessage("\u4e0a\u624b\u304f\u5408\u4f53\u3067\u304d\u305d\u3046\u306d\uff01\n\u65e9\u901f\u5408\u4f53\u3055\u305b\u308b\u308f\uff01",
                                        true);
                                requestRedraw(true);
                                pendingEvent = true;
                                usingItem = false;
                                messageShown = true;
                                removeItem(1);
                                eventId = 29;
                                messageMood = 1;
                                message = "\u7121\u4e8b\u5408\u4f53\u3067\u304d\u305f\u308f\uff01\n\u3053\u308c\u3067\u3061\u3083\u3093\u3068\u3057\u305f\u30c9\u30e9\u30a4\u30d0\u30fc\u3088\uff01";
                            }
                            break;
                        case 6:
                            // Flag 31 makes this happen once. Afterwards the item does nothing
                            // here.
                            if (!flags[31]) {
                                screen.beginDraw();
                                drawPicture(cardBackPicture, true);
                                screen.endDraw();
                                showMessage("\u3042\uff01 \u88cf\u306b\u4f55\u304b\u8cbc\u3063\u3066\u3042\u308b\u308f\uff01",
                                        true);
                                requestRedraw(true);
                                pendingEvent = true;
                                usingItem = false;
                                messageShown = true;
                                eventId = 30;
                                messageMood = 1;
                                message = "\u30ab\u30fc\u30c9\u3092\u898b\u3064\u3051\u305f\u3088\uff01";
                                flags[31] = true;
                            }
                            break;
                        default:
                            break;
                    }
                    // With the inventory open, the tap continues into normal handling after a use
                    // that did not return. Otherwise it is swallowed.
                    if (inventoryOpen) {
                        break afterItemUse;
                    }
                    return;
                }
                // While an item is in use, key 6 cancels, key 7 is ignored, and every other key is
                // handled as usual.
                if (key != 6) {
                    if (key != 7) {
                        break afterItemUse;
                    }
                    return;
                }
                messageShown = false;
                usingItem = false;
                cancelItemUse();
                refreshScreen();
                return;
            }
        }
        // Any key other than a tap dismisses the shown message.
        if (key != 1) {
            messageShown = false;
        }
        // Labels act as exits. break refresh redraws, break finish skips the redraw, and leaving
        // changeState applies nextState. Only keys 6 and 19 reach that last exit.
        finish: {
            refresh: {
                int nextState;
                changeState: switch (key) {
                    case 1:
                        {
                            // A tap is taken in this order: menu, message, left panel, right
                            // panel, close panel, inventory, then the room area under the cursor.
                            if (menuOpen) {
                                menuOpen = false;
                                break refresh;
                            }
                            if (messageShown) {
                                messageShown = false;
                                break finish;
                            }
                            if (leftPanelOpen) {
                                handleLeftPanel();
                                break finish;
                            }
                            if (rightPanelOpen) {
                                handleRightPanel();
                                break finish;
                            }
                            if (closePanelOpen) {
                                closePanel();
                                break finish;
                            }
                            if (inventoryOpen) {
                                int slot = cursorSlot;
                                int item = inventory[slot];
                                // Empty (-1) and used-up (25) slots cannot be selected. Tapping
                                // the selected slot deselects it.
                                if (item != -1 && item != 25) {
                                    if (selectedSlot == slot) {
                                        selectedSlot = -1;
                                        break refresh;
                                    }
                                    selectedSlot = slot;
                                    lastSelectedSlot = slot;
                                    break refresh;
                                }
                                break finish;
                            }
                            int area = hitTestArea();
                            hitArea = area;
                            afterArea: {
                                String text;
                                showText: {
                                    markRedraw: {
                                        // The area is routed first: 0, 14, 52, then 4, 5 and 6,
                                        // then the switch. The labels are exits. markRedraw
                                        // requests a redraw, showText copies text into message,
                                        // clearArea and clearThenNothing set hitArea to -2, and
                                        // afterArea goes to the generic area handling.
                                        if (area != 0) {
                                            if (area != 14) {
                                                if (area != 52) {
                                                    clearArea: {
                                                        if (area != 4 && area != 5 && area != 6) {
                                                            nothingSpecial: {
                                                                clearThenNothing: {
                                                                    doorArea: {
                                                                        areaSwitch: switch (area) {
                                                                            case 17:
                                                                                // When slot 7 holds item 8, this shows the plain
                                                                                // nothing-special text. Otherwise the area's own
                                                                                // message is shown.
                                                                                if (inventory[7] == 8) {
                                                                                    break clearThenNothing;
                                                                                }
                                                                                break afterArea;
                                                                            case 18:
                                                                                if (isHolding(12)) {
                                                                                    hitArea = -2;
                                                                                    messageMood = 1;
                                                                                    message = "\u3084\u3063\u305f\uff01 \u6249\u304c\u958b\u3044\u305f\u308f\u3088\uff01";
                                                                                    removeItem(12);
                                                                                    flags[34] = true;
                                                                                    break afterArea;
                                                                                }
                                                                                // Without flag 34, area 18 shows its own area
                                                                                // message. Area 19 always goes to the door step,
                                                                                // which opens only once flag 34 is set.
                                                                                if (!flags[34]) {
                                                                                    break afterArea;
                                                                                }
                                                                                break doorArea;
                                                                            case 19:
                                                                                break doorArea;
                                                                            case 20:
                                                                                // Requires item 3 and slot 7 not holding 8.
                                                                                // Otherwise the tap falls back to the
                                                                                // nothing-special text.
                                                                                if (isHolding(3) && inventory[7] != 8) {
                                                                                    pendingEvent = true;
                                                                                    eventId = areaEvents[hitArea];
                                                                                    message = areaMessages[hitArea];
                                                                                    hitArea = -2;
                                                                                    showMessage("\u9699\u9593\u3092\u5229\u7528\u3057\u3066\u3001\u3066\u3053\u306e\u539f\u7406\u3067\u68da\u3092\n\u5c11\u3057\u3067\u3082\u63fa\u3089\u305b\u3070\u2026",
                                                                                            false);
                                                                                    messageMood = 1;
                                                                                    requestRedraw(true);
                                                                                    if (flags[32]) {
                                                                                        // When flag 32 is already set, this break leaves
                                                                                        // areaSwitch and lands on removeItem(3). Otherwise
                                                                                        // item 3 is kept.
                                                                                        break;
                                                                                    }
                                                                                    break afterArea;
                                                                                }
                                                                                break clearThenNothing;
                                                                            default:
                                                                                switch (area) {
                                                                                    case 26:
                                                                                        counters[1] = 0;
                                                                                        counters[2] = 0;
                                                                                        counters[3] = 0;
                                                                                        break;
                                                                                    case 27:
                                                                                    case 28:
                                                                                        hitArea = -2;
                                                                                        // Once flag 32 is set, these areas only give the
                                                                                        // nothing-special text.
                                                                                        if (flags[32]) {
                                                                                            break nothingSpecial;
                                                                                        }
                                                                                        if (isHolding(3)) {
                                                                                            message = "\u3084\u3063\u305f\uff01 \u7121\u4e8b\u306b\u3075\u305f\u3092\u5916\u305b\u305f\u308f\u3088\uff01";
                                                                                            flags[32] = true;
                                                                                            requestRedraw(true);
                                                                                            if (inventory[7] == 8) {
                                                                                                break areaSwitch;
                                                                                            }
                                                                                            // On the first of the two uses of item 3 this break
                                                                                            // leaves only the inner switch, so the item stays.
                                                                                            // It still falls through to the generic area message
                                                                                            // for the area.
                                                                                            break;
                                                                                        }
                                                                                        if (isHolding(1)) {
                                                                                            showMessage("\u305d\u3046\u305d\u3046\u3001\u5148\u3060\u3051\u3067\u3082\u30c9\u30e9\u30a4\u30d0\u30fc\u3092\n\u6b6f\u3067\u304b\u3058\u3063\u3066\u56de\u305b\u3070\u2026",
                                                                                                    false);
                                                                                            messageMood = 2;
                                                                                            text = "\u3042\u306e\u306d\u3001\n\u79c1\u306e\u6b6f\u306f\u30da\u30f3\u30c1\u3058\u3083\u306a\u3044\u306e\u3088\uff01";
                                                                                            break showText;
                                                                                        }
                                                                                        text = "\u3053\u3053\u306e\u306d\u3058\u53d6\u308c\u308b\u3068\u3001\n\u3075\u305f\u306f\u5916\u308c\u305d\u3046\u306d\u3002";
                                                                                        break showText;
                                                                                    case 29:
                                                                                        if (flags[32]) {
                                                                                            hitArea = -2;
                                                                                            text = "\u5916\u308c\u305f\u306f\u3044\u3044\u3051\u3069\u3001\u4e00\u4f53\u3053\u308c\u306f\u4f55\u306a\u306e\uff01\uff1f";
                                                                                            break showText;
                                                                                        }
                                                                                        break;
                                                                                    case 30:
                                                                                    case 31:
                                                                                    case 32:
                                                                                        {
                                                                                            // each dial turns 0 -> 1 -> -1 -> 0
                                                                                            int dial = area - 30 + 1;
                                                                                            if (counters[dial] == 0) {
                                                                                                counters[dial] = 1;
                                                                                                break;
                                                                                            }
                                                                                            if (counters[dial] == 1) {
                                                                                                counters[dial] = -1;
                                                                                                break;
                                                                                            }
                                                                                            if (counters[dial] == -1) {
                                                                                                counters[dial] = 0;
                                                                                            }
                                                                                            break;
                                                                                        }
                                                                                    default:
                                                                                        switch (area) {
                                                                                            // Without flag 33, the break leads to message = null
                                                                                            // and hitArea -2, so the tap shows nothing.
                                                                                            case 37:
                                                                                                if (!flags[33]) {
                                                                                                    break;
                                                                                                }
                                                                                                // Slots 5 and 6 count as filled even when used up
                                                                                                // (25), since only -1 is rejected.
                                                                                                if (passwordInput.equals("HIDUFT") && flags[30]) {
                                                                                                    if (inventory[5] != -1 && inventory[6] != -1) {
                                                                                                        break markRedraw;
                                                                                                    }
                                                                                                }
                                                                                                message = "\u306d\u3047\u3042\u306a\u305f\uff01 \u306a\u3093\u304b\u5165\u529b\u304c\u6b63\u3057\u304f\u306a\u3044\u307f\u305f\u3044\u3088\uff01";
                                                                                                break clearArea;
                                                                                            case 38:
                                                                                                // When flag 33 is set the message is cleared first,
                                                                                                // but holding item 11 still re-inserts it below.
                                                                                                if (flags[33]) {
                                                                                                    message = null;
                                                                                                    hitArea = -2;
                                                                                                }
                                                                                                if (isHolding(11)) {
                                                                                                    message = "\u30ab\u30fc\u30c9\u3092\u633f\u3057\u305f\u308f\u3088\uff01";
                                                                                                    flags[33] = true;
                                                                                                    useUpItem(11);
                                                                                                    break clearArea;
                                                                                                }
                                                                                                break afterArea;
                                                                                            case 39:
                                                                                                if (!flags[33]) {
                                                                                                    break;
                                                                                                }
                                                                                                break afterArea;
                                                                                            case 40:
                                                                                            case 41:
                                                                                            case 42:
                                                                                            case 43:
                                                                                            case 44:
                                                                                            case 45:
                                                                                            case 46:
                                                                                            case 47:
                                                                                            case 48:
                                                                                            case 49:
                                                                                                // hitArea keeps the keypad area id, so the generic
                                                                                                // area message follows the key press.
                                                                                                pressKeypad(area);
                                                                                                break afterArea;
                                                                                            default:
                                                                                                break afterArea;
                                                                                        }
                                                                                        message = null;
                                                                                        break clearArea;
                                                                                }
                                                                                break afterArea;
                                                                        }
                                                                        // Only the break from case 20 (flag 32 already set)
                                                                        // and the break from case 27/28 (slot 7 already
                                                                        // holds 8) reach here. So item 3 is removed only on
                                                                        // the second of its two uses, whichever comes last.
                                                                        removeItem(3);
                                                                        break afterArea;
                                                                    }
                                                                    if (flags[34]) {
                                                                        hitArea = -2;
                                                                        openDoor();
                                                                    }
                                                                    break afterArea;
                                                                }
                                                                hitArea = -2;
                                                            }
                                                            message = "\u7279\u306b\u5909\u308f\u3063\u305f\u3068\u3053\u308d\u306f\u306a\u3044\u307f\u305f\u3044\u3002";
                                                            break afterArea;
                                                        }
                                                        // Slot 3 marks the food state. 25 means already
                                                        // eaten, and any other non-empty value means food is
                                                        // still held. Only an empty slot starts the area's
                                                        // pickup event.
                                                        if (inventory[3] == 25) {
                                                            hitArea = -2;
                                                            text = "\u3082\u3046\u98df\u3079\u3082\u306e\u306f\u3044\u3044\u308f\u2026";
                                                            break showText;
                                                        }
                                                        if (inventory[3] != -1) {
                                                            hitArea = -2;
                                                            text = "\u3046\u301c\u3093\n\u3082\u3046\u98df\u3079\u7269\u306f\u6301\u3063\u3066\u308b\u308f\u3088\u2026";
                                                            break showText;
                                                        }
                                                        message = areaMessages[hitArea];
                                                        eventId = areaEvents[hitArea];
                                                        pendingEvent = true;
                                                    }
                                                    hitArea = -2;
                                                    break afterArea;
                                                }
                                                if (flags[29]) {
                                                    hitArea = -2;
                                                    messageMood = 1;
                                                    text = "\u25b2\uff1d\uff28\u3063\u3066\u2026 \u9854\u304c\u4e09\u89d2\u5f62\u306e\u4eba\u306f\n\u30b9\u30b1\u30d9\u3063\u3066\u3053\u3068\u304b\u3057\u3089\uff1f";
                                                    break showText;
                                                }
                                                if (isHolding(5)) {
                                                    hitArea = -2;
                                                    showMessage("\u308f\u304b\u3063\u305f\uff01 \u307f\u304b\u3093\u306e\u76ae\u306e\u6c41\u3067\n\u6c5a\u308c\u843d\u3068\u305b\u3070\u826f\u3044\u308f\u306d\uff01",
                                                            false);
                                                    messageMood = 1;
                                                    message = "\u3084\u3063\u305f\uff01 \u6c5a\u308c\u843d\u3061\u305f\u308f\uff01";
                                                    flags[29] = true;
                                                    requestRedraw(true);
                                                    // Flag 27 decides removeItem or useUpItem, mirroring
                                                    // the flag 29 check for item 6 in the eating branch.
                                                    if (flags[27]) {
                                                        removeItem(5);
                                                    } else {
                                                        useUpItem(5);
                                                    }
                                                }
                                                break afterArea;
                                            }
                                            // After flag 28 the drawer area falls through to its
                                            // generic area message.
                                            if (flags[28]) {
                                                break afterArea;
                                            }
                                            boolean keyFits = isHolding(4);
                                            hitArea = -2;
                                            if (keyFits) {
                                                messageMood = 1;
                                                message = "\u3084\u3063\u305f\uff01 \u9375\u304c\u5408\u3063\u305f\u308f\uff01";
                                                useUpItem(4);
                                                flags[28] = true;
                                                break afterArea;
                                            }
                                            messageMood = 2;
                                            text = "\u99c4\u76ee\u3060\u308f\uff01\n\u3053\u306e\u5f15\u304d\u51fa\u3057\u306f\u9375\u304c\u304b\u304b\u3063\u3066\u308b\u2026";
                                            break showText;
                                        }
                                        // Once flag 30 is set, area 0 shows its generic area
                                        // message.
                                        if (flags[30]) {
                                            break afterArea;
                                        }
                                        if (!isHolding(0)) {
                                            hitArea = -2;
                                            text = "\u7dda\u304c\u66f8\u3044\u3066\u3042\u3063\u3066\u3001\n\u602a\u3057\u305d\u3046\u306a\u58c1\u306d\u2026";
                                            break showText;
                                        }
                                        showMessage("\u7dda\u306b\u305d\u3063\u3066\u3001\u58c1\u3092\u5207\u3063\u3066\u307f\u308b\u308f\uff01",
                                                false);
                                        hitArea = -2;
                                        messageMood = 2;
                                        message = "\u3042\u3089\u3001\u3073\u3063\u304f\u308a\uff01\n\u4f55\u304b\u51fa\u3066\u304d\u305f\u308f\u3088\uff01";
                                        flags[30] = true;
                                        removeItem(0);
                                    }
                                    requestRedraw(true);
                                    break afterArea;
                                }
                                message = text;
                            }
                            // hitArea is -2 when a branch above already produced its own message,
                            // -1 when nothing was hit, and otherwise the area id. The area id
                            // indexes the 96-entry area tables.
                            int tapped = hitArea;
                            if (tapped >= 0) {
                                message = areaMessages[tapped];
                                // With an areaFlags guard, the event fires only until that flag is
                                // set. Without one, eventId is set but no pending event is raised.
                                if (areaFlags[tapped] != -1) {
                                    if (flags[areaFlags[tapped]]) {
                                        message = "\u3082\u3046\u4f55\u3082\u306a\u3044\u307f\u305f\u3044\u3060\u308f\u3002";
                                    } else if (areaEvents[tapped] != -1) {
                                        pendingEvent = true;
                                        eventId = areaEvents[tapped];
                                    }
                                } else if (areaEvents[tapped] != -1) {
                                    eventId = areaEvents[tapped];
                                }
                                // The {-1} list never equals a tapped area of 0 or more, so with
                                // this list the mood is never changed here.
                                while (index < troubleAreas.length) {
                                    if (troubleAreas[index] == hitArea) {
                                        messageMood = 2;
                                    }
                                    index++;
                                }
                            } else if (tapped == -1) {
                                message = "\u7279\u306b\u5909\u308f\u3063\u305f\u3068\u3053\u308d\u306f\u306a\u3044\u307f\u305f\u3044\u3002";
                                // randomInt(30) returning 0, 1 or 2 appends one of three remarks.
                                // Any other value leaves the base text.
                                int remark = randomInt(30);
                                if (remark != 0) {
                                    if (remark != 1) {
                                        if (remark == 2) {
                                            message = message + "\n\u306a\u3093\u3067\u3053\u3093\u306a\u76ee\u306b\u5408\u3046\u306e\u304b\u3057\u3089\uff01";
                                        }
                                    } else {
                                        message = message + "\n\u306a\u3093\u3060\u304b\u3001\u75b2\u308c\u3066\u304d\u3061\u3083\u3063\u305f\uff01";
                                    }
                                } else {
                                    message = message + "\n\u3068\u3053\u308d\u3067\u3001\u304a\u3057\u3063\u3053\u304c\u51fa\u305d\u3046\u3088\u2026";
                                }
                            }
                            messageShown = true;
                            break refresh;
                        }
                    case 2:
                    case 3:
                        menuOpen = false;
                        break finish;
                    case 4:
                        if (menuOpen) {
                            handleLeftPanel();
                        }
                        break finish;
                    case 5:
                        if (menuOpen) {
                            handleRightPanel();
                        }
                        break finish;
                    case 6:
                        {
                            // && binds tighter than ||, so this reads (gameState == 101 &&
                            // !sceneReady) || !inventoryOpen. Either way the key only switches the
                            // state to 107. Otherwise it starts using the selected item.
                            if (gameState == 101 && !sceneReady || !inventoryOpen) {
                                nextState = 107;
                                break;
                            }
                            int slot = selectedSlot;
                            if (slot != -1) {
                                menuOpen = false;
                                int item = inventory[slot];
                                if (item != -1 && item != 25) {
                                    // The current event is saved so a finished item use can return
                                    // to it.
                                    returnEventId = eventId;
                                    usingSlot = slot;
                                    usingItem = true;
                                    break refresh;
                                }
                            }
                            break finish;
                        }
                    case 7:
                        if (hasOpenPanel()) {
                            closePanel();
                            break finish;
                        }
                        // Key 7 closes an open panel first and only toggles the menu when no panel
                        // is open.
                        menuOpen ^= true;
                        break refresh;
                    case 8:
                        {
                            // step to the next slot that holds an item, or to no selection
                            int slot = selectedSlot;
                            boolean found;
                            // Wraps from slot 7 to -1 (no selection) and from -1 to slot 0.
                            // Because -1 always ends the search, the loop takes at most nine
                            // steps. For example, from slot 5 with slots 6 and 7 empty it goes 6,
                            // 7, then -1.
                            do {
                                if (slot >= 7) {
                                    slot = -1;
                                } else {
                                    slot++;
                                }
                                found = slot == -1 || (inventory[slot] != -1 && inventory[slot] != 25);
                            } while (!found && selectedSlot != slot);
                            selectedSlot = slot;
                            if (slot != -1) {
                                lastSelectedSlot = slot;
                            }
                            break finish;
                        }
                    default:
                        switch (key) {
                            case 17:
                                gameState = 102;
                                stateRequested = true;
                                break;
                            case 18:
                                {
                                    // Like key 6, but without the inventory check and it also
                                    // closes all three panels.
                                    int slot = selectedSlot;
                                    if (slot != -1) {
                                        menuOpen = false;
                                        int item = inventory[slot];
                                        if (item != -1 && item != 25) {
                                            returnEventId = eventId;
                                            usingSlot = slot;
                                            leftPanelOpen = false;
                                            rightPanelOpen = false;
                                            closePanelOpen = false;
                                            usingItem = true;
                                            break refresh;
                                        }
                                    }
                                    break;
                                }
                            case 19:
                                nextState = 103;
                                break changeState;
                            default:
                                {
                                    int slotNumber = slotNumberForKey(key);
                                    // Slot numbers from slotNumberForKey are 1-based, while
                                    // inventory indexes are 0-based.
                                    if (slotNumber != -1 && 1 <= slotNumber && slotNumber <= 8) {
                                        int slot = slotNumber - 1;
                                        int item = inventory[slot];
                                        if (item != -1 && item != 25) {
                                            if (selectedSlot == slot) {
                                                // tapping the selected slot again zooms the item in or out
                                                if (!itemZoomed) {
                                                    menuOpen = false;
                                                    zoomSaved = true;
                                                    itemZoomed = true;
                                                    savedCursorX = cursorX;
                                                    savedCursorY = cursorY;
                                                    // Cursor units are hundredths of a pixel. Slot 2
                                                    // gives (2 * 30 + 16) * 100 = 7600, so pixel 76 at
                                                    // row 220.
                                                    cursorX = (selectedSlot * 30 + 16) * 100;
                                                    cursorY = 22000;
                                                } else if (zoomSaved) {
                                                    itemZoomed = false;
                                                    cursorX = savedCursorX;
                                                    cursorY = savedCursorY;
                                                }
                                            } else {
                                                itemZoomed = false;
                                                selectedSlot = slot;
                                                lastSelectedSlot = slot;
                                            }
                                            updateItemView();
                                            itemViewChanged = true;
                                        }
                                    }
                                    break;
                                }
                        }
                        break finish;
                }
                gameState = nextState;
                break finish;
            }
            refreshScreen();
        }
        // Covers paths that skipped refreshScreen but raised a pending event.
        if (pendingEvent) {
            requestRedraw(true);
        }
    }
}
