package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Calendar;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    Sprite backgroundImage;
    private boolean eventPending;
    private boolean itemBarActive;
    private boolean usingItem;
    Sprite itemBarImage;
    Sprite panelImage;
    private boolean menuBarShown;
    private boolean pauseMenuOpen;
    private boolean hintMenuOpen;
    private boolean clockAlwaysOn;
    private boolean helpScreenOpen;
    Sprite cursorImage;
    Sprite messageImage;
    Sprite menuImage;
    private boolean messageShown;
    private boolean clockPaused;
    Sprite numberImage;
    private int scene;
    private boolean lookedAt;
    private boolean cursorSaved;
    private boolean useKeyEnabled;
    private boolean itemZoomed;
    private boolean needsRepaint;
    private boolean itemViewChanged;
    private int touchedHotspot;
    Sprite clockImage;
    private int cursorSlot;
    private int usingSlot;
    private int cursorX;
    private int cursorY;
    private boolean item0Taken;
    private int savedCursorX;
    private boolean running;
    private boolean item1Taken;
    private int savedCursorY;
    private boolean item2Taken;
    private boolean surfaceReady;
    private boolean item3Taken;
    private int returnScene;
    private boolean item4Taken;
    private boolean soundEnabled;
    private boolean item5Taken;
    private int messageId;
    private boolean item6Taken;
    private int dialInput;
    private int keypadInput;
    private boolean waterDrawn;
    private boolean initialized;
    Sprite buttonImage;
    private boolean loading;
    Sprite iconImage;
    private boolean frozenObjectThawed;
    Sprite frameImage;
    Sprite arrowImage;
    private boolean panelInspected;
    Sprite titleImage;
    private boolean item7Taken;
    Sprite windowImage;
    private boolean paused;
    Sprite zoomImage;
    private int sequenceStep;
    Sprite keypadImage;
    private boolean item8Taken;
    Sprite dialImage;
    private int sequenceIndex;
    private boolean item11Taken;
    private boolean item9Taken;
    private boolean vibrationEnabled;
    private boolean item10Taken;
    private boolean titleShown;
    private boolean piggyBankCooled;
    private int selectedSlot;
    private boolean endingShown;
    private boolean panelPowered;
    private boolean cabinetUnlocked;
    private boolean drawerUnlocked;
    private boolean panelSolved;
    private boolean sequenceFailed;
    private boolean dialSolved;
    public int displayFlags;
    private boolean piggyBankHeated;
    // Hotspot rectangles: x, y, width, height, id; {-1} ends the list.
    final int[][] wallHotspots = {{102, 68, 30, 80, 0}, {80, 70, 80, 80, 4}, {90, 70, 60, 80, 2}, {196, 154, 20, 20, 24}, {-1}};
    /**
     * One entry per panel button, cleared whenever the panel resets.
     */
    private boolean[] buttonPressed = new boolean[9];
    /**
     * One entry per press order; all three must be solved for the panel to count as solved.
     */
    private boolean[] sequenceSolved = new boolean[3];
    final int[][] doorHotspots = {{196, 154, 20, 20, 24}, {80, 72, 80, 80, 5}, {80, 72, 80, 80, 6}, {80, 72, 80, 80, 7},
            {110, 72, 20, 60, 1}, {110, 72, 20, 60, 2}, {140, 82, 30, 45, 8}, {-1}};
    /**
     * Indices 24 to 29 and 60 are the ones read or set in handleKey.
     */
    private boolean[] progressFlags = new boolean[64];
    // Item id held in each of the eight slots; -1 is empty.
    private int[] inventory = new int[8];
    private int gameState = -10341;
    private int lastClockMinute = 0;

    /**
     * Handles one key press. Key 1 selects or touches, 2 and 3 close the menu bar, 4 and 5 toggle
     * the pause and hint menus from the menu bar, 6 starts item use, and 7 toggles help or the
     * menu bar. Keys 18 and 19 have their own paths, and other keys may be digits.
     */
    private void handleKey(int key) {
        int cellX = cursorX / 100;
        int cellY = cursorY / 100;
        // While an event message is pending, any key only dismisses it and completes the event.
        // For pickup scenes, that means marking the item taken, writing its id into a fixed
        // inventory slot and moving to the follow-up scene. The key itself is not otherwise
        // handled.
        if (eventPending) {
            eventPending = false;
            messageShown = false;
            int next;
            switch (scene) {
                case 26:
                case 27:
                case 28:
                case 31:
                    // These scenes go back to returnScene, which was saved when item use started
                    // from key 6 or key 18.
                    next = this.returnScene;
                    scene = next;
                    break;
                case 29:
                    item8Taken = true;
                    this.inventory[2] = 8;
                    next = this.returnScene;
                    scene = next;
                    break;
                case 30:
                    item9Taken = true;
                    this.inventory[1] = 9;
                    next = this.returnScene;
                    scene = next;
                    break;
                case 32:
                    item0Taken = true;
                    this.inventory[0] = 0;
                    scene = 7;
                    break;
                case 33:
                    item1Taken = true;
                    this.inventory[1] = 1;
                    scene = 1;
                    break;
                case 34:
                    item2Taken = true;
                    progressFlags[25] = true;
                    this.inventory[6] = 2;
                    scene = 25;
                    break;
                case 35:
                    item3Taken = true;
                    progressFlags[26] = true;
                    this.inventory[7] = 3;
                    next = 24;
                    scene = next;
                    break;
                case 36:
                    item5Taken = true;
                    this.inventory[7] = 5;
                    next = 1024;
                    scene = next;
                    break;
                case 37:
                    item6Taken = true;
                    this.inventory[2] = 6;
                    scene = 1;
                    break;
                case 38:
                    item4Taken = true;
                    this.inventory[5] = 4;
                    scene = 12;
                    break;
                case 40:
                    item7Taken = true;
                    this.inventory[4] = 7;
                    scene = 19;
                    break;
                case 41:
                    item11Taken = true;
                    this.inventory[5] = 11;
                    scene = 21;
                    break;
                case 44:
                    item10Taken = true;
                    this.inventory[3] = 10;
                    scene = 18;
                    break;
                default:
                    break;
            }
            redraw();
            return;
        }
        // While an item is being used, key 1 applies it to the spot under the cursor, key 6
        // cancels, and key 7 is ignored. Other keys fall through to normal handling. If key 1
        // matches no use, handling continues only while the item bar is active.
        if (usingItem) {
            if (key != 1) {
                if (key == 6) {
                    messageShown = false;
                    usingItem = false;
                    redraw();
                    return;
                }
                if (key == 7) {
                    return;
                }
            } else {
                int target = getUseTarget();
                // Target 0 means there is nothing to use the item on, so use ends without a
                // message.
                if (target == 0) {
                    usingItem = false;
                    redraw();
                    return;
                }
                if (target != 1) {
                    if (target != 2) {
                        if (target != 3) {
                            if (target == 4) {
                                showMessage("\u3088\u304f\u898b\u308b\u3068\u7a74\u304c\u958b\u3044\u3066\u3044\u308b");
                                playSound(true);
                                eventPending = true;
                                usingItem = false;
                                messageShown = true;
                                useUpItem(1);
                                // Scene 30 is an event scene. The next key press puts item 9 into
                                // slot 1 and returns to returnScene, the scene in which item use
                                // began.
                                scene = 30;
                                messageId = 50;
                                return;
                            }
                            if (target == 5) {
                                if (hasItem(5)) {
                                    messageShown = true;
                                    messageId = 30;
                                    return;
                                }
                                if (!this.frozenObjectThawed && hasItem(4)) {
                                    showMessage("\u30c1\u30e3\u30c3\u30ab\u30de\u30f3\u3067\u51cd\u3063\u305f\u7269\u4f53\u3092\u6696\u3081\u305f");
                                    playSound(true);
                                    eventPending = true;
                                    usingItem = false;
                                    messageShown = true;
                                    // Item 4 is consumed only after both of its uses. Thawing
                                    // removes it here only if the piggy bank is already cooled,
                                    // and cooling removes it only if thawing already happened. The
                                    // two steps can come in either order.
                                    if (piggyBankCooled) {
                                        removeItem(4);
                                    }
                                    scene = 31;
                                    messageId = 51;
                                    this.frozenObjectThawed = true;
                                    return;
                                }
                            }
                        } else {
                            // The piggy bank steps go in a fixed order. First heat it with item 4,
                            // and only while it is neither heated nor cooled. Then pour water,
                            // which needs the water drawn and item 7. Then strike it with item 5.
                            // Until it is cooled, holding item 5 or 9 only shows message 29 or 32.
                            if (!this.piggyBankHeated && !piggyBankCooled && hasItem(4)) {
                                showMessage("\u30c1\u30e3\u30c3\u30ab\u30de\u30f3\u3067\u8caf\u91d1\u7bb1\u3092\u6696\u3081\u305f");
                                playSound(true);
                                messageShown = true;
                                messageId = 35;
                                this.piggyBankHeated = true;
                                return;
                            }
                            if (this.piggyBankHeated && !piggyBankCooled && waterDrawn && hasItem(7)) {
                                showMessage("\u6c34\u3092\u304b\u3051\u3066\u307f\u305f");
                                playSound(true);
                                messageShown = true;
                                removeItem(7);
                                if (this.frozenObjectThawed) {
                                    removeItem(4);
                                }
                                messageId = 36;
                                this.piggyBankHeated = false;
                                piggyBankCooled = true;
                                return;
                            }
                            if (hasItem(9) || hasItem(5)) {
                                int message;
                                if (piggyBankCooled && hasItem(5)) {
                                    showMessage("\u8caf\u91d1\u7bb1\u3092\u601d\u3044\u3063\u304d\u308a\u53e9\u3044\u3066\u307f\u305f");
                                    playSound(true);
                                    // Scene 29 is an event scene. The next key press puts item 8
                                    // into slot 2 and returns to returnScene.
                                    eventPending = true;
                                    usingItem = false;
                                    messageShown = true;
                                    useUpItem(5);
                                    scene = 29;
                                    message = 54;
                                } else {
                                    boolean heated = this.piggyBankHeated;
                                    messageShown = true;
                                    message = heated ? 32 : 29;
                                }
                                messageId = message;
                                return;
                            }
                        }
                    } else {
                        if (hasItem(5)) {
                            messageShown = true;
                            messageId = 31;
                            return;
                        }
                        // Water can be drawn only once. Doing so consumes item 9, and scene 27
                        // goes back to returnScene on the next key.
                        if (!waterDrawn && hasItem(9)) {
                            eventPending = true;
                            usingItem = false;
                            messageShown = true;
                            waterDrawn = true;
                            removeItem(9);
                            scene = 27;
                            messageId = 34;
                            return;
                        }
                    }
                } else if (!progressFlags[24] && hasItem(5)) {
                    showMessage("\u68d2\u78c1\u77f3\u3092\u53e9\u3044\u3066\u307f\u305f");
                    playSound(true);
                    eventPending = true;
                    usingItem = false;
                    messageShown = true;
                    progressFlags[24] = true;
                    scene = 26;
                    messageId = 33;
                    return;
                }
                if (!itemBarActive) {
                    return;
                }
            }
        }
        // Any key other than 1 dismisses the current message.
        if (key != 1) {
            messageShown = false;
        }
        // Leaving through "break handled" skips redraw(). The plain "break" and "break dispatch"
        // exits reach redraw(). Both routes still reach the event sound check below.
        handled: {
            if (key != 18) {
                int state;
                if (key != 19) {
                    dispatch: switch (key) {
                        case 1:
                            {
                                // For key 1, the first open layer is closed, in this order: menu
                                // bar, message, pause menu, hint menu, help screen. Only when none
                                // is open does the key select an item or touch a hotspot.
                                if (menuBarShown) {
                                    menuBarShown = false;
                                    break;
                                }
                                if (messageShown) {
                                    messageShown = false;
                                    break handled;
                                }
                                if (pauseMenuOpen) {
                                    togglePauseMenu();
                                    break handled;
                                }
                                if (hintMenuOpen) {
                                    toggleHintMenu();
                                    break handled;
                                }
                                if (helpScreenOpen) {
                                    toggleHelpScreen();
                                    break handled;
                                }
                                if (itemBarActive) {
                                    int[] slots = this.inventory;
                                    int slot = cursorSlot;
                                    int item = slots[slot];
                                    // Item id 25 is treated like an empty slot and can never be
                                    // selected or used.
                                    if (item != -1 && item != 25) {
                                        // Pressing key 1 on the already selected slot deselects
                                        // it.
                                        if (this.selectedSlot == slot) {
                                            this.selectedSlot = -1;
                                            break;
                                        }
                                        this.selectedSlot = slot;
                                        break;
                                    }
                                    break handled;
                                }
                                int hotspot = findHotspot();
                                touchedHotspot = hotspot;
                                if (hotspot != -1) {
                                    // Each hotspot row carries its default message id at index 5.
                                    // The cases below may override it, or set -1.
                                    messageId = hotspots[hotspot][5];
                                } else {
                                    messageId = 0;
                                }
                                messageShown = true;
                                lookedAt = true;
                                // Routing by hotspot id works through the labels. "break
                                // changeScene" moves to nextScene. "break alreadyTaken", and a
                                // plain break inside that switch, clear touchedHotspot and show
                                // message 1. "break defaultMessage" shows message 1 but keeps
                                // touchedHotspot. "break setMessage" stores message. "break
                                // clearMessage" sets messageId to -1.
                                int id = touchedHotspot;
                                if (id != 0) {
                                    int nextScene;
                                    changeScene: {
                                        if (id != 1) {
                                            if (id != 2) {
                                                defaultMessage: {
                                                    if (id != 3) {
                                                        if (id == 5) {
                                                            nextScene = 8;
                                                            break changeScene;
                                                        }
                                                        if (id == 6) {
                                                            nextScene = 9;
                                                            break changeScene;
                                                        }
                                                        alreadyTaken: switch (id) {
                                                            case 8:
                                                                scene = 10;
                                                                break dispatch;
                                                            case 9:
                                                                // For pickups, an item not yet taken starts an event
                                                                // scene. The next key then grants the item.
                                                                if (item1Taken) {
                                                                    break;
                                                                }
                                                                eventPending = true;
                                                                nextScene = 33;
                                                                break changeScene;
                                                            case 10:
                                                                if (item6Taken) {
                                                                    break;
                                                                }
                                                                eventPending = true;
                                                                nextScene = 37;
                                                                break changeScene;
                                                            case 11:
                                                                progressFlags[28] = true;
                                                                nextScene = 17;
                                                                break changeScene;
                                                            case 12:
                                                                scene = 11;
                                                                break dispatch;
                                                            default:
                                                                {
                                                                    int message;
                                                                    setMessage: switch (id) {
                                                                        case 30:
                                                                            // The drawer needs item 11 on the first open only.
                                                                            // After that it opens with no message, since
                                                                            // messageId is -1.
                                                                            if (!drawerUnlocked && !hasItem(11)) {
                                                                                break dispatch;
                                                                            }
                                                                            useUpItem(11);
                                                                            scene = 12;
                                                                            if (drawerUnlocked) {
                                                                                messageId = -1;
                                                                            } else {
                                                                                messageId = 12;
                                                                            }
                                                                            drawerUnlocked = true;
                                                                            break dispatch;
                                                                        case 31:
                                                                            nextScene = 13;
                                                                            break changeScene;
                                                                        case 32:
                                                                            nextScene = 14;
                                                                            break changeScene;
                                                                        case 33:
                                                                            nextScene = 15;
                                                                            break changeScene;
                                                                        case 34:
                                                                            nextScene = 16;
                                                                            break changeScene;
                                                                        case 35:
                                                                            if (item4Taken) {
                                                                                break alreadyTaken;
                                                                            }
                                                                            eventPending = true;
                                                                            nextScene = 38;
                                                                            break changeScene;
                                                                        case 36:
                                                                            scene = 18;
                                                                            break dispatch;
                                                                        case 37:
                                                                            scene = 19;
                                                                            break dispatch;
                                                                        case 38:
                                                                            nextScene = 20;
                                                                            break changeScene;
                                                                        case 39:
                                                                            scene = 21;
                                                                            break dispatch;
                                                                        case 40:
                                                                            if (item10Taken) {
                                                                                break alreadyTaken;
                                                                            }
                                                                            eventPending = true;
                                                                            nextScene = 44;
                                                                            break changeScene;
                                                                        case 41:
                                                                            if (item7Taken) {
                                                                                break alreadyTaken;
                                                                            }
                                                                            eventPending = true;
                                                                            nextScene = 40;
                                                                            break changeScene;
                                                                        case 42:
                                                                            if (item11Taken) {
                                                                                break alreadyTaken;
                                                                            }
                                                                            if (!hasItem(0)) {
                                                                                message = 20;
                                                                                break;
                                                                            }
                                                                            // Needs item 0 and progressFlags[24], which is set
                                                                            // by using item 5 on target 1. Item 0 is consumed
                                                                            // only once both are met.
                                                                            if (!progressFlags[24]) {
                                                                                messageId = 21;
                                                                                break dispatch;
                                                                            }
                                                                            removeItem(0);
                                                                            eventPending = true;
                                                                            nextScene = 41;
                                                                            break changeScene;
                                                                        case 43:
                                                                            nextScene = 22;
                                                                            break changeScene;
                                                                        case 44:
                                                                            // The cabinet needs item 8 on the first open only.
                                                                            // Later opens keep messageId -1 and go straight to
                                                                            // scene 23.
                                                                            if (!cabinetUnlocked && !hasItem(8)) {
                                                                                message = 22;
                                                                                break;
                                                                            }
                                                                            if (cabinetUnlocked) {
                                                                                messageId = -1;
                                                                            }
                                                                            removeItem(8);
                                                                            scene = 23;
                                                                            cabinetUnlocked = true;
                                                                            break dispatch;
                                                                        default:
                                                                            clearMessage: switch (id) {
                                                                                case 46:
                                                                                    // The first touch only records the inspection and
                                                                                    // keeps the table message. Later touches show
                                                                                    // message 26. Powering the panel also depends on
                                                                                    // this flag.
                                                                                    if (panelInspected) {
                                                                                        message = 26;
                                                                                        break setMessage;
                                                                                    }
                                                                                    panelInspected = true;
                                                                                    break dispatch;
                                                                                case 47:
                                                                                    nextScene = 24;
                                                                                    break changeScene;
                                                                                case 48:
                                                                                    if (item3Taken) {
                                                                                        break alreadyTaken;
                                                                                    }
                                                                                    eventPending = true;
                                                                                    nextScene = 35;
                                                                                    break changeScene;
                                                                                case 49:
                                                                                    if (item5Taken) {
                                                                                        break alreadyTaken;
                                                                                    }
                                                                                    eventPending = true;
                                                                                    nextScene = 36;
                                                                                    break changeScene;
                                                                                case 50:
                                                                                    if (dialSolved) {
                                                                                        messageId = -1;
                                                                                    }
                                                                                    scene = 1024;
                                                                                    this.dialInput = 0;
                                                                                    break dispatch;
                                                                                case 51:
                                                                                    {
                                                                                        int code = this.dialInput;
                                                                                        if (code == 315628) {
                                                                                            progressFlags[27] = true;
                                                                                            // Leaves 3 as the starting value, so later digits
                                                                                            // build on it. For example, entering 0, 1, 1, 4, 2
                                                                                            // then gives 301142. The unlabeled break exits to
                                                                                            // the code that sets messageId to -1.
                                                                                            this.dialInput = 3;
                                                                                            break;
                                                                                        }
                                                                                        // dialSolved can only be set once. Any other value
                                                                                        // leaves the dial untouched and keeps the table
                                                                                        // message.
                                                                                        if (!dialSolved && code == 301142) {
                                                                                            playSound(true);
                                                                                            messageId = -1;
                                                                                            dialSolved = true;
                                                                                        }
                                                                                        break dispatch;
                                                                                    }
                                                                                case 52:
                                                                                    if (dialSolved) {
                                                                                        break defaultMessage;
                                                                                    }
                                                                                    break dispatch;
                                                                                case 53:
                                                                                    if (panelSolved) {
                                                                                        // Returns directly, so neither redraw() nor the
                                                                                        // event sound runs after the game ends.
                                                                                        finishGame();
                                                                                        return;
                                                                                    }
                                                                                    break dispatch;
                                                                                case 54:
                                                                                    if (hasItem(11)) {
                                                                                        message = 57;
                                                                                        break setMessage;
                                                                                    }
                                                                                    messageId = 3;
                                                                                    break dispatch;
                                                                                case 55:
                                                                                    this.dialInput = 0;
                                                                                    nextScene = 1025;
                                                                                    break changeScene;
                                                                                default:
                                                                                    switch (id) {
                                                                                        case 57:
                                                                                            this.dialInput = 0;
                                                                                            nextScene = 25;
                                                                                            break changeScene;
                                                                                        case 58:
                                                                                            if (item2Taken) {
                                                                                                break alreadyTaken;
                                                                                            }
                                                                                            eventPending = true;
                                                                                            nextScene = 34;
                                                                                            break changeScene;
                                                                                        case 59:
                                                                                            // Outside the powered-but-unsolved state, this
                                                                                            // hotspot sets its message to -1.
                                                                                            if (panelPowered && !panelSolved) {
                                                                                                break dispatch;
                                                                                            }
                                                                                            break clearMessage;
                                                                                        case 60:
                                                                                            // Hotspot 60 falls through to the panel reset below.
                                                                                            break;
                                                                                        case 61:
                                                                                            if (panelPowered) {
                                                                                                break clearMessage;
                                                                                            }
                                                                                            // Powering needs item 10, the thawed object and a
                                                                                            // prior inspection of hotspot 46. Once powered,
                                                                                            // execution falls into the panel reset, so every
                                                                                            // attempt starts clean.
                                                                                            if (hasItem(10) && this.frozenObjectThawed) {
                                                                                                if (!panelInspected) {
                                                                                                    message = 42;
                                                                                                    break setMessage;
                                                                                                }
                                                                                                panelPowered = true;
                                                                                                removeItem(10);
                                                                                                break;
                                                                                            }
                                                                                            message = 41;
                                                                                            break setMessage;
                                                                                        case 62:
                                                                                        case 63:
                                                                                        case 64:
                                                                                        case 65:
                                                                                        case 66:
                                                                                        case 67:
                                                                                        case 68:
                                                                                        case 69:
                                                                                        case 70:
                                                                                            // The nine panel buttons; the keypad code picks which press order is checked.
                                                                                            if (panelPowered && !panelSolved) {
                                                                                                // Maps button hotspots 62..70 onto button indices
                                                                                                // 0..8. Those indices are also the values stored in
                                                                                                // the order arrays.
                                                                                                id -= 62;
                                                                                                int[] expected = {-1, -1, -1, -1, -1, -1, -1, -1, -1,
                                                                                                        -1};
                                                                                                int[] firstOrder = {0, 3, 6, 4, 7, 8, 5, 2, 1, -2};
                                                                                                int[] secondOrder = {2, 6, 1, 3, 8, 0, 5, 7, 4, -2};
                                                                                                int[] thirdOrder = {7, 0, 5, 2, 4, 6, 3, 8, 1, -2};
                                                                                                this.sequenceIndex = 0;
                                                                                                int code = this.keypadInput;
                                                                                                // keypadInput picks the order. 1010 needs
                                                                                                // progressFlags 25 and 26 and selects firstOrder.
                                                                                                // 4632 needs flags 27, 28 and 29 and selects
                                                                                                // secondOrder. 1945, 2488 and 2489 select thirdOrder
                                                                                                // with no flag check. sequenceIndex is 1 to 3 for a
                                                                                                // match and 0 otherwise.
                                                                                                if (code != 1010) {
                                                                                                    if (code != 1945) {
                                                                                                        if (code == 4632) {
                                                                                                            boolean[] flags = progressFlags;
                                                                                                            if (flags[27] && flags[28] && flags[29]) {
                                                                                                                this.sequenceIndex = 2;
                                                                                                                expected = secondOrder;
                                                                                                            }
                                                                                                        } else if (code == 2488 || code == 2489) {
                                                                                                            this.sequenceIndex = 3;
                                                                                                            expected = thirdOrder;
                                                                                                        }
                                                                                                    } else {
                                                                                                        this.sequenceIndex = 3;
                                                                                                        expected = thirdOrder;
                                                                                                    }
                                                                                                } else {
                                                                                                    boolean[] flags = progressFlags;
                                                                                                    if (flags[25] && flags[26]) {
                                                                                                        this.sequenceIndex = 1;
                                                                                                        expected = firstOrder;
                                                                                                    }
                                                                                                }
                                                                                                boolean[] pressed = this.buttonPressed;
                                                                                                if (!pressed[id]) {
                                                                                                    pressed[id] = true;
                                                                                                    // A wrong press only sets sequenceFailed. Input goes
                                                                                                    // on until all nine buttons are down, and the flag
                                                                                                    // stays set until the panel is reset through hotspot
                                                                                                    // 60 or by powering it. With an unmatched code, or
                                                                                                    // its flags not yet set, expected stays all -1, so
                                                                                                    // every press fails and the order never completes.
                                                                                                    if (expected[sequenceStep] != id) {
                                                                                                        sequenceFailed = true;
                                                                                                    }
                                                                                                    // The terminator -2 sits at index 9, so nine correct
                                                                                                    // presses finish an order. Each of the nine buttons
                                                                                                    // counts once before a reset, which keeps
                                                                                                    // sequenceStep at 9 or below and this index inside
                                                                                                    // the ten-entry arrays.
                                                                                                    if (expected[++sequenceStep] == -2 && !sequenceFailed) {
                                                                                                        int solvedIndex = this.sequenceIndex;
                                                                                                        if (solvedIndex >= 1) {
                                                                                                            // sequenceSolved is indexed from 0, so order N sets
                                                                                                            // entry N-1. The panel counts as solved only once
                                                                                                            // all three orders have each been completed. A fresh
                                                                                                            // code has to be entered between orders, because
                                                                                                            // keypadInput is cleared here.
                                                                                                            this.sequenceSolved[solvedIndex - 1] = true;
                                                                                                            int currentCode = this.keypadInput;
                                                                                                            if (currentCode == 2488 || currentCode == 2489) {
                                                                                                                progressFlags[60] = true;
                                                                                                            }
                                                                                                            this.keypadInput = 0;
                                                                                                            sequenceStep = 0;
                                                                                                            for (int j = 0; j < 9; j++) {
                                                                                                                this.buttonPressed[j] = false;
                                                                                                            }
                                                                                                            boolean[] solved = this.sequenceSolved;
                                                                                                            if (solved[0] && solved[1] && solved[2]) {
                                                                                                                playSound(true);
                                                                                                                messageId = 4;
                                                                                                                panelSolved = true;
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            break dispatch;
                                                                                        default:
                                                                                            break dispatch;
                                                                                    }
                                                                                    // Reset the button panel.
                                                                                    this.keypadInput = 0;
                                                                                    sequenceStep = 0;
                                                                                    for (int j = 0; j < 9; j++) {
                                                                                        this.buttonPressed[j] = false;
                                                                                    }
                                                                                    sequenceFailed = false;
                                                                                    break dispatch;
                                                                            }
                                                                            messageId = -1;
                                                                            break dispatch;
                                                                    }
                                                                    messageId = message;
                                                                    break dispatch;
                                                                }
                                                        }
                                                    } else if (!item0Taken) {
                                                        eventPending = true;
                                                        nextScene = 32;
                                                        break changeScene;
                                                    }
                                                    touchedHotspot = -1;
                                                }
                                                messageId = 1;
                                                break;
                                            }
                                            nextScene = 7;
                                        } else {
                                            nextScene = 6;
                                        }
                                    }
                                    scene = nextScene;
                                    break;
                                }
                                scene = 5;
                                break;
                            }
                        case 2:
                        case 3:
                            menuBarShown = false;
                            break handled;
                        case 4:
                            if (menuBarShown) {
                                togglePauseMenu();
                            }
                            break handled;
                        case 5:
                            if (menuBarShown) {
                                toggleHintMenu();
                            }
                            break handled;
                        case 6:
                            {
                                // Reads as (gameState 101 and use key disabled) or item bar
                                // inactive. Either case switches gameState to 107 instead of
                                // starting item use.
                                if (gameState == 101 && !useKeyEnabled || !itemBarActive) {
                                    state = 107;
                                    gameState = state;
                                    break handled;
                                }
                                int selected = this.selectedSlot;
                                if (selected != -1) {
                                    menuBarShown = false;
                                    int item = this.inventory[selected];
                                    if (item != -1 && item != 25) {
                                        // returnScene records where to come back to after the
                                        // event scenes that follow item use.
                                        this.returnScene = scene;
                                        usingSlot = selected;
                                        usingItem = true;
                                        break;
                                    }
                                }
                                break handled;
                            }
                        case 7:
                            if (isHelpAvailable()) {
                                toggleHelpScreen();
                                break handled;
                            }
                            // Key 7 opens help when it is available; otherwise it toggles the menu
                            // bar.
                            menuBarShown ^= true;
                            break;
                        default:
                            {
                                int digit = keyToDigit(key);
                                if (digit != -1) {
                                    int current = scene;
                                    if (current != 1024) {
                                        if (current != 1025 || !panelPowered) {
                                            // Digits 1..8 select inventory slots 0..7, and empty
                                            // or id-25 slots are ignored. Pressing the digit of
                                            // the already selected slot toggles the zoom view.
                                            if (1 <= digit && digit <= 8) {
                                                int[] slots = this.inventory;
                                                int slot = digit - 1;
                                                int item = slots[slot];
                                                if (item != -1 && item != 25) {
                                                    int selected = this.selectedSlot;
                                                    if (selected == slot) {
                                                        int y;
                                                        if (!itemZoomed) {
                                                            menuBarShown = false;
                                                            cursorSaved = true;
                                                            itemZoomed = true;
                                                            savedCursorX = cursorX;
                                                            savedCursorY = cursorY;
                                                            // Cursor positions are stored scaled by 100 (cellX =
                                                            // cursorX / 100). The zoom cursor sits over the
                                                            // slot, so slot 2 gives (2 * 30 + 16) * 100 = 7600,
                                                            // with y fixed at 22000. The previous position is
                                                            // saved so that closing the zoom restores it.
                                                            cursorX = (selected * 30 + 16) * 100;
                                                            y = 22000;
                                                            cursorY = y;
                                                        } else if (cursorSaved) {
                                                            itemZoomed = false;
                                                            cursorX = savedCursorX;
                                                            y = savedCursorY;
                                                            cursorY = y;
                                                        }
                                                    } else {
                                                        itemZoomed = false;
                                                        this.selectedSlot = slot;
                                                    }
                                                    updateItemView();
                                                    itemViewChanged = true;
                                                }
                                            }
                                        } else {
                                            // Keeps only the last four digits entered. For
                                            // example, 1945 followed by 7 gives 19457 % 10000 =
                                            // 9457. This only happens in scene 1025 once the panel
                                            // is powered; otherwise the digit falls through to
                                            // slot selection.
                                            this.keypadInput = (this.keypadInput = (this.keypadInput *= 10) + digit) % 10000;
                                        }
                                    } else {
                                        // Keeps only the last six digits entered in scene 1024.
                                        // For example, 301142 followed by 5 gives 3011425 %
                                        // 1000000 = 11425.
                                        this.dialInput = (this.dialInput = (this.dialInput *= 10) + digit) % 1000000;
                                    }
                                }
                                break handled;
                            }
                    }
                    redraw();
                } else {
                    // Key 19 only changes gameState and never redraws.
                    state = 103;
                    gameState = state;
                }
            } else {
                // Key 18 starts using the selected item directly and closes the pause, hint and
                // help layers. It redraws only if an item was actually taken into use.
                int selected = this.selectedSlot;
                if (selected != -1) {
                    menuBarShown = false;
                    int item = this.inventory[selected];
                    if (item != -1 && item != 25) {
                        this.returnScene = scene;
                        usingSlot = selected;
                        pauseMenuOpen = false;
                        hintMenuOpen = false;
                        helpScreenOpen = false;
                        usingItem = true;
                        redraw();
                    }
                }
            }
        }
        // Any branch that left an event pending gets its sound here. The item-use branches play
        // their own sound and return before reaching this.
        if (eventPending) {
            playSound(true);
        }
    }

    private void loadPanelImages() {
        loadImage(21, 0, 0);
        loadImage(22, 4, 3);
    }

    // Refreshes the clock once the minute of the day has changed.
    private void updateClock() {
        int flags = this.displayFlags;
        boolean showClock = true;
        if ((flags & 1) == 0 && !clockAlwaysOn) {
            showClock = false;
        }
        // gameState -4 blocks all clock updates, including the first one.
        if ((!clockPaused && showClock || this.lastClockMinute == 0) && gameState != -4) {
            Calendar now = Calendar.getInstance();
            // Minute of the day, from 0 to 1439; for example, 13:05 gives 13 * 60 + 5 = 785.
            // Between 00:00 and 00:01 this is 0, the same value as the unset marker, so every call
            // in that minute refreshes.
            int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            int last = this.lastClockMinute;
            if (last != minutes || last == 0) {
                this.lastClockMinute = minutes;
                refreshClock(showClock);
            }
        }
    }
}
