package jp.ralrerel.zescape;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	GameImage imageAlpha;
	GameImage imageBravo;
	GameImage imageCharlie;
	GameImage dialMarkerMiddle;
	GameImage imageDelta;
	GameImage dialMarkerRight;
	private int objectCount;
	GameImage scene2Base;
	private boolean pickupPending;
	GameImage scene1PartBefore;
	private boolean cursorOnInventory;
	private boolean menuRequested;
	GameImage scene1PartAfter;
	private boolean itemViewOpen;
	GameImage scene3PartAfter;
	private boolean navigationMode;
	GameImage imageEcho;
	GameImage scene3PartBefore;
	private boolean onLeftArrow;
	GameImage scene3Extra;
	private boolean onRightArrow;
	GameImage scene25PartBefore;
	GameImage roomBackground;
	private boolean onBackArrow;
	GameImage imageFoxtrot;
	GameImage scene25PartAfter;
	private boolean leftArrowVisible;
	GameImage imageGolf;
	private boolean rightArrowVisible;
	GameImage puzzleLampOn;
	private boolean backArrowVisible;
	GameImage imageHotel;
	GameImage puzzleLampOff;
	private boolean messageVisible;
	GameImage imageIndia;
	GameImage scene5Image;
	private int currentScene;
	GameImage scene6Image;
	private boolean cursorSaved;
	private boolean useUnlocked;
	GameImage scene10Image;
	private boolean inventoryZoomed;
	private boolean switchAlpha;
	GameImage scene11Image;
	GameImage scene13Image;
	GameImage scene14Image;
	GameImage scene19Before;
	private boolean inventoryDirty;
	GameImage scene19After;
	private int targetObject;
	GameImage imageJuliet;
	GameImage scene21After;
	private int hoveredSlot;
	GameImage scene21Before;
	private int usingSlot;
	GameImage scene22Image;
	private int cursorX;
	GameImage imageKilo;
	GameImage scene23Image;
	private int cursorY;
	GameImage scene24Image;
	private int savedCursorX;
	private boolean switchBravo;
	GameImage scene25Image;
	private int savedCursorY;
	GameImage imageLima;
	GameImage puzzleBackground;
	private int returnScene;
	GameImage imageMike;
	private boolean switchCharlie;
	private boolean switchDelta;
	GameImage imageNovember;
	private boolean switchEcho;
	private String inputText;
	GameImage imageOscar;
	private boolean switchFoxtrot;
	GameImage imagePapa;
	private boolean switchGolf;
	GameImage imageQuebec;
	private boolean switchHotel;
	private int pickupCount;
	private String message;
	GameImage imageRomeo;
	private int effectType;
	private boolean switchIndia;
	GameImage imageSierra;
	private boolean switchJuliet;
	GameImage imageTango;
	private int spareValue;
	GameImage imageUniform;
	GameImage scene0PartBefore;
	private boolean switchKilo;
	GameImage scene0PartAfter;
	private boolean switchLima;
	GameImage scene0Extra;
	private int selectedSlot;
	private boolean switchMike;
	GameImage scene1Base;
	private int lastSelectedSlot;
	GameImage imageVictor;
	private boolean switchNovember;
	GameImage scene1Overlay;
	private int listGameState;
	private int rewardCount;
	private int listRowCount;
	GameImage scene21Extra;
	private int listX;
	private int listY;
	GameImage scene2PartBefore;
	GameImage tileOn;
	private GameGraphics graphics;
	private int listWidth;
	GameImage imageWhiskey;
	GameImage scene2PartAfter;
	GameImage tileOff;
	private int listRowHeight;
	GameImage dialMarkerLeft;
	final int[] specialObjects = {-1};
	private boolean[] flags = new boolean[64];
	private int[] counters = new int[32];
	private int[] pickupItem = new int[24];
	private int[] pickupScene = new int[24];
	private int[] pickupNextScene = new int[24];
	private int[] pickupSlot = new int[24];
	private int[] rewardScene = new int[8];
	private int[] rewardItem = new int[8];
	private int[] rewardSlot = new int[8];
	private int[][] objectPositions = new int[96][4];
	private int[] objectScene = new int[96];
	private int[] objectTargetScene = new int[96];
	private int[] objectFlag = new int[96];
	private String[] objectMessages = new String[96];
	private int[] inventory = new int[8];
	private int gameState = -10341;
	private boolean[] listFlags = new boolean[4];
	private boolean[] listRowEnabled = new boolean[16];

	/** キー入力を処理する */
	private void handleKey(int key) {
		int x = cursorX / 100;
		int y = cursorY / 100;
		// Any key while a pickup is pending only settles it and returns. The first pickup entry
		// for the scene wins. The reward loop then tests the scene the pickup moved to, so one key
		// can grant both and end at returnScene.
		if (pickupPending) {
			// 拾得・報酬テーブルを現在のシーンに反映する
			pickupPending = false;
			messageVisible = false;
			for (int i = 0; i < pickupCount; i++) {
				if (pickupScene[i] == currentScene) {
					flags[pickupItem[i]] = true;
					inventory[pickupSlot[i]] = pickupItem[i];
					currentScene = pickupNextScene[i];
					break;
				}
			}
			for (int i = 0; i < rewardCount; i++) {
				if (rewardScene[i] == currentScene) {
					// A reward slot of -1 only changes the scene and grants no item.
					if (rewardSlot[i] != -1) {
						flags[rewardItem[i]] = true;
						inventory[rewardSlot[i]] = rewardItem[i];
					}
					currentScene = returnScene;
					break;
				}
			}
			refresh();
			return;
		}
		// In the item view, key 1 acts on the view's own choices and reaches the normal handling
		// only when the cursor is on the inventory. Key 7 is ignored, key 6 closes the view, and
		// other keys fall through.
		if (itemViewOpen) {
			if (key == 1) {
				int selection = getItemViewSelection();
				if (selection == 0) {
					itemViewOpen = false;
					refresh();
					return;
				}
				if (selection == 1) {
					flags[25] ^= true;
					return;
				}
				if (!cursorOnInventory) {
					return;
				}
			} else if (key == 6) {
				messageVisible = false;
				itemViewOpen = false;
				updateArrowState();
				refresh();
				return;
			} else if (key == 7) {
				return;
			}
		}
		// Key 1 keeps the message up so that the tap can dismiss it further down instead of acting
		// on the scene.
		if (key != 1) {
			messageVisible = false;
		}
		boolean redraw = false;
		boolean openItemView = false;
		switch (key) {
			case 1:
				// The order decides what a tap means: leaving navigation, then dismissing a
				// message, then arrows, then inventory, and only then the scene object.
				if (navigationMode) {
					navigationMode = false;
					redraw = true;
					break;
				}
				if (messageVisible) {
					messageVisible = false;
					break;
				}
				if (onLeftArrow) {
					turnLeft();
					break;
				}
				if (onRightArrow) {
					turnRight();
					break;
				}
				if (onBackArrow) {
					goBack();
					break;
				}
				if (cursorOnInventory) {
					int slot = hoveredSlot;
					int item = inventory[slot];
					// Empty slots (-1) and item 25 cannot be selected. Tapping the selected slot
					// clears the selection.
					if (item != -1 && item != 25) {
						if (selectedSlot == slot) {
							selectedSlot = -1;
						} else {
							selectedSlot = slot;
							lastSelectedSlot = slot;
						}
						refresh();
					}
					flags[25] = false;
					break;
				}
				int hit = getHitObject();
				targetObject = hit;
				// targetObject -2 means a handler already set the message, -1 gives the generic
				// text, and 0 or more falls through to the object tables.
				if (hit == 0) {
					if (isItemSelected(7)) {
						pushMessage("\u811a\u7acb\u3092\u7f6e\u304f\u306e\u306d\uff01", false);
						targetObject = -2;
						effectType = 1;
						message = "\u7f6e\u3044\u305f\u308f\u3088\uff01";
						consumeItem(7);
						flags[28] = true;
					}
				} else if (hit == 14) {
					if (flags[28]) {
						pushMessage("\u811a\u7acb\u306b\u4e57\u3063\u3066\u2026\n\u4f55\u304b\u5165\u3063\u3066\u3044\u308b\u304b\u3057\u3089\uff1f", false);
					} else {
						targetObject = -2;
						message = "\u99c4\u76ee\uff01\n\u9ad8\u3059\u304e\u3066\u3001\u5c4a\u304b\u306a\u3044\u308f\u2026";
					}
				} else if (hit == 20) {
					if (inputText.equals("BWLHOX") && flags[27]) {
						flags[30] = true;
						saveState(true);
					} else {
						message = "\u306d\u3047\u3042\u306a\u305f\uff01 \u306a\u3093\u304b\u5165\u529b\u304c\u6b63\u3057\u304f\u306a\u3044\u307f\u305f\u3044\u3088\uff01";
						targetObject = -2;
					}
				} else if (hit == 34) {
					if (flags[32]) {
						targetObject = -2;
						message = "\u3082\u3046\u3001\u305d\u3063\u3068\u3057\u3066\u304a\u304d\u307e\u3057\u3087\uff01";
					} else if (flags[26] && isItemSelected(0)) {
						pushMessage("\u2026\u2026\u2026", false);
						pushMessage("\u8fd4\u3057\u3066\u304a\u304f\u308f\u306d\uff01", false);
						targetObject = -2;
						effectType = 1;
						message = "\u3042\u308c\uff01\uff1f\n\u4eba\u5f62\u304c\u7b11\u3063\u305f\u308f\uff01";
						handOverItem(0);
						flags[32] = true;
						flags[60] = true;
					}
				} else if (hit == 39) {
					targetObject = -2;
					inspectSpecialObject();
				} else if (hit == 64) {
					if (!isItemSelected(9)) {
						message = "\u958b\u3051\u308b\u306b\u306f\u3001\u9375\u304c\u5fc5\u8981\u307f\u305f\u3044\u3002";
						targetObject = -2;
					} else {
						effectType = 1;
						handOverItem(9);
						flags[31] = true;
						saveState(true);
					}
				} else if (hit == 2) {
					if (flags[27]) {
						targetObject = -1;
					} else if (isItemSelected(8)) {
						pushMessage("\u3053\u3053\u3001\u602a\u3057\u3044\u3057\n\u5207\u3063\u3066\u307f\u308b\u308f\u306d\uff01", false);
						targetObject = -2;
						effectType = 1;
						message = "\u3084\u3063\u3071\u308a\uff01\n\u4f55\u304b\u3001\u66f8\u3044\u3066\u3042\u308b\u308f\uff01";
						consumeItem(8);
						flags[27] = true;
						saveState(true);
					}
				} else if (hit == 3) {
					if (flags[27]) {
						targetObject = -2;
						message = "\u4f55\u3053\u308c\uff01\uff1f\n\u4f55\u304b\u610f\u5473\u3042\u308a\u305d\u3046\u3060\u3051\u3069\u2026";
					}
				} else if (hit == 81) {
					if (flags[29]) {
						targetObject = -1;
					} else if (isItemSelected(6)) {
						pushMessage("\u3053\u306e\u30c9\u30e9\u30a4\u30d0\u30fc\u4f7f\u3063\u305f\u3089\u3001\n\u7573\u3081\u304f\u308c\u305d\u3046\uff01", false);
						pushMessage("\u3081\u304f\u3063\u3066\u307f\u308b\u308f\u306d\uff01", false);
						targetObject = -2;
						effectType = 1;
						message = "\u958b\u3044\u305f\u308f\uff01";
						consumeItem(6);
						flags[29] = true;
						saveState(true);
					}
				} else if (hit == 82) {
					if (!flags[29]) {
						targetObject = -1;
					}
				} else if (22 <= hit && hit <= 31) {
					handleDialObject(hit);
				} else if (66 <= hit && hit <= 74) {
					handleTileObject(hit);
				}
				int target = targetObject;
				if (target >= 0) {
					message = objectMessages[target];
					// A flagged object gives its item once. After its flag is set it shows the
					// fixed text and stops leading to its target scene.
					if (objectFlag[target] != -1) {
						if (flags[objectFlag[target]]) {
							message = "\u3082\u3046\u4f55\u3082\u306a\u3044\u307f\u305f\u3044\u3060\u308f\u3002";
						} else if (objectTargetScene[target] != -1) {
							// The pending pickup is saved at the end of this method and settled by
							// the next key press.
							pickupPending = true;
							currentScene = objectTargetScene[target];
						}
					} else if (objectTargetScene[target] != -1) {
						currentScene = objectTargetScene[target];
					}
					for (int i = 0; i < specialObjects.length; i++) {
						if (specialObjects[i] == targetObject) {
							effectType = 2;
						}
					}
				} else if (target == -1) {
					message = "\u7279\u306b\u5909\u308f\u3063\u305f\u3068\u3053\u308d\u306f\u306a\u3044\u307f\u305f\u3044\u3002";
					// Only values 0, 1 and 2 add an extra line, and any other value leaves the
					// generic message as it is.
					int chance = random(30);
					if (chance == 0) {
						message = message + "\n\u3068\u3053\u308d\u3067\u3001\u304a\u8179\u3059\u3044\u3066\u304d\u305f\u308f\u2026";
					} else if (chance == 1) {
						message = message + "\n\u306a\u3093\u3060\u304b\u3001\u75b2\u308c\u3066\u304d\u3061\u3083\u3063\u305f\uff01";
					} else if (chance == 2) {
						message = message + "\n\u306a\u3093\u3067\u3053\u3093\u306a\u76ee\u306b\u5408\u3046\u306e\u304b\u3057\u3089\uff01";
					}
				}
				messageVisible = true;
				// Once flag 30 is set, object 19 shows no message at all.
				if (targetObject == 19 && flags[30]) {
					message = null;
				}
				redraw = true;
				break;
			case 2:
			case 3:
				navigationMode = false;
				break;
			case 4:
				if (navigationMode) {
					turnLeft();
				}
				break;
			case 5:
				if (navigationMode) {
					turnRight();
				}
				break;
			case 6:
				// This reads as (state 101 and not unlocked) or cursor off the inventory. In
				// either case the key only sets state 107.
				if (gameState == 101 && !useUnlocked || !cursorOnInventory) {
					gameState = 107;
					break;
				}
				if (selectedSlot != -1) {
					navigationMode = false;
					int item = inventory[selectedSlot];
					if (item != -1 && item != 25) {
						returnScene = currentScene;
						usingSlot = selectedSlot;
						openItemView = true;
					}
				}
				break;
			case 7:
				if (isCloseupScene()) {
					goBack();
					break;
				}
				navigationMode ^= true;
				redraw = true;
				break;
			case 8: {
				// 次のアイテムがある枠へ選択を移す（末尾の次は未選択）
				int slot = selectedSlot;
				boolean found;
				do {
					if (slot >= 7) {
						slot = -1;
					} else {
						slot++;
					}
					found = true;
					if (slot != -1) {
						int item = inventory[slot];
						if (item == -1 || item == 25) {
							found = false;
						}
					}
				} while (!found && selectedSlot != slot);
				selectedSlot = slot;
				if (slot != -1) {
					lastSelectedSlot = slot;
				}
				break;
			}
			case 17:
				gameState = 102;
				menuRequested = true;
				break;
			case 18:
				if (selectedSlot != -1) {
					navigationMode = false;
					int item = inventory[selectedSlot];
					if (item != -1 && item != 25) {
						returnScene = currentScene;
						usingSlot = selectedSlot;
						onLeftArrow = false;
						onRightArrow = false;
						onBackArrow = false;
						openItemView = true;
					}
				}
				break;
			case 19:
				gameState = 103;
				break;
			default: {
				// 数字キーでアイテム枠を選択し、同じ枠なら拡大表示を切り替える
				int number = keyToSlot(key);
				// Digits 1 to 8 map to slots 0 to 7.
				if (number != -1 && 1 <= number && number <= 8) {
					int slot = number - 1;
					int item = inventory[slot];
					if (item != -1 && item != 25) {
						if (selectedSlot == slot) {
							if (!inventoryZoomed) {
								navigationMode = false;
								cursorSaved = true;
								inventoryZoomed = true;
								// The cursor is kept in hundredths of a pixel. For slot 2 it moves
								// to (2*30+16)*100 = 7600, so x 76 and y 220.
								savedCursorX = cursorX;
								savedCursorY = cursorY;
								cursorX = (slot * 30 + 16) * 100;
								cursorY = 22000;
							} else if (cursorSaved) {
								inventoryZoomed = false;
								cursorX = savedCursorX;
								cursorY = savedCursorY;
							}
						} else {
							inventoryZoomed = false;
							selectedSlot = slot;
							lastSelectedSlot = slot;
						}
						updateInventoryCursor();
						inventoryDirty = true;
					}
				}
				break;
			}
		}
		// The item view opens after the switch, so the redraw below already shows it.
		if (openItemView) {
			itemViewOpen = true;
			redraw = true;
		}
		if (redraw) {
			refresh();
		}
		if (pickupPending) {
			saveState(true);
		}
	}

	/** 左右・戻る矢印の表示と、カーソルが矢印上にあるかを更新する */
	private void updateArrowState() {
		int x = cursorX / 100;
		int y = cursorY / 100;
		// During a pickup or in the item view, every arrow is hidden.
		if (!pickupPending && !itemViewOpen) {
			if (isRoomScene()) {
				backArrowVisible = false;
				leftArrowVisible = true;
				rightArrowVisible = true;
				// The left zone is x under 16 at any height, or x under 28 within the band 86 to
				// 145. The right zone mirrors it at 224 and 212.
				onLeftArrow = x < 16 || x < 28 && 86 <= y && y < 146;
				onRightArrow = x > 224 || x > 212 && 86 <= y && y < 146;
			}
			if (isCloseupScene()) {
				leftArrowVisible = false;
				rightArrowVisible = false;
				onBackArrow = y > 224;
				backArrowVisible = true;
			}
			return;
		}
		leftArrowVisible = false;
		rightArrowVisible = false;
		backArrowVisible = false;
	}

	/** 座標にある選択可能なリストの行を返す。該当しなければ -1 */
	private int hitTestList(int x, int y) {
		// Only the list's own game state with listFlags[0] set can hit a row.
		if (gameState == listGameState && listFlags[0]) {
			if (listX <= x && x <= listX + listWidth) {
				// x includes both edges, while y excludes the bottom edge. With listY 40 and row
				// height 20, y 75 gives row 1. Rows index listRowEnabled, so listRowCount must
				// stay at 16 or below.
				if (listY <= y && y < listRowCount * listRowHeight + listY) {
					int row = (y - listY) / listRowHeight;
					if (listRowEnabled[row]) {
						return row;
					}
				}
			}
		}
		return -1;
	}

	/** 3x3 パネルの画面を描画する */
	private void drawPuzzle() {
		graphics.drawImage(puzzleBackground, 0, 0);
		graphics.drawImage(flags[38] ? puzzleLampOn : puzzleLampOff, 208, 160);
		// counters[2] holds one bit per tile in row order, bit = row*3+col. Row 1, column 2 uses
		// bit 5 and is drawn at (154, 80).
		int bit = 0;
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				int x = col * 50 + 54;
				int y = row * 50 + 30;
				graphics.drawImage((counters[2] & 1 << bit) != 0 ? tileOn : tileOff, x, y);
				bit++;
			}
		}
	}

	/** シーンとその上に置かれたオブジェクトを描画する */
	private void drawScene(int scene) {
		// The scene is drawn 30 pixels lower. The translate at the end undoes this and must stay
		// paired with it.
		graphics.translate(0, 30);
		switch (scene) {
			case 0:
				graphics.drawImage(roomBackground, 0, 0);
				graphics.drawImage(flags[30] ? scene0PartAfter : scene0PartBefore, 60, 55);
				graphics.drawImage(scene0Extra, 130, 130);
				break;
			case 1:
				graphics.drawImage(roomBackground, 0, 0);
				graphics.drawImage(scene1Base, 30, 50);
				// The overlay is hidden only while slot 7 holds item 8.
				if (inventory[7] != 8) {
					graphics.drawImage(scene1Overlay, 40, 30);
				}
				graphics.drawImage(flags[34] ? scene1PartAfter : scene1PartBefore, 140, 46);
				break;
			case 2:
				graphics.drawImage(roomBackground, 0, 0);
				graphics.drawImage(scene2Base, 40, 65);
				graphics.drawImage(flags[32] ? scene2PartAfter : scene2PartBefore, 140, 75);
				break;
			case 3:
				graphics.drawImage(roomBackground, 0, 0);
				graphics.drawImage(flags[33] ? scene3PartAfter : scene3PartBefore, 50, 143);
				graphics.drawImage(scene3Extra, 165, 130);
				break;
			case 5:
				graphics.drawImage(scene5Image, 0, 0);
				break;
			case 6:
				graphics.drawImage(scene6Image, 0, 0);
				break;
			case 10:
				graphics.drawImage(scene10Image, 0, 0);
				break;
			case 11:
			// Scenes 11 and 12 share one image.
			case 12:
				graphics.drawImage(scene11Image, 0, 0);
				break;
			case 13:
				graphics.drawImage(scene13Image, 0, 0);
				break;
			case 14:
				graphics.drawImage(scene14Image, 0, 0);
				break;
			case 19:
				graphics.drawImage(flags[32] ? scene19After : scene19Before, 0, 0);
				if (flags[32]) {
					// Each marker moves 41 pixels per step. A counter of 2 draws at y 152.
					// counters[2] also holds the panel bits drawn by drawPuzzle.
					graphics.drawImage(dialMarkerLeft, 60, counters[1] * 41 + 70);
					graphics.drawImage(dialMarkerMiddle, 100, counters[2] * 41 + 70);
					graphics.drawImage(dialMarkerRight, 140, counters[3] * 41 + 70);
				}
				break;
			case 21:
				graphics.drawImage(flags[33] ? scene21After : scene21Before, 0, 0);
				if (flags[33]) {
					graphics.drawImage(scene21Extra, 34, 174);
					drawText(inputText, 80, 106);
				}
				break;
			case 22:
				graphics.drawImage(scene22Image, 0, 0);
				break;
			case 23:
				graphics.drawImage(scene23Image, 0, 0);
				break;
			case 24:
				graphics.drawImage(scene24Image, 0, 0);
				break;
			case 25:
				graphics.drawImage(scene25Image, 0, 0);
				graphics.drawImage(flags[29] ? scene25PartAfter : scene25PartBefore, 60, 45);
				break;
			default:
				break;
		}
		// まだ取得していないオブジェクトを重ねて描く
		for (int i = 0; i < objectCount; i++) {
			if (currentScene == objectScene[i]) {
				if (objectFlag[i] != -1) {
					int flag = objectFlag[i];
					if (-1 != flag && -1 != flag && -1 != flag && !flags[flag]) {
						graphics.drawImage(getObjectImage(flag), objectPositions[i][0], objectPositions[i][1]);
					}
				}
			}
		}
		graphics.translate(0, -30);
	}
}
