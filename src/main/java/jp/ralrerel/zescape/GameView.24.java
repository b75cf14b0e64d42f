package jp.ralrerel.zescape;

import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The image fields are filled and released as a group by loadSprites3. The drawing methods assume
 * renderer2 has been set before they run.
 */
class GameView extends SurfaceView
		implements SurfaceHolder.Callback, Runnable {

	    GameImage nobu2Image;
	    GameImage nobu3Image;
	    GameImage pictureImage;
	    GameImage doorImage;
	    GameImage doorOpenImage;
	    GameImage kinkoImage;
	    GameImage background;
	    GameImage kinkoBImage;
	    GameImage gomibakoImage;
	    GameImage rakuMImage;
	    GameImage rakuImage;
	    GameImage memoGImage;
	    GameImage memoCImage;
	    GameImage keyImage;
	    GameImage auxImage;
	    private boolean stageFlag;
	    GameImage spareImage;
	    GameImage reserveImage;
	    private int scenePhase;
	    private boolean cleared;
	    GameImage extraImage;
	    GameImage hudImage;
	    GameImage otherImage;
	    private boolean showHint;
	    private boolean dirty;
	    GameImage secondaryImage;
	    private boolean paused;
	    GameImage additionalImage;
	    GameImage kabeCutImage;
	    GameImage kabeHintImage3;
	    GameImage kagoImage;
	    GameImage boxTanaImage;
	    GameImage driverSImage2;
	    GameImage driverMImage2;
	    GameImage ballImage;
	    GameImage ballUImage;
	    GameImage cardInImage;
	    GameImage cutterImage2;
	    GameImage panelCImage;
	    private Renderer renderer2;
	    GameImage panelImage;
	    GameImage nobu1Image;
	    /**
	     * drawInventory reads index 0 as a bit mask. drawCounters reads index 1 as a count and
	     * indexes 3 to 5 as the red, green and blue counts.
	     */
	    private int[] cellColors = new int[32];
	    /**
	     * This starts at a value other than -4, so mapIndex passes every code to remapKeyCode
	     * until lastKey becomes -4.
	     */
	    private int lastKey = -10341;
	    /**
	     * findFlaggedIndex reads indexes 1 to 25 only.
	     */
	    private boolean[] achievedFlags = new boolean[26];

	    /** 調べられる領域と、そのメッセージを登録する */
		private void initMessageTable() {
		
			// Entries that pass -1 as the third and fourth arguments are the only ones with a
			// seventh argument other than -1. All the other entries pass -1 there.
			registerSlot(60, 55, 48, 41, 0, 5, -1, null);
		
			registerSlot(130, 130, 60, 44, 0, 6, -1, "あら？ おいしそうだわ！");
		
			registerSlot(20, 20, 200, 170, 5, -1, -1, "何これ？\n何のことかさっぱりね…");
		
			registerSlot(20, 100, 200, 110, 6, -1, -1, "みかんとおにぎりと煎餅が\n大量にあるわ！");
		
			registerSlot(20, 20, 65, 80, 6, 7, -1, "みかんを貰っておこうかしら！？");
		
			registerSlot(85, 20, 65, 80, 6, 8, -1, "おにぎりを貰っておこうかしら！？");
		
			registerSlot(150, 20, 65, 80, 6, 9, -1, "煎餅を貰っておこうかしら！？");
		
			registerSlot(34, 65, 37, 24, 1, -1, -1, "双子のくまさんね！\n特に怪しいところはないみたい。");
		
			registerSlot(34, 105, 25, 18, 1, -1, -1, "CDが並んでいるわ！\n特に変なところはないわ。");
		
			registerSlot(34, 128, 37, 18, 1, -1, -1, "CDをかける機械みたい。\nこういうの苦手なの…");
		
			registerSlot(71, 128, 37, 18, 1, -1, -1, "パトカーのおもちゃね。\n特に怪しいところはないみたい。");
		
			registerSlot(75, 84, 18, 18, 1, -1, -1, "観葉植物かしら？\n特に変なところはないわ。");
		
			registerSlot(91, 65, 18, 18, 1, -1, -1, "本が並んでるけど、特に変な本はないわよ。");
		
			registerSlot(59, 90, 11, 12, 1, 10, -1, null);
		
			registerSlot(34, 146, 37, 18, 1, 11, -1, null);
		
			registerSlot(71, 146, 37, 18, 1, 12, -1, null);
		
			registerSlot(86, 108, 12, 14, 1, 13, -1, null);
		
			registerSlot(37, 28, 35, 35, 1, -1, -1, "ボールがあるけど、届かないわ！\n残念…");
		
			registerSlot(141, 97, 10, 10, 1, -1, -1, "鍵がかかっているので開かないわ。");
		
			registerSlot(141, 45, 56, 115, 1, -1, -1, "鍵がかかっているので開かないわ。");
		
			registerSlot(110, 152, 12, 20, 1, 15, -1, "大成功！\nボールが落ちてきたわ！");
		
			registerSlot(60, 50, 50, 60, 13, -1, -1, "鉛筆あるけど、必要なさそうだわ…");
		
			registerSlot(145, 75, -1, -1, 13, 16, 1, "マイナスドライバーみたい。\nでも、先だけだから回せないわ…");
		
			registerSlot(75, 122, -1, -1, 10, 17, 0, "カッターがあるわ！\n貰っておくわね！");
		
			registerSlot(75, 80, -1, -1, 11, 18, 2, "これ、ドライバーの根元側だわ！\nもちろん、貰っておくわね！");
		
			registerSlot(40, 65, 54, 42, 2, 14, -1, null);
		
			registerSlot(140, 75, 32, 47, 2, 19, -1, null);
		
			registerSlot(110, 15, 20, 20, 19, -1, -1, null);
		
			registerSlot(110, 170, 20, 20, 19, -1, -1, null);
		
			registerSlot(60, 35, 120, 135, 19, -1, -1, "ふたを何とかはずしたいわね…");
		
			registerSlot(60, 15, 40, 15, 19, -1, -1, null);
		
			registerSlot(100, 15, 40, 15, 19, -1, -1, null);
		
			registerSlot(140, 15, 40, 15, 19, -1, -1, null);
		
			registerSlot(20, 20, 200, 170, 14, -1, -1, "あら？ おいしそうじゃない！\nすごい数のイチゴね！");
		
			registerSlot(227, 134, -1, -1, 14, 20, 10, "こんなところにメモが\n挟んであったわ！");
		
			registerSlot(50, 155, 45, 27, 3, 21, -1, null);
		
			registerSlot(50, 182, 45, 12, 3, 23, -1, null);
		
			// Many entries share 21 as the fifth argument. The ten null-message entries that
			// follow are laid out in three columns, at x = 65, 105 and 145, on 15-pixel rows.
			registerSlot(36, 100, 27, 27, 21, 22, -1, "やったわ！ 金庫が開いたわね！");
		
			registerSlot(32, 172, 27, 4, 21, 21, -1, "カードが挿せそうな感じだけど…");
		
			registerSlot(78, 100, 96, 30, 21, 21, -1, "英字を入力するのね… 携帯と同じだから入力はなんとか出来そう！");
		
			registerSlot(65, 134, 40, 15, 21, -1, -1, null);
		
			registerSlot(145, 134, 40, 15, 21, -1, -1, null);
		
			registerSlot(105, 149, 40, 15, 21, -1, -1, null);
		
			registerSlot(145, 149, 40, 15, 21, -1, -1, null);
		
			registerSlot(65, 164, 40, 15, 21, -1, -1, null);
		
			registerSlot(105, 164, 40, 15, 21, -1, -1, null);
		
			registerSlot(145, 164, 40, 15, 21, -1, -1, null);
		
			registerSlot(65, 179, 40, 15, 21, -1, -1, null);
		
			registerSlot(105, 179, 40, 15, 21, -1, -1, null);
		
			registerSlot(145, 179, 40, 15, 21, -1, -1, null);
		
			registerSlot(165, 130, 25, 15, 3, 24, -1, null);
		
			registerSlot(165, 145, 10, 25, 3, 25, -1, null);
		
			registerSlot(75, 65, 140, 85, 25, -1, -1, "油性マジックで落書きされてるわ…\n重要な情報を消したのかしら？");
		
			registerSlot(147, 54, -1, -1, 24, 26, 9, "ん？ 怪しいメモがゴミ箱に…\n何か難しそうだわ…");
		
			registerSlot(87, 164, -1, -1, 22, 27, 12, "やったわ！\nついに鍵を見つけたわ！");
		
	    }
	
	    /** 29・31 なら releaseKey(4)、30・32 なら releaseKey(5) を呼ぶ */
	    private void handleEvent(int event) {
			// Events 29 and 31 lead to the same call, as do 30 and 32. Any other event does
			// nothing.
			switch (event) {
			
			case 29:
				releaseKey(4);
				break;
			
			case 31:
				releaseKey(4);
				break;
			
			case 30:
				releaseKey(5);
				break;
			
			case 32:
				releaseKey(5);
				break;
			
			default:
				break;
		}
	
	    }
	
	    private void clearOverlay() {
	    }
	
	    /**
	     * 背景を描き、cellColors[0] のビットが立っている位置に黄色の枠を描く
	     */
	    private void drawInventory() {
			// The background goes first so the yellow frames land on top of it. hudImage is drawn
			// last, over any frame it overlaps.
			renderer2.drawImage(background, 0, 0);
			int y = 120;
			// Bits 0 to 5 of cellColors[0] mark the left column at x = 91, bottom to top: bit 0 at
			// y = 120, bit 1 at 100, on up to bit 5 at 20. The 19-pixel frames on a 20-pixel step
			// leave a one-pixel gap between cells.
			for (int i = 0; i <= 5; i++) {
				if ((cellColors[0] & (1 << i)) != 0) {
					drawPanel(91, y, 19, 19, Color.rgb(255, 255, 0));
				}
				y = y - 20;
			}
			y = 100;
			// Bits 6 to 10 mark the right column at x = 141, with bit 6 at y = 100 up to bit 10 at
			// 20. Bits above 10 are never drawn.
			for (int i = 6; i <= 10; i++) {
				if ((cellColors[0] & (1 << i)) != 0) {
		
					drawPanel(141, y, 19, 19, Color.rgb(255, 255, 0));
				}
				y = y - 20;
			}
		
			renderer2.drawImage(hudImage, 90, 19);
		
	    }
	
	    private void showLockedMessage(boolean flag) {
		    final String message = "また閉じ込められた！\n\nもうこれで3度目だ…\n\nいろいろ考える前に、\n\nまずはここから抜け出さないと…";
		
			drawFadingMessage(message, 64, flag);
    }
	
	    private void drawCounters(int origin) {
	   // Only origins 0 to 4 show the count from cellColors[1], and only origin 8 shows the colour
	   // counts. Any other origin draws nothing here.
	   if (origin >= 0 && origin <= 4) {
		   drawTextAt2("x" + cellColors[1], 170, 146, Color.rgb(255, 255, 255));
	    	}
		
		if (8 == origin) {
			
			// The colour line is skipped while all three counts are zero or negative. If any one
			// of them is positive, all three are shown, zeros included.
			if (cellColors[3] > 0 || cellColors[4] > 0 || cellColors[5] > 0) {
				final String text = "赤" + cellColors[3] + " 緑" + cellColors[4] + " 青" + cellColors[5];
				drawTextAt2(text, 130, 159, Color.rgb(255, 255, 255));
			}
	    }
	}
	
	    /** 立っている最初のフラグの番号（1 から）を返す。無ければ -1 */
	    private int findFlaggedIndex() {
		// The scan starts at 1, so achievedFlags[0] is never reported. When several flags are set,
		// the lowest index wins.
		for (int index = 1; index < 26; index++) {
			if (achievedFlags[index]) {
				return index;
			}
		}
	
		return -1;
	
    }
	
	    /** lastKey が -4 のときだけ 7 と 20 を置き換え、それ以外は remapKeyCode に任せる */
	    private int mapIndex(int code) {
		    // Even while lastKey is -4, only codes 7 and 20 are replaced. Every other code still
		    // goes through remapKeyCode.
		    if (lastKey == -4) {
			    if (code == 7) {
					return 1;
				}
			
			if (code == 20) {
				return 6;
			}
		}
	
		return remapKeyCode(code);
	
    }
	
	    /** true なら O2 の部品画像を読み込み、false なら解放する */
	    private void loadSprites3(boolean load) {
        // Each image is opened only while its field is null, so calling this with true again keeps
        // what is already loaded. Calling with false disposes the image and sets the field back to
        // null, so a second false call skips it and a later true call opens the file again.
        if (load) {
            if (kabeCutImage == null) {
                ImageResource resource = ResourceLoader.open("O2PartKabeCut.gif");
		    resource.load();
		    kabeCutImage = resource.getImage();
			   }
		    } else {
			    if (kabeCutImage != null) {
				    kabeCutImage.dispose();
				    kabeCutImage = null;
				
		        }
		    }
	
        if (load) {
			if (kabeHintImage3 == null) {
				ImageResource resource = ResourceLoader.open("O2PartKabeHint.gif");
			
			resource.load();
			kabeHintImage3 = resource.getImage();
			
		}
		} else {
				if (kabeHintImage3 != null) {
					kabeHintImage3.dispose();
					kabeHintImage3 = null;
				
			}
			}
        if (load) {
			if (kagoImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartKago.gif");
			
			resource.load();
			kagoImage = resource.getImage();
			
		}
		} else {
				if (kagoImage != null) {
					kagoImage.dispose();
					kagoImage = null;
				
			}
			}
        if (load) {
			if (boxTanaImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartBoxTana.gif");
			
			resource.load();
			boxTanaImage = resource.getImage();
			
		}
		} else {
				if (boxTanaImage != null) {
					boxTanaImage.dispose();
					boxTanaImage = null;
				
			}
			}
        if (load) {
			if (driverSImage2 == null) {
				ImageResource resource = ResourceLoader.open("O2PartDriverS.gif");
			
			resource.load();
			driverSImage2 = resource.getImage();
			
		}
		} else {
				if (driverSImage2 != null) {
					driverSImage2.dispose();
					driverSImage2 = null;
				
			}
			}
        if (load) {
			if (driverMImage2 == null) {
				ImageResource resource = ResourceLoader.open("O2PartDriverM.gif");
			
			resource.load();
			driverMImage2 = resource.getImage();
			
		}
		} else {
				if (driverMImage2 != null) {
					driverMImage2.dispose();
					driverMImage2 = null;
				
			}
			}
        if (load) {
			if (ballImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartBall.gif");
			
			resource.load();
			ballImage = resource.getImage();
			
		}
		} else {
				if (ballImage != null) {
					ballImage.dispose();
					ballImage = null;
				
			}
			}
        if (load) {
			if (ballUImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartBallU.gif");
			
			resource.load();
			ballUImage = resource.getImage();
			
		}
		} else {
				if (ballUImage != null) {
					ballUImage.dispose();
					ballUImage = null;
				
			}
			}
        if (load) {
			if (cardInImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartCardIn.gif");
			
			resource.load();
			cardInImage = resource.getImage();
			
		}
		} else {
				if (cardInImage != null) {
					cardInImage.dispose();
					cardInImage = null;
				
			}
			}
        if (load) {
			if (cutterImage2 == null) {
				ImageResource resource = ResourceLoader.open("O2PartCutter.gif");
			
			resource.load();
			cutterImage2 = resource.getImage();
			
		}
		} else {
				if (cutterImage2 != null) {
					cutterImage2.dispose();
					cutterImage2 = null;
				
			}
			}
        if (load) {
			if (pictureImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartPicture.gif");
			
			resource.load();
			pictureImage = resource.getImage();
			
		}
		} else {
				if (pictureImage != null) {
					pictureImage.dispose();
					pictureImage = null;
				
			}
			}
        if (load) {
			if (panelCImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartPanelC.gif");
			
			resource.load();
			panelCImage = resource.getImage();
			
		}
		} else {
				if (panelCImage != null) {
					panelCImage.dispose();
					panelCImage = null;
				
			}
			}
        if (load) {
			if (panelImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartPanel.gif");
			
			resource.load();
			panelImage = resource.getImage();
			
		}
		} else {
				if (panelImage != null) {
					panelImage.dispose();
					panelImage = null;
				
			}
			}
        if (load) {
			if (nobu1Image == null) {
				ImageResource resource = ResourceLoader.open("O2PartNobu1.gif");
			
			resource.load();
			nobu1Image = resource.getImage();
			
		}
		} else {
				if (nobu1Image != null) {
					nobu1Image.dispose();
					nobu1Image = null;
				
			}
			}
        if (load) {
			if (nobu2Image == null) {
				ImageResource resource = ResourceLoader.open("O2PartNobu2.gif");
			
			resource.load();
			nobu2Image = resource.getImage();
			
		}
		} else {
				if (nobu2Image != null) {
					nobu2Image.dispose();
					nobu2Image = null;
				
			}
			}
        if (load) {
			if (nobu3Image == null) {
				ImageResource resource = ResourceLoader.open("O2PartNobu3.gif");
			
			resource.load();
			nobu3Image = resource.getImage();
			
		}
		} else {
				if (nobu3Image != null) {
					nobu3Image.dispose();
					nobu3Image = null;
				
			}
			}
        if (load) {
			if (doorImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartDoor.gif");
			
			resource.load();
			doorImage = resource.getImage();
			
		}
		} else {
				if (doorImage != null) {
					doorImage.dispose();
					doorImage = null;
				
			}
			}
        if (load) {
			if (doorOpenImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartDoorOpen.gif");
			
			resource.load();
			doorOpenImage = resource.getImage();
			
		}
		} else {
				if (doorOpenImage != null) {
					doorOpenImage.dispose();
					doorOpenImage = null;
				
			}
			}
        if (load) {
			if (kinkoImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartKinko.gif");
			
			resource.load();
			kinkoImage = resource.getImage();
			
		}
		} else {
				if (kinkoImage != null) {
					kinkoImage.dispose();
					kinkoImage = null;
				
			}
			}
        if (load) {
			if (kinkoBImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartKinkoB.gif");
			
			resource.load();
			kinkoBImage = resource.getImage();
			
		}
		} else {
				if (kinkoBImage != null) {
					kinkoBImage.dispose();
					kinkoBImage = null;
				
			}
			}
        if (load) {
			if (gomibakoImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartGomibako.gif");
			
			resource.load();
			gomibakoImage = resource.getImage();
			
		}
		} else {
				if (gomibakoImage != null) {
					gomibakoImage.dispose();
					gomibakoImage = null;
				
			}
			}
        if (load) {
			if (rakuMImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartRakuM.gif");
			
			resource.load();
			rakuMImage = resource.getImage();
			
		}
		} else {
				if (rakuMImage != null) {
					rakuMImage.dispose();
					rakuMImage = null;
				
			}
			}
        if (load) {
			if (rakuImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartRaku.gif");
			
			resource.load();
			rakuImage = resource.getImage();
			
		}
		} else {
				if (rakuImage != null) {
					rakuImage.dispose();
					rakuImage = null;
				
			}
			}
        if (load) {
			if (memoGImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartMemoG.gif");
			
			resource.load();
			memoGImage = resource.getImage();
			
		}
		} else {
				if (memoGImage != null) {
					memoGImage.dispose();
					memoGImage = null;
				
			}
			}
        if (load) {
			if (memoCImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartMemoC.gif");
			
			resource.load();
			memoCImage = resource.getImage();
			
		}
		} else {
				if (memoCImage != null) {
					memoCImage.dispose();
					memoCImage = null;
				
			}
			}
        if (load) {
			if (keyImage == null) {
				ImageResource resource = ResourceLoader.open("O2PartKey.gif");
			
			resource.load();
			keyImage = resource.getImage();
			
		}
		} else {
				if (keyImage != null) {
					keyImage.dispose();
					keyImage = null;
				
			}
			}
		
	}
}
