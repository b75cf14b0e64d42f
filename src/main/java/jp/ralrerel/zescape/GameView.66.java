package jp.ralrerel.zescape;

import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private int slotCount;
	private int comboStep;
	private int currentScene;
	private int selectedSlot;
	private int gameState;
	private int cursorSlot;
	private int cursorX;
	private int cursorY;
	private String inputCode;
	private Renderer renderer2;

	private boolean isActive;
	private boolean actionsQueued;
	private boolean isPressed;
	private boolean fadeIn;
	private boolean dirty;
	private boolean isRunning;
	private boolean paused;
	private boolean cleared;
	private boolean needsRedraw;
	private boolean shotFired;
	private boolean choosing;
	private boolean itemThawed;
	private boolean needsRedraw2;

	// 画像
	Sprite defaultItemIcon;
	Sprite nextSprite;
	Sprite cursorSprite2;
	Sprite partSwitchAct;
	Sprite scene7Background;
	Sprite backgroundSprite;
	Sprite scene28Background;
	Sprite potSprite;
	Sprite zoomBackground;
	Sprite ballIcon;
	Sprite cabinetIcon;
	Sprite itemNine;
	Sprite drawerIcon;
	Sprite cardIcon;
	Sprite itemEight;
	Sprite dailyIcon1;
	Sprite scene5Background;
	Sprite dailyIcon2;
	Sprite scene14Background;
	Sprite dailyIcon3;
	Sprite dailyIcon4;
	Sprite drawerSymbolsSprite;
	Sprite dailyIcon5;
	Sprite blankIcon;
	Sprite zoomPicture;
	Sprite zoomPictureAburi;
	Sprite bgIcon;
	Sprite zoomCalendar;
	Sprite zoomCalendar2;
	Sprite fanIcon;
	Sprite zoomDrawer;
	Sprite lockedItemIcon;
	Sprite zoomDrawerK;
	Sprite partBtnPush;
	Sprite dishSprite;
	Sprite zoomSofaRight;
	Sprite zoomFourButtons;
	Sprite partCardIn2;
	Sprite cardBackIcon;
	Sprite zoomSafe;
	Sprite zoomSafeB;
	Sprite hikidashiDZoom;
	Sprite altNoteTwoSprite;
	Sprite calendarWeekdaySprite;
	Sprite zoomSafeOpen;
	Sprite scene7Overlay;
	Sprite boxIcon;
	Sprite zoomSafeDown;
	Sprite hikidashiBZoom;
	Sprite doorIcon;
	Sprite emptySlotImage;
	Sprite scene2Overlay;
	Sprite partDesk2;
	Sprite partKitchenUp;
	Sprite memoSideSprite;
	Sprite itemTen;
	Sprite bagIcon;
	Sprite drawerOpenIcon;

	private boolean[] itemFlags = new boolean[12];
	private boolean[] flags = new boolean[64];
	private int[] counters = new int[32];
	// スプライトの当たり判定[スプライト識別][矩形の原点x,原点y,矩形の幅,矩形の高さ]
	private int[][] hitBoxes = new int[96][4];
	private int[] itemScenes = new int[96];
	private int[] slotTargets = new int[96];
	private Sprite[] slotSprites2 = new Sprite[96];
	private int[] slotItems2 = new int[8];
	private boolean[] cellFlags = new boolean[16];

	private void initItemTable2() {
		addItem(0, 17, 10, 0, "Cutter",  "なかなか切味良さそうね。");
		addItem(1, 16, 13, 1, "DriverS",  "先だけだから、役に立つかは微妙よ。");
		addItem(4, -1, -1, 2, "Key2", "鍵は鍵でも、扉の鍵ではなさそうだわ…");
		addItem(2, 18, 11, 2, "DriverM", "ドライバーの根元。もちろん、\nこれだけじゃ役に立たないわね。");
		addItem(3, -1, -1, 2, "Driver",  "マイナスのドライバーよ。");
		addItem(5, 7, 6,3, "Mikan",  "甘そうなみかんだわ！");
		addItem(6, 8, 6,3, "Onigiri",  "これ、コンビニおにぎりよ！");

		addItem(7, 9, 6,3, "Senbei",  "硬そうな煎餅ね！");
		addItem(8, 15, 1, 7, "Ball", "何か書いてあるわ。\n何を意味しているのかしら。");
		addItem(10, 20, 14, 5, "MemoG", "このアルファベット、どこかで\n見たような気もするけど…");
		addItem(9, 26, 24, 6, "MemoC", "英語でクロスワードをしろって\nことかしら？");

		addItem(11, -1, -1, 4, "Card", "カードよねこれ？\nどこに使うのかしら？");
		addItem(12, 27, 22, 4, "Key", "鍵よ！ これできっと扉が開くわ！");
	}

	/**
	 * Returns the first slot of the current scene whose box contains the point, or -1 when none
	 * does. Edges count as inside, so a box of width w covers w+1 pixels. Where boxes overlap, the
	 * lower index wins. The checks below skip slots that are not active in the current state.
	 * Slots 33 and 34 never both apply, because each depends on the opposite value of flags[25].
	 */
	private int hitTestItem2(final int px, final int py) {
		for (int i = 0; i < slotCount; i++) {
			if(itemScenes[i] == currentScene){
				// 押下箇所によるコントロール
				if(i == 7 && (!isSelected(14) || flags[31])){continue;}
				if(i == 42 && !flags[25]){continue;}
				if(i == 0 && !isSelected(7)){continue;}
				if(i == 66 && flags[36]){continue;}
				if(i == 67 && flags[36]){continue;}
				if(i == 34 && !flags[25]){continue;}
				if(i == 33 && flags[25]){continue;}
				if(i == 39 && (!flags[38]|| !isSelected(12))){continue;}
				if (hitBoxes[i][0] <= px
						&& px <= hitBoxes[i][0] + hitBoxes[i][2]) {
					if (hitBoxes[i][1] <= py
							&& py <= hitBoxes[i][1] + hitBoxes[i][3]) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	private void clearClickedFlags() {
		for(int i=0;i<16;i++)cellFlags[i]=false;
	}

	private void drawScene7(int scene) {

		// While needsRedraw2 is set, drawing is limited to a small area around the cursor. The
		// flag is cleared at the end, so only one frame is clipped.
		if (needsRedraw2) renderer2.clipRect(cursorX - 1, cursorY - 1, 13, 21);
		// Everything in this method is drawn 30 pixels lower. The translate at the end must undo
		// exactly this offset.
		renderer2.translate(0,30);

		// flags[46] counts double, so the result runs from 1 to 4. With only 46 and 47 set it is
		// 2+1+0 = 3. With none set it is 1.
		int unlockCount=((flags[46]==true?2:1)+(flags[47]==true?1:0)+(flags[48]==true?1:0));
		// この番号を対象とするスロットは描画しない
		int hiddenTarget=-1;
		int hiddenTarget2=-1;
		switch (scene) {
			case 0:
				renderer2.drawImage(backgroundSprite, 0, 0);

				renderer2.drawImage(flags[27]==true?doorIcon:hikidashiBZoom, 154, 46);
				break;

			case 1:
				renderer2.drawImage(backgroundSprite, 0, 0);
				if (flags[48]==true) renderer2.drawImage(hikidashiDZoom, 42,80);
				// One small square per unlock, stacked 6 pixels apart: y 60, 66, 72, 78 at most.
				for(int xK=0;xK<unlockCount;xK++){drawPanel( 193,  60+xK * 6, 4, 4,Color.rgb(79, 79, 79));}
				break;
			case 2:
				renderer2.drawImage(backgroundSprite, 0, 0);
				if(flags[47]==true) renderer2.drawImage(scene2Overlay,  70, 106);
				break;

			case 3:
				renderer2.drawImage(backgroundSprite, 0, 0);

				if(flags[46]==true){	renderer2.drawImage(fanIcon,  38, 66);}
				else{hiddenTarget=9;hiddenTarget2=11;}
				break;

			case 5:
				renderer2.drawImage(scene5Background, 0, 0);
				if(flags[39]==true)
				{
					drawPanel(37, 41, 98,  37, Color.rgb(255, 255, 0));
					renderer2.drawImage(partCardIn2, 142,  56);
				}
				else{drawPanel(37, 41, 98, 37, Color.rgb(0, 0, 0)); }

				if(flags[25]==true){drawScore("OK", 60, 49);}
				else {drawScore(inputCode, 50, 49);}
				break;

			case 7:
				renderer2.drawImage(scene7Background, 0, 0);
				if(!flags[35]){renderer2.drawImage(scene7Overlay, 0, 0);}
				break;

			case 8:
			case 9:
			case 11:
			case 12:
			case 13:
				renderer2.drawImage(zoomBackground, 0, 0);
				break;

			case 14:
				renderer2.drawImage(scene14Background, 0, 0);
				switch(counters[2]){
				case 0:renderer2.drawImage(dailyIcon1, 23,46);break;
				case 1:renderer2.drawImage(dailyIcon2, 23,46);break;
				case 2:renderer2.drawImage(dailyIcon3, 23,46);break;
				case 3:renderer2.drawImage(dailyIcon4, 23,46);break;
				case 4:renderer2.drawImage(dailyIcon5, 23,46);break;
				}

				for(int xK=0;xK<unlockCount;xK++)
				{
					// One icon per unlock, 30 pixels apart. The one at counters[2] is drawn with
					// the cursor sprite.
					renderer2.drawImage((xK==counters[2]?cursorSprite2:defaultItemIcon), 196, 55+xK*30);
				}

				break;

			case 18:
				renderer2.drawImage(drawerIcon, 0, 0);
				break;
			case 19:
				renderer2.drawImage(cardIcon, 0, 0);

				// Six buttons with states held in flags[28] to flags[33], 30 pixels apart from x
				// 28 to x 178.
				for(int xK=0;xK<6;xK++){renderer2.drawImage(flags[xK+28]==true?partBtnPush:lockedItemIcon, 28+xK*30, 20);}
				if(flags[36]==true){renderer2.drawImage(partKitchenUp, 0, 70);}
				else{hiddenTarget=4;}
				break;

			case 20:
				renderer2.drawImage(ballIcon, 0, 0);
				break;
			case 21:
				renderer2.drawImage(cabinetIcon, 0, 0);
				if(flags[34]!=true){renderer2.drawImage(partDesk2, 0, 0);}
				break;

			case 22:
				renderer2.drawImage(itemEight, 0, 0);
				// Shows the next number to use: "1" until flags[46] is set, then "3" until
				// flags[47], then "5" until flags[48], and nothing after that.
				drawCenteredTextAt(!flags[46]?"1":(!flags[47]?"3":(!flags[48]?"5":"")),80, Color.rgb(255, 255, 0), Color.rgb(0, 0, 0));
				break;

			case 28:
				renderer2.drawImage(scene28Background, 0, 0);
				break;
			case 29:
				renderer2.drawImage(blankIcon, 0, 0);
				break;

			case 30:
				// Slots with target 15 stay hidden until flags[38] is set.
				hiddenTarget=!flags[38]?15:-1;
				drawSceneExtras();
				break;
			default:
				break;

		}
		// A slot in this scene with a target is drawn only while flags[target] is false and the
		// target is not hidden by the switch above. So the target must be a valid index into flags
		// (0–63). A slot without a target uses the zoom sprite when there is one, and otherwise
		// its own sprite.
		for(int yy=0;yy<slotCount;yy++){if(currentScene==itemScenes[yy] &&slotTargets[yy]!=-1){int tmp=slotTargets[yy];if(!(hiddenTarget2==tmp||hiddenTarget==tmp||-1==tmp||flags[tmp])){  renderer2.drawImage(slotSprites2[yy], hitBoxes[yy][0],   hitBoxes[yy][1]);}}
		else if(currentScene==itemScenes[yy]){Sprite yu = findZoomSprite(yy);
			if(yu == null)yu = slotSprites2[yy];
			if(yu!=null){renderer2.drawImage(yu,   hitBoxes[yy][0],   hitBoxes[yy][1]);}}
		}
		renderer2.translate(0,-30);
		if (needsRedraw2){needsRedraw2=false;renderer2.resetClip();}
	}

	/**
	 * Empties both text boxes and runs the queued actions before drawing the ending message on a
	 * full black screen.
	 */
	private void doPause2(final boolean needsRedraw) {
		setTextBox(1, "");
		setTextBox(2, "");
		processQueuedActions();
		// 背景
		drawPanel(0,  0,  240,  240,  Color.rgb(0, 0, 0));
		drawFadingMessage(
				"やった！抜け出したぞ！\n" + "ん？誰かの声がする…\n" + "以前に聞いた声と同じだ！\n\n"
						+ "「なかなかやるじゃないか…\n" + "でも、お前はまだ俺の正体を\n"
						+ "知ることは不可能だ」\n" + "     by 脱出ゲーム仕掛け人", 64, needsRedraw);
	}

	/**
	 * When needsRedraw is false, nothing is loaded and a scene number is returned for scenes 5–24.
	 * Otherwise missing images are decoded once and cached in their fields, and -1 is returned.
	 * Any exception is swallowed, which leaves the field null so a later call tries again.
	 */
	private int loadSceneImages2(boolean needsRedraw) {

		try {
			GifDecoder decoder;

			switch (currentScene) {

				case 0:
				case 1:
				case 2:
				case 3:
					loadBaseImages(false);
					break;
				case 14:
				case 15:
					if (needsRedraw) {if(zoomSofaRight==null) {decoder=ResourceLoader.load("OZoomSofaRight.gif");decoder.decode();zoomSofaRight=decoder.getImage();}} else {return 1;}
					break;
				case 18:
					if (needsRedraw){if(zoomFourButtons==null) {decoder=ResourceLoader.load("OZoomFourBtn.gif");decoder.decode();zoomFourButtons=decoder.getImage();}}else {return 2;}
					break;
				case 5:
					if (needsRedraw) {if(zoomPicture==null) {decoder=ResourceLoader.load("OZoomPicture.gif");decoder.decode();zoomPicture=decoder.getImage();}
						if(zoomPictureAburi==null) {decoder=ResourceLoader.load("OZoomPictureAburi.gif");decoder.decode();zoomPictureAburi=decoder.getImage();}} else {return 0;}
					break;
				case 6:
					if (needsRedraw) {if(zoomCalendar==null) {decoder=ResourceLoader.load("OZoomCarender.gif");decoder.decode();zoomCalendar=decoder.getImage();}} else {return 0;}
					break;
				case 7:
					if (needsRedraw) {if(zoomCalendar2==null) {decoder=ResourceLoader.load("OZoomCarender2.gif");decoder.decode();zoomCalendar2=decoder.getImage();}} else {return 6;}
					break;
				case 8:
					if (needsRedraw) {if(zoomDrawerK==null) {decoder=ResourceLoader.load("OZoomHikidashiK.gif");decoder.decode();zoomDrawerK=decoder.getImage();}} else {return 0;}
					break;
				case 9:
				case 10:
					if (needsRedraw) {if(zoomDrawer==null) {decoder=ResourceLoader.load("OZoomHikidashi.gif");decoder.decode();zoomDrawer=decoder.getImage();}} else {return 0;}
					break;
				case 22:
					if (needsRedraw) {if(zoomSafe==null) {decoder=ResourceLoader.load("OZoomKinko.gif");decoder.decode();zoomSafe=decoder.getImage();}
						if(zoomSafeB==null) {decoder=ResourceLoader.load("OZoomKinkoB.gif");decoder.decode();zoomSafeB=decoder.getImage();}} else {return 3;}
					break;
				case 23:
					if (needsRedraw) {if(zoomSafeOpen==null) {decoder=ResourceLoader.load("OZoomKinkoOpen.gif");decoder.decode();zoomSafeOpen=decoder.getImage();}} else {return 3;}
					break;
				case 24:
					if (needsRedraw) {if(zoomSafeDown==null) {decoder=ResourceLoader.load("OZoomKinkoDown.gif");decoder.decode();zoomSafeDown=decoder.getImage();}} else {return 3;}
					break;
				default:
					break;
			}
		} catch (Exception e) {
		}
		return -1;

	}


	/**
	 * Only 1, 2 and 6 have their own label. Any other value gets the rotate label.
	 */
	private String getOrientationLabel(int o) {
		switch (o) {
			case 1:
				return "向き\n(横)";
			case 2:
				return "向き\n(縦)";
			case 6:
				return " 向き\n(自動)";
		}
		return "画面\n回転";
	}

	private void drawInventory3() {
		// インベントリ(アイテムボックス)
		for (int i = 0; i < 8; i++) {
			switch(slotItems2[i])
			{
				// Ids -1 and 24 leave the cell empty. Other icons are centred in the 30-pixel
				// cell, so a 20-pixel-wide icon is drawn 5 pixels in.
				case -1:case 24:	break;
				case 25:	renderer2.drawImage(emptySlotImage, 30 * i,  0);break;
				default:Sprite icon = getButtonImage(slotItems2[i]);
					renderer2.drawImage(icon,30 * i + (30 - icon.getWidth()) / 2,0 + (30 - icon.getHeight()) / 2);break;
			}
			if (cursorSlot == i) {
				fillRect(cursorSlot * 30  + 0, 0, 29, 29, Color.rgb(255, 0, 0));
			}
		}
		drawItemIcon(currentScene);
		if (choosing) {
			// selectedSlot must be 0–7 here, because slotItems2 has 8 entries.
			switch (slotItems2[selectedSlot]) {
				case 0:{drawMenuItem(0, true);logIfEnabled("普通のドライヤーだ");}break;
				case 1:{drawMenuItem(1, true);logIfEnabled("何か意味がありそうだが…");}break;
				case 4:{drawMenuItem(4, true);logIfEnabled((itemThawed==true?"どうやらお酢のようだ":"がちがちに凍っている"));}break;
				case 5:{drawMenuItem(5, true);logIfEnabled("10円玉だ");}break;
				case 6:{drawMenuItem(6, true);logIfEnabled("缶切りだ");}break;
				case 8:{drawMenuItem(8, true);logIfEnabled("机の鍵だ");}break;
				case 2:{drawMenuItem(2, true);logIfEnabled("スライムだ。何か変な感じがする");}break;
				case 3:{drawMenuItem(3, true);logIfEnabled("わずかながら中にお金はあるようだ");}break;
				case 7:{drawMenuItem(7, true);logIfEnabled("何かのカードのようだ");}break;
			}
		}
	}

	/**
	 * Every item flag starts true except 11. One of eight patterns then sets one or two more to
	 * false; any other result changes none.
	 */
	private void initDisabledFlags() {

		for (int i = 0; i < 12; i++) {
			itemFlags[i] = true;
		}
		itemFlags[11] = false;

		final int r = randomIndex(8);
		switch (r) {
		case 0:
			itemFlags[3] = false;
			itemFlags[5] = false;

			break;
		case 1:
			itemFlags[2] = false;
			break;
		case 2:
			itemFlags[3] = false;

			break;
		case 3:
			itemFlags[5] = false;
			itemFlags[9] = false;

			break;
		case 4:
			itemFlags[8] = false;


			break;
		case 5:
			itemFlags[9]=false;

			break;
		case 6:
			itemFlags[1] = false;
			itemFlags[4] = false;
			break;
		case 7:
			itemFlags[1] = false;
			itemFlags[8] = false;
			break;
		}

		// Resets the combo state along with the item flags.
		shotFired = false;
		comboStep = 0;
	}
}
