package jp.ralrerel.zescape;
import android.graphics.Color;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

//ゲーム表示クラス
class GameView extends SurfaceView implements SurfaceHolder.Callback,Runnable{
	  GameImage titleImage;
	  GameImage backImage;
	  GameImage roomImage;
	  GameImage itemImage;
	  GameImage cursorImage;
	  GameImage frameImage;
	  GameImage buttonImage;
	  GameImage iconImage;
	  GameImage windowImage;
	  GameImage messageImage;
	  GameImage arrowImage;
	  GameImage numberImage;
	  GameImage effectImage;
	  GameImage clearImage;
	  GameImage hintImage;
	  GameImage zoomImage;
	  GameImage panelImage;

	  //画面サイズ
	  private float w = 0;			//画面の幅
	  private float h = 0;			//画面の高さ
	  ZEscape game;					//親のアクティビティ
	  private Screen screen;
	  SceneLoader scene;
	  public int flags2;		//設定フラグ

	  private boolean landscape;
	  private boolean wideLayout;
	  private boolean mediumLayout;
	  private boolean narrowLayout;
	  private boolean sizeReady;

	  private int currentScene = 0;		//現在シーンＩＤ
	  private int returnScene;			//アイテム取得後に戻るシーン
	  private int currentStage = 0;		//現在のステージ
	  private long lastAdTime;			//最終広告表示時刻
	  private int adCount = 0;			//広告表示カウンタ
	  private boolean messageShown = false;	//メッセージ表示中フラグ
	  private boolean choosing = false;		//選択肢表示中フラグ
	  private int gameState = 0;	//振動設定
	  private boolean needsRedraw;
	  private boolean cursorMoved;
	  private boolean exitRequested;
	  private int lastKey = -10341;
	  private int sceneCounter = 0;			//シーン経過カウンタ
	  private boolean[] flags = new boolean[64];		//各種フラグ切り替え場所

	  private boolean sceneChangePending;
	  private boolean itemMode;
	  private boolean menuOpen;
	  private boolean firstPanelOpen;
	  private boolean secondPanelOpen;
	  private boolean thirdPanelOpen;
	  private boolean cursorSaved;
	  private boolean itemZoomed;
	  private boolean clearShown;
	  private boolean switchEffect;

	  private boolean running;
	  private int frameCounter;
	  private boolean paused;
	  private boolean surfaceReady;
	  private boolean touchDown;
	  private boolean touchMoved;
	  private boolean loaded;
	  private boolean initialized;
	  private int loadStep;
	  private boolean saving;
	  private boolean soundOn;
	  private boolean bgmOn;
	  private boolean vibrationOn;

	  //カーソル座標（100倍値）
	  private int cursorX;
	  private int cursorY;
	  private int savedCursorX;
	  private int savedCursorY;

	  private int hotspot;			//タッチした場所
	  private int itemCursor;
	  private int activeSlot;
	  private int selectedSlot;
	  private int lastSlot;
	  private int timerMask;
	  private boolean[] keyDownFlags = new boolean[26];

	  private String inputCode;
	  private String messageText;
	  private String noticeText;

	  //アイテム取得テーブル
	  private int pickupCount;
	  private int[] pickupFlags = new int[24];
	  private int[] pickupScenes = new int[24];
	  private int[] pickupNextScenes = new int[24];
	  private int[] pickupSlots = new int[24];
	  private int extraCount;
	  private int[] extraScenes = new int[8];
	  private int[] extraFlags = new int[8];
	  private int[] extraSlots = new int[8];

	  //場所ごとのデータ
	  private int[] hotspotScenes = new int[96];
	  private int[] hotspotFlags = new int[96];
	  private String[] hotspotMessages = new String[96];

	  //所持アイテム（-1は空き）
	  private int[] slotItems2 = new int[8];

	  /**
	   * Every entry point here ends in one of three ways. "break handled" skips the status
	   * refresh. "break refresh" refreshes the status. A plain "break" out of the switch (only
	   * keys 6 and 18, with a usable item selected) also opens the item-use choice before
	   * refreshing.
	   */
	  private void processInput(int key) {
		  int cellX = cursorX / 100;
		  int cellY = cursorY / 100;
		  // A pickup scene set on the previous press is resolved on this press, whatever the key.
		  // Only the first matching pickup entry applies. The extra table is then tested against
		  // the scene that entry may have just switched to.
		  if (sceneChangePending) {
			  sceneChangePending = false;
			  messageShown = false;
			  for (int i = 0; i < pickupCount; i++) {
				  if (pickupScenes[i] != currentScene) continue;
				  flags[pickupFlags[i]] = true;
				  slotItems2[pickupSlots[i]] = pickupFlags[i];
				  currentScene = pickupNextScenes[i];
				  // A next scene of -1 means go back to the scene saved before the pickup.
				  if (currentScene == -1) currentScene = returnScene;
				  break;
			  }
			  for (int i = 0; i < extraCount; i++) {
				  if (extraScenes[i] != currentScene) continue;
				  // An extra slot of -1 returns to the saved scene without giving an item.
				  if (extraSlots[i] != -1) {
					  flags[extraFlags[i]] = true;
					  slotItems2[extraSlots[i]] = extraFlags[i];
				  }
				  currentScene = returnScene;
				  break;
			  }
			  showStatusMessage();
			  return;
		  }
		  if (choosing) {
			  // Choices 0 to 2 act only when the needed item is held; otherwise the choice stays
			  // open. After a choice, only item mode goes on to the normal key 1 handling below.
			  if (key == 1) {
				  int choice = getChoice();
				  if (choice == 0) {
					  if (holdsItem(0) && flags[33]) {
						  consumeItem(0);
						  sceneChangePending = true;
						  choosing = false;
						  returnScene = currentScene;
						  currentScene = 41;
						  setVibration(true);
					  }
				  } else if (choice == 1) {
					  if (holdsItem(5)) {
						  consumeItem(5);
						  sceneChangePending = true;
						  choosing = false;
						  returnScene = currentScene;
						  currentScene = 42;
						  setVibration(true);
					  }
				  } else if (choice == 2) {
					  if (holdsItem(8)) {
						  useItem(8);
						  sceneChangePending = true;
						  choosing = false;
						  returnScene = currentScene;
						  currentScene = 43;
						  setVibration(true);
					  }
				  } else if (choice == 3) {
					  choosing = false;
					  showStatusMessage();
					  return;
				  }
				  if (!itemMode) return;
			  } else if (key == 6) {
				  messageShown = false;
				  choosing = false;
				  cancelChoice();
				  showStatusMessage();
				  return;
			  } else if (key == 7) {
				  return;
			  }
		  }
		  // Any key but confirm dismisses the current message.
		  if (key != 1) messageShown = false;
		  handled: {
			  refresh: {
				  switch (key) {
					  case 1: {
						  if (menuOpen) {
							  menuOpen = false;
							  break refresh;
						  }
						  if (messageShown) {
							  messageShown = false;
							  break handled;
						  }
						  if (firstPanelOpen) {
							  firstPanelAction();
							  break handled;
						  }
						  if (secondPanelOpen) {
							  secondPanelAction();
							  break handled;
						  }
						  if (thirdPanelOpen) {
							  thirdPanelAction();
							  break handled;
						  }
						  if (itemMode) {
							  int item = slotItems2[itemCursor];
							  // Item 25 counts as an empty slot, the same as -1, here and
							  // everywhere a slot is tested.
							  if (item != -1 && item != 25) {
								  // Confirming the already selected slot deselects it.
								  if (selectedSlot == itemCursor) {
									  selectedSlot = -1;
									  break refresh;
								  }
								  selectedSlot = itemCursor;
								  lastSlot = itemCursor;
								  break refresh;
							  }
							  break handled;
						  }
						  hotspot = findHotspot();
						  switch (hotspot) {
							  case 1:
								  flags[33] = true;
								  break;
							  case 2:
								  flags[28] = true;
								  break;
							  case 3:
								  flags[26] ^= true;
								  switchEffect = false;
								  break;
							  case 35:
								  if (!flags[35]) {
									  flags[35] = true;
									  setVibration(true);
								  }
								  break;
							  case 53:
								  flags[29] = true;
								  break;
							  case 54:
								  flags[32] = true;
								  break;
							  case 7:
								  //暗証番号の確認
								  if (!flags[40]) break;
								  if (inputCode.equals("9142")) {
									  if (!flags[45] && flags[31]) flags[41] = true;
								  }
								  if (inputCode.equals("4345")) {
									  if (!flags[46] && slotItems2[6] == 10) flags[42] = true;
								  }
								  if (inputCode.equals("7542")) {
									  if (!flags[47] && flags[27] && flags[32] && flags[28] && flags[29] && flags[30]) flags[43] = true;
								  }
								  if (inputCode.equals("1343")) {
									  if (!flags[48] && flags[38]) flags[44] = true;
								  }
								  break;
							  case 8:
							  case 9:
							  case 10:
							  case 11:
							  case 12:
							  case 13:
							  case 14:
							  case 15:
							  case 16:
							  case 17:
							  case 18:
								  if (!flags[40]) break;
								  prepareZoom();
								  showDetail(hotspot);
								  break;
							  case 19:
							  case 20:
							  case 21:
							  case 22:
								  // flags[40] is set only once, and item 1 is used up doing it.
								  if (!flags[40] && holdsItem(1)) {
									  flags[40] = true;
									  consumeItem(1);
									  setVibration(true);
								  }
								  break;
							  case 23:
								  // The first press with item 9 only sets flags[25] and uses up
								  // the item; later presses call goThrough.
								  if (flags[25]) {
									  hotspot = -2;
									  goThrough();
								  } else if (holdsItem(9)) {
									  hotspot = -2;
									  messageText = "";
									  consumeItem(9);
									  flags[25] = true;
								  }
								  break;
							  case 24:
								  if (flags[25]) {
									  hotspot = -2;
									  goThrough();
								  }
								  break;
							  case 25:
							  case 27:
							  case 28:
							  case 29:
							  case 33:
								  prepareZoom();
								  break;
							  case 26:
								  // When canOpen fails, the message shows only while flags[26]
								  // (toggled by hotspot 3) is clear. With flags[26] set, -2 also
								  // skips the generic handling below.
								  if (!canOpen(0)) {
									  hotspot = -2;
									  if (!flags[26]) messageText = "\u306a\u305c\u304b\u958b\u304b\u306a\u3044\u2026";
								  } else if (flags[26]) {
									  hotspot = -2;
								  } else {
									  flags[27] = true;
								  }
								  break;
							  case 30:
								  if (!canOpen(3)) {
									  hotspot = -2;
									  if (!flags[26]) messageText = "\u306a\u305c\u304b\u958b\u304b\u306a\u3044\u2026";
								  } else if (flags[26]) {
									  hotspot = -2;
								  }
								  break;
							  case 31:
								  if (!canOpen(2)) {
									  hotspot = -2;
									  if (!flags[26]) messageText = "\u306a\u305c\u304b\u958b\u304b\u306a\u3044\u2026";
								  } else if (flags[26]) {
									  hotspot = -2;
								  }
								  break;
							  case 32:
								  if (!canOpen(1)) {
									  hotspot = -2;
									  if (!flags[26]) messageText = "\u306a\u305c\u304b\u958b\u304b\u306a\u3044\u2026";
								  } else if (flags[26]) {
									  hotspot = -2;
								  }
								  break;
							  case 44:
								  if (holdsItem(3)) {
									  // flags[37] must first be set through hotspot 45, or item 3
									  // is kept and a message shows instead.
									  if (flags[37]) {
										  flags[38] = true;
										  consumeItem(3);
										  setVibration(true);
									  } else {
										  hotspot = -2;
										  messageText = "\u96fb\u6e90\u30b3\u30fc\u30c9\u304c\u5c4a\u304b\u306a\u3044\u308f\u2026";
									  }
								  }
								  break;
							  case 45:
								  if (holdsItem(7)) {
									  consumeItem(7);
									  flags[37] = true;
									  hotspot = -2;
									  messageText = "";
									  setVibration(true);
								  }
								  break;
							  case 46:
								  flags[30] = true;
								  break;
							  default:
								  break;
						  }
						  // -2 means the case above already chose the outcome, so the table lookup
						  // is skipped; -1 clears the message.
						  if (hotspot >= 0) {
							  messageText = hotspotMessages[hotspot];
							  if (hotspotFlags[hotspot] != -1) {
								  // A set flag means this spot's item was already taken, so its
								  // message is blanked. Otherwise its pickup scene is entered and
								  // resolved on the next press.
								  if (flags[hotspotFlags[hotspot]]) {
									  messageText = "";
								  } else if (hotspotScenes[hotspot] != -1) {
									  sceneChangePending = true;
									  currentScene = hotspotScenes[hotspot];
								  }
							  } else if (hotspotScenes[hotspot] != -1) {
								  currentScene = hotspotScenes[hotspot];
							  }
						  } else if (hotspot == -1) {
							  messageText = "";
						  }
						  messageShown = true;
						  break refresh;
					  }
					  case 2:
					  case 3:
						  if (menuOpen) {
							  menuOpen = false;
							  break refresh;
						  }
						  break handled;
					  case 4:
						  if (menuOpen) firstPanelAction();
						  break handled;
					  case 5:
						  if (menuOpen) secondPanelAction();
						  break handled;
					  case 6: {
						  // lastKey 101 is set by onMessage, so the first cancel after a message
						  // only records 107 and does nothing else.
						  if (lastKey == 101 || !itemMode) {
							  lastKey = 107;
							  break handled;
						  }
						  if (selectedSlot != -1) {
							  menuOpen = false;
							  int item = slotItems2[selectedSlot];
							  if (item != -1 && item != 25) {
								  returnScene = currentScene;
								  activeSlot = selectedSlot;
								  break;
							  }
						  }
						  break handled;
					  }
					  case 7:
						  if (thirdPanelPending()) {
							  thirdPanelAction();
							  break handled;
						  }
						  menuOpen ^= true;
						  break refresh;
					  case 8: {
						  //次の所持アイテムへ
						  int slot = selectedSlot;
						  boolean found;
						  // Steps through slots 0 to 7, then -1 (no selection), then wraps to 0,
						  // skipping empty slots. It stops at the first usable slot or when back
						  // at the start. With slot 5 selected and 6 and 7 empty, the result is
						  // -1.
						  do {
							  if (slot >= 7) slot = -1;
							  else slot++;
							  found = true;
							  if (slot != -1) {
								  int item = slotItems2[slot];
								  if (item == -1 || item == 25) found = false;
							  }
						  } while (!found && selectedSlot != slot);
						  selectedSlot = slot;
						  if (slot != -1) lastSlot = slot;
						  break handled;
					  }
					  case 17:
						  lastKey = 102;
						  exitRequested = true;
						  break handled;
					  case 18: {
						  if (selectedSlot != -1) {
							  menuOpen = false;
							  int item = slotItems2[selectedSlot];
							  if (item != -1 && item != 25) {
								  returnScene = currentScene;
								  activeSlot = selectedSlot;
								  firstPanelOpen = false;
								  secondPanelOpen = false;
								  thirdPanelOpen = false;
								  break;
							  }
						  }
						  break handled;
					  }
					  case 19:
						  lastKey = 103;
						  break handled;
					  default: {
						  int slotKey = keyToSlot(key);
						  // keyToSlot gives 1 to 8 for slot keys, mapped to slots 0 to 7.
						  if (slotKey != -1 && 1 <= slotKey && slotKey <= 8) {
							  int slot = slotKey - 1;
							  int item = slotItems2[slot];
							  if (item != -1 && item != 25) {
								  if (selectedSlot == slot) {
									  if (!itemZoomed) {
										  menuOpen = false;
										  cursorSaved = true;
										  itemZoomed = true;
										  savedCursorX = cursorX;
										  savedCursorY = cursorY;
										  // Centres the cursor on the slot in hundredths: slot 2
										  // gives (2*30+16)*100 = 7600. The earlier position is
										  // kept so the next press on the same slot restores it.
										  cursorX = (selectedSlot * 30 + 16) * 100;
										  cursorY = 22000;
									  } else if (cursorSaved) {
										  itemZoomed = false;
										  cursorX = savedCursorX;
										  cursorY = savedCursorY;
									  }
								  } else {
									  itemZoomed = false;
									  selectedSlot = slot;
									  lastSlot = slot;
								  }
								  updateItemView();
								  cursorMoved = true;
							  }
						  }
						  break handled;
					  }
				  }
				  //アイテム使用の選択肢を表示
				  choosing = true;
			  }
			  showStatusMessage();
		  }
		  // Runs even after "break handled", so any press that starts a pickup scene vibrates.
		  if (sceneChangePending) setVibration(true);
	  }

	  private void initItems() {
		  registerItem(0, 24, 22, 0, "BarYellow",
				  "\u9ec4\u8272\u306e\u68d2\n\u4e0d\u601d\u8b70\u306a\u611f\u3058\u304c\u3059\u308b\u308f\u2026");
		  registerItem(1, 15, 6, 1, "BarBlue",
				  "\u9752\u8272\u306e\u68d2\n\u4e0d\u601d\u8b70\u306a\u611f\u3058\u304c\u3059\u308b\u308f\u2026");
		  registerItem(2, 41, 39, 2, "BarRed",
				  "\u8d64\u8272\u306e\u68d2\n\u4e0d\u601d\u8b70\u306a\u611f\u3058\u304c\u3059\u308b\u308f\u2026");
		  registerItem(3, 16, 8, 3, "BarGreen",
				  "\u7dd1\u8272\u306e\u68d2\n\u4e0d\u601d\u8b70\u306a\u611f\u3058\u304c\u3059\u308b\u308f\u2026");
		  registerItem(14, 19, 9, 4, "Spoit", "\u3053\u308c\u306f\u30b9\u30dd\u30a4\u30c8\u306d\u3002");
		  registerItem(9, 40, 38, 5, "Key",
				  "\u9375\u306e\u3088\u3046\u306d\u3002\n\u3053\u306e\u9375\u3067\u8131\u51fa\u51fa\u6765\u308b\u304b\u3057\u3089\uff1f");
		  registerItem(10, 20, 14, 5, "Key2",
				  "\u9375\u306e\u3088\u3046\u306d\u3002\n\u3053\u306e\u9375\u3067\u8131\u51fa\u51fa\u6765\u305d\u3046\u3088\uff01");
		  registerItem(15, 21, 14, 5, "Kushi", "\u666e\u901a\u306e\u6adb\u307f\u305f\u3044\u3002");
		  registerItem(4, 25, 23, 6, "DriverS", "\u30c9\u30e9\u30a4\u30d0\u30fc\u306e\u5148\u3063\u307d\u306d\u3002");
		  registerItem(5, 36, 35, 7, "DriverM", "\u30c9\u30e9\u30a4\u30d0\u30fc\u306e\u6301\u3064\u5074\u307f\u305f\u3044\u3002");
		  registerItem(6, -1, -1, 7, "Driver", "\u30de\u30a4\u30ca\u30b9\u30c9\u30e9\u30a4\u30d0\u30fc\u306d\u3002");
		  registerItem(7, 42, 39, 6, "Kyatatsu", "\u811a\u7acb\u3088\u3002\n\u91cd\u3044\u308f\u2026");
		  registerItem(8, 18, 11, 6, "Cutter", "\u666e\u901a\u306e\u30ab\u30c3\u30bf\u30fc\u307f\u305f\u3044\u3002");
		  registerItem(11, 17, 10, 7, "Letter",
				  "\u82f1\u8a9e\u306f\u3055\u3063\u3071\u308a\u3060\u308f\uff01\n\u3057\u304b\u3057\u3001\u5207\u308c\u5207\u308c\u306e\u6587\u7ae0\u307f\u305f\u3044\u306d\u2026");
		  registerItem(12, -1, -1, 7, "Letter2",
				  "\u3053\u306e\u56db\u89d2\u306f\n\u4f55\u304b\u610f\u5473\u3057\u3066\u3044\u308b\u306e\u304b\u3057\u3089\u2026");
		  registerItem(13, -1, -1, 7, "Letter3", "\u56db\u89d2\u306e\u4f4d\u7f6e\u304c\u5909\u308f\u3063\u305f\u308f\u3088\uff01");
	  }

	  //2回に1回、前回から10分以上経っていれば全画面広告を出す
	  void showAd() {
		  boolean show;
		  // Only even counts are checked. If less than 600000 ms (10 minutes) has passed, it
		  // returns before incrementing, so the next call is checked again.
		  if (adCount % 2 != 0) {
			  show = false;
		  } else {
			  Log.i("MyTrace", "System.currentTimeMillis() - andInterTimePrev = " + (System.currentTimeMillis() - lastAdTime));
			  if (System.currentTimeMillis() - lastAdTime < 600000L) return;
			  lastAdTime = System.currentTimeMillis();
			  show = true;
		  }
		  if (show) {
			  game.showInterstitial();
			  screen.beginFrame();
			  // Clears the screen to black before the ad is shown.
			  fillRect(0, 0, 240, 240, Color.rgb(0, 0, 0));
			  screen.endFrame();
			  //広告が閉じられるまで待つ
			  while (ZEscape.adShowing) {
				  sleep(30L);
			  }
		  }
		  adCount++;
		  Log.i("MyTrace", "adInterCnt = " + adCount + " todisp = " + show);
	  }

	  public void setVibration(boolean flag){
			// A gameState of 0 or a false flag stops it; otherwise the length scales with
			// gameState, so 3 gives 60.
			if (gameState > 0 && flag) {
		        scene.setDuration(gameState * 20);
				scene.start();
			} else {
				scene.stop();
			}
	  }

    	    public void onAction(int state,int x){
    	    	// Reset on every call; updateState2 runs only when a case below sets it again.
    	    	this.cursorMoved=false;
    	    	switch(state){
    	    		case 0:
    			        currentStage = x;
    					cursorMoved=true;
    	    			sceneCounter = 0;
    			        handleKey5(currentStage);
    					break;
    	    		case 1:
    	    			if (exitRequested) {
    						exitRequested = false;
    			            showNotice(noticeText, 0);
    					}
    					break;
    	    		case 2:
    	    			handleDirection(x);
    					break;
    	    		case 3:
    	    			cursorMoved=true;
    	    			break;
    	    		}
    	    			if(cursorMoved){
    						updateState2();
    						needsRedraw=false;
    					}
    	  }

	  public void onOrientation(int orient, int width, int height) {
		  Log.i("MyTrace", "orient = " + orient + " width = " + width + " height = " + height);
		  // These layout flags are computed from flags2 but are overwritten just below, so the
		  // layout never changes with orientation.
		  landscape = orient != 1;
		  wideLayout = landscape && (flags2 & 0x200) != 0;
		  mediumLayout = !wideLayout && landscape && (flags2 & 0x100) != 0;
		  narrowLayout = landscape && !mediumLayout && (flags2 & 0x80) != 0;
		  if (!wideLayout && orient != 1) {
			  boolean medium = mediumLayout;
		  }
		  //レイアウトは常に固定
		  landscape = true;
		  wideLayout = false;
		  mediumLayout = false;
		  narrowLayout = false;
		  sizeReady = true;
		  w = width;
		  h = height;
	  }

    public void onMessage(int arg,String message) {
        // Only kinds 1 and 2 are handled; kind 2 also stores the text, cut to its first 500
        // characters.
        if(!(arg == 2 ||  arg == 1 )) return;
       
      if(arg ==2){
    	  noticeText =(message.length()>500)? message.substring(0,500):message;
      }
        // Marks that a message arrived; key 6 checks this value.
        lastKey = 101;
        showStatusMessage();
        updateState2();
      }

    public void setGame(ZEscape game) {
        this.game = game;
    }

    public void markFlag(int i1) {
        int v0 = mapIndex(i1);
        // Unmapped keys give -1 and are ignored. A mapped index must be below 26 to fit
        // keyDownFlags.
        if(v0 == -1) return;
        timerMask = (1 << v0) | timerMask;
        keyDownFlags[v0] = true;
        
    }

}
