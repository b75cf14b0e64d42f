package jp.ralrerel.zescape;
import android.graphics.Color;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private boolean[] itemPicked = new boolean[50];
	private boolean[] itemSeen = new boolean[50];
	private boolean ready;
	private boolean busy;
	private boolean touched;
	private boolean locked;
	private int currentIndex;
	private int pageNumber;

	public int configFlags;
	public int flags2;

	/**
	 * Two ranking IDs per scene index. submitRanking reads and writes slotPairs[currentIndex][X],
	 * so X must be 0 or 1 and currentIndex below 100.
	 */
	private int[][] slotPairs = new int[100][2];
	private String[] buttonLabel = new String[16];
	private int[] gaugeValues = new int[6];

	/**
	 * Volatile so that a quit request written by one thread is seen by the thread running the
	 * loop.
	 */
	private volatile boolean quit;

	Sprite selectImage;
	Sprite dotImage;
	Sprite hintImage;
	Sprite blankRoomImage;
	Sprite clockLabelSprite;
	Sprite hint99Sprite;
	Sprite curtainImage;
	Sprite menuSprite;
	Sprite bucketImage;
	Sprite hintCountSprite;
	Sprite bloodyBedSprite;
	Sprite safeImage;
	Sprite kazamidaSprite;
	Sprite chestImage;
	Sprite boostSprite;
	Sprite iconSprite;
	Sprite arrowSprite;

	Sprite exitSprite4;
	Sprite gateSprite2;
	Sprite hatchSprite;
	Sprite cabinetSprite;
	Sprite notebookSprite;
	Sprite chestSprite4;
	Sprite partPanelBee;
	Sprite ladderSprite;
	Sprite drawerSprite3;
	Sprite handSprite;
	Sprite partKuma;
	Sprite mirrorSprite;
	Sprite partMemoRev;
	Sprite partPenchi;
	Sprite lampSprite3;

	Sprite barBlueSprite;
	Sprite barRedSprite;
	Sprite barYellowSprite;
	Sprite bedSprite3;
	Sprite beeMediumSprite;
	Sprite beeSmallSprite;
	Sprite beeSmallestSprite;
	Sprite beeTSprite;
	Sprite pullButtonSprite;
	Sprite pushButtonSprite;
	Sprite shelfSprite;
	Sprite doorSprite;
	Sprite doorOpenSprite4;
	Sprite eiyoSprite;
	Sprite handleSprite;
	Sprite handle2Sprite;
	Sprite handle3Sprite;
	Sprite joroSprite;
	Sprite kanyoSprite;
	Sprite kanyoGSprite;
	Sprite kanyoG2Sprite;
	Sprite keySprite;
	Sprite kitchenSprite;
	Sprite kitchenUpSprite;
	Sprite memoSprite;
	Sprite memoTSprite;
	Sprite panelBeeSprite;
	Sprite panelTenSprite;
	Sprite pictureMSprite;
	Sprite pictureSprite;

	private int frameCounter2 = 0;

	/**
	 * 導入メッセージを表示します。
	 */
	private void showIntro(boolean sound) {
		mess("私はさち子。おばちゃんとみんなに\n呼ばれているの。\n\nところで、今日また閉じ込められたの…\nこれだけ閉じ込められると、さすがに\nしゃべる元気もなくなったわ…\nお願いだから、ここから出して…\n",64,sound);
	}

	/**
	 * ランキングにスコアを送信し、結果を読み込みます。
	 * @param L スコア（-1の場合は取得のみ）
	 * @param X ランキングの番号（0始まり）
	 */
	private boolean submitRanking(int L, int X) {
		// The scene code picks the URL suffix: Z1 gives none, Z2 gives "2", Z3 gives "3", Z3U
		// gives "3U". Any other code is used as it stands.
		String flag1 = sceneNames[currentIndex][1];
		if(flag1.equals("Z1")) flag1 = "";
		if(flag1.equals("Z2")) flag1 = "2";
		if(flag1.equals("Z3")) flag1 = "3";
		if(flag1.equals("Z3U")) flag1 = "3U";
		String c = makeCode(L);
		String URL;
		if(flagTable[currentIndex][4] >= 1){
			// With flagTable[currentIndex][4] >= 1 each ranking X has its own board, named by a
			// 1-based suffix: X=0 gives "ZEscape3_1" for scene code "Z3". Otherwise X only picks
			// which stored ID is sent.
			URL = "http://games.example/app/ZEscape"+flag1+"/rankingreg.php?app=ZEscape"+flag1+"_"+(X+1)+"&score="+c+"&id="+slotPairs[currentIndex][X];
		}else{
			URL = "http://games.example/app/ZEscape"+flag1+"/rankingreg.php?app=ZEscape"+flag1+"&score="+c+"&id="+slotPairs[currentIndex][X];
		}
		URL = URL + "&ver=1";
		// L == -1 still sends a score code, but getonly=on asks only for the ranking to be read
		// back.
		if(L == -1){
			URL = URL + "&getonly=on";
		}
		fetchInfo(false);
		String result;
		result = fetchPageText(URL);
		// The reply must have at least nine '|'-separated fields. Fewer throws
		// ArrayIndexOutOfBoundsException before the OK check. Only fields 3 (page) and 7 (ID) are
		// kept; the rest are parsed and dropped.
		String[] words = splitString('|', result);
		parseLeadingInt(words[1]);
		parseLeadingInt(words[2]);
		pageNumber = parseLeadingInt(words[3]);
		parseLeadingInt(words[4]);
		parseLeadingInt(words[5]);
		parseLeadingInt(words[6]);
		// The stored ID is overwritten before words[0] is checked, so a reply that is not OK still
		// replaces it.
		slotPairs[currentIndex][X] = parseLeadingInt(words[7]); // ＩＤ
		parseLeadingInt(words[8]);
		// A zero ID from the server is replaced with the negation of randomInt(1073741823).
		if(slotPairs[currentIndex][X] == 0){
			slotPairs[currentIndex][X] = -randomInt(1073741823);
		}
		if(words[0].equals("OK")){
			return true;
		}else{
			return false;
		}
	}

	private String getDeviceName() {
		// Product and model joined by one space.
		return Build.PRODUCT + " " + Build.MODEL;
	}

	/**
	 * arg indexes itemPicked and itemSeen, so it must be 0..49. With no save the other flags are
	 * not consulted.
	 */
	private String getPlayStatus(int arg){
		String Buffer = "";
		Buffer = "プレイ状態：";
		if(itemPicked[arg]){
			// Only when flagTable[currentIndex][5] is 1 does itemSeen split the normal and another
			// versions; otherwise a plain "playing" status is shown.
			if(flagTable[currentIndex][5] == 1){
				if(itemSeen[arg]){
					Buffer = Buffer + "アナザー版プレイ中";
				}else{
					Buffer = Buffer + "通常版プレイ中";
				}
			}else{
				Buffer = Buffer + "プレイ中";
			}
		}else{
			Buffer = Buffer + "セーブデータ無し";
		}
		return Buffer;
	}

	/**
	 * 部品画像を読み込み、または解放します。
	 * @param load trueで読み込み、falseで解放
	 */
	private void loadPartImages(boolean load) {
		if(load){
			if(barBlueSprite == null){
				// Each builder is decoded before create is called.
				SpriteBuilder builder = ImageLoader.load("BPartBarBlue.gif");
				builder.decode();
				barBlueSprite = builder.create();
			}
		}else if(barBlueSprite != null){
			barBlueSprite.dispose();
			barBlueSprite = null;
		}
		if(load){
			if(barRedSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartBarRed.gif");
				builder.decode();
				barRedSprite = builder.create();
			}
		}else if(barRedSprite != null){
			barRedSprite.dispose();
			barRedSprite = null;
		}
		if(load){
			if(barYellowSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartBarYellow.gif");
				builder.decode();
				barYellowSprite = builder.create();
			}
		}else if(barYellowSprite != null){
			barYellowSprite.dispose();
			barYellowSprite = null;
		}
		if(load){
			if(bedSprite3 == null){
				SpriteBuilder builder = ImageLoader.load("BPartBed.gif");
				builder.decode();
				bedSprite3 = builder.create();
			}
		}else if(bedSprite3 != null){
			bedSprite3.dispose();
			bedSprite3 = null;
		}
		if(load){
			if(beeMediumSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartBeeM.gif");
				builder.decode();
				beeMediumSprite = builder.create();
			}
		}else if(beeMediumSprite != null){
			beeMediumSprite.dispose();
			beeMediumSprite = null;
		}
		if(load){
			if(beeSmallSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartBeeS.gif");
				builder.decode();
				beeSmallSprite = builder.create();
			}
		}else if(beeSmallSprite != null){
			beeSmallSprite.dispose();
			beeSmallSprite = null;
		}
		if(load){
			if(beeSmallestSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartBeeSS.gif");
				builder.decode();
				beeSmallestSprite = builder.create();
			}
		}else if(beeSmallestSprite != null){
			beeSmallestSprite.dispose();
			beeSmallestSprite = null;
		}
		if(load){
			if(beeTSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartBeeT.gif");
				builder.decode();
				beeTSprite = builder.create();
			}
		}else if(beeTSprite != null){
			beeTSprite.dispose();
			beeTSprite = null;
		}
		if(load){
			if(pullButtonSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartBtnPull.gif");
				builder.decode();
				pullButtonSprite = builder.create();
			}
		}else if(pullButtonSprite != null){
			pullButtonSprite.dispose();
			pullButtonSprite = null;
		}
		if(load){
			if(pushButtonSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartBtnPush.gif");
				builder.decode();
				pushButtonSprite = builder.create();
			}
		}else if(pushButtonSprite != null){
			pushButtonSprite.dispose();
			pushButtonSprite = null;
		}
		if(load){
			if(shelfSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartShelf.gif");
				builder.decode();
				shelfSprite = builder.create();
			}
		}else if(shelfSprite != null){
			shelfSprite.dispose();
			shelfSprite = null;
		}
		if(load){
			if(doorSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartDoor.gif");
				builder.decode();
				doorSprite = builder.create();
			}
		}else if(doorSprite != null){
			doorSprite.dispose();
			doorSprite = null;
		}
		if(load){
			if(doorOpenSprite4 == null){
				SpriteBuilder builder = ImageLoader.load("BPartDoorOpen.gif");
				builder.decode();
				doorOpenSprite4 = builder.create();
			}
		}else if(doorOpenSprite4 != null){
			doorOpenSprite4.dispose();
			doorOpenSprite4 = null;
		}
		if(load){
			if(eiyoSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartEiyo.gif");
				builder.decode();
				eiyoSprite = builder.create();
			}
		}else if(eiyoSprite != null){
			eiyoSprite.dispose();
			eiyoSprite = null;
		}
		if(load){
			if(handleSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartHandle.gif");
				builder.decode();
				handleSprite = builder.create();
			}
		}else if(handleSprite != null){
			handleSprite.dispose();
			handleSprite = null;
		}
		if(load){
			if(handle2Sprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartHandle2.gif");
				builder.decode();
				handle2Sprite = builder.create();
			}
		}else if(handle2Sprite != null){
			handle2Sprite.dispose();
			handle2Sprite = null;
		}
		if(load){
			if(handle3Sprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartHandle3.gif");
				builder.decode();
				handle3Sprite = builder.create();
			}
		}else if(handle3Sprite != null){
			handle3Sprite.dispose();
			handle3Sprite = null;
		}
		if(load){
			if(joroSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartJoro.gif");
				builder.decode();
				joroSprite = builder.create();
			}
		}else if(joroSprite != null){
			joroSprite.dispose();
			joroSprite = null;
		}
		if(load){
			if(kanyoSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartKanyo.gif");
				builder.decode();
				kanyoSprite = builder.create();
			}
		}else if(kanyoSprite != null){
			kanyoSprite.dispose();
			kanyoSprite = null;
		}
		if(load){
			if(kanyoGSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartKanyoG.gif");
				builder.decode();
				kanyoGSprite = builder.create();
			}
		}else if(kanyoGSprite != null){
			kanyoGSprite.dispose();
			kanyoGSprite = null;
		}
		if(load){
			if(kanyoG2Sprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartKanyoG2.gif");
				builder.decode();
				kanyoG2Sprite = builder.create();
			}
		}else if(kanyoG2Sprite != null){
			kanyoG2Sprite.dispose();
			kanyoG2Sprite = null;
		}
		if(load){
			if(keySprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartKey.gif");
				builder.decode();
				keySprite = builder.create();
			}
		}else if(keySprite != null){
			keySprite.dispose();
			keySprite = null;
		}
		if(load){
			if(kitchenSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartKitchen.gif");
				builder.decode();
				kitchenSprite = builder.create();
			}
		}else if(kitchenSprite != null){
			kitchenSprite.dispose();
			kitchenSprite = null;
		}
		if(load){
			if(kitchenUpSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartKitchenUp.gif");
				builder.decode();
				kitchenUpSprite = builder.create();
			}
		}else if(kitchenUpSprite != null){
			kitchenUpSprite.dispose();
			kitchenUpSprite = null;
		}
		if(load){
			if(memoSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartMemo.gif");
				builder.decode();
				memoSprite = builder.create();
			}
		}else if(memoSprite != null){
			memoSprite.dispose();
			memoSprite = null;
		}
		if(load){
			if(memoTSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartMemoT.gif");
				builder.decode();
				memoTSprite = builder.create();
			}
		}else if(memoTSprite != null){
			memoTSprite.dispose();
			memoTSprite = null;
		}
		if(load){
			if(panelBeeSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartPanelBee.gif");
				builder.decode();
				panelBeeSprite = builder.create();
			}
		}else if(panelBeeSprite != null){
			panelBeeSprite.dispose();
			panelBeeSprite = null;
		}
		if(load){
			if(panelTenSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartPanelTen.gif");
				builder.decode();
				panelTenSprite = builder.create();
			}
		}else if(panelTenSprite != null){
			panelTenSprite.dispose();
			panelTenSprite = null;
		}
		if(load){
			if(pictureMSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartPictureM.gif");
				builder.decode();
				pictureMSprite = builder.create();
			}
		}else if(pictureMSprite != null){
			pictureMSprite.dispose();
			pictureMSprite = null;
		}
		if(load){
			if(pictureSprite == null){
				SpriteBuilder builder = ImageLoader.load("BPartPicture.gif");
				builder.decode();
				pictureSprite = builder.create();
			}
		}else if(pictureSprite != null){
			pictureSprite.dispose();
			pictureSprite = null;
		}
	}

	/**
	 * Sprite fields are passed by their current value. They must already hold their images when
	 * this runs, because assigning the field later does not change the entry. None of the sprites
	 * passed here are loaded by loadPartImages.
	 */
	private void buildLayout(){
		// Entries with a sprite pass -1 for width and height. Entries without one give an explicit
		// box.
		addSpriteEntry(  55,  65,  -1,  -1,0,5,-1
				,exitSprite4,null);
		// Twelve 40x26 boxes form a 4x3 grid at x 40..160 and y 87, 113, 139. They are listed with
		// the y=139 row first, then 87, then 113.
		addSpriteEntry( 120, 139,  40,  26,5,-1,-1,null,null);
		addSpriteEntry( 160, 139,  40,  26,5,-1,-1,null,null);
		addSpriteEntry(  40, 139,  40,  26,5,-1,-1,null,null);
		addSpriteEntry(  80, 139,  40,  26,5,-1,-1,null,null);
		addSpriteEntry(  40,  87,  40,  26,5,-1,-1,null,null);
		addSpriteEntry(  80,  87,  40,  26,5,-1,-1,null,null);
		addSpriteEntry( 120,  87,  40,  26,5,-1,-1,null,null);
		addSpriteEntry( 160,  87,  40,  26,5,-1,-1,null,null);
		addSpriteEntry(  40, 113,  40,  26,5,-1,-1,null,null);
		addSpriteEntry(  80, 113,  40,  26,5,-1,-1,null,null);
		addSpriteEntry( 120, 113,  40,  26,5,-1,-1,null,null);
		addSpriteEntry( 160, 113,  40,  26,5,-1,-1,null,null);
		addSpriteEntry( 142,  52,  64,  12,5,-1,-1,null,null);
		addSpriteEntry( 155,  97,  10,  10,0,-1,-1,null
				,"なぜか開かない…");
		addSpriteEntry( 177, 152,  -1,  -1,0,6,6,gateSprite2,null);
		addSpriteEntry( 154,  48,  56, 112,0,-1,-1,null,null);
		addSpriteEntry(  80,  85,  22,  15,1,7,-1,null,null);
		addSpriteEntry(  99, 104,  24,   8,1,8,-1,null,null);
		addSpriteEntry(  48, 128,  36,  13,1,9,-1,null,null);
		addSpriteEntry(  85, 128,  34,  13,1,11,-1,null,null);
		addSpriteEntry(  85, 141,  34,  13,1,12,-1,null,null);
		addSpriteEntry(  85, 155,  34,  22,1,13,-1,null,null);
		addSpriteEntry( 154,  55,  -1,  -1,1,14,-1,hatchSprite,null);
		addSpriteEntry(  30,  20, 180, 170,7,-1,-1,null,null);
		addSpriteEntry( 196,  55,  22,  22,14,-1,-1,null,null);
		addSpriteEntry( 196,  85,  22,  22,14,-1,-1,null,null);
		addSpriteEntry( 196, 115,  22,  22,14,-1,-1,null,null);
		addSpriteEntry( 196, 145,  22,  22,14,-1,-1,null,null);
		addSpriteEntry( 122,  28,  -1,  -1,14,15,1,cabinetSprite,null);
		addSpriteEntry(  67,  42,  -1,  -1,8,16,14,notebookSprite,null);
		addSpriteEntry(  60,  74,  -1,  -1,13,17,17,chestSprite4,null);
		addSpriteEntry(  95,  98,  38,  40,2,18,-1,null,null);
		addSpriteEntry( 132, 115,  44,  20,2,19,-1,null,null);
		addSpriteEntry(  92, 144,  30,  36,2,20,-1,null,null);
		addSpriteEntry( 168, 128,  20,  44,2,21,-1,null,null);
		addSpriteEntry(  30,  22,  -1,  -1,2,22,-1,partPanelBee,null);
		addSpriteEntry(   5,  46,  50,  50,18,-1,-1,null,null);
		addSpriteEntry(  63,  46,  50,  50,18,-1,-1,null,null);
		addSpriteEntry( 121,  46,  50,  50,18,-1,-1,null,null);
		addSpriteEntry(  40, 140, 160,  60,18,-1,-1,null,null);
		addSpriteEntry(  30,  20, 180, 170,21,-1,-1,null,null);
		addSpriteEntry( 100, 169,  40,  26,22,-1,-1,null,null);
		addSpriteEntry(  28,  20,  29,  39,19,-1,-1,null,null);
		addSpriteEntry(  58,  20,  29,  39,19,-1,-1,null,null);
		addSpriteEntry(  88,  20,  29,  39,19,-1,-1,null,null);
		addSpriteEntry( 118,  20,  29,  39,19,-1,-1,null,null);
		addSpriteEntry( 148,  20,  29,  39,19,-1,-1,null,null);
		addSpriteEntry( 178,  20,  29,  39,19,-1,-1,null,null);
		addSpriteEntry( 190, 150,  42,  34,19,-1,-1,null,null);
		addSpriteEntry(  37, 158,  -1,  -1,20,23,13,ladderSprite,null);
		addSpriteEntry( 224,  64,  -1,  -1,22,24,3,cabinetSprite,null);
		addSpriteEntry( 110,  93,  -1,  -1,19,25,4,drawerSprite3,null);
		addSpriteEntry(  40,  80,  76,  18,3,28,-1,null,null);
		addSpriteEntry(  42, 164,  72,  14,3,29,-1,null,null);
		addSpriteEntry( 168,  56,  -1,  -1,3,30,-1,handSprite,null);
		// In scene 30, after the 20x20 box, twelve 26x26 cells form a closed clockwise path. It
		// starts at (70,68) and ends at (70,94), and each cell is next to the one before it.
		addSpriteEntry( 187, 114,  20,  20,30,-1,-1,null,null);
		addSpriteEntry(  70,  68,  26,  26,30,-1,-1,null,null);
		addSpriteEntry(  96,  68,  26,  26,30,-1,-1,null,null);
		addSpriteEntry( 122,  68,  26,  26,30,-1,-1,null,null);
		addSpriteEntry( 122,  94,  26,  26,30,-1,-1,null,null);
		addSpriteEntry( 148,  94,  26,  26,30,-1,-1,null,null);
		addSpriteEntry( 148, 120,  26,  26,30,-1,-1,null,null);
		addSpriteEntry( 148, 146,  26,  26,30,-1,-1,null,null);
		addSpriteEntry( 122, 146,  26,  26,30,-1,-1,null,null);
		addSpriteEntry(  96, 146,  26,  26,30,-1,-1,null,null);
		addSpriteEntry(  70, 146,  26,  26,30,-1,-1,null,null);
		addSpriteEntry(  70, 120,  26,  26,30,-1,-1,null,null);
		addSpriteEntry(  70,  94,  26,  26,30,-1,-1,null,null);
		addSpriteEntry(  60, 182,  38,  16,30,-1,-1,null,null);
		addSpriteEntry( 146, 182,  38,  16,30,-1,-1,null,null);
		addSpriteEntry(  94, 144,  -1,  -1,3,31,9,partKuma,null);
		addSpriteEntry(  54, 122,  -1,  -1,3,32,11,mirrorSprite,null);
		addSpriteEntry(  64, 154,  -1,  -1,29,33,16,partMemoRev,null);
		addSpriteEntry(  62,  34,  -1,  -1,28,34,10,partPenchi,null);
		addSpriteEntry(  99, 162,  -1,  -1,30,35,15,lampSprite3,null);
	}

	/**
	 * メニューエントリが選択されたときの処理を行います。
	 * @param index 選択されたメニューのエントリ
	 */
	private void handleMenuItem(int index) {
		// gaugeValues maps a menu slot to an action code, so index must be 0..5. A code outside
		// 0..5 does nothing.
		switch(gaugeValues[index]) {
			case 0:
				// XOR toggles the bit, so choosing the entry twice restores the setting. The label
				// is rebuilt right after each toggle so it shows the new state.
				flags2 ^= 1;
				// The frame counter restarts on each toggle, and the clock is drawn at once with
				// the state just set.
				frameCounter2 = 0;
				buttonLabel[index] = getStatusText();
				drawClock((flags2 & 1) != 0);
				return;
			case 1:
				flags2 ^= 4;
				buttonLabel[index] = sideName();
				return;
			case 2:
				configFlags ^= 1;
				buttonLabel[index] = getBoostText();
				return;
			case 3:
				flags2 ^= 1024;
				buttonLabel[index] = getHintStatus();
				return;
			case 4:
				// Only sets the flag; the loop that reads it decides when to stop.
				quit = true;
				return;
			case 5:
				openUrl("https://games.example/privacy.phtml?app=ZEscape");
				return;
		}
	}

	private void initItems() {
		addPending(31, 9, 5);
		addPending(32, 3, 1);
		addPending(33, 1, 0);
		addPending(34, 7, 3);
	}

	/**
	 * 背景を塗りつぶします。
	 */
	private void fillBackground() {
		// Covers the full 240x240 area in black.
		drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
	}

}
