package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 脱出ゲームのメインゲームビュークラス
 * @see SurfaceView
 * @see SurfaceHolder.Callback
 * @see Runnable
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable{

	private boolean started;
	private boolean flagD1;
	private boolean flagE1;
	private boolean flagF1;
	private boolean flagG1;
	private boolean flagH1;
	private boolean flagI1;
	private boolean flagI3;
	private boolean flagJ1;
	private boolean flagK1;
	private boolean flagL1;
	private boolean flagM1;
	private boolean flagN1;
	private boolean flagO1;
	private boolean flagP1;
	private boolean flagQ1;
	private boolean flagR1;
	private boolean flagS1;
	private boolean flagT1;
	private boolean flagU2;

	private boolean animated;
	
	/**
	 * slotCount bounds the 8-long slotIds2, keyAction and extraDetailImages, and itemCount3 bounds
	 * the 24-long slotIds and detailImages. Counts above those lengths make findSprite throw.
	 */
	private int slotCount;
	private int itemCount3;
	
	/**
	 * findSprite reads flags[25], flags[34] and every index stored in keyAction, so all of them
	 * must be below 64.
	 */
	private boolean[] flags = new boolean[64];
	
	private int[] slotIds = new int[24];
	private Sprite[] detailImages = new Sprite[24];
	private int[] slotIds2 = new int[8];
	private int[] keyAction = new int[8];
	private Sprite[] extraDetailImages = new Sprite[8];

	private Renderer renderer;

	Sprite backdrop;
	Sprite overlay;
	Sprite baseSprite;
	Sprite upperSprite;
	Sprite lowerSprite;
	Sprite viewSprite;

	Sprite bookSpriteVf;
	Sprite bottleSpriteWf;
	Sprite drawerSpriteUf;

	Sprite paperSpriteXf;

	Sprite frameSpriteAf;
	Sprite knobSpriteEf;
	Sprite doorSpriteIf2;
	Sprite cupboardSpriteNf;

	Sprite detailMemoBack;
	Sprite detailMemo;
	Sprite partMemo;

	// パーツ
	Sprite partFusuma;
	Sprite partKey2;
	Sprite partPutWhite;
	Sprite partKyatatsu;
	Sprite partKyatatsu2;
	Sprite partCutter;
	Sprite partDoll;
	Sprite partDriver;
	Sprite partBoxOpen;
	Sprite partHintKabe;
	Sprite partPutMura;
	Sprite partPutRed;
	Sprite partPutBlue;
	Sprite partPutBrown;
	Sprite partPutBlack;
	Sprite partBarBlack;
	Sprite partBarBrown;
	Sprite partBarRed;
	Sprite partBarWhite;
	Sprite partBarBlue;
	Sprite partBarMura;
	
	// true で未読み込みの画像を読み込み、false で読み込み済みの画像を解放する
	private void loadSprites6(boolean availableSprites){
		
		// Loading skips any field that is already non-null, so a second call with true decodes
		// nothing new. Releasing nulls each field, so the next call with true decodes it again.
		if(availableSprites){
			// One decoder variable is reused, and each sprite is taken with getSprite only after
			// decode.
			GifDecoder decoder;
				    	    
	    	if (detailMemo == null) {
				decoder = ResourceLoader.load("WADetailMemo.gif");
				decoder.decode();
				detailMemo = decoder.getSprite();
			}
			
			if (detailMemoBack == null) {
				decoder = ResourceLoader.load("WADetailMemoUra.gif");
				decoder.decode();
				detailMemoBack = decoder.getSprite();
			}
			if (partBarBlack == null){
				decoder = ResourceLoader.load("WAPartBarBlack.gif");
				decoder.decode();
				partBarBlack = decoder.getSprite();
			}
			
			if (partBarBlue == null){
				decoder = ResourceLoader.load("WAPartBarBlue.gif");
				decoder.decode();
				partBarBlue = decoder.getSprite();
			}
			
			if (partBarBrown == null){
				decoder = ResourceLoader.load("WAPartBarBrown.gif");
				decoder.decode();
				partBarBrown = decoder.getSprite();
			}
			
			if (partBarMura == null){
				decoder = ResourceLoader.load("WAPartBarMura.gif");
				decoder.decode();
				partBarMura = decoder.getSprite();
			}
			
			if (partBarRed == null){
				decoder = ResourceLoader.load("WAPartBarRed.gif");
				decoder.decode();
				partBarRed = decoder.getSprite();
			}
			
			if (partBarWhite == null){
				decoder = ResourceLoader.load("WAPartBarWhite.gif");
				decoder.decode();
				partBarWhite = decoder.getSprite();
			}
			
			if (frameSpriteAf == null) {
				decoder = ResourceLoader.load("WAPartBox.gif");
				decoder.decode();
				frameSpriteAf = decoder.getSprite();
			}
			
			if (partBoxOpen == null){
				decoder = ResourceLoader.load("WAPartBoxOpen.gif");
				decoder.decode();
				partBoxOpen = decoder.getSprite();
			}
			
		  	if (partCutter == null){
			   	decoder = ResourceLoader.load("WAPartCutter.gif");
			   	decoder.decode();
			   	partCutter = decoder.getSprite();
		  	}
		
		  	if (partDoll == null){
			   	decoder = ResourceLoader.load("WAPartDoll.gif");
			   	decoder.decode();
			   	partDoll = decoder.getSprite();
		  	}
		  	
		  	if (knobSpriteEf == null) {
		  		decoder = ResourceLoader.load("WAPartSmile.gif"); 
		  		decoder.decode();
		  		knobSpriteEf = decoder.getSprite(); 
		  	}   
		  	
		   	if (partDriver == null) {
			   	decoder = ResourceLoader.load("WAPartDriver.gif");
				decoder.decode();
				partDriver = decoder.getSprite();
			}
		   	
		   	if (partFusuma == null) {
			   	decoder = ResourceLoader.load("WAPartFusuma.gif");
				decoder.decode();
				partFusuma = decoder.getSprite();
			}
	
			if (partHintKabe == null) {
				decoder = ResourceLoader.load("WAPartHintKabe.gif");
				decoder.decode();
				partHintKabe = decoder.getSprite();
			}
			
			if (doorSpriteIf2 == null) {
				decoder = ResourceLoader.load("WAPartKakejikuHint.gif");
				decoder.decode();
				doorSpriteIf2 = decoder.getSprite();
			}
			if (partKey2 == null) {
				decoder = ResourceLoader.load("WAPartKey.gif");
				decoder.decode();
				partKey2 = decoder.getSprite();
			}
			if (partKyatatsu == null) {
				decoder = ResourceLoader.load("WAPartKyatatsu.gif");
				decoder.decode();
				partKyatatsu = decoder.getSprite();
			}
			if (partKyatatsu2 == null) {
				decoder = ResourceLoader.load("WAPartKyatatsu2.gif");
				decoder.decode();
				partKyatatsu2 = decoder.getSprite();
			}
			
			if(partMemo == null) {
				decoder = ResourceLoader.load("WAPartMemo.gif");
				decoder.decode();
				partMemo = decoder.getSprite();
			}
			
			if (cupboardSpriteNf == null){
				decoder = ResourceLoader.load("WAPartOpen.gif");
				decoder.decode();
				cupboardSpriteNf = decoder.getSprite();
			}
			
			if (partPutBlack == null){
				decoder = ResourceLoader.load("WAPartPutBlack.gif");
				decoder.decode();
				partPutBlack = decoder.getSprite();
			}
			
			if (partPutBlue == null){
				decoder = ResourceLoader.load("WAPartPutBlue.gif");
				decoder.decode();
				partPutBlue = decoder.getSprite();
			}
			
			if (partPutBrown == null){
				decoder = ResourceLoader.load("WAPartPutBrown.gif");
				decoder.decode();
				partPutBrown = decoder.getSprite();
			}
			
			if (partPutMura == null){
				decoder = ResourceLoader.load("WAPartPutMura.gif");
				decoder.decode();
				partPutMura = decoder.getSprite();
			}
			
			if (partPutRed == null){
				decoder = ResourceLoader.load("WAPartPutRed.gif");
				decoder.decode();
				partPutRed = decoder.getSprite();
			}
			
			if (partPutWhite == null){
				decoder = ResourceLoader.load("WAPartPutWhite.gif");
				decoder.decode();
				partPutWhite = decoder.getSprite();
			}
			
			if (drawerSpriteUf == null){
				decoder = ResourceLoader.load("WAPartShoji.gif");
				decoder.decode();
				drawerSpriteUf = decoder.getSprite();
			}  
			
			if (bookSpriteVf == null){
				decoder = ResourceLoader.load("WAPartTatamiHashi.gif");
				decoder.decode();
				bookSpriteVf = decoder.getSprite();
			}
			
			if (bottleSpriteWf == null){
				decoder = ResourceLoader.load("WAPartTatamiOpen.gif");
				decoder.decode();
				bottleSpriteWf = decoder.getSprite();
			}
			
			if (paperSpriteXf == null){
				decoder = ResourceLoader.load("WAPartWatch.gif");
				decoder.decode();
				paperSpriteXf = decoder.getSprite();
			}
		}
		else{					    	    
	    	// Every sprite loaded above must also be released here, and the reverse. A field
	    	// missing from one branch would either stay in memory or never be reloaded. backdrop,
	    	// overlay, baseSprite, upperSprite, lowerSprite and viewSprite are outside this pair.
	    	if (detailMemo != null) {
	    		detailMemo.release();
				detailMemo = null;
			}
			
			if (detailMemoBack != null) {
				detailMemoBack.release();
				detailMemoBack = null;
			}
			if (partBarBlack != null){
				partBarBlack.release();
				partBarBlack = null;
			}
			
			if (partBarBlue != null){
				partBarBlue.release();
				partBarBlue = null;
			}
			
			if (partBarBrown != null){
				partBarBrown.release();
				partBarBrown = null;
			}
			
			if (partBarMura != null){
				partBarMura.release();
				partBarMura = null;
			}
			if (partBarRed != null){
				partBarRed.release();
				partBarRed = null;
			}
			if (partBarWhite != null){
				partBarWhite.release();
				partBarWhite = null;
			}
			if (frameSpriteAf != null) {
				frameSpriteAf.release();
				frameSpriteAf = null;
			}
			
			if (partBoxOpen != null){
				partBoxOpen.release();
				partBoxOpen = null;
			}
			
		  	if (partCutter != null){
			   	partCutter.release();
			   	partCutter = null;
		  	}
		
		  	if (partDoll != null){
			   	partDoll.release();
			   	partDoll = null;
		  	}
		  	
		  	if (knobSpriteEf != null) {
		  		knobSpriteEf.release();
		  		knobSpriteEf = null; 
		  	}   
		  	
		   	if (partDriver != null) {
			   	partDriver.release();
				partDriver = null;
			}
		   	
		   	if (partFusuma != null) {
		   		partFusuma.release();
				partFusuma = null;
			}
	
			if (partHintKabe != null) {
				partHintKabe.release();
				partHintKabe = null;
			}
			
			if (doorSpriteIf2 != null) {
				doorSpriteIf2.release();
				doorSpriteIf2 = null;
			}
			if (partKey2 != null) {
				partKey2.release();
				partKey2 = null;
			}
			if (partKyatatsu != null) {
				partKyatatsu.release();
				partKyatatsu = null;
			}
			if (partKyatatsu2 != null) {
				partKyatatsu2.release();
				partKyatatsu2 = null;
			}
			
			if(partMemo != null) {
				partMemo.release();
				partMemo = null;
			}
			
			if (cupboardSpriteNf != null){
				cupboardSpriteNf.release();
				cupboardSpriteNf = null;
			}
			
			if (partPutBlack != null){
				partPutBlack.release();
				partPutBlack = null;
			}
			
			if (partPutBlue != null){
				partPutBlue.release();
				partPutBlue = null;
			}
			
			if (partPutBrown != null){
				partPutBrown.release();
				partPutBrown = null;
			}
			
			if (partPutMura != null){
				partPutMura.release();
				partPutMura = null;
			}
			
			if (partPutRed != null){
				partPutRed.release();
				partPutRed = null;
			}
			
			if (partPutWhite != null){
				partPutWhite.release();
				partPutWhite = null;
			}
			
			if (drawerSpriteUf != null){
				drawerSpriteUf.release();
				drawerSpriteUf = null;
			}  
			
			if (bookSpriteVf != null){
				bookSpriteVf.release();
				bookSpriteVf = null;
			}
			
			if (bottleSpriteWf != null){
				bottleSpriteWf.release();
				bottleSpriteWf = null;
			}
			
			if (paperSpriteXf != null){
				paperSpriteXf.release();
				paperSpriteXf = null;
			}
		}
	}
	
	/**
	 * Returns true only for the call that sets started, so renderer.start() runs at most once
	 * while started stays true. Later calls return false.
	 */
	private boolean startEngine(){
		if(!started){
			started = true;
			renderer.start();
			return true;
		}else
			return false;
	}
	
	// 各シーンの領域・遷移先・入手アイテム・メッセージを登録する
	private void loadRooms(){

		// The sixth argument of a call names a scene that later calls use as their fifth. For
		// example, 0 leads to 13, and the button areas below all sit in 13. A value of -1 in the
		// sixth and seventh place marks an area with no further scene and no seventh value.
		addSprite(144, 100, 80, 60, 0, -1, -1, null);

		addSprite(28, 30, 20, 83, 0, 5, -1, null);
		addSprite(94, 12, 52, 10, 5, -1, -1,
				"\u3093\uff1f\n\u4f55\u304b\u3053\u3053\u3001\u602a\u3057\u3044\u6c17\u3082\u3059\u308b\u308f\u2026");
		addSprite(90, 22, 60, 180, 5, -1, -1,
				"\u7acb\u6d3e\u306a\u639b\u3051\u8ef8\u306d\u3002");

		addSprite(26, 113, 20, 35, 0, 6, -1, null);

		addSprite(68, 140, 20, 30, 6, 7, -1,
				"\u3042\u308c\uff1f\n\u4f55\u304b\u66f8\u3044\u3066\u3042\u308b\u308f\uff01");

		// Width and height of -1 occur only in calls whose seventh argument is not -1. All seventh
		// values in this method are distinct, and so are the sixth values of those calls.
		addSprite(172, 147, -1, -1, 6, 15, 1,
				"\u4f55\u304b\u3042\u308b\u308f\uff01");

		addSprite(100, 75, 40, 40, 6, -1, -1, null);

		addSprite(70, 20, 100, 190, 6, -1, -1,
				"\u82b1\u74f6\u3060\u308f\u3002\n\u3044\u308d\u3093\u306a\u8272\u306e\u8594\u8587\u306d\uff01");

		addSprite(10, 20, 220, 170, 7, -1, -1,
				"\u4f55\u3053\u308c\uff1f\n\u3069\u3046\u3044\u3046\u610f\u5473\u304b\u3057\u3089\uff1f");

		addSprite(184, 35, 52, 120, 0, 8, -1, null);

		addSprite(132, 35, 52, 120, 0, 9, -1, null);

		addSprite(184, 5, 52, 20, 0, 10, -1, null);

		addSprite(132, 5, 52, 20, 0, 11, -1, null);

		addSprite(2, 104, 28, 40, 9, 12, -1,
				"\u3042\u3089\uff1f\n\u3053\u3093\u306a\u3068\u3053\u308d\u306b\u843d\u66f8\u304d\u304c\uff01");

		addSprite(10, 20, 220, 170, 12, -1, -1,
				"\u3046\u301c\u3093\u2026\n\u4f55\u304b\u3057\u3089\u3001\u3053\u308c\u306f\uff1f");

		addSprite(114, 180, -1, -1, 8, 16, 3,
				"\u3082\u3061\u308d\u3093\u3001\u53d6\u308b\u308f\uff01");

		addSprite(94, 50, -1, -1, 9, 19, 14,
				"\u3042\u3089\uff01\uff1f\n\u3053\u308c\u4f55\u304b\u3057\u3089\uff01\uff1f");

		addSprite(114, 160, -1, -1, 10, 17, 11,
				"\u624b\u7d19\u304b\u3057\u3089\uff1f");

		addSprite(84, 170, -1, -1, 11, 18, 8,
				"\u30ab\u30c3\u30bf\u30fc\u304c\u3042\u308b\u308f\uff01");

		addSprite(70, 35, 65, 120, 0, 13, -1,
				"\u3042\u3089\uff1f\n\u91d1\u5eab\u304c\u5165\u3063\u3066\u3044\u308b\u308f\u2026");

		addSprite(36, 100, 27, 27, 13, 14, -1,
				"\u3084\u3063\u305f\u308f\uff01 \u91d1\u5eab\u304c\u958b\u3044\u305f\u308f\u306d\uff01");

		addSprite(78, 100, 96, 30, 13, -1, -1,
				"\u82f1\u5b57\u3092\u5165\u529b\u3059\u308b\u306e\u306d\u2026 \u643a\u5e2f\u3068\u540c\u3058\u3060\u304b\u3089\u5165\u529b\u306f\u306a\u3093\u3068\u304b\u51fa\u6765\u305d\u3046\uff01");

		// Ten 40x15 areas on a grid with columns at 65, 105 and 145 and rows at 134, 149, 164 and
		// 179. Each step equals the area size, so neighbours touch without overlapping.
		addSprite(65, 134, 40, 15, 13, -1, -1, null);
		addSprite(145, 134, 40, 15, 13, -1, -1, null);
		addSprite(105, 149, 40, 15, 13, -1, -1, null);
		addSprite(145, 149, 40, 15, 13, -1, -1, null);
		addSprite(65, 164, 40, 15, 13, -1, -1, null);
		addSprite(105, 164, 40, 15, 13, -1, -1, null);
		addSprite(145, 164, 40, 15, 13, -1, -1, null);
		addSprite(65, 179, 40, 15, 13, -1, -1, null);
		addSprite(105, 179, 40, 15, 13, -1, -1, null);
		addSprite(145, 179, 40, 15, 13, -1, -1, null);

		addSprite(87, 164, -1, -1, 14, 20, 10,
				"\u3084\u3063\u305f\u308f\uff01\n\u307e\u305f\u9375\u3092\u898b\u3064\u3051\u305f\u308f\uff01");
		addSprite(84, 164, -1, -1, 14, 21, 15,
				"\u6adb\u304c\u3042\u308b\u308f\uff01");
		addSprite(50, 70, 71, 100, 1, 22, -1, null);
		addSprite(56, 190, -1, -1, 22, 24, 0,
				"\u9ec4\u8272\u306e\u68d2\u304c\u3042\u3063\u305f\u308f\uff01");
		addSprite(160, 140, 45, 70, 22, 23, -1, null);
		addSprite(70, 18, 35, 42, 22, -1, -1,
				"\u3042\u3089\uff1f\n\u9aea\u304c\u4e71\u308c\u3066\u3044\u308b\u308f\u306d\u2026");
		addSprite(129, 52, 5, 10, 22, -1, -1, null);

		addSprite(60, 20, 120, 190, 22, -1, -1,
				"\u65e5\u672c\u4eba\u5f62\u307f\u305f\u3044\u3002\n\u5c11\u3057\u4e0d\u601d\u8b70\u306a\u611f\u3058\u304c\u3059\u308b\u308f\u2026");

		addSprite(129, 36, -1, -1, 23, 25, 4,
				"\u30c9\u30e9\u30a4\u30d0\u30fc\u306e\u5148\u3063\u307d\u304c\u3042\u3063\u305f\u308f\uff01");

		addSprite(118, 42, 88, 116, 2, 26, -1, null); 

		addSprite(197, 112, 10, 10, 2, -1, -1,
				"\u9375\u304c\u304b\u304b\u3063\u3066\u3044\u308b\u306e\u3057\u3089\uff1f\n\u958b\u304b\u306a\u3044\u308f\u3002");

		addSprite(150, 12, 24, 24, 2, -1, -1,
				"\u6642\u8a08\u307f\u305f\u3044\u3002\n\u5909\u306a\u91dd\u306d\u2026"); 	//clock

		// The nine tiles map row by row to scenes 26..34 as 26 + row*3 + column. For example,
		// bottom right (row 2, column 2) gives 34. Columns step 29 and rows step 22, the tile
		// size. The first tile repeats target 26 of the 88x116 area above, which overlaps all nine
		// tiles.
		addSprite(118, 42, 29, 22, 2, 26, -1, null);	//top left
		addSprite(147, 42, 29, 22, 2, 27, -1, null);	//top center
		addSprite(176, 42, 29, 22, 2, 28, -1, null);	//top right
		addSprite(118, 64, 29, 22, 2, 29, -1, null);	//center left
		addSprite(147, 64, 29, 22, 2, 30, -1, null);	//center center
		addSprite(176, 64, 29, 22, 2, 31, -1, null);	//center right
		addSprite(118, 86, 29, 22, 2, 32, -1, null);	//bottom left
		addSprite(147, 86, 29, 22, 2, 33, -1, null);	//bottom center
		addSprite(176, 86, 29, 22, 2, 34, -1, null);	//bottom right

		// Each of scenes 26..34 gets one full-size area. Only 26 and 34 share this first message
		// text, and the other seven share the second one.
		addSprite(10, 20, 220, 170, 26, -1, -1,
				"\u4f55\u304b\u66f8\u3044\u3066\u3042\u308b\u308f\uff01\n\u3053\u308c\u306f\u4f55\u304b\u3057\u3089\uff1f"); 	//top left
		addSprite(10, 20, 220, 170, 27, -1, -1,
				"\u4f55\u3082\u66f8\u3044\u3066\u3044\u306a\u3044\u307f\u305f\u3044\u3002"); 	//top center
		addSprite(10, 20, 220, 170, 28, -1, -1,
				"\u4f55\u3082\u66f8\u3044\u3066\u3044\u306a\u3044\u307f\u305f\u3044\u3002"); 	//top right
		addSprite(10, 20, 220, 170, 29, -1, -1,
				"\u4f55\u3082\u66f8\u3044\u3066\u3044\u306a\u3044\u307f\u305f\u3044\u3002"); 	//center left
		addSprite(10, 20, 220, 170, 30, -1, -1,
				"\u4f55\u3082\u66f8\u3044\u3066\u3044\u306a\u3044\u307f\u305f\u3044\u3002"); 	//center center
		addSprite(10, 20, 220, 170, 31, -1, -1,
				"\u4f55\u3082\u66f8\u3044\u3066\u3044\u306a\u3044\u307f\u305f\u3044\u3002"); 	//center right
		addSprite(10, 20, 220, 170, 32, -1, -1,
				"\u4f55\u3082\u66f8\u3044\u3066\u3044\u306a\u3044\u307f\u305f\u3044\u3002"); 	//bottom left
		addSprite(10, 20, 220, 170, 33, -1, -1,
				"\u4f55\u3082\u66f8\u3044\u3066\u3044\u306a\u3044\u307f\u305f\u3044\u3002"); 	//bottom center
		addSprite(10, 20, 220, 170, 34, -1, -1,
				"\u4f55\u304b\u66f8\u3044\u3066\u3042\u308b\u308f\uff01\n\u3053\u308c\u306f\u4f55\u304b\u3057\u3089\uff1f"); 	//bottom right

		addSprite(176, 38, 29, 4, 2, 35, -1, null);

		addSprite(98, 122, -1, -1, 35, 36, 5,
			"\u30c9\u30e9\u30a4\u30d0\u30fc\u306e\u6839\u5143\u304b\u3057\u3089\uff01\uff1f\n\u53d6\u3063\u3066\u304a\u304f\u308f\u306d\uff01");

		addSprite(132, 57, 40, 36, 3, 37, -1, null);

		addSprite(192, 94, 20, 20, 37, -1, -1,
			"\u3084\u3063\u305f\uff01\n\u9375\u304c\u5408\u3063\u305f\u308f\uff01");

		addSprite(22, 20, 196, 170, 37, -1, -1,
			"\u602a\u3057\u3052\u306a\u7269\u4f53\u306d\u2026");

		// A 3x3 grid of 30x30 areas with columns 39 apart and rows 41 apart, plus two 32x25 areas
		// beside it. All of them lie inside the 196x170 area registered before and after them.
		addSprite(48, 47, 30, 30, 37, -1, -1, null);
		addSprite(87, 47, 30, 30, 37, -1, -1, null);
		addSprite(126, 47, 30, 30, 37, -1, -1, null);
		addSprite(48, 88, 30, 30, 37, -1, -1, null);
		addSprite(87, 88, 30, 30, 37, -1, -1, null);
		addSprite(126, 88, 30, 30, 37, -1, -1, null);
		addSprite(48, 129, 30, 30, 37, -1, -1, null);
		addSprite(87, 129, 30, 30, 37, -1, -1, null);
		addSprite(126, 129, 30, 30, 37, -1, -1, null);
		addSprite(166, 70, 32, 25, 37, -1, -1, null);
		addSprite(166, 110, 32, 25, 37, -1, -1, null);

		// Same rectangle and scene as the call just before the grid, but with a different message.
		addSprite(22, 20, 196, 170, 37, -1, -1,
			"\u4e5d\u500b\u306e\u56db\u89d2\u3044\u7a93\u304c\u3042\u308b\u3051\u3069\u2026");

		// A second area in scene 3, leading to 38, next to the one at 587 that leads to 37.
		addSprite(42, 50, 50, 41, 3, 38, -1, null);

		addSprite(5, 164, -1, -1, 38, 40, 9,
			"\u3053\u3093\u306a\u3068\u3053\u308d\u306b\u3001\n\u9375\u304c\u631f\u307e\u3063\u3066\u305f\u308f\uff01");

		addSprite(10, 20, 220, 170, 38, -1, -1,
				"\u30d1\u30ba\u30eb\u304b\u3057\u3089\uff1f\n");

		addSprite(164, 160, 24, 26, 3, -1, -1,
				"\u306a\u3093\u304b\u3001\u3053\u3053\u306e\u7573\u3081\u304f\u308c\u305d\u3046\u3060\u3051\u3069\u2026");

		// The wide strip along the bottom of scene 3 leads to 39, where the last two seventh
		// values, 7 and 2, are registered.
		addSprite(60, 160, 120, 36, 3, 39, -1, null);

		addSprite(48, 48, -1, -1, 39, 42, 7,
			"\u811a\u7acb\u304c\u3042\u308b\u308f\uff01");

		addSprite(180, 188, -1, -1, 39, 41, 2,
			"\u3053\u3093\u306a\u3068\u3053\u306b\u3082\uff01");
	}

	/**
	 * Clears the flagX fields. flagI3, flagU2, animated, started and the flags array keep their
	 * values.
	 */
	private void resetFlags(){
		flagR1 = false;
		flagS1 = false;
		flagD1 = false;
		flagE1 = false;
		flagF1 = false;
		flagG1 = false;
		flagI1 = false;
		flagH1 = false;
		flagJ1 = false;
		flagK1 = false;
		flagL1 = false;
		flagM1 = false;
		flagN1 = false;
		flagO1 = false;
		flagP1 = false;
		flagQ1 = false;
		flagD1 = false;
		flagT1 = false;
		
		// The text at index 26 is picked from animated on every reset, so a change to animated
		// shows up only after the next reset.
		messagesSceneA[26] = animated ? "\u30e9\u30b0\u30d3\u30fc\u30dc\u30fc\u30eb\u3092\u624b\u306b\u5165\u308c\u305f"
				: "\u30c6\u30cb\u30b9\u30dc\u30fc\u30eb\u3092\u624b\u306b\u5165\u308c\u305f";
	}

	/**
	 * Picks the picture for an id, giving the flag-based overrides priority over the plain table.
	 */
	private Sprite findSprite(int id) {
		// These two ids are checked before either table. Id 0 shows backdrop once flags[25] is
		// set, and id 7 shows overlay until flags[34] is set. In all other cases both ids fall
		// through to the normal lookup.
		if (id == 0) {
			if(flags[25])
				return backdrop;
		} else if (id == 7){
			if (!flags[34])
				return overlay;
		}
		for (int i = 0; i < slotCount; i++) {
			// The first entry whose id matches, whose flag in flags is set and whose image is
			// loaded wins. A swapped-in picture therefore replaces the default one only while its
			// flag holds. Every value in keyAction must stay within 0..63.
			if(id == slotIds2[i] && flags[keyAction[i]] && extraDetailImages[i] != null) return extraDetailImages[i];
		}
		int i = 0;
		for (; i < itemCount3; i++) {
			if (id == slotIds[i]) break;
		}
		// With no match the result is null. A match can still return null if that slot of
		// detailImages was never filled. If ids repeat, the lowest index wins.
		if (i >= itemCount3) return null;
		else return detailImages[i];
	}
}
