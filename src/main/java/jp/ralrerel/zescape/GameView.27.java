package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Calendar;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	// ===== 字符串 / 菜单 =====
	private final String[] menuLabelsB = { "最初から開始", "続きから開始", "アナザー版を開始", "攻略掲示板へ" };
	/**
	 * Holds exactly the 20 messages copied by fetchInfo. Resizing this array means changing that
	 * loop and the 22-field check.
	 */
	private String[] messages2 = new String[20];

	private boolean clampToScreen;
	private boolean bottomPanel;
	private boolean hasDoor;
	private boolean hasCannon;

	// 消费状态（道具）
	private boolean[] itemPicked = new boolean[50];     // 长度 50

	// ===== 运行状态 =====
	private int initLevel;
	private boolean drawDone;
	private boolean isActive;
	private boolean redrawPending;
	private Renderer renderer2;

	// ===== 键盘/场景游标 =====
	private int lastKey = -10341;
	private int currentIndex;        // 当前场景索引（与 sceneNames[][] 对齐）

	private int bonusTotal;

	private Sprite andUpImage;
	private Sprite andDownImage;
	private Sprite andLeftImage;
	private Sprite andRightImage;
	private Sprite andEnterImage;
	private Sprite andMGamesImage;
	private Sprite andYUpImage;
	private Sprite andYDownImage;
	private Sprite andYLeftImage;
	private Sprite andYRightImage;
	private Sprite andYEnterImage;
	private Sprite andYMiniImage;
	private Sprite andLabel2Image;
	private Sprite andYLabel2Image;
	private Sprite andLabel3Image;
	private Sprite andLabel4Image;

	Sprite backgroundSprite;
	Sprite frameSprite;
	Sprite cursorSprite;
	Sprite panelSprite;
	Sprite messageSprite;
	Sprite buttonSprite;
	Sprite iconSprite;
	Sprite arrowSprite;
	Sprite titleSprite;

	private boolean paused;
	private int menuSelection;
	private int lastInfoDate;   // 上次获取资讯日期

	private ZEscape game;

	// ====== 场景流程 ======
	private int menuIndex;
	private boolean streakReset;
	private boolean hasTouched;

	 // Registers the hotspots of every scene
	 private void buildLayout2(){
		 addSpriteLayer(50,55,60,90,0,5,-1,null);
		 addSpriteLayer(187,67,20,48,5,6,-1,null);
		 addSpriteLayer(187,115,20,20,5,-1,-1,"鍵穴のようだわ。");
		 addSpriteLayer(58,160,31,20,6,-1,-1,null);
		 addSpriteLayer(89,160,31,20,6,-1,-1,null);
		 addSpriteLayer(120,160,31,20,6,-1,-1,null);
		 addSpriteLayer(152,160,36,20,6,-1,-1,null);
		 addSpriteLayer(40,26,164,130,6,-1,-1,"下のボタンで、おにぎりを取って、この機械と勝負するのかしら？");
		 addSpriteLayer(102,142,-1,-1,7,8,6,"何これ？\nよく分からないけど、もらうわね…");
		 addSpriteLayer(136,85,9,13,0,-1,-1,null);
		 addSpriteLayer(151,97,10,10,0,-1,-1,"鍵がかかっているので開かないわ。");
		 addSpriteLayer(151,45,56,115,0,-1,-1,"鍵がかかっているので開かないわ。");

		 addSpriteLayer(127,64,6,18,1,-1,-1,null);
		 addSpriteLayer(133,64,6,18,1,-1,-1,null);
		 addSpriteLayer(139,64,6,18,1,-1,-1,null);

		 addSpriteLayer(127,85,6,18,1,-1,-1,null);
		 addSpriteLayer(133,85,6,18,1,-1,-1,null);
		 addSpriteLayer(139,85,6,18,1,-1,-1,null);

		 addSpriteLayer(127,106,6,18,1,-1,-1,null);
		 addSpriteLayer(133,106,6,18,1,-1,-1,null);
		 addSpriteLayer(139,106,6,18,1,-1,-1,null);
		 addSpriteLayer(147,151,6,4,1,9,-1,null);
		 addSpriteLayer(68,106,26,16,1,10,-1,null);
		 addSpriteLayer(30,36,180,150,10,-1,-1,"あら、6枚組みのCDがあるわ！\n色がそれぞれ違っていて綺麗ね！");
		 addSpriteLayer(60,20,-1,-1,10,11,11,"こんなところに、メモがあったわ！");
		 addSpriteLayer(68,66,36,16,1,-1,-1,"観葉植物と、鉛筆削りがあるわね。特に変なところはないわ。");
		 addSpriteLayer(88,86,16,16,1,-1,-1,"時計があるけど、特に怪しいところはないわよ。");
		 addSpriteLayer(80,128,16,16,1,-1,-1,"ひよこのぬいぐるみよ。怪しくはないわ。");
		 addSpriteLayer(68,148,80,16,1,-1,-1,"かごがあるわ。でも、中には何も入ってないみたい…");
		 addSpriteLayer(110,128,32,16,1,-1,-1,"ビンがあるけど、中にあるものは関係なさそう…");
		 addSpriteLayer(180,80,16,17,1,12,-1,null);
		 addSpriteLayer(60,40,120,120,12,-1,-1,"ガムかしら？ ねばねばしてるし、\nこれを触るのは、かなり辛いわ！");
		 addSpriteLayer(-1,-1,-1,-1,-1,13,9,"すごい！\n鍵を手に入れたわ！");
		 addSpriteLayer(60,95,50,50,2,14,-1,null);
		 addSpriteLayer(31,180,12,12,14,-1,-1,null);
		 addSpriteLayer(203,180,10,10,14,-1,-1,null);
		 addSpriteLayer(15,5,210,118,14,-1,-1,"これはパソコンの画面でしょ。\nそれくらい、私でもわかるわ。");
		 addSpriteLayer(38,158,20,14,2,15,-1,null);
		 addSpriteLayer(82,151,34,12,2,-1,-1,"あれ？ 鍵はないのに、開かないわ…\n内側からロックされているみたい…");
		 addSpriteLayer(130,131,30,20,2,17,-1,null);
		 addSpriteLayer(24,32,90,130,17,-1,-1,null);
		 addSpriteLayer(124,32,90,130,17,-1,-1,null);
		 addSpriteLayer(214,32,12,130,17,-1,-1,null);
		 addSpriteLayer(10,10,220,190,17,-1,-1,"何か書いてあるけど、何のことかさっぱりだわ…");
		 addSpriteLayer(165,131,30,20,2,18,-1,null);
		 addSpriteLayer(50,30,40,40,18,-1,-1,null);
		 addSpriteLayer(100,30,40,40,18,-1,-1,null);
		 addSpriteLayer(150,30,40,40,18,-1,-1,null);

		 addSpriteLayer(50,80,40,40,18,-1,-1,null);
		 addSpriteLayer(100,80,40,40,18,-1,-1,null);
		 addSpriteLayer(150,80,40,40,18,-1,-1,null);

		 addSpriteLayer(50,130,40,40,18,-1,-1,null);
		 addSpriteLayer(100,130,40,40,18,-1,-1,null);
		 addSpriteLayer(150,130,40,40,18,-1,-1,null);
		 addSpriteLayer(10,10,220,190,18,-1,-1,"何これ？ ボタン押すのかしら？\n全然意味がわからないわ！");
		 addSpriteLayer(195,136,10,20,2,19,-1,null);
		 addSpriteLayer(55,80,130,60,19,-1,-1,"電池が入りそうだわ！");
		 addSpriteLayer(72,40,-1,-1,16,20,0,"これは、マイナスドライバーよ！");
		 addSpriteLayer(122,70,-1,-1,16,21,7,"これは、カードよ！");
		 addSpriteLayer(120,140,-1,-1,15,22,10,"ん？\n何か変なもんが落ちてたわよ…");
		 addSpriteLayer(-1,-1,-1,-1,-1,23,12,"チケットを手に入れたわ！");
		 addSpriteLayer(157,92,20,20,3,24,-1,null);
		 addSpriteLayer(157,120,20,20,3,25,-1,null);
		 addSpriteLayer(132,176,46,8,3,26,-1,null);
		 addSpriteLayer(32,78,10,5,25,27,-1,null);
		 addSpriteLayer(40,140,160,40,24,-1,-1,null);
		 addSpriteLayer(40,30,160,150,24,-1,-1,"ここは冷凍庫ね！\n冷たい空気が出てきたわ…");
		 addSpriteLayer(87,34,-1,-1,25,32,5,"これはバターね！\n何かの役に立つかも知れないわね！");
		 addSpriteLayer(60,90,-1,-1,25,33,3,"これはイカね！\n一応、貰っておくわ！");
		 addSpriteLayer(-1,-1,-1,-1,-1,34,4,"イカが無事凍ったわ！");
		 addSpriteLayer(40,145,45,27,3,28,-1,null);
		 addSpriteLayer(40,172,45,12,3,30,-1,null);
		 addSpriteLayer(20,116,200,40,30,-1,-1,null);
		 addSpriteLayer(-1,-1,-1,-1,-1,31,2,"やるわねぇ！\n電池が手に入ったわよ！");
		 addSpriteLayer(36,100,27,27,28,29,-1,"やったわ！ 金庫が開いたわね！");
		 addSpriteLayer(32,172,27,4,28,28,-1,"カードが挿せそうな感じだけど…");
		 addSpriteLayer(78,100,96,30,28,28,-1,"英字を入力するのね… 携帯と同じだから入力はなんとか出来そう！");
		 addSpriteLayer(65,134,40,15,28,-1,-1,null);
		 addSpriteLayer(145,134,40,15,28,-1,-1,null);
		 addSpriteLayer(105,149,40,15,28,-1,-1,null);
		 addSpriteLayer(145,149,40,15,28,-1,-1,null);
		 addSpriteLayer(65,164,40,15,28,-1,-1,null);
		 addSpriteLayer(105,164,40,15,28,-1,-1,null);
		 addSpriteLayer(145,164,40,15,28,-1,-1,null);
		 addSpriteLayer(65,179,40,15,28,-1,-1,null);
		 addSpriteLayer(105,179,40,15,28,-1,-1,null);
		 addSpriteLayer(145,179,40,15,28,-1,-1,null);
		 addSpriteLayer(87,164,-1,-1,29,35,8,"やったわ！\nついに鍵を見つけたわ！");
		 addSpriteLayer(110,160,-1,-1,3,36,1,"これはペンライトよ！\n暗くしたら、すぐ分かったわね！");
	 }

	private void resetState() {
		game.setActive(false);
		initLevel=0;
		// menuIndex must take lastKey before lastKey is overwritten below. Swapping these lines
		// would lose the old key.
		menuIndex=lastKey;
		drawDone=false;
		lastKey=-10340;
		hasTouched =true;
	}

	/**
	 * Maps a code to one of the preloaded sprites. Codes 14 to 18, codes above 28 and negative
	 * codes return null, so callers must handle null.
	 */
	private Sprite getSprite(int code)
	{
		boolean flag = clampToScreen;
		Sprite andObj = null;
		if(flag)
		{
			switch(code){
				case 0:
					andObj = andUpImage;
					break;
				case 1:
					andObj = andDownImage;
					break;
				case 2:
					andObj = andLeftImage;
					break;
				case 3:
					andObj = andRightImage;
					break;
				case 4:
					andObj = andEnterImage;
					break;
				case 5:
				case 6:
					andObj = bottomPanel? andLabel3Image : andLabel2Image;
					// hasDoor takes precedence over bottomPanel for codes 5 and 6.
					if(hasDoor){ andObj = andLabel4Image;  }
					break;
				case 7:
				case 8:
				case 9:
				case 10:
					andObj = andLabel4Image;
					break;
				case 11:
				case 12:
					andObj = andYEnterImage;
					break;
				case 13:
					andObj = andMGamesImage;
					break;
				default:
					switch(code){
						case 19:
						case 20:
						case 21:
						case 22:
						case 23:
						case 24:
						case 25:
						case 26:
						case 27:
						case 28:
							andObj = andYMiniImage;
							break;
						default:
							break;
					}
					break;
			}
		} else
		{
			switch(code){
				case 0:
					andObj = andYUpImage;
					break;
				case 1:
					andObj = andYDownImage;
					break;
				case 2:
					andObj = andYLeftImage;
					break;
				case 3:
					andObj = andYRightImage;
					break;
				case 4:
				case 11:
				case 12:
					andObj = andYEnterImage;
					break;
				case 5:
				case 6:
					andObj = andYLabel2Image;
					break;
				case 7:
				case 8:
				case 9:
				case 10:
					andObj = andLabel4Image;
					break;
				case 13:
					andObj = andMGamesImage;
					break;
				default:
					switch(code){
						case 19:
						case 20:
						case 21:
						case 22:
						case 23:
						case 24:
						case 25:
						case 26:
						case 27:
						case 28:
							andObj = andYMiniImage;
							break;
						default:
							break;
					}
					break;
			}
		}
		// hasCannon overrides codes 0 to 4 with the Y images whatever clampToScreen says. Codes 5
		// and up keep the choice made above.
		if(hasCannon)
		{
			switch(code){
				case 0:
					andObj = andYUpImage;
					break;
				case 1:
					andObj = andYDownImage;
					break;
				case 2:
					andObj = andYLeftImage;
					break;
				case 3:
					andObj = andYRightImage;
					break;
				case 4:
					andObj = andYEnterImage;
			}
		}
		return andObj;
	}

	private void drawRoom()
	{
		drawCurtain();
		// paused is true only while the scene name is drawn and is cleared before the HUD and menu
		// are drawn.
		paused=true;
		drawLabel(sceneNames[currentIndex][0], 88);
		paused=false;
		drawHud(currentIndex);
		drawMenuLines(menuLabelsB, 116, menuSelection, getVisibleFlags());
		// currentIndex indexes sceneNames, itemPicked (length 50) and flagTable together, so it
		// must be valid in all three. Column 5 of flagTable is passed as true only when it equals
		// 1.
		drawSelection(true, itemPicked[currentIndex], flagTable[currentIndex][5]==1);
	}

	private boolean fetchInfo(boolean full) {
		Calendar c = Calendar.getInstance();
		// Year times 100 plus the 1-based month. December gives year*100+12, and the next January
		// gives (year+1)*100+1, so later months always compare greater.
		int today = c.get(Calendar.YEAR)*100 + (c.get(Calendar.MONTH)+1);

		// 同一月份且不强制刷新
		if (today == lastInfoDate && !streakReset) return true;

		// In full mode the fetch is also skipped while this month value is below a nonzero
		// bonusTotal. streakReset forces a fetch past both early returns.
		if (today < bonusTotal && bonusTotal != 0 && full && !streakReset) return true;

		if (full) { renderer2.prepare(12); drawPanel(0,0,240,240,Color.rgb(0,0,0)); renderer2.present(); }
		String url = "http://info.example/common/getinfo.php?last="+lastInfoDate+"&app=ZEscape&type=2";
		String raw = fetchPageText(url);
		String[] p = splitString('|', raw);
		if (full) renderer2.restore();

		// A reply is used only if it has at least 22 '|' fields and the first is "OK": field 1
		// becomes bonusTotal and fields 2 to 21 fill the 20 slots of messages2. lastInfoDate
		// changes only on success, so any failure is retried on the next call.
		if (p != null && p.length >= 22 && "OK".equals(p[0])) {
			for (int i=0;i<20;i++) messages2[i]=p[i+2];
			lastInfoDate=today; bonusTotal=parseLeadingInt(p[1]); restoreState(); return true;
		}
		return false;
	}

	/**
	 * The Y offset is 83 when sound is enabled and 100 otherwise.
	 */
	private int getOffsetY(){ if(isSoundEnabled()){ return 83; } return 100; }

}
