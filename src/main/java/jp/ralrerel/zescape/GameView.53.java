package jp.ralrerel.zescape;
import android.content.res.Configuration;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.lang.reflect.Array;

/**
 * Surface view that runs the game. Actions become scene changes, inventory selection and puzzle
 * state, which is kept in the flags and counters arrays.
 */
class GameView extends SurfaceView
        implements SurfaceHolder.Callback, Runnable {
    Picture picture1;
    Picture picture2;
    private int hotspotCount;
    private boolean actionPending;
    private boolean inventoryMode;
    private boolean exitRequested;
    private boolean choosing;
    private boolean menuOpen;
    private boolean menuOpen2;
    private boolean examineRequested;
    private boolean combineRequested;
    Picture picture3;
    private float viewWidth;
    Picture picture4;
    private float viewHeight;
    Picture picture5;
    private boolean messageShown;
    Picture picture6;
    private int currentScene;
    private boolean zoomActive;
    private boolean inputConfirmed;
    private boolean zoomed;
    private boolean pendingState;
    private boolean cursorMoved;
    private int touchedHotspot;
    Picture picture7;
    private int cursorIndex;
    Picture picture8;
    private int usedSlot;
    private int viewX;
    private int viewY;
    private int savedViewX;
    private boolean activeFlag;
    Picture picture9;
    private int savedViewY;
    private int baseValue;
    private int itemCount2;
    Picture picture10;
    private int returnScene;
    private boolean eventFlag;
    Picture picture11;
    private boolean readyFlag;
    private boolean busyFlag;
    Picture picture12;
    private boolean lockFlag;
    Picture picture13;
    private String enteredCode;
    private int slotCount;
    private String messageText;
    private boolean loadedFlag;
    private boolean visibleFlag;
    Picture picture14;
    private int levelValue;
    Picture picture15;
    private boolean waitFlag;
    Picture picture16;
    Picture picture17;
    private int pressedKeyMask;
    private boolean noticeFlag;
    private boolean overlayFlag;
    Picture picture18;
    private int hitItem;
    Picture picture19;
    private boolean panelFlag;
    private int selectedSlot;
    private boolean queueFlag;
    private int lastSelectedSlot;
    Picture picture20;
    public int orientation;
    private int altSlotCount;
    /**
     * Volatile so that the wait loop in setOrientation sees a write made on another thread.
     */
    private volatile boolean surfaceCreated;
    private ZEscape game;
    /**
     * Each full row holds five values. The last row holds only -1 and acts as an end marker, so it
     * must not be read for the other four fields.
     */
    final int[][] hotspots = {{196, 154, 20, 20, 24}, {80, 72, 80, 80, 5}, {80, 72, 80, 80, 6}, {80, 72, 80, 80, 7},
            {110, 72, 20, 60, 1}, {110, 72, 20, 60, 2}, {140, 82, 30, 45, 8}, {-1}};
    /**
     * Puzzle bits indexed by the literal numbers in handleInput, which go up to 60. An index of 64
     * or more would throw.
     */
    private boolean[] flags = new boolean[64];
    /**
     * counters[1] counts the first-time setting of flags 41 to 45. counters[2] is a step value
     * from 0 to 4. counters[3], [4] and [5] tally presses on hotspots 37, 38 and 39.
     */
    private int[] counters = new int[32];
    /**
     * The four 24-entry tables are read together by slot index below slotCount. slotIds is both
     * the flag to set and the value stored into the inventory.
     */
    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    /**
     * A value of -1 here means return to the scene saved in returnScene.
     */
    private int[] slotNext = new int[24];
    private int[] slotItems = new int[24];
    private int[] slotStates = new int[8];
    private int[] slotValues = new int[8];
    /**
     * altItems of -1 means that alt slot sets no flag and fills no inventory position.
     */
    private int[] altItems = new int[8];
    /**
     * One row per hotspot: left, top, width, height, as compared in hitTest2. Same shape as new
     * int[96][4].
     */
    private int[][] hitBoxes = (int[][]) Array.newInstance(int.class, 96, 4);
    private int[] hotspotScenes = new int[96];
    /**
     * -1 in hotspotTargets means touching the hotspot changes no scene. -1 in hotspotFlags means
     * no gating flag.
     */
    private int[] hotspotTargets = new int[96];
    private int[] hotspotFlags = new int[96];
    private String[] messages = new String[96];
    /**
     * Eight inventory positions, addressed as 0 to 7 and reached by keys 1 to 8. The values -1 and
     * 25 are both treated as holding nothing selectable.
     */
    private int[] slotItems2 = new int[8];
    private int lastKey = -10341;
    private StringBuffer inputBuffer = new StringBuffer("");
    private StringBuffer altTextBuffer = new StringBuffer("");
    private boolean[] hasSaved = new boolean[4];
    private boolean[] flagsHeld = new boolean[4];
    /**
     * These three 29-entry arrays are cleared together in setOrientation.
     */
    private int[] itemTypes = new int[29];
    private boolean[] entryDirty = new boolean[29];
    private boolean[] doneFlags = new boolean[29];

    /**
     * Turns one action code into game changes. A transition left pending by the previous call is
     * finished first and swallows this action. While choosing, only the item-use choice is
     * handled. Otherwise the action is dispatched, and the screen is refreshed on some paths.
     */
    private void handleInput(int action) {
        int cellX = viewX / 100;
        int cellY = viewY / 100;
        boolean pending = actionPending;
        // loop index below, later also marks that the scene update was already done
        int index = 0;
        // Only the first slot matching the scene and the first matching alt slot are applied. The
        // action that triggered this is then dropped by the early return.
        if (pending) {
            actionPending = false;
            messageShown = false;
            int slot = 0;
            while (slot < slotCount) {
                if (slotScenes[slot] != currentScene) {
                    slot++;
                    continue;
                }
                boolean[] flags = this.flags;
                int[] slotIds = this.slotIds;
                flags[slotIds[slot]] = true;
                // The inventory position comes from slotItems, and the stored value is the same
                // number used as the flag index.
                this.slotItems2[slotItems[slot]] = slotIds[slot];
                if ((currentScene = slotNext[slot]) == -1) {
                    currentScene = returnScene;
                }
                break;
            }
            // This loop tests the scene just chosen above, so a slot's next scene can chain
            // straight into an alt slot in the same call. Reusing index here is harmless because
            // this branch returns.
            while (index < altSlotCount) {
                if (slotStates[index] != currentScene) {
                    index++;
                    continue;
                }
                int[] altItems = this.altItems;
                if (altItems[index] != -1) {
                    boolean[] flags = this.flags;
                    int[] slotValues = this.slotValues;
                    flags[slotValues[index]] = true;
                    this.slotItems2[altItems[index]] = slotValues[index];
                }
                // An alt slot always returns to returnScene, even when it awards nothing.
                currentScene = returnScene;
                break;
            }
            refresh();
            return;
        }
        // Item-use choice is open. Confirm applies the choice, action 6 cancels, action 7 is
        // ignored, and anything else falls through to normal dispatch.
        if (choosing) {
            if (action == 1) {
                // Choices 0 to 4 each save the current scene in returnScene and jump to a fixed
                // scene with a pending transition. Choice 5 just closes the choice.
                int choice = itemActionIndex();
                int nextScene;
                if (choice != 0) {
                    if (choice != 1) {
                        if (choice != 2) {
                            if (choice != 3 && choice != 4) {
                                if (choice == 5) {
                                    choosing = false;
                                    refresh();
                                    return;
                                }
                            } else if (hasItem(8)) {
                                int[] counters = this.counters;
                                if (counters[3] == 3 && counters[4] == 2 && counters[5] == 4) {
                                    removeItem(8);
                                    flags[60] = true;
                                    actionPending = true;
                                    choosing = false;
                                    messageShown = false;
                                    returnScene = currentScene;
                                    nextScene = 40;
                                    currentScene = nextScene;
                                    updateScene(true);
                                }
                            }
                        } else if (hasItem(10)) {
                            removeItem(10);
                            actionPending = true;
                            choosing = false;
                            messageShown = false;
                            returnScene = currentScene;
                            nextScene = 39;
                            currentScene = nextScene;
                            updateScene(true);
                        }
                    } else {
                        // counters[1] rises only on the first time flag 43 is set, so repeating
                        // the choice cannot inflate it.
                        if (!flags[43]) {
                            counters[1]++;
                        }
                        useItem(9);
                        flags[43] = true;
                        actionPending = true;
                        choosing = false;
                        messageShown = false;
                        returnScene = currentScene;
                        nextScene = 37;
                        currentScene = nextScene;
                        updateScene(true);
                    }
                } else {
                    // Same first-time-only rule as above, for flag 41.
                    if (!flags[41]) {
                        counters[1]++;
                    }
                    flags[41] = true;
                    actionPending = true;
                    choosing = false;
                    messageShown = false;
                    returnScene = currentScene;
                    this.slotItems2[1] = 7;
                    nextScene = 36;
                    currentScene = nextScene;
                    updateScene(true);
                }
                // In inventory mode the confirm continues into the general handling below, where
                // it also acts on the cursor slot.
                if (!inventoryMode) {
                    return;
                }
            } else {
                if (action == 6) {
                    messageShown = false;
                    choosing = false;
                    clearItemUse();
                    refresh();
                    return;
                }
                if (action == 7) {
                    return;
                }
            }
        }
        // Any action other than confirm dismisses the current message.
        if (action != 1) {
            messageShown = false;
        }
        // "break redraw" leads to refresh(). "break done" skips it. Both paths still reach the
        // pending-scene check at the end.
        done: {
            redraw: {
                int newKey;
                // Breaking out of setKey stores newKey into lastKey without a refresh.
                setKey: switch (action) {
                    case 1:
                        {
                            // Confirm is consumed by the first open layer in this order: menu,
                            // message, submenu, examine, combine, inventory, then the scene
                            // hotspot.
                            if (menuOpen) {
                                menuOpen = false;
                                break redraw;
                            }
                            if (messageShown) {
                                messageShown = false;
                                break done;
                            }
                            if (menuOpen2) {
                                handleSubMenu();
                                break done;
                            }
                            if (examineRequested) {
                                handleExamine();
                                break done;
                            }
                            if (combineRequested) {
                                handleCombine();
                                break done;
                            }
                            if (inventoryMode) {
                                int[] slotItems2 = this.slotItems2;
                                int cursor = cursorIndex;
                                int item = slotItems2[cursor];
                                // Confirming the already selected slot clears the selection. Any
                                // other usable slot becomes the selection.
                                if (item != -1 && item != 25) {
                                    if (this.selectedSlot == cursor) {
                                        this.selectedSlot = -1;
                                        break redraw;
                                    }
                                    this.selectedSlot = cursor;
                                    lastSelectedSlot = cursor;
                                    break redraw;
                                }
                                break done;
                            }
                            // touchedHotspot -2 below means a message or outcome was already set,
                            // so the generic message lookup after this block is skipped.
                            int hotspot = hitTestHotspot();
                            touchedHotspot = hotspot;
                            afterHotspot: {
                                checkDoor: {
                                    // Hotspot 16, and hotspot 14 while flags[25] is clear, skip
                                    // the switch and go to the escape check.
                                    if (hotspot != 16) {
                                        changed: {
                                            String message;
                                            showMessage: switch (hotspot) {
                                                case 1:
                                                    // Needs the entered code to equal the fixed digits,
                                                    // position 7 to hold 17, flags 34 and 35 set, and
                                                    // flag 25 still clear. Otherwise nothing happens.
                                                    if (enteredCode.equals("394256") && this.slotItems2[7] == 17) {
                                                        boolean[] flags = this.flags;
                                                        if (!flags[25] && flags[34] && flags[35]) {
                                                            flags[25] = true;
                                                            touchedHotspot = -2;
                                                            message = "\u30ab\u30c1\u30e3\u30c3\u3068\u8a00\u3046\u97f3\u304c\u3057\u305f\uff01";
                                                            break;
                                                        }
                                                    }
                                                    break afterHotspot;
                                                case 2:
                                                case 3:
                                                case 4:
                                                case 5:
                                                case 6:
                                                case 7:
                                                case 8:
                                                case 9:
                                                case 10:
                                                case 11:
                                                case 12:
                                                    openView(hotspot);
                                                    break afterHotspot;
                                                case 13:
                                                    // Consumes item 15 once and sets flag 39. After the
                                                    // item is gone, the touch does nothing here.
                                                    if (hasItem(15)) {
                                                        removeItem(15);
                                                        flags[39] = true;
                                                        break changed;
                                                    }
                                                    break afterHotspot;
                                                case 14:
                                                    {
                                                        boolean[] flags = this.flags;
                                                        // Only sets flag 27 here. finishEscape itself runs
                                                        // on a later touch that reaches the check after this
                                                        // switch.
                                                        if (flags[25]) {
                                                            touchedHotspot = -2;
                                                            messageText = "";
                                                            flags[27] = true;
                                                            break afterHotspot;
                                                        }
                                                        break checkDoor;
                                                    }
                                                default:
                                                    switch (hotspot) {
                                                        case 24:
                                                            if (!flags[35] && hasItem(8)) {
                                                                int[] counters = this.counters;
                                                                // Tallies must read 1, 3, 2. They are reset to zero
                                                                // on success so the next combination starts fresh.
                                                                if (counters[3] == 1 && counters[4] == 3 && counters[5] == 2) {
                                                                    flags[35] = true;
                                                                    this.slotItems2[1] = 7;
                                                                    counters[3] = 0;
                                                                    counters[4] = 0;
                                                                    counters[5] = 0;
                                                                    break changed;
                                                                }
                                                            }
                                                            break;
                                                        case 25:
                                                            // Hotspots 25 to 28 move counters[2] through steps 0
                                                            // to 3. Each step past 0 needs flag 46, 47 or 48.
                                                            counters[2] = 0;
                                                            break;
                                                        case 26:
                                                            if (flags[46]) {
                                                                counters[2] = 1;
                                                            }
                                                            break;
                                                        case 27:
                                                            if (flags[47]) {
                                                                counters[2] = 2;
                                                            }
                                                            break;
                                                        case 28:
                                                            // With flag 25 set, step 3 advances to 4 instead of
                                                            // being set again.
                                                            if (flags[25]) {
                                                                int[] counters = this.counters;
                                                                if (counters[2] == 3) {
                                                                    counters[2] = 4;
                                                                    break;
                                                                }
                                                            }
                                                            if (flags[48]) {
                                                                counters[2] = 3;
                                                            }
                                                            break;
                                                        case 29:
                                                            // First-time-only increment of counters[1], as with
                                                            // flags 41 to 45.
                                                            if (!flags[42]) {
                                                                counters[1]++;
                                                            }
                                                            flags[42] = true;
                                                            break;
                                                        default:
                                                            switch (hotspot) {
                                                                case 37:
                                                                case 38:
                                                                case 39:
                                                                    // Tally hotspots count only while item 7 or item 8
                                                                    // is held.
                                                                    if (!hasItem(7) && !hasItem(8)) {
                                                                        break;
                                                                    }
                                                                    // touchedHotspot still equals hotspot here, so
                                                                    // exactly one tally rises per touch.
                                                                    switch (touchedHotspot) {
                                                                        case 37:
                                                                            counters[3]++;
                                                                            break;
                                                                        case 38:
                                                                            counters[4]++;
                                                                            break;
                                                                        case 39:
                                                                            counters[5]++;
                                                                            break;
                                                                        default:
                                                                            break;
                                                                    }
                                                                    touchedHotspot = -2;
                                                                    messageText = "";
                                                                    actionPending = true;
                                                                    // Every tally press sends the view to scene 27 with
                                                                    // a pending transition. updateScene then runs once
                                                                    // below and once at the end of the method.
                                                                    currentScene = 27;
                                                                    break changed;
                                                                case 40:
                                                                    // Resets all three tallies and enters scene 26.
                                                                    // index = 1 stops the final updateScene, because
                                                                    // this path exits without calling it.
                                                                    if (hasItem(8)) {
                                                                        int[] counters = this.counters;
                                                                        counters[3] = 0;
                                                                        counters[4] = 0;
                                                                        counters[5] = 0;
                                                                        touchedHotspot = -2;
                                                                        messageText = "";
                                                                        actionPending = true;
                                                                        returnScene = currentScene;
                                                                        currentScene = 26;
                                                                        index = 1;
                                                                    }
                                                                    break;
                                                                case 41:
                                                                    if (!flags[34] && hasItem(8)) {
                                                                        int[] counters = this.counters;
                                                                        // Tallies must read 2, 1, 4. This is a separate
                                                                        // combination from hotspot 24 and from choices 3 and
                                                                        // 4.
                                                                        if (counters[3] == 2 && counters[4] == 1 && counters[5] == 4) {
                                                                            flags[34] = true;
                                                                            this.slotItems2[1] = 7;
                                                                            counters[3] = 0;
                                                                            counters[4] = 0;
                                                                            counters[5] = 0;
                                                                            break changed;
                                                                        }
                                                                    }
                                                                    break;
                                                                case 42:
                                                                    {
                                                                        // Works only while inventory slot 0 is selected.
                                                                        // Each press sets at most one flag: 46 at
                                                                        // counters[1] >= 1, then 47 at >= 3, then 48 at >=
                                                                        // 5.
                                                                        if (this.selectedSlot != 0) {
                                                                            break;
                                                                        }
                                                                        boolean[] flags = this.flags;
                                                                        if (!flags[46] && counters[1] >= 1) {
                                                                            flags[46] = true;
                                                                        } else {
                                                                            boolean[] flags1 = this.flags;
                                                                            if (!flags1[47] && counters[1] >= 3) {
                                                                                flags1[47] = true;
                                                                            } else {
                                                                                boolean[] flags2 = this.flags;
                                                                                if (flags2[48] || counters[1] < 5) {
                                                                                    break;
                                                                                }
                                                                                flags2[48] = true;
                                                                            }
                                                                        }
                                                                        touchedHotspot = -2;
                                                                        message = "\u96f0\u56f2\u6c17\u304c\u5909\u308f\u3063\u305f\uff01";
                                                                        break showMessage;
                                                                    }
                                                                case 43:
                                                                case 44:
                                                                case 45:
                                                                case 46:
                                                                case 47:
                                                                case 48:
                                                                    {
                                                                        // hotspots 43..48 toggle flags 28..33
                                                                        boolean[] flags = this.flags;
                                                                        // For example, hotspot 45 becomes 73, and 73 - 43
                                                                        // toggles flags[30].
                                                                        hotspot += 28;
                                                                        flags[hotspot - 43] ^= true;
                                                                        break;
                                                                    }
                                                                case 49:
                                                                    // Needs value 16 in position 6 and flags 28 to 33 in
                                                                    // the pattern set, clear, set, clear, clear, set.
                                                                    if (this.slotItems2[6] == 16) {
                                                                        boolean[] flags = this.flags;
                                                                        if (flags[28] && !flags[29] && flags[30] && !flags[31]
                                                                                && !flags[32] && flags[33]) {
                                                                            flags[36] = true;
                                                                            break changed;
                                                                        }
                                                                    }
                                                                    break;
                                                                default:
                                                                    switch (hotspot) {
                                                                        case 51:
                                                                            // Without item 13 the touch shows an empty message.
                                                                            if (hasItem(13)) {
                                                                                removeItem(13);
                                                                                if (!flags[44]) {
                                                                                    counters[1]++;
                                                                                }
                                                                                flags[44] = true;
                                                                                break;
                                                                            }
                                                                            touchedHotspot = -2;
                                                                            messageText = "";
                                                                            break;
                                                                        case 52:
                                                                            if (!flags[45]) {
                                                                                counters[1]++;
                                                                            }
                                                                            flags[45] = true;
                                                                            break;
                                                                        case 53:
                                                                            // Once flag 26 is set the hotspot does nothing more.
                                                                            // Before that it needs item 14, or it shows the
                                                                            // locked message.
                                                                            if (!flags[26]) {
                                                                                if (hasItem(14)) {
                                                                                    flags[26] = true;
                                                                                    useItem(14);
                                                                                    break changed;
                                                                                }
                                                                                touchedHotspot = -2;
                                                                                messageText = "\u9375\u304c\u304b\u304b\u3063\u3066\u3044\u308b\u2026";
                                                                            }
                                                                            break;
                                                                        default:
                                                                            switch (hotspot) {
                                                                                case 56:
                                                                                    if (hasItem(12)) {
                                                                                        removeItem(12);
                                                                                        flags[37] = true;
                                                                                        break changed;
                                                                                    }
                                                                                    break;
                                                                                case 57:
                                                                                case 58:
                                                                                case 59:
                                                                                case 60:
                                                                                case 61:
                                                                                case 62:
                                                                                case 63:
                                                                                case 64:
                                                                                case 65:
                                                                                case 66:
                                                                                case 67:
                                                                                case 68:
                                                                                case 69:
                                                                                case 70:
                                                                                    // Fourteen panel hotspots share one handler that
                                                                                    // receives the hotspot number.
                                                                                    pressPanel(hotspot);
                                                                                    break;
                                                                                default:
                                                                                    break;
                                                                            }
                                                                            break;
                                                                    }
                                                                    break;
                                                            }
                                                            break;
                                                    }
                                                    // Cases that do not break to "changed" skip
                                                    // updateScene and leave the message to the generic
                                                    // lookup.
                                                    break afterHotspot;
                                            }
                                            messageText = message;
                                        }
                                        // Runs for every outcome that changed state, whether or
                                        // not a new message was set.
                                        updateScene(true);
                                        break afterHotspot;
                                    }
                                }
                                // Reached for hotspot 16, or hotspot 14 without flag 25. The
                                // escape finishes only after hotspot 14 has set flag 27.
                                if (flags[27]) {
                                    touchedHotspot = -2;
                                    finishEscape();
                                }
                            }
                            // -1 (nothing hit) clears the message. -2 keeps whatever the switch
                            // set. A real hotspot shows its own message.
                            int touched = touchedHotspot;
                            if (touched >= 0) {
                                messageText = messages[touched];
                                int[] hotspotFlags = this.hotspotFlags;
                                int target;
                                // If the gating flag is already set, the message is blanked and no
                                // scene change happens. If it is not set, the change is made
                                // pending.
                                if (hotspotFlags[touched] != -1) {
                                    if (flags[hotspotFlags[touched]]) {
                                        messageText = "";
                                    } else {
                                        int[] hotspotTargets = this.hotspotTargets;
                                        if (hotspotTargets[touched] != -1) {
                                            actionPending = true;
                                            target = hotspotTargets[touched];
                                            currentScene = target;
                                        }
                                    }
                                } else {
                                    int[] hotspotTargets = this.hotspotTargets;
                                    // Without a gating flag the scene switches at once and
                                    // actionPending is left untouched.
                                    if (hotspotTargets[touched] != -1) {
                                        target = hotspotTargets[touched];
                                        currentScene = target;
                                    }
                                }
                            } else if (touched == -1) {
                                messageText = "";
                            }
                            // Any confirm that reaches here leaves a message on screen, even an
                            // empty one.
                            messageShown = true;
                            break redraw;
                        }
                    case 2:
                    case 3:
                        if (menuOpen) {
                            menuOpen = false;
                            break redraw;
                        }
                        break done;
                    case 4:
                        if (menuOpen) {
                            handleSubMenu();
                        }
                        break done;
                    case 5:
                        if (menuOpen) {
                            handleExamine();
                        }
                        break done;
                    case 6:
                        {
                            // Parsed as (lastKey == 101 && !inputConfirmed) || !inventoryMode.
                            // Either case only records key 107.
                            if (lastKey == 101 && !inputConfirmed || !inventoryMode) {
                                newKey = 107;
                                break;
                            }
                            int selectedSlot = this.selectedSlot;
                            if (selectedSlot != -1) {
                                menuOpen = false;
                                int item = this.slotItems2[selectedSlot];
                                // Opens the item-use choice for the selected slot and remembers
                                // the scene to return to.
                                if (item != -1 && item != 25) {
                                    returnScene = currentScene;
                                    usedSlot = selectedSlot;
                                    choosing = true;
                                    break redraw;
                                }
                            }
                            break done;
                        }
                    case 7:
                        if (isCombineOpen()) {
                            handleCombine();
                            break done;
                        }
                        // Toggles the menu unless the combine view takes this key.
                        menuOpen ^= true;
                        break redraw;
                    case 8:
                        {
                            // step to the next occupied inventory slot, wrapping through -1
                            int selectedSlot = this.selectedSlot;
                            int found;
                            do {
                                // After 7 comes -1 (no selection), then 0. Empty positions are
                                // skipped.
                                if (selectedSlot >= 7) {
                                    selectedSlot = -1;
                                } else {
                                    selectedSlot++;
                                }
                                if (selectedSlot != -1) {
                                    int item = this.slotItems2[selectedSlot];
                                    if (item == -1 || item == 25) {
                                        found = 0;
                                        continue;
                                    }
                                }
                                found = 1;
                            } while (found == 0 && this.selectedSlot != selectedSlot);
                            this.selectedSlot = selectedSlot;
                            if (selectedSlot != -1) {
                                lastSelectedSlot = selectedSlot;
                            }
                            break done;
                        }
                    default:
                        switch (action) {
                            case 17:
                                lastKey = 102;
                                // lastKey is recorded before exitRequested is set.
                                exitRequested = true;
                                break;
                            case 18:
                                {
                                    int selectedSlot = this.selectedSlot;
                                    if (selectedSlot != -1) {
                                        menuOpen = false;
                                        int item = this.slotItems2[selectedSlot];
                                        if (item != -1 && item != 25) {
                                            returnScene = currentScene;
                                            usedSlot = selectedSlot;
                                            // Unlike action 6, this also drops any open submenu,
                                            // examine or combine request before choosing.
                                            menuOpen2 = false;
                                            examineRequested = false;
                                            combineRequested = false;
                                            choosing = true;
                                            break redraw;
                                        }
                                    }
                                    break;
                                }
                            case 19:
                                newKey = 103;
                                break setKey;
                            default:
                                {
                                    int slotNumber = keyToSlot(action);
                                    // Keys map 1 to 8 onto positions 0 to 7. Other values are
                                    // ignored.
                                    if (slotNumber != -1 && 1 <= slotNumber && slotNumber <= 8) {
                                        int[] slotItems2 = this.slotItems2;
                                        int slot = slotNumber - 1;
                                        int item = slotItems2[slot];
                                        if (item != -1 && item != 25) {
                                            int selectedSlot = this.selectedSlot;
                                            // Pressing the selected slot again toggles zoom. The
                                            // first press saves the view and the second restores
                                            // it.
                                            if (selectedSlot == slot) {
                                                int value;
                                                if (!zoomed) {
                                                    menuOpen = false;
                                                    zoomActive = true;
                                                    zoomed = true;
                                                    savedViewX = viewX;
                                                    savedViewY = viewY;
                                                    // Slot 2 gives (2 * 30 + 16) * 100 = 7600.
                                                    viewX = (selectedSlot * 30 + 16) * 100;
                                                    value = 22000;
                                                    viewY = value;
                                                } else if (zoomActive) {
                                                    zoomed = false;
                                                    viewX = savedViewX;
                                                    value = savedViewY;
                                                    viewY = value;
                                                }
                                            } else {
                                                // Selecting a different slot clears zoomed but keeps
                                                // the current view position.
                                                zoomed = false;
                                                this.selectedSlot = slot;
                                                lastSelectedSlot = slot;
                                            }
                                            updateInventory();
                                            cursorMoved = true;
                                        }
                                    }
                                    break;
                                }
                        }
                        break done;
                }
                lastKey = newKey;
                break done;
            }
            refresh();
        }
        // Runs for any path that left a transition pending, unless hotspot 40 set index to 1.
        if (actionPending && index == 0) {
            updateScene(true);
        }
    }

    private void registerItems() {
        addItemEntry(2, 23, 3, 0, "Fukuro",
                "\u3053\u306e\u30c7\u30d1\u30fc\u30c8\u306e\u30b7\u30fc\u30eb\u304c\u8cbc\u3063\u3066\u3042\u308b\u308f\u3088\u3002");
        addItemEntry(0, -1, -1, 0, "Driver", "\u30de\u30a4\u30ca\u30b9\u30c9\u30e9\u30a4\u30d0\u30fc\u3088\u3002");
        addItemEntry(1, 19, 18, 1, "DriverP", "\u30d7\u30e9\u30b9\u30c9\u30e9\u30a4\u30d0\u30fc\u3088\u3002");
        addItemEntry(3, 13, 1, 2, "Biniru",
                "\u3053\u308c\u306f\u30d3\u30cb\u30fc\u30eb\u888b\u3060\u308f\u3002\n\u7279\u306b\u602a\u3057\u304f\u3082\u306a\u3044\u307f\u305f\u3044\u3002");
        addItemEntry(4, 24, 3, 3, "Gomibako", "\u5186\u7b52\u72b6\u306e\u30b4\u30df\u7bb1\u3088\u3002");
        addItemEntry(5, 14, 18, 4, "Bar",
                "\u304b\u306a\u308a\u4e08\u592b\u306a\u9244\u306e\u68d2\u3088\u3002\n\u91d1\u69cc\u4ee3\u308f\u308a\u306b\u3082\u4f7f\u3048\u305d\u3046\uff01");
        addItemEntry(6, 15, 12, 5, "Key",
                "\u9375\u3088\uff01 \u3053\u308c\u3067\u304d\u3063\u3068\u6249\u304c\u958b\u304f\u308f\uff01");
        addItemEntry(7, 8, 0, 6, "MemoC",
                "\u4f55\u3053\u308c\uff1f \u9589\u3058\u8fbc\u3081\u3066\u304a\u3044\u3066\u3001\n\u9023\u7d61\u3057\u308d\u306f\u306a\u3044\u3088\u306d\uff01");
        addItemEntry(8, 20, 17, 7, "Memo1",
                "\u306a\u305e\u306a\u305e\uff1f 34\u306886\u306f\u30012\u6587\u5b57\u3067\u7b54\u3048\u308d\u3063\u3066\u3053\u3068\u304b\u3057\u3089\uff1f");
    }

    /**
     * Returns hitItem only when hasSaved[0] is set, otherwise -1.
     */
    private int getSelectedIndex() {
        if (hasSaved[0]) {
            return hitItem;
        }
        return -1;
    }

    /**
     * Returns the lowest-numbered hotspot of the current scene containing the point, so the
     * earlier one wins where boxes overlap. Returns -1 when none contains it.
     */
    private int hitTest2(int x, int y) {
        for (int i = 0; i < hotspotCount; i++) {
            // Hotspot 21 is live only while flag 26 is clear and item 8 is held. Hotspot 53 is
            // live only while item 13 is held.
            if (hotspotScenes[i] == currentScene && (i != 21 || !flags[26] && hasItem(8)) && (i != 53 || hasItem(13))) {
                int[][] hitBoxes = this.hitBoxes;
                // Edges are inclusive. A box at x 80 with width 80 accepts x from 80 to 160.
                if (hitBoxes[i][0] <= x && x <= hitBoxes[i][0] + hitBoxes[i][2] && hitBoxes[i][1] <= y && y <= hitBoxes[i][1] + hitBoxes[i][3]) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Applies a requested orientation, waits for the surface to come back, then resets input and
     * item state and redraws.
     */
    private void setOrientation(int requested) {
        Log.i("MyTrace", "orient = " + requested + " andConfigOrient = " + this.orientation);
        Configuration configuration = getResources().getConfiguration();
        this.orientation = requested;
        // Cleared first so the wait loop below blocks until the surface is reported again.
        surfaceCreated = false;
        pause(250L);
        int current = this.orientation;
        adjust: {
            // The fast path runs when the device already matches: a request of 1 or -1 with a
            // landscape configuration (2), or any other request with a non-landscape one. It only
            // relayouts at the current size.
            if (current != 1 && current != -1 || configuration.orientation == 2) {
                int current2 = this.orientation;
                if (current2 == 1 || current2 == -1 || configuration.orientation != 2) {
                    onOrientation(this.orientation, (int) viewWidth, (int) viewHeight);
                    createSurface(getWidth(), getHeight());
                    break adjust;
                }
            }
            this.orientation = requested;
            // On Android, requested-orientation value 1 is portrait and 0 is landscape, so
            // requests of 1 or -1 ask for landscape.
            if (requested != -1 && requested != 1) {
                game.setRequestedOrientation(1);
            } else {
                game.setRequestedOrientation(0);
            }
            onOrientation(this.orientation, (int) viewWidth, (int) viewHeight);
        }
        // Spins in 50 ms steps until surfaceCreated is true again. Nothing in this method sets it.
        while (!surfaceCreated) {
            pause(50L);
        }
        cursorMoved = true;
        // Input text and held-key state start empty after an orientation change.
        inputBuffer = null;
        altTextBuffer = null;
        inputBuffer = new StringBuffer("");
        altTextBuffer = new StringBuffer("");
        itemCount2 = 0;
        pressedKeyMask = 0;
        flagsHeld[0] = false;
        // Resets game state before clearing the per-entry arrays and redrawing.
        resetGameState();
        for (int i = 0; i < 29; i++) {
            itemTypes[i] = 0;
            entryDirty[i] = false;
            doneFlags[i] = false;
        }
        drawScreen2();
    }
}
