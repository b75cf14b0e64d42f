package jp.ralrerel.zescape;

import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	Sprite elevatorPanel;
	Sprite menuImage2;
	Sprite menuImage3;
	private int maxPhase;
	Sprite menuSub1Image;
	Sprite menuSub2Image;
	Sprite menuSub3Image;
	Sprite menuSub4Image;
	private boolean sceneFlag;
	Sprite itemImage;
	private boolean eventFlag;
	private boolean paused;
	private boolean cleared;
	private Renderer renderer2;
	Sprite background2;
	Sprite kinkyu;
	Sprite kinkyuB;
	Sprite spriteE;
	Sprite spriteO;

	Sprite exitImage;
	private boolean dirty;
	Sprite menuImage1;
	Sprite auxImageN1;
	private boolean[] keyPressed = new boolean[64];
	/**
	 * counters[0] holds the lit-button bitmask read by drawScene (bits 0 to 10). counters[1] is
	 * the number shown by drawCount.
	 */
	private int[] counters = new int[32];
	private boolean[] flagSet = new boolean[7];
	private boolean[] keyDownFlags = new boolean[26];

	// Registers the clickable areas of each scene with their target scene, item and message.
	private void initMessages() {
		// Entries with a null message register an area without any text.
		registerItem(140, 65, 54, 42, 0, 5, -1,
				null);
		registerItem(52, 118, 28, 16, 0, 6, -1,
				null);
		registerItem(195, 157, 26, 20, 6, 7, -1,
				"あら？ 裏に何か書いてあるわ！");
		registerItem(35, 37, 160, 140, 6, -1, -1,
				"カレンダーみたいね。\nシンプルなカレンダーだわ。");
		registerItem(60, 155, 160, 20, 7, -1, -1,
				"何これ？ どう意味かしら？");
		registerItem(42, 176, 40, 20, 0, -1, -1,
				"猫ちゃんがいるわ！ かわいいけど少し邪魔なのよね。");
		registerItem(92, 166, 50, 30, 0, -1, -1,
				"猫ちゃんが気持ちよさそうにしているわ！");
		registerItem(42, 137, 40, 13, 0, 8, -1,
				"ギャーー！ なにこれーーー！！\n私の嫌いな毛虫がいるわーー！！");
		registerItem(42, 154, 40, 13, 0, 9, -1,
				null);
		registerItem(42, 171, 40, 13, 0, -1, -1,
				"猫が邪魔で引き出しを開けないわ！");
		registerItem(40, 14, 160, 170, 8, -1, -1,
				"嫌よ！ 絶対に嫌！ 毛虫持つくらい\nなら、ここで暮らすわ！");
		registerItem(70, 48, 22, 22, 5, -1, -1,
				null);
		registerItem(20, 20, 200, 170, 5, -1, -1,
				"女子高生の入学式かしら？ 私高校\n時代ね、なかなかもてたのよ！");
		// Only the entries with -1 width and height pass a non-negative seventh argument. Across
		// the list these values run 0 to 9, each used once.
		registerItem(87, 48, -1, -1, 9, 11, 0,
				"あら？ ペットボトルだわ！\n重たいけど、持っておくわね！");
		registerItem(57, 48, -1, -1, 10, 12, 6,
				"カードを見つけたわよ！");
		registerItem(127, 68, -1, -1, 10, 13, 9,
				"何か書いてあるわ。何のことなの、これは？");
		registerItem(160, 128, 15, 57, 1, 14, -1,
				null);
		registerItem(50, 170, 110, 20, 1, 15, -1,
				null);
		registerItem(62, 148, -1, -1, 1, 16, 8,
				"変なメモがあるわ！");
		registerItem(50, 110, 110, 60, 1, -1, -1,
				"これはソファーね！\n質屋に売ったら高く売れそうよ！");
		registerItem(87, 138, -1, -1, 14, 17, 1,
				"カッターを見つけたわ！ でも刃がないみたい。");
		registerItem(40, 60, 60, 52, 2, 18, -1,
				null);
		registerItem(141, 45, 56, 72, 2, -1, -1,
				"鍵がかかっているので開かないわ。");
		registerItem(60, 12, 120, 24, 18, -1, -1,
				"何か書いてあるわ。何のことなの、これは？");
		// The four button areas are 24x24. Up and down share x 105, and left and right share y
		// 107.
		registerItem(105, 48, 24, 24, 18, -1, -1,
				"上のボタンを押してみたわ！");
		registerItem(105, 170, 24, 24, 18, -1, -1,
				"下のボタンを押してみたわ！");
		registerItem(17, 107, 24, 24, 18, -1, -1,
				"左のボタンを押してみたわ！");
		registerItem(197, 107, 24, 24, 18, -1, -1,
				"右のボタンを押してみたわ！");
		registerItem(135, 128, -1, -1, 2, 19, 3,
				"大きなボールを置いてあるわね！\nこれ、ダイエットで使うやつだわ…");
		registerItem(107, 168, -1, -1, 2, 20, 4,
				"暗くて分からなかったけど、こんなところにカッターの刃があったわ！");
		registerItem(60, 143, -1, -1, 2, 21, 5,
				"あら、こんなところに草があったわ！\n何の草かしら？");
		registerItem(50, 155, 45, 27, 3, 22, -1,
				null);
		registerItem(50, 182, 45, 12, 3, 24, -1,
				null);
		registerItem(36, 100, 27, 27, 22, 23, -1,
				"やったわ！ 金庫が開いたわね！");
		// Here and in the next entry, the third argument repeats the scene number, 22.
		registerItem(32, 172, 27, 4, 22, 22, -1,
				"カードが挿せそうな感じだけど…");
		registerItem(78, 100, 96, 30, 22, 22, -1,
				"英字を入力するのね… 携帯と同じだから入力はなんとか出来そう！");
		// These ten 40x15 areas form a grid with columns at x 65, 105 and 145 and rows at y 134,
		// 149, 164 and 179. The top row has no middle cell.
		registerItem(65, 134, 40, 15, 22, -1, -1,
				null);
		registerItem(145, 134, 40, 15, 22, -1, -1,
				null);
		registerItem(105, 149, 40, 15, 22, -1, -1,
				null);
		registerItem(145, 149, 40, 15, 22, -1, -1,
				null);
		registerItem(65, 164, 40, 15, 22, -1, -1,
				null);
		registerItem(105, 164, 40, 15, 22, -1, -1,
				null);
		registerItem(145, 164, 40, 15, 22, -1, -1,
				null);
		registerItem(65, 179, 40, 15, 22, -1, -1,
				null);
		registerItem(105, 179, 40, 15, 22, -1, -1,
				null);
		registerItem(145, 179, 40, 15, 22, -1, -1,
				null);
		registerItem(150, 30, 41, 27, 3, -1, -1,
				null);
		registerItem(140, 120, 66, 66, 3, -1, -1,
				null);
		registerItem(55, 142, -1, -1, 24, 25, 2,
				"あら？ なんか棒みたいね\n 持っておこうかしら！");
		registerItem(87, 164, -1, -1, 23, 26, 7,
				"やったわ！\nついに鍵を見つけたわ！");
	}

	private void clearShown(int index) {
		// index must be 0 to 6 to fit flagSet, or the array access throws.
		flagSet[index] = false;
	}

	private void update() {
	}

	private void drawScene() {
		renderer2.drawImage(background2, 0, 0);

		// keyPressed[40] alone chooses between the two versions of this image, which is always
		// drawn at 112, 171.
		renderer2.drawImage(keyPressed[40] ? kinkyuB : kinkyu, 112, 171);

		// Highlight the lit buttons: bits 0-5 in the left column, bits 6-10 in the right one
		int y = 120;
		// Bit 0 sits lowest, at y 120, and each higher bit moves up 20 pixels, so bit 5 lands at y
		// 20. The 19-pixel square leaves a 1-pixel gap between neighbours.
		for (int slot = 0; slot <= 5; slot++) {
			if ((counters[0] & (1 << slot)) != 0) {
				drawPanel(91, y, 19, 19, Color.rgb(255, 255, 0));
			}
			y -= 20;
		}

		y = 100;
		// The right column starts one row higher, at y 100, so bits 6 to 10 cover y 100, 80, 60,
		// 40 and 20.
		for (int slot = 6; slot <= 10; slot++) {
			if ((counters[0] & (1 << slot)) != 0) {
				drawPanel(141, y, 19, 19, Color.rgb(255, 255, 0));
			}
			y -= 20;
		}

		// The panel image is drawn after the yellow squares, so it sits on top of them.
		renderer2.drawImage(elevatorPanel, 90, 19);
	}

	private void drawCount(int value) {
		// Values outside 0 to 5, including negatives, draw nothing.
		if (value >= 0 && value <= 5) {
			// The argument only decides whether anything is drawn. The number shown is always
			// counters[1], not value.
			drawTextAt2("x" + counters[1], 170, 146, Color.rgb(255, 255, 255));
		}

	}

	private void showIntro2(boolean visible) {
		drawFadingMessage("ん？ なんか変だ… ここは密室だ！\n\nまた、閉じ込められたしまった！\n\n早く抜け出さなければ…", 64, visible);
	}

	private int firstPending() {
		// Index 0 is never checked, so a set keyDownFlags[0] is never reported. If nothing from 1
		// to 25 is set, the result is -1.
		for (int index = 1; index < 26; index++) {
			if (keyDownFlags[index]) {
				return index;
			}
		}
		return -1;
	}

	private void setMaxPhase(int value) {
		// maxPhase can only grow. A lower value is ignored, and an equal one leaves it unchanged.
		if (maxPhase > value) return;
		maxPhase = value;
	}

	// Loads the object-part images when toLoad is true, otherwise releases them.
	private void loadImages3(boolean toLoad) {
		// Each block loads only when its field is null, so loading twice does not load again.
		// Release nulls the field, so a later load reads the file again. Loading and releasing
		// repeatedly therefore never holds two copies of one image.
		Sprite spriteX = menuImage3;
		if (toLoad) {
			// prepare() runs before getSprite() in every block, and each field is assigned only
			// after both calls.
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader
						.loadImage("OPartPicture.gif");
				spriteY.prepare();
				menuImage3 = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			menuImage3 = null;
		}

		spriteX = menuSub1Image;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartTansu.gif");
				spriteY.prepare();
				menuSub1Image = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			menuSub1Image = null;
		}

		spriteX = menuSub2Image;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartCat.gif");
				spriteY.prepare();
				menuSub2Image = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			menuSub2Image = null;
		}

		spriteX = menuSub3Image;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartCatUra.gif");
				spriteY.prepare();
				menuSub3Image = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			menuSub3Image = null;
		}

		spriteX = partPetBottle;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartPetBotol.gif");
				spriteY.prepare();
				partPetBottle = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partPetBottle = null;
		}

		spriteX = partBall;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartBall.gif");
				spriteY.prepare();
				partBall = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partBall = null;
		}

		spriteX = partBallPetBottle;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartBallPetBotol.gif");
				spriteY.prepare();
				partBallPetBottle = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partBallPetBottle = null;
		}

		spriteX = partCard;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartCard.gif");
				spriteY.prepare();
				partCard = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partCard = null;
		}

		spriteX = partCardIn;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartCardIn.gif");
				spriteY.prepare();
				partCardIn = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partCardIn = null;
		}

		spriteX = partKamiJunjo;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartKamiJunjo.gif");
				spriteY.prepare();
				partKamiJunjo = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partKamiJunjo = null;
		}

		spriteX = partSofa;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartSofa.gif");
				spriteY.prepare();
				partSofa = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partSofa = null;
		}

		spriteX = partKamiKey;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartKamiKey2.gif");
				spriteY.prepare();
				partKamiKey = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partKamiKey = null;
		}

		spriteX = partCutterN;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartCutterN.gif");
				spriteY.prepare();
				partCutterN = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partCutterN = null;
		}

		spriteX = menuImage1;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartDoor.gif");
				spriteY.prepare();
				menuImage1 = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			menuImage1 = null;
		}

		spriteX = menuImage2;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartDoorOpen.gif");
				spriteY.prepare();
				menuImage2 = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			menuImage2 = null;
		}

		spriteX = menuSub4Image;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartFourBtn.gif");
				spriteY.prepare();
				menuSub4Image = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			menuSub4Image = null;
		}

		spriteX = partHa;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartHa.gif");
				spriteY.prepare();
				partHa = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partHa = null;
		}

		spriteX = partTable;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartTable.gif");
				spriteY.prepare();
				partTable = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partTable = null;
		}

		spriteX = partMatatabi;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartMatatabi.gif");
				spriteY.prepare();
				partMatatabi = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partMatatabi = null;
		}

		spriteX = partKinko;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartKinko.gif");
				spriteY.prepare();
				partKinko = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partKinko = null;
		}

		spriteX = partKinkoB;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartKinkoB.gif");
				spriteY.prepare();
				partKinkoB = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partKinkoB = null;
		}

		spriteX = partBar;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartBar.gif");
				spriteY.prepare();
				partBar = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partBar = null;
		}

		spriteX = menuSub5Image;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartTsuki.gif");
				spriteY.prepare();
				menuSub5Image = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			menuSub5Image = null;
		}

		spriteX = menuSub6Image;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartTsukiOpen.gif");
				spriteY.prepare();
				menuSub6Image = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			menuSub6Image = null;
		}

		spriteX = partKey;
		if (toLoad) {
			if (spriteX == null) {
				SpriteBuilder spriteY = ResourceLoader.loadImage("OPartKey.gif");
				spriteY.prepare();
				partKey = spriteY.getSprite();
			}
		} else if (spriteX != null) {
			spriteX.dispose();
			partKey = null;
		}
	}

	Sprite partPetBottle;
	Sprite partBall;
	Sprite partBallPetBottle;
	Sprite partCard;
	Sprite partCardIn;
	Sprite partKamiJunjo;
	Sprite partSofa;
	Sprite partKamiKey;
	Sprite partCutterN;
	Sprite partHa;
	Sprite partTable;
	Sprite partMatatabi;
	Sprite partKinko;
	Sprite partKinkoB;
	Sprite partBar;
	Sprite partKey;
	Sprite menuSub5Image;
	Sprite menuSub6Image;
	Sprite overlayImage;
}
