package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {

	public static Renderer renderer;

	Sprite watchImage;
	Sprite namidaImage;
	Sprite fallImage;
	private int bottomPad;
	Sprite frameImage;
	private int topPad;
	private boolean showTenKeyButton;
	private int bottomLimit;
	private int menuHeight;
	private int offsetX2;
	private int offsetY2;
	private Sprite backgroundImage2;
	private boolean progressFlag3;
	private boolean clampToScreen;
	private int lastChoice;
	private boolean progressFlag4;
	private boolean choiceArmed;
	private boolean progressFlag5;
	private boolean paused2;
	private boolean choiceDone;
	private boolean progressFlag6;
	private boolean bottomPanel;
	private boolean progressFlag8;
	private boolean hasDoor;
	private boolean progressFlag7;
	private Sprite andYBase1Image;
	private boolean progressFlag9;
	Sprite detailMemo;
	private Sprite andYBase2Image;
	Sprite cursorImage;
	private boolean progressFlag10;
	Sprite detailMemoBack;
	private boolean progressFlag11;
	private boolean hasCannon;
	Sprite iconImage;
	Sprite labelImage;
	private boolean progressFlag12;
	Sprite overlayImage;
	private boolean progressFlag13;
	private boolean hideFlag;
	private boolean progressFlag14;
	private boolean isHardMode;
	private boolean isItemAEnabled;
	private boolean progressFlag15;
	private boolean isItemBEnabled;
	private boolean progressFlag16;
	private boolean isItemCEnabled;
	private boolean activeFlag;
	private boolean progressFlag17;
	Sprite barYellowImage;
	private boolean isAttackReady;
	private boolean progressFlag18;
	Sprite barBlueImage;
	private boolean isFlipped;
	private boolean progressFlag19;
	Sprite barRedImage;
	private boolean inputBusy;
	private boolean progressFlag1;
	Sprite barGreenImage;
	Sprite backImage;
	private boolean progressFlag2;
	Sprite boxImage3;
	private boolean drawFlag;
	private boolean progressFlag20;
	Sprite boxOpenImage3;
	Sprite baseImage;
	private boolean loadFlag;
	private boolean progressFlag21;
	Sprite cutterImage;
	private boolean progressFlag22;
	Sprite dollImage4;
	private boolean touchFlag;
	Sprite coverImage;
	private boolean progressFlag23;
	Sprite markImage;
	Sprite smileImage;
	private boolean progressFlag24;
	Sprite driverSImage;
	private int itemCount3;
	private boolean progressFlag25;
	Sprite driverMImage;
	private boolean progressFlag26;
	Sprite driverM2Image;
	private boolean progressFlag27;
	Sprite fusumaImage;
	Sprite shadowImage;
	Sprite kabeHintImage2;
	private int openCount;
	Sprite kakejikuHintImage;
	Sprite slotImage14;
	Sprite keyImage2;
	private int slotCount;
	Sprite key2Image;
	Sprite tileImage;
	Sprite kushiImage;
	Sprite kyatatsuImage;
	public int orientation;
	Sprite windowImage;
	Sprite kyatatsu2Image;
	Sprite letterImage;
	public int flags2;
	Sprite openImage;
	Sprite shojiImage;
	Sprite tatamiHashiImage;
	Sprite borderImage;
	Sprite backgroundSprite5;
	final int[][] layoutTable = { { 76, 34, 84, 60, 5 }, { 196, 154, 20, 20, 24 }, { -1 } };
	private int[] itemCounts = new int[9];
	private boolean[] flags = new boolean[64];
	private int[] slotIds = new int[24];
	private Sprite[] detailImages = new Sprite[24];
	private int[] slotIds2 = new int[8];
	private int[] keyAction = new int[8];
	private Sprite[] extraDetailImages = new Sprite[8];
	private boolean[] slotVisible = new boolean[29];

	/**
	 * Loads (when loaded is true) or frees (when false) the whole WA2Part image set. Every step is
	 * guarded by a null check, so repeating a call with the same argument does nothing: a load
	 * skips images already present and a release skips images already gone.
	 */
	private void loadPartImages3(boolean loaded) {
		Sprite sprite;

		// The field is read into sprite before the branch so the release path can free the old
		// image and then null the field. Loading only happens while the field is null, so the
		// nulling is what lets a later load call decode a fresh copy.
		sprite = barYellowImage;
		if (loaded) {
			if (sprite == null) {
				// If load or decode throws here, this field stays null and every image after it in
				// the list is neither loaded nor released in this call.
				GifDecoder decoder = ResourceLoader
						.load("WA2PartBarYellow.gif");
				decoder.decode();
				barYellowImage = decoder
						.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			barYellowImage = null;
		}

		sprite = barBlueImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartBarBlue.gif");
				decoder.decode();
				barBlueImage = decoder
						.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			barBlueImage = null;
		}

		sprite = barRedImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartBarRed.gif");
				decoder.decode();
				barRedImage = decoder
						.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			barRedImage = null;
		}

		sprite = barGreenImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartBarGreen.gif");
				decoder.decode();
				barGreenImage = decoder
						.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			barGreenImage = null;
		}

		sprite = boxImage3;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartBox.gif");
				decoder.decode();
				boxImage3 = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			boxImage3 = null;
		}

		sprite = boxOpenImage3;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartBoxOpen.gif");
				decoder.decode();
				boxOpenImage3 = decoder
						.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			boxOpenImage3 = null;
		}

		sprite = cutterImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartCutter.gif");
				decoder.decode();
				cutterImage = decoder
						.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			cutterImage = null;
		}

		sprite = dollImage4;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartDoll.gif");
				decoder.decode();
				dollImage4 = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			dollImage4 = null;
		}

		sprite = smileImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartSmile.gif");
				decoder.decode();
				smileImage = decoder
						.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			smileImage = null;
		}

		sprite = driverSImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartDriverS.gif");
				decoder.decode();
				driverSImage = decoder
						.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			driverSImage = null;
		}

		sprite = driverMImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartDriverM.gif");
				decoder.decode();
				driverMImage = decoder
						.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			driverMImage = null;
		}

		sprite = driverM2Image;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartDriverM2.gif");
				decoder.decode();
				driverM2Image = decoder
						.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			driverM2Image = null;
		}

		sprite = fusumaImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartFusuma.gif");
				decoder.decode();
				fusumaImage = decoder
						.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			fusumaImage = null;
		}

		sprite = kabeHintImage2;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartKabeHint.gif");
				decoder.decode();
				kabeHintImage2 = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			kabeHintImage2 = null;
		}

		sprite = kakejikuHintImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartKakejikuHint.gif");
				decoder.decode();
				kakejikuHintImage = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			kakejikuHintImage = null;
		}

		sprite = slotImage14;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartSpoit.gif");
				decoder.decode();
				slotImage14 = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			slotImage14 = null;
		}

		sprite = keyImage2;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartKey.gif");
				decoder.decode();
				keyImage2 = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			keyImage2 = null;
		}

		sprite = key2Image;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartKey2.gif");
				decoder.decode();
				key2Image = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			key2Image = null;
		}

		sprite = kushiImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartKushi.gif");
				decoder.decode();
				kushiImage = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			kushiImage = null;
		}

		sprite = kyatatsuImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartKyatatsu.gif");
				decoder.decode();
				kyatatsuImage = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			kyatatsuImage = null;
		}

		sprite = kyatatsu2Image;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartKyatatsu2.gif");
				decoder.decode();
				kyatatsu2Image = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			kyatatsu2Image = null;
		}

		sprite = letterImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartLetter.gif");
				decoder.decode();
				letterImage = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			letterImage = null;
		}

		sprite = openImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartOpen.gif");
				decoder.decode();
				openImage = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			openImage = null;
		}

		sprite = shojiImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartShoji.gif");
				decoder.decode();
				shojiImage = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			shojiImage = null;
		}

		sprite = tatamiHashiImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartTatamiHashi.gif");
				decoder.decode();
				tatamiHashiImage = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			tatamiHashiImage = null;
		}

		sprite = backgroundSprite5;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartTatamiOpen.gif");
				decoder.decode();
				backgroundSprite5 = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			backgroundSprite5 = null;
		}

		sprite = watchImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartWatch.gif");
				decoder.decode();
				watchImage = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			watchImage = null;
		}

		sprite = namidaImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartNamida.gif");
				decoder.decode();
				namidaImage = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			namidaImage = null;
		}

		sprite = fallImage;
		if (loaded) {
			if (sprite == null) {
				GifDecoder decoder = ResourceLoader
						.load("WA2PartLastMsg.gif");
				decoder.decode();
				fallImage = decoder.getImage();
			}
		} else if (sprite != null) {
			sprite.release();
			fallImage = null;
		}

	}

	private void loadPartImages4() {
	}

	/**
	 * Clears the progress flags, the item counters and openCount, then calls resetMode last. The
	 * shared flags array, slotVisible and the slot tables are left as they are.
	 */
	private void resetFlags2() {
		progressFlag1 = false;
		progressFlag2 = false;
		progressFlag3 = false;
		progressFlag4 = false;
		progressFlag5 = false;
		progressFlag6 = false;
		progressFlag7 = false;
		progressFlag8 = false;
		progressFlag9 = false;
		progressFlag10 = false;
		progressFlag11 = false;
		progressFlag12 = false;
		progressFlag13 = false;
		progressFlag14 = false;
		progressFlag15 = false;
		progressFlag16 = false;
		progressFlag17 = false;
		progressFlag18 = false;
		progressFlag19 = false;
		progressFlag20 = false;
		progressFlag21 = false;
		progressFlag22 = false;
		progressFlag23 = false;
		progressFlag24 = false;
		progressFlag25 = false;
		progressFlag26 = false;
		progressFlag27 = false;
		for (int i = 0; i < itemCounts.length; i++) {
			itemCounts[i] = 0;
		}
		openCount = 0;
		resetMode();
	}

	/**
	 * Picks the detail sprite for an item code. Code 10 takes its own path and never reads the
	 * slot tables. Any other code gets null when no table entry matches it.
	 */
	private Sprite getKeyImage(int code) {

		Sprite image = null;
		if (code != 10) {
			// an extra image replaces the default one once its flag is set
			for (int i = 0; i < slotCount; i++) {
				// slotCount must stay at 8 or less, the length of slotIds2, keyAction and
				// extraDetailImages. Every keyAction entry must lie in 0..63 to index flags. A
				// match whose extra image is null does not end the search: later entries, and then
				// the default table, are still tried.
				if (code == slotIds2[i] && flags[keyAction[i]]) {
					if (extraDetailImages[i] != null) {
						image = extraDetailImages[i];
						return image;
					}
				}
			}
			// itemCount3 must not exceed 24, the length of slotIds and detailImages. The first
			// matching index wins, so a duplicate code later in slotIds is never reached.
			for (int i = 0; i < itemCount3; i++) {
				if (code == slotIds[i]) {
					image = detailImages[i];
					break;
				}
			}
		} else {
			// flags[25] swaps the memo for its back image.
			image = flags[25] ? detailMemoBack : detailMemo;
		}
		return image;
	}

	/**
	 * Draws one frame of on-screen buttons between beginFrame and endFrame, then resets item and
	 * choice state. Exactly one layout runs, tested in this order: paused2, bottomPanel, hasDoor,
	 * clampToScreen, and otherwise the side-panel layout.
	 */
	private void drawScreen2() {
		renderer.beginFrame();
		int x2 = 0;
		int y2 = 0;
		// hasCannon is cleared and isFlipped is set on every frame, whichever layout branch runs.
		hasCannon = false;

		isFlipped = true;

		if (paused2) {
			drawButton(5, 8, 248, -1, -1, false,
					"");
			drawButton(6, 168, 248, -1, -1, false,
					"");
			// Both the orientation button and the key-mode button depend on this test. A null
			// label for the current orientation hides the pair.
			if (!ZEscape.hideModeButtons
					&& getOrientationLabel(orientation) != null) {
				drawButton(18, 8, 292, 46, 29, false,
						getOrientationLabel(orientation));
				drawButton(17, 186,
						292, 46, 29, false, " キー\n操作へ");
			}
			drawButton(7, 74, 251, -1, -1, false, "");
			drawButton(8, 120, 251, -1, -1, false, "");
			drawButton(9, 74, 292, -1, -1, false, "");
			drawButton(10, 120, 292, -1, -1, false, "");
			renderer.drawImage(backgroundImage2, 0, 240, 0, 0,
					240, 128);

		} else {

			if (bottomPanel) {
				drawButton(7, 4, 6, -1, -1, false, "");
				drawButton(8, 54, 6, -1, -1, false, "");
				drawButton(9, 4, 44, -1, -1, false, "");
				drawButton(10, 54, 44, -1, -1, false, "");
				drawButton(17, 8, 8, 46, 29, false,
						" キー\n操作へ");
				drawButton(14, 8, 46, 46, 29, false,
						"ボタン\n 反転");
				drawButton(18, 62, 46, 46, 29, false,
						getOrientationLabel(orientation));
				// hideFlag moves button 6 to the top right at (190, 44). Otherwise it goes to
				// (186, bottomPad + 246), next to the bottom row.
				if (hideFlag) {
					drawButton(5, 190, 6, -1, -1, false, "");

					y2 = 44;
					x2 = 190;
				} else {
					drawButton(15, 64, bottomPad + 248,
							46, 29, false, "ボタン\n 反転");
					drawButton(13, 186, 42, -1,
							-1, true, " Moco\nゲーム");
					drawButton(5, 8, bottomPad + 246,
							-1, -1, false, "");
					y2 = bottomPad + 246;
					x2 = 186;
				}
				drawButton(6, x2, y2, -1, -1, false,
						"");
				drawButton(20, 4, 16, -1, -1, false, "1");
				drawButton(21, 38, 16, -1, -1, false,
						"2");
				drawButton(22, 72, 16, -1, -1, false,
						"3");
				drawButton(23, 106, 16, -1, -1, false,
						"4");
				drawButton(24, 140, 16, -1, -1, false,
						"5");
				drawButton(25, 4, 46, -1, -1, false,
						"6");
				drawButton(26, 38, 46, -1, -1, false,
						"7");
				drawButton(27, 72, 46, -1, -1, false,
						"8");
				drawButton(28, 106, 46, -1, -1, false,
						"9");
				drawButton(19, 140, 46, -1, -1, false,
						"0");
				// Background strips are drawn only for positive pads, so a zero pad draws nothing.
				// The bottom-pad strip is placed at y = -offsetY2, and the top-pad strip starts at
				// y 240.
				if (bottomPad > 0) {
					renderer.drawImage(backgroundImage2, 0,
							-offsetY2, 0, 0,
							240, bottomPad);
				}
				if (topPad > 0) {
					renderer.drawImage(backgroundImage2, 0, 240,
							0, 0, 240, topPad);
				}
			} else {
				// Buttons 5, 8, 9, 10 and 6 share one row at bottomPad - 44, spaced 48 apart from
				// x 2 to x 194.
				if (hasDoor) {
					drawButton(5, 2,
							bottomPad - 44, -1, -1, false, "");
					drawButton(8, 50,
							bottomPad - 44, -1, -1, false, "");
					drawButton(9, 98,
							bottomPad - 44, -1, -1, false, "");
					drawButton(10, 146,
							bottomPad - 44, -1, -1, false, "");
					drawButton(6, 194,
							bottomPad - 44, -1, -1, false, "");
					// Key rows sit at getBaseIndex() + 4 and + 34, with columns 34 apart from x 70
					// to x 206. For example, a base of 200 puts the rows at y 204 and y 234.
					drawButton(20, 70, getBaseIndex() + 4,
							-1, -1, false, "1");
					drawButton(21, 104, getBaseIndex() + 4,
							-1, -1, false, "2");
					drawButton(22, 138, getBaseIndex() + 4,
							-1, -1, false, "3");
					drawButton(23, 172, getBaseIndex() + 4,
							-1, -1, false, "4");
					drawButton(24, 206, getBaseIndex() + 4,
							-1, -1, false, "5");
					drawButton(25, 70, getBaseIndex() + 34,
							-1, -1, false, "6");
					drawButton(26, 104, getBaseIndex() + 34,
							-1, -1, false, "7");
					drawButton(27, 138, getBaseIndex() + 34,
							-1, -1, false, "8");
					drawButton(28, 172, getBaseIndex() + 34,
							-1, -1, false, "9");
					drawButton(19, 206, getBaseIndex() + 34,
							-1, -1, false, "0");
					if (bottomPad > 0) {
						renderer.drawImage(backgroundImage2, 0,
								-offsetY2, 0, 0,
								240, bottomPad);
					}
					if (topPad > 0) {
						renderer.drawImage(backgroundImage2, 0,
								240, 0, 0, 240,
								topPad);
					}
				} else {
					if (!clampToScreen) {
						// layoutButtons runs before any button of this layout is drawn.
						layoutButtons(4, 132);
						drawButton(18, 27, 90, 46, 29,
								false, getOrientationLabel(orientation));
						drawButton(7, 4, 28, -1, -1,
								false, "");
						drawButton(8, 52, 28, -1, -1,
								false, "");
						drawButton(9, 4, 66, -1, -1,
								false, "");
						drawButton(10, 52, 66, -1, -1,
								false, "");
						// In hard mode buttons 5 and 6 sit side by side at y 104, x 348 and x 398.
						// Button 4 moves to x 372, between their columns.
						if (isHardMode) {
							drawButton(5, 348,
									104, -1, -1, false, "");
							drawButton(6, 398,
									104, -1, -1, false, "");
							drawButton(4, 372, 164, -1, -1,
									true, "");
							drawButton(13, 370,
									18, -1, -1, true, " Moco\nゲーム");
						} else {
							drawButton(5, 348,
									54, -1, -1, false, "");
							drawButton(6, 348,
									104, -1, -1, false, "");
							drawButton(4, 348, 164, -1, -1,
									true, "");

						}
						drawButton(11, 9, 164, -1, -1,
								false, "");
						// Button 12 follows the column of button 6: x 398 in hard mode, x 348
						// otherwise.
						drawButton(12, isHardMode ? 398
								: 348, 164, -1, -1, false, "");

						// The digits form a 3x3 grid with a 32px step from (2, 14). Zero sits
						// alone under 8 at (34, 98).
						drawButton(20, 2, 14, -1, -1, false, "1");
						drawButton(21, 34, 14, -1, -1, false, "2");
						drawButton(22, 66, 14, -1, -1, false, "3");
						drawButton(23, 2, 42, -1, -1, false, "4");
						drawButton(24, 34, 42, -1, -1, false, "5");
						drawButton(25, 66, 42, -1, -1, false, "6");
						drawButton(26, 2, 70, -1, -1, false, "7");
						drawButton(27, 34, 70, -1, -1, false, "8");
						drawButton(28, 66, 70, -1, -1, false, "9");
						drawButton(19, 34, 98, -1, -1, false, "0");

						// side panels left and right of the 240px play area
						renderer.drawImage(andYBase1Image, -offsetX2,
								0, 0, 0,
								bottomLimit, 240);
						renderer.drawImage(andYBase2Image, 240, 0,
								0, 0, menuHeight,
								240);
					} else {
						// Every control in this layout is offset by bottomPad. For example,
						// bottomPad = 40 puts the three keypad rows at y 288, 328 and 368.
						drawButton(0, 56, bottomPad + 248, -1, -1,
								true, "");
						drawButton(1, 56, bottomPad + 328, -1, -1,
								true, "");
						drawButton(2, 4, bottomPad + 288, -1, -1,
								true, "");
						drawButton(3, 108, bottomPad + 288, -1, -1,
								true, "");
						drawButton(4, 56, bottomPad + 288, -1, -1,
								true, "");
						drawButton(18, 5, bottomPad + 328, 46, 29,
								false, getOrientationLabel(orientation));
						drawButton(16, 109, bottomPad + 328, 46, 29,
								false, "ボタン\n 反転");
						if (showTenKeyButton) {
							drawButton(17, 109, bottomPad + 248, 46, 29,
									false, "10キー\n操作へ");
						}

						// In hard mode, buttons 7 to 10 move to the top only while the flags2 bit
						// with value 4 is clear. When that bit is set they stay in the bottom
						// grid, and button 13 is still added for hard mode.
						if (isHardMode && (flags2 & 4) == 0) {
							drawButton(7, 4, 6, -1, -1,
									false, "");
							drawButton(8, 54, 6, -1, -1,
									false, "");
							drawButton(9, 4, 44, -1, -1,
									false, "");
							drawButton(10, 54, 44, -1, -1,
									false, "");

							drawButton(14, 8, 8, 46, 29, false,
									"ボタン\n 反転");
							drawButton(13, 186, 42, -1,
									-1, true, " Moco\nゲーム");
						} else {
							drawButton(7, 4, bottomPad + 248, -1, -1,
									false, "");
							drawButton(8, 108, bottomPad + 248, -1, -1,
									false, "");
							drawButton(9, 4, bottomPad + 328, -1, -1,
									false, "");
							drawButton(10, 108, bottomPad + 328, -1, -1,
									false, "");

							if (isHardMode) {
								drawButton(13, 186, 42, -1,
										-1, true, " Moco\nゲーム");
							}

						}
						drawButton(11, 26, bottomPad + 284, -1, -1, false,
								"");
						drawButton(12, 108, bottomPad + 284, -1, -1, false,
								"");
						drawButton(5, 172, bottomPad + 258, -1, -1, false,
								"");
						drawButton(6, 172, bottomPad + 316, -1, -1, false,
								"");

						// Digit columns are 40 apart (x 10, 50, 90). Zero takes a fourth column at
						// x 130 on the last row.
						drawButton(20, 10, bottomPad + 248, -1, -1,
								false, "1");
						drawButton(21, 50, bottomPad + 248,
								-1, -1, false, "2");
						drawButton(22, 90, bottomPad + 248,
								-1, -1, false, "3");
						drawButton(23, 10, bottomPad + 288,
								-1, -1, false, "4");
						drawButton(24, 50, bottomPad + 288,
								-1, -1, false, "5");
						drawButton(25, 90, bottomPad + 288,
								-1, -1, false, "6");
						drawButton(26, 10, bottomPad + 328,
								-1, -1, false, "7");
						drawButton(27, 50, bottomPad + 328,
								-1, -1, false, "8");
						drawButton(28, 90, bottomPad + 328,
								-1, -1, false, "9");
						drawButton(19, 130, bottomPad + 328,
								-1, -1, false, "0");
						if (bottomPad > 0) {
							renderer.drawImage(backgroundImage2, 0,
									-offsetY2, 0, 0,
									240, bottomPad);
						}
						if (topPad > 0) {
							renderer.drawImage(backgroundImage2, 0,
									240, 0, 0, 240,
									topPad);
						}
					}
				}
			}
		}

		canContinue();

		// These item, attack, input and choice fields are reset on every frame after the buttons
		// are drawn, so state carried over from earlier frames does not survive a redraw.
		isItemAEnabled = true;
		isItemBEnabled = false;
		isItemCEnabled = false;
		isAttackReady = false;
		inputBusy = false;
		lastChoice = -1;
		choiceDone = false;
		choiceArmed = false;

		// Slots 0 to 4 are always hidden on each frame.
		setSlotVisible(0, false);
		setSlotVisible(1, false);
		setSlotVisible(2, false);
		setSlotVisible(3, false);
		setSlotVisible(4, false);
		// The -1 check comes first so slotVisible is never indexed with -1. indexOfItemType is
		// called twice, so both calls must return the same index.
		if (indexOfItemType(13) != -1
				&& slotVisible[indexOfItemType(13)]) {
			setSlotVisible(13, false);
		}
		hitTestItem(-1, -1, 0);
		// The renderer mode is set to 3 before endFrame closes the frame.
		renderer.setMode(3);
		renderer.endFrame();
	}

}
