package jp.ralrerel.zescape;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    Sprite frameSprite;
    Sprite panelSprite;
    Sprite canSprite;
    private boolean actionPending;
    private boolean cursorMode;
    private boolean exitRequested;
    Sprite lampSprite2;
    private boolean choosing;
    private boolean menuOpen;
    Sprite iconSprite;
    private boolean menuOpen2;
    private boolean examineRequested;
    private boolean combineRequested;
    Sprite keySprite3;
    Sprite menuSprite3;
    Sprite bedSprite4;
    Sprite jarSprite;
    private boolean messageShown;
    Sprite doorSprite4;
    private int currentScene;
    private boolean busy;
    private boolean zoomed;
    private boolean paused2;
    private boolean zoomActive;
    private boolean dirty2;
    private boolean cursorMoved;
    private int selectedItem;
    Sprite backgroundSprite4;
    private int cursorIndex;
    private int selectedSlot;
    Sprite deskSprite7;
    private int viewX;
    private int viewY;
    private int savedViewX;
    private boolean isActive;
    private int savedViewY;
    private int returnScene;
    private boolean endingReached;
    private String codeInput;
    private boolean introShown;
    Sprite windowSprite;
    private boolean itemPanelShown;
    Sprite backSprite2;
    Sprite overlaySprite;
    Sprite lampItem;
    Sprite titleSprite;
    private int itemCount3;
    private String messageText;
    private int hintLevel;
    private boolean initDone;
    Sprite cursorImage6;
    private int pendingState;
    Sprite cursorSprite5;
    private boolean hintShown;
    Sprite nextSprite;
    Sprite detailTissue;
    private boolean overlayShown;
    private boolean promptShown;
    private int inventoryCursor;
    private boolean quitConfirmed;
    private int lastInventoryCursor;
    Sprite messageSprite;
    private boolean soundOn;
    private int slotCount2;
    Sprite cancelSprite;
    private Renderer renderer2;
    Sprite exitSprite;
    Sprite cursorSprite2;
    /**
     * Each row holds five ints. The list ends with a row holding only -1.
     */
    final int[][] hotspots = {
        {196, 154, 20, 20, 0x18},
        {80, 72, 80, 80, 5},
        {80, 72, 80, 80, 6},
        {80, 72, 80, 80, 7},
        {110, 72, 20, 60, 1},
        {110, 72, 20, 60, 2},
        {140, 82, 30, 45, 8},
        {-1}
    };
    final int[] blockedScenes = { -1 };
    private boolean[] flags = new boolean[64];
    private int[] counters = new int[32];
    /**
     * The slot arrays run in parallel by grant entry index and hold up to 24 entries, of which
     * itemCount3 are used.
     */
    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    private int[] slotNext = new int[24];
    private int[] slotItems = new int[24];
    private int[] slotStates = new int[8];
    private int[] slotValues = new int[8];
    private int[] altItems = new int[8];
    private int[] actionScenes = new int[96];
    private int[] slotTargets = new int[96];
    private String[] messages = new String[96];
    /**
     * This holds the item id in each of the 8 inventory slots, with -1 for an empty slot.
     */
    private int[] slotItems2 = new int[8];
    private int lastKey = -10341;

    // Handles one input action: item use, inventory cursor, examining hotspots and scene changes.
    private void handleAction2(int action) {
		int cellX = this.viewX / 100;
		int cellY = this.viewY / 100;

		if (this.actionPending) {
			this.actionPending = false;
			this.messageShown = false;
			// A pending action is resolved in two passes. The first matching grant entry sets its
			// flag, puts its item in inventory slot slotItems[i3] and moves to slotNext. Only then
			// does the second pass test currentScene, so it sees the scene the first pass chose.
			// Each pass stops at its first match.
			for (int i3 = 0; i3 < this.itemCount3; i3++) {
				if (this.slotScenes[i3] == this.currentScene) {
					this.flags[this.slotIds[i3]] = true;
					this.slotItems2[this.slotItems[i3]] = this.slotIds[i3];
					this.currentScene = this.slotNext[i3];
					break;
				}
			}
			for (int i = 0; i < this.slotCount2; i++) {
				if (this.slotStates[i] == this.currentScene) {
					// An altItems entry of -1 means this entry returns to returnScene without
					// granting any item or setting any flag.
					if (this.altItems[i] != -1) {
						this.flags[this.slotValues[i]] = true;
						this.slotItems2[this.altItems[i]] = this.slotValues[i];
					}
					this.currentScene = this.returnScene;
					break;
				}
			}
			this.showStatusMessage();
			return;
		}
		if (this.choosing) {
			// While choosing, action 6 cancels the choice, action 7 is swallowed, and every other
			// action other than 1 falls through to the main switch.
			if (action != 1) {
				if (action == 6) {
					this.messageShown = false;
					this.choosing = false;
					this.updateMenuZones();
					this.showStatusMessage();
					return;
				}
				if (action == 7) {
					return;
				}
			} else {
				// Area 0 leaves choosing mode. Without cursor mode, an item used anywhere other
				// than area 1 does nothing.
				int i3 = this.findHitArea();
				if (i3 == 0) {
					this.choosing = false;
					this.showStatusMessage();
					return;
				}

				if (i3 == 1 && !this.flags[41]) {
					if (this.isSelected(0)) {
						this.showMessage3(
								"\u3053\u3053\u30c9\u30e9\u30a4\u30d0\u30fc\u3067\u56de\u305b\u305d\u3046\u306d\u2026\n\u65e9\u901f\u56de\u3057\u3066\u307f\u308b\u308f\uff01",
								true);
						// Item 0 only works after flag 40 has been set by using item 5 on the same
						// area. Until then the message is shown and nothing changes.
						if (!this.flags[40]) {
							this.messageShown = true;
							this.messageText = "\u99c4\u76ee\uff01 \u3061\u3087\u3063\u3068\u304b\u305f\u3044\u308f\uff01\n\u79c1\u306e\u529b\u3067\u306f\u7121\u7406\u307f\u305f\u3044\u2026";
							return;
						}

						this.setVibration(true);
						this.actionPending = true;
						this.choosing = false;
						this.messageShown = true;
						this.flags[41] = true;
						this.currentScene = 0x25;
						this.removeItem(0);
						this.hintLevel = 1;
						this.messageText = "\u3059\u3054\u3044\uff01 \u5909\u5f62\u3057\u305f\u308f\u3088\uff01";
						return;
					}
					if (this.isSelected(5)) {
						this.messageShown = true;
						this.showMessage3("\u30d0\u30bf\u30fc\u3092\u3053\u306e\u8fba\u308a\u306b\u5857\u3063\u3066\u2026", true);
						this.messageText = "\u4f55\u304b\u304c\u5909\u308f\u3063\u305f\u6c17\u3059\u308b\u308f\uff01";
						this.flags[40] = true;
						// Item 5 is consumed only once both flag 30 and flag 40 are set, whichever
						// use happens last. Case 31 applies the same check the other way round.
						if (flags[30]) {
							this.removeItem(5);
						}
						return;
					}
				}

				// In cursor mode the press falls through to the main switch while choosing stays
				// set.
				if (!this.cursorMode) {
					return;
				}
			}
		}

		// Any action other than a press dismisses the current message.
		if (action != 1) {
			this.messageShown = false;
		}

		// set when the status message has to be redrawn after the action
		boolean redraw = false;
		switch (action) {
			case 1: {
				// The order here sets precedence: an open menu closes first, then a shown message,
				// then pending menu steps, then cursor selection. Only after all of these is a
				// scene hotspot examined.
				if (this.menuOpen) {
					this.menuOpen = false;
					redraw = true;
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
					int cursorItem = this.slotItems2[this.cursorIndex];
					// A slot holding -1 is empty, and one holding 25 is treated the same way.
					// Neither can be selected. Pressing the selected slot again clears the
					// selection to -1.
					if (cursorItem != -1 && cursorItem != 25) {
						if (this.inventoryCursor == this.cursorIndex) {
							this.inventoryCursor = -1;
						} else {
							this.inventoryCursor = this.cursorIndex;
							this.lastInventoryCursor = this.cursorIndex;
						}
						redraw = true;
					}
					break;
				}

				int hit = this.findNearestCell();
				this.selectedItem = hit;
				// While flag 25 is set, every hit becomes -2 (handled here) except 9, which
				// toggles the flag back off, and 88 when slot 6 does not hold item 1.
				if (this.flags[25] && hit != 9
						&& (hit != 88 || this.slotItems2[6] == 1)) {
					this.selectedItem = -2;
					this.messageText = "\u771f\u3063\u6697\u3067\u4f55\u3082\u898b\u3048\u306a\u3044\u308f\uff01";
					this.hintLevel = 2;
				}

				// -2 marks a hit fully handled here with its own message, and it skips the table
				// lookup below.
				switch (this.selectedItem) {
					case 1: {
						if (!this.flags[32]) {
							this.selectedItem = -2;
							this.hintLevel = 2;
							this.messageText = "\u99c4\u76ee\u3060\u308f\u2026 \u9375\u304c\u304b\u304b\u3063\u3066\u308b\u307f\u305f\u3044\u2026";
							break;
						}
						if (this.flags[33]) {
							this.selectedItem = -2;
							this.currentScene = 7;
							this.messageText = null;
						}
						break;
					}
					case 2: {
						if (this.isSelected(9)) {
							this.selectedItem = -2;
							this.hintLevel = 1;
							this.messageText = "\u3084\u3063\u305f\uff01 \u9375\u304c\u5408\u3063\u305f\u308f\u3088\uff01";
							this.removeItemSlot(9);
							this.flags[32] = true;
						}
						break;
					}
					case 3:
					case 4:
					case 5: {
						if (this.flags[33]) {
							break;
						}
						// Hotspots 3, 4 and 5 lower counters[0] by 1, 2 and 3. If a press alone
						// brings it to 0 or below, it restarts at 15. For example, 2 minus 3 gives
						// -1, which resets to 15. The success branch below only fires if
						// counters[0] is still at or below 0 after tickTimerSlots.
						if (this.selectedItem == 3) {
							this.counters[0]--;
						} else if (this.selectedItem == 4) {
							this.counters[0] -= 2;
						} else {
							this.counters[0] -= 3;
						}
						// The hotspot layer is redrawn before and after the 500 ms pause so the
						// counter change is visible in two steps. The translate pair offsets the
						// drawing by 30 and then restores the origin.
						this.renderer2.beginFrame();
						this.renderer2.translate(0, 30);
						this.clearHotspots();
						this.renderer2.translate(0, -30);
						this.renderer2.endFrame();
						this.sleep(500);
						if (this.counters[0] <= 0) {
							this.counters[0] = 15;
						} else {
							this.tickTimerSlots();
						}
						this.renderer2.beginFrame();
						this.renderer2.translate(0, 30);
						this.clearHotspots();
						this.renderer2.translate(0, -30);
						this.renderer2.endFrame();
						if (this.counters[0] <= 0) {
							this.selectedItem = -2;
							this.currentScene = 7;
							this.messageText = null;
							this.flags[33] = true;
							this.setVibration(true);
						}
						break;
					}
					case 6: {
						if (this.flags[33]) {
							break;
						}
						this.counters[0] = 15;
						break;
					}
					case 9: {
						this.flags[25] ^= true;
						this.selectedItem = -2;
						if (this.flags[25]) {
							this.messageText = "\u3046\u308f\uff01";
							this.hintLevel = 2;
							break;
						}
						this.messageText = null;
						break;
					}
					case 10: {
						if (this.isSelected(8)) {
							this.selectedItem = -2;
							this.hintLevel = 1;
							this.messageText = "\u3084\u3063\u305f\uff01 \u6249\u304c\u958b\u3044\u305f\u308f\u3088\uff01";
							this.removeItem(8);
							this.flags[43] = true;
							break;
						}
						if (this.flags[43]) {
							this.selectedItem = -2;
							this.drawStage();
						}
						break;
					}
					case 11: {
						if (this.flags[43]) {
							this.selectedItem = -2;
							this.drawStage();
						}
						break;
					}
					case 30: {
						if (!this.flags[30]) {
							break;
						}
						this.selectedItem = -2;
						this.showMessage3(
								"\u30ac\u30e0\u304c\u3042\u3063\u305f\u5834\u6240\u3088\uff01 \u5c11\u3057\u30ac\u30e0\u306e\u30ab\u30b9\u304c\u5c11\u3057\u6b8b\u3063\u3066\u308b\u304b\u3089\u3001",
								false);
						this.messageText = "\u3053\u3053\u306e\u90e8\u5c4b\u306e\u6301\u3061\u4e3b\u306f\u3001\u30cf\u30d6\u30ea\u30fc\u30ba\u3067\u3082\u4f7f\u3063\u3066\u3001\u7dba\u9e97\u306b\u3057\u3068\u304f\u3053\u3068\u306d\uff01";
						break;
					}
					case 31: {
						if (this.isSelected(5)) {
							this.showMessage3(
									"\u30d0\u30bf\u30fc\u3092\u62bc\u3057\u4ed8\u3051\u3066\u307f\u308b\u308f\u3088\uff01\n\u3061\u3087\u3063\u3068\u5f85\u3063\u3066\u306d\uff01",
									false);
							this.showMessage3("\u3082\u3046\u3061\u3087\u3063\u3068\u5f85\u3063\u3066\u2026",
									false);
							this.showMessage3(
									"\u3059\u3054\u3044\uff01\n\u30ac\u30e0\u304c\u3001\u7dba\u9e97\u306b\u306f\u304c\u308c\u305d\u3046\u3088\uff01",
									false);
							this.selectedItem = 0x20;
							if (this.flags[40]) {
								this.removeItem(5);
							}
							this.flags[30] = true;
							break;
						}
						if (this.isSelected(4)) {
							this.showMessage3(
									"\u51cd\u3063\u305f\u30a4\u30ab\u3092\u62bc\u3057\u4ed8\u3051\u3066\u307f\u308b\u308f\u3088\uff01\n\u3061\u3087\u3063\u3068\u5f85\u3063\u3066\u306d\uff01",
									false);
							this.showMessage3("\u3082\u3046\u3061\u3087\u3063\u3068\u5f85\u3063\u3066\u2026",
									false);
							this.showMessage3(
									"\u3059\u3054\u3044\uff01\n\u30ac\u30e0\u304c\u56fa\u307e\u3063\u3066\u3001\u7dba\u9e97\u306b\u53d6\u308c\u305d\u3046\uff01",
									false);
							this.selectedItem = 0x20;
							this.flags[30] = true;
							this.flags[28] = false;
							this.flags[4] = false;
							this.flags[29] = true;
							this.flags[60] = false;
							this.slotItems2[0] = 3;
						}
						break;
					}
					case 34: {
						if (this.flags[35]) {
							this.selectedItem = -2;
							this.messageText = "\u5b8c\u74a7\uff01\n\u3061\u3083\u3093\u3068\u6839\u5143\u307e\u3067\u633f\u3063\u3066\u308b\u308f\uff01";
							break;
						}
						if (this.flags[34]) {
							if (this.isSelected(4)) {
								this.showMessage3(
										"\u308f\u304b\u3063\u305f\u308f\uff01 \u51cd\u3063\u305f\u30a4\u30ab\u3092\u91d1\u69cc\u4ee3\u308f\u308a\u306b\u3059\u308b\u306e\u306d\uff01",
										false);
								if (this.flags[36]) {
									this.selectedItem = -2;
									this.messageText = "\u3067\u3082\u3001\u96fb\u6e90\u3092\u5207\u3063\u305f\u3068\u304d\u3058\u3083\u306a\u3044\u3068\u3001\u58ca\u308c\u306a\u3044\u304b\u3057\u3089\u2026";
									break;
								}
								this.showMessage3(
										"\u3084\u3063\u3066\u307f\u308b\u304b\u3089\u3001\u3061\u3087\u3063\u3068\u5f85\u3063\u3066\u2026\n\u58ca\u308c\u306a\u3044\u3088\u3046\u306b\u3001\u305d\u301c\u3063\u3068\u2026",
										false);
								this.selectedItem = -2;
								this.messageText = "\u3084\u3063\u305f\uff01\n\u6839\u5143\u307e\u3067\u3001\u633f\u3055\u3063\u305f\u308f\u3088\uff01";
								this.hintLevel = 1;
								this.removeItem(4);
								this.setVibration(true);
								this.flags[34] = false;
								this.flags[35] = true;
								break;
							}
							this.selectedItem = -2;
							this.messageText = "\u3042\u306e\u306d\u301c \u3061\u3083\u3093\u3068\u6839\u5143\u307e\u3067\u633f\u3063\u3066\u306a\u3044\u307f\u305f\u3044\u2026";
							break;
						}
						if (this.isSelected(6)) {
							this.showMessage3(
									"\u3048\u3048\uff1f \u3053\u308c\u3092\u633f\u3057\u3066\u307f\u308b\u306e\uff01\uff1f",
									false);
							boolean powerOn = this.flags[36];
							this.selectedItem = -2;
							if (powerOn) {
								this.messageText = "\u96fb\u6e90\u3092\u5207\u3063\u305f\u3068\u304d\u3058\u3083\u306a\u3044\u3068\u3001\n\u58ca\u308c\u306a\u3044\u304b\u3057\u3089\u2026";
								break;
							}
							this.messageText = "\u3042\u3089\u3001\u3061\u3087\u3063\u3068\u304d\u3064\u3044\u3051\u3069\n\u3061\u3083\u3093\u3068\u3001\u633f\u3055\u3063\u305f\u304b\u3057\u3089\uff1f";
							this.removeItemSlot(6);
							this.flags[34] = true;
							break;
						}
						this.selectedItem = -2;
						this.messageText = "USB\u3063\u3066\u66f8\u3044\u3066\u3042\u308b\u3051\u3069\u2026\n\u9280\u884c\u3068\u304b\u904a\u5712\u5730\u306e\u540d\u524d\u304b\u3057\u3089\uff1f";
						break;
					}
					case 35: {
						this.flags[36] ^= true;
						if (this.flags[36]) {
							if (this.flags[35]) {
								this.flags[37] = true;
							}
							this.messageText = "\u96fb\u6e90\u5165\u308c\u308b\u308f\u306d\uff01";
						} else {
							this.messageText = "\u96fb\u6e90\u5207\u308b\u308f\u3088\u2026";
						}
						this.selectedItem = -2;
						break;
					}
					case 36: {
						if (this.flags[36]) {
							this.selectedItem = -2;
							this.messageText = "\u82f1\u8a9e\u3067\u4f55\u304b\u66f8\u3044\u3066\u3042\u308b\u3051\u3069\u2026\n\u3042\u306e\u306d\u3001\u79c1\u306f\u82f1\u8a9e\u3055\u3063\u3071\u308a\u306a\u306e\uff01";
						}
						break;
					}
					case 38: {
						if (!this.flags[37]) {
							break;
						}
						this.selectedItem = -2;
						this.currentScene = 0x10;
						this.messageText = "\u3084\u3063\u305f\uff01 \u958b\u3044\u305f\u308f\uff01";
						break;
					}
					case 40: {
						if (counters[1] > 0) {
							counters[1]--;
						}
						break;
					}
					case 41: {
						// counters[1] is kept between 0 and 2 by hotspots 40 and 41.
						if (counters[1] < 2) {
							counters[1]++;
						}
						break;
					}
					case 42: {
						if (counters[1] == 2 && this.flags[37]
								&& this.slotItems2[0] != 12) {
							// counters[1] is raised to 3 only for this frame, so drawState shows
							// that page. It is put back to 2 below, which lets the hotspot be
							// triggered again.
							counters[1] = 3;
							this.renderer2.beginFrame();
							this.drawState(currentScene);
							this.renderer2.endFrame();
							this.showMessage3("\u3042\uff01 \u30da\u30fc\u30b8\u5f8c\u306e\u3053\u3093\u306a\u3068\u3053\u308d\u306b\u2026",
									false);
							this.showMessage3(
									"\u3053\u308c\u3001\u79c1\u306e\u6301\u3063\u3066\u305f\u30c7\u30a3\u30ca\u30fc\u30b7\u30e7\u30fc\u306e\u30c1\u30b1\u30c3\u30c8\u3058\u3083\u306a\u3044\uff01",
									false);
							this.showMessage3(
									"\u3053\u308c\u304c\u306a\u3044\u3068\u3001\u30c7\u30a3\u30ca\u30fc\u30b7\u30e7\u30fc\u884c\u3063\u3066\u3082\u610f\u5473\u306a\u304b\u3063\u305f\u308f\uff01 \u5371\u306a\u3044\uff01",
									false);
							this.selectedItem = 60;
							if (!this.flags[29]) {
								this.flags[60] = true;
							}
							counters[1] = 2;
							break;
						}
						this.selectedItem = -2;
						this.messageText = "\u7279\u306b\u5909\u308f\u3063\u305f\u3068\u3053\u308d\u306f\u306a\u3044\u307f\u305f\u3044\u3002";
						break;
					}
					case 45:
					case 46:
					case 47:
					case 48:
					case 49:
					case 50:
					case 51:
					case 52:
					case 53: {
						if (!flags[38]) {
							break;
						}
						// Hotspots 45 to 53 each toggle one bit of counters[2], bits 0 to 8. For
						// example, hotspot 48 flips bit 3, which has value 8.
						counters[2] ^= 1 << (selectedItem - 45);
						break;
					}
					case 56: {
						if (this.flags[38]) {
							this.selectedItem = -2;
							this.messageText = "\u96fb\u6c60\u306f\u304d\u3063\u3061\u308a\u5165\u3063\u3066\u3044\u308b\u308f\uff01";
							break;
						}
						if (!this.isSelected(2)) {
							break;
						}
						removeItem(2);
						flags[38] = true;
						selectedItem = -2;
						messageText = "\u96fb\u6c60\u3092\u306f\u3081\u305f\u308f\u3088\uff01";
						break;
					}
					case 61: {
						if (this.flags[26]) {
							this.flags[27] = true;
						}
						break;
					}
					case 65: {
						if (this.flags[27]) {
							this.selectedItem = 69;
							this.flags[27] = false;
							this.flags[28] = true;
							this.flags[26] = false;
							break;
						}
						if (this.flags[26]) {
							this.selectedItem = -2;
							this.messageText = "\u3055\u3059\u304c\u306b\u307e\u3060\u51cd\u3063\u3066\u306a\u3044\u3068\u601d\u3046\u308f\u2026";
							break;
						}
						// Clearing the way into case 66 with selectedItem set to 66 makes the
						// table lookup below use hotspot 66's entries.
						selectedItem = 66;
					}
					// falls through to the freezer handling
					case 66: {
						if (this.flags[28]) {
							this.selectedItem = -2;
							this.messageText = "\u3082\u3046\u3001\u51cd\u3089\u3059\u3082\u306e\u306f\u306a\u3055\u305d\u3046\u306d\u2026";
							break;
						}
						if (this.isSelected(3)) {
							this.selectedItem = -2;
							this.messageText = "\u308f\u304b\u3063\u305f\uff01 \u30a4\u30ab\u3092\u51cd\u3089\u3059\u306e\u306d\uff01\n\u30a4\u30ab\u3092\u7f6e\u304f\u308f\uff01";
							this.removeItemSlot(3);
							this.flags[26] = true;
						}
						break;
					}
					case 72: {
						if (this.isSelected(1)) {
							if (!this.flags[31]) {
								this.showMessage3(
										"\u6697\u3044\u304b\u3089\u30da\u30f3\u30e9\u30a4\u30c8\u3067\u7167\u3089\u3057\u3066\u307f\u308b\u308f\uff01",
										false);
								this.renderer2.beginFrame();
								this.renderer2.drawImage(this.lampItem, 0, 0);
								this.renderer2.endFrame();
								this.showMessage3("\u3042\u3063\uff01 \u3042\u308c\u96fb\u6c60\u3058\u3083\u306a\u3044\uff01\uff1f",
										false);
								this.selectedItem = 0x49;
								this.flags[31] = true;
								break;
							}
							this.messageText = "\u3082\u3046\u4f55\u3082\u306a\u3055\u305d\u3046\u3088\u2026";
						} else {
							this.messageText = "\u6697\u3044\u308f\u306d\u3047\u301c";
						}
						this.selectedItem = -2;
						break;
					}
					case 74: {
						if (!flags[42]) {
							this.messageText = null;
							this.selectedItem = -2;
							break;
						}
						// When the code and all its conditions match, selectedItem stays 74, so
						// the table lookup below supplies the message and the scene change.
						if (this.codeInput.equals("TFAYQP") && flags[39] && flags[41] && this.slotItems2[7] == 11) {
							this.setVibration(true);
							break;
						}
						this.messageText = "\u306d\u3047\u3042\u306a\u305f\uff01 \u306a\u3093\u304b\u5165\u529b\u304c\u6b63\u3057\u304f\u306a\u3044\u307f\u305f\u3044\u3088\uff01";
						this.selectedItem = -2;
						break;
					}
					case 75: {
						if (this.flags[42]) {
							messageText = null;
							selectedItem = -2;
						}
						if (this.isSelected(7)) {
							messageText = "\u30ab\u30fc\u30c9\u3092\u633f\u3057\u305f\u308f\u3088\uff01";
							this.flags[42] = true;
							this.removeItemSlot(7);
							selectedItem = -2;
						}
						break;
					}
					case 76: {
						if (!this.flags[42]) {
							messageText = null;
							selectedItem = -2;
						}
						break;
					}
					case 77:
					case 78:
					case 79:
					case 80:
					case 81:
					case 82:
					case 83:
					case 84:
					case 85:
					case 86: {
						this.pressCodeKey(this.selectedItem);
						break;
					}
					case 88: {
						if (this.flags[25]) {
							break;
						}
						this.messageText = "\u7279\u306b\u5909\u308f\u3063\u305f\u3068\u3053\u308d\u306f\u306a\u3044\u307f\u305f\u3044\u3002";
						this.selectedItem = -2;
						break;
					}
					default:
						break;
				} // switch selectedItem

				// Any hit still at or above 0 is resolved through the per-hotspot tables, which
				// hold 96 entries, so hotspot numbers must stay below 96. If slotTargets names a
				// flag that is already set, the action is treated as done. Otherwise a scene jump
				// is deferred through actionPending, so the next action runs the grant passes at
				// the top. Without a target flag the scene changes directly and nothing is
				// granted.
				if (this.selectedItem >= 0) {
					this.messageText = this.messages[this.selectedItem];
					if (this.slotTargets[this.selectedItem] != -1) {
						if (this.flags[this.slotTargets[this.selectedItem]]) {
							this.messageText = "\u3082\u3046\u4f55\u3082\u306a\u3044\u307f\u305f\u3044\u3060\u308f\u3002";
						} else if (this.actionScenes[this.selectedItem] != -1) {
							this.actionPending = true;
							this.currentScene = this.actionScenes[this.selectedItem];
						}
					} else if (this.actionScenes[this.selectedItem] != -1) {
						this.currentScene = this.actionScenes[this.selectedItem];
					}
					for (int i = 0; i < this.blockedScenes.length; i++) {
						if (this.blockedScenes[i] == this.selectedItem) {
							this.hintLevel = 2;
						}
					}
				} else if (this.selectedItem == -1) {
					this.messageText = "\u7279\u306b\u5909\u308f\u3063\u305f\u3068\u3053\u308d\u306f\u306a\u3044\u307f\u305f\u3044\u3002";

					switch (this.randomIndex(0x1e)) {
						case 0: {
							this.messageText += "\n\u3068\u3053\u308d\u3067\u3001\u304a\u8179\u3059\u3044\u3066\u304d\u305f\u308f\u2026";
							break;
						}
						case 1: {
							this.messageText += "\n\u30e8\u30f3\u69d8\u3001\u3082\u3046\u3059\u3050\u884c\u304f\u304b\u3089\u2026";
							break;
						}
						case 2: {
							this.messageText += "\n\u30c7\u30a3\u30ca\u30fc\u30b7\u30e7\u30fc\u9593\u306b\u5408\u3046\u304b\u3057\u3089\u2026";
							break;
						}
					}
				}

				this.messageShown = true;
				this.busy = true;
				redraw = true;
				break;
			}
			case 2:
			case 3:
				this.menuOpen = false;
				break;
			case 4:
				if (this.menuOpen) {
					this.advanceState();
				}
				break;
			case 5:
				if (this.menuOpen) {
					this.advanceState2();
				}
				break;
			case 6: {
				// Action 6 reaches this point only when not choosing. Here it does nothing except
				// set lastKey, when lastKey is 101 without paused2 or when cursor mode is off.
				if ((this.lastKey == 101 && !this.paused2) || !this.cursorMode) {
					this.lastKey = 107;
					break;
				}

				int slot = this.inventoryCursor;
				if (slot != -1) {
					this.menuOpen = false;
					int item = this.slotItems2[slot];
					if (item != -1 && item != 25) {
						this.returnScene = this.currentScene;
						this.selectedSlot = slot;
						this.choosing = true;
						redraw = true;
					}
				}
				break;
			}
			case 7:
				// In the late stage this key resets input state instead of toggling the menu.
				if (this.isLateStage()) {
					this.resetInputState2();
					break;
				}
				this.menuOpen ^= true;
				redraw = true;
				break;
			case 8: {
				// moves the inventory cursor to the next non-empty slot, wrapping through "none"
				int nextSlot = this.inventoryCursor;
				boolean foundSelectable;
				do {
					if (nextSlot >= 7) {
						nextSlot = -1;
					} else {
						nextSlot++;
					}
					foundSelectable = nextSlot == -1
							|| (this.slotItems2[nextSlot] != -1 && this.slotItems2[nextSlot] != 25);
				} while (!foundSelectable && this.inventoryCursor != nextSlot);
				this.inventoryCursor = nextSlot;
				if (nextSlot != -1) {
					this.lastInventoryCursor = nextSlot;
				}
				break;
			}
			case 17:
				this.lastKey = 102;
				this.exitRequested = true;
				break;
			// Unlike action 6, this path opens the choice unconditionally and first clears any
			// pending menu steps.
			case 18: {
				int slot = this.inventoryCursor;
				if (slot != -1) {
					this.menuOpen = false;
					int item = this.slotItems2[slot];
					if (item != -1 && item != 25) {
						this.returnScene = this.currentScene;
						this.selectedSlot = slot;
						this.menuOpen2 = false;
						this.examineRequested = false;
						this.combineRequested = false;
						this.choosing = true;
						redraw = true;
					}
				}
				break;
			}
			case 19:
				this.lastKey = 103;
				break;
			default: {
				int slotNumber = this.mapKeyToIndex(action);
				// Keys mapped to 1 to 8 address inventory slots 0 to 7. Any other result is
				// ignored.
				if (slotNumber != -1 && 1 <= slotNumber && slotNumber <= 8) {
					int slot = slotNumber - 1;
					int item = this.slotItems2[slot];
					if (item != -1 && item != 25) {
						// Pressing the already selected slot toggles the zoom. Pressing another
						// slot just moves the cursor there and ends the zoom.
						if (this.inventoryCursor == slot) {
							if (!this.zoomActive) {
								this.menuOpen = false;
								this.zoomed = true;
								this.zoomActive = true;
								this.savedViewX = this.viewX;
								this.savedViewY = this.viewY;
								// View coordinates are scaled by 100. Zooming slot 3 gives viewX =
								// (3*30+16)*100 = 10600 and viewY = 22000. The previous view is
								// saved so that a second press on the same slot can restore it.
								this.viewX = (slot * 30 + 16) * 100;
								this.viewY = 22000;
							} else if (this.zoomed) {
								this.zoomActive = false;
								this.viewX = this.savedViewX;
								this.viewY = this.savedViewY;
							}
						} else {
							this.zoomActive = false;
							this.inventoryCursor = slot;
							this.lastInventoryCursor = slot;
						}
						this.updateScroll();
						this.cursorMoved = true;
					}
				}
				break;
			}
		}

		if (redraw) {
			this.showStatusMessage();
		}

		// Vibration runs whenever the action leaves a grant pending for the next input.
		if (this.actionPending) {
			this.setVibration(true);
		}
	}
}
