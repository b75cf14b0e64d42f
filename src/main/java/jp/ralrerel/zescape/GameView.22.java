package jp.ralrerel.zescape;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * One object serves as the surface view, its own holder callback and the Runnable.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback,Runnable {
	Sprite senkoFPart;
	Sprite sioPart;
	Sprite cursorSprite;
	Sprite tanaPart;
	Sprite exitSprite;
	Sprite frameSprite;
	Sprite sceneSprite;
	Sprite layerSprite;
	private boolean locked;
	private int currentIndex;
	Sprite overlaySprite;
	Sprite panelSprite;
	Sprite iconSprite;
	private boolean animated;
	private int[][] hitAreas;
	Sprite bedPart;
	Sprite bedHintPart;
	Sprite berandaPart;
	Sprite chenPart;
	Sprite chen2Part;
	private int currentSlot;
	Sprite chenPutPart;
	private int viewX;
	Sprite denchiPart;
	private int viewY;
	Sprite doorPart;
	private boolean initialized;
	Sprite effectSprite;
	Sprite eyePart;
	private int counter;
	private boolean busy;
	Sprite cabinetImage3;
	private boolean touched;
	Sprite hairpinPart;
	Sprite ishoHintPart;
	Sprite ketaPart;
	Sprite kaichuPart;
	Sprite baketsuPart;
	private boolean shown;
	Sprite markSprite;
	Sprite nankinPart;
	Sprite binPart;
	private boolean pending;
	Sprite backdropSprite;
	Sprite nankin2Part;
	Sprite binPutPart;
	Sprite heroImage;
	Sprite daiPart;
	Sprite frontSprite;
	Sprite shihouPart;
	Sprite furinPart;
	Sprite takara2Part;
	Sprite futaPart;
	Sprite sheetSprite;
	Sprite hariganePart;
	Sprite tegamiPart;
	Sprite menuSprite4;
	Sprite treePart;
	private int menuIndex2;
	Sprite ishiPart;
	Sprite suisoClosedSprite;
	Sprite keyTanaPart;
	Sprite wallSprite;
	Sprite keyTansuPart;
	Sprite introImage;
	private int selectedSlot;
	Sprite koshiPart;
	Sprite koshiWPart;
	Sprite himoPart;
	Sprite lighterPart;
	Sprite memoPart;
	Sprite nihontoPart;
	Sprite nihontoChiPart;
	Sprite ningyoPart;
	Sprite omamoriPart;
	Sprite senkoPart;

	/**
	 * Eight item slots. hasItem, isSelected and findHitArea all index this table and assume this
	 * length.
	 */
	private int[] tmpItemTable = new int[8];
	/**
	 * This start value matches no case in updateScene, so the first call does nothing.
	 */
	private int lastKey = -10341;

	/**
	 * These three arrays are parallel and indexed together by saveFlag, so they must keep the same
	 * length of 7.
	 */
	private boolean[] flags = new boolean[7];
	private int[] tmppFlags = new int[7];
	private int[] tmpFlags = new int[7];

	/**
	 * This has one entry per index returned by indexOfItemType, so that index must stay below 29.
	 */
	private boolean endFlag[] = new boolean[29];
	
	/**
	 * With b true, each part is decoded only while its field is null, so repeated calls reuse the
	 * loaded sprites. With b false, each loaded sprite is released and its field set to null, so a
	 * later load decodes it again. Calling with false when nothing is loaded does nothing.
	 */
	private void loadPartImages2(boolean b) {
		if (b) {
			if ( ketaPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPart9Keta.gif");
				// decode must run before getSprite, or the decoder has no sprite to hand over.
				decoder.decode();
				ketaPart = decoder.getSprite();
			}
		} else {
			if ( ketaPart != null ) {
				ketaPart.release();;
				ketaPart = null;
			}
		}

		if (b) {
			if ( baketsuPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartBaketsu.gif");
				decoder.decode();
				baketsuPart = decoder.getSprite();
			}
		} else {
			if ( baketsuPart != null ) {
				baketsuPart.release();;
				baketsuPart = null;
			}
		}

		if (b) {
			if ( binPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartBin.gif");
				decoder.decode();
				binPart = decoder.getSprite();
			}
		} else {
			if ( binPart != null ) {
				binPart.release();;
				binPart = null;
			}
		}

		if (b) {
			if ( binPutPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartBinPut.gif");
				decoder.decode();
				binPutPart = decoder.getSprite();
			}
		} else {
			if ( binPutPart != null ) {
				binPutPart.release();;
				binPutPart = null;
			}
		}

		if (b) {
			if ( daiPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartDai.gif");
				decoder.decode();
				daiPart = decoder.getSprite();
			}
		} else {
			if ( daiPart != null ) {
				daiPart.release();;
				daiPart = null;
			}
		}

		if (b) {
			if ( furinPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartFurin.gif");
				decoder.decode();
				furinPart = decoder.getSprite();
			}
		} else {
			if ( furinPart != null ) {
				furinPart.release();;
				furinPart = null;
			}
		}

		if (b) {
			if ( futaPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartFuta.gif");
				decoder.decode();
				futaPart = decoder.getSprite();
			}
		} else {
			if ( futaPart != null ) {
				futaPart.release();;
				futaPart = null;
			}
		}

		if (b) {
			if ( hariganePart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartHarigane.gif");
				decoder.decode();
				hariganePart = decoder.getSprite();
			}
		} else {
			if ( hariganePart != null ) {
				hariganePart.release();;
				hariganePart = null;
			}
		}

		if (b) {
			if ( menuSprite4 == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartHint.gif");
				decoder.decode();
				menuSprite4 = decoder.getSprite();
			}
		} else {
			if ( menuSprite4 != null ) {
				menuSprite4.release();;
				menuSprite4 = null;
			}
		}

		if (b) {
			if ( ishiPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartIshi.gif");
				decoder.decode();
				ishiPart = decoder.getSprite();
			}
		} else {
			if ( ishiPart != null ) {
				ishiPart.release();;
				ishiPart = null;
			}
		}

		if (b) {
			if ( keyTanaPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartKeyTana.gif");
				decoder.decode();
				keyTanaPart = decoder.getSprite();
			}
		} else {
			if ( keyTanaPart != null ) {
				keyTanaPart.release();;
				keyTanaPart = null;
			}
		}

		if (b) {
			if ( keyTansuPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartKeyTansu.gif");
				decoder.decode();
				keyTansuPart = decoder.getSprite();
			}
		} else {
			if ( keyTansuPart != null ) {
				keyTansuPart.release();;
				keyTansuPart = null;
			}
		}

		if (b) {
			if ( koshiPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartKoshi.gif");
				decoder.decode();
				koshiPart = decoder.getSprite();
			}
		} else {
			if ( koshiPart != null ) {
				koshiPart.release();;
				koshiPart = null;
			}
		}

		if (b) {
			if ( koshiWPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartKoshiW.gif");
				decoder.decode();
				koshiWPart = decoder.getSprite();
			}
		} else {
			if ( koshiWPart != null ) {
				koshiWPart.release();;
				koshiWPart = null;
			}
		}

		if (b) {
			if ( himoPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartHimo.gif");
				decoder.decode();
				himoPart = decoder.getSprite();
			}
		} else {
			if ( himoPart != null ) {
				himoPart.release();;
				himoPart = null;
			}
		}

		if (b) {
			if ( lighterPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartLighter.gif");
				decoder.decode();
				lighterPart = decoder.getSprite();
			}
		} else {
			if ( lighterPart != null ) {
				lighterPart.release();;
				lighterPart = null;
			}
		}

		if (b) {
			if ( memoPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartMemo.gif");
				decoder.decode();
				memoPart = decoder.getSprite();
			}
		} else {
			if ( memoPart != null ) {
				memoPart.release();;
				memoPart = null;
			}
		}

		if (b) {
			if ( nihontoPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartNihonto.gif");
				decoder.decode();
				nihontoPart = decoder.getSprite();
			}
		} else {
			if ( nihontoPart != null ) {
				nihontoPart.release();;
				nihontoPart = null;
			}
		}

		if (b) {
			if ( nihontoChiPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartNihontoChi.gif");
				decoder.decode();
				nihontoChiPart = decoder.getSprite();
			}
		} else {
			if ( nihontoChiPart != null ) {
				nihontoChiPart.release();;
				nihontoChiPart = null;
			}
		}

		if (b) {
			if ( ningyoPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartNingyoI.gif");
				decoder.decode();
				ningyoPart = decoder.getSprite();
			}
		} else {
			if ( ningyoPart != null ) {
				ningyoPart.release();;
				ningyoPart = null;
			}
		}

		if (b) {
			if ( omamoriPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartOmamori.gif");
				decoder.decode();
				omamoriPart = decoder.getSprite();
			}
		} else {
			if ( omamoriPart != null ) {
				omamoriPart.release();;
				omamoriPart = null;
			}
		}

		if (b) {
			if ( senkoPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartSenko.gif");
				decoder.decode();
				senkoPart = decoder.getSprite();
			}
		} else {
			if ( senkoPart != null ) {
				senkoPart.release();;
				senkoPart = null;
			}
		}

		if (b) {
			if ( senkoFPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartSenkoF.gif");
				decoder.decode();
				senkoFPart = decoder.getSprite();
			}
		} else {
			if ( senkoFPart != null ) {
				senkoFPart.release();;
				senkoFPart = null;
			}
		}

		if (b) {
			if ( sioPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartSio.gif");
				decoder.decode();
				sioPart = decoder.getSprite();
			}
		} else {
			if ( sioPart != null ) {
				sioPart.release();;
				sioPart = null;
			}
		}

		if (b) {
			if ( cursorSprite == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartTakara.gif");
				decoder.decode();
				cursorSprite = decoder.getSprite();
			}
		} else {
			if ( cursorSprite != null ) {
				cursorSprite.release();;
				cursorSprite = null;
			}
		}

		if (b) {
			if ( tanaPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartTana.gif");
				decoder.decode();
				tanaPart = decoder.getSprite();
			}
		} else {
			if ( tanaPart != null ) {
				tanaPart.release();;
				tanaPart = null;
			}
		}

		if (b) {
			if ( exitSprite == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartTansu.gif");
				decoder.decode();
				exitSprite = decoder.getSprite();
			}
		} else {
			if ( exitSprite != null ) {
				exitSprite.release();;
				exitSprite = null;
			}
		}

		if (b) {
			if ( frameSprite == null ) {
				GifDecoder decoder = ResourceLoader.load("KYPartYukata.gif");
				decoder.decode();
				frameSprite = decoder.getSprite();
			}
		} else {
			if ( frameSprite != null ) {
				frameSprite.release();;
				frameSprite = null;
			}
		}
	}

	private boolean hasItem(int a) {
		// The bound 8 must match the length of tmpItemTable. The search returns on the first
		// matching slot, so a value held in several slots still gives true.
		for(int i = 0; i < 8; i++) {
			if(tmpItemTable[i] == a) return true;
		}
		return false;
	}
	
	private void initHotspots3() {
		// タッチエリア・画像を登録・セット
		addHotspot(160,140,-1,-1,0,1025,-1,takara2Part,null);
		addHotspot(95,96,20,20,1025,-1,-1,null,null);
		addHotspot(34,138,140,38,1025,-1,-1,null,"数字を入力するようだ。");
		addHotspot(60,46,-1,-1,0,-1,-1,doorPart,"ドアは開かない…");
		addHotspot(55,80,-1,-1,1025,5,2,denchiPart,"電池だ！");
		addHotspot(130,51,-1,-1,1025,6,13,tegamiPart,"これは！？");
		addHotspot(50,60,80,110,1,-1,-1,null,null);
		addHotspot(86,146,12,12,1,-1,-1,null,null);
		addHotspot(150,135,55,40,1,8,-1,null,null);
		addHotspot(155,74,-1,-1,1,7,-1,treePart,"クリスマスツリーだ…");
		addHotspot(95,72,5,18,1,9,-1,null,null);
		addHotspot(100,72,5,18,1,10,-1,null,null);
		addHotspot(105,72,5,18,1,11,-1,null,null);
		addHotspot(110,72,5,18,1,12,-1,null,null);
		addHotspot(100,108,22,12,1,-1,-1,null,null);
		addHotspot(60,68,25,20,1,13,-1,null,null);
		addHotspot(55,122,70,45,1,14,-1,null,null);
		addHotspot(140,166,95,40,14,-1,-1,null,"ミミズだ…\n気持ち悪い…");
		addHotspot(60,96,28,18,1,15,4,null,"ティッシュを取った！");
		addHotspot(39,106,-1,-1,8,16,8,eyePart,"うっ！");
		addHotspot(42,176,-1,-1,1,17,11,nankin2Part,"これも貰っておこう！");
		addHotspot(42,166,-1,-1,14,18,6,chen2Part,"ここにもチェーンが…");
		addHotspot(204,26,20,148,10,19,12,null,"ページの途中に何かが…");
		addHotspot(32,39,-1,-1,2,20,-1,berandaPart,null);
		addHotspot(212,93,24,6,20,21,-1,null,null);
		addHotspot(60,0,120,115,20,22,-1,null,null);
		addHotspot(90,75,60,115,22,-1,-1,null,null);
		addHotspot(22,186,-1,-1,20,23,5,chenPart,"こんなところにチェーンが…");
		// This call and the later one with the same 150, 50, 90, 160 and 27 cover one rectangle.
		// They differ only in the sixth value and the message.
		addHotspot(150,50,90,160,27,-1,-1,null,null);
		addHotspot(120,64,46,39,3,24,-1,null,null);
		addHotspot(70,130,40,40,3,25,-1,null,null);
		addHotspot(60,180,100,12,3,26,-1,null,null);
		addHotspot(160,140,25,45,3,27,-1,null,null);
		addHotspot(150,50,90,160,27,28,-1,null,"！！！");
		addHotspot(120,36,-1,-1,25,29,0,kaichuPart,null);
		addHotspot(50,96,-1,-1,28,30,10,hairpinPart,null);
		addHotspot(122,132,28,26,28,-1,-1,null,null);
		addHotspot(40,0,160,210,28,-1,-1,null,"どうやらただの人形のようだ…");
		addHotspot(0,82,240,86,26,-1,-1,null,"何か書いてある！");
	}
	
	private void saveFlag(int a) {
		// a must be 0 to 6. Besides marking the flag, this copies the pending value from tmppFlags
		// into tmpFlags for the same index.
		flags[a] = true;
		tmpFlags[a] = tmppFlags[a];
	}
	
	private void showStartMessage() {
		addPending(37,10,5);
	}

	private void updateScene() {
		// lastKey starts at -10341, which matches no case, so nothing happens until a real key is
		// stored. Only 100 and 104 reach the reset and save steps after the switch; every other
		// key returns first.
		switch (lastKey) {
		case 100:
			clearShown(0);
			drawPanel(false);
			break;
		case 103:
			setTextBox(1, "");
			setTextBox(2, " 閉 ");
			// The text boxes are set before the queued actions run, and then control falls into
			// the 101 drawing path.
			processQueuedActions();
			// fall through
		case 101:
			drawScreen3();
			return;
		case 104:
			clearShown(0);
			drawScene(false);
			break;
		case 105:
			showReportDialog();
			return;
		case 106:
			drawEndingScreen();
			return;
		case 107:
			setTextBox(1, " 閉 ");
			setTextBox(2, "");
			processQueuedActions();
			// The play-mode caption is drawn only when column 5 of the current row is 1. The menu
			// is drawn either way.
			if (flagTable[currentIndex][5] == 1) {
				drawCaption(animated ? "アナザー版プレイ中" : "通常版プレイ中", 22);
			}
			drawMenu(saveMenuLabels, menuIndex2);
			return;
		default:
			return;
		}
		// This runs only after the panel or the scene has been drawn for keys 100 and 104. It
		// resets the mode, clears slot 0 and then stores flag 0.
		resetMode();
		clearShown(0);
		saveFlag(0);
	}

	private void toggleDoneFlag(int a) {
		int n = indexOfItemType(a);
		// A negative result means the type was not found, and no button is updated. A result of 29
		// or more would overflow endFlag.
		if( n >= 0 ) {
			updateButton(a, endFlag[n]);
		}
	}

	private void showIntroText2(boolean b) {
		String sntns = "気づいたら、密室にいた…\n\n一体ここはどこなんだ…\n\n早く抜け出さなければ…";
		
		drawFadingMessage(sntns, 64, b);
	}

	//登録したタッチエリアで当たった部分があるかチェックする
	private int findHitArea() {
		int x, y;
		// viewX and viewY are held at 100 times the pixel value, and the Y origin is moved up by
		// 30. For example, viewX 12345 and viewY 10000 give x 123 and y 70.
		x = viewX / 100;
		y = viewY / 100 - 30;
		int iy = 0;
		// The scan stops only at a row whose first value is -1, so hitAreas must always end with
		// such a row or the loop runs past the last area. The first matching row wins, so earlier
		// rows shadow later ones that overlap them.
		while(hitAreas[iy][0] != -1) {
			//選択中のアイテムがあっているか、なしのエリアか
			if((hitAreas[iy][4] == tmpItemTable[currentSlot]) || (hitAreas[iy][4] == 24)) {
				//タッチ位置がエリアに入っているかチェック
				if( (hitAreas[iy][0] <= x && x <= hitAreas[iy][0] + hitAreas[iy][2])
						&& (hitAreas[iy][1] <= y && y <= hitAreas[iy][1] + hitAreas[iy][3]) ) {
					return iy;
				}
			}
			iy++;
		}
		return -1;
	}
	
	/**
	 * This uses the same load and release rule as loadPartImages2, but for the KY2 image set. Some
	 * field names here differ from their file names, so check the file string before reusing a
	 * field.
	 */
	private void loadPartImages22(boolean b) {
		if (b) {
			if ( bedPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartBed.gif");
				decoder.decode();
				bedPart = decoder.getSprite();
			}
		} else {
			if ( bedPart != null ) {
				bedPart.release();;
				bedPart = null;
			}
		}
		
		if (b) {
			if ( bedHintPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartBedHint.gif");
				decoder.decode();
				bedHintPart = decoder.getSprite();
			}
		} else {
			if ( bedHintPart != null ) {
				bedHintPart.release();;
				bedHintPart = null;
			}
		}
		
		if (b) {
			if ( berandaPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartBeranda.gif");
				decoder.decode();
				berandaPart = decoder.getSprite();
			}
		} else {
			if ( berandaPart != null ) {
				berandaPart.release();;
				berandaPart = null;
			}
		}
		
		if (b) {
			if ( chenPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartChen.gif");
				decoder.decode();
				chenPart = decoder.getSprite();
			}
		} else {
			if ( chenPart != null ) {
				chenPart.release();;
				chenPart = null;
			}
		}
		
		if (b) {
			if ( chen2Part == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartChen2.gif");
				decoder.decode();
				chen2Part = decoder.getSprite();
			}
		} else {
			if ( chen2Part != null ) {
				chen2Part.release();;
				chen2Part = null;
			}
		}
		
		if (b) {
			if ( chenPutPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartChenPut.gif");
				decoder.decode();
				chenPutPart = decoder.getSprite();
			}
		} else {
			if ( chenPutPart != null ) {
				chenPutPart.release();;
				chenPutPart = null;
			}
		}
		
		if (b) {
			if ( denchiPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartDenchi.gif");
				decoder.decode();
				denchiPart = decoder.getSprite();
			}
		} else {
			if ( denchiPart != null ) {
				denchiPart.release();;
				denchiPart = null;
			}
		}
		
		if (b) {
			if ( doorPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartDoor.gif");
				decoder.decode();
				doorPart = decoder.getSprite();
			}
		} else {
			if ( doorPart != null ) {
				doorPart.release();;
				doorPart = null;
			}
		}
		
		if (b) {
			if ( eyePart == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartEye.gif");
				decoder.decode();
				eyePart = decoder.getSprite();
			}
		} else {
			if ( eyePart != null ) {
				eyePart.release();;
				eyePart = null;
			}
		}
		
		if (b) {
			if ( cabinetImage3 == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartFuta.gif");
				decoder.decode();
				cabinetImage3 = decoder.getSprite();
			}
		} else {
			if ( cabinetImage3 != null ) {
				cabinetImage3.release();;
				cabinetImage3 = null;
			}
		}
		
		if (b) {
			if ( hairpinPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartHairpin.gif");
				decoder.decode();
				hairpinPart = decoder.getSprite();
			}
		} else {
			if ( hairpinPart != null ) {
				hairpinPart.release();;
				hairpinPart = null;
			}
		}
		
		if (b) {
			if ( ishoHintPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartIshoHint.gif");
				decoder.decode();
				ishoHintPart = decoder.getSprite();
			}
		} else {
			if ( ishoHintPart != null ) {
				ishoHintPart.release();;
				ishoHintPart = null;
			}
		}
		
		if (b) {
			if ( kaichuPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartKaichu.gif");
				decoder.decode();
				kaichuPart = decoder.getSprite();
			}
		} else {
			if ( kaichuPart != null ) {
				kaichuPart.release();;
				kaichuPart = null;
			}
		}
		
		if (b) {
			if ( nankinPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartNankin.gif");
				decoder.decode();
				nankinPart = decoder.getSprite();
			}
		} else {
			if ( nankinPart != null ) {
				nankinPart.release();;
				nankinPart = null;
			}
		}
		
		if (b) {
			if ( nankin2Part == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartNankin2.gif");
				decoder.decode();
				nankin2Part = decoder.getSprite();
			}
		} else {
			if ( nankin2Part != null ) {
				nankin2Part.release();;
				nankin2Part = null;
			}
		}
		
		if (b) {
			if ( heroImage == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartMimizu.gif");
				decoder.decode();
				heroImage = decoder.getSprite();
			}
		} else {
			if ( heroImage != null ) {
				heroImage.release();;
				heroImage = null;
			}
		}
		
		if (b) {
			if ( shihouPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartShihou.gif");
				decoder.decode();
				shihouPart = decoder.getSprite();
			}
		} else {
			if ( shihouPart != null ) {
				shihouPart.release();;
				shihouPart = null;
			}
		}
		
		if (b) {
			if ( takara2Part == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartTakara.gif");
				decoder.decode();
				takara2Part = decoder.getSprite();
			}
		} else {
			if ( takara2Part != null ) {
				takara2Part.release();;
				takara2Part = null;
			}
		}
		
		if (b) {
			if ( sheetSprite == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartTansu.gif");
				decoder.decode();
				sheetSprite = decoder.getSprite();
			}
		} else {
			if ( sheetSprite != null ) {
				sheetSprite.release();;
				sheetSprite = null;
			}
		}
		
		if (b) {
			if ( tegamiPart == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartTegami.gif");
				decoder.decode();
				tegamiPart = decoder.getSprite();
			}
		} else {
			if ( tegamiPart != null ) {
				tegamiPart.release();;
				tegamiPart = null;
			}
		}
		
		if (b) {
			if ( treePart == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartTree.gif");
				decoder.decode();
				treePart = decoder.getSprite();
			}
		} else {
			if ( treePart != null ) {
				treePart.release();;
				treePart = null;
			}
		}
		
		if (b) {
			if ( suisoClosedSprite == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartYogore.gif");
				decoder.decode();
				suisoClosedSprite = decoder.getSprite();
			}
		} else {
			if ( suisoClosedSprite != null ) {
				suisoClosedSprite.release();;
				suisoClosedSprite = null;
			}
		}
		
		if (b) {
			if ( wallSprite == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartYurei.gif");
				decoder.decode();
				wallSprite = decoder.getSprite();
			}
		} else {
			if ( wallSprite != null ) {
				wallSprite.release();;
				wallSprite = null;
			}
		}
		
		if (b) {
			if ( introImage == null ) {
				GifDecoder decoder = ResourceLoader.load("KY2PartYureiLast.gif");
				decoder.decode();
				introImage = decoder.getSprite();
			}
		} else {
			if ( introImage != null ) {
				introImage.release();;
				introImage = null;
			}
		}
	}
	
	private boolean isSelected(int a) {
		// The check against -1 must come first. The || short-circuits, so tmpItemTable is never
		// indexed with -1 when nothing is selected.
		if( (selectedSlot == -1) || (tmpItemTable[selectedSlot] != a) ) {
			return false;
		}
		return true;
	}
}
