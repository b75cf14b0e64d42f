package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Random;

/**
 * Draws the title screen and the escape game state, and moves Z2 images in and out of memory. The
 * Sprite fields stay null until loaded.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/** STATES */
	private byte saveByteA, saveByteB, saveByteC;
	/** RANDOM NUMBER GENERATOR */
	Random random;
	/** SELECTED ENTRY OF THE TITLE MENU */
	private int saveFlag;
	/** IMAGES */
	Sprite imgCursor, imgLock, gomibakoSprite, cupWaterDetail, cupRinsanSprite, bathtubSprite,
			ceilingImage, imgKinkoOpen, bgSprite, frameImage, background, buttonImage, imgAressM,
			layerSixthDefault, ceilingSprite, pictureC, pictureB, pictureA, imageHelp, boxSprite,
			cutterItemSprite, altNoteTwoSprite, book2Sprite2, bookSprite2, menuSprite2, helpSprite,
			kinkoBox, gifKinko, gifKinkoOpen, gifChair, gifGomibako, layerSixthSelected,
			layerSecondDefault, gifSwitch, gifSwitchOpen, gifPicCol, gifPicPira, gifPicThe,
			altNoteSprite, memoItemSprite, photoSprite, safeSprite, clockSprite4, gifClock, iconSprite,
			amadoOpenSprite, currentSprite, deskSprite7, cupSprite, lampSprite4, altOptionFourSprite,
			altOptionSprite, lightSprite, lampSprite2, jarSprite, keySprite3, pictureSprite,
			cursorImage6, bottleSprite2, arrowImage, bellSprite, arrow2Sprite, enemy, baseSprite,
			layerSprite, mainSprite, subSprite, spareSprite;
	Sprite overlaySprite;
	/** FLAGS */
	private boolean menuOpen, blink, fading, paused, resetPending, blinkPhase, inputLocked;
	private int frameCounter, currentIndex, charCount, currentCharCode, lastKey2;
	/** MESSAGES */
	private String codeInput;
	/** ARRAYS (SAVE BLOCK AND VARIOUS ITEMS) */
	private boolean[] flags = new boolean[64], itemPicked = new boolean[50], itemSeen = new boolean[50];
	private int lastKey = -10341;
	/** STATE MACHINE */
	private int gameState;
	/** TITLE MENU ENTRIES */
	private final String[] gameMenuLabels = { "ゲーム一覧", "前回の続きから", "遊び方", "サイトへ" };

	private void drawExitMenu() {
		// TITLE MENU, OR THE PUSH SELECT PROMPT BEFORE IT
		drawCurtain();
		// Before input is unlocked only the prompt is drawn, and it shows on alternate blinkPhase
		// values so it flashes.
		if (!inputLocked) {
			if (blinkPhase) drawCenteredTextAt("PUSH SELECT!", 114, Color.rgb(255, 255, 255), Color.rgb(0, 0, 0));
		} else {
			drawHeading("脱出ゲーム大集合", 16);
			drawMenuList(gameMenuLabels, 100, saveFlag);
			// currentIndex indexes itemPicked and itemSeen, so it must stay below 50.
			drawSelectedItem(true, itemPicked[currentIndex], true);
			// The else belongs to the inner if. With saveFlag 1, flagTable[currentIndex][5] picks
			// which heading is shown. Any other saveFlag draws neither heading.
			if (saveFlag == 1) if (flagTable[currentIndex][5] == 1) drawHeading("「" + sceneNames[currentIndex][0]
					+ "」の\n" + (itemSeen[currentIndex] ? "アナザー版" : "通常版") + "を最終プレイ中", 54);
			else drawHeading("「" + sceneNames[currentIndex][0] + "」を\n最終プレイ中", 54);
		}
		showNotice(4, 4);
	}

	// RELEASES THE OVERLAY IMAGES, OR ONLY DROPS THE REFERENCES WHEN detachOnly IS SET
	private void recycleOverlays(boolean detachOnly) {
		if (!detachOnly) {
			if (overlaySprite != null) {
				overlaySprite.release();
				overlaySprite = null;
			}
		} else overlaySprite = null;
		if (!detachOnly) {
			if (background != null) {
				background.release();
				background = null;
			}
		} else background = null;
		if (!detachOnly) {
			if (gifSwitch != null) {
				gifSwitch.release();
				gifSwitch = null;
			}
		} else gifSwitch = null;
		if (!detachOnly) {
			if (gifSwitchOpen != null) {
				gifSwitchOpen.release();
				gifSwitchOpen = null;
			}
		} else gifSwitchOpen = null;
		if (!detachOnly) {
			if (gifPicCol != null) {
				gifPicCol.release();
				gifPicCol = null;
			}
		} else gifPicCol = null;
		if (!detachOnly) {
			if (gifPicPira != null) {
				gifPicPira.release();
				gifPicPira = null;
			}
		} else gifPicPira = null;
		if (!detachOnly) {
			if (gifPicThe != null) {
				gifPicThe.release();
				gifPicThe = null;
			}
		} else gifPicThe = null;
		if (!detachOnly) {
			if (gifKinko != null) {
				gifKinko.release();
				gifKinko = null;
			}
		} else gifKinko = null;
		if (!detachOnly) {
			if (gifKinkoOpen != null) {
				gifKinkoOpen.release();
				gifKinkoOpen = null;
			}
		} else gifKinkoOpen = null;
		if (!detachOnly) {
			if (gifClock != null) {
				gifClock.release();
				gifClock = null;
			}
		} else gifClock = null;
		if (!detachOnly) {
			if (gifChair != null) {
				gifChair.release();
				gifChair = null;
			}
		} else gifChair = null;
		if (!detachOnly) {
			if (gifGomibako != null) {
				gifGomibako.release();
				gifGomibako = null;
			}
		} else gifGomibako = null;
	}

	private void initGame() {
		loadState();
		// saveByteA is kept aside so the zero fill and reload below do not lose it.
		byte aSave = saveByteA;
		// Any saveByteB other than 3 clears 75000 bytes from offset 0 and reloads before the state
		// is written back with gameState 5.
		if (saveByteB != 3) {
			writeZeroBytes(0, 75000, 0);
			loadState();
			gameState = 5;
			saveByteA = aSave;
			restoreState();
		}
		// restoreState runs again here when saveByteC is not 1, even if the reset above already
		// ran it.
		if (saveByteC != 1) restoreState();
		// Entry 1 of gameMenuLabels is "前回の続きから", so the menu opens on it when the current game
		// has itemPicked set.
		if (itemPicked[currentIndex]) saveFlag = 1;
		setSlotState(0, 100, true);
		setSlotState(1, 50, true);
		random = new Random();
		// Replaces the initial -10341 once setup has finished.
		lastKey = -2;
	}

	// MULTI-TAP CODE ENTRY: EACH KEY CYCLES THROUGH ITS LETTERS, UP TO SIX CHARACTERS
	private void handleCodeKey(int key) {
		// Code entry is ignored until flags[42] is set.
		if (!flags[42]) return;
		switch (key) {
		// Key 77 clears the whole entry. It is not in the letter switch below, so the rebuilt text
		// stays empty.
		case 77:
			charCount = 0;
			currentCharCode = -1;
			codeInput = "";
			lastKey2 = -1;
			break;
		// Key 78 commits the pending letter without starting a new one. Clearing lastKey2 makes
		// the next press of any key, even the same one, start a new character.
		case 78:
			if (codeInput.length() >= 6) return;
			if ((currentCharCode != -1) && (lastKey2 != key)) {
				charCount++;
				currentCharCode = -1;
			}
			lastKey2 = -1;
			break;
		default:
			// A different key commits the pending letter before a new one starts. A repeat of the
			// same key only cycles it. Once six characters exist, no seventh is started, but the
			// same key can still cycle the sixth.
			if (currentCharCode != -1) {
				if (lastKey2 != key) {
					if (codeInput.length() >= 6) return;
					charCount++;
					currentCharCode = -1;
				}
			}
			// Keys outside the letter groups still commit the pending letter and are remembered
			// here, but they add no character.
			lastKey2 = key;
			break;
		}
		// Cycles the pending letter by its char code, wrapping inside the group of the pressed
		// key: 79 gives 'A'..'C' (65..67), 80 'D'..'F', 81 'G'..'I', 82 'J'..'L', 83 'M'..'O', 84
		// 'P'..'S', 85 'T'..'V', 86 'W'..'Z'. A key pressed with nothing pending starts at the
		// first letter of its group.
		switch (key) {
		case 82:
			if ((currentCharCode == 76) || (currentCharCode == -1)) currentCharCode = 74;
			else currentCharCode++;
			break;
		case 84:
			if ((currentCharCode == 83) || (currentCharCode == -1)) currentCharCode = 80;
			else currentCharCode++;
			break;
		case 83:
			if ((currentCharCode == 79) || (currentCharCode == -1)) currentCharCode = 77;
			else currentCharCode++;
			break;
		case 81:
			if ((currentCharCode == 73) || (currentCharCode == -1)) currentCharCode = 71;
			else currentCharCode++;
			break;
		case 80:
			if ((currentCharCode == 70) || (currentCharCode == -1)) currentCharCode = 68;
			else currentCharCode++;
			break;
		case 79:
			if ((currentCharCode == 67) || (currentCharCode == -1)) currentCharCode = 65;
			else currentCharCode++;
			break;
		case 86:
			if ((currentCharCode == 90) || (currentCharCode == -1)) currentCharCode = 87;
			else currentCharCode++;
			break;
		case 85:
			if ((currentCharCode == 86) || (currentCharCode == -1)) currentCharCode = 84;
			else currentCharCode++;
			break;
		}
		// Rebuilds the text as the charCount committed characters plus the pending one. The old
		// text always holds at least charCount characters, because a character is only committed
		// after it was appended as pending.
		int i;
		String temptTemptetext = codeInput;
		codeInput = "";
		for (i = 0; i < charCount; i++) {
			codeInput += temptTemptetext.charAt(i);
		}
		if (currentCharCode != -1) {
			codeInput += (char) currentCharCode;
		} else if (charCount == 0) codeInput = "";
	}

	// LOADS OR RELEASES THE Z2 PART, ITEM AND DETAIL IMAGES
	private void setImagesLoaded(boolean load) {
		// Field names do not follow the file names. The file opened in each block decides what the
		// field holds, so "Z2PartPanel.gif" goes into bottleSprite2.
		if (load) {
			if (bottleSprite2 == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartPanel.gif");
				decoron.decode();
				bottleSprite2 = decoron.getSprite();
			}
		} else if (bottleSprite2 != null) {
			bottleSprite2.release();
			bottleSprite2 = null;
		}
		if (load) {
			if (deskSprite7 == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartSashi.gif");
				decoron.decode();
				deskSprite7 = decoron.getSprite();
			}
		} else if (deskSprite7 != null) {
			deskSprite7.release();
			deskSprite7 = null;
		}
		if (load) {
			if (cursorImage6 == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartCutter.gif");
				decoron.decode();
				cursorImage6 = decoron.getSprite();
			}
		} else if (cursorImage6 != null) {
			cursorImage6.release();
			cursorImage6 = null;
		}
		if (load) {
			if (gomibakoSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartGomibako.gif");
				decoron.decode();
				gomibakoSprite = decoron.getSprite();
			}
		} else if (gomibakoSprite != null) {
			gomibakoSprite.release();
			gomibakoSprite = null;
		}
		if (load) {
			if (ceilingImage == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartDoor.gif");
				decoron.decode();
				ceilingImage = decoron.getSprite();
			}
		} else if (ceilingImage != null) {
			ceilingImage.release();
			ceilingImage = null;
		}
		if (load) {
			if (imgCursor == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartDoorOpen.gif");
				decoron.decode();
				imgCursor = decoron.getSprite();
			}
		} else if (imgCursor != null) {
			imgCursor.release();
			imgCursor = null;
		}
		if (load) {
			if (buttonImage == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartSuiso.gif");
				decoron.decode();
				buttonImage = decoron.getSprite();
			}
		} else if (buttonImage != null) {
			buttonImage.release();
			buttonImage = null;
		}
		if (load) {
			if (imgAressM == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartKinko.gif");
				decoron.decode();
				imgAressM = decoron.getSprite();
			}
		} else if (imgAressM != null) {
			imgAressM.release();
			imgAressM = null;
		}
		if (load) {
			if (imgKinkoOpen == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartKinkoOpen.gif");
				decoron.decode();
				imgKinkoOpen = decoron.getSprite();
			}
		} else if (imgKinkoOpen != null) {
			imgKinkoOpen.release();
			imgKinkoOpen = null;
		}
		if (load) {
			if (bgSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartDesk.gif");
				decoron.decode();
				bgSprite = decoron.getSprite();
			}
		} else if (bgSprite != null) {
			bgSprite.release();
			bgSprite = null;
		}
		if (load) {
			if (menuSprite2 == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartKey.gif");
				decoron.decode();
				menuSprite2 = decoron.getSprite();
			}
		} else if (menuSprite2 != null) {
			menuSprite2.release();
			menuSprite2 = null;
		}
		if (load) {
			if (ceilingSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartKey2.gif");
				decoron.decode();
				ceilingSprite = decoron.getSprite();
			}
		} else if (ceilingSprite != null) {
			ceilingSprite.release();
			ceilingSprite = null;
		}
		if (load) {
			if (jarSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartTissue.gif");
				decoron.decode();
				jarSprite = decoron.getSprite();
			}
		} else if (jarSprite != null) {
			jarSprite.release();
			jarSprite = null;
		}
		if (load) {
			if (keySprite3 == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartMemo2.gif");
				decoron.decode();
				keySprite3 = decoron.getSprite();
			}
		} else if (keySprite3 != null) {
			keySprite3.release();
			keySprite3 = null;
		}
		if (load) {
			if (lampSprite2 == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartRezoko.gif");
				decoron.decode();
				lampSprite2 = decoron.getSprite();
			}
		} else if (lampSprite2 != null) {
			lampSprite2.release();
			lampSprite2 = null;
		}
		if (load) {
			if (arrowImage == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartAmado.gif");
				decoron.decode();
				arrowImage = decoron.getSprite();
			}
		} else if (arrowImage != null) {
			arrowImage.release();
			arrowImage = null;
		}
		if (load) {
			if (amadoOpenSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartAmadoOpen.gif");
				decoron.decode();
				amadoOpenSprite = decoron.getSprite();
			}
		} else if (amadoOpenSprite != null) {
			amadoOpenSprite.release();
			amadoOpenSprite = null;
		}
		if (load) {
			if (pictureSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartPicture.gif");
				decoron.decode();
				pictureSprite = decoron.getSprite();
			}
		} else if (pictureSprite != null) {
			pictureSprite.release();
			pictureSprite = null;
		}
		if (load) {
			if (pictureA == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartTamaR.gif");
				decoron.decode();
				pictureA = decoron.getSprite();
			}
		} else if (pictureA != null) {
			pictureA.release();
			pictureA = null;
		}
		if (load) {
			if (pictureB == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartTamaG.gif");
				decoron.decode();
				pictureB = decoron.getSprite();
			}
		} else if (pictureB != null) {
			pictureB.release();
			pictureB = null;
		}
		if (load) {
			if (pictureC == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartTamaB.gif");
				decoron.decode();
				pictureC = decoron.getSprite();
			}
		} else if (pictureC != null) {
			pictureC.release();
			pictureC = null;
		}
		if (load) {
			if (kinkoBox == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2PartShadowR.gif");
				decoron.decode();
				kinkoBox = decoron.getSprite();
			}
		} else if (kinkoBox != null) {
			kinkoBox.release();
			kinkoBox = null;
		}
		if (load) {
			if (cutterItemSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2ItemCutter.gif");
				decoron.decode();
				cutterItemSprite = decoron.getSprite();
			}
		} else if (cutterItemSprite != null) {
			cutterItemSprite.release();
			cutterItemSprite = null;
		}
		if (load) {
			if (bathtubSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2ItemCup.gif");
				decoron.decode();
				bathtubSprite = decoron.getSprite();
			}
		} else if (bathtubSprite != null) {
			bathtubSprite.release();
			bathtubSprite = null;
		}
		if (load) {
			if (altOptionSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2ItemCupWater.gif");
				decoron.decode();
				altOptionSprite = decoron.getSprite();
			}
		} else if (altOptionSprite != null) {
			altOptionSprite.release();
			altOptionSprite = null;
		}
		if (load) {
			if (cupRinsanSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2ItemCupRinsan.gif");
				decoron.decode();
				cupRinsanSprite = decoron.getSprite();
			}
		} else if (cupRinsanSprite != null) {
			cupRinsanSprite.release();
			cupRinsanSprite = null;
		}
		if (load) {
			if (currentSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2ItemSashi.gif");
				decoron.decode();
				currentSprite = decoron.getSprite();
			}
		} else if (currentSprite != null) {
			currentSprite.release();
			currentSprite = null;
		}
		if (load) {
			if (lampSprite4 == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2ItemKey.gif");
				decoron.decode();
				lampSprite4 = decoron.getSprite();
			}
		} else if (lampSprite4 != null) {
			lampSprite4.release();
			lampSprite4 = null;
		}
		if (load) {
			if (bellSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2ItemKey2.gif");
				decoron.decode();
				bellSprite = decoron.getSprite();
			}
		} else if (bellSprite != null) {
			bellSprite.release();
			bellSprite = null;
		}
		if (load) {
			if (lightSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2ItemRinsan.gif");
				decoron.decode();
				lightSprite = decoron.getSprite();
			}
		} else if (lightSprite != null) {
			lightSprite.release();
			lightSprite = null;
		}
		if (load) {
			if (altOptionFourSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2ItemRinsanOpen.gif");
				decoron.decode();
				altOptionFourSprite = decoron.getSprite();
			}
		} else if (altOptionFourSprite != null) {
			altOptionFourSprite.release();
			altOptionFourSprite = null;
		}
		if (load) {
			if (memoItemSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2ItemMemo2.gif");
				decoron.decode();
				memoItemSprite = decoron.getSprite();
			}
		} else if (memoItemSprite != null) {
			memoItemSprite.release();
			memoItemSprite = null;
		}
		if (load) {
			if (altNoteSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2ItemMemo2A.gif");
				decoron.decode();
				altNoteSprite = decoron.getSprite();
			}
		} else if (altNoteSprite != null) {
			altNoteSprite.release();
			altNoteSprite = null;
		}
		if (load) {
			if (altNoteTwoSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2ItemMemo2P.gif");
				decoron.decode();
				altNoteTwoSprite = decoron.getSprite();
			}
		} else if (altNoteTwoSprite != null) {
			altNoteTwoSprite.release();
			altNoteTwoSprite = null;
		}
		if (load) {
			if (clockSprite4 == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2ItemTamaR.gif");
				decoron.decode();
				clockSprite4 = decoron.getSprite();
			}
		} else if (clockSprite4 != null) {
			clockSprite4.release();
			clockSprite4 = null;
		}
		if (load) {
			if (safeSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2ItemTamaG.gif");
				decoron.decode();
				safeSprite = decoron.getSprite();
			}
		} else if (safeSprite != null) {
			safeSprite.release();
			safeSprite = null;
		}
		if (load) {
			if (photoSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2ItemTamaB.gif");
				decoron.decode();
				photoSprite = decoron.getSprite();
			}
		} else if (photoSprite != null) {
			photoSprite.release();
			photoSprite = null;
		}
		if (load) {
			if (arrow2Sprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2DetailCutter.gif");
				decoron.decode();
				arrow2Sprite = decoron.getSprite();
			}
		} else if (arrow2Sprite != null) {
			arrow2Sprite.release();
			arrow2Sprite = null;
		}
		if (load) {
			if (layerSecondDefault == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2DetailCup.gif");
				decoron.decode();
				layerSecondDefault = decoron.getSprite();
			}
		} else if (layerSecondDefault != null) {
			layerSecondDefault.release();
			layerSecondDefault = null;
		}
		if (load) {
			if (cupWaterDetail == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2DetailCupWater.gif");
				decoron.decode();
				cupWaterDetail = decoron.getSprite();
			}
		} else if (cupWaterDetail != null) {
			cupWaterDetail.release();
			cupWaterDetail = null;
		}
		if (load) {
			if (enemy == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2DetailCupRinsan.gif");
				decoron.decode();
				enemy = decoron.getSprite();
			}
		} else if (enemy != null) {
			enemy.release();
			enemy = null;
		}
		if (load) {
			if (cupSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2DetailSashi.gif");
				decoron.decode();
				cupSprite = decoron.getSprite();
			}
		} else if (cupSprite != null) {
			cupSprite.release();
			cupSprite = null;
		}
		if (load) {
			if (imgLock == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2DetailKey.gif");
				decoron.decode();
				imgLock = decoron.getSprite();
			}
		} else if (imgLock != null) {
			imgLock.release();
			imgLock = null;
		}
		if (load) {
			if (imageHelp == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2DetailKey2.gif");
				decoron.decode();
				imageHelp = decoron.getSprite();
			}
		} else if (imageHelp != null) {
			imageHelp.release();
			imageHelp = null;
		}
		if (load) {
			if (boxSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2DetailRinsan.gif");
				decoron.decode();
				boxSprite = decoron.getSprite();
			}
		} else if (boxSprite != null) {
			boxSprite.release();
			boxSprite = null;
		}
		if (load) {
			if (helpSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2DetailRinsanOpen.gif");
				decoron.decode();
				helpSprite = decoron.getSprite();
			}
		} else if (helpSprite != null) {
			helpSprite.release();
			helpSprite = null;
		}
		if (load) {
			if (layerSixthDefault == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2DetailMemo2.gif");
				decoron.decode();
				layerSixthDefault = decoron.getSprite();
			}
		} else if (layerSixthDefault != null) {
			layerSixthDefault.release();
			layerSixthDefault = null;
		}
		if (load) {
			if (iconSprite == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2DetailMemo2A.gif");
				decoron.decode();
				iconSprite = decoron.getSprite();
			}
		} else if (iconSprite != null) {
			iconSprite.release();
			iconSprite = null;
		}
		if (load) {
			if (layerSixthSelected == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2DetailMemo2P.gif");
				decoron.decode();
				layerSixthSelected = decoron.getSprite();
			}
		} else if (layerSixthSelected != null) {
			layerSixthSelected.release();
			layerSixthSelected = null;
		}
		if (load) {
			if (frameImage == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2DetailTamaR.gif");
				decoron.decode();
				frameImage = decoron.getSprite();
			}
		} else if (frameImage != null) {
			frameImage.release();
			frameImage = null;
		}
		if (load) {
			if (bookSprite2 == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2DetailTamaG.gif");
				decoron.decode();
				bookSprite2 = decoron.getSprite();
			}
		} else if (bookSprite2 != null) {
			bookSprite2.release();
			bookSprite2 = null;
		}
		if (load) {
			if (book2Sprite2 == null) {
				GifDecoder decoron = ResourceLoader.openGif("Z2DetailTamaB.gif");
				decoron.decode();
				book2Sprite2 = decoron.getSprite();
			}
		} else if (book2Sprite2 != null) {
			book2Sprite2.release();
			book2Sprite2 = null;
		}
	}

	private void idle() {}
}
