package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {

	Picture backPicture;
	Picture itemPicture;
	private boolean actionPending;
	private boolean cursorMode;
	private boolean exitRequested;
	private boolean choosing;
	private boolean menuOpen;
	Picture cursorPicture;
	private boolean menuOpen2;
	private boolean examineRequested;
	private boolean combineRequested;
	Picture windowPicture;
	Picture framePicture;
	private boolean messageShown;
	Picture iconPicture;
	private int currentScene;
	private boolean zoomed;
	private boolean paused2;
	private boolean zoomActive;
	private boolean redrawRequested;
	Picture buttonPicture;
	private boolean cursorMoved;
	private int selectedItem;
	Picture arrowPicture;
	private int cursorIndex;
	private int selectedSlot;
	private int viewX;
	private int viewY;
	private int savedViewX;
	private boolean running;
	private int savedViewY;
	private int returnScene;
	Picture titlePicture;
	private boolean ended;
	private String codeInput;
	private boolean soundEnabled;
	Picture fontPicture;
	private boolean vibrationEnabled;
	Picture panelPicture;
	Picture markPicture;
	private int itemCount3;
	private String messageText;
	private int hintLevel;
	private boolean loaded;
	Picture effectPicture;
	private int frameCount;
	Picture overlayPicture;
	private boolean stopped;
	private boolean touching;
	private int activeSlot;
	private boolean saved;
	private int lastSlot;
	Picture scenePicture;
	private boolean cleared;
	private int slotCount2;
	Picture menuPicture;
	private Painter painter;
	final int[] alertScenes = {28};
	private boolean[] flags = new boolean[64];
	private int[] buttonState = new int[32];
	private int[] slotIds = new int[24];
	private int[] slotScenes = new int[24];
	private int[] slotNext = new int[24];
	private int[] slotItems = new int[24];
	private int[] slotStates = new int[8];
	private int[] slotValues = new int[8];
	private int[] altItems = new int[8];
	private int[] itemScenes = new int[96];
	private int[] slotTargets = new int[96];
	private String[] messages = new String[96];
	private int[] slotItems2 = new int[8];
	private int lastKey = -10341;

	private void handleInput6(int key) {
		int drawCounterXB = viewX / 100;
		int drawCounterYB = viewY / 100;
		
		// A pending action is resolved by the next input of any key. The key itself is then
		// dropped by the early return, which also skips the vibration check at the end.
		if (actionPending) {
			int i;
			actionPending = false;
			messageShown = false;
			// Only the first slot entry whose scene matches is applied. It sets the progress flag,
			// puts the id into inventory slot slotItems[i] and moves to slotNext[i].
			for(i = 0; i < itemCount3; i++){
				if (slotScenes[i] == currentScene){
					flags[slotIds[i]] = true;
					slotItems2[slotItems[i]] = slotIds[i];
					currentScene = slotNext[i];
					break;
				}
			}
			// This loop matches against the scene chosen by the loop above, so the order of the
			// two loops matters. An altItems entry of -1 grants nothing, and a match returns to
			// returnScene.
			for(i = 0; i < slotCount2; i++){
				if (slotStates[i] == currentScene){
					if (altItems[i] != -1 ) {
						flags[slotValues[i]] = true;
						slotItems2[altItems[i]] = slotValues[i];
					}
					currentScene = returnScene;
					break;
				}
			}

			showStatusMessage();
			return;
		}
		// In item detail mode, key 6 closes and key 7 is ignored. Other keys, and taps that match
		// no area while cursorMode is set, fall through to the main switch.
		if (choosing) {
			if (key != 1) {
				if (key == 6) {
					messageShown = false;
					choosing = false;
					updateMenuZones();
					showStatusMessage();
					return;
				}
				if (key == 7) {
					return;
				}
			} else {
				int hit = findHitArea();
				if (hit == 0) {
					choosing = false;
					showStatusMessage();
					return;
				}
				if (hit == 1) {
					messageShown = true;
					messageText = "\u30b4\u30df\u306f\u3082\u3046\u4f55\u3082\u5165\u3063\u3066\u3044\u306a\u3044\u308f\u3088\u3002";
					return;
				}
				if (hit == 2) {
					showMessage("\u4e2d\u306b\u4f55\u304c\u5165\u3063\u3066\u3044\u308b\u306e\u304b\u3057\u3089\u2026", true);
					setVibration(true);
					actionPending = true;	
					choosing = false;
					messageShown = true;
					// Scene 26 is the one the pending handler looks up on the next input.
					currentScene = 26;
					hintLevel = 1;
					messageText = "\u30de\u30a4\u30ca\u30b9\u30c9\u30e9\u30a4\u30d0\u30fc\u3060\u308f\uff01\n\u3053\u308c\u306f\u3001\u5f79\u306b\u7acb\u3061\u305d\u3046\u306d\uff01";
					return;
				}
				// flags[29] makes this reveal happen only once. Later taps on area 3 fall through.
				if (hit == 3 && !flags[29]) {
					showMessage("\u3046\u3093\uff1f\n\u88cf\u5074\u306b\u4f55\u304b\u66f8\u3044\u3066\u3042\u308b\u308f\u2026", true);
					setVibration(true);
					actionPending = true;	
					choosing = false;
					messageShown = true;
					currentScene = 27;
					hintLevel = 2;
					messageText = "\u4f55\u3053\u308c\uff1f\n\u5408\u8a00\u8449\u3063\u3066\u2026";
					flags[29] = true;
					return;
				}
				if (!cursorMode) {
					return;
				}
			}
		}
		// Any key other than 1 dismisses the shown message.
		if (key != 1) {
			messageShown = false;
		}
		// "break update" refreshes the status message before the vibration check, while "break
		// finish" goes straight to the vibration check.
		finish: {
			update: {
				switch (key) {
				case 1: {
					// Key 1 is handled in priority order: close the menu, dismiss the message, the
					// three pending menu states, inventory selection, and finally a tap on the
					// scene.
					if (menuOpen) {
						menuOpen = false;
						break update;
					} 
					if (messageShown) {
						messageShown = false;
						break finish;
					} 
					if (menuOpen2) {
						advanceState();
						break finish;
					}
					if (examineRequested) {
						advanceState2();
						break finish;
					}
					if (combineRequested) {
						resetInputState2();
						break finish;
					}
					
					// Slots holding -1 or 25 cannot be selected. Selecting the active slot again
					// clears it to -1, and lastSlot keeps the last real choice.
					if (cursorMode) {
						if (slotItems2[cursorIndex] == -1)
							break finish;
						if (slotItems2[cursorIndex] == 25)
							break finish;
						if (activeSlot == cursorIndex) {
							activeSlot = -1;
							break update;
						}
						lastSlot = activeSlot = cursorIndex ;
						break update;
					}
					// After the switch, selectedItem -2 means the case has handled the tap itself,
					// -1 gives the generic text, and 0 or more indexes the message, target and
					// scene tables.
					int target = findNearestCell();
					selectedItem = target;
					switch (target) {
					case 3:
						if (flags[43]) {
							selectedItem = -2;
							drawStage();
						} 
						break;
					case 4:
						if (flags[28]) {
							messageText = "\u3042\uff01 \u968e\u6570\u8868\u793a\u304c\u3055\u308c\u3066\u308b\uff01\n\u7121\u4e8b\u3001\u96fb\u6e90\u306f\u5165\u3063\u305f\u307f\u305f\u3044\u306d\uff01";
							selectedItem = -2;
						}
						break;
					case 5:
						if (flags[33]) {
							messageText = "\u3042\u308c\uff1f \u30e1\u30c3\u30bb\u30fc\u30b8\u304c\u5909\u308f\u3063\u3066\u308b\uff01\n\u4f55\u3053\u308c\uff1f \u3069\u3046\u3044\u3046\u610f\u5473\uff1f";
							selectedItem = -2;
						} 
						break;
					case 7:
						if (isSelected(1)) {
							showMessage("\u30d7\u30e9\u30b9\u30c9\u30e9\u30a4\u30d0\u30fc\u304c\u3042\u308c\u3070\u3001\n\u3070\u3063\u3061\u308a\u3088\u306d\uff01", false);
							messageText = "\u65e9\u901f\u958b\u3051\u305f\u308f\uff01";
							selectedItem = -2;
							hintLevel = 1;
							setVibration(true);
							flags[27] = true;
							removeItem(1);
						}
						break;
					case 8:
						if (!flags[28]) {
							if (isSelected(6)) {
								showMessage("\u3053\u306e\u9375\u5408\u3046\u3068\u826f\u3044\u3093\u3060\u3051\u3069\u2026", false);
								messageText = "\u3070\u3063\u3061\u308a\uff01\n\u30b9\u30a4\u30c3\u30c1\u3092\u300c\u5165\u300d\u306b\u3057\u305f\u308f\u3088\uff01";
								selectedItem = -2;
								hintLevel = 1;
								setVibration(true);
								flags[28] = true;
								removeItem(6);
							}
						} else {
							messageText = "\u3082\u3046\u89e6\u308b\u5fc5\u8981\u306f\u306a\u3044\u3068\u601d\u3046\u308f\uff01";
							selectedItem = -2;
						}
						break;
					case 9:
						if (!flags[40]) {
							if (isSelected(5)) {
								showMessage("\u5206\u304b\u3063\u305f\u308f\uff01 \u958b\u304b\u306a\u3044\u306e\u306a\u3089\u3001\n\u5272\u3063\u3066\u3057\u307e\u3046\u306e\u306d\uff01", false);
								showMessage("\u3053\u306e\u68d2\u3067\u305f\u305f\u3044\u3066\u2026", false);
								flags[40] = true;
								// The scene is repainted and the strip at (0,240), 240 by 48, is
								// filled black between the messages before and after this step.
								painter.begin();
								drawScene(currentScene);
								fillRect(0, 240, 240, 48, Color.rgb(0, 0, 0));
								painter.end();
								setVibration(true);
								showMessage("\u3084\u3063\u305f\uff01\n\u7121\u4e8b\u5272\u308c\u305f\u308f\uff01", false);
								removeItem(5);
							} else {
								showMessage("\u30d7\u30e9\u30b9\u30c1\u30c3\u30af\u306e\u84cb\u306e\u305b\u3044\u3067\n\u62bc\u305b\u306a\u3044\u308f\u2026", false);
								showMessage("\u84cb\u306f\u58ca\u308c\u3066\u958b\u304b\u306a\u3044\u3057\u3001\n\u3069\u3046\u3057\u3088\u3046\u304b\u3057\u3089\u2026", false);
							}		
						} else if (flags[28]) {
							if (!flags[29]) {
								showMessage("\u62bc\u305b\u308b\u3088\u3046\u306b\u306a\u3063\u305f\u3057\u3001\n\u62bc\u3057\u3066\u307f\u308b\u308f\uff01", false);
								showMessage("\u96fb\u6e90\u5165\u3063\u305f\u3057\u3001\u304d\u3063\u3068\u901a\u3058\u308b\u3068\u601d\u3046\u308f\uff01", false);
								showMessage("\u2026\u2026\u2026", false);
								showMessage("\u30aa\u30da\u30ec\u30fc\u30bf\u30fc\u300c\u5408\u8a00\u8449\u3092\u304a\u9858\u3044\u3057\u307e\u3059\u3002\u300d", false);
								showMessage("\u304a\u3070\u3061\u3083\u3093\u300c\u5408\u8a00\u8449\uff01\uff1f\u300d", false);
								showMessage("\u304a\u3070\u3061\u3083\u3093\u300c\u77e5\u3089\u306a\u3044\u308f\u3088\uff01 \u305d\u3093\u306a\u306e\uff01\u300d", false);
								showMessage("\u30aa\u30da\u30ec\u30fc\u30bf\u30fc\u300c\u305d\u308c\u306f\u3001\u6b8b\u5ff5\u3067\u3059\u3002\u3067\u306f\u3002\u300d", false);
								showMessage("\u2026\u2026\u2026", false);
								showMessage("\u4f55\u3088\u3053\u308c\uff01\uff1f\n\u5207\u308c\u3066\u3057\u307e\u3063\u305f\u3057\u2026", false);
							} else if (!flags[33]) {
								showMessage("\u62bc\u305b\u308b\u3088\u3046\u306b\u306a\u3063\u305f\u3057\u3001\n\u62bc\u3057\u3066\u307f\u308b\u308f\uff01", false);
								showMessage("\u96fb\u6e90\u5165\u3063\u305f\u3057\u3001\u304d\u3063\u3068\u901a\u3058\u308b\u3068\u601d\u3046\u308f\uff01", false);
								showMessage("\u2026\u2026\u2026", false);
								showMessage("\u30aa\u30da\u30ec\u30fc\u30bf\u30fc\u300c\u5408\u8a00\u8449\u3092\u304a\u9858\u3044\u3057\u307e\u3059\u3002\u300d", false);
								showMessage("\u304a\u3070\u3061\u3083\u3093\u300c\u5408\u8a00\u8449\uff01\uff1f\u300d", false);
								showMessage("\u304a\u3070\u3061\u3083\u3093\u300c\u6625\u590f\u79cb\u51ac\u3067\u3057\u3087\uff1f\u300d", false);
								showMessage("\u30aa\u30da\u30ec\u30fc\u30bf\u30fc\u300c\u7ba1\u7406\u4f1a\u793e\u306b\u3064\u306a\u304e\u307e\u3059\u3002\u300d", false);
								showMessage("\u7ba1\u7406\u4f1a\u793e\u300c\u306f\u3044\u3001\u3053\u3061\u3089\u30a8\u30ec\u30d9\u30fc\u30bf\u7ba1\u7406\u4f1a\u793e\u3067\u3059\u3002\u300d", false);
								showMessage("\u3064\u306a\u304c\u3063\u305f\uff01\n\u65e9\u901f\u3001\u8a00\u3063\u3066\u3084\u308b\u308f\uff01", false);
								showMessage("\u304a\u3070\u3061\u3083\u3093\u300c\u3061\u3087\u3063\u3068\u3001\u3042\u3093\u305f\uff01 \u3053\u3053\u304b\u3089\u65e9\u304f\u51fa\u3057\u3066\u3088\uff01\u300d", false);
								showMessage("\u7ba1\u7406\u4f1a\u793e\u300c\u3068\u7533\u3057\u307e\u3057\u3066\u3082\u2026\u300d", false);
								showMessage("\u7ba1\u7406\u4f1a\u793e\u300c\u3082\u3046\u5c11\u3057\u4e2d\u3092\u8abf\u3079\u3089\u308c\u3066\u306f\u3001\u3069\u3046\u3067\u3057\u3087\u3046\u304b\uff1f \u3067\u306f\u2026\u300d", false);
								showMessage("\u2026\u2026\u2026", false);
								showMessage("\u4f55\u3088\u3053\u308c\uff01\uff1f\n\u5207\u308c\u3066\u3057\u307e\u3063\u305f\u3057\u2026", false);
								flags[33] = true;
							} else {
								showMessage("\u3082\u3046\u4e00\u5ea6\u62bc\u3057\u3066\u307f\u308b\u308f\uff01", false);
								showMessage("\u2026\u2026\u2026", false);
								showMessage("\u99c4\u76ee\uff01\n\u3082\u3046\u5168\u7136\u901a\u3058\u306a\u3044\uff01", false);
							}
						} else {
							showMessage("\u62bc\u305b\u308b\u3088\u3046\u306b\u306a\u3063\u305f\u3057\u3001\n\u62bc\u3057\u3066\u307f\u308b\u308f\uff01", false);
							showMessage("\u2026\u2026\u2026", false);
							showMessage("\u99c4\u76ee\uff01\n\u5168\u7136\u53cd\u5fdc\u3057\u306a\u3044\u308f\uff01", false);
							showMessage("\u304d\u3063\u3068\u3001\u96fb\u6e90\u304c\u5165\u3063\u3066\u3044\u306a\u3044\n\u304b\u3089\u3088\u2026", false);
						}
						break;
					case 25:
						showMessage("\u4f55\u3053\u306e\u3067\u305f\u3089\u3081\u306a\u4e5d\u4e5d\u2026", false);
						showMessage("\u3067\u3082\u79c1\u306f\u7b97\u6570\u306f\u82e6\u624b\uff01\n\u6f22\u5b57\u306e\u65b9\u304c\u307e\u3060\u5f97\u610f\u3060\u308f\uff01", false);
						break;
					case 31:
						// codeInput must not be null here, or equals throws NullPointerException.
						// A correct code only counts once flags[42] is set.
						if (codeInput.equals("TCJPMY")) {
							if (flags[42]) {
								flags[32] = true;
								setVibration(true);
							} else {
								messageText = "\u306d\u3047\u3042\u306a\u305f\uff01 \u306a\u3093\u304b\u5165\u529b\u304c\u6b63\u3057\u304f\u306a\u3044\u307f\u305f\u3044\u3088\uff01";
								selectedItem = -2;
							}
						} else {
							messageText = "\u306d\u3047\u3042\u306a\u305f\uff01 \u306a\u3093\u304b\u5165\u529b\u304c\u6b63\u3057\u304f\u306a\u3044\u307f\u305f\u3044\u3088\uff01";
							selectedItem = -2;
						}
						break;
					case 58:
						if (!flags[42]) {
							if (isSelected(3) && flags[41]) {
								showMessage("\u3053\u306e\u3079\u3068\u3079\u306e\u7cca\u3067\u3001\n\u57c3\u3092\u5168\u90e8\u53d6\u3063\u3066\u3057\u307e\u3046\u308f\uff01", false);
								messageText = "\u3042\uff01 \u4f55\u304b\u6587\u5b57\u304c\u51fa\u3066\u304d\u305f\u308f\u3088\uff01";
								selectedItem = -2;
								setVibration(true);
								flags[42] = true;
								removeItem(3);
							}
						} else {
							messageText = "\u3053\u308c\u3001\u4f55\u304b\u306e\u30d2\u30f3\u30c8\u304b\u3057\u3089\uff1f";
							selectedItem = -2;
						}
						break;
					case 28:
						showMessage("\u3042\uff01 \u7d75\u304c\u52d5\u304d\u305d\u3046\uff01", false);
						setVibration(true);
						flags[31] = true;					
						break;
					case 29:
						if (!flags[30]) {
							showMessage("\u304f\u3044\u307f\u305f\u3044\u306a\u306e\u304c\u523a\u3055\u3063\u3066\u308b\u308f\u2026\n\u53d6\u3063\u3061\u3083\u3046\u308f\u306d\uff01", false);
							showMessage("\u5f79\u306b\u7acb\u3061\u305d\u3046\u3082\u306a\u3044\u3057\u3001\n\u304f\u3044\u81ea\u4f53\u306f\u6368\u3066\u3066\u304a\u304f\u304b\u3089\uff01", false);
							flags[30] = true;
						} else {
							messageText = "\u304f\u3044\u304c\u523a\u3055\u3063\u3066\u3044\u305f\u5834\u6240\u3088\u3002";
							selectedItem = -2;
						}
						break;
					case 48:
						if (!flags[38]) {
							// When the conditions are not met, -1 falls back to the generic text
							// below.
							if (flags[38] || !flags[34] || !isSelected(4)) {
								selectedItem = -1;
							} else {
								showMessage("\u5206\u304b\u3063\u305f\uff01\n\u30b4\u30df\u7bb1\u3092\u7f6e\u3044\u3066\u53f0\u306b\u3059\u308b\u306e\u306d\uff01", false);
								showMessage("\u3061\u3087\u3063\u3068\u5f85\u3063\u3066\u2026", false);
								messageText = "\u88cf\u8fd4\u3057\u306b\u3057\u3066\u3001\u7f6e\u3044\u305f\u308f\uff01";
								selectedItem = -2;
								removeItem(4);
								flags[38] = true;
								setVibration(true);
							}
						} else {
							messageText = "\u30b4\u30df\u7bb1\u3092\u7f6e\u3044\u3066\u3044\u308b\u3051\u3069\u2026";
							selectedItem = -2;
						}
						break;
					case 49:
						if (!flags[39]) {
							if (isSelected(0)) {
								showMessage("\u5206\u304b\u3063\u305f\u308f\uff01 \u30c9\u30e9\u30a4\u30d0\u30fc\u3067\n\u58ca\u308c\u305f\u3068\u3053\u308d\u3001\u5265\u3044\u3058\u3083\u3046\u308f\u306d\uff01", false);
								messageText = "\u3046\u301c\u3093\u2026\n\u7279\u306b\u4f55\u3082\u306a\u3044\u308f\u306d\u2026";
								selectedItem = -2;
								flags[39] = true;
								removeItem(0);
							}
						} else if (isSelected(3)) {
							if (!flags[41]) {
								showMessage("\u30d3\u30cb\u30fc\u30eb\u888b\u306b\u7cca\u3092\u3064\u3051\u308b\u306e\u306d\uff01\n\u4e0a\u624b\u304f\u884c\u304f\u304b\u3057\u3089\u2026", false);
								messageText = "\u4e0a\u624b\u304f\u884c\u3063\u305f\u308f\uff01\n\u30d3\u30cb\u30fc\u30eb\u888b\u304c\u7cca\u3067\u3079\u3068\u3079\u3068\u3088\uff01";
								selectedItem = -2;
								setVibration(true);
								actionPending = true;	
								choosing = false;
								messageShown = true;
								// returnScene lets the second loop of the pending handler come
								// back here after scene 25.
								returnScene = currentScene;
								currentScene = 25;
								flags[41] = true;
							} else {
								messageText = "\u3082\u3046\u3001\u30d3\u30cb\u30fc\u30eb\u888b\u306f\u7cca\u3067\u3079\u3068\u3079\u3068\u306b\u306a\u3063\u3066\u308b\u308f\uff01";
								selectedItem = -2;
							}
						} else {
							messageText = "\u93e1\u3092\u3064\u3051\u3066\u3042\u3063\u305f\u7cca\u3067\n\u306d\u3061\u3087\u306d\u3061\u3087\u3057\u3066\u3044\u308b\u308f\u2026\n";
							selectedItem = -2;
						}
						break;
					case 51:
						if (flags[37]) {
							messageText = "\u3082\u3046\u4f55\u3082\u306a\u3044\u307f\u305f\u3044\u3002";
							selectedItem = -2;
						} else if (flags[38]) {
							showMessage("\u3053\u306e\u5965\u306b\u4f55\u304b\u3042\u308a\u305d\u3046\uff01 \u30b4\u30df\u7bb1\u306b\n\u4e57\u3063\u305f\u3089\u3001\u624b\u304c\u5965\u307e\u3067\u5165\u308a\u305d\u3046\uff01", false);
							showMessage("\u843d\u3061\u306a\u3044\u3088\u3046\u306b\u614e\u91cd\u306b\u30b4\u30df\u7bb1\u306b\u4e57\u3063\u3066\u2026", false);
							showMessage("\u3042\uff01\uff1f \u4f55\u304b\u3042\u308b\u307f\u305f\u3044\uff01", false);
							flags[37] = true;
							// No scene change is made, so the next input resolves the pending
							// action for the current scene.
							actionPending = true;	
						} else {
							flags[34] = true;
							messageText = "\u3053\u306e\u5965\u306b\u4f55\u304b\u3042\u308a\u305d\u3046\u3060\u3051\u3069\u3001\n\u624b\u304c\u3061\u3087\u3063\u3068\u5c4a\u304b\u306a\u3044\u308f\u2026";
							selectedItem = -2;
						}
						break;
					case 52:
						showMessage("\u3053\u3053\u306e\u68d2\u3001\u3050\u3089\u3050\u3089\u3067\u3001\u53d6\u308c\u305d\u3046\uff01", false);
						showMessage("\u6905\u5b50\u306b\u4e57\u3063\u305f\u3089\u5c4a\u304d\u305d\u3046\u3060\u3057\u3001\n\u5c11\u3057\u5f15\u3063\u5f35\u3063\u3066\u307f\u308b\u308f\u306d\uff01", false);
						flags[36] = true;						
						break;
					case 60:
						flags[35] = true;
						break;
					case 61:
						if (!flags[35]) {
							messageText = "\u30b4\u30df\u7bb1\u306e\u3088\u3046\u3060\u3051\u3069\u2026";
							selectedItem = -2;
						}
						break;
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
					case 21:
					case 22:
						// Panel buttons: pressing all eleven resets the panel, following either press order opens the door.
						if (flags[28]) {
							// Buttons map in reverse: target 22 gives button 0 and target 12 gives
							// button 10 (for example 18 - 22 = -4, so button 4).
							int button = target - 22;
							if (button <= 0) {
								button = -button;
							}
							buttonState[0] |= 1 << button;
							// 2047 is bits 0 to 10 set, so the reset fires once every one of the
							// eleven buttons has been pressed since the last reset, in any order.
							// It clears the step counter and both mismatch flags.
							if (buttonState[0] == 2047) {
								buttonState[0] = 0;
								buttonState[1] = 0;
								flags[25] = false;
								flags[26] = false;
								painter.begin();
								drawScene(currentScene);
								fillRect(0, 240, 240, 48, Color.rgb(0, 0, 0));
								painter.end();
								messageText = "\u3042\uff01 \u8868\u793a\u304c\u6d88\u3048\u305f\u308f\u2026";
								selectedItem = -2;
								break;
							}
							// The first order is 0,4,2,5,7,9,3,1,6,10, indexed by the step count
							// in buttonState[1]. Any step past 9 never matches.
							boolean firstMatch;
							switch (buttonState[1]) {
							case 0: firstMatch = button == 0; break;
							case 1: firstMatch = button == 4; break;
							case 2: firstMatch = button == 2; break;
							case 3: firstMatch = button == 5; break;
							case 4: firstMatch = button == 7; break;
							case 5: firstMatch = button == 9; break;
							case 6: firstMatch = button == 3; break;
							case 7: firstMatch = button == 1; break;
							case 8: firstMatch = button == 6; break;
							case 9: firstMatch = button == 10; break;
							default: firstMatch = false; break;
							}
							// The second order is 0,4,5,3,9,5,10. Any step past 6 never matches.
							boolean secondMatch;
							switch (buttonState[1]) {
							case 0: secondMatch = button == 0; break;
							case 1: secondMatch = button == 4; break;
							case 2: secondMatch = button == 5; break;
							case 3: secondMatch = button == 3; break;
							case 4: secondMatch = button == 9; break;
							case 5: secondMatch = button == 5; break;
							case 6: secondMatch = button == 10; break;
							default: secondMatch = false; break;
							}
							// A mismatch sets flags[25] or flags[26] and keeps it set until the
							// eleven-button reset, so one wrong press spoils that order for the
							// rest of the attempt.
							if (!firstMatch) {
								flags[25] = true;
							}
							if (!secondMatch) {
								flags[26] = true;
							}
							boolean opened;
							// The current press is already checked above, so the door opens on the
							// tenth press of the first order or the seventh of the second. It
							// opens only while flags[33] is set and flags[43] is not, and only the
							// first order sets flags[60].
							if (flags[33] && !flags[43]) {
								if (buttonState[1] == 9 && !flags[25]) {
									flags[60] = true;
									opened = true;
								} else {
									opened = false;
								}
								if (buttonState[1] == 6 && !flags[26]) {
									opened = true;
								}
							} else {
								opened = false;
							}
							// The step counter advances only when the door stays shut. flags[43]
							// then blocks any further opening.
							if (opened) {
								flags[43] = true;
								painter.begin();
								drawScene(currentScene);
								fillRect(0, 240, 240, 48, Color.rgb(0, 0, 0));
								painter.end();
								showMessage("\u2026\u2026\u2026", false);
								painter.begin();
								drawScene(currentScene);
								fillRect(0, 240, 240, 48, Color.rgb(0, 0, 0));
								painter.end();
								setVibration(true);
								showMessage("\u30c9\u30a2\u304c\u958b\u3044\u305f\u308f\uff01", false);
							} else {
								buttonState[1]++;
							}
							// An empty text with selectedItem -2 skips the message table lookup
							// below.
							messageText = "";
							selectedItem = -2;
						}
						break;
					case 33:
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
					case 40:
					case 41:
					case 42:
						handleObject(target);
						break;
					default:
						break;
					}
					// When slotTargets is not -1 the entry is one-shot: once its flag is set, only
					// the generic text is shown. Until then it starts a pending action in
					// itemScenes. Entries with a target of -1 just change the scene.
					if (selectedItem >= 0) {
						messageText = messages[selectedItem];
						if (slotTargets[selectedItem] != -1) {
							if (flags[slotTargets[selectedItem]]) {
								messageText = "\u3082\u3046\u4f55\u3082\u306a\u3044\u307f\u305f\u3044\u3060\u308f\u3002";
							} else {
								if (itemScenes[selectedItem] != -1) {
									actionPending = true;
									currentScene = itemScenes[selectedItem];
								}
							}
						} else {
							if (itemScenes[selectedItem] != -1) {
								currentScene = itemScenes[selectedItem];
							}
						}
						
	                	// Selecting any index listed in alertScenes raises hintLevel to 2.
	                	for(int i = 0; i < alertScenes.length; i++){
							if (alertScenes[i] == selectedItem) {
								hintLevel = 2;
							}
						}
					} else if (selectedItem == -1) {
						messageText = "\u7279\u306b\u5909\u308f\u3063\u305f\u3068\u3053\u308d\u306f\u306a\u3044\u307f\u305f\u3044\u3002";
						// Only the results 0, 1 and 2 append an extra line, so most taps show the
						// base text alone.
						switch(randomIndex(30)){
						case 0: messageText += "\n\u304a\u8179\u3059\u3044\u305f\u308f\u2026"; break;
						case 1: messageText += "\n\u306a\u3093\u3060\u304b\u3001\u75b2\u308c\u3066\u304d\u3061\u3083\u3063\u305f\uff01"; break;
						case 2: messageText += "\n\u75b2\u308c\u305f\u2026 \u79c1\u304a\u5ba2\u306a\u306e\u306b\u2026"; break;
						}
					}
					messageShown = true;
					// Selection 27 leads to scene 11 or 12 only after flags[31] has been set by
					// target 28. flags[32] chooses 12.
					if(selectedItem == 27) {
						if(flags[31]){
	                		currentScene = flags[32] ? 12 : 11;
	                	}
					}
					break update;
				}
				case 2:				
				case 3:							
					menuOpen = false;
					break finish;
				case 4:
					if (menuOpen) {
						advanceState();
						updateMenuZones();
					} 
					break finish;
				case 5:
					if (menuOpen) {
						advanceState2();
						updateMenuZones();
					} 
					break finish;
				case 6:
					// Because && binds tighter than ||, this skips when cursorMode is off, or when
					// the last key was 101 and paused2 is clear.
					if (lastKey == 101 && !paused2 || !cursorMode) {
						lastKey = 107;
						break finish;
					}
					if (activeSlot != -1) {
						menuOpen = false;
						if (slotItems2[activeSlot] != -1 && slotItems2[activeSlot] != 25) {
							returnScene = currentScene;
							selectedSlot = activeSlot;
							choosing = true;
							break update;
						}
					}
					break finish;
				case 7:
					// In the late stage, key 7 resets the input state and the cell lookup result
					// is discarded, so the menu does not toggle.
					if (isLateStage()) {
						resetInputState2();
						findNearestCell();
						break finish;
					}
					menuOpen = !menuOpen;
					break update;
				case 8:
				{
					int next = activeSlot;
					int tmpBit;
					// This cycles to the next occupied slot and wraps through -1 (no selection).
					// For example, 7 becomes 8 and then -1. The loop stops at the latest when -1
					// is reached, so it makes at most nine passes.
					do {
						next++;
						if (next  >= 8) {
							next = -1;
						}
						if (next == -1 || slotItems2[next] != -1 && slotItems2[next] != 25) {
							tmpBit = 1;
						} else {
							tmpBit = 0;
						}
					} while (tmpBit == 0 && activeSlot != next);
					activeSlot = next;
					if (activeSlot != -1) {
						lastSlot = activeSlot;
					}
					break finish;
				}
				case 17:
					lastKey = 102;
					exitRequested = true;
					break finish;
				case 18:
					if (activeSlot != -1){
						menuOpen = false;
						if (slotItems2[activeSlot] != -1 && slotItems2[activeSlot] != 25) {
							returnScene = currentScene;
							selectedSlot = activeSlot;
							menuOpen2 = false;
							examineRequested = false;
							combineRequested = false;
							choosing = true;
							break update;
						}
					}
					break finish;
				case 19:
					lastKey = 103;
					break finish;
				default:
				{
					// Keys map to slots 1 to 8, which become indexes 0 to 7. Empty slots and slots
					// holding 25 are ignored.
					int itemNum = mapKeyToIndex(key);
					if (itemNum != -1 && itemNum >= 1 && itemNum <= 8 && slotItems2[itemNum - 1] != -1 && slotItems2[itemNum - 1] != 25) {
						// Pressing the active slot's key toggles zoom. Zooming in saves the view
						// and centres on the slot, for example slot 2 gives (2*30+16)*100 = 7600
						// and y 22000.
						if (activeSlot == itemNum - 1) {
							if (!zoomActive) {
								menuOpen = false;
								zoomed = true;
								zoomActive = true;
								savedViewX = viewX;
								savedViewY = viewY;
								viewX = (activeSlot * 30 + 16) * 100;
								viewY = 22000;
							} else if (zoomed) {
								zoomActive = false;
								viewX = savedViewX;
								viewY = savedViewY;
							}
						} else {
							// Switching to another slot cancels zoom without restoring the saved
							// view.
							zoomActive = false;
							lastSlot = activeSlot = itemNum - 1;
						}
						updateScroll();
						cursorMoved = true;
					}
					break finish;
				}
				}
			}
			showStatusMessage();
		}
		// This vibrates whenever an action is still pending, including one set by a case above.
		if (actionPending) {
			setVibration(true);
		}
	}
	
}
