package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * ゲームのメインビュー。描画・入力・ゲームループを一つのサーフェスビューに集約する。
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	Sprite alphaSprite;
	private boolean actionPending;
	Sprite betaSprite;
	private boolean cursorMode;
	Sprite gammaSprite;
	Sprite deltaSprite;
	private boolean choosing;
	Sprite epsilonSprite;
	private boolean menuOpen;
	private boolean menuOpen2;
	private boolean event23Done;
	private boolean examineRequested;
	private boolean event24Done;
	private boolean combineRequested;
	private boolean event25Done;
	Sprite zetaSprite;
	private boolean event26Done;
	private boolean event29Done;
	Sprite etaSprite;
	private boolean spot42Toggled;
	private boolean messageShown;
	Sprite thetaSprite;
	private boolean spot50Used;
	private int currentScene;
	private boolean busy;
	private boolean event28Done;
	private boolean animated;
	private boolean zoomed;
	private boolean confirmed;
	private boolean event21Done;
	private boolean zoomActive;
	private boolean holdFlag;
	private boolean event22Done;
	private boolean event30Done;
	private boolean event31Done;
	private boolean doorUnlocked;
	private boolean cursorMoved;
	private boolean panelActive;
	private int touchedSpot;
	Sprite iotaSprite;
	private boolean spot40Opened;
	private int cursorIndex;
	private boolean spot27Opened;
	private int selectedItem;
	private boolean puzzleSolved;
	private int scrollX;
	private boolean sequenceMistake;
	private int scrollY;
	private boolean spot0Seen;
	private int savedScrollX;
	private boolean activeFlag;
	private boolean spot33Seen;
	private int savedScrollY;
	private boolean code1845Unlocked;
	private boolean clearFlag;
	private boolean code3776Unlocked;
	private int returnScene;
	private boolean spot29Seen;
	private boolean endFlag;
	private boolean spot5Seen;
	private int cursorOffset;
	private boolean spot35Seen;
	private int inputCode;
	private boolean spot31Seen;
	private int panelCode;
	private boolean spot4Seen;
	Sprite kappaSprite;
	private boolean minorSpotSeen;
	Sprite lambdaSprite;
	private boolean introFlag;
	Sprite muSprite;
	Sprite nuSprite;
	Sprite xiSprite;
	private boolean lockFlag;
	private int sequenceStep;
	Sprite omicronSprite;
	private int comboKind;
	private boolean openFlag;
	private boolean pauseFlag;
	private int selectedSlot;
	private boolean quitFlag;
	/**
	 * One pressed flag per panel button, 0..8.
	 */
	private boolean[] itemFlags2 = new boolean[9];
	/**
	 * One flag per solved panel code, indexed by comboKind - 1.
	 */
	private boolean[] boardFlags = new boolean[3];
	/**
	 * Eight inventory slots, addressed by digit keys 1..8. A slot holding -1 or 25 counts as
	 * unusable.
	 */
	private int[] slotItems2 = new int[8];
	private int systemState = -10341;

	/**
	 * Handles one key: pickup confirmation, item-use choice, hotspot interaction, menus and digit
	 * input for the code screens.
	 */
	private void onKeyEvent(int key) {
		int tileX = scrollX / 100;
		int tileY = scrollY / 100;
		// アイテム入手イベントの表示後、入手処理を確定させる
		if (actionPending) {
			actionPending = false;
			messageShown = false;
			switch (currentScene) {
			case 21:
				event21Done = true;
				this.slotItems2[3] = 5;
				currentScene = returnScene;
				break;
			case 22:
				event22Done = true;
				this.slotItems2[6] = 8;
				currentScene = returnScene;
				break;
			case 23:
				event23Done = true;
				this.slotItems2[0] = 0;
				currentScene = 6;
				break;
			case 24:
				event24Done = true;
				code1845Unlocked = true;
				this.slotItems2[1] = 1;
				currentScene = 8;
				break;
			case 25:
				event25Done = true;
				this.slotItems2[2] = 2;
				currentScene = 1;
				break;
			case 26:
				event26Done = true;
				this.slotItems2[3] = 3;
				currentScene = 1;
				break;
			case 28:
				event28Done = true;
				this.slotItems2[4] = 4;
				currentScene = 15;
				break;
			case 29:
				this.slotItems2[4] = 4;
				currentScene = 3;
				event29Done = true;
				break;
			case 30:
				event30Done = true;
				this.slotItems2[5] = 6;
				currentScene = 2;
				break;
			case 31:
				event31Done = true;
				this.slotItems2[7] = 7;
				currentScene = 10;
				break;
			default:
				break;
			}
			showStatusMessage();
			return;
		}
		// アイテム使用の選択肢を表示中
		if (choosing) {
			// Key 1 picks an option, 6 closes the choice, and 7 is swallowed. Other keys fall
			// through to normal handling.
			if (key != 1) {
				if (key == 6) {
					choosing = false;
					showStatusMessage();
					return;
				}
				if (key == 7) {
					return;
				}
			} else {
				int choice = findHitArea();
				if (choice == 0) {
					choosing = false;
					showStatusMessage();
					return;
				}
				if (choice != 1) {
					if (choice == 2 && event29Done && isSelected(4)) {
						playCountdown("\u30b9\u30e9\u30a4\u30e0\u306b\u6db2\u4f53\u3092\u304b\u3051\u3066\u307f\u305f");
						setVibration(true);
						actionPending = true;
						choosing = false;
						messageShown = true;
						// Both ingredients are consumed before the pickup scene shows.
						removeItem(2);
						removeItem(4);
						currentScene = 22;
						cursorOffset = 46;
						return;
					}
				} else if (isSelected(6)) {
					playCountdown("\u8caf\u91d1\u7bb1\u3092\u5207\u3063\u3066\u958b\u3051\u3066\u307f\u305f");
					setVibration(true);
					actionPending = true;
					choosing = false;
					messageShown = true;
					removeItem(6);
					currentScene = 21;
					cursorOffset = 44;
					return;
				}
				// Outside cursor mode an unmatched option ends here. In cursor mode key 1 goes on
				// to the normal confirm handling.
				if (!cursorMode) {
					return;
				}
			}
		}
		// Any key other than confirm dismisses the current message.
		if (key != 1) {
			messageShown = false;
		}
		// A break that leaves this labelled block skips the status refresh at the end. A plain
		// break out of the switch still refreshes it.
		handled: {
			if (key != 18) {
				if (key != 19) {
					spotSwitch: switch (key) {
					case 1: {
						if (menuOpen) {
							menuOpen = false;
							break;
						}
						if (messageShown) {
							messageShown = false;
							break handled;
						}
						if (menuOpen2) {
							advanceState();
							break handled;
						}
						if (examineRequested) {
							advanceState2();
							break handled;
						}
						if (combineRequested) {
							resetInputState();
							break handled;
						}
						// In cursor mode, confirm toggles selection of the slot under the cursor.
						// Slots holding -1 or 25 cannot be selected.
						if (cursorMode) {
							int[] slots = this.slotItems2;
							int slot = cursorIndex;
							int item = slots[slot];
							if (item != -1 && item != 25) {
								if (this.selectedSlot == slot) {
									this.selectedSlot = -1;
									break;
								}
								this.selectedSlot = slot;
								break;
							}
							break handled;
						}
						int found = findNearestCell();
						touchedSpot = found;
						if (found != -1) {
							cursorOffset = hotspots[found][5];
						} else {
							cursorOffset = 0;
						}
						messageShown = true;
						busy = true;
						int spot = touchedSpot;
						int message;
						int nextScene;
						// Cases that break out of this switch take nextScene, applied after it.
						// Cases that break spotSwitch keep whatever scene they set themselves.
						switch (spot) {
						case 0:
							currentScene = 5;
							spot0Seen = true;
							break spotSwitch;
						case 1:
							nextScene = 6;
							break;
						case 2:
							// Once a pickup is done, the spot is cleared and message 1 shows
							// instead.
							if (event23Done) {
								touchedSpot = -1;
								cursorOffset = 1;
								break spotSwitch;
							}
							// The item is granted only on the next key, in the pending block at
							// the top of this method.
							actionPending = true;
							nextScene = 23;
							break;
						case 4:
							spot4Seen = true;
							break spotSwitch;
						case 5:
							spot5Seen = true;
							nextScene = 7;
							break;
						case 6:
							currentScene = 8;
							break spotSwitch;
						case 7:
							if (event24Done) {
								touchedSpot = -1;
								cursorOffset = 1;
								break spotSwitch;
							}
							actionPending = true;
							nextScene = 24;
							break;
						case 8:
							if (event25Done) {
								touchedSpot = -1;
								cursorOffset = 1;
								break spotSwitch;
							}
							actionPending = true;
							nextScene = 25;
							break;
						case 9:
							if (event26Done) {
								touchedSpot = -1;
								cursorOffset = 1;
								break spotSwitch;
							}
							actionPending = true;
							nextScene = 26;
							break;
						case 10:
							if (event31Done) {
								touchedSpot = -1;
								cursorOffset = 1;
								break spotSwitch;
							}
							actionPending = true;
							nextScene = 31;
							break;
						case 11:
							code3776Unlocked = true;
							currentScene = 9;
							break spotSwitch;
						case 18:
						case 19:
						case 20:
						case 21:
						case 22:
						case 23:
						case 24:
						case 25:
						case 26:
							this.minorSpotSeen = true;
							break spotSwitch;
						case 27:
							if (!spot27Opened && !isSelected(8)) {
								break spotSwitch;
							}
							removeItem(8);
							currentScene = 10;
							// Checked before spot27Opened is set, so message 12 shows only on the
							// first opening.
							if (spot27Opened) {
								cursorOffset = -1;
							} else {
								cursorOffset = 12;
							}
							spot27Opened = true;
							break spotSwitch;
						case 28:
							nextScene = 11;
							break;
						case 29:
							currentScene = 12;
							spot29Seen = true;
							break spotSwitch;
						case 30:
							nextScene = 13;
							break;
						case 31:
							spot31Seen = true;
							nextScene = 14;
							break;
						case 32:
							nextScene = 15;
							break;
						case 33:
							spot33Seen = true;
							currentScene = 16;
							break spotSwitch;
						case 34:
							nextScene = 17;
							break;
						case 35:
							spot35Seen = true;
							nextScene = 18;
							break;
						case 36:
							if (event28Done) {
								touchedSpot = -1;
								cursorOffset = 1;
								break spotSwitch;
							}
							actionPending = true;
							nextScene = 28;
							break;
						case 38:
							if (animated) {
								cursorOffset = 0;
							}
							break spotSwitch;
						case 39:
							nextScene = 19;
							break;
						case 40:
							if (!spot40Opened && !isSelected(5)) {
								message = 24;
								cursorOffset = message;
								break spotSwitch;
							}
							// Same order as spot 27: the revisit check must come before
							// spot40Opened is set.
							if (spot40Opened) {
								cursorOffset = -1;
							}
							removeItem(5);
							currentScene = 20;
							spot40Opened = true;
							break spotSwitch;
						case 42:
							spot42Toggled ^= true;
							break spotSwitch;
						case 43:
							if (event30Done) {
								touchedSpot = -1;
								cursorOffset = 1;
								break spotSwitch;
							}
							actionPending = true;
							currentScene = 30;
							break spotSwitch;
						case 44:
							// 6桁の番号入力画面へ
							if (doorUnlocked) {
								cursorOffset = -1;
							}
							currentScene = 1024;
							inputCode = 0;
							break spotSwitch;
						case 45:
							// Which code unlocks depends on animated. The non-animated code also
							// needs spot 33 seen, and both need spot 0 seen. Unlocking happens
							// only once.
							if (!doorUnlocked && (!animated && inputCode == 837183 && spot33Seen || animated && inputCode == 271417) && spot0Seen) {
								setVibration(true);
								cursorOffset = -1;
								doorUnlocked = true;
							}
							break spotSwitch;
						case 46:
							if (doorUnlocked) {
								cursorOffset = 1;
							}
							break spotSwitch;
						case 47:
							if (puzzleSolved) {
								drawStage();
								return;
							}
							break spotSwitch;
						case 48:
							if (isSelected(8)) {
								message = 47;
								cursorOffset = message;
								break spotSwitch;
							}
							cursorOffset = 3;
							break spotSwitch;
						case 49:
							// 4桁のボタンパネル画面へ
							inputCode = 0;
							currentScene = 1025;
							break spotSwitch;
						case 50:
							if (isSelected(0)) {
								spot50Used = true;
								removeItem(0);
								message = 29;
								cursorOffset = message;
							}
							break spotSwitch;
						case 51:
							if (!spot50Used) {
								cursorOffset = -1;
								break spotSwitch;
							}
							if (!spot42Toggled) {
								cursorOffset = 30;
								break spotSwitch;
							}
							if (this.selectedSlot != -1 && !isSelected(4)) {
								message = 32;
								cursorOffset = message;
								break spotSwitch;
							}
							if (isSelected(4) && !event29Done) {
								playCountdown();
							}
							break spotSwitch;
						case 52:
							if (panelActive && !puzzleSolved) {
								break spotSwitch;
							}
							cursorOffset = -1;
							break spotSwitch;
						case 54:
							if (!isSelected(7) && !panelActive) {
								message = 35;
								cursorOffset = message;
								break spotSwitch;
							}
							panelActive = true;
							removeItem(7);
						// Spot 54 falls through here on purpose, so activating the panel also
						// starts a fresh attempt.
						case 53:
							this.panelCode = 0;
							sequenceStep = 0;
							for (int i = 0; i < 9; i++) {
								this.itemFlags2[i] = false;
							}
							sequenceMistake = false;
							break spotSwitch;
						case 55:
						case 56:
						case 57:
						case 58:
						case 59:
						case 60:
						case 61:
						case 62:
						case 63:
							// パネルのボタン。暗証番号ごとに決まった順で押すと解除される（-2 が終端）
							if (panelActive && !puzzleSolved) {
								// Buttons 55..63 map to 0..8, matching the nine entries of
								// itemFlags2.
								spot -= 55;
								// Unless panelCode names an unlocked code whose prerequisites are
								// met, every entry stays -1. Then any press is a mistake and the
								// -2 terminator is never reached.
								int[] expected = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
								int[] sequence1845 = {8, 7, 4, 6, 3, 0, 1, -2, -1, -1};
								int[] sequence3776 = {8, 4, 6, 0, -2, -1, -1, -1, -1, -1};
								int[] sequence7853 = {4, 8, 0, 6, 1, 5, 3, -2, -1, -1};
								int[] sequence7853Alt = {8, 1, 3, 0, 5, 7, 2, -2, -1, -1};
								this.comboKind = 0;
								int code = this.panelCode;
								if (code != 1845) {
									if (code != 3776) {
										if (code == 7853 && spot29Seen && spot5Seen && spot35Seen && spot31Seen) {
											this.comboKind = 3;
											if (animated) {
												expected = sequence7853Alt;
											} else {
												expected = sequence7853;
											}
										}
									} else if (code3776Unlocked) {
										this.comboKind = 2;
										expected = sequence3776;
									}
								} else if (code1845Unlocked) {
									this.comboKind = 1;
									expected = sequence1845;
								}
								boolean[] pressed = this.itemFlags2;
								// Each button counts only once per attempt, so at most nine
								// presses advance sequenceStep and the lookahead below stays
								// within the ten-entry arrays. A wrong press sets sequenceMistake,
								// which stays set until spot 53 or 54 resets the attempt.
								if (!pressed[spot]) {
									pressed[spot] = true;
									if (expected[sequenceStep] != spot) {
										sequenceMistake = true;
									}
									if (expected[++sequenceStep] == -2 && !sequenceMistake) {
										int kind = this.comboKind;
										if (kind >= 1) {
											// comboKind 1, 2 and 3 each set their own board flag.
											// Only when all three are set is the puzzle solved.
											this.boardFlags[kind - 1] = true;
											this.panelCode = 0;
											sequenceStep = 0;
											for (int i = 0; i < 9; i++) {
												this.itemFlags2[i] = false;
											}
											boolean[] boards = this.boardFlags;
											if (boards[0] && boards[1] && boards[2]) {
												setVibration(true);
												cursorOffset = 4;
												puzzleSolved = true;
											}
										}
									}
								}
							}
							break spotSwitch;
						default:
							break spotSwitch;
						}
						currentScene = nextScene;
						break;
					}
					case 2:
					case 3:
						menuOpen = false;
						break handled;
					case 4:
						if (menuOpen) {
							advanceState();
						}
						break handled;
					case 5:
						if (menuOpen) {
							advanceState2();
						}
						break handled;
					case 6: {
						// Outside cursor mode, or in state 101 before confirmation, this key only
						// changes systemState.
						if (systemState == 101 && !confirmed || !cursorMode) {
							systemState = 107;
							break handled;
						}
						int slot = this.selectedSlot;
						if (slot != -1) {
							menuOpen = false;
							int item = this.slotItems2[slot];
							if (item != -1 && item != 25) {
								returnScene = currentScene;
								selectedItem = slot;
								choosing = true;
								break;
							}
						}
						break handled;
					}
					case 7:
						if (isLateStage()) {
							resetInputState();
							break handled;
						}
						menuOpen ^= true;
						break;
					default: {
						int digit = mapKeyToItem(key);
						if (digit != -1) {
							int scene = currentScene;
							if (scene != 1024) {
								if (scene != 1025 || !panelActive) {
									if (1 <= digit && digit <= 8) {
										int[] slots = this.slotItems2;
										int slot = digit - 1;
										int item = slots[slot];
										if (item != -1 && item != 25) {
											int selected = this.selectedSlot;
											// Pressing the already selected slot toggles zoom.
											// Pressing another slot only moves the selection.
											if (selected == slot) {
												int newScrollY;
												if (!zoomActive) {
													menuOpen = false;
													zoomed = true;
													zoomActive = true;
													savedScrollX = scrollX;
													savedScrollY = scrollY;
													// Centres on the slot's column. Slot 2 gives
													// (2*30+16)*100 = 7600. The previous scroll is saved
													// and restored when zoom is toggled off.
													scrollX = (selected * 30 + 16) * 100;
													newScrollY = 22000;
													scrollY = newScrollY;
												} else if (zoomed) {
													zoomActive = false;
													scrollX = savedScrollX;
													newScrollY = savedScrollY;
													scrollY = newScrollY;
												}
											} else {
												zoomActive = false;
												this.selectedSlot = slot;
											}
											updateScroll();
											cursorMoved = true;
										}
									}
								} else {
									// Keeps the last four digits, so 18451 becomes 8451.
									panelCode = panelCode * 10 + digit;
									panelCode %= 10000;
								}
							} else {
								// Keeps the last six digits. Typing 1234567 leaves 234567.
								inputCode = inputCode * 10 + digit;
								inputCode %= 1000000;
							}
						}
						break handled;
					}
					}
					showStatusMessage();
				} else {
					systemState = 103;
				}
			} else {
				// Opens the use choice for the selected item and clears any pending examine or
				// combine request first.
				int slot = this.selectedSlot;
				if (slot != -1) {
					menuOpen = false;
					int item = this.slotItems2[slot];
					if (item != -1 && item != 25) {
						returnScene = currentScene;
						selectedItem = slot;
						menuOpen2 = false;
						examineRequested = false;
						combineRequested = false;
						choosing = true;
						showStatusMessage();
					}
				}
			}
		}
		// Vibration marks that a pickup is waiting to be confirmed.
		if (actionPending) {
			setVibration(true);
		}
	}

	private void registerKeys() {
		addPending(26, 0, 0);
		addPending(25, 3, 2);
		addPending(27, 7, 6);
	}

	private void onStop() {
	}
}
