package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private final static int MAX_SLOTS = 8;
	private final static int MAX_FLAGS = 64;

	Sprite backgroundImage;
	Sprite frameImage;
	Sprite cursorImage;
	Sprite cabinetImage1;
	Sprite cabinetImage2;
	private boolean paused;
	Sprite cabinetImage3;
	private boolean isActive;
	private boolean activated;
	Sprite cabinetImage4;
	private String inputCode;
	Sprite cabinetImage5;
	private int selectedSlot;
	private int targetSlot;
	Sprite cabinetImage6;
	Sprite cabinetImage7;
	public int flags2;
	private Renderer renderer2;

	private boolean[] flags = new boolean[MAX_FLAGS];
	private int[] slotItems2 = new int[MAX_SLOTS];

	// 各場面で調べられる場所を登録する
	private void addHotspots() {
		addHotspot(45,  0, 150, 30, 0, 5, -1, null);

		addHotspot(198, 20, 28, 80, 0, 6, -1, null);
		addHotspot(199,105, 26, 18, 0, 7, -1, null);
		addHotspot(50, 20, 140, 150, 0, -1, -1,
				"エレベーターの扉よ。\n残念だけど、開かないわ…");
		addHotspot(200, 2, 24, 16, 0, -1, -1,
				"本当なら階数表示がされる場所\nだと思うわ…");
		addHotspot(5, 8, 230, 22, 5, -1, -1,
				"展示会開催中って…\nエレベーター動かないじゃない！");
		addHotspot(20, 34, 200, 16, 5, -1, -1,
				"階数表示だわ！\n今は4階なのね…");
		addHotspot(110, 30, 20, 20, 7, -1, -1,
				"プラスドライバーがあれば、\n開きそうだけど…");
		addHotspot(95,100, 50, 50, 7, -1, -1,
				"これ、鍵がないと「入」に出来ない\nスイッチみたい…");
		addHotspot(114, 175, 20, 20, 6, -1, -1, null);
		addHotspot(90, 148, 20, 20, 6, -1, -1,
				"開くボタンだけど、\n押しても反応しないわ…");
		addHotspot(140, 148, 20, 20, 6, -1, -1,
				"閉じるボタンだけど、\n押しても反応しないわ…");
		addHotspot(140, 19, 20, 20, 6, -1, -1,
				"押しても反応しない…\n電源が入っていない感じ…");
		addHotspot(140, 39, 20, 20, 6, -1, -1,
				"押しても反応しない…\n電源が入っていない感じ…");
		addHotspot(140, 59, 20, 20, 6, -1, -1,
				"押しても反応しない…\n電源が入っていない感じ…");
		addHotspot(140, 79, 20, 20, 6, -1, -1,
				"押しても反応しない…\n電源が入っていない感じ…");
		addHotspot(140, 99, 20, 20, 6, -1, -1,
				"押しても反応しない…\n電源が入っていない感じ…");
		addHotspot(90, 19, 20, 20, 6, -1, -1,
				"押しても反応しない…\n電源が入っていない感じ…");
		addHotspot(90, 39, 20, 20, 6, -1, -1,
				"押しても反応しない…\n電源が入っていない感じ…");
		addHotspot(90, 59, 20, 20, 6, -1, -1,
				"押しても反応しない…\n電源が入っていない感じ…");
		addHotspot(90, 79, 20, 20, 6, -1, -1,
				"押しても反応しない…\n電源が入っていない感じ…");
		addHotspot(90, 99, 20, 20, 6, -1, -1,
				"押しても反応しない…\n電源が入っていない感じ…");
		addHotspot(90, 119, 20, 20, 6, -1, -1,
				"押しても反応しない…\n電源が入っていない感じ…");

		addHotspot(197, 132, -1, -1, 0, 8, 7, "何か紙切れが貼ってあるわ！");

		addHotspot(82, 14, 76, 54, 1, 9, -1, null);
		addHotspot(10, 10, 220, 190, 9, -1, -1, null);
		addHotspot(154,74, 62, 47, 1, 10, -1, null);

		addHotspot( 89,74, 62, 47, 1, 10, -1, null);
		addHotspot( 15, 34, 50, 144, 10, 11, -1, "何よこれ！？\n金庫かしら？");
		addHotspot(191, 163, 10, 10, 10, -1, -1,null);
		
		// 金庫
		addHotspot( 60, 52, 120, 110, 10, -1, -1, "何のフェアかしら？\n9階にてって…");
		{
			addHotspot(48,62, 27, 27, 11, 12, -1, "やったわ！ 金庫が開いたわね！");
			addHotspot(90,62, 96, 30, 11, 11, -1, "英字を入力するのね… 携帯と同じだから入力はなんとか出来そう！");
			addHotspot(77,96, 40, 15, 11, -1, -1, null);
			addHotspot(157,96, 40, 15, 11, -1, -1, null);
			addHotspot(117,111, 40, 15, 11, -1, -1, null);
			addHotspot(157,111, 40, 15, 11, -1, -1, null);
			addHotspot(77,126, 40, 15, 11, -1, -1, null);
			addHotspot(117,126, 40, 15, 11, -1, -1, null);
			addHotspot(157,126, 40, 15, 11, -1, -1, null);
			addHotspot(77,141, 40, 15, 11, -1, -1, null);
			addHotspot(117,141, 40, 15, 11, -1, -1, null);
			addHotspot(157,141, 40, 15, 11, -1, -1, null);
		}

		addHotspot(84, 175, -1, -1, 1, 13, 3, "あら？ 何か落ちているわ！");
		
		// 鍵
		addHotspot(99, 129, -1, -1, 12, 15, 6, "やった！\n鍵を見つけたわよ！");
		
		addHotspot(51, 40, 138, 70, 2, 16, -1, null);
		addHotspot(10, 172, 25, 33, 2, 17, -1, null);
		addHotspot(45, 0, 150, 30, 2, 18, -1, null);
		addHotspot(10, 122, 45, 50, 2, -1, -1, null);

		// 鏡
		addHotspot(210, 138, 20, 22, 16, -1, -1, "見て！\nここ、少しひびが入っているわ！");
		addHotspot(10, 40, 220, 122, 16, -1, -1, "これは鏡よ。\nかなり大きい鏡ね！");
		
		addHotspot(16, 46, 142, 25, 18, 19, -1, "プラスドライバーを手に入れたわ！");
		addHotspot(16, 52, -1, -1, 18, 14, 5, "鉄の棒が手に入ったわよ！");
		addHotspot(10, 40, 160, 90, 18, -1, -1, "通気口かしら！？ さすがにここから\n出るのは無理だわ…");

		addHotspot(79, 100, -1, -1, 17, 20, 8, "何これ？\n何か書いてある紙を見つけたわ…");
		addHotspot(82, 14, 76, 47, 3, 21, -1, null);
		addHotspot(84, 74, 72, 53, 3, 22, -1, null);

		addHotspot(20, 30, 200, 150, 22, -1, -1,
				"これ、日本で人気のスポーツの…\n63 55 は何のことかしら…");
		addHotspot(72, 50, 145, 40, 21, -1, -1,
				"ここ大量の埃で汚れている…\n素手で触りたくはないわ…");
		addHotspot(20, 30, 200, 150, 21, -1, -1,
				"そのバーゲン来たのよ！\nなのに、閉じ込められたの！");
		addHotspot(200, 142, 27, 10, 3, 23, 2, "ゴミ箱にこんなものが入っていたわ！");
		addHotspot(200, 142, -1, -1, 3, 24, 4, "ゴミ箱自体も貰おうかしら。\n何かの役に立つかもね。");

	}

	/**
	 * Clears only the first slot holding this id; if the id is in no slot, nothing changes.
	 */
	private void removeItemSlot(int id) {
		for (int i = 0; i < MAX_SLOTS; i++) {
			if (slotItems2[i] == id) {
				slotItems2[i] = -1;
				
				// 選択状態の解除
				if(selectedSlot == i ) {
					selectedSlot = -1;
				}
				if(targetSlot == i) {
					targetSlot = -1;
				}
				break;
			}
		}
	}
	
	private void addSideButtons() {
		registerItem(28, 4, 2);
		registerItem(29, 3, 2);
		registerItem(30, 11, 4);
	}

	// 入力された数字を全角で表示する
	private void drawStageNumber() {

		// inputCode must not be null. An empty code draws only the background and the overlays.
		int len = inputCode.length();
		
		// The background goes first so the digits and overlays are painted on top of it.
		renderer2.drawImage(backgroundImage, 0, 0);
		
		
		for (int i = 0; i < len; i++) {
			// Each character moves 24 pixels right from 68, so the third character (i = 2) sits at
			// x = 116.
			int x = i * 24 + 68;
			String s;
			
			switch (inputCode.charAt(i) - '0') {
			case 0: s = "０"; break;
			case 1: s = "１"; break;
			case 2: s = "２"; break;
			case 3: s = "３"; break;
			case 4: s = "４"; break;
			case 5: s = "５"; break;
			case 6: s = "６"; break;
			case 7: s = "７"; break;
			case 8: s = "８"; break;
			case 9: s = "９"; break;
			// A non-digit draws an empty string but still takes up its 24-pixel position.
			default: s = ""; break;
			}
			
			drawTextAt2(s, x, 152, Color.rgb(0, 0, 0));
		}

		// These overlays are drawn after the digits, so they cover any digit they overlap.
		if ( flags[25] ) {
			renderer2.drawImage(cabinetImage3, 21, -30);
		}
		if ( flags[26] ) {
			renderer2.drawImage(cabinetImage3, 105, -30);
		}
	}

	private void drawItemIcon(int id) {
		// This shift must be undone by the matching translate at the end; any return added in
		// between would leave later drawing 30 pixels lower.
		renderer2.translate(0, 30);
				
		switch (id) {
		// Ids 21 and 27 share one menu icon, as do 28 and 29.
		case 21:
		case 27:
			drawMenuItem(5, false);
			break;
		case 22:
			drawMenuItem(8, false);
			break;
		case 23:
			drawMenuItem(0, false);
			break;
		case 24:
			drawMenuItem(1, false);
			break;
		case 25:
			drawMenuItem(2, false);
			break;
		case 26:
			drawMenuItem(3, false);
			break;
		case 28:
		case 29:
			drawMenuItem(4, false);
			break;
		case 30:
			drawMenuItem(6, false);
			break;
		case 31:
			drawMenuItem(7, false);
			break;
		// Any id without its own icon here is drawn through drawScene5 instead.
		default:
			drawScene5(id);
			break;
		}
		
		renderer2.translate(0, -30);
	}

	
	private void showPrologue(boolean auto) {
		String msg = "私はさち子。おばちゃんとみんなに\n"
		+ "呼ばれているの。\n"
		+ "\n"
		+ "ところで、今日また閉じ込められたの…\n"
		+ "これだけ閉じ込められると、さすがに\n"
		+ "しゃべる元気もなくなったわ…\n"
		+ "お願いだから、ここから出して…\n";

		drawFadingMessage(msg, Color.WHITE, auto);
	}

	private String sideName() {
		// Only bit 4 of flags2 is tested; other bits do not affect which side name is returned.
		return (((flags2 & 4) != 0)? "下側" : "上側");
	}

}
