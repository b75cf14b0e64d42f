package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Game screen state and key handling. Scene numbers select which hit areas and scripted slots
 * apply, and the boolean flags array records story progress.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private int[] rollDice = new int[5];
    Sprite frameSprite;
    Sprite overlaySprite;
    private int spriteCount;
    private boolean actionPending;
    private int rollTotal;
    private boolean cursorMode;
    private boolean exitRequested;
    private boolean choosing;
    private boolean menuOpen;
    Sprite iconSprite;
    private boolean menuOpen2;
    private boolean examineRequested;
    private boolean combineRequested;
    Sprite jarSprite;
    Sprite keySprite3;
    Sprite lampSprite2;
    Sprite menuSprite3;
    private boolean messageShown;
    Sprite nextSprite;
    private int currentScene;
    private boolean zoomed;
    private boolean paused2;
    private boolean zoomActive;
    private boolean dirty2;
    private boolean cursorMoved;
    private int selectedItem;
    Sprite backSprite2;
    private int cursorIndex;
    private int selectedSlot;
    private int viewX;
    private int viewY;
    private int savedViewX;
    private boolean isActive;
    private int savedViewY;
    Sprite bannerSprite3;
    private boolean ready;
    private boolean paused;
    Sprite bubbleSprite;
    private int returnScene;
    private boolean loaded;
    Sprite itemSprite;
    private boolean visible;
    Sprite panelSprite;
    Sprite arrowSprite;
    private boolean locked;
    private boolean waiting;
    Sprite buttonSprite;
    private boolean blinking;
    Sprite cursorSprite5;
    private String inputCode2;
    private int itemCount3;
    private String messageText;
    Sprite bedSprite4;
    private int pendingState;
    Sprite cancelSprite;
    private boolean finished;
    Sprite backgroundSprite4;
    Sprite titleSprite;
    private boolean started;
    private boolean saved;
    Sprite lightSprite;
    private int heldSlot;
    Sprite windowSprite;
    private boolean muted;
    private int lastHeldSlot;
    Sprite effectSprite;
    private int slotCount2;
    Sprite markerSprite;
    private Renderer renderer2;
    /**
     * Story flags, addressed by fixed index. This class uses indices 26 to 42, so any new index
     * must stay below 64.
     */
    private boolean[] flags = new boolean[64];
    private int[] counters = new int[32];
    /**
     * Scripted slot table filled up to itemCount3 entries, which must never exceed 24.
     */
    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    private int[] slotNext = new int[24];
    private int[] slotItems = new int[24];
    /**
     * Secondary slot table read up to slotCount2 entries, which must never exceed 8.
     */
    private int[] slotStates = new int[8];
    private int[] slotValues = new int[8];
    private int[] altItems = new int[8];
    /**
     * Per-area boxes as {x, y, width, height}, read up to spriteCount entries, which must never
     * exceed 96.
     */
    private int[][] hitBoxes = new int[96][4];
    private int[] itemScenes = new int[96];
    private int[] actionScenes = new int[96];
    private int[] slotTargets = new int[96];
    private String[] messages = new String[96];
    /**
     * Inventory slots 0 to 7. A value of -1 or 25 is treated as empty everywhere in this class.
     */
    private int[] slotItems2 = new int[8];
    /**
     * This value matches none of the codes drawMenu checks (2, 101, 102, 103), so soft keys stay
     * at their defaults until a key sets it.
     */
    private int lastKey = -10341;
    private StringBuffer altTextBuffer = new StringBuffer("");

    /**
     * Handles one key action. Handlers are checked in order: a pending scripted action, the
     * item-use chooser, code entry in scene 1024, then the general key switch.
     */
    private void handleInput5(int action) {
        int cellX = viewX / 100;
        int cellY = viewY / 100;

        // A pending action swallows the key. Only the first matching row in each table applies,
        // because of the break statements.
        if (this.actionPending) {
            this.actionPending = false;
            this.messageShown = false;
            for (int i = 0; i < this.itemCount3; ++i) {
                if (this.slotScenes[i] != this.currentScene) {
                    continue;
                }
                this.flags[this.slotIds[i]] = true;
                // slotItems[i] is used as an inventory index, so it must lie in 0 to 7.
                this.slotItems2[this.slotItems[i]] = this.slotIds[i];
                this.currentScene = this.slotNext[i];
                // A next scene of -1 means "go back to where the action started", which is why
                // returnScene is saved before actionPending is set.
                if (this.currentScene == -1) {
                    this.currentScene = this.returnScene;
                }
                break;
            }
            for (int i = 0; i < this.slotCount2; ++i) {
                if (this.slotStates[i] != this.currentScene) {
                    continue;
                }
                // An altItems value of -1 grants no item, but the scene still returns to
                // returnScene.
                if (this.altItems[i] != -1) {
                    this.flags[this.slotValues[i]] = true;
                    this.slotItems2[this.altItems[i]] = this.slotValues[i];
                }
                this.currentScene = this.returnScene;
                break;
            }
            this.showStatusMessage();
            return;
        }
        // In chooser mode, action 1 applies the chosen slot to a hit area. If cursorMode is on,
        // the key then also falls through to the general handling below.
        if (this.choosing) {
            if (action == 1) {
                switch (this.findHitArea()) {
                    case 0: {
                        if (!this.isSelected(13)) break;
                        this.removeItemSlot(13);
                        this.actionPending = true;
                        this.choosing = false;
                        this.messageShown = false;
                        // Saved so the pending action can come back here when it finishes.
                        this.returnScene = this.currentScene;
                        this.currentScene = 31;
                        this.setVibration(true);
                        break;
                    }
                    case 1: {
                        if (!this.isSelected(0) || !this.flags[30]) break;
                        this.actionPending = true;
                        this.choosing = false;
                        this.messageShown = false;
                        this.returnScene = this.currentScene;
                        this.currentScene = 32;
                        this.setVibration(true);
                        break;
                    }
                    case 2: {
                        if (!this.isSelected(7) || !this.flags[38]) break;
                        this.showCenteredText("\u306b\u3093\u306b\u304f\u98df\u3079\u308c\u3070\u3001\n\u5143\u6c17\u51fa\u308b\u304b\u3057\u3089\uff1f", true);
                        this.choosing = false;
                        this.flags[39] = true;
                        this.removeItem(7);
                        this.setVibration(true);
                        break;
                    }
                    case 3: {
                        this.choosing = false;
                        this.showStatusMessage();
                        return;
                    }
                }
                // Without cursor mode the chooser takes the key completely, even when no area
                // matched.
                if (!this.cursorMode) {
                    return;
                }
            } else if (action == 6) {
                this.messageShown = false;
                this.choosing = false;
                this.updateMenuZones();
                this.showStatusMessage();
                return;
            } else if (action == 7) {
                return;
            }
        }
        // Any key other than action 1 dismisses the current message. Action 1 dismisses it further
        // down, only when nothing earlier takes the key.
        if (action != 1) {
            this.messageShown = false;
        }
        // In scene 1024, actions 8 to 17 are consumed here, even when flags[28] is off. So action
        // 17 never reaches the exit case below while in that scene.
        if (this.currentScene == 1024) {
            switch (action) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17: {
                    if (this.flags[28]) {
                        this.appendCodeDigit(this.mapKeyToIndex(action));
                    }
                    return;
                }
            }
        }
        // set when the status line has to be redrawn after the key was handled
        boolean refresh = false;
        switch (action) {
            case 1: {
                // The order below is the priority for action 1: close the menu, dismiss a message,
                // finish a pending dialog, toggle the held slot in cursor mode, and only then
                // hit-test the view.
                if (this.menuOpen) {
                    this.menuOpen = false;
                    refresh = true;
                    break;
                }
                if (this.messageShown) {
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
                if (this.cursorMode) {
                    // Pressing on the already-held slot releases it. lastHeldSlot keeps the
                    // previous choice after a release.
                    if (this.slotItems2[this.cursorIndex] == -1 || this.slotItems2[this.cursorIndex] == 25) break;
                    if (this.heldSlot == this.cursorIndex) {
                        this.heldSlot = -1;
                    } else {
                        this.heldSlot = this.cursorIndex;
                        this.lastHeldSlot = this.cursorIndex;
                    }
                    refresh = true;
                    break;
                }
                // A result of -1 means no area was hit. Cases below set -2 when they have already
                // put their own messageText, so the table lookup after the switch is skipped.
                this.selectedItem = this.findNearestCell();
                switch (this.selectedItem) {
                    case 1: {
                        if (this.flags[26] && this.isSelected(1)) {
                            this.inputCode2 = "";
                            this.flags[30] = false;
                            this.flags[28] = true;
                            // Starts code entry. The dice and their total are rolled fresh every
                            // time this branch runs.
                            this.counters[3] = 80;
                            // reroll until dice 1 or 3 reaches 10 and the total lies in 42..99
                            do {
                                this.rollDice[0] = 14 + this.randomIndex(6);
                                this.rollDice[1] = 6 + this.randomIndex(20);
                                this.rollDice[2] = 1 + this.randomIndex(9);
                                this.rollDice[3] = 3 + this.randomIndex(30);
                                this.rollDice[4] = 11 + this.randomIndex(10);
                                this.rollTotal = this.rollDice[0] + this.rollDice[1] + this.rollDice[2] + this.rollDice[3] + this.rollDice[4];
                            } while (this.rollDice[1] < 10 && this.rollDice[3] < 10 || this.rollTotal < 42 || 100 <= this.rollTotal);
                            break;
                        }
                        if (this.counters[1] == 3 && this.isSelected(6)) {
                            this.setVibration(true);
                            this.inputCode2 = "";
                            this.flags[30] = true;
                            this.flags[29] = true;
                        } else if (this.isUnlocked() && this.isSelected(0)) {
                            this.flags[27] = false;
                            this.inputCode2 = "";
                            // Only counter values 0 to 2 start code entry. Any other value just
                            // clears the typed code.
                            switch (this.counters[1]) {
                                case 0: {
                                    this.flags[28] = true;
                                    this.counters[3] = 80;
                                    this.rollDice[0] = 4 + this.randomIndex(6);
                                    this.rollDice[1] = 3 + this.randomIndex(7);
                                    this.rollDice[2] = 1 + this.randomIndex(9);
                                    this.rollDice[3] = 6 + this.randomIndex(4);
                                    this.rollDice[4] = 2 + this.randomIndex(8);
                                    this.rollTotal = this.rollDice[0] + this.rollDice[1] + this.rollDice[2] + this.rollDice[3] + this.rollDice[4];
                                    break;
                                }
                                case 1: 
                                case 2: {
                                    this.flags[28] = true;
                                }
                            }
                        }
                        break;
                    }
                    case 2: {
                        if (this.isSelected(14)) {
                            this.selectedItem = -2;
                            this.messageText = "";
                            this.removeItem(14);
                            this.flags[26] = true;
                            this.flags[29] = false;
                            break;
                        }
                        // otherwise handled like area 3
                    }
                    case 3: {
                        if (this.flags[26]) {
                            this.selectedItem = -2;
                            this.drawStage();
                        }
                        break;
                    }
                    case 9: {
                        if (this.flags[33]) break;
                        this.flags[33] = true;
                        this.setVibration(true);
                        break;
                    }
                    case 13: {
                        if (!this.flags[34]) {
                            if (this.isSelected(9)) {
                                this.setVibration(true);
                                this.removeItem(9);
                                this.flags[34] = true;
                                this.selectedItem = -2;
                                this.messageText = "";
                                break;
                            }
                            if (this.isSelected(8)) {
                                this.selectedItem = -2;
                                this.messageText = "Dog\u306f\u72ac\u3088\u306d\u2026";
                                break;
                            }
                            if (this.flags[34]) break;
                            this.selectedItem = -2;
                            this.messageText = "\u732b\u304c\u90aa\u9b54\u2026";
                            break;
                        }
                        break;
                    }
                    case 16: {
                        this.flags[31] = true;
                        break;
                    }
                    case 17: {
                        if (!this.isSelected(3)) break;
                        this.selectedItem = -2;
                        this.messageText = "";
                        this.actionPending = true;
                        this.currentScene = 20;
                        this.setVibration(true);
                        break;
                    }
                    case 18: {
                        if (!this.isSelected(10)) break;
                        this.showCenteredText("\u52a0\u71b1\u3059\u308b\u306e\u306d", false);
                        this.flags[41] = true;
                        // Blocks the calling thread for four 500 ms steps, about 2 seconds, while
                        // the dots grow from one to four. flags[41] is set only for that span.
                        this.renderer2.beginFrame();
                        this.drawScene8(this.currentScene);
                        this.drawPanel(0, 240, 240, 48, Color.rgb(0, 0, 0));
                        this.renderer2.endFrame();
                        this.renderer2.beginFrame();
                        this.drawNameBox(".", 198);
                        this.renderer2.endFrame();
                        this.waitMillis(500);
                        this.renderer2.beginFrame();
                        this.drawNameBox("..", 198);
                        this.renderer2.endFrame();
                        this.waitMillis(500);
                        this.renderer2.beginFrame();
                        this.drawNameBox("...", 198);
                        this.renderer2.endFrame();
                        this.waitMillis(500);
                        this.renderer2.beginFrame();
                        this.drawNameBox("....", 198);
                        this.renderer2.endFrame();
                        this.waitMillis(500);
                        // The flags are cleared and set, and the item removed, only after the
                        // animation has finished.
                        this.flags[41] = false;
                        this.flags[42] = true;
                        this.removeItemSlot(10);
                        this.setVibration(true);
                        break;
                    }
                    case 20: {
                        if (this.flags[36]) {
                            this.flags[42] = false;
                            break;
                        }
                        if (this.flags[35]) {
                            if (!this.isSelected(4)) {
                                this.selectedItem = -2;
                                this.messageText = "\u71b1\u304f\u3066\u6301\u3066\u306a\u3044\u2026";
                                break;
                            }
                            this.flags[36] = true;
                            this.removeItem(4);
                            this.setVibration(true);
                        } else if (this.flags[42] && this.isSelected(5)) {
                            this.flags[35] = true;
                            this.removeItem(5);
                            this.setVibration(true);
                        }
                        this.selectedItem = -2;
                        this.messageText = "";
                        break;
                    }
                    case 21: {
                        if (this.flags[26]) {
                            this.flags[30] = false;
                            break;
                        }
                        this.selectedItem = -2;
                        this.messageText = "";
                        break;
                    }
                    case 24: {
                        this.flags[32] = true;
                        break;
                    }
                    case 26: {
                        if (!this.isSelected(11)) break;
                        this.flags[37] = true;
                        this.removeItem(11);
                        this.setVibration(true);
                        break;
                    }
                    case 27: {
                        if (this.flags[40] || !this.flags[37]) break;
                        if (!this.flags[39]) {
                            this.selectedItem = -2;
                            this.messageText = "\u304b\u305f\u304f\u3066\u56de\u3089\u306a\u3044\u2026";
                            this.flags[38] = true;
                            break;
                        }
                        this.flags[40] = true;
                        this.setVibration(true);
                        break;
                    }
                    case 29: {
                        this.flags[27] = true;
                        break;
                    }
                    case 30: {
                        this.flags[27] = true;
                        this.flags[29] = false;
                        break;
                    }
                    case 31: {
                        this.flags[27] = true;
                        this.flags[29] = false;
                        break;
                    }
                    case 32: {
                        this.flags[29] = false;
                        break;
                    }
                }
                // For a real area, the table message is shown. If the area has a target flag that
                // is already set, the message is blanked and nothing more happens. Otherwise its
                // action scene is queued as a pending action.
                if (this.selectedItem >= 0) {
                    this.messageText = this.messages[this.selectedItem];
                    if (this.slotTargets[this.selectedItem] != -1) {
                        if (this.flags[this.slotTargets[this.selectedItem]]) {
                            this.messageText = "";
                        } else if (this.actionScenes[this.selectedItem] != -1) {
                            this.actionPending = true;
                            this.currentScene = this.actionScenes[this.selectedItem];
                        }
                    } else if (this.actionScenes[this.selectedItem] != -1) {
                        this.currentScene = this.actionScenes[this.selectedItem];
                    }
                } else if (this.selectedItem == -1) {
                    this.messageText = "";
                }
                // Always set, so even an empty message needs one more action 1 to dismiss before
                // the next hit test.
                this.messageShown = true;
                refresh = true;
                break;
            }
            case 2:
            case 3: {
                if (this.menuOpen) {
                    this.menuOpen = false;
                    refresh = true;
                }
                break;
            }
            case 4: {
                if (this.menuOpen) {
                    this.advanceState();
                }
                break;
            }
            case 5: {
                if (this.menuOpen) {
                    this.advanceState2();
                }
                break;
            }
            case 6: {
                // The && binds tighter, so this branch runs whenever cursor mode is off, whatever
                // lastKey holds.
                if (this.lastKey == 101 && !this.paused2 || !this.cursorMode) {
                    this.lastKey = 107;
                    break;
                }
                if (this.heldSlot != -1) {
                    this.menuOpen = false;
                    // Opens the chooser for the held slot, remembering the scene to return to, but
                    // only if that slot is occupied.
                    if (this.slotItems2[this.heldSlot] != -1 && this.slotItems2[this.heldSlot] != 25) {
                        this.returnScene = this.currentScene;
                        this.selectedSlot = this.heldSlot;
                        this.choosing = true;
                        refresh = true;
                    }
                }
                break;
            }
            case 7: {
                // In the late stage this key resets input instead of toggling the menu.
                if (this.isLateStage()) {
                    this.resetInputState2();
                    break;
                }
                this.menuOpen ^= true;
                refresh = true;
                break;
            }
            case 8: {
                // step to the next occupied slot, or to "none" after the last one
                int slot = this.heldSlot;
                boolean found;
                do {
                    // Slots cycle 0 to 7, then -1 ("none"). Because -1 always counts as found, the
                    // loop stops after at most nine steps. Example: held slot 5 with slots 6 and 7
                    // empty moves to -1, and the next press moves to the lowest occupied slot.
                    slot = slot < 7 ? slot + 1 : -1;
                    found = slot == -1 || this.slotItems2[slot] != -1 && this.slotItems2[slot] != 25;
                } while (!found && this.heldSlot != slot);
                this.heldSlot = slot;
                // lastHeldSlot only records real slots, never "none".
                if (slot != -1) {
                    this.lastHeldSlot = slot;
                }
                break;
            }
            case 17: {
                this.lastKey = 102;
                this.exitRequested = true;
                break;
            }
            case 18: {
                if (this.heldSlot == -1) break;
                this.menuOpen = false;
                if (this.slotItems2[this.heldSlot] == -1 || this.slotItems2[this.heldSlot] == 25) break;
                this.returnScene = this.currentScene;
                this.selectedSlot = this.heldSlot;
                this.menuOpen2 = false;
                this.examineRequested = false;
                this.combineRequested = false;
                this.choosing = true;
                refresh = true;
                break;
            }
            case 19: {
                this.lastKey = 103;
                break;
            }
            default: {
                int slotIndex = this.mapKeyToIndex(action);
                // Keys mapped to 1 to 8 select inventory slots 0 to 7. Empty slots and other
                // indices are ignored.
                if (slotIndex == -1 || slotIndex < 1 || 8 < slotIndex || this.slotItems2[slotIndex - 1] == -1 || this.slotItems2[slotIndex - 1] == 25) break;
                // Pressing the held slot's key again toggles zoom on that slot. The view is saved
                // on the way in and restored on the way out.
                if (this.heldSlot == slotIndex - 1) {
                    if (!this.zoomActive) {
                        this.menuOpen = false;
                        this.zoomed = true;
                        this.zoomActive = true;
                        this.savedViewX = this.viewX;
                        this.savedViewY = this.viewY;
                        // View coordinates are kept in hundredths, as the divisions at the top of
                        // this method show. For slot 2: (30 * 2 + 16) * 100 = 7600, centred on 76,
                        // 220.
                        this.viewX = (30 * this.heldSlot + 16) * 100;
                        this.viewY = 22000;
                    } else if (this.zoomed) {
                        this.zoomActive = false;
                        this.viewX = this.savedViewX;
                        this.viewY = this.savedViewY;
                    }
                } else {
                    // Picking another slot cancels zoom without restoring the saved view.
                    this.zoomActive = false;
                    this.heldSlot = slotIndex - 1;
                    this.lastHeldSlot = slotIndex - 1;
                }
                this.updateScroll();
                this.cursorMoved = true;
            }
        }
        if (refresh) {
            this.showStatusMessage();
        }
        // Any action still pending after the key was handled triggers vibration.
        if (this.actionPending) {
            this.setVibration(true);
        }
    }

    private void initItems4() {
        this.addItem(1, 20, 3, 0, "Fukuro", "\u3053\u306e\u30c7\u30d1\u30fc\u30c8\u306e\u30b7\u30fc\u30eb\u304c\u8cbc\u3063\u3066\u3042\u308b\u308f\u3088\u3002");
        this.addItem(0, -1, -1, 0, "Chakaman", "\u30c1\u30e3\u30c3\u30ab\u30de\u30f3\u3088\u3002");
        this.addItem(2, 19, 2, 1, "Tsue", "\u666e\u901a\u306e\u6756\u3088\u3002\u8ab0\u304b\u304c\n\u5fd8\u308c\u3066\u3044\u3063\u305f\u3082\u306e\u3060\u3068\u601d\u3046\u308f\u3002");
        this.addItem(3, 14, 11, 2, "Nori", "\u3053\u308c\u306f\u7cca\u3088\u3002");
        this.addItem(4, -1, -1, 3, "Clip", "\u30af\u30ea\u30c3\u30d7\u306d\u3002\n\u4f55\u304b\u306b\u4f7f\u3048\u308b\u304b\u3057\u3089\uff1f");
        this.addItem(5, 9, 17, 4, "DriverP", "\u30d7\u30e9\u30b9\u30c9\u30e9\u30a4\u30d0\u30fc\u3088\u3002");
        this.addItem(6, 10, 17, 5, "Maku", "\u4f55\u304b\u3057\u3089\u3053\u308c\uff1f \u9ed2\u3044\u7d19\u306b\u3001\n\u6240\u3005\u7a74\u304c\u958b\u3044\u3066\u3044\u308b\u3051\u3069\u2026");
        this.addItem(7, 7, 6, 6, "Memo1", "\u4f55\u3053\u308c\uff1f\n\u4f55\u304b\u610f\u5473\u306f\u3042\u308a\u305d\u3046\u3060\u3051\u3069\u2026");
        this.addItem(8, -1, -1, 7, "Memo2", "\u4f55\u3053\u308c\uff1f\n\u4f55\u304b\u610f\u5473\u306f\u3042\u308a\u305d\u3046\u3060\u3051\u3069\u2026");
    }

    /**
     * Returns the first area of the current scene whose box contains the point, or -1 if none
     * does. Edges are inclusive: the box {10, 20, 30, 40} hits x 10 to 40 and y 20 to 60. Lower
     * indices win where boxes overlap.
     */
    private int hitTestRegion2(int touchX, int touchY) {
        for (int i = 0; i < this.spriteCount; ++i) {
            // Area 21 only reacts while flags[30] is off and item 2 is selected.
            if (this.itemScenes[i] != this.currentScene || i == 21 && (this.flags[30] || !this.isSelected(2)) || this.hitBoxes[i][0] > touchX || touchX > this.hitBoxes[i][0] + this.hitBoxes[i][2] || this.hitBoxes[i][1] > touchY || touchY > this.hitBoxes[i][1] + this.hitBoxes[i][3]) continue;
            return i;
        }
        return -1;
    }

    /**
     * Sets the text box and soft-key labels from lastKey. Any value other than 101, 102, 103 or 2
     * gets the default keys.
     */
    private void drawMenu() {
        if (this.lastKey == 101) {
            // While an action is pending, the queued actions run first and the soft keys fall back
            // to their defaults.
            if (this.actionPending) {
                this.setTextBox(2, "");
                this.processQueuedActions();
                this.resetSoftKeys();
                return;
            }
            // In the late stage, in scenes 1024 and 1025 outside the chooser, all soft keys are
            // blanked and the paused state is set.
            if (this.isLateStage() && (this.currentScene == 1024 || this.currentScene == 1025) && !this.choosing) {
                this.setTextBox(2, "");
                this.processQueuedActions();
                this.setSoftKeys("", "", "", "");
                this.setPausedState(true);
                return;
            }
            this.setPausedState(false);
            // The alternate text buffer is replaced with an empty one each time this default 101
            // layout is drawn.
            this.altTextBuffer = new StringBuffer("");
            this.setTextBox(2, "\u30e1\u30e2\n\u898b\u308b");
            this.processQueuedActions();
            this.setSoftKeys("", "\u4fdd\u5b58\n\uff80\uff72\uff84\uff99", "\u4fdd\u5b58\n\u7d42\u4e86", "\u30e1\u30e2\n\u66f8\u304f");
            return;
        }
        if (this.lastKey == 102) {
            this.resetSoftKeys();
            return;
        }
        if (this.lastKey == 103) {
            this.setSoftKeys("", "", "\u2191", "\u2193");
            return;
        }
        if (this.lastKey == 2) {
            this.setSoftKeys("", "", "\u524d\u3078", "\u6b21\u3078");
            return;
        }
        this.resetSoftKeys();
    }

}
