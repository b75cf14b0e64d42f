package jp.ralrerel.zescape;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

// This file is one excerpt of the GameView class: the part that handles key presses for the
// menu states, plus helpers for opening links, showing ending text, looking up scenes and
// items and releasing images. The other parts of the class hold the rest of its members.
// Members this part uses that are declared in other parts:
//   private int[][] flagTable
//   private void stopGame()
//   private void resetState2()
//   private void exitGame()
//   private void refresh()
//   private void showLoadingScreen()
//   private void restoreStage()
//   private void clearScene()
//   private int findSlotIndex(int slot)
//   private String buildBoardUrl(int index)
//   private int getColumnCount(int row)
//   private void handleStateInput(int key)
//   private void drawScreen(int scene)
//   private void logIfEnabled(String text)
//   private void drawMenuItem(int id, boolean flag)
//   private void drawPanel(int x, int y, int w, int h, int color)
//   private void setTextBox(int id, String text)
//   private void processQueuedActions()
//   private void runIntroAnimation()
//   private void drawTextBlock(String text, int x, int y, int w)
//   private void drawNameBox(String text, int x)
//   private void drawFadingMessage(String text, int y, boolean flag)
//   private void playSound(int id, int resId)
//   private void resetState(boolean keep)
//   private String replaceAll(String s, String from, String to)
class GameView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	Sprite spriteA;
	Sprite itemChokin;
	Sprite itemChokinRed;
	private int spriteCount;
	private int messageIndex;
	Sprite itemChokinMini;
	private int confirmChoice;
	Sprite itemCoin;
	Sprite confirmSprite;
	Sprite itemScissors;
	private boolean choosing;
	Sprite itemCutterAlt;
	Sprite itemCard;
	Sprite itemCardIce;
	Sprite hintSprite2;
	Sprite itemCupWater;
	private int gameState;
	Sprite itemKey;
	private boolean inputLocked;
	Sprite spriteJ;
	private boolean needsRedraw;
	private int currentIndex;
	private int currentScene;
	private int maxPhase;
	private int blinkTimer;
	Sprite spriteT;
	private boolean cleared;
	private boolean cursorMoved;
	Sprite slotA;
	Sprite slotB;
	Sprite slotC;
	private int selectedSlot;
	Sprite slotD;
	private boolean flagY2;
	Sprite slotE;
	Sprite slotF;
	private boolean isActive;
	Sprite slotG;
	private int frameCounter;
	private boolean flagB3;
	Sprite slotH;
	private boolean paused;
	Sprite slotI;
	private boolean flagD3;
	Sprite slotJ;
	private int dialogStep;
	Sprite spriteE;
	Sprite slotK;
	private boolean fadeIn;
	Sprite hintImage;
	Sprite spriteG;
	Sprite overlayG4;
	Sprite slotN;
	Sprite itemCutter;
	private boolean dirty;
	Sprite panelImage;
	Sprite logoImage;
	private boolean isDirty;
	Sprite toolImage;
	Sprite noteImage;
	private boolean flagJ1;
	Sprite bathtubSprite;
	Sprite slotP;
	private int itemCount3;
	Sprite spriteK2;
	Sprite fadePanel;
	private boolean flagK1;
	Sprite slotQ;
	private boolean flagL1;
	Sprite bedSprite4;
	Sprite slotS;
	Sprite chestSprite3;
	Sprite spriteO2;
	private boolean flagP7;
	Sprite bagSprite2;
	private int slotCount;
	Sprite spriteS;
	private int saveFlag;
	Sprite itemMagnet;
	private int slotCount2;
	private int column;
	Sprite itemBear;
	private int row;
	Sprite itemPaper;
	private boolean flagW7;
	private int menuIndex;
	Sprite itemPaper2;
	private boolean confirmFlag;
	private Renderer renderer2;
	Sprite itemChakaman;
	private int choiceIndex;
	Sprite spriteZ;
	Sprite itemHammer;
	private ZEscape game;
	private boolean[] flags = new boolean[64];
	private String[] actionLabels = new String[50];
	private int[] slotIds = new int[24];
	private int[] slotScenes = new int[24];
	private String[] itemNames = new String[24];
	private int[] keyCode = new int[8];
	private int[] keyAction = new int[8];
	private String[] keyAlt = new String[8];
	private Sprite[] slotSprites = new Sprite[8];
	private int[] slotStates = new int[8];
	private int[] slotValues = new int[8];
	private int[] altItems = new int[8];
	private int[][] hitBoxes = new int[96][4];
	private int[] hotspotType = new int[96];
	private int[] slotItems2 = new int[8];
	private int lastKey = -10341;
	private boolean[] itemPicked = new boolean[50];
	private final String[] menuLabels = { "ゲーム一覧", "前回の続きから", "遊び方",
			"サイトへ" };
	private final String[] menuLabelsB = { "最初から開始", "続きから開始",
			"アナザー版を開始", "攻略掲示板へ" };
	private String[] messages2 = new String[20];
	private int endingIndex = 1;

	/**
	 * Dispatches a key by menu state held in lastKey. Every branch returns, so no state falls
	 * through to the next case. While maxPhase is positive, all keys are ignored.
	 */
	private void handleKey5(int key) {
		if(maxPhase > 0) {
            cursorMoved = false;
            return;
        }
        // States: 0 title menu, 1 game grid, 2 per-game menu, 10 numbered choice list, 11
        // overwrite confirmation, -3 stop on any key, -4 link page. Any other value goes to
        // handleStateInput.
        switch(lastKey) {
        case -4:
            switch(key) {
            case 6:
                String url[] = new String[1];
                // messages2 holds 20 entries, so messageIndex must stay at or below 18 here.
                url[0] = messages2[messageIndex + 1];
                openUrl(url[0]);
                return;

            case 1:
                refresh();
                return;

            default:
                return;
            }

        case -3:
            stopGame();
            return;

        case 10:
            switch(key) {
            case 7:
                lastKey = 0;
                return;

            case 4:
                // choiceIndex wraps within 1..8; 0 is never reached from these keys.
                choiceIndex = choiceIndex > 1 ? choiceIndex - 1 : 8;
                return;

            case 1:
            case 5:
                choiceIndex = choiceIndex < 8 ? choiceIndex + 1 : 1;
                return;

            default:
                return;
            }

        case 1:
            switch(key) {
            case 2:
                // Going left from column 0 first jumps to the column count and then steps back
                // one, landing on the row's last column.
                column = column > 0 ? column : getColumnCount(row);
                column--;
                return;

            case 3:
                column = column < getColumnCount(row) - 1 ? column + 1 : 0;
                return;

            default:
                return;

            case 7:
                lastKey = 0;
                return;

            case 5:
                // Changing row resets column to 0, because rows can have different column counts.
                row = row >= 3 ? 0 : row + 1;
                column = 0;
                return;

            case 4:
                row = row <= 0 ? 3 : row - 1;
                column = 0;
                return;

            case 1:
                break;
            }
            // Confirming enters the game menu with "continue" preselected when a save exists,
            // otherwise "start from the beginning".
            lastKey = 2;
            currentIndex = findSlotIndex(row * 5 + column);
            menuIndex = itemPicked[currentIndex] ? 1 : 0;
            return;

        case 11:
            switch(key) {
            case 7:
                // Cancelling returns to the game menu only while a confirmation is showing.
                if(confirmChoice == 1 || confirmChoice == 2)
                    lastKey = 2;
                return;

            default:
                return;

            case 1:
            	// confirmChoice 1 asks about discarding the existing save. confirmChoice 2 asks
            	// about the stored label. confirmFlag is the yes/no toggle and starts false.
            	// Saying yes to the first leads to the second only when a label is stored.
            	switch(confirmChoice) {
            	case 1:
            		if(!confirmFlag)
            			lastKey = 2;
            		else
            		if(actionLabels[currentIndex].equals(""))
            			resetState2();
            		else
            		{
            			lastKey = 11;
            			confirmChoice = 2;
            			confirmFlag = false;
            		}
            		return;

            	case 2:
            		// Only a yes answer clears the label; either answer then starts the game
            		// through resetState2.
            		if(confirmFlag)
            			actionLabels[currentIndex] = "";
            		resetState2();
            		return;
            	}
            	return;

            case 4:
            case 5:
            	confirmFlag = !confirmFlag;
            	return;
            }

        case 2:
            switch(key) {
            case 1:
                switch(menuIndex) {
                default:
                    return;

                case 3:
                    String url[] = new String[1];
                    url[0] = buildBoardUrl(currentIndex);
                    openUrl(url[0]);
                    return;

                case 1:
                    clearScene();
                    showLoadingScreen();
                    restoreStage();
                    return;

                case 0:
                case 2:
                    // Starting while a save exists always asks first, so a save is never replaced
                    // without a confirmation.
                    if(itemPicked[currentIndex]) {
                        lastKey = 11;
                        confirmChoice = 1;
                        return;
                    }
                    if(actionLabels[currentIndex].equals(""))
                        resetState2();
                    else
                    {
                        lastKey = 11;
                        confirmChoice = 2;
                        confirmFlag = false;
                    }
                    return;
                }

            default:
                return;

            case 7:
                lastKey = 1;
                return;

            case 2:
            case 3:
                // skip entries that are not available for the selected game
                do
                {
                    if(key == 2)
                        menuIndex = menuIndex > 0 ? menuIndex - 1 : menuLabelsB.length - 1;
                    else
                        menuIndex = menuIndex < menuLabelsB.length - 1 ? menuIndex + 1 : 0;
                    currentIndex = findSlotIndex(row * 5 + column);
                } while((!itemPicked[currentIndex] && menuIndex == 1) || (flagTable[currentIndex][5] == 0 && menuIndex == 2));
                return;

            case 4:
            case 5:
                // The grid is walked as one list of 19 positions, 0..18, five per row. Example:
                // going forward from 18 wraps to 0; going back from 0 gives 18, which is row 3,
                // column 3.
                int i1 = row * 5 + column;
                if(key == 4)
                    i1 = i1 <= 0 ? 18 : i1 - 1;
                else
                if(key == 5)
                    i1 = i1 < 18 ? i1 + 1 : 0;
                row = i1 / 5;
                column = i1 % 5;
                currentIndex = findSlotIndex(row * 5 + column);
                // Moving to another game reselects "continue" or "start" to match its save.
                menuIndex = itemPicked[currentIndex] ? 1 : 0;
                return;
            }

        case 0:
            // Keys are ignored until blinkTimer reaches 2. The first key after that only sets
            // inputLocked and is swallowed.
            if(blinkTimer < 2)
                return;
            if(!inputLocked) {
                inputLocked = true;
                return;
            }
            switch(key) {
            case 1:
                switch(saveFlag) {
                case 1:
                    clearScene();
                    showLoadingScreen();
                    restoreStage();
                    return;

                case 3:
                    String url[] = new String[1];
                    url[0] = "http://games.example/";
                    openUrl(url[0]);
                    return;

                case 2:
                    lastKey = 10;
                    choiceIndex = 1;
                    return;

                case 0:
                    lastKey = 1;
                    return;
                }
                return;

            case 2:
                do
                {
                    // Entry 1 of menuLabels, continue from last time, is skipped while no save
                    // exists for currentIndex.
                    saveFlag = saveFlag > 0 ? saveFlag - 1 : menuLabels.length - 1;
                } while(!itemPicked[currentIndex] && saveFlag == 1);
                return;

            case 3:
                do
                {
                    saveFlag = saveFlag < menuLabels.length - 1 ? saveFlag + 1 : 0;
                } while(!itemPicked[currentIndex] && saveFlag == 1);
                return;

            case 6:
                // gameState cycles through 0..5.
                gameState = gameState < 5 ? gameState + 1 : 0;
                return;

            default:
                return;

            case 7:
                exitGame();
                return;
            }

        default:
            handleStateInput(key);
            return;
        }
	}

	private void idleTick() {
    }

    /**
     * Only in state 101 on scene 1024 or 1025, and only while not choosing, key 21 becomes 8 +
     * endingIndex. Example: endingIndex 3 gives 11, so results span 8..17. Key 22 cycles
     * endingIndex through 0..9 and is consumed as -1.
     */
    private int remapKey(int key) {
        if(lastKey == 101 && (currentScene == 1024 || currentScene == 1025) && !choosing)
        {
            if(key == 21)
                return 8 + endingIndex;
            if(key == 22)
            {
                endingIndex = endingIndex < 9 ? endingIndex + 1 : 0;
                needsRedraw = true;
                return -1;
            }
        }
        return key;
    }

    /**
     * Returns the lowest-index hotspot of the current scene containing the point, or -1 if none
     * does. key is tested against columns 0 and 2 of hitBoxes, x against columns 1 and 3. Edges
     * count as inside: start 10 with size 20 hits 10..30. spriteCount must not exceed 96.
     */
    private int findRegion(int key, int x) {
        for(int i = 0; i < spriteCount; i++)
        {
            if(hotspotType[i] != currentScene)
                continue;
            // flags[26] swaps hotspot 52 for 50. flags[29] swaps 5 for 21, 6 and 7. flags[39]
            // hides 2.
            if(i == 52 && flags[26])
                continue;
            if(i == 50 && !flags[26])
                continue;
            if(i == 5 && flags[29])
                continue;
            if(i == 21 && !flags[29])
                continue;
            if(i == 6 && !flags[29])
                continue;
            if(i == 7 && !flags[29])
                continue;
            if(i == 2 && flags[39])
                continue;
            if(hitBoxes[i][0] <= key && key <= hitBoxes[i][0] + hitBoxes[i][2] && hitBoxes[i][1] <= x && x <= hitBoxes[i][1] + hitBoxes[i][3])
                return i;
        }

        return -1;
    }

    private void refresh2() {
        resetState(false);
	}

	/**
	 * Appends with no bounds check; the arrays hold 8, so a ninth call throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void addPending(int state, int value, int item) {
		slotStates[slotCount2] = state;
		slotValues[slotCount2] = value;
		altItems[slotCount2++] = item;
	}

	private void openUrl(String url) {
		// An empty string opens nothing.
		if (url.length() <= 0)
			return;
		url = replaceAll(url, "//pt.games.example/", "//android.games.example/app/");
		
		// After the host substitution, the bare root of the new host over either scheme is sent to
		// the site's top page instead.
		if(url.equals("http://android.games.example/") || url.equals("https://android.games.example/")) {
			url = "https://games.example/";
		}
		
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		game.startActivity(intent);
	}

	private void drawCentered2(String message, int textSize, int margin) {
		// Centres a block of width margin on the 240-wide screen. Example: margin 200 gives 20.
		// The textSize argument is passed as the vertical position.
		drawTextBlock(message, (240 - margin) / 2, textSize, margin);
	}

	private void showMessage4(String text, boolean top) {
		// The trailing spaces pad the name box. Drawing is finished before runIntroAnimation
		// starts.
		int y = top ? 179 : 198;
		renderer2.beginDraw();
		drawNameBox(text + "   ", y);
		renderer2.endDraw();
		runIntroAnimation();
	}

	private void showEnding2(boolean clearFirst) {
		String message = "";
		
		setTextBox(1, "");
		setTextBox(2, "");
		// Both text boxes are emptied and queued actions run before the screen is blacked out, so
		// nothing from them shows over the ending.
		processQueuedActions();
		
		drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
		// flags[60] selects the happy ending text, otherwise the normal one. dialogStep 0 is the
		// story and 1 the thanks; any other step shows an empty message.
		if (flags[60]) {
			switch (dialogStep) {
			case 0: {
				if(clearFirst)
					drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
				
				message = "女性は遺書を読み健一は自殺だっ\nたことを知ったようだ\n\n女性は涙を流しながらも納得した\n表情を浮かべている…\n心なしか微笑みすら見える…\n\nそして女性は姿を消した…\n";
				break;
			}
			case 1: {
				message = "脱出までプレーしていただき\nありがとうございます。\n\n今回はハッピーエンドでした！";
				break;
			}
			}
		}
		else {
			switch(dialogStep) {
			case 0: {
				if(clearFirst)
					drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
				message = "暗闇で女性は健一からの手紙を\n読みながら多くの涙を流している…\nそして全身が震えだした…\n\n未だ犯人が捕まらないことに\n怒りをあらわにしているようだ…\n";
                break;
            }
            case 1: {
                message = "脱出までプレーしていただき\nありがとうございます。\n\n今回はノーマルエンドでした！\n";
                break;
            }
            }
        }

        // 0x40 is a vertical position of 64.
        drawFadingMessage(message, 0x40, clearFirst);
        return;
    }

    /**
     * Maps item ids 0..11 to their sprites; any other id gives null.
     */
    private Sprite getButton(int id) {
        Sprite s;
        switch(id)
        {
        default:
            s = null;
            break;

        case 0:
            s = itemMagnet;
            break;

        case 1:
            s = itemBear;
            break;

        case 2:
            s = itemPaper;
            break;

        case 3:
            s = itemPaper2;
            break;

        case 4:
            s = itemChakaman;
            break;

        case 5:
            s = itemHammer;
            break;

        case 6:
            // flagP7 overrides flagW7, so the mini version wins when both are set.
            s = flagW7 ? itemChokinRed : itemChokin;
            if(flagP7)
                s = itemChokinMini;
            break;

        case 7:
            s = itemCupWater;
            break;

        case 8:
            s = itemCoin;
            break;

        case 9:
            s = itemScissors;
            break;

        case 10:
            s = isDirty ? itemCard : itemCardIce;
            break;

        case 11:
            s = itemKey;
            break;
        }
        return s;
    }

    private void updateSelection() {
        boolean found = false;
        // Draws only the first item placed in this scene; pending entries are looked at only when
        // no placed item is found.
        for(int i = 0; i < itemCount3; i++) {
            if(slotScenes[i] != currentScene) {
                continue;
            }
            drawMenuItem(slotIds[i], false);
            found = true;
            break;
        }

        if(!found) {
            for(int j = 0; j < slotCount2; j++)
            {
                if(slotStates[j] != currentScene) {
                    continue;
                }
                drawMenuItem(slotValues[j], false);
                found = true;
                break;
            }
        }

        // nothing is placed for this scene, so the scene itself is drawn
        if(!found) {
            drawScreen(currentScene);
        }
        if(!choosing) {
            return;
        }
        // While choosing, the selected item is drawn highlighted and its name logged. An alternate
        // name is used for the first keyCode match whose flag is set and whose sprite exists.
        for(int l = 0; l < itemCount3; l++)
        {
            if(slotIds[l] != slotItems2[selectedSlot])
                continue;
            String s = null;
            boolean altFound = false;
            for(int i1 = 0; i1 < slotCount; i1++)
            {
                if(slotIds[l] != keyCode[i1] || !flags[keyAction[i1]] || slotSprites[i1] == null)
                    continue;
                drawMenuItem(slotIds[l], true);
                s = keyAlt[i1];
                altFound = true;
                break;
            }

            if(!altFound)
            {
                drawMenuItem(slotIds[l], true);
                s = itemNames[l];
            }
            logIfEnabled(s);
            return;
        }

    }

    // true: only drop the references; false: release each image before dropping it
    private void releaseImages5(boolean clearSlots) {
        // Either branch leaves all 19 fields null.
        if (!clearSlots) {
            if (slotA != null) { slotA.release(); slotA = null; }
            if (slotB != null) { slotB.release(); slotB = null; }
            if (slotC != null) { slotC.release(); slotC = null; }
            if (slotD != null) { slotD.release(); slotD = null; }
            if (slotE != null) { slotE.release(); slotE = null; }
            if (slotF != null) { slotF.release(); slotF = null; }
            if (slotG != null) { slotG.release(); slotG = null; }
            if (slotH != null) { slotH.release(); slotH = null; }
            if (slotI != null) { slotI.release(); slotI = null; }
            if (slotJ != null) { slotJ.release(); slotJ = null; }
            if (slotK != null) { slotK.release(); slotK = null; }
            if (hintImage != null) { hintImage.release(); hintImage = null; }
            if (overlayG4 != null) { overlayG4.release(); overlayG4 = null; }
            if (slotN != null) { slotN.release(); slotN = null; }
            if (panelImage != null) { panelImage.release(); panelImage = null; }
            if (slotP != null) { slotP.release(); slotP = null; }
            if (slotQ != null) { slotQ.release(); slotQ = null; }
            if (bedSprite4 != null) { bedSprite4.release(); bedSprite4 = null; }
            if (slotS != null) { slotS.release(); slotS = null; }
        } else {
            slotA = null;
            slotB = null;
            slotC = null;
            slotD = null;
            slotE = null;
            slotF = null;
            slotG = null;
            slotH = null;
            slotI = null;
            slotJ = null;
            slotK = null;
            hintImage = null;
            overlayG4 = null;
            slotN = null;
            panelImage = null;
            slotP = null;
            slotQ = null;
            bedSprite4 = null;
            slotS = null;
        }
	}

	private void playHitSound() {
	    playSound(0, R.raw.se_hit);
	}

}
