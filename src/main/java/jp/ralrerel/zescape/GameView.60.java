package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	Asset backgroundAsset;
	Asset frameAsset;
	Asset cursorAsset;
	Asset iconAsset;
	Asset panelAsset;
	Asset windowAsset;
	Asset buttonAsset;
	Asset arrowAsset;
	Asset effectAsset;
	Asset itemAsset;
	Asset titleAsset;
	Asset overlayAsset;
	Asset messageAsset;
	Asset sceneAsset;
	Asset fontAsset;

	private int itemCount3;
	private int[] slotIds = new int[24];
	private int[] slotItems = new int[24];

	private int[] altItems = new int[8];
	private int[] slotItems2  = new int[8];

	private int slotCount2;

	private int cursorIndex;

	private boolean cursorMode;

	private int selectedItem;

	private boolean menuOpen;

	private int[] slotScenes = new int[24];

	private int[] slotNext = new int[24];
	private int[] actionScenes = new int[96];

	private boolean isActive;

	private int activeSlot;
	private int lastActiveSlot;

	private boolean[] flags  = new boolean[64];
	private boolean quietFlag;
	private String messageText;
	private boolean messageShown;
	private boolean menuOpen2;
	private boolean examineRequested;
	private boolean zoomActive;
	private boolean combineRequested;
	private boolean zoomed;
	private int savedViewY;
	private int savedViewX;
	private boolean resumeFlag;
	private boolean cursorMoved;
	private String codeInput;

	private int lastKey = -10341;
	private int hintLevel;

	private int selectedSlot;

	private int pendingState;
	private int currentScene;
	private boolean redrawFlag;
	private boolean useReady;
	private boolean endFlag;
	private boolean choosing;

	private Renderer renderer2;
	private int[] counters   = new int[32];

	private boolean exitRequested;

	private boolean touchFlag;
	private boolean actionPending;

	private boolean optionFlag;

	private int returnScene;

	private boolean pauseFlag;

	private boolean holdFlag;
	private boolean loadedFlag;

	private int viewX;
	private int viewY;

	private int[] slotValues = new int[8];
	private int[] slotStates = new int[8];
	private int[] slotTargets = new int[96];

	private String[] messages = new String[96];

	final int[] cabinetTarget = {52};

	/**
	 * Handles one key code. A pending pick-up swallows the next input whatever it is, a choice
	 * dialog handles keys 1, 6 and 7 itself, and everything else goes to the key switch below.
	 */
	private void handleInput(int keyCode) {
		int camTileX = this.viewX / 100;
		int camTileY = this.viewY / 100;
		if (this.actionPending) {
			// Finish a pending pick-up: hand out the event's items and move on to the scene that follows.
			this.actionPending = false;
			this.messageShown = false;
			// Only the first event whose scene matches is applied. Its id is both marked as a flag
			// and stored in the inventory position slotItems[i].
			for (int i = 0; i < this.itemCount3; i++) {
				if (this.slotScenes[i] == this.currentScene) {
					this.flags[this.slotIds[i]] = true;
					this.slotItems2[this.slotItems[i]] = this.slotIds[i];
					this.currentScene = this.slotNext[i];
					break;
				}
			}
			// This loop matches against the scene the first loop may just have moved to, so the
			// order of the two loops matters. An altItems entry of -1 gives no item but still
			// returns to returnScene.
			for (int j = 0; j < this.slotCount2; j++) {
				if (this.slotStates[j] == this.currentScene) {
					if (this.altItems[j] != -1) {
						this.flags[this.slotValues[j]] = true;
						this.slotItems2[this.altItems[j]] = this.slotValues[j];
					}
					this.currentScene = this.returnScene;
					break;
				}
			}
			showStatusMessage();
			return;
		}
		// Button 0 cancels the choice. Buttons 2 and 3 fall through once their flag is set, and
		// they only reach the general key handling below in cursor mode.
		if (this.choosing) {
			if (keyCode == 1) {
				int selectedButton = findHitArea();
				if (selectedButton == 0) {
					this.choosing = false;
					showStatusMessage();
					return;
				} else if (selectedButton == 1) {
					showDialog("中に何が入っているのかしら…", true);
					setVibration(true);
					this.actionPending = true;
					this.choosing = false;
					this.messageShown = true;
					this.currentScene = 21;
					this.hintLevel = 1;
					this.messageText = "チャッカマンだわ！\n何かに使えるかしら？";
					return;
				} else if (selectedButton == 2) {
					if (!this.flags[25]) {
						showDialog("つまみが−側になっているから、\n＋側に変えるわね！", true);
						setVibration(true);
						this.actionPending = true;
						this.choosing = false;
						this.messageShown = true;
						this.currentScene = 21;
						this.hintLevel = 1;
						this.messageText = "これで火力が上がるわね！";
						this.flags[25] = true;
						return;
					}
					showDialog("もう触る必要はなさそうよ…", true);
				} else if (selectedButton == 3) {
					if (!this.flags[34]) {
						showDialog("2枚の紙をクリップで\n止めてあるわね…", true);
						setVibration(true);
						this.actionPending = true;
						this.choosing = false;
						this.messageShown = true;
						this.currentScene = 22;
						this.hintLevel = 1;
						this.messageText = "クリップを手に入れたわ！\nもう1枚の紙も意味がありそうよ！";
						this.slotItems2[7] = 8;
						this.flags[34] = true;
						return;
					}
					showDialog("クリップのあった場所よ…", true);
				} else if (selectedButton == 4) {
					showDialog("蛙の絵が…\nあれ？ 別の場所でも見た気も…", true);
					return;
				}
				if (!this.cursorMode) {
					return;
				}
			} else if (keyCode == 6) {
				this.messageShown = false;
				this.choosing = false;
				updateMenuZones();
				showStatusMessage();
				return;
			} else if (keyCode == 7) {
				return;
			}
		}
		// Any key except 1 dismisses a shown message.
		if (keyCode != 1) {
			this.messageShown = false;
		}
		boolean refresh = false;
		boolean reopenChoice = false;
		switch (keyCode) {
			case 1:
				// Key 1 is checked in priority order: close the menu, dismiss a message, the two
				// sub-states, reset, toggle the slot in cursor mode, and finally a tap on the
				// scene.
				if (this.menuOpen) {
					this.menuOpen = false;
					refresh = true;
				} else if (this.messageShown) {
					this.messageShown = false;
				} else if (this.menuOpen2) {
					advanceState();
				} else if (this.examineRequested) {
					advanceSubState();
				} else if (this.combineRequested) {
					resetInputState();
				} else if (this.cursorMode) {
					int item = this.slotItems2[this.cursorIndex];
					// Item 25 is treated like an empty slot (-1) and cannot be selected.
					if (item != -1 && item != 25) {
						if (this.activeSlot == this.cursorIndex) {
							this.activeSlot = -1;
						} else {
							this.activeSlot = this.cursorIndex;
							this.lastActiveSlot = this.cursorIndex;
						}
						refresh = true;
					}
				} else {
					// Handlers below set selectedItem to -2 when they have set their own message,
					// which skips the table lookup further down. A value of -1 means nothing was
					// hit.
					int hit = findNearestCell();
					this.selectedItem = hit;
					if (hit == 3) {
						if (this.flags[39]) {
							this.selectedItem = -2;
							drawStage();
						}
					} else if (hit == 4) {
						if (this.flags[30]) {
							this.messageText = "あ！ 階数表示がされてる！\n電気は通じたみたいね！";
							this.selectedItem = -2;
						}
					} else if (hit == 5) {
						// tooWeak stops the screwdriver branch from running in the same tap after
						// heating failed.
						boolean tooWeak = false;
						if (isSelected(0) && this.flags[37]) {
							showDialog("分かった！\nねじを加熱するのね！", false);
							if (!this.flags[25]) {
								showDialog("あれ…\n駄目…", false);
								this.messageText = "駄目！\n火が弱すぎて加熱出来ないわ！";
								this.selectedItem = -2;
								tooWeak = true;
							} else {
								showDialog("今加熱中よ…\nちょっと待ってね…", false);
								this.messageText = "ばっちりよ！\n十分加熱出来たわ！";
								this.selectedItem = -2;
								this.hintLevel = 1;
								setVibration(true);
								this.flags[28] = true;
								removeItem(0);
							}
						}
						if (!tooWeak && isSelected(5)) {
							if (!this.flags[28]) {
								showDialog("プラスドライバーがあれば、\nばっちり…", false);
								this.messageText = "う〜ん、駄目！\nねじが堅くて回らないわ！";
								this.selectedItem = -2;
								this.flags[37] = true;
							} else {
								showDialog("ねじはもう冷めたし、\nこれでばっちりよね！", false);
								this.messageText = "早速開けたわ！";
								this.selectedItem = -2;
								this.hintLevel = 1;
								setVibration(true);
								this.flags[29] = true;
								removeItem(5);
							}
						}
					} else if (hit == 7) {
						// The branches are ordered so that flags[60] ends the interaction.
						// Removing the clip also clears the button bit mask in counters[0].
						if (this.flags[60]) {
							this.messageText = "もう、触る必要はなさそうよ！";
							this.selectedItem = -2;
						} else if (this.flags[39] && this.flags[30]) {
							showDialog("そうそう、これ外しておいた方が\n良さそうよね！", false);
							this.messageText = "外したわ！";
							this.selectedItem = -2;
							this.hintLevel = 1;
							setVibration(true);
							this.flags[30] = false;
							this.flags[60] = true;
							this.counters[0] = 0;
						} else if (!this.flags[30]) {
							if (isSelected(4)) {
								showDialog("クリップを付けてみよう\nかしら…", false);
								showDialog("ビリッと来そうで恐いけど、\nここから早く出たいし…", false);
								this.messageText = "付けたわ！\nビリっとも来なかったわよ！";
								this.selectedItem = -2;
								this.hintLevel = 1;
								setVibration(true);
								this.flags[30] = true;
								removeItem(4);
							}
						} else {
							this.messageText = "クリップを付けたけど…";
							this.selectedItem = -2;
						}
					} else if (hit == 24) {
						if (this.flags[32]) {
							showDialog("上手く付いたわよ！", false);
							this.messageText = "どういう意味があるのか\n分からないけどね！";
							this.selectedItem = -2;
						} else if (isSelected(6)) {
							if (this.flags[31]) {
								showDialog("これをここに付けてみるのね！", false);
								this.messageText = "やった！\n上手く付いたわ！";
								this.selectedItem = -2;
								setVibration(true);
								removeItem(6);
								this.flags[32] = true;
							} else {
								showDialog("これをここに付けてみるの？", false);
								this.messageText = "駄目…\nすぐに落ちるわ…";
								this.selectedItem = -2;
								this.flags[38] = true;
							}
						} else {
							if (!this.flags[31]) {
								if (this.flags[38] && isSelected(3)) {
									showDialog("分かった！\n糊を塗るのね！", false);
									this.messageText = "塗ったわよ！";
									this.selectedItem = -2;
									setVibration(true);
									removeItem(3);
									this.flags[31] = true;
								}
							} else {
								this.messageText = "糊をべたべたに塗ったわよ！";
								this.selectedItem = -2;
							}
						}
					} else if (hit == 27) {
						if (this.codeInput.equals("AJGTPD")) {
							this.flags[33] = true;
							setVibration(true);
						} else {
							this.messageText = "ねぇあなた！ なんか入力が正しく\nないみたいよ！";
							this.selectedItem = -2;
						}
					} else if (hit == 47) {
						if (this.slotItems2[2] != -1) {
							this.messageText = "糊があった場所だけど… あれ？\n赤い色で、Eと書いてあるわ。";
							this.selectedItem = -2;
						} else if (isSelected(2)) {
							removeItem(2);
						} else {
							this.messageText = "何かあるみたいだけど、\n届かないわ！";
							this.selectedItem = -2;
						}
					} else if (hit == 52) {
						showDialog("あ！ 絵が動きそう！", false);
						setVibration(true);
						this.flags[26] = true;
					} else if (hit == 58) {
						this.flags[35] = true;
					} else {
						switch (hit) {
							case 10:
							case 11:
							case 12:
							case 13:
							case 14:
							case 15:
							case 16:
							case 17:
							case 18:
							case 19:
							case 20:
								// Panel buttons: each press lights one bit, and the press order is checked against a fixed sequence.
								if (this.flags[30]) {
									// digit is |hit - 20|, so buttons 10..20 map to 0..10; for
									// example hit 10 gives 10 and hit 15 gives 5. That makes 11
									// bits, and all of them lit gives 2047 (2^11 - 1), which
									// resets the sequence and the error flag and blanks the
									// display.
									int digit = hit - 20;
									if (digit <= 0) {
										digit = -digit;
									}
									this.counters[0] |= 1 << digit;
									if (this.counters[0] == 2047) {
										this.counters[0] = 0;
										this.counters[1] = 0;
										this.flags[27] = false;
										this.renderer2.beginDraw();
										drawScene(this.currentScene);
										drawPanel(0, 240, 240, 48, Color.rgb(0, 0, 0));
										this.renderer2.endDraw();
										this.messageText = "あ！ 表示が消えたわ…";
										this.selectedItem = -2;
									} else {
										boolean matched;
										// counters[1] is the press index. The expected order is 0,
										// 4, 2, 7, 5, 3, 10, 9. A mismatch sets flags[27], and it
										// stays set until all 11 bits reset it.
										switch (this.counters[1]) {
											case 0:
												matched = digit == 0;
												break;
											case 1:
												matched = digit == 4;
												break;
											case 2:
												matched = digit == 2;
												break;
											case 3:
												matched = digit == 7;
												break;
											case 4:
												matched = digit == 5;
												break;
											case 5:
												matched = digit == 3;
												break;
											case 6:
												matched = digit == 10;
												break;
											case 7:
												matched = digit == 9;
												break;
											default:
												matched = false;
												break;
										}
										if (!matched) {
											this.flags[27] = true;
										}
										// The door opens on the eighth press only if no press
										// mismatched and flags[32] is set. Because the eight
										// expected digits are distinct, the 2047 reset cannot be
										// reached within those eight presses.
										if (!this.flags[39] && this.counters[1] == 7 && !this.flags[27] && this.flags[32]) {
											this.flags[39] = true;
											this.renderer2.beginDraw();
											drawScene(this.currentScene);
											drawPanel(0, 240, 240, 48, Color.rgb(0, 0, 0));
											this.renderer2.endDraw();
											showDialog("………", false);
											this.renderer2.beginDraw();
											drawScene(this.currentScene);
											drawPanel(0, 240, 240, 48, Color.rgb(0, 0, 0));
											setVibration(true);
											showDialog("ドアが開いたわ！", false);
										} else {
											this.counters[1]++;
										}
										this.messageText = "";
										this.selectedItem = -2;
									}
								}
								break;
							case 29:
							case 30:
							case 31:
							case 32:
							case 33:
							case 34:
							case 35:
							case 36:
							case 37:
							case 38:
								handleObjectTap(hit);
								break;
							default:
								break;
						}
					}
					// For a table hit, a slotTargets flag that is already set means the spot was
					// already emptied. Otherwise an actionScenes entry starts a pending pick-up
					// that the next input completes. Without a target, the scene changes right
					// away.
					int picked = this.selectedItem;
					if (picked >= 0) {
						this.messageText = this.messages[picked];
						if (this.slotTargets[picked] != -1) {
							if (this.flags[this.slotTargets[picked]]) {
								this.messageText = "もう何もないみたいだわ。";
							} else if (this.actionScenes[picked] != -1) {
								this.actionPending = true;
								this.currentScene = this.actionScenes[picked];
							}
						} else if (this.actionScenes[picked] != -1) {
							this.currentScene = this.actionScenes[picked];
						}
						// A hit listed in cabinetTarget raises hintLevel to 2.
						for (int k = 0; k < this.cabinetTarget.length; k++) {
							if (this.cabinetTarget[k] == this.selectedItem) {
								this.hintLevel = 2;
							}
						}
					} else if (picked == -1) {
						this.messageText = "特に変わったところはないみたい。";
						// Values 0, 1 and 2 each append an extra line. Any other value leaves the
						// plain text.
						int randomIndex = randomIndex(30);
						if (randomIndex == 0) {
							StringBuilder sb = new StringBuilder();
							sb.append(this.messageText);
							sb.append("\nお腹すいたわ…");
							this.messageText = sb.toString();
						} else if (randomIndex == 1) {
							StringBuilder sb2 = new StringBuilder();
							sb2.append(this.messageText);
							sb2.append("\nなんだか、疲れてきちゃった！");
							this.messageText = sb2.toString();
						} else if (randomIndex == 2) {
							StringBuilder sb3 = new StringBuilder();
							sb3.append(this.messageText);
							sb3.append("\n疲れた… 私お客なのに…");
							this.messageText = sb3.toString();
						}
					}
					this.messageShown = true;
					// Spot 51 only leads anywhere after flags[26] is set by tapping 52. flags[33],
					// set when the code entered at spot 27 matches, chooses scene 17 over 16.
					if (this.selectedItem == 51) {
						if (this.flags[26]) {
							this.currentScene = this.flags[33] ? 17 : 16;
						}
					}
					refresh = true;
				}
				break;
			case 2:
			case 3:
				if (this.menuOpen) {
					this.menuOpen = false;
					refresh = true;
				}
				break;
			case 4:
				if (this.menuOpen) {
					advanceState();
					updateMenuZones();
				}
				break;
			case 5:
				if (this.menuOpen) {
					advanceSubState();
					updateMenuZones();
				}
				break;
			case 6:
				// && binds tighter than ||, so this reads as (lastKey == 101 && !useReady) ||
				// !cursorMode.
				if (this.lastKey == 101 && !this.useReady || !this.cursorMode) {
					this.lastKey = 107;
					break;
				}
				if (this.activeSlot != -1) {
					this.menuOpen = false;
					int item = this.slotItems2[this.activeSlot];
					if (item != -1 && item != 25) {
						this.returnScene = this.currentScene;
						this.selectedSlot = this.activeSlot;
						reopenChoice = true;
					}
				}
				break;
			case 7:
				if (isSubMenuOpen()) {
					resetInputState();
				} else {
					this.menuOpen ^= true;
					refresh = true;
				}
				break;
			case 8: {
				// Step to the next usable inventory slot; -1 stands for no selection.
				int slot = this.activeSlot;
				boolean found;
				do {
					// After slot 7 it wraps to -1 and then to 0. Since -1 always counts as found,
					// the loop ends within nine steps even when no slot holds a usable item.
					if (slot >= 7) {
						slot = -1;
					} else {
						slot++;
					}
					if (slot != -1 && (this.slotItems2[slot] == -1 || this.slotItems2[slot] == 25)) {
						found = false;
					} else {
						found = true;
					}
				} while (!found && this.activeSlot != slot);
				this.activeSlot = slot;
				if (slot != -1) {
					this.lastActiveSlot = slot;
				}
				break;
			}
			case 17:
				this.lastKey = 102;
				this.exitRequested = true;
				break;
			case 18:
				if (this.activeSlot != -1) {
					this.menuOpen = false;
					int item = this.slotItems2[this.activeSlot];
					if (item != -1 && item != 25) {
						this.returnScene = this.currentScene;
						this.selectedSlot = this.activeSlot;
						this.menuOpen2 = false;
						this.examineRequested = false;
						this.combineRequested = false;
						reopenChoice = true;
					}
				}
				break;
			case 19:
				this.lastKey = 103;
				break;
			default: {
				int keyIndex = mapKeyToIndex(keyCode);
				// Keys mapped to 1..8 select slots 0..7.
				if (keyIndex != -1 && 1 <= keyIndex && keyIndex <= 8) {
					int slot = keyIndex - 1;
					int item = this.slotItems2[slot];
					if (item != -1 && item != 25) {
						// Pressing the key of the already active slot toggles a zoom. The first
						// press saves the view and moves it to the slot, for example slot 2 gives
						// viewX (2*30+16)*100 = 7600 and viewY 22000. A second press restores the
						// saved view only while zoomed is set.
						if (this.activeSlot == slot) {
							if (!this.zoomActive) {
								this.menuOpen = false;
								this.zoomed = true;
								this.zoomActive = true;
								this.savedViewX = this.viewX;
								this.savedViewY = this.viewY;
								this.viewX = (this.activeSlot * 30 + 16) * 100;
								this.viewY = 22000;
							} else if (this.zoomed) {
								this.zoomActive = false;
								this.viewX = this.savedViewX;
								this.viewY = this.savedViewY;
							}
						} else {
							this.zoomActive = false;
							this.activeSlot = slot;
							this.lastActiveSlot = slot;
						}
						updateScroll();
						this.cursorMoved = true;
					}
				}
				break;
			}
		}
		// Applied after the switch so that keys 6 and 18 reopen the choice dialog for
		// selectedSlot.
		if (reopenChoice) {
			this.choosing = true;
			refresh = true;
		}
		if (refresh) {
			showStatusMessage();
		}
		// A pick-up started during this input vibrates once it has been set up.
		if (this.actionPending) {
			setVibration(true);
		}
	}
}
