package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView
		implements SurfaceHolder.Callback, Runnable {
	Sprite arrowImage;
	Sprite imgPick;
	private int spriteCount;
	Sprite cursorImage;
	Sprite pointerImage;
	Sprite imgCode;
	private boolean actionPending;
	Sprite dialogImage;
	Sprite chest;
	private boolean cursorMode;
	Sprite endingImage;
	Sprite imgPanelOff;
	private boolean choosing;
	Sprite imgKeyPad;
	private boolean menuOpen;
	Sprite imgLamp;
	private boolean menuOpen2;
	Sprite imgHint;
	private boolean examineRequested;
	Sprite imgGauge;
	Sprite backgroundSprite;
	private boolean combineRequested;
	Sprite itemIconImage;
	Sprite imgPanelA;
	Sprite keyIconImage;
	Sprite imgPanelB;
	Sprite menuImage;
	Sprite bannerSprite2;
	private boolean messageShown;
	Sprite noticeImage;
	Sprite imgCabinetView;
	private int scene;
	Sprite imgFrame;
	private boolean alternateCode;
	private boolean zoomed;
	private boolean paused2;
	Sprite imgBulb;
	private boolean zoomActive;
	private boolean needsRepaint;
	Sprite imgGlass;
	Sprite imgPlayer;
	Sprite imgWindow;
	Sprite imgClock;
	private boolean cursorMoved;
	Sprite imgChest;
	private int selectedItem;
	Sprite viewImage;
	Sprite imgTable;
	private int cursorSlot;
	Sprite imgRug;
	private int chosenSlot;
	Sprite imgCurtain;
	private int touchX;
	Sprite imgPicture;
	private int touchY;
	Sprite imgVase;
	private int savedViewX;
	private boolean running;
	Sprite imgMirror;
	private int savedViewY;
	Sprite imgDesk;
	private boolean paused;
	Sprite imgDrawer;
	private int returnScene;
	private boolean item1Taken;
	Sprite imgRadio;
	private int messagePage;
	Sprite effectImage;
	private boolean item2Taken;
	Sprite code2;
	Sprite imgBed;
	private int cursorOffset;
	private boolean item8Taken;
	Sprite frameOverlayImage;
	Sprite imgScroll;
	private int inputCode;
	private boolean viewedScene6;
	Sprite consent;
	private boolean examinedItem8;
	Sprite desk;
	private boolean itemPlaced;
	Sprite inventoryImage;
	private boolean stageCleared;
	Sprite inventoryFrameImage;
	private boolean endingShown;
	Sprite itemPanelImage;
	private boolean tutorialShown;
	private String inputCode2;
	private boolean item0Taken;
	Sprite door;
	Sprite buttonImage;
	private boolean item6Taken;
	Sprite doorOpen3;
	private boolean item7Taken;
	Sprite labelImage;
	private boolean hintShown;
	Sprite listImage;
	private int stageNumber;
	Sprite logoImage;
	private boolean soundEnabled;
	Sprite messageImage;
	private boolean item4Taken;
	Sprite guppi;
	private boolean item5Taken;
	private boolean codeSolved;
	private boolean usedItem0;
	Sprite hintClock;
	private int selectedSlot;
	private boolean usedItem5;
	Sprite imgBookA;
	private boolean needsRedraw2;
	Sprite imgBookB;
	private int cursorX;
	private boolean usedItem6;
	Sprite imgDoorway;
	private int cursorY;
	private boolean usedItem7;
	private boolean usedItem8;
	private Renderer graphics;
	Sprite imgCabinet;
	final int[][] hotspots = {{196, 154, 20, 20, 24}, {80, 72, 80, 80, 5}, {80, 72, 80, 80, 6}, {80, 72, 80, 80, 7},
			{110, 72, 20, 60, 1}, {110, 72, 20, 60, 2}, {140, 82, 30, 45, 8}, {-1}};
	private boolean[] flags = new boolean[64];
	private int[] counters = new int[32];
	private int[][] positions = new int [96][4];
	private int[] itemScenes = new int [96];
	private int[] slotTargets = new int [96];
	private Sprite [] slotSprites2= new Sprite [96];
	private int[] slotItems2 = new int [8];
	private int lastKey= -10341;

	private void handleKey(int key) {
		int tileX = touchX / 100;
		int tileY = touchY / 100;
		// A pending action is completed by whatever key comes next. It applies the scene's result
		// and returns before the key itself is handled.
		if (actionPending) {
			actionPending = false;
			messageShown= false;
			switch(scene) {
			case 16:
			case 17:
				// Scenes 16 and 17 are interstitials that go back to the scene saved in
				// returnScene.
				scene= returnScene;
				break;
			// Scenes 18 to 26 each mark one item as taken, store its id in a fixed slot and move
			// to another scene. Slot index and item id differ in some cases, e.g. item 5 goes to
			// slot 3 and item 8 to slot 5.
			case 18:
				item0Taken= true;
				slotItems2[0]= 0;
				scene= 0;
				break;
			case 19:
				item1Taken= true;
				slotItems2[1]= 1;
				scene= 11;
				break;
			case 20:
				item2Taken= true;
				slotItems2[2]= 2;
				scene= 13;
				break;
			case 21:
				itemPlaced= false;
				slotItems2[2]= 3;
				scene= 0;
				break;
			case 22:
				item4Taken= true;
				slotItems2[4]= 4;
				scene= 10;
				break;
			case 23:
				item5Taken= true;
				slotItems2[3]= 5;
				scene= 9;
				break;
			case 24:
				item8Taken= true;
				slotItems2[5]= 8;
				scene= 2;
				break;
			case 25:
				item6Taken= true;
				slotItems2[6]= 6;
				scene= 15;
				break;
			case 26:
				item7Taken= true;
				slotItems2[7]= 7;
				scene= 1025;
				break;
			}
			showStatusMessage();
			return;
		}
		// While choosing, key 6 cancels and key 7 is ignored. Key 1 hit-tests first. Other keys,
		// and key 1 in cursor mode, fall through to normal handling below.
		if (choosing) {
			switch (key) {
			case 6:
				choosing= false;
				showStatusMessage();
				return;
			case 7:
				return;
			case 1:
				int area= findHitArea();
				if (area == 0) {
					// Item 0 can be used on area 0 only once. usedItem0 guards it, and the use
					// starts interstitial scene 16.
					if (!usedItem0 && isSelected(0)) {
						setVibration(true);
						removeItem(0);
						usedItem0 = true;
						actionPending = true;
						choosing = false;
						messageShown = true;
						scene = 16;
						cursorOffset = 5;
						return;
					}
				} else if (area == 1) {
					choosing= false;
					showStatusMessage();
					return;
				}
				if (!cursorMode) {
					return;
				}
			}
		}
		// Any key except confirm clears the message here. Confirm clears it itself in its priority
		// chain below.
		if (key != 1) {
			messageShown= false;
		}
		switch (key) {
		case 18:
			if (selectedSlot != -1) {
				menuOpen = false;
				int item = slotItems2[selectedSlot];
				// Slots holding -1 or 25 count as empty and cannot be chosen.
				if (item != -1 && item != 25) {
					returnScene = scene;
					chosenSlot = selectedSlot;
					menuOpen2 = false;
					examineRequested = false;
					combineRequested = false;
					choosing = true;
					showStatusMessage();
				}
			}
			break;
		case 19:
			lastKey = 103;
			break;
		case 1:
			// The order matters: the first open layer (menu, message, the two sub-states, combine,
			// then cursor mode) consumes the press. Only after all of them does a hotspot get
			// hit-tested.
			if (menuOpen) {
				menuOpen = false;
				showStatusMessage();
				break;
			}
			if (messageShown) {
				messageShown= false;
				break;
			}
			if (menuOpen2) {
				advanceState();
				break;
			}
			if (examineRequested) {
				advanceState2();
				break;
			}
			if (combineRequested) {
				resetInputState2();
				break;
			}
			if (cursorMode) {
				int v= slotItems2[cursorSlot];
				if (v != -1 && v != 25) {
					// Toggle the selection of the slot under the cursor
					if (selectedSlot == cursorSlot) {
						selectedSlot= -1;
					} else {
						selectedSlot = cursorSlot;
					}
					showStatusMessage();
				}
				break;
			}
			selectedItem= findNearestCell();
			// The default offset comes from the hotspot's sixth column, and the cases below may
			// override it. Branches for an item already taken clear selectedItem and set the
			// offset to 1.
			cursorOffset = selectedItem != -1 ? hotspotsSecond[selectedItem][5] : 0;
			messageShown = true;
			switch (selectedItem) {
			case 0:
				if (usedItem7) {
					drawStage();
					return;
				}
				break;

			case 1:
				if (isSelected(7)) {
					removeItem(7);
					cursorOffset = -1;
					usedItem7 = true;
				} else {
					cursorOffset = 3;
				}
				break;

			case 2:
				if (isSelected(2)) {
					removeItemSlot(2);
					itemPlaced = true;
					scene = 5;
					cursorOffset = 6;
				} else if (itemPlaced) {
					if(viewedScene6){
						scene= 6;
						cursorOffset= -1;
					}
					else{
						scene= 5;
						cursorOffset= 6;
					}
					cursorOffset= -1;
				}
				break;

			case 3:
				if (item0Taken) {
					// Already taken
					selectedItem= -1;
					cursorOffset= 1;
					break;
				}
				scene= 18;
				actionPending= true;
				break;

			case 5:
			case 4:
				setVibration(true);
				viewedScene6= true;
				scene= 6;
				break;

			case 6:
			case 7:
				scene= 21;
				actionPending= true;
				break;

			case 8:
				// Item 8 must first be examined here before case 26 accepts it. Item 5 is only
				// accepted after item 0 has been used.
				if(!examinedItem8 && isSelected(8)){
					cursorOffset= 10;
					this.returnScene = scene;
					scene = 17;
					actionPending = true;
					examinedItem8 = true;
				}
				else if(usedItem0 && !usedItem5 && isSelected(5)){
					setVibration(true);
					cursorOffset= 11;
					this.returnScene = scene;
					scene = 16;
					actionPending = true;
					usedItem5 = true;
				}
				break;

			case 9:
				if (codeSolved) {
					cursorOffset= -1;
				}
				// Entering keypad scene 1025 always starts with an empty code.
				scene= 1025;
				inputCode= 0;
				break;

			case 10:
				scene= 7;
				break;

			case 11:
				scene= 8;
				break;

			case 13:
				if(item7Taken){
					selectedItem= -1;
					cursorOffset= 1;
					break;
				}
				actionPending = true;
				scene= 26;
				break;

			case 14:
				// Checks the entered code
				if (!codeSolved && (!alternateCode && inputCode == 228403 || alternateCode && inputCode == 314387)) {
					setVibration(true);
					cursorOffset= -1;
					codeSolved= true;
				}
				break;

			case 15:
				if (codeSolved) {
					cursorOffset= 1;
				}
				break;

			case 16:
				// After the first use of item 6, this hotspot works without reselecting the item.
				// It only removes the item and shows the first-use offset 15 on that first use.
				if (usedItem6 || isSelected(6)) {
					removeItem(6);
					scene= 9;
					if (usedItem6) {
						cursorOffset= -1;
					} else {
						cursorOffset= 15;
					}
					usedItem6 = true;
				}
				break;

			case 17:
				if(isSelected(3)){
					cursorOffset = 17;
					scene = 10;
				}
				else if(isSelected(2)){
					cursorOffset = 18;
				}
				break;

			case 18:
				scene= 11;
				break;

			case 19:
				scene= 12;
				break;

			case 20:
				scene= 13;
				break;

			case 21:
				if (item8Taken) {
					cursorOffset= 23;
					break;
				}
				actionPending= true;
				scene= 24;
				break;

			case 22:
				if (item1Taken) {
					selectedItem= -1;
					cursorOffset= 1;
					break;
				}
				scene= 19;
				actionPending= true;
				break;

			case 23:
				if (item2Taken) {
					selectedItem= -1;
					cursorOffset= 1;
					break;
				}
				scene= 20;
				actionPending= true;
				break;

			case 24:
				if(item4Taken){
					selectedItem= -1;
					cursorOffset= 1;
					break;
				}
				actionPending = true;
				scene= 22;
				break;

			case 25:
				if(item5Taken){
					selectedItem= -1;
					cursorOffset= 1;
					break;
				}
				actionPending = true;
				scene= 23;
				break;

			case 26:
				if(usedItem8) {
					scene= 14;
					cursorOffset= -1;
					messageShown= false;
					break;
				}
				// Using item 8 here is refused, with offset 21, until it has been examined in case
				// 8.
				if(isSelected(8)){
					if(!examinedItem8){
						cursorOffset= 21;
						break;
					}
					setVibration(true);
					removeItem(8);
					cursorOffset= 20;
					usedItem8= true;
				}
				break;

			case 27:
				scene= 15;
				messageShown = false;
				break;

			case 30:
			case 31:
				if (item6Taken) {
					selectedItem= -1;
					cursorOffset= 1;
					break;
				}
				actionPending= true;
				scene= 25;
				break;
			}
			showStatusMessage();
			break;

		case 2:
		case 3:
			menuOpen = false;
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
			// lastKey works as a small state marker, and this branch records 107 instead of acting
			// on the slot.
			if (lastKey == 101 && !paused2 || !cursorMode) {
				lastKey = 107;
				break;
			}
			if (selectedSlot != -1) {
				menuOpen = false;
				int item = slotItems2[selectedSlot];
				if (item != -1 && item != 25) {
					returnScene = scene;
					chosenSlot = selectedSlot;
					choosing = true;
					showStatusMessage();
				}
			}
			break;
		case 7:
			// In late stages this key resets input instead of toggling the menu.
			if (isLateStage()) {
				resetInputState2();
				break;
			}
			menuOpen ^= true;
			showStatusMessage();
			break;
		default:
			int index = mapKeyToIndex(key);
			if (index != -1) {
				// Outside keypad scene 1025, index keys 1 to 8 select inventory slots 0 to 7.
				if (scene != 1025) {
					if (1 <= index && index <= 8) {
						int slot = index - 1;
						int item = slotItems2[slot];
						if (item != -1 && item != 25) {
							if (selectedSlot == slot) {
								// Pressing the already selected slot toggles a zoom. The view
								// position is saved and the touch point jumps to the slot. Touch
								// coordinates are in hundredths of a pixel, e.g. slot 2 gives
								// touchX (2*30+16)*100 = 7600, i.e. pixel 76.
								if (!zoomActive) {
									menuOpen = false;
									zoomed = true;
									zoomActive = true;
									savedViewX = touchX;
									savedViewY = touchY;
									touchX = (selectedSlot * 30 + 16) * 100;
									touchY = 22000;
								} else if (zoomed) {
									zoomActive = false;
									touchX = savedViewX;
									touchY = savedViewY;
								}
							} else {
								zoomActive = false;
								selectedSlot = slot;
							}
							updateScroll();
							cursorMoved = true;
						}
					}
				} else {
					// Keypad entry keeps the last six digits
					inputCode = (inputCode * 10 + index) % 1000000;
				}
			}
			break;
		}
		// Any path that left an action pending triggers vibration once on the way out.
		if (actionPending) {
			setVibration(true);
		}
	}

	private void setupButtons() {
		addPending(36, 0, 0);
		addPending(37, 2, 0);
		addPending(38, 3, 0);
		addPending(39, 12, 3);
		addPending(40, 5, 0);
	}

	private void clearState() {

	}

	private void drawScene2(int scene) {
		// When redrawing only the cursor, drawing is clipped to a 13x21 box around it. The clip is
		// reset at the end of the method.
		if (needsRedraw2) {
			graphics.setClip(cursorX - 1, cursorY - 1, 13, 21);
		}
		// All scene drawing is shifted down 30 pixels. The matching translate(0, -30) below must
		// stay, or later drawing is offset.
		graphics.translate(0, 30);
		switch (scene) {
		case 0:
			graphics.drawImage(backgroundSprite, 0, 0);
			graphics.drawImage(flags[25] ? doorOpen3 : door, 130 + 24, 46);
			graphics.drawImage(imgKeyPad, 30 + 8, 72);
			graphics.drawImage(consent, 104 + 8, 134 + 8);
			if (flags[33]) {
				graphics.drawImage(code2, 100 + 8, 126 + 8);
			}
			break;
		case 1:
			graphics.drawImage(backgroundSprite, 0, 0);
			graphics.drawImage(chest, 58 + 10, 140 - 10);
			if (flags[30]) {
				graphics.drawImage(imgDoorway, 0 + 10, 176 - 10);
			} else {
				graphics.drawImage(flags[31] ? imgBookB : imgBookA, 54 + 10, 166 - 10);
			}
			if (flags[32]) {
				graphics.drawImage(imgPick, 10 + 10, 176 - 20);
			}
			break;
		case 2:
			graphics.drawImage(backgroundSprite, 0, 0);
			graphics.drawImage(imgCabinet, 32 + 10, 50 + 10);
			graphics.drawImage(imgCode, 108 + 10, 84);
			break;
		case 3:
			graphics.drawImage(backgroundSprite, 0, 0);
			graphics.drawImage(desk, 24 + 10, 80);
			break;
		case 5:
			graphics.drawImage(flags[35] ? imgCurtain : imgRug, 0, 0);
			// The entry field shows "OK" as soon as any of flags 40 to 43 is set.
			drawScore(flags[40] || flags[41] || flags[42] || flags[43]
					? "OK" : inputCode2, 70 + 10, 39 + 10);
			break;
		case 6:
			graphics.drawImage(imgCabinetView, 0, 0);
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 15:
			graphics.drawImage(imgChest, 0, 0);
			break;
		case 14:
			graphics.drawImage(imgChest, 0, 0);
			graphics.drawImage(hintClock, 40, 12);
			break;
		case 16:
			graphics.drawImage(bannerSprite2, 0, 0);
			break;
		case 21:
			graphics.drawImage(imgDesk, 0, 0);
			if (flags[34]) {
				graphics.drawImage(guppi, 15 + 10, 30 + 5);
			}
			break;
		case 22:
			graphics.drawImage(imgDrawer, 0, 0);
			break;
		case 23:
			graphics.drawImage(imgRadio, 0, 0);
			break;
		case 24:
			graphics.drawImage(imgTable, 0, 0);
			break;
		case 25:
			graphics.drawImage(imgVase, 0, 0);
			break;
		case 26:
			graphics.drawImage(imgPicture, 0, 0);
			break;
		case 27:
			graphics.drawImage(imgMirror, 0, 0);
			break;
		case 29:
		case 30:
		case 31:
		case 32:
			graphics.drawImage(imgWindow, 0, 0);
			break;
		case 33:
			graphics.drawImage(imgBulb, 0, 0);
			break;
		case 34:
			graphics.drawImage(imgFrame, 0, 0);
			break;
		case 35:
			graphics.drawImage(imgGlass, 0, 0);
			break;
		case 36:
			graphics.drawImage(imgBed, 0, 0);
			// counters[0] values 0 to 5 pick the panel sprite. Any other value draws no panel.
			switch(counters[0]) {
			case 0: graphics.drawImage(imgPanelOff, 18, 14 + 6); break;
			case 1: graphics.drawImage(imgPanelB, 18, 14 + 6); break;
			case 2: graphics.drawImage(imgPanelA, 18, 14 + 6); break;
			case 3: graphics.drawImage(imgGauge, 18, 14 + 6); break;
			case 4: graphics.drawImage(imgLamp, 18, 14 + 6); break;
			case 5: graphics.drawImage(imgHint, 18, 14 + 6); break;
			}
			break;
		case 37:
			graphics.drawImage(imgScroll, 0, 0);
			break;
		case 38:
			graphics.drawImage(imgPlayer, 0, 0);
			// Counter values 2 and 3 show "PLAY" and 1 shows "READING". Otherwise flags[37]
			// decides between "STOP" and "NO DISC".
			drawTextAt2(counters[0] == 2 || counters[0] == 3 ? "PLAY"
							: counters[0] == 1 ? "READING"
							: flags[37] ? "STOP"
							: "NO DISC", 40 + 6, 60 + 9,
                    Color.rgb(0xaa, 0xff, 0xff));
			break;
		case 39:
			graphics.drawImage(imgClock, 0, 0);
			break;
		default:
			break;
		}
		// Items placed in the current scene
		for (int i = 0; i < spriteCount; ++i) {
			if (this.scene == itemScenes[i]) {
				if (slotTargets[i] != -1) {
					if (-1 != slotTargets[i]
                            &&  -1 != slotTargets[i]
                            &&  -1 != slotTargets[i]
                            &&  !flags[slotTargets[i]]) {
						graphics.drawImage(slotSprites2[i], positions[i][0], positions[i][1]);
					}
				} else if (this.scene == itemScenes[i]) {
					Sprite img = getBackdrop(i);
					if (img == null) {
						img = slotSprites2[i];
					}
					if (img != null) {
						graphics.drawImage(img, positions[i][0], positions[i][1]);
					}
				}
			}
		}
		graphics.translate(0, -30);
		if (needsRedraw2) {
			needsRedraw2 = false;
			graphics.resetClip();
		}
	}

	private void drawMessage(boolean n) {
		int y = 40;
		final int offsetY= 24;
		String s;
		switch (messagePage) {
		case 0:
			s = "密室から脱出してください。\n若干怖い演出があるので、怖いのが\n極端に苦手な方は注意してください。\n\n" +
				"\n　クリックポイント微調整は、\n　タッチして画面ドラッグするのが\n　便利です。\n";
			break;
		case 1:
			s = "目が覚めたら、この薄暗い部屋に閉じ\n込められていた…\n\n若干の恐怖を感じるのは、気のせい\nだろうか…\n\nとにかくここから出ないと…\n\n";
			// Page 1 is drawn lower and, when n is set, over a black 240x240 panel. Unknown pages
			// draw an empty message.
			y = offsetY + 40;
			if (n) {
				drawPanel(0, 0, 240, 240, Color.rgb(0x00, 0x00, 0x00));
			}
			break;
		default:
			s = "";
			break;
		}
		drawFadingMessage(s, y, n);
	}
}
