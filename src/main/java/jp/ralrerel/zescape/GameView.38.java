package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;


/**
 * Surface view that owns the room, item and detail sprites, a table of up to 16 on-screen buttons,
 * and the state used for drawing text boxes, choice buttons and pointer marks.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {

	/**
	 * Static, so every instance shares one renderer. It supplies the current color stored with
	 * each button.
	 */
	public static Renderer renderer;
	Sprite partBookShelf;
	Sprite itemChokin;
	Sprite partKanazuchi;
	Sprite itemChokinR;
	private int buttonCount;
	Sprite partCupWater;
	Sprite itemChokinM;
	Sprite partCardIce;
	Sprite itemCoin;
	Sprite partCardIn;
	Sprite itemKankiri;
	Sprite partConsent;
	Sprite itemCard;
	Sprite partChokin;
	Sprite itemCardIce;
	Sprite partBoxOn;
	Sprite itemCupWater;
	Sprite partBoxOff;
	Sprite itemKey;
	Sprite partKankiri;
	Sprite detailJishaku;
	Sprite partBtnPush;
	Sprite detailKuma;
	Sprite partBtnPull;
	Sprite detailKami;
	Sprite partLanp;
	Sprite detailKami2;
	private int tableRow;
	Sprite partLanpY;
	Sprite detailChakaman;
	Sprite partPanel;
	Sprite detailKanazuchi;
	Sprite partDoor;
	Sprite detailChokin;
	private boolean menuShown;
	Sprite partDoorOpen;
	Sprite detailChokinR;
	private boolean itemShown;
	Sprite partKinko;
	Sprite detailChokinM;
	Sprite partDesk;
	Sprite detailCoin;
	Sprite partKey;
	Sprite detailKankiri;
	Sprite partRezoko;
	Sprite detailCard;
	Sprite partPicture;
	Sprite detailCardIce;
	private boolean detailShown;
	Sprite detailCupWater;
	Sprite detailCupWaterCap;
	Sprite detailKey;
	Sprite spareSprite;
	Sprite extraSprite;
	private boolean holdFlag;
	private boolean activeFlag;
	private int counter;
	private boolean readyFlag;
	private int inputState;
	private String enteredText;
	Sprite auxSprite;
	private boolean loadedFlag;
	Sprite altSprite;
	Sprite backSprite;
	Sprite frontSprite;
	Sprite frameSprite;
	Sprite partFukidashi;
	Sprite partFukidashi2;
	Sprite partJishaku;
	Sprite partJishaku2;
	Sprite partKuma;
	Sprite itemJishaku;
	Sprite partKami;
	Sprite itemKuma;
	private String pendingMessage;
	Sprite partKami2;
	Sprite itemKami;
	private boolean messagePending;
	Sprite partChakaman;
	Sprite itemKami2;
	private boolean yesSelected;
	private Renderer textRenderer;
	private boolean inputResetPending;
	Sprite partBed;
	Sprite itemChakaman;
	Sprite partBox;
	Sprite itemKanazuchi;
	private int sceneId = -10341;
	/**
	 * Pointer 0 is the one tested against the registered buttons when a choice button is drawn.
	 */
	private int[] pointerX = new int[4];
	private int[] pointerY = new int[4];
	/**
	 * The button arrays are parallel and indexed by buttonCount. They hold at most 16 entries and
	 * are never grown, so a seventeenth registration would index past their end.
	 */
	private int[] buttonX = new int[16];
	private int[] buttonY = new int[16];
	private int[] buttonWidth = new int[16];
	private int[] buttonHeight = new int[16];
	private int[] buttonId = new int[16];
	private int[] buttonColor = new int[16];
	private String[] buttonLabel = new String[16];
	private String[] buttonCaption = new String[16];

	// Loads every part, item and detail image when load is true, releases them otherwise
	private void loadItemImages(boolean load) {
		// Every sprite below follows the same rule. When load is true it is created only if its
		// field is null, so repeated loads reuse it. When load is false it is released and its
		// field set to null, so a second release does nothing and a later load rebuilds it.
		Sprite partFukidashi = this.partFukidashi;
		if (load) {
			if (partFukidashi == null) {
				ImageSource source = AssetLoader.open("Z3UPartFukidashi.gif");
				// The field is assigned only after open, decode and createSprite all return. If
				// one of them throws, the sprites handled before it stay loaded and the rest stay
				// null, and a later call with true resumes at the first null field.
				source.decode();
				this.partFukidashi = source.createSprite();
			}
		} else if (partFukidashi != null) {
			partFukidashi.release();
			this.partFukidashi = null;
		}
		Sprite partFukidashi2 = this.partFukidashi2;
		if (load) {
			if (partFukidashi2 == null) {
				ImageSource source = AssetLoader.open("Z3UPartFukidashi2.gif");
				source.decode();
				this.partFukidashi2 = source.createSprite();
			}
		} else if (partFukidashi2 != null) {
			partFukidashi2.release();
			this.partFukidashi2 = null;
		}
		Sprite partJishaku = this.partJishaku;
		if (load) {
			if (partJishaku == null) {
				ImageSource source = AssetLoader.open("Z3UPartJishaku.gif");
				source.decode();
				this.partJishaku = source.createSprite();
			}
		} else if (partJishaku != null) {
			partJishaku.release();
			this.partJishaku = null;
		}
		Sprite partJishaku2 = this.partJishaku2;
		if (load) {
			if (partJishaku2 == null) {
				ImageSource source = AssetLoader.open("Z3UPartJishaku2.gif");
				source.decode();
				this.partJishaku2 = source.createSprite();
			}
		} else if (partJishaku2 != null) {
			partJishaku2.release();
			this.partJishaku2 = null;
		}
		Sprite partKuma = this.partKuma;
		if (load) {
			if (partKuma == null) {
				ImageSource source = AssetLoader.open("Z3UPartKuma.gif");
				source.decode();
				this.partKuma = source.createSprite();
			}
		} else if (partKuma != null) {
			partKuma.release();
			this.partKuma = null;
		}
		Sprite partKami = this.partKami;
		if (load) {
			if (partKami == null) {
				ImageSource source = AssetLoader.open("Z3UPartKami.gif");
				source.decode();
				this.partKami = source.createSprite();
			}
		} else if (partKami != null) {
			partKami.release();
			this.partKami = null;
		}
		Sprite partKami2 = this.partKami2;
		if (load) {
			if (partKami2 == null) {
				ImageSource source = AssetLoader.open("Z3UPartKami2.gif");
				source.decode();
				this.partKami2 = source.createSprite();
			}
		} else if (partKami2 != null) {
			partKami2.release();
			this.partKami2 = null;
		}
		Sprite partChakaman = this.partChakaman;
		if (load) {
			if (partChakaman == null) {
				ImageSource source = AssetLoader.open("Z3UPartChakaman.gif");
				source.decode();
				this.partChakaman = source.createSprite();
			}
		} else if (partChakaman != null) {
			partChakaman.release();
			this.partChakaman = null;
		}
		Sprite partBed = this.partBed;
		if (load) {
			if (partBed == null) {
				ImageSource source = AssetLoader.open("Z3UPartBed.gif");
				source.decode();
				this.partBed = source.createSprite();
			}
		} else if (partBed != null) {
			partBed.release();
			this.partBed = null;
		}
		Sprite partBox = this.partBox;
		if (load) {
			if (partBox == null) {
				ImageSource source = AssetLoader.open("Z3UPartBox.gif");
				source.decode();
				this.partBox = source.createSprite();
			}
		} else if (partBox != null) {
			partBox.release();
			this.partBox = null;
		}
		Sprite partBookShelf = this.partBookShelf;
		if (load) {
			if (partBookShelf == null) {
				ImageSource source = AssetLoader.open("Z3UPartBookShelf.gif");
				source.decode();
				this.partBookShelf = source.createSprite();
			}
		} else if (partBookShelf != null) {
			partBookShelf.release();
			this.partBookShelf = null;
		}
		Sprite partKanazuchi = this.partKanazuchi;
		if (load) {
			if (partKanazuchi == null) {
				ImageSource source = AssetLoader.open("Z3UPartKanazuchi.gif");
				source.decode();
				this.partKanazuchi = source.createSprite();
			}
		} else if (partKanazuchi != null) {
			partKanazuchi.release();
			this.partKanazuchi = null;
		}
		Sprite partCupWater = this.partCupWater;
		if (load) {
			if (partCupWater == null) {
				ImageSource source = AssetLoader.open("Z3UPartCupWater.gif");
				source.decode();
				this.partCupWater = source.createSprite();
			}
		} else if (partCupWater != null) {
			partCupWater.release();
			this.partCupWater = null;
		}
		Sprite partCardIce = this.partCardIce;
		if (load) {
			if (partCardIce == null) {
				ImageSource source = AssetLoader.open("Z3UPartCardIce.gif");
				source.decode();
				this.partCardIce = source.createSprite();
			}
		} else if (partCardIce != null) {
			partCardIce.release();
			this.partCardIce = null;
		}
		Sprite partCardIn = this.partCardIn;
		if (load) {
			if (partCardIn == null) {
				ImageSource source = AssetLoader.open("Z3UPartCardIn.gif");
				source.decode();
				this.partCardIn = source.createSprite();
			}
		} else if (partCardIn != null) {
			partCardIn.release();
			this.partCardIn = null;
		}
		Sprite partConsent = this.partConsent;
		if (load) {
			if (partConsent == null) {
				ImageSource source = AssetLoader.open("Z3UPartConsent.gif");
				source.decode();
				this.partConsent = source.createSprite();
			}
		} else if (partConsent != null) {
			partConsent.release();
			this.partConsent = null;
		}
		Sprite partChokin = this.partChokin;
		if (load) {
			if (partChokin == null) {
				ImageSource source = AssetLoader.open("Z3UPartChokin.gif");
				source.decode();
				this.partChokin = source.createSprite();
			}
		} else if (partChokin != null) {
			partChokin.release();
			this.partChokin = null;
		}
		Sprite partBoxOn = this.partBoxOn;
		if (load) {
			if (partBoxOn == null) {
				ImageSource source = AssetLoader.open("Z3UPartBoxOn.gif");
				source.decode();
				this.partBoxOn = source.createSprite();
			}
		} else if (partBoxOn != null) {
			partBoxOn.release();
			this.partBoxOn = null;
		}
		Sprite partBoxOff = this.partBoxOff;
		if (load) {
			if (partBoxOff == null) {
				ImageSource source = AssetLoader.open("Z3UPartBoxOff.gif");
				source.decode();
				this.partBoxOff = source.createSprite();
			}
		} else if (partBoxOff != null) {
			partBoxOff.release();
			this.partBoxOff = null;
		}
		Sprite partKankiri = this.partKankiri;
		if (load) {
			if (partKankiri == null) {
				ImageSource source = AssetLoader.open("Z3UPartKankiri.gif");
				source.decode();
				this.partKankiri = source.createSprite();
			}
		} else if (partKankiri != null) {
			partKankiri.release();
			this.partKankiri = null;
		}
		Sprite partBtnPush = this.partBtnPush;
		if (load) {
			if (partBtnPush == null) {
				ImageSource source = AssetLoader.open("Z3UPartBtnPush.gif");
				source.decode();
				this.partBtnPush = source.createSprite();
			}
		} else if (partBtnPush != null) {
			partBtnPush.release();
			this.partBtnPush = null;
		}
		Sprite partBtnPull = this.partBtnPull;
		if (load) {
			if (partBtnPull == null) {
				ImageSource source = AssetLoader.open("Z3UPartBtnPull.gif");
				source.decode();
				this.partBtnPull = source.createSprite();
			}
		} else if (partBtnPull != null) {
			partBtnPull.release();
			this.partBtnPull = null;
		}
		Sprite partLanp = this.partLanp;
		if (load) {
			if (partLanp == null) {
				ImageSource source = AssetLoader.open("Z3UPartLanp.gif");
				source.decode();
				this.partLanp = source.createSprite();
			}
		} else if (partLanp != null) {
			partLanp.release();
			this.partLanp = null;
		}
		Sprite partLanpY = this.partLanpY;
		if (load) {
			if (partLanpY == null) {
				ImageSource source = AssetLoader.open("Z3UPartLanpY.gif");
				source.decode();
				this.partLanpY = source.createSprite();
			}
		} else if (partLanpY != null) {
			partLanpY.release();
			this.partLanpY = null;
		}
		Sprite partPanel = this.partPanel;
		if (load) {
			if (partPanel == null) {
				ImageSource source = AssetLoader.open("Z3UPartPanel.gif");
				source.decode();
				this.partPanel = source.createSprite();
			}
		} else if (partPanel != null) {
			partPanel.release();
			this.partPanel = null;
		}
		Sprite partDoor = this.partDoor;
		if (load) {
			if (partDoor == null) {
				ImageSource source = AssetLoader.open("Z3UPartDoor.gif");
				source.decode();
				this.partDoor = source.createSprite();
			}
		} else if (partDoor != null) {
			partDoor.release();
			this.partDoor = null;
		}
		Sprite partDoorOpen = this.partDoorOpen;
		if (load) {
			if (partDoorOpen == null) {
				ImageSource source = AssetLoader.open("Z3UPartDoorOpen.gif");
				source.decode();
				this.partDoorOpen = source.createSprite();
			}
		} else if (partDoorOpen != null) {
			partDoorOpen.release();
			this.partDoorOpen = null;
		}
		Sprite partKinko = this.partKinko;
		if (load) {
			if (partKinko == null) {
				ImageSource source = AssetLoader.open("Z3UPartKinko.gif");
				source.decode();
				this.partKinko = source.createSprite();
			}
		} else if (partKinko != null) {
			partKinko.release();
			this.partKinko = null;
		}
		Sprite partDesk = this.partDesk;
		if (load) {
			if (partDesk == null) {
				ImageSource source = AssetLoader.open("Z3UPartDesk.gif");
				source.decode();
				this.partDesk = source.createSprite();
			}
		} else if (partDesk != null) {
			partDesk.release();
			this.partDesk = null;
		}
		Sprite partKey = this.partKey;
		if (load) {
			if (partKey == null) {
				ImageSource source = AssetLoader.open("Z3UPartKey.gif");
				source.decode();
				this.partKey = source.createSprite();
			}
		} else if (partKey != null) {
			partKey.release();
			this.partKey = null;
		}
		Sprite partRezoko = this.partRezoko;
		if (load) {
			if (partRezoko == null) {
				ImageSource source = AssetLoader.open("Z3UPartRezoko.gif");
				source.decode();
				this.partRezoko = source.createSprite();
			}
		} else if (partRezoko != null) {
			partRezoko.release();
			this.partRezoko = null;
		}
		Sprite partPicture = this.partPicture;
		if (load) {
			if (partPicture == null) {
				ImageSource source = AssetLoader.open("Z3UPartPicture.gif");
				source.decode();
				this.partPicture = source.createSprite();
			}
		} else if (partPicture != null) {
			partPicture.release();
			this.partPicture = null;
		}
		Sprite itemJishaku = this.itemJishaku;
		if (load) {
			if (itemJishaku == null) {
				ImageSource source = AssetLoader.open("Z3UItemJishaku.gif");
				source.decode();
				this.itemJishaku = source.createSprite();
			}
		} else if (itemJishaku != null) {
			itemJishaku.release();
			this.itemJishaku = null;
		}
		Sprite itemKuma = this.itemKuma;
		if (load) {
			if (itemKuma == null) {
				ImageSource source = AssetLoader.open("Z3UItemKuma.gif");
				source.decode();
				this.itemKuma = source.createSprite();
			}
		} else if (itemKuma != null) {
			itemKuma.release();
			this.itemKuma = null;
		}
		Sprite itemKami = this.itemKami;
		if (load) {
			if (itemKami == null) {
				ImageSource source = AssetLoader.open("Z3UItemKami.gif");
				source.decode();
				this.itemKami = source.createSprite();
			}
		} else if (itemKami != null) {
			itemKami.release();
			this.itemKami = null;
		}
		Sprite itemKami2 = this.itemKami2;
		if (load) {
			if (itemKami2 == null) {
				ImageSource source = AssetLoader.open("Z3UItemKami2.gif");
				source.decode();
				this.itemKami2 = source.createSprite();
			}
		} else if (itemKami2 != null) {
			itemKami2.release();
			this.itemKami2 = null;
		}
		Sprite itemChakaman = this.itemChakaman;
		if (load) {
			if (itemChakaman == null) {
				ImageSource source = AssetLoader.open("Z3UItemChakaman.gif");
				source.decode();
				this.itemChakaman = source.createSprite();
			}
		} else if (itemChakaman != null) {
			itemChakaman.release();
			this.itemChakaman = null;
		}
		Sprite itemKanazuchi = this.itemKanazuchi;
		if (load) {
			if (itemKanazuchi == null) {
				ImageSource source = AssetLoader.open("Z3UItemKanazuchi.gif");
				source.decode();
				this.itemKanazuchi = source.createSprite();
			}
		} else if (itemKanazuchi != null) {
			itemKanazuchi.release();
			this.itemKanazuchi = null;
		}
		Sprite itemChokin = this.itemChokin;
		if (load) {
			if (itemChokin == null) {
				ImageSource source = AssetLoader.open("Z3UItemChokin.gif");
				source.decode();
				this.itemChokin = source.createSprite();
			}
		} else if (itemChokin != null) {
			itemChokin.release();
			this.itemChokin = null;
		}
		Sprite itemChokinR = this.itemChokinR;
		if (load) {
			if (itemChokinR == null) {
				ImageSource source = AssetLoader.open("Z3UItemChokinR.gif");
				source.decode();
				this.itemChokinR = source.createSprite();
			}
		} else if (itemChokinR != null) {
			itemChokinR.release();
			this.itemChokinR = null;
		}
		Sprite itemChokinM = this.itemChokinM;
		if (load) {
			if (itemChokinM == null) {
				ImageSource source = AssetLoader.open("Z3UItemChokinM.gif");
				source.decode();
				this.itemChokinM = source.createSprite();
			}
		} else if (itemChokinM != null) {
			itemChokinM.release();
			this.itemChokinM = null;
		}
		Sprite itemCoin = this.itemCoin;
		if (load) {
			if (itemCoin == null) {
				ImageSource source = AssetLoader.open("Z3UItemCoin.gif");
				source.decode();
				this.itemCoin = source.createSprite();
			}
		} else if (itemCoin != null) {
			itemCoin.release();
			this.itemCoin = null;
		}
		Sprite itemKankiri = this.itemKankiri;
		if (load) {
			if (itemKankiri == null) {
				ImageSource source = AssetLoader.open("Z3UItemKankiri.gif");
				source.decode();
				this.itemKankiri = source.createSprite();
			}
		} else if (itemKankiri != null) {
			itemKankiri.release();
			this.itemKankiri = null;
		}
		Sprite itemCard = this.itemCard;
		if (load) {
			if (itemCard == null) {
				ImageSource source = AssetLoader.open("Z3UItemCard.gif");
				source.decode();
				this.itemCard = source.createSprite();
			}
		} else if (itemCard != null) {
			itemCard.release();
			this.itemCard = null;
		}
		Sprite itemCardIce = this.itemCardIce;
		if (load) {
			if (itemCardIce == null) {
				ImageSource source = AssetLoader.open("Z3UItemCardIce.gif");
				source.decode();
				this.itemCardIce = source.createSprite();
			}
		} else if (itemCardIce != null) {
			itemCardIce.release();
			this.itemCardIce = null;
		}
		Sprite itemCupWater = this.itemCupWater;
		if (load) {
			if (itemCupWater == null) {
				ImageSource source = AssetLoader.open("Z3UItemCupWater.gif");
				source.decode();
				this.itemCupWater = source.createSprite();
			}
		} else if (itemCupWater != null) {
			itemCupWater.release();
			this.itemCupWater = null;
		}
		Sprite itemKey = this.itemKey;
		if (load) {
			if (itemKey == null) {
				ImageSource source = AssetLoader.open("Z3UItemKey.gif");
				source.decode();
				this.itemKey = source.createSprite();
			}
		} else if (itemKey != null) {
			itemKey.release();
			this.itemKey = null;
		}
		Sprite detailJishaku = this.detailJishaku;
		if (load) {
			if (detailJishaku == null) {
				ImageSource source = AssetLoader.open("Z3UDetailJishaku.gif");
				source.decode();
				this.detailJishaku = source.createSprite();
			}
		} else if (detailJishaku != null) {
			detailJishaku.release();
			this.detailJishaku = null;
		}
		Sprite detailKuma = this.detailKuma;
		if (load) {
			if (detailKuma == null) {
				ImageSource source = AssetLoader.open("Z3UDetailKuma.gif");
				source.decode();
				this.detailKuma = source.createSprite();
			}
		} else if (detailKuma != null) {
			detailKuma.release();
			this.detailKuma = null;
		}
		Sprite detailKami = this.detailKami;
		if (load) {
			if (detailKami == null) {
				ImageSource source = AssetLoader.open("Z3UDetailKami.gif");
				source.decode();
				this.detailKami = source.createSprite();
			}
		} else if (detailKami != null) {
			detailKami.release();
			this.detailKami = null;
		}
		Sprite detailKami2 = this.detailKami2;
		if (load) {
			if (detailKami2 == null) {
				ImageSource source = AssetLoader.open("Z3UDetailKami2.gif");
				source.decode();
				this.detailKami2 = source.createSprite();
			}
		} else if (detailKami2 != null) {
			detailKami2.release();
			this.detailKami2 = null;
		}
		Sprite detailChakaman = this.detailChakaman;
		if (load) {
			if (detailChakaman == null) {
				ImageSource source = AssetLoader.open("Z3UDetailChakaman.gif");
				source.decode();
				this.detailChakaman = source.createSprite();
			}
		} else if (detailChakaman != null) {
			detailChakaman.release();
			this.detailChakaman = null;
		}
		Sprite detailKanazuchi = this.detailKanazuchi;
		if (load) {
			if (detailKanazuchi == null) {
				ImageSource source = AssetLoader.open("Z3UDetailKanazuchi.gif");
				source.decode();
				this.detailKanazuchi = source.createSprite();
			}
		} else if (detailKanazuchi != null) {
			detailKanazuchi.release();
			this.detailKanazuchi = null;
		}
		Sprite detailChokin = this.detailChokin;
		if (load) {
			if (detailChokin == null) {
				ImageSource source = AssetLoader.open("Z3UDetailChokin.gif");
				source.decode();
				this.detailChokin = source.createSprite();
			}
		} else if (detailChokin != null) {
			detailChokin.release();
			this.detailChokin = null;
		}
		Sprite detailChokinR = this.detailChokinR;
		if (load) {
			if (detailChokinR == null) {
				ImageSource source = AssetLoader.open("Z3UDetailChokinR.gif");
				source.decode();
				this.detailChokinR = source.createSprite();
			}
		} else if (detailChokinR != null) {
			detailChokinR.release();
			this.detailChokinR = null;
		}
		Sprite detailChokinM = this.detailChokinM;
		if (load) {
			if (detailChokinM == null) {
				ImageSource source = AssetLoader.open("Z3UDetailChokinM.gif");
				source.decode();
				this.detailChokinM = source.createSprite();
			}
		} else if (detailChokinM != null) {
			detailChokinM.release();
			this.detailChokinM = null;
		}
		Sprite detailCoin = this.detailCoin;
		if (load) {
			if (detailCoin == null) {
				ImageSource source = AssetLoader.open("Z3UDetailCoin.gif");
				source.decode();
				this.detailCoin = source.createSprite();
			}
		} else if (detailCoin != null) {
			detailCoin.release();
			this.detailCoin = null;
		}
		Sprite detailKankiri = this.detailKankiri;
		if (load) {
			if (detailKankiri == null) {
				ImageSource source = AssetLoader.open("Z3UDetailKankiri.gif");
				source.decode();
				this.detailKankiri = source.createSprite();
			}
		} else if (detailKankiri != null) {
			detailKankiri.release();
			this.detailKankiri = null;
		}
		Sprite detailCard = this.detailCard;
		if (load) {
			if (detailCard == null) {
				ImageSource source = AssetLoader.open("Z3UDetailCard.gif");
				source.decode();
				this.detailCard = source.createSprite();
			}
		} else if (detailCard != null) {
			detailCard.release();
			this.detailCard = null;
		}
		Sprite detailCardIce = this.detailCardIce;
		if (load) {
			if (detailCardIce == null) {
				ImageSource source = AssetLoader.open("Z3UDetailCardIce.gif");
				source.decode();
				this.detailCardIce = source.createSprite();
			}
		} else if (detailCardIce != null) {
			detailCardIce.release();
			this.detailCardIce = null;
		}
		Sprite detailCupWater = this.detailCupWater;
		if (load) {
			if (detailCupWater == null) {
				ImageSource source = AssetLoader.open("Z3UDetailCupWater.gif");
				source.decode();
				this.detailCupWater = source.createSprite();
			}
		} else if (detailCupWater != null) {
			detailCupWater.release();
			this.detailCupWater = null;
		}
		Sprite detailCupWaterCap = this.detailCupWaterCap;
		if (load) {
			if (detailCupWaterCap == null) {
				ImageSource source = AssetLoader.open("Z3UDetailCupWaterCap.gif");
				source.decode();
				this.detailCupWaterCap = source.createSprite();
			}
		} else if (detailCupWaterCap != null) {
			detailCupWaterCap.release();
			this.detailCupWaterCap = null;
		}
		// This entry tests and assigns the detailKey field directly instead of through a local
		// copy, but the load and release rules are the same as for the others.
		if (load) {
			if (detailKey == null) {
				ImageSource source = AssetLoader.open("Z3UDetailKey.gif");
				source.decode();
				detailKey = source.createSprite();
			}
		} else {
			Sprite detailKey = this.detailKey;
			if (detailKey != null) {
				detailKey.release();
				this.detailKey = null;
			}
		}
	}

	// Entry 2 depends on column 5 of the current table row; the others are always enabled
	private boolean[] getCommandEnables() {
		// Always four entries; only index 2 can be false.
		boolean[] enables = new boolean[4];
		enables[3] = true;
		enables[1] = true;
		enables[0] = true;
		// tableRow must be a valid row of flagTable with at least six columns, otherwise this
		// throws.
		enables[2] = flagTable[tableRow][5] == 1;
		return enables;
	}

	private void addExtraMessages() {
		addMessage(3, 41, "BiniruN", "\u7cca\u3067\u3079\u3068\u3079\u3068\u306e\u30d3\u30cb\u30fc\u30eb\u888b\u3088\uff01");
		addMessage(7, 29, "MemoA", "\u5408\u8a00\u8449\u3063\u3066\u2026");
	}

	/**
	 * A pending reset takes priority over a pending message, and only one of them is handled per
	 * call. If both are set, the message is shown on the next call. Returns true only when
	 * something was consumed.
	 */
	private boolean consumePendingInput() {
		if (inputResetPending) {
			inputResetPending = false;
			// The reset puts input back to state 1 with empty entered text.
			inputState = 1;
			enteredText = "";
			return true;
		}
		if (messagePending) {
			messagePending = false;
			showMessage(pendingMessage);
			return true;
		}
		return false;
	}

	/**
	 * Returns 0 for an empty string.
	 */
	private int countChar(String text, char target) {
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == target) {
				count++;
			}
		}
		return count;
	}

	// Draws a centered window holding the text and returns the y just below the text
	private int drawTextBox(String text, int top, int extraHeight, int width, boolean z) {
		// Each line break adds 14 to a base of 64 plus extraHeight. For example, "a\nb" with
		// extraHeight 0 gives 1 * 14 + 64 = 78. The window is centered in a 240-wide area, so a
		// width of 200 starts at x 20, and widths over 240 start at a negative x.
		int height = countChar(text, '\n') * 14 + 64 + extraHeight;
		drawWindow((240 - width) / 2, top, width, height, z);
		int textY = top + 8;
		drawTextLines(text, textY);
		// The line count is line breaks + 1. With top 10 and two lines this returns 18 + 2 * 14 +
		// 4 = 50.
		return textY + (countChar(text, '\n') + 1) * 14 + 4;
	}

	/**
	 * Returns 0 for an empty array. The <= test means ties also update max, which leaves the
	 * result unchanged.
	 */
	private int maxStringWidth(String[] texts) {
		int max = 0;
		for (int i = 0; i < texts.length; i++) {
			if (max <= textRenderer.stringWidth(texts[i])) {
				max = textRenderer.stringWidth(texts[i]);
			}
		}
		return max;
	}

	/**
	 * Recursive: each match is replaced and the rest of the text after it is handled by a further
	 * call, so the depth grows with the number of matches. For example, replace("a-b-c", "-", "+")
	 * gives "a+b+c". The target must not be empty. An empty target matches at index 0 and would
	 * recurse on the same text without end.
	 */
	private String replace(String text, String target, String replacement) {
		int indexOf = text.indexOf(target);
		if (indexOf == -1) {
			return text;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(text.substring(0, indexOf) + replacement);
		if (target.length() + indexOf < text.length()) {
			buffer.append(replace(text.substring(indexOf + target.length(), text.length()), target, replacement));
		}
		return buffer.toString();
	}

	/**
	 * Same as the six-argument form with no offset.
	 */
	private void drawPointer(int x, int y, int width, int direction) {
		drawPointer(x, y, width, direction, 0, 0);
	}

	// Registers a yes (kind 0) or no (kind 1) button and draws it, framed when it is the selected one
	private void addChoiceButton(int x, int y, int width, int height, int kind) {
		// Any kind other than 0 gets the second label.
		String label = kind == 0 ? "\u306f\u3044" : "\u3044\u3044\u3048";
		int[] xs = buttonX;
		int index = buttonCount;
		// The stored hit box is inset by 2 on each side, which leaves room for the two frame
		// rectangles drawn around a selected button.
		xs[index] = x + 2;
		buttonY[index] = y + 2;
		buttonLabel[index] = label;
		buttonCaption[index] = null;
		buttonWidth[index] = width - 4;
		// The color is taken from the renderer at registration time, so later color changes do not
		// affect this entry.
		buttonColor[index] = renderer.getColor();
		int[] heights = buttonHeight;
		int current = buttonCount;
		heights[current] = height - 4;
		buttonId[current] = kind;
		boolean yesSelected = this.yesSelected;
		boolean pressed = false;
		// The yellow frame goes around the yes button when yesSelected is true and around the no
		// button otherwise, so exactly one of the two buttons is framed. For a width of 60, the
		// button is stored 56 wide at x + 2, the inner frame gets 57 at x + 1 and the outer frame
		// gets 59 at x.
		if (yesSelected && kind == 0 || !this.yesSelected && kind == 1) {
			int innerX = x + 1;
			int innerY = y + 1;
			int[] widths = buttonWidth;
			int frameIndex = buttonCount;
			drawRectangle(innerX, innerY, widths[frameIndex] + 1, buttonHeight[frameIndex] + 1, Color.rgb(255, 255, 0));
			int[] outerWidths = buttonWidth;
			int outerIndex = buttonCount;
			drawRectangle(x, y, outerWidths[outerIndex] + 3, buttonHeight[outerIndex] + 3, Color.rgb(255, 255, 0));
		}
		// The count is advanced before findButtonAt runs, so the button just registered is already
		// counted when pointer 0 is tested.
		buttonCount++;
		// The button is drawn pressed only when pointer 0 hits a button whose result equals this
		// kind; otherwise pressed stays false.
		drawButtonState(kind, findButtonAt(pointerX[0], pointerY[0], false) == kind ? true : pressed);
	}

	/**
	 * The mark is dimmed whenever a detail, menu or item view is shown, or when the scene is one
	 * of the three listed ids.
	 */
	private void drawPointer(int x, int y, int width, int direction, int offsetX, int offsetY) {
		boolean dimmed = detailShown || menuShown || itemShown;
		int scene = sceneId;
		if (scene == -10398 || scene == -10397 || scene == 10) {
			dimmed = true;
		}
		int markX;
		int markY;
		int markType;
		// Direction 0 places the mark 20 to the left with type 3, and direction 1 places it at x
		// with type 4. Both are raised by 7. Any other direction draws nothing.
		if (direction != 0) {
			if (direction != 1) {
				return;
			}
			markX = x + offsetX;
			markY = y + offsetY - 7;
			markType = 4;
		} else {
			markX = x - 20 + offsetX;
			markY = y + offsetY - 7;
			markType = 3;
		}
		drawArrowMark(markX, markY, markType, dimmed);
	}
}
