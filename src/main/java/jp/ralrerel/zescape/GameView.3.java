package jp.ralrerel.zescape;

import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The view acts as its own SurfaceHolder callback and as the Runnable for a thread. Surface
 * lifecycle events and the thread body therefore share all the state below.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Rows hold six ints and there is no end row, so the table's length (71) is its count. The
     * last column is either -1 or a value from 3 to 62; -1 is the only negative value in it.
     */
    final int[][] objectRects = {
        {62,65,48,42,0,-1},{70,142,24,22,0,-1},{215,45,25,50,6,-1},{70,102,100,10,7,45},{20,22,200,160,5,18},{162,154,18,36,0,-1},
        {205,118,30,8,8,-1},{20,78,200,42,9,18},{72,185,80,12,0,-1},{128,115,15,20,1,47},{72,105,18,18,1,49},{93,102,14,14,1,-1},
        {183,94,8,18,1,-1},{148,118,12,12,1,60},{125,135,45,20,1,61},{150,158,15,16,1,62},{125,160,25,16,1,59},{175,115,8,20,1,-1},
        {183,115,8,20,1,-1},{191,115,8,20,1,-1},{175,135,8,20,1,-1},{183,135,8,20,1,-1},{191,135,8,20,1,-1},{175,155,8,20,1,-1},
        {183,155,8,20,1,-1},{191,155,8,20,1,-1},{142,94,8,18,1,-1},{150,94,8,18,1,-1},{158,94,8,18,1,-1},{166,94,8,18,1,-1},
        {70,134,32,10,1,11},{70,145,32,10,1,-1},{70,156,32,10,1,-1},{38,108,32,8,1,-1},{34,136,32,14,1,-1},{154,60,22,80,12,53},
        {61,92,16,20,2,-1},{61,120,16,20,2,-1},{32,176,46,8,2,-1},{78,146,12,30,2,-1},{54,82,52,11,18,52},{142,30,40,100,19,55},
        {22,189,100,4,21,56},{155,55,48,39,2,-1},{175,92,24,24,22,23},{70,70,42,67,23,24},{130,70,42,67,23,25},{0,50,32,120,23,-1},
        {102,96,99,2,24,46},{70,144,82,34,1024,48},{118,156,42,25,2,-1},{40,132,26,26,1024,10},{28,102,152,91,1024,9},{140,53,58,100,3,-1},
        {140,104,10,10,3,3},{50,56,60,40,3,-1},{28,130,10,18,3,27},{140,160,56,12,3,-1},{60,182,120,4,25,46},{25,30,100,30,1025,8},
        {157,130,60,20,1025,-1},{155,160,64,10,1025,43},{25,65,30,30,1025,-1},{65,65,30,30,1025,-1},{105,65,30,30,1025,-1},
        {25,102,30,30,1025,-1},{65,102,30,30,1025,-1},{105,102,30,30,1025,-1},{25,139,30,30,1025,-1},{65,139,30,30,1025,-1},{105,139,30,30,1025,-1}
    };
    /**
     * Each row holds five ints, and the table ends with the one-element row {-1}. A loop that
     * reads all five columns must check column 0 for -1 first, or it indexes past that short row.
     * The row {196,154,20,20,24} appears unchanged in this table and in every later rect table, so
     * changing it means editing each copy.
     */
    final int[][] hotspotRects = {{196,154,20,20,24},{60,98,120,20,0},{100,54,40,100,7},{80,64,80,80,6},{126,118,16,16,1},{80,50,80,100,10},{-1}};
    /**
     * Holds 63 entries, so valid indices run from 0 to 62, the same top value found in the last
     * column of objectRects.
     */
    String[] messages3 = {
        "",
        "",
        "\u4fdd\u5b58\u3057\u307e\u3057\u305f",
        "\u9811\u4e08\u306b\u30ed\u30c3\u30af\u3055\u308c\u3066\u3044\u308b",
        "\u30ab\u30c1\u30e3\u3068\u8a00\u3046\u97f3\u304c\u805e\u3053\u3048\u305f",
        "\u7a74\u304c\u958b\u3044\u3066\u3044\u308b",
        "\u6c34\u69fd\u306e\u3088\u3046\u3060",
        "\u610f\u5473\u304c\u306a\u3044\u3053\u3068\u306f\u3084\u3081\u3088\u3046",
        "4\u6841\u6570\u5b57\u304c\u3044\u308b\u3088\u3046\u3060",
        "6\u6841\u6570\u5b57\u304c\u3044\u308b\u3088\u3046\u3060",
        "\u5165\u529b\u304c\u6b63\u3057\u304f\u306a\u3044\u3088\u3046\u3060",
        "\u9375\u304c\u304b\u304b\u3063\u3066\u3044\u308b",
        "\u9375\u3092\u958b\u3051\u305f\uff01",
        "\u53d6\u3063\u624b\u304c\u306a\u3044\u2026",
        "\u4e0a\u624b\u304f\u5f15\u3063\u304b\u304b\u3089\u306a\u3044",
        "\u58c1\u306f\u6c5a\u308c\u3066\u3044\u308b",
        "\u6c5a\u308c\u3092\u843d\u3068\u3057\u305f",
        "\u6c5a\u308c\u306f\u843d\u3061\u306a\u3044",
        "\u4f55\u304b\u66f8\u3044\u3066\u3042\u308b",
        "\u30b4\u30df\u7bb1\u306b\u306f\u7279\u306b\u306a\u306b\u3082\u306a\u3044",
        "\u308f\u305a\u304b\u306b\u624b\u304c\u5c4a\u304b\u306a\u3044",
        "\u78c1\u529b\u304c\u8db3\u308a\u305a\u3001\u5f15\u3063\u5f35\u308a\u51fa\u305b\u306a\u3044\u2026",
        "\u7d30\u9577\u304f\u6e9d\u72b6\u306b\u7aaa\u3093\u3067\u3044\u308b\u304c\u2026",
        "\u30dc\u30c3\u30af\u30b9\u304c\u958b\u3044\u305f\uff01",
        "\u771f\u3063\u6697\u306b\u306a\u308b\u306e\u3067\u3001\u6b62\u3081\u3066\u304a\u3053\u3046",
        "\u30d6\u30ec\u30fc\u30ab\u30fc\u3092\u5207\u308a\u66ff\u3048\u305f",
        "\u3042\u3048\u3066\u5207\u308b\u5fc5\u8981\u306f\u306a\u3055\u305d\u3046\u3060",
        "\u30b3\u30f3\u30bb\u30f3\u30c8\u3060",
        "\u96fb\u6e90\u304c\u5165\u3089\u306a\u3044\u2026",
        "\u305d\u3093\u306a\u3084\u308f\u306a\u8caf\u91d1\u7bb1\u3067\u306f\u306a\u3055\u305d\u3046\u3060\u2026",
        "\u4e2d\u306e\u3082\u306e\u304c\u58ca\u308c\u308b\u304b\u3082\u77e5\u308c\u306a\u3044\u2026",
        "\u305d\u3093\u306a\u306b\u4e0a\u624b\u304f\u58ca\u3059\u81ea\u4fe1\u306f\u306a\u3044\u2026",
        "\u305d\u308c\u306f\u3055\u3059\u304c\u306b\u5371\u967a\u3060\u2026",
        "\u5c11\u3057\u78c1\u529b\u304c\u5f37\u304f\u306a\u3063\u305f\u6c17\u304c\u3059\u308b\uff01",
        "\u6813\u3092\u958b\u3051\u305f\uff01",
        "\u8caf\u91d1\u7bb1\u304c\u771f\u3063\u8d64\u306b\u306a\u3063\u305f\uff01",
        "\u8caf\u91d1\u7bb1\u304c\u3082\u308d\u304f\u306a\u3063\u305f\uff01",
        "\u4f55\u3092\u6696\u3081\u3088\u3046\u304b\u2026",
        "\u6696\u3081\u3066\u3082\u610f\u5473\u306f\u306a\u3055\u305d\u3046\u3060",
        "\u30d3\u30f3\u3092\u30c9\u30e9\u30a4\u30e4\u30fc\u3067\u6696\u3081\u3066\u307f\u305f",
        "\u4e2d\u3067\u51cd\u3063\u3066\u3044\u305f\u6db2\u4f53\u304c\u878d\u3051\u305f\uff01",
        "\u30ab\u30fc\u30c9\u304c\u5dee\u3055\u308a\u305d\u3046\u3060\u304c\u2026",
        "\u30ab\u30fc\u30c9\u304c\u53d7\u3051\u4ed8\u3051\u3066\u304f\u308c\u306a\u3044\u2026",
        "\u30ab\u30fc\u30c9\u3092\u5dee\u3057\u3053\u3093\u3060",
        "\u30ab\u30fc\u30c9\u3092\u629c\u3044\u305f",
        "\u68d2\u78c1\u77f3\u3092\u624b\u306b\u5165\u308c\u305f",
        "\u8b0e\u306e\u7d19\u5207\u308c\u3092\u624b\u306b\u5165\u308c\u305f",
        "\u304f\u307e\u306e\u306c\u3044\u3050\u308b\u307f\u3092\u624b\u306b\u5165\u308c\u305f",
        "\u91d1\u69cc\u3092\u624b\u306b\u5165\u308c\u305f",
        "\u8caf\u91d1\u7bb1\u3092\u624b\u306b\u5165\u308c\u305f",
        "\u4e2d\u306b\u7f36\u5207\u308a\u304c\u5165\u3063\u3066\u3044\u305f\uff01",
        "\u51cd\u3063\u3066\u3044\u305f\u7269\u4f53\u306e\u4e2d\u306b\u30ab\u30fc\u30c9\u304c\u3042\u3063\u305f\uff01",
        "\u304c\u3061\u304c\u3061\u306b\u51cd\u3063\u305f\u7269\u4f53\u3092\u624b\u306b\u5165\u308c\u305f",
        "\u30c1\u30e3\u30c3\u30ab\u30de\u30f3\u3092\u624b\u306b\u5165\u308c\u305f",
        "\u8caf\u91d1\u7bb1\u304c\u58ca\u308c\u3066\u300110\u5186\u7389\u3092\u624b\u306b\u5165\u308c\u305f\uff01",
        "\u6c34\u306e\u5165\u3063\u305f\u30d3\u30f3\u3092\u624b\u306b\u5165\u308c\u305f",
        "\u9375\u3092\u624b\u306b\u5165\u308c\u305f",
        "\u9375\u306f\u5408\u308f\u306a\u3044",
        "\u666e\u901a\u306e\u30b5\u30dc\u30c6\u30f3\u3060\u3002\u7279\u306b\u602a\u3057\u304f\u306a\u3044",
        "\u5199\u771f\u304c\u3042\u308b\u3002\u4f55\u3082\u610f\u5473\u306f\u306a\u3055\u305d\u3046\u3060",
        "\u30c6\u30cb\u30b9\u30dc\u30fc\u30eb\u3060\u3002\u4f55\u3082\u66f8\u3044\u3066\u3044\u306a\u3044",
        "\u96fb\u8eca\u306e\u6a21\u578b\u3060\u3002\u7279\u306b\u602a\u3057\u304f\u306a\u3044",
        "\u30a6\u30b5\u30ae\u306e\u7f6e\u7269\u3060\u3002\u7279\u306b\u602a\u3057\u304f\u306a\u3044"
    };
    final int[][] itemRects = {{196,154,20,20,24},{150,52,20,20,2},{84,94,70,20,1},{70,52,100,100,5},{-1}};
    final int[] hintSlots = {7, 10};
    final int[][] hotspots = {{196,154,20,20,24},{80,72,80,80,5},{80,72,80,80,6},{80,72,80,80,7},{110,72,20,60,1},{110,72,20,60,2},{140,82,30,45,8},{-1}};
    /**
     * Holds only -1, the same value that ends the rect tables; blockedScenes, noChoice and
     * ignoredIds have the same content.
     */
    final int[] endSlots = {-1};
    final int[][] boxRects = {{196,154,20,20,24},{100,57,40,35,10},{-1}};
    final int[] blockedScenes = {-1};
    final int[][] doorRects = {{90,60,60,30,4},{100,94,20,20,6},{60,100,40,40,2},{196,154,20,20,24},{-1}};
    final int[][] keyRects = {{196,154,20,20,24},{100,66,40,10,2},{100,108,20,20,3},{75,80,80,55,8},{-1}};
    final int[][] lockRects = {{90,60,60,20,1},{196,154,20,20,24},{-1}};
    final int[][] drawerRects = {{196,154,20,20,24},{80,42,80,40,4},{80,52,80,50,2},{40,52,70,110,7},{-1}};
    final int[] alertScenes = {28};
    final int[][] cabinetRects = {{196,154,20,20,24},{80,52,80,50,1},{105,112,20,15,0},{59,42,10,26,7},{106,52,8,8,7},{-1}};
    final int[] cabinetTarget = {52};
    final int[][] shelfRects = {{196,154,20,20,24},{60,52,120,100,10},{-1}};
    final int[] noChoice = {-1};
    final int[][] roomRects = {{196,154,20,20,24},{110,72,20,60,4},{110,72,20,60,5},{60,52,120,100,11},{-1}};
    final int[] ignoredIds = {-1};
    final int[][] bedRects = {{120,80,40,30,7},{196,154,20,20,24},{-1}};
    private boolean[] itemFlags = new boolean[12];
    final int[][] toolRects = {{92,130,20,20,6},{90,70,20,20,9},{110,56,25,25,11},{80,60,80,80,3},{80,60,80,80,4},{196,154,20,20,24},{-1}};
    private int[] rollDice = new int[5];
    final int[][] panelRects = {{74,110,40,30,8},{80,65,80,80,6},{80,65,80,80,7},{196,154,20,20,24},{-1}};
    final int[][] choiceRects = {{145,60,25,40,8},{60,85,120,45,2},{60,60,120,80,0},{60,60,120,90,5},{60,60,120,90,6},{196,154,20,20,24},{-1}};
    /**
     * Ten slots; every element is null until a Sprite is assigned.
     */
    Sprite[] digitSprites = new Sprite[10];
    /**
     * Each row has seven ints. Columns 0 to 5 hold only 0, 1 or 2. The last column covers 0 to 18
     * with each value exactly once. The 19 rows match the 19 rows of sceneNames, so adding a row
     * to one means adding one to the other and keeping that last column free of repeats.
     */
    private int[][] flagTable = {
        {0,1,0,1,1,0,17},{0,0,0,0,0,1,0},{0,0,0,0,0,1,1},{1,0,0,0,0,1,2},{0,0,0,0,1,0,3},
        {0,0,1,0,1,0,4},{0,0,1,0,1,0,5},{0,0,1,0,1,0,6},{0,0,1,1,1,0,8},{0,0,1,1,1,0,7},
        {0,0,1,1,1,0,9},{0,0,1,0,2,0,10},{0,0,1,1,2,0,11},{0,0,1,1,1,0,12},{0,0,1,1,1,0,13},
        {0,0,1,1,1,0,14},{0,0,1,1,1,0,15},{0,0,1,1,1,0,16},{0,1,0,1,1,0,18}
    };
    /**
     * Each row holds three strings; the second string can be empty, as in row 1.
     */
    private String[][] sceneNames = {
        {"\u771f\u590f\u306e\u8131\u51fa\u5287","Ky","KY"},
        {"\u8131\u51fa\u30b2\u30fc\u30e0\u958b\u59cb","","Z1"},
        {"\u8131\u51fa\u30b2\u30fc\u30e02","2","Z2"},
        {"\u8131\u51fa\u30b2\u30fc\u30e03","3","Z3"},
        {"\u88cf\u8131\u51fa\u30b2\u30fc\u30e03","3U","Z3U"},
        {"\u304a\u3070\u3061\u3083\u3093\u306e\u521d\u8131\u51fa","O","O"},
        {"\u304a\u3070\u3061\u3083\u3093\u306e\u7d9a\u8131\u51fa","O2","O2"},
        {"\u304a\u304b\u3093\u306e\u8131\u51fa","Ok","OK"},
        {"\u304a\u3070\u3061\u3083\u3093\u306e\u5c0f\u82e6\u60a9","OS","OS"},
        {"\u304a\u3070\u3061\u3083\u3093\u306e\u82e6\u60a9","O3","O3"},
        {"\u304a\u3070\u3061\u3083\u3093\u306e\u5927\u82e6\u60a9","OD","OD"},
        {"\u30a8\u30ec\u30d9\u30fc\u30bf\u30fc\u8131\u51fa","El","EL"},
        {"\u30a8\u30ec\u30d9\u30fc\u30bf\u30fc\u8131\u51fa2","El2","EL2"},
        {"\u548c\u5ba4\u8131\u51fa","Wa","WA"},
        {"\u548c\u5ba4\u8131\u51fa2","Wa2","WA2"},
        {"\u30d3\u30fc\u7389\u8131\u51fa","B","B"},
        {"\u30d3\u30fc\u7389\u8131\u51fa2","B2","B2"},
        {"\u30d3\u30fc\u7389\u8131\u51fa3","B3","B3"},
        {"\u771f\u51ac\u306e\u8131\u51fa\u5287","Ky2","KY2"}
    };
    private boolean[] flags = new boolean[64];
    private int[] counters = new int[32];
    /**
     * actionCodes through actionLabels are parallel arrays of 50 indexed by the same slot,
     * together with the first dimension of the three 2-D arrays. Their lengths must stay equal.
     */
    private int[] actionCodes = new int[50];
    /**
     * The second dimension (64) matches the length of flags, so each of the 50 action slots has a
     * row as long as flags. Resizing flags means resizing this too.
     */
    private boolean[][] actionFlags = new boolean[50][64];
    /**
     * The second dimension (32) matches the length of counters; the two must change together.
     */
    private int[][] actionParams = new int[50][32];
    private int[][] actionArgs = new int[50][8];
    private int[] actionTimers = new int[50];
    private int[] actionStarts = new int[50];
    private int[] actionEnds = new int[50];
    private String[] actionLabels = new String[50];
    /**
     * slotIds through detailImages are parallel arrays of 24; an index valid in one must be valid
     * in all.
     */
    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    private int[] slotNext = new int[24];
    private int[] slotItems = new int[24];
    private String[] itemCodes = new String[24];
    private String[] itemNames = new String[24];
    private Sprite[] itemImages = new Sprite[24];
    private Sprite[] detailImages = new Sprite[24];
    /**
     * slotIds2 through altItems, plus slotItems2, are parallel arrays of 8 that share one index.
     */
    private int[] slotIds2 = new int[8];
    private int[] choiceFlags = new int[8];
    private String[] extraItemCodes = new String[8];
    private String[] slotLabels = new String[8];
    private Sprite[] slotSprites = new Sprite[8];
    private Sprite[] extraDetailImages = new Sprite[8];
    private int[] slotStates = new int[8];
    private int[] slotValues = new int[8];
    private int[] altItems = new int[8];
    /**
     * hitBoxes through messages share one index of 96 entries; each hitBoxes row holds four ints.
     */
    private int[][] hitBoxes = new int[96][4];
    private int[] itemScenes = new int[96];
    private int[] actionScenes = new int[96];
    private int[] slotTargets = new int[96];
    private Sprite[] slotSprites2 = new Sprite[96];
    private String[] messages = new String[96];
    private int[] slotItems2 = new int[8];
    private int lastKey = -10341;
    private int[] clearStatus = new int[50];
    private boolean[] itemPicked = new boolean[50];
    private boolean[] itemSeen = new boolean[50];
    private int[][] slotPairs = new int[100][2];
    Sprite[] overlayImages = new Sprite[3];
    private String[] saveMenuLabels = {
        "\u4fdd\u5b58\u3057\u3066\u7d99\u7d9a",
        "\u4fdd\u5b58\u3057\u3066\u30bf\u30a4\u30c8\u30eb",
        "\u30e1\u30e2\u3092\u66f8\u304f(9)",
        "\u30e1\u30e2\u3092\u898b\u308b(#)",
        "\u4fdd\u5b58\u3057\u3066\u7d42\u4e86"
    };
    private final String[] gameMenuLabels = {
        "\u30b2\u30fc\u30e0\u4e00\u89a7",
        "\u524d\u56de\u306e\u7d9a\u304d\u304b\u3089",
        "\u904a\u3073\u65b9",
        "\u30b5\u30a4\u30c8\u3078"
    };
    private final String[] menuLabelsB = {
        "\u6700\u521d\u304b\u3089\u958b\u59cb",
        "\u7d9a\u304d\u304b\u3089\u958b\u59cb",
        "\u30a2\u30ca\u30b6\u30fc\u7248\u3092\u958b\u59cb",
        "\u653b\u7565\u63b2\u793a\u677f\u3078"
    };
    /**
     * A field initializer, so it is read once when the view is built; the value cannot change
     * while the process runs.
     */
    private int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Starts as null, so any code that stops or joins the thread has to handle a null reference.
     */
    private Thread gameThread = null;
    /**
     * flagSet through flagSnapshot share one index of 7 entries.
     */
    private boolean[] flagSet = new boolean[7];
    private boolean[] slotOn = new boolean[7];
    private int[] flagDefaults = new int[7];
    private int[] flagSnapshot = new int[7];
    private int lastTrackDirection = 0;
    /**
     * keyDownFlags, achievedFlags and keyPressTime share one index of 26 entries.
     */
    private boolean[] keyDownFlags = new boolean[26];
    private boolean[] achievedFlags = new boolean[26];
    private long[] keyPressTime = new long[26];
    private int[] configX = new int[3];
    private int[] configY = new int[3];
    private StringBuffer inputBuffer = new StringBuffer("");
    private StringBuffer altTextBuffer = new StringBuffer("");
    private int frameCounter2 = 0;
    /**
     * hasSaved through padRepeat are parallel arrays of 4.
     */
    private boolean[] hasSaved = new boolean[4];
    private boolean[] slotLocked = new boolean[4];
    private boolean[] isSpriteMoved = new boolean[4];
    private boolean[] flagsHeld = new boolean[4];
    private int[] choiceState = new int[4];
    private int[] choiceResult = new int[4];
    private int[] keyX = new int[4];
    private int[] keyY = new int[4];
    private int[] padSpeed = new int[4];
    private int[] padRepeat = new int[4];
    /**
     * entryX through cellLabels are parallel arrays of 29. cellLabels elements start as null, so
     * each one needs a StringBuffer assigned before any append.
     */
    private int[] entryX = new int[29];
    private int[] entryY = new int[29];
    private int[] entryWidth = new int[29];
    private int[] entryHeight = new int[29];
    private int[] textColor = new int[29];
    private int[] textSize = new int[29];
    private int[] textSpeed = new int[29];
    private int[] textDelay = new int[29];
    private int[] itemTypes = new int[29];
    private boolean[] entryDirty = new boolean[29];
    private boolean[] doneFlags = new boolean[29];
    private StringBuffer[] cellLabels = new StringBuffer[29];
    private boolean[] cellFlags = new boolean[16];
    /**
     * buttonX through buttonHint are parallel arrays of 16. The String entries start as null until
     * assigned.
     */
    private int[] buttonX = new int[16];
    private int[] buttonY = new int[16];
    private int[] buttonWidth = new int[16];
    private int[] buttonHeight = new int[16];
    private int[] buttonKind = new int[16];
    private int[] buttonLabelWidth = new int[16];
    private String[] buttonLabel = new String[16];
    private String[] buttonHint = new String[16];
    private int[] gaugeValues = new int[6];
    private int[] gridX = new int[9];
    private int[] gridY = new int[9];
}
