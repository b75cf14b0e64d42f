package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Scene-driven view: currentScene picks both what drawScene paints and which hotspots
 * findHitRegion2 tests, so the two must agree on scene numbers, including 1024 and 1025.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private int currentScene;

	/**
	 * One entry per cell of the 3x3 grid in scene 1025, row-major, so cell index = row * 3 + col.
	 */
	private boolean[] itemFlags2 = new boolean[9];
	/**
	 * Lamp states for scene 1025, left to right at x 140, 167 and 194.
	 */
	private boolean[] boardFlags = new boolean[3];
	private boolean[] flags = new boolean[64];
	private boolean primaryFlag;
	private boolean secondaryFlag;
	private boolean auxFlag;
	private boolean spareFlag;
	private boolean reserveFlag;
	private boolean pendingFlag;
	private boolean extraFlag;
	/**
	 * Number of live hotspot entries; must not exceed 96, the length of hotspots and hotspotType.
	 */
	private int spriteCount;
	/**
	 * Each entry is {x, y, width, height}, tested as a rectangle that includes its right and
	 * bottom edges.
	 */
	private int[][] hotspots = new int[96][4];
	/**
	 * Scene number each hotspot belongs to, compared against currentScene.
	 */
	private int[] hotspotType = new int[96];
	private int pointerDownY;
	private int pointerDownX;
	private long lastTouchTime;

	private Renderer renderer;

	private int[] selectX = new int[4];
	private int[] selectY = new int[4];

	private boolean hintVisible;
	/**
	 * Values 17-25 select a trivia box and 26-29 a riddle box in scene 1, so at most one box shows
	 * at a time.
	 */
	private int hintIndex;
	private int codeValue;
	private int panelCode;

	private boolean sharedItemTaken;
	private boolean scene1ItemTaken;
	private boolean scene1SecondItemTaken;
	private boolean scene3Toggled;
	private boolean scene12ItemTaken;
	private boolean scene18ItemTaken;
	private boolean scene19ItemTaken;
	private boolean scene21ItemTaken;
	private boolean scene24ItemTaken;
	private boolean scene25ItemTaken;
	private boolean codeAccepted;
	private boolean codeItemTaken;
	private boolean powerOn;
	private boolean panelCleared;

	Sprite extraImage;
	Sprite overlayImage;
	Sprite frameImage;
	Sprite iconImage;
	Sprite labelImage;
	Sprite markerImage;
	Sprite badgeImage;
	Sprite coverImage;
	Sprite titleImage;

	Sprite roomImage;
	Sprite roomLowerImage;
	Sprite roomUpperImage;
	Sprite scene1LeftImage;
	Sprite scene1RightImage;
	Sprite scene1ItemImage;
	Sprite scene1SecondItemImage;
	Sprite triviaBoxImage;
	Sprite riddleBoxImage;
	Sprite scene2LeftImage;
	Sprite scene2BottomImage;
	Sprite scene2RightImage;
	Sprite scene3ToggledImage;
	Sprite scene3DefaultImage;
	Sprite scene3LeftImage;
	Sprite scene3BottomImage;
	Sprite codeLockImage;
	Sprite codeOpenImage;
	Sprite codeOpenItemImage;
	Sprite panelImage;
	Sprite lampOnImage;
	Sprite lampOffImage;
	Sprite cellOnImage;
	Sprite cellOffImage;
	Sprite panelClearedImage;
	Sprite scene5Image;
	Sprite scene6Image;
	Sprite scene6ItemImage;
	Sprite scene7Image;
	Sprite scene7ItemImage;
	Sprite scene8Image;
	Sprite scene9Image;
	Sprite scene10Image;
	Sprite scene11Image;
	Sprite scene12Image;
	Sprite scene12ItemImage;
	Sprite scene13Image;
	Sprite scene14Image;
	Sprite scene15Image;
	Sprite scene16Image;
	Sprite scene17Image;
	Sprite scene18Image;
	Sprite scene18ItemImage;
	Sprite scene19Image;
	Sprite scene19ItemImage;
	Sprite scene20Image;
	Sprite scene21Image;
	Sprite scene21ItemImage;
	Sprite scene22Image;
	Sprite scene23Image;
	Sprite indicatorOnImage;
	Sprite indicatorOffImage;
	Sprite scene24Image;
	Sprite scene24ItemImage;
	Sprite scene25Image;
	Sprite scene25ItemImage;

	private void initItems() {
		registerItem(0, 29, 25, 0, "Kaichu",
				"\u666e\u901a\u306e\u61d0\u4e2d\u96fb\u706f\u3060\u304c\u3001\n\u96fb\u6c60\u306f\u5207\u308c\u3066\u3044\u308b\u3088\u3046\u3060\u2026");
		registerItem(1, -1, -1, 0, "Kaichu",
				"\u61d0\u4e2d\u96fb\u706f\u3060\u3002\n\u96fb\u6c60\u3082\u3070\u3063\u3061\u308a\u3060\u3002");
		registerItem(2, 5, 1025, 1, "Denchi", "\u5358\u4e09\u4e7e\u96fb\u6c60\u3060\u3002");
		registerItem(3, -1, -1, 1, "DenchiT",
				"\u30c6\u30a3\u30c3\u30b7\u30e5\u3092\u307e\u3044\u305f\u5358\u4e09\u4e7e\u96fb\u6c60\u3060\u3002");
		registerItem(4, 15, 1, 2, "Tissue",
				"\u666e\u901a\u306e\u30c6\u30a3\u30c3\u30b7\u30e5\u3060\u3002\n\u4f55\u304b\u306e\u5f79\u306b\u306f\u7acb\u3061\u305d\u3046\u3060\u2026");
		registerItem(5, 23, 20, 3, "Chen", "\u30c1\u30a7\u30fc\u30f3\u3060\u2026");
		registerItem(6, 18, 14, 4, "Chen2", "\u3053\u308c\u3082\u30c1\u30a7\u30fc\u30f3\u3060\u2026");
		registerItem(7, -1, -1, 3, "ChenJ",
				"\u3064\u306a\u3052\u305f\u3053\u3068\u306b\u3088\u308a\u3001\u304b\u306a\u308a\u9577\u3044\n\u30c1\u30a7\u30fc\u30f3\u306b\u306a\u3063\u305f\uff01");
		registerItem(8, 16, 8, 5, "Eye",
				"\u4f5c\u308a\u7269\u306e\u3088\u3046\u3060\u304c\u3001\u6c17\u6301\u3061\u60aa\u3044\u2026");
		registerItem(9, -1, -1, -1, "Eye2", "\u3053\u308c\u306f\u3044\u3063\u305f\u3044\u4f55\u3060\u308d\u3046\uff1f");
		registerItem(10, 30, 28, 6, "Hairpin", "\u3053\u308c\u306f\u30d8\u30a2\u30d4\u30f3\u3060\u2026");
		registerItem(11, 17, 1, 6, "Nankin",
				"\u5357\u4eac\u9320\u3060\u3002\n\u4f55\u306e\u5f79\u306b\u7acb\u3064\u3060\u308d\u3046\u304b\uff1f");
		registerItem(13, 6, 1025, 7, "Tegami",
				"\u624b\u7d19\u3060\u3002\n\u7559\u5b66\u4e2d\u306b\u5065\u4e00\u304c\u9001\u3063\u305f\u3082\u306e\u3060\u308d\u3046\u304b\u2026");
		registerItem(12, 19, 10, 6, "Isho",
				"\u3053\u308c\u306f\u5065\u4e00\u306e\u907a\u66f8\u3060\u3002\u5065\u4e00\u306f\u6bba\u3055\u308c\u305f\u306e\u3067\u306f\u306a\u304f\u81ea\u6bba\u3060\u3063\u305f\u306e\u3060\u2026");
	}

	/**
	 * Returns the lowest-index hotspot of the current scene containing (x, y), or -1. Lower
	 * indices win where hotspots overlap.
	 */
	private int findHitRegion2(int x, int y) {
		for (int i = 0; i < spriteCount; i++) {
			if (hotspotType[i] != currentScene) {
				continue;
			}
			if (hotspots[i][0] <= x && x <= hotspots[i][0] + hotspots[i][2]) {
				if (hotspots[i][1] <= y && y <= hotspots[i][1] + hotspots[i][3]) {
					// while flag 26 is set, only a few hotspots respond
					if (flags[26] && i != 3) {
						switch (i) {
						case 24:
							if (!flags[25]) {
								return -1;
							}
							// Set as a side effect of hit testing, so any caller that only probes
							// a point while flags 26 and 25 are set still raises it.
							flags[60] = true;
							break;
						case 26:
						case 30:
						case 31:
						case 32:
							break;
						default:
							return -1;
						}
					}
					return i;
				}
			}
		}
		return -1;
	}

	private void updateTouchTiming() {
		// Floor of 1 ms: if the clock steps back and now is before lastTouchTime, elapsed stays 1
		// rather than going negative.
		long elapsed = 1;
		long now = System.currentTimeMillis();
		if (elapsed <= now - lastTouchTime) {
			elapsed = now - lastTouchTime;
		}
		// Only touches within 100 ms of the previous one are compared. Movement of up to 2 px on
		// either axis counts as staying in place.
		if (elapsed < 100) {
			int dx = selectX[0] - pointerDownX;
			if (dx < 0) {
				dx = -dx;
			}
			if (dx <= 2) {
				int dy = selectY[0] - pointerDownY;
				if (dy < 0) {
					dy = -dy;
				}
				if (dy > 2) {
					// the position is read but not acted on
					int moveX = selectX[0];
					int moveY = selectY[0];
				}
			} else {
				int moveX = selectX[0];
				int moveY = selectY[0];
			}
		}
		// Always recorded, so the next call measures against this touch whatever the branches
		// above decided.
		pointerDownX = selectX[0];
		pointerDownY = selectY[0];
		lastTouchTime = System.currentTimeMillis();
	}

	/**
	 * Paints one scene. Background first, then overlays, so reordering calls changes what covers
	 * what. A scene without a case draws nothing.
	 */
	private void drawScene(int scene) {
		switch (scene) {
		case 0:
			renderer.drawSprite(roomImage, 0, 0);
			renderer.drawSprite(roomLowerImage, 60, 128);
			renderer.drawSprite(roomUpperImage, 62, 65);
			return;
		case 1:
			renderer.drawSprite(roomImage, 0, 0);
			renderer.drawSprite(scene1LeftImage, 25, 85);
			renderer.drawSprite(scene1RightImage, 120, 80);
			// Each pickup is drawn only until its taken flag is set; nothing here ever clears
			// those flags.
			if (!scene1ItemTaken) {
				renderer.drawSprite(scene1ItemImage, 128, 116);
			}
			if (!scene1SecondItemTaken) {
				renderer.drawSprite(scene1SecondItemImage, 72, 105);
			}
			if (hintVisible) {
				String trivia;
				switch (hintIndex) {
				case 17:
					trivia = "\u99f1\u99dd\u3068\u4e00\u7dd2\u306a\u3089\u3001\u7802\u6f20\u306f\u5e73\u6c17\uff01\n\u80cc\u4e2d\u306e\u3053\u3076\u306f\u3001\u3072\u3068\u3064\u306e\u3082\u306e\u3068\n\u3075\u305f\u3064\u306e\u3082\u306e\u304c\u3042\u308b\u306e\u3055\uff01";
					break;
				case 18:
					trivia = "\u9c78\u3063\u3066\u3001\u3069\u3093\u306a\u9b5a\uff1f \u98df\u7528\u306b\u3088\u304f\n\u7528\u3044\u3089\u308c\u308b\u9b5a\u3067\u3001\u6210\u9577\u3068\u3068\u3082\u306b\n\u540d\u524d\u304c\u5909\u308f\u308b\u51fa\u4e16\u9b5a\u3089\u3057\u3044\u3088\u3002";
					break;
				case 19:
					trivia = "\u96ea\u6d1e\u306f\u660e\u304b\u308a\u3092\u3064\u3051\u308b\u3068\u3053\u308d\u3002\n\u5c71\u3067\u6398\u308b\u306e\u3082\u96ea\u6d1e\u3060\u3051\u3069\u3001\n\u8aad\u307f\u65b9\u304c\u9055\u3046\u304b\u3089\u306d\u3002";
					break;
				case 20:
					trivia = "\u6854\u6897\u306f\u79cb\u306e\u4e03\u8349\u306b\u5165\u3063\u3066\u3044\u308b\u3002\n\u3067\u3082\u3001\u82b1\u306f\u79cb\u306b\u54b2\u304b\u305a\u306b\u30016\u6708\u306b\n\u54b2\u304f\u307f\u305f\u3044\u3060\u3002";
					break;
				case 21:
					trivia = "\u80e1\u6843\u306f\u3001\u305d\u306e\u5b9f\u304c\u98df\u7528\u306b\u306a\u308a\u3001\n\u65e5\u672c\u3067\u306f\u9577\u91ce\u770c\u304c\u751f\u7523\u91cf\u65e5\u672c\u4e00\u3002\n\u6728\u6750\u3068\u3057\u3066\u3082\u6709\u540d\u3002";
					break;
				case 22:
					trivia = "\u58c1\u8768\u3092\u597d\u304d\u306a\u4eba\u3063\u3066\u3044\u306a\u3044\u306d\u3002\n\u4eba\u9593\u4ee5\u5916\u306b\u3082\u8fb2\u4f5c\u7269\u3084\u3001\u5bb6\u755c\u306b\n\u88ab\u5bb3\u3092\u4e0e\u3048\u305f\u308a\u3001\u56f0\u308a\u8005\u3060\u3002";
					break;
				case 23:
					trivia = "\u6817\u9f20\u306e\u304b\u308f\u3044\u3089\u3057\u3055\u3068\u8a00\u3063\u305f\u3089\n\u305f\u307e\u3089\u306a\u3044\u306d\u3002\u7a7a\u3092\u98db\u3076\u3084\u3064\u3082\n\u3044\u308b\u3089\u3057\u3044\u3088\u3002";
					break;
				case 24:
					trivia = "\u5927\u849c\u306f\u306b\u304a\u3044\u304c\u72ec\u7279\u306a\u70ba\u3001\u5acc\u308f\n\u308c\u308b\u3053\u3068\u3082\u3042\u308b\u304c\u3001\u6ecb\u990a\u5f37\u58ee\u306b\n\u512a\u308c\u305f\u8105\u5a01\u306e\u98df\u3079\u7269\u3067\u3082\u3042\u308b\u3002";
					break;
				case 25:
					trivia = "\u9d89\u306f\u4f53\u9577\u306f20cm\u304f\u3089\u3044\u3002\n\u4f53\u306e\u5272\u308a\u306b\u982d\u306f\u5c0f\u3055\u3044\u304b\u3082\u3002\n\u500b\u4f53\u6e1b\u5c11\u304c\u6fc0\u3057\u3044\u307f\u305f\u3044\u3002";
					break;
				default:
					trivia = null;
					break;
				}
				if (trivia != null) {
					renderer.drawSprite(triviaBoxImage, 16, 10);
					drawText(trivia, 32, 28, Color.rgb(0, 0, 0));
				}
				String riddle = null;
				switch (hintIndex) {
				case 26:
					riddle = "\u9b54\u65b9\u9663\u3063\u3066\u306a\u3093\u3060\u308d\u3046\uff1f\n\u4f55\u304b\u304c\u540c\u3058\u306b\u306a\u308b\u3089\u3057\u3044\n\u304c\u2026";
					break;
				case 27:
					riddle = "\u58c1\u306e\u7d75\u306e\u79d8\u5bc6\uff1f\n\u5916\u5074\u3068\u5185\u5074\u306b\u5206\u3051\u3001\u5185\u5074\u306f\n\u53cd\u6642\u8a08\u5468\u308a\u306b\u4e00\u3064\u305a\u3089\u305b\uff01";
					break;
				case 28:
					// Raised on every frame this riddle is shown, not only once, because the flag
					// is set during drawing.
					flags[29] = true;
					riddle = "\u8d64\u3044\u30d0\u30e9\u3092\u611b\u3059\u308b\u5f7c\u5973\u3078\u2026\n\u306f\u304b\u306a\u304f\u305b\u3064\u306a\u3044\u601d\u3044\u304c\n\uff16\u672c\u306e\u30d0\u30e9\u306b\u8a17\u3055\u308c\u305f\u3002";
					break;
				case 29:
					riddle = "\u304a\u91c8\u8fe6\u69d8\u3092\u4fe1\u3058\u308b\u3068\n\u305d\u306e\u3046\u3061\u826f\u3044\u3053\u3068\u304c\u3042\u308b\n\u304b\u3082\u306d\uff01";
					break;
				default:
					break;
				}
				if (riddle != null) {
					renderer.drawSprite(riddleBoxImage, 32, 10);
					drawText(riddle, 48, 28, Color.rgb(0, 0, 0));
				}
			}
			return;
		case 2:
			renderer.drawSprite(roomImage, 0, 0);
			renderer.drawSprite(scene2LeftImage, 32, 60);
			renderer.drawSprite(scene2BottomImage, 115, 140);
			renderer.drawSprite(scene2RightImage, 155, 55);
			return;
		case 3:
			renderer.drawSprite(roomImage, 0, 0);
			renderer.drawSprite(scene3Toggled ? scene3ToggledImage : scene3DefaultImage, 140, 53);
			renderer.drawSprite(scene3LeftImage, 50, 53);
			renderer.drawSprite(scene3BottomImage, 30, 133);
			// While the power is off, a black box is drawn over the strip at (55, 61), 28 by 8 px.
			if (!powerOn) {
				drawBox(55, 61, 28, 8, Color.rgb(0, 0, 0));
			}
			return;
		case 1024:
			if (!codeAccepted) {
				renderer.drawSprite(codeLockImage, 0, 0);
				// The code is formatted to 6 digits here and the panel number to 4 digits in scene
				// 1025.
				drawDigits(formatNumber(codeValue, 6), 86, 138);
				return;
			}
			renderer.drawSprite(codeOpenImage, 0, 0);
			if (!codeItemTaken) {
				renderer.drawSprite(codeOpenItemImage, 70, 144);
			}
			return;
		case 1025:
			renderer.drawSprite(panelImage, 0, 0);
			renderer.drawSprite(boardFlags[0] ? lampOnImage : lampOffImage, 140, 40);
			renderer.drawSprite(boardFlags[1] ? lampOnImage : lampOffImage, 167, 40);
			renderer.drawSprite(boardFlags[2] ? lampOnImage : lampOffImage, 194, 40);
			// 3x3 grid of cells
			int cell = 0;
			for (int row = 0; row < 3; row++) {
				for (int col = 0; col < 3; col++) {
					// Cell origin: x = col * 40 + 26 and y = row * 37 + 64, so for example cell 4
					// (row 1, col 1) sits at (66, 101).
					renderer.drawSprite(itemFlags2[cell] ? cellOnImage : cellOffImage, col * 40 + 26, row * 37 + 64);
					cell++;
				}
			}
			drawDigits(formatNumber(panelCode, 4), 56, 36);
			if (panelCleared) {
				renderer.drawSprite(panelClearedImage, 155, 164);
			}
			// Drawn after the digits, so it lands on top of them. Black when unpowered, green
			// while powered and not cleared, and no box once cleared.
			if (!powerOn) {
				drawBox(23, 32, 106, 26, Color.rgb(0, 0, 0));
			} else if (!panelCleared) {
				drawBox(23, 32, 106, 26, Color.rgb(22, 255, 0));
			}
			return;
		case 5:
			renderer.drawSprite(scene5Image, 0, 0);
			return;
		case 6:
			renderer.drawSprite(scene6Image, 0, 0);
			// Scenes 6 and 7 share one taken flag, so taking the item in either scene removes it
			// from both.
			if (!sharedItemTaken) {
				renderer.drawSprite(scene6ItemImage, 226, 74);
			}
			return;
		case 7:
			renderer.drawSprite(scene7Image, 0, 0);
			if (!sharedItemTaken) {
				renderer.drawSprite(scene7ItemImage, 70, 103);
			}
			return;
		case 8:
			renderer.drawSprite(scene8Image, 0, 0);
			return;
		case 9:
			renderer.drawSprite(scene9Image, 0, 0);
			return;
		case 10:
			renderer.drawSprite(scene10Image, 0, 0);
			return;
		case 11:
			renderer.drawSprite(scene11Image, 0, 0);
			return;
		case 12:
			renderer.drawSprite(scene12Image, 0, 0);
			if (!scene12ItemTaken) {
				renderer.drawSprite(scene12ItemImage, 154, 60);
			}
			return;
		case 13:
			renderer.drawSprite(scene13Image, 0, 0);
			return;
		case 14:
			renderer.drawSprite(scene14Image, 0, 0);
			return;
		case 15:
			renderer.drawSprite(scene15Image, 0, 0);
			return;
		case 16:
			renderer.drawSprite(scene16Image, 0, 0);
			return;
		case 17:
			renderer.drawSprite(scene17Image, 0, 0);
			return;
		case 18:
			renderer.drawSprite(scene18Image, 0, 0);
			if (!scene18ItemTaken) {
				renderer.drawSprite(scene18ItemImage, 54, 82);
			}
			return;
		case 19:
			renderer.drawSprite(scene19Image, 0, 0);
			if (!scene19ItemTaken) {
				renderer.drawSprite(scene19ItemImage, 142, 30);
			}
			return;
		case 20:
			renderer.drawSprite(scene20Image, 0, 0);
			return;
		case 21:
			renderer.drawSprite(scene21Image, 0, 0);
			if (!scene21ItemTaken) {
				renderer.drawSprite(scene21ItemImage, 22, 189);
			}
			return;
		case 22:
			renderer.drawSprite(scene22Image, 0, 0);
			return;
		case 23:
			renderer.drawSprite(scene23Image, 0, 0);
			// The left indicator is always shown on. Only the right one follows powerOn.
			renderer.drawSprite(indicatorOnImage, 70, 70);
			renderer.drawSprite(powerOn ? indicatorOnImage : indicatorOffImage, 130, 70);
			return;
		case 24:
			renderer.drawSprite(scene24Image, 0, 0);
			if (!scene24ItemTaken) {
				renderer.drawSprite(scene24ItemImage, 102, 96);
			}
			return;
		case 25:
			renderer.drawSprite(scene25Image, 0, 0);
			if (!scene25ItemTaken) {
				renderer.drawSprite(scene25ItemImage, 60, 182);
			}
			return;
		default:
			return;
		}
	}

}
