package jp.ralrerel.zescape;

import android.graphics.Color;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Random;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable{

	public static Renderer renderer;
	private Renderer renderer2;

	public	int	flags2;					/** フラグとなる変数 */
	public  int launchCount;

	/** 画像のスプライト */
	Sprite backgroundImage;
	Sprite characterImage;
	Sprite itemImage;
	Sprite mapImage;
	Sprite numberImage;
	Sprite nameImage;
	Sprite baseImage;
	Sprite buttonImage;
	Sprite barImage;
	Sprite frameMarkImage;		/** 枠の右上に描くマーク */
	Sprite cursorImage;
	Sprite effectImage;
	Sprite directionIcons;		/** 15x15 のアイコン */
	Sprite iconImage;
	Sprite infoImage;
	Sprite itemListImage;
	Sprite inventoryImage;
	Sprite indicatorImage;
	Sprite introImage;
	Sprite keyImage;
	Sprite soundButtonsImage;
	Sprite extraImage;
	Sprite sceneImage;

	Sprite menuImage8;
	Sprite menuImage9;
	Sprite menuImage10;
	Sprite menuImage11;
	Sprite menuImage12;
	Sprite menuImage13;
	Sprite menuImage14;
	Sprite menuImage15;
	Sprite menuImage16;
	Sprite menuImage17;
	Sprite menuImage18;
	Sprite menuImage19;
	Sprite menuImage20;
	Sprite overlayImage;

	private Thread m_Thread = null;			/** ゲームスレッド */

	private int[][] m_hitBoxs = new int[96][4];	/** タップされる範囲 */
	private int[] m_spriteIds = new int[96];
	private int[] m_nextSceneIds = new int[96];
	private int[] m_nextGotoSceneIds = new int[96];
	private String[] m_areaIds = new String[96];
	private int areaCount;					/** 登録済みの範囲の数 */

	Sprite [] m_sprs = new Sprite[3];
	private int messageIconIndex;

	/** シーン関連変数 */
	private int m_sceneCounter = -10341;			/** シーンのCounter */

	/** ユーザーの入力を追うための変数 */
	private boolean [] touchDown = new boolean[4];
	private boolean [] prevTouchDown = new boolean[4];
	private boolean savedTouchDown;
	private int xOffset;
	private int yOffset;
	private boolean touchLocked;
	private boolean touchDragging;
	private boolean entryTouched;
	private boolean m_touchWait;

	private int []  m_entryX = new int[29];
	private int []  m_entryY = new int[29];
	private int []  m_entryW = new int[29];
	private int []  m_entryH = new int[29];
	private boolean [] m_entryEnabled = new boolean[29];
	private boolean [] m_entrySelect = new boolean[29];
	private StringBuffer [] m_entryName = new StringBuffer[29];
	private int scrollX;
	private int scrollY;

	private int m_diagEntryCounter;
	private int [] m_diagEntryX = new int[16];
	private int [] m_diagEntryY = new int[16];
	private int [] m_diagEntryW = new int[16];
	private int [] m_diagEntryH = new int[16];
	private int [] m_diagEntryWord = new int[16];
	private String [] m_diagEntryName = new String[16];
	private String [] m_diagEntryDetais = new String[16];

	/** ダイアログ関連 */
	private int dialogStep;
	private int dialogCursor;
	private int dialogReturnScene;
	private boolean grayDialog;
	private int dialogSelection;
	private boolean dialogDecided;
	private boolean dialogOpen;
	private boolean eventRunning;
	private boolean sceneChanging;
	private boolean demoMode;

	/** ボタンの表示状態 */
	private boolean messageButtonVisible;
	private boolean actionButtonsVisible;
	private boolean buttonsFrozen;
	private boolean m_menu;
	private boolean m_selectAction;
	private boolean m_lineClear;
	private boolean firstChoiceSet;
	private boolean secondChoiceSet;
	private boolean thirdChoiceSet;
	private boolean fourthChoiceSet;
	private boolean button5Dirty;
	private boolean button6Dirty;
	private boolean redrawPending;

	/** ミニお知らせ */
	private String [] miniInfoTexts = new String[20];
	private int randomSeed;
	private int miniInfoIndex;
	private long miniInfoTime;
	private boolean miniInfoChosen;
	private boolean miniInfoShown;
	private boolean miniInfoDisabled;
	private int miniInfoX;
	private int miniInfoY;
	private int miniInfoWidth;
	private int miniInfoHeight;

	/** 枠の描画 */
	private int frameWidth;					/** 最後に描いた枠の幅 */
	private boolean showFrameMark;
	private boolean skipFrameGradient;

	private int m_tempLetterSizeCounter;
	private String samText;
	private boolean m_titleMode;
	private boolean messageSuppressed;
	private int messageStyle;

	private String inputCode2;

	private int m_actionCount;
	private boolean m_wait;
	private boolean m_msg;

	private boolean running;
	private boolean needsRedraw;
	private boolean backPressed;
	private boolean touchEnabled;
	private boolean drawPending;
	private boolean firstFrame;
	private boolean inputLocked;
	private boolean itemSelected;
	private boolean introShown;
	private boolean soundOn;

    private void drawYesNoButtons(int x, int y, int width, int height, boolean flag) {
        drawDialogFrame(x, y, width, height);

        // With a frame width of 200, each button is 92 wide, the second starts at x+102, and the
        // label is inset 34.
        int x1 = x + 6;
        int w = frameWidth;
        int x2 = x + w / 2 + 2;
        int iconWidth = w / 2 - 8;
        int iconY = y + height - 32;
        fillRect(x1, iconY, iconWidth, 26, Color.rgb(0x33, 0x33, 0x33));
        fillRect(x2, iconY, iconWidth, 26, Color.rgb(0x33, 0x33, 0x33));
        int hstep = (iconWidth - 24) / 2;
        int textY = iconY + 7;
        drawText("はい", x1 + hstep, textY, Color.rgb(0xff, 0xff, 0xff));
        drawText("いいえ", hstep + x2, textY, Color.rgb(0xff, 0xff, 0xff));
        refresh2();

        // Choice 0 is yes and choice 1 is no. They are registered after the screen is refreshed.
        addChoice(x1, iconY, iconWidth, 26, 0);
        addChoice(x2, iconY, iconWidth, 26, 1);
    }

    private void updateButton(int area, boolean flag) {
        int index = indexOfItemType(area);

        if (index >= 0) {
            // An enabled entry is drawn shifted by the scroll offset. A disabled one is erased by
            // blitting its area one pixel larger on each side, unless its group is hidden.
            if (m_entryEnabled[index]) {
				drawEntryButton(area,
                            new String(m_entryName[index]),
                            m_entryX[index] - scrollX,
                            m_entryY[index] - scrollY,
                            m_entryW[index], m_entryH[index], flag);
                m_entrySelect[index] = flag;
            }
            else {
				// 非表示のボタンは描かない
            	if (area == 4 && !messageButtonVisible) return;
            	if (19 <= area && area <= 28 && !actionButtonsVisible) return;
            	if (11 <= area && area <= 12 && !m_selectAction && !m_menu) return;
            	if (area == 12 && !m_menu && !m_selectAction) return;
            	if (7 <= area && area <= 10 && !m_lineClear) return;
            	blitSprite(m_entryX[index] - 1, m_entryY[index] - 1, m_entryW[index] + 2, m_entryH[index] + 2);
                m_entrySelect[index] = false;
            }
        }
    }

	private void pause(long millis){
		try{
			// An interrupted sleep simply ends the pause early.
			Thread.sleep(millis);
		} catch (Exception e) {
		}
	}

	private void showMessageIfAllowed(String text) {
		if (!messageSuppressed) {
			showMessage(text);
		}
	}

	private void displayMessageNow(String text, int time) {
		displayMessage(text, time, true);
	}

	/** 改行ごとに行を分けて描く */
	private void drawMultilineText(String text, int x, int y) {
		// The first baseline sits one ascent below y, and later lines follow 16 px apart whatever
		// the font size. A trailing newline draws an empty last line.
		int lineY = y + (renderer.getFontSize() - renderer.getFontDescent());
		int start = 0;
		while (true) {
			int newline = text.indexOf('\n', start);
			if (newline == -1) {
				renderer.drawString(text.substring(start), x, lineY);
				return;
			}
			renderer.drawString(text.substring(start, newline), x, lineY);
			start = newline + 1;
			lineY += 16;
		}
	}

	private void drawMultilineTextColored(String text, int x, int y, int color) {
		renderer.setColor(color);
		drawMultilineText(text, x, y);
	}

	private void drawShadowedText(String text, int x, int y, int color, int shadowColor) {
		// The shadow is drawn first so the text ends up on top of it.
		drawMultilineTextColored(text, x + 1, y + 1, shadowColor);
		drawMultilineTextColored(text, x, y, color);
	}

	private void setChoiceTexts(String text1, String text2, String text3, String text4) {
		// Choice texts are left unchanged while a dialog is open during an event or scene change,
		// in scene -4, and in demo mode with flag bit 2. Scenes 0 and -10399..-10397 are the
		// exceptions to the demo rule.
		if (dialogOpen && (eventRunning || sceneChanging)) {
			return;
		}
		int scene = m_sceneCounter;
		if (scene == -4) {
			return;
		}
		if (!eventRunning && demoMode && (flags2 & 2) != 0 && scene != 0) {
			switch (scene) {
				case -10399:
				case -10398:
				case -10397:
					break;
				default:
					return;
			}
		}
		// Areas 7..10 are the four choice buttons; updateButton hides them unless m_lineClear is
		// set.
		firstChoiceSet = updateEntryText(7, text1);
		secondChoiceSet = updateEntryText(8, text2);
		thirdChoiceSet = updateEntryText(9, text3);
		fourthChoiceSet = updateEntryText(10, text4);
		redrawChoices();
	}

	private void showStatusMessage(String text, boolean flag) {
		renderer2.startPaint();
		drawMessageBar(text + "   ", 248);
		renderer2.finishPaint();
		flushScreen();
	}

	private void resetDialog(boolean gray) {
		dialogStep = 0;
		// -1 means no cursor and no selection. The current scene is stored so the dialog can
		// return to it.
		dialogCursor = -1;
		m_diagEntryCounter = 0;
		dialogReturnScene = m_sceneCounter;
		grayDialog = gray;
		dialogSelection = -1;
		dialogDecided = false;
	}

	private void applyDisplayState(boolean visible, String text) {
		if (actionButtonsVisible != visible && !buttonsFrozen) {
			// The touch state is saved before the action buttons 19..28 switch on or off.
			savedTouchDown = prevTouchDown[0];
			for (int area = 19; area <= 28; area++) {
				setEntryEnabled(area, visible);
			}
			// Drawing depends on the renderer state. Inside a frame it draws directly. When the
			// renderer is held, only the game thread draws; other threads skip drawing but the
			// visibility flag is still updated. Otherwise it opens a frame of its own.
			synchronized (DrawLock.LOCK) {
				if (renderer.isDrawing()) {
					drawActionButtons(visible, text);
				} else if (renderer.isHeld()) {
					if (Thread.currentThread().getId() == m_Thread.getId()) {
						if (!renderer.isLocked()) {
							renderer.lock();
						}
						drawActionButtons(visible, text);
						if (!renderer.isLocked()) {
							renderer.unlock();
						}
					}
				} else {
					renderer.beginFrame();
					drawActionButtons(visible, text);
					renderer.endFrame();
				}
			}
			actionButtonsVisible = visible;
		}
	}

	private boolean handleTouch(int x, int y, boolean force) {
		// Taps outside y 0..249 are ignored unless forced or a touch is already held. Only scene
		// 101 reacts. The method still returns true there when nothing changed.
		if (!force && (y >= 250 || y < 0) && !touchDown[0]) {
			return false;
		}
		if (m_sceneCounter != 101) {
			return false;
		}
		if (!touchLocked && touchDown[0]) {
			// Coordinates are kept ×100. Once a drag starts, y is shifted up by 55 for the rest of
			// the drag. A touch that begins above y 30 is not shifted.
			if (y < 30 && !touchDragging) {
				this.xOffset = x * 100;
			} else {
				touchDragging = true;
				this.xOffset = x * 100;
				y -= 55;
			}
			this.yOffset = y * 100;
			autoRename();
			entryTouched = hideEntry();
			m_touchWait = true;
		}
		return true;
	}

    /**
     * Takes the first twelve slots as a pattern and passes when the lengths of its runs of true
     * XOR to zero. Each table row is the 4-bit binary form of a run length (row n-1 holds n), and
     * every bit column must have an even count. Runs of 1, 2 and 3 pass (1^2^3 = 0); runs of 2 and
     * 3 fail.
     */
    private boolean isValidChecksum(boolean a[]) {
		int[][] sanitalyCheckTbl = new int[][] {
			{0, 0, 0, 1},
			{0, 0, 1, 0},
			{0, 0, 1, 1},
			{0, 1, 0, 0},
			{0, 1, 0, 1},
			{0, 1, 1, 0},
			{0, 1, 1, 1},
			{1, 0, 0, 0},
			{1, 0, 0, 1},
			{1, 0, 1, 0},
			{1, 0, 1, 1},
			{1, 1, 0, 0}
		};
		int[] b = new int[6];
		int num = 0;

		// 連続した true の長さを数える
		for (int i = 0; i < 12; i++) {
			if (a[i]) {
				while (a[i]) {
					b[num]++;
					i++;
				}
				num++;
			}
		}

		for (int i = 0; i < 4; i++) {
			int sum = 0;

			for (int j = 0; j < num; j++) {
				sum += sanitalyCheckTbl[b[j]-1][i];
			}

			if (sum % 2 != 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Builds a code wrapped as checkDigit + "DY" + digits + "XU" + tens. With multiplier 3, random
	 * 15, flag 1 and edge digits 4 and 7: sum = 17, multi = 51, digits = "4351157", digit sum 26,
	 * result "6DY4351157XU2".
	 */
	private String makeCode(int flag) {
		Random rnd = new Random();
		int randamValue = rnd.nextInt() / 10 % 9;
		int randamValue2 = rnd.nextInt() / 10 % 90;
		int randamValue3 = rnd.nextInt() / 10 % 10;
		int randamValue4 = rnd.nextInt() / 10 % 10;
		// After the sign flips, randamValue1 is 1..9 and randamValue5 is 10..99, always two
		// digits. randamValue3 has its sign dropped where it is concatenated, so every part is a
		// non-negative decimal.
		if (randamValue < 0) {
			randamValue = -1 * randamValue;
		}
		if (randamValue2 < 0) {
			randamValue2 = -1 * randamValue2;
		}
		if (randamValue4 < 0) {
			randamValue4 = -1 * randamValue4;
		}
		int randamValue1 = randamValue + 1;
		int randamValue5 = randamValue2 + 10;
		int sum = flag * 2 + randamValue5;
		int multi = sum * randamValue1;
		String anum = "" + (randamValue3 >= 0 ? randamValue3 : -1 * randamValue3) + randamValue1;
		anum += multi + "";
		anum += randamValue5;
		anum += randamValue4;
		// 各桁の合計をチェック値にする
		int checkNum = 0;
		for (int i = 0; i < anum.length(); i++) {
			int num = anum.charAt(i) - '0';
			checkNum += num;
		}
		// checkNum / 10 is not limited to one digit, so the part after "XU" can be longer than one
		// character.
		String check = checkNum % 10 + "DY" + anum + "XU" + checkNum / 10;
		return check;
	}

	/** メッセージ窓を描く */
    private void drawMessageBox() {
		// メイン画面
		renderer2.setClip(0, 0, 240, 240);
		// メッセージ窓
		drawBevelPanel(40, 210 - m_tempLetterSizeCounter, 160, 240, Color.rgb(221,221,221), Color.rgb(255,255,255), Color.rgb(136,136,136));
		// Title mode is on only while the wrapped text is drawn.
		m_titleMode = true;
		drawWrappedText(samText, 218 - m_tempLetterSizeCounter, Color.rgb(0,0,0), 144);
		m_titleMode = false;
	}

    /** 画像を破棄 */
	private void releaseImages3(boolean flag){
		// 画像を閉じる
		if(!flag){
			// A true flag only drops the references without calling release.
			if(menuImage8 != null){
			menuImage8.release();
			menuImage8 = null;}
		}
		else{
			menuImage8 = null;
		}
		if(!flag){
			if(menuImage9 != null){
			menuImage9.release();
			menuImage9 = null;}
		}
		else{
			menuImage9 = null;
		}
		if(!flag){
			if(menuImage10 != null){
			menuImage10.release();
			menuImage10 = null;}
		}
		else{
			menuImage10 = null;
		}
		if(!flag){
			if(menuImage11 != null){
			menuImage11.release();
			menuImage11 = null;}
		}
		else{
			menuImage11 = null;
		}
		if(!flag){
			if(menuImage12 != null){
			menuImage12.release();
			menuImage12 = null;}
		}
		else{
			menuImage12 = null;
		}
		if(!flag){
			if(menuImage15 != null){
			menuImage15.release();
			menuImage15 = null;}
		}
		else{
			menuImage15 = null;
		}
		if(!flag){
			if(menuImage14 != null){
			menuImage14.release();
			menuImage14 = null;}
		}
		else{
			menuImage14 = null;
		}
		if(!flag){
			if(menuImage13 != null){
			menuImage13.release();
			menuImage13 = null;}
		}
		else{
			menuImage13 = null;
		}
		if(!flag){
			if(menuImage16 != null){
			menuImage16.release();
			menuImage16 = null;}
		}
		else{
			menuImage16 = null;
		}
		if(!flag){
			if(menuImage17 != null){
			menuImage17.release();
			menuImage17 = null;}
		}
		else{
			menuImage17 = null;
		}
		if(!flag){
			if(menuImage18 != null){
			menuImage18.release();
			menuImage18 = null;}
		}
		else{
			menuImage18 = null;
		}
		if(!flag){
			if(menuImage19 != null){
			menuImage19.release();
			menuImage19 = null;}
		}
		else{
			menuImage19 = null;
		}
		if(!flag){
			if(menuImage20 != null){
			menuImage20.release();
			menuImage20 = null;}
		}
		else{
			menuImage20 = null;
		}
		if(!flag){
			if(overlayImage != null){
			overlayImage.release();}
		}
		// overlayImage is cleared on both paths.
		overlayImage = null;
	}

    /**
     * 入力されたキーの番号をコードに追加する
     */
	private void appendKeyCode(int keyId){
		// Key 2 clears the code. Any other key starts a new code once four digits are stored. Keys
		// 3→9, 5→1, 6→2 (the initial value), 7..12→3..8, and any other key appends 0.
		int keyNum = 2;
		if(keyId != 2){

			if (inputCode2.length() >= 4) {
				inputCode2 = "";
			}

			switch (keyId){

			case 3:
				keyNum = 9;
				break;
			case 5:
				keyNum = 1;
				break;
			case 6:
				break;
			case 7:
				keyNum = 3;
				break;
			case 8:
				keyNum = 4;
				break;
			case 9:
				keyNum = 5;
				break;
			case 10:
				keyNum = 6;
				break;
			case 11:
				keyNum = 7;
				break;
			case 12:
				keyNum = 8;
				break;
			default:
				keyNum = 0;
				break;
			}

			inputCode2 = inputCode2 + keyNum;
			return;
		}
		inputCode2 = "";
	}

	private void setPausedState(boolean paused) {
		applyDisplayState(paused, "");
	}

	private boolean canMove() {
		// Moving is allowed for up to four actions and only when no wait or message is pending.
		return m_actionCount < 4 && !m_wait && !m_msg;
	}

	private void doNothing() {
	}

	/** 番号 5, 6 のボタンを描き直す */
	private void redrawSoundButtons() {
		if (!button5Dirty && !button6Dirty) {
			return;
		}
		synchronized (DrawLock.LOCK) {
			if (renderer.isDrawing()) {
				// Button 6 is always redrawn before button 5.
				if (button6Dirty) {
					redrawArea(6);
				}
				if (button5Dirty) {
					redrawArea(5);
				}
			} else if (renderer.isHeld()) {
				// 他のスレッドからは描かずに後回しにする
				if (Thread.currentThread().getId() != m_Thread.getId()) {
					redrawPending = true;
					return;
				}
				if (!renderer.isLocked()) {
					renderer.lock();
				}
				if (button6Dirty) {
					redrawArea(6);
				}
				if (button5Dirty) {
					redrawArea(5);
				}
				if (!renderer.isLocked()) {
					renderer.unlock();
				}
			} else {
				renderer.beginFrame();
				if (button6Dirty) {
					redrawArea(6);
				}
				if (button5Dirty) {
					redrawArea(5);
				}
				renderer.endFrame();
			}
			button5Dirty = false;
			button6Dirty = false;
		}
	}

	/** ミニお知らせを表示 */
	private void drawMiniInfo(int x, int y) {
		eraseMiniInfo();
		// The hint is chosen once. miniInfoChosen then stays set, so later calls redraw the same
		// text. The index is the absolute last digit of randomSeed doubled, always even and 0..18
		// within the 20 slots. A seed of -37 gives 14.
		if (!miniInfoDisabled && launchCount >= 3) {
			if (!miniInfoChosen) {
				miniInfoChosen = true;
				int seed = randomSeed;
				int digit = seed % 10;
				int digit2 = seed % 10;
				miniInfoIndex = (digit <= 0 ? -digit2 : digit2) * 2;
				miniInfoTime = System.currentTimeMillis();
			}
			int fontSize = renderer.getFontSize();
			// The caller's font size is saved and restored around the 12-point hint text.
			renderer.setFontSize(12);
			String text = miniInfoTexts[miniInfoIndex];
			int lines = 0;
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) == '\n') {
					lines++;
				}
			}
			int width = textWidth(text) + 24;
			int height = (lines + 1) * (renderer2.getFontSize() + 2) + 32;
			fillRect(x, y, width, height, Color.argb(176, 0, 0, 0));
			miniInfoX = x;
			miniInfoY = y;
			miniInfoWidth = width;
			miniInfoHeight = height;
			drawMultilineTextColored("\u30df\u30cb\u304a\u77e5\u3089\u305b", x + 8, y + 6, Color.rgb(255, 255, 0));
			drawMultilineTextColored(miniInfoTexts[miniInfoIndex], x + 12, y + 24, Color.rgb(255, 255, 255));
			renderer.setFontSize(fontSize);
			miniInfoShown = true;
		}
	}

	private void drawDirectionIcon(int type, int x, int y) {
		int column = 0;
		int row = 1;
		// Type 0 selects cell (1,1), 1 selects (1,0), 2 selects (0,1), and any other type selects
		// (0,0) on the 15-pixel grid.
		if (type != 0) {
			if (type != 1) {
				if (type != 2) {
					row = 0;
				}
			} else {
				column = 1;
				row = 0;
			}
		} else {
			column = 1;
		}
		renderer2.drawImageRegion(directionIcons, x, y, column * 15, row * 15, 15, 15);
	}

	/** グラデーションの枠を描く */
	private void drawWindowFrame(int x, int y, int width, int height) {
		// The band height grows with the frame so the gradient has at most about 40 bands. With
		// height 100: step 3, 33 bands cover 99 px, and the last pixel row is filled with the
		// final color.
		int step = height / 40 + 1;
		int steps = height / step;
		if (!skipFrameGradient) {
			int[] from = {16, 16, 16};
			int[] to = {42, 42, 42};
			int lineY = y;
			int color = -1;
			for (int i = 0; i < steps; i++) {
				color = Color.rgb(from[0] + (to[0] - from[0]) * i / steps, from[1] + (to[1] - from[1]) * i / steps,
						from[2] + (to[2] - from[2]) * i / steps);
				fillRect(x, lineY, width, step, color);
				lineY += step;
			}
			int rest = y + height - lineY;
			if (rest > 0) {
				fillRect(x, lineY, width, rest, color);
			}
		}
		drawRect(x, y, width, height, Color.rgb(255, 255, 255));
		drawRect(x + 1, y + 1, width - 2, height - 2, Color.rgb(170, 170, 170));
		if (showFrameMark) {
			renderer2.drawImageRegion(frameMarkImage, x + width - 28, y, 0, 0, 22, 5);
		}
		// drawYesNoButtons reads frameWidth to split the buttons, so this must be the width of the
		// frame just drawn.
		frameWidth = width;
	}

	private void drawRect(int x, int y, int width, int height, int color) {
		renderer2.setColor(color);
		renderer2.drawRect(x, y, width, height);
	}

	/** タップされる範囲を登録 */
	private void addHitBox(int x, int y, int width, int height, int spriteNo, int nextScene, int spriteId, String text) {
		// The sprite's own size replaces the given width and height when the sprite exists. The
		// arrays hold 96 boxes, and areaCount is the next free slot.
		if (spriteById(spriteId) != null) {
			width = spriteById(spriteId).getWidth();
			height = spriteById(spriteId).getHeight();
		}
		int[][] hitBoxs = this.m_hitBoxs;
		int index = areaCount;
		hitBoxs[index][0] = x;
		hitBoxs[index][1] = y;
		hitBoxs[index][2] = width;
		hitBoxs[index][3] = height;
		m_spriteIds[index] = spriteNo;
		m_nextSceneIds[index] = nextScene;
		m_nextGotoSceneIds[index] = spriteId;
		m_areaIds[index] = text;
		areaCount = index + 1;
	}

	private void drawButtonBackground(int x, int y, int width, int height, boolean selected) {
		boolean gray = grayDialog;
		int i = 0;
		if (gray) {
			if (!selected) {
				fillRect(x, y, width, height, Color.rgb(0, 0, 0));
				int lineWidth = width - 1;
				int lines = height - 1;
				for (; i < lines; i++) {
					// The gray gradient runs from 238 at the top down to 183 at the bottom. The
					// blue one goes from (80,160,255) to about (47,94,150).
					int level = 11900 / (i * 15 / (lines - 1) + 50);
					fillRect(x, y + i, lineWidth, 1, Color.rgb(level, level, level));
				}
				return;
			}
		} else if (!selected) {
			fillRect(x, y, width, height, Color.rgb(0, 0, 0));
			int lineWidth = width - 1;
			int lines = height - 1;
			for (; i < lines; i++) {
				int level = i * 35 / (lines - 1) + 50;
				fillRect(x, y + i, lineWidth, 1, Color.rgb(4000 / level, 8000 / level, 12750 / level));
			}
			return;
		}
		// 選択中は黄色で塗る
		fillRect(x, y, width, height, Color.rgb(255, 255, 0));
	}

	private void setEntryText(int area, String text) {
		int index = indexOfItemType(area);
		if (index >= 0) {
			// The button is redrawn only when the text actually changed and the entry is enabled.
			boolean changed = !m_entryName[index].toString().equals(text);
			m_entryName[index] = new StringBuffer(text);
			if (changed && m_entryEnabled[index]) {
				synchronized (DrawLock.LOCK) {
					renderer.beginFrame();
					updateButton(area, false);
					renderer.endFrame();
				}
			}
		}
	}

	private void drawDiagEntry(int id, boolean selected) {
		int index = indexOfDiagEntry(id);
		// An unknown id is logged and nothing is drawn.
		if (index == -1) {
			Log.i("MyTrace", "id = " + id + " idiagEntry = " + m_diagEntryCounter);
			return;
		}
		drawDialogEntry(m_diagEntryName[index], m_diagEntryDetais[index], m_diagEntryX[index], m_diagEntryY[index],
				m_diagEntryW[index], m_diagEntryH[index], m_diagEntryWord[index], selected);
	}

	/** 末尾の点を増やしながら待機表示 */
	private void showLoading(String text) {
		setInputMode(0);
		renderer2.startPaint();
		drawMessageBar(text + "   ", 180);
		renderer2.finishPaint();
		waitFor(1000);
		renderer2.startPaint();
		drawMessageBar(text + ".  ", 180);
		renderer2.finishPaint();
		waitFor(500);
		renderer2.startPaint();
		drawMessageBar(text + ".. ", 180);
		renderer2.finishPaint();
		waitFor(500);
		renderer2.startPaint();
		drawMessageBar(text + "...", 180);
		renderer2.finishPaint();
		waitFor(500);
		renderer2.startPaint();
		renderer2.finishPaint();
		redrawScreen();
		setInputMode(0);
		setTouchMode(0);
	}

	/** 画面下のメッセージ欄を描く */
	private void drawMessageBar(String text, int y) {
		// A null or empty text draws nothing and leaves the old bar on screen.
		if (text != null && text.compareTo("") != 0) {
			int x = (240 - (textWidth(text) + 24)) / 2;
			int[][] styles = messageStyles;
			int style = messageStyle;
			// Column 2 equal to 1 selects the icon bar. Column 1 picks the dark (1) or light (0)
			// plain bar, and any other value draws no bar at all.
			if (styles[style][2] == 1) {
				if (style > 10) {
					fillRect(0, 248, 240, 33, Color.rgb(221, 221, 221));
					fillRect(1, 249, 238, 31, Color.rgb(204, 204, 204));
				} else {
					fillRect(0, 248, 240, 33, Color.rgb(187, 255, 187));
					drawRect(1, 249, 238, 32, Color.rgb(0, 0, 0));
					drawRect(0, 248, 239, 33, Color.rgb(255, 255, 255));
				}
				drawText(fitText(text, 198), 40, 252, Color.rgb(0, 0, 0));
				renderer2.drawImage(m_sprs[messageIconIndex], 4, 250);
				// The icon index falls back to 0 after each bar, so another icon lasts for one
				// message only.
				messageIconIndex = 0;
			} else {
				int type = styles[style][1];
				String line;
				int color;
				if (type != 0) {
					if (type != 1) {
						return;
					}
					fillRect(0, 248, 240, 33, Color.rgb(68, 68, 68));
					fillRect(1, 249, 238, 31, Color.rgb(34, 34, 34));
					line = fitText(text, 224);
					color = Color.rgb(255, 255, 255);
				} else {
					fillRect(0, 248, 240, 33, Color.rgb(124, 170, 126));
					fillRect(1, 249, 238, 31, Color.rgb(221, 255, 255));
					line = fitText(text, 224);
					color = Color.rgb(0, 0, 0);
				}
				drawText(line, 8, 252, color);
			}
		}
	}

	private void drawCenteredText(String text, int y, int color) {
		renderer.setColor(color);
		drawMultilineText(text, (240 - stringWidth(text)) / 2, y);
	}

	private void drawCenteredOutlinedText(String text, int y, int color, int outlineColor) {
		drawOutlinedText(text, (240 - textWidth(text)) / 2, y, color, outlineColor);
	}

	/** 縁取り文字 */
	private void drawOutlinedText(String text, int x, int y, int color, int outlineColor) {
		// The four one-pixel offsets are drawn before the main text so the outline stays behind
		// it.
		drawText(text, x, y + 1, outlineColor);
		drawText(text, x + 1, y, outlineColor);
		drawText(text, x, y - 1, outlineColor);
		drawText(text, x - 1, y, outlineColor);
		drawText(text, x, y, color);
	}
}
