package jp.ralrerel.zescape;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * SurfaceView that also serves as its own SurfaceHolder.Callback and Runnable. The tables below
 * are instance fields, so each view gets its own copy. Their arrays are mutable even where the
 * field is final.
 */
class GameView extends SurfaceView
  implements SurfaceHolder.Callback, Runnable {

  /**
   * The five Asset references start as null and stay null until something assigns them.
   */
  Asset firstAsset;
  Asset secondAsset;
  Asset thirdAsset;
  Asset fourthAsset;
  Asset fifthAsset;
  private ZEscape game;
  private boolean stateFlag;
  public int configValue;
  private int lastInfoDate;
  private int currentStage;

  /**
   * Each row holds five ints, and the table ends with the one-element row { -1 }. A loop over it
   * must test element 0 for -1 before reading any other index. Reading index 1 of the terminator
   * throws ArrayIndexOutOfBoundsException.
   */
  final int[][] buttonLayout = { { 102, 68, 30, 80, 0 }, { 80, 70, 80, 80, 4 }, { 90, 70, 60, 80, 2 }, { 196, 154, 20, 20, 24 }, { -1 } };
  /**
   * Each row holds six ints, and there is no -1 terminator row, so the array length bounds any
   * scan. In the last column, -1 appears alongside non-negative values. Inserting or removing a
   * row shifts the position of every row after it.
   */
  final int[][] hotspotsSecond = { { 40, 53, 58, 114, 0, -1 }, { 40, 104, 10, 10, 0, 3 }, { 64, 81, 10, 10, 0, 4 }, { 160, 178, 22, 6, 0, 25 }, { 0, 10, 95, 65, 5, 7 }, { 95, 50, 95, 65, 5, 7 }, { 0, 135, 95, 65, 6, 8 }, { 95, 95, 95, 65, 6, 8 }, { 38, 100, 40, 40, 1, 9 }, { 170, 159, 42, 25, 1, -1 }, { 64, 160, 12, 20, 1, -1 }, { 36, 144, 38, 13, 1, -1 }, { 50, 36, 170, 98, 7, 22 }, { 120, 146, 20, 30, 1025, 31 }, { 174, 132, 26, 26, 1025, 13 }, { 66, 102, 152, 91, 1025, 12 }, { 80, 134, 32, 10, 2, 14 }, { 80, 145, 32, 10, 2, 16 }, { 80, 156, 32, 10, 2, -1 }, { 48, 108, 32, 8, 2, -1 }, { 44, 136, 32, 14, 2, -1 }, { 182, 156, 28, 16, 2, 30 }, { 64, 72, 25, 25, 11, 26 }, { 50, 118, 80, 10, 13, 27 }, { 66, 71, 30, 44, 10, 28 }, { 90, 40, 72, 100, 9, 29 }, { 40, 70, 36, 16, 3, 19 }, { 150, 172, 11, 16, 3, -1 }, { 155, 146, 28, 42, 3, 24 }, { 5, 45, 220, 120, 14, 22 }, { 105, 130, 50, 40, 15, 31 }, { 155, 130, 50, 40, 15, 31 } };
  /**
   * This table follows the same five-int, { -1 }-terminated layout as buttonLayout. The row { 196,
   * 154, 20, 20, 24 } appears verbatim here, in buttonLayout, in cellRects and in hotspotsSeventh.
   */
  final int[][] layoutTable = { { 76, 34, 84, 60, 5 }, { 196, 154, 20, 20, 24 }, { -1 } };
  /**
   * Indices 0 and 1 are empty strings. An index that is valid for this array can still select an
   * empty text.
   */
  String[] messagesSceneA = { "", "", "\u4fdd\u5b58\u3057\u307e\u3057\u305f", "\u9811\u4e08\u306b\u30ed\u30c3\u30af\u3055\u308c\u3066\u3044\u308b", "\u7a74\u304c\u958b\u3044\u3066\u3044\u308b", "\u4e2d\u306b\u7d19\u5207\u308c\u304c\u5165\u3063\u3066\u3044\u305f", "\u9244\u306e\u68d2\u3092\u7a74\u306b\u5165\u308c\u305f", "\u9244\u306e\u68d2\u3092\u66f2\u3052\u305f", "\u9244\u306e\u68d2\u3092\u53d6\u3063\u305f", "\u6c34\u69fd\u306e\u3088\u3046\u3060", "\u30c6\u30a3\u30c3\u30b7\u30e5\u3092\u6c34\u3067\u6e7f\u3089\u3057\u305f", "\u7d19\u5207\u308c\u3092\u6c34\u3067\u6e7f\u3089\u3057\u305f", "6\u6841\u6570\u5b57\u304c\u3044\u308b\u3088\u3046\u3060", "\u5165\u529b\u304c\u6b63\u3057\u304f\u306a\u3044\u3088\u3046\u3060", "\u9375\u304c\u304b\u304b\u3063\u3066\u3044\u308b", "\u9375\u3092\u958b\u3051\u305f\uff01", "\u53d6\u3063\u624b\u304c\u306a\u3044\u2026", "\u5f15\u3063\u304b\u3051\u3066\u5f15\u304d\u51fa\u3057\u3092\u958b\u3044\u305f", "\u4e0a\u624b\u304f\u5f15\u3063\u304b\u304b\u3089\u306a\u3044", "\u58c1\u306f\u6c5a\u308c\u3066\u3044\u308b", "\u6c5a\u308c\u3092\u843d\u3068\u3057\u305f", "\u6c5a\u308c\u306f\u843d\u3061\u306a\u3044", "\u4f55\u304b\u66f8\u3044\u3066\u3042\u308b", "\u3082\u3046\u30c6\u30a3\u30c3\u30b7\u30e5\u306f\u306a\u3044", "\u30b4\u30df\u7bb1\u306b\u306f\u7279\u306b\u306a\u306b\u3082\u306a\u3044", "\u30ab\u30c3\u30bf\u30fc\u30ca\u30a4\u30d5\u3092\u624b\u306b\u5165\u308c\u305f", "\u30c6\u30cb\u30b9\u30dc\u30fc\u30eb\u3092\u624b\u306b\u5165\u308c\u305f", "\u9244\u306e\u68d2\u3092\u624b\u306b\u5165\u308c\u305f", "\u5c0f\u3055\u306a\u30e1\u30e2\u3092\u624b\u306b\u5165\u308c\u305f", "\u5c01\u7b52\u3092\u624b\u306b\u5165\u308c\u305f", "\u30c6\u30a3\u30c3\u30b7\u30e5\u3092\u624b\u306b\u5165\u308c\u305f", "\u9375\u3092\u624b\u306b\u5165\u308c\u305f" };
  /**
   * Six ints per row with no terminator, like hotspotsSecond. Several rows share their first five
   * values and differ only in the last column, so their order within the array is significant to
   * any first-match lookup.
   */
  final int[][] hotspotsFourth = { { 120, 53, 58, 114, 0, -1 }, { 120, 104, 10, 10, 0, 3 }, { 178, 108, 22, 66, 0, -1 }, { 35, 138, 28, 42, 0, 28 }, { 38, 100, 40, 40, 1, 11 }, { 170, 159, 42, 25, 1, -1 }, { 36, 144, 38, 13, 1, 18 }, { 62, 60, 76, 92, 9, 39 }, { 120, 160, 28, 16, 1025, 38 }, { 174, 132, 26, 26, 1025, 17 }, { 66, 102, 152, 91, 1025, 16 }, { 80, 134, 32, 10, 2, 18 }, { 80, 145, 32, 10, 2, -1 }, { 80, 156, 32, 10, 2, -1 }, { 48, 108, 32, 8, 2, -1 }, { 105, 95, 5, 20, 2, -1 }, { 110, 95, 5, 20, 2, -1 }, { 90, 95, 10, 20, 2, -1 }, { 182, 156, 28, 16, 2, 27 }, { 158, 60, 48, 36, 2, -1 }, { 20, 15, 200, 180, 8, 25 }, { 40, 30, 50, 12, 13, 31 }, { 60, 70, 64, 46, 12, 36 }, { 90, 58, 50, 20, 10, 32 }, { 106, 88, 20, 20, 10, 42 }, { 20, 25, 200, 155, 15, -1 }, { 90, 95, 80, 80, 16, 40 }, { 59, 96, 16, 20, 3, -1 }, { 59, 127, 16, 20, 3, -1 }, { 32, 172, 46, 16, 3, -1 }, { 126, 62, 80, 58, 3, 6 }, { 126, 100, 20, 20, 3, -1 }, { 40, 100, 80, 80, 22, 41 }, { 126, 62, 80, 58, 3, -1 }, { 158, 96, 24, 40, 20, 33 }, { 65, 170, 110, 5, 21, 38 }, { 35, 35, 30, 30, 7, -1 }, { 75, 35, 30, 30, 7, -1 }, { 115, 35, 30, 30, 7, -1 }, { 35, 75, 30, 30, 7, -1 }, { 75, 75, 30, 30, 7, -1 }, { 115, 75, 30, 30, 7, -1 }, { 35, 110, 30, 30, 7, -1 }, { 75, 110, 30, 30, 7, -1 }, { 115, 110, 30, 30, 7, -1 }, { 165, 70, 40, 35, 7, -1 } };
  /**
   * Five ints per row, ending with { -1 }. Here the shared row { 196, 154, 20, 20, 24 } comes
   * first rather than before the terminator.
   */
  final int[][] cellRects = { { 196, 154, 20, 20, 24 }, { 76, 48, 84, 60, 4 }, { 76, 54, 84, 90, 2 }, { 126, 64, 46, 64, 3 }, { -1 } };
  /**
   * Index 13 is an empty string as well as indices 0 and 1. Entries 0 to 3 match messagesSceneA,
   * but later texts sit at different indices in each scene's array. An index taken from one array
   * does not select the same text in another.
   */
  String[] messagesSceneB = { "", "", "\u4fdd\u5b58\u3057\u307e\u3057\u305f", "\u9811\u4e08\u306b\u30ed\u30c3\u30af\u3055\u308c\u3066\u3044\u308b", "\u30ab\u30c1\u30e3\u3068\u8a00\u3046\u97f3\u304c\u805e\u3053\u3048\u305f", "\u7a74\u304c\u958b\u3044\u3066\u3044\u308b", "\u96e8\u6238\u306f\u9306\u4ed8\u3044\u3066\u958b\u304b\u306a\u3044", "\u6db2\u4f53\u3092\u9306\u4ed8\u3044\u305f\u90e8\u5206\u306b\u304b\u3051\u305f", "\u96e8\u6238\u304c\u958b\u3044\u305f", "\u888b\u3092\u5207\u3063\u3066\u4e2d\u306e\u3082\u306e\u3092\u51fa\u3057\u305f", "\u7c89\u672b\u3092\u30b3\u30c3\u30d7\u306b\u5165\u308c\u3066\u6eb6\u304b\u3057\u305f", "\u6c34\u69fd\u306e\u3088\u3046\u3060", "\u610f\u5473\u304c\u306a\u3044\u3053\u3068\u306f\u3084\u3081\u3088\u3046", "", "\u4e00\u90e8\u3092\u5207\u308a\u629c\u3044\u305f", "\u30b3\u30c3\u30d7\u306b\u6c34\u3092\u5165\u308c\u305f", "6\u6841\u6570\u5b57\u304c\u3044\u308b\u3088\u3046\u3060", "\u5165\u529b\u304c\u6b63\u3057\u304f\u306a\u3044\u3088\u3046\u3060", "\u9375\u304c\u304b\u304b\u3063\u3066\u3044\u308b", "\u9375\u3092\u958b\u3051\u305f\uff01", "\u53d6\u3063\u624b\u304c\u306a\u3044\u2026", "\u4e0a\u624b\u304f\u5f15\u3063\u304b\u304b\u3089\u306a\u3044", "\u58c1\u306f\u6c5a\u308c\u3066\u3044\u308b", "\u6c5a\u308c\u3092\u843d\u3068\u3057\u305f", "\u6c5a\u308c\u306f\u843d\u3061\u306a\u3044", "\u4f55\u304b\u66f8\u3044\u3066\u3042\u308b", "\u7d75\u3089\u3057\u304d\u3082\u306e\u304c\u51fa\u3066\u304d\u305f", "\u30c6\u30a3\u30c3\u30b7\u30e5\u306f\u306a\u3044", "\u30b4\u30df\u7bb1\u306b\u306f\u7279\u306b\u306a\u306b\u3082\u306a\u3044", "\u7d30\u304f\u3066\u624b\u304c\u5165\u3089\u306a\u3044", "\u3074\u3063\u305f\u308a\u3060", "\u30ab\u30c3\u30bf\u30fc\u30ca\u30a4\u30d5\u3092\u624b\u306b\u5165\u308c\u305f", "\u5b9a\u898f\u3092\u624b\u306b\u5165\u308c\u305f", "\u30b3\u30c3\u30d7\u3092\u624b\u306b\u5165\u308c\u305f", "\u30c6\u30cb\u30b9\u30dc\u30fc\u30eb\u3092\u624b\u306b\u5165\u308c\u305f", "\u9244\u306e\u68d2\u3092\u624b\u306b\u5165\u308c\u305f", "\u4f55\u3082\u66f8\u3044\u3066\u3044\u306a\u3044\u7d19\u3092\u624b\u306b\u5165\u308c\u305f", "\u30c6\u30a3\u30c3\u30b7\u30e5\u3092\u624b\u306b\u5165\u308c\u305f", "\u9375\u3092\u624b\u306b\u5165\u308c\u305f", "\u8b0e\u306e\u888b\u3092\u624b\u306b\u5165\u308c\u305f", "\u8d64\u3044\u7389\u3092\u624b\u306b\u5165\u308c\u305f", "\u7dd1\u306e\u7389\u3092\u624b\u306b\u5165\u308c\u305f", "\u9752\u3044\u7389\u3092\u624b\u306b\u5165\u308c\u305f", "\u9375\u306f\u5408\u308f\u306a\u3044" };
  /**
   * Fixed at nine entries, all starting at 0. It has the same length as itemFlags2, so one index
   * can address both.
   */
  private int[] itemCounts = new int[9];
  /**
   * Six ints per row with no terminator; its length bounds any scan. The fifth column contains
   * 1024 and 1025 as well as small values, so code that reads it cannot assume a small range.
   */
  final int[][] hotspotsSixth = { { 62, 65, 48, 42, 0, -1 }, { 70, 142, 24, 22, 0, -1 }, { 90, 80, 50, 60, 6, 38 }, { 20, 22, 200, 160, 5, 18 }, { 216, 6, 12, 12, 5, 19 }, { 162, 154, 18, 36, 0, -1 }, { 72, 185, 80, 12, 0, -1 }, { 60, 172, 120, 6, 8, 39 }, { 125, 160, 25, 16, 1, 40 }, { 72, 105, 18, 18, 1, 41 }, { 154, 120, 35, 48, 10, 43 }, { 183, 94, 8, 18, 1, -1 }, { 135, 95, 14, 16, 1, 48 }, { 156, 96, 18, 12, 1, 49 }, { 128, 115, 15, 20, 1, 50 }, { 148, 118, 12, 12, 1, 51 }, { 125, 135, 45, 20, 1, 52 }, { 150, 158, 15, 16, 1, 53 }, { 175, 115, 8, 20, 1, -1 }, { 183, 115, 8, 20, 1, -1 }, { 191, 115, 8, 20, 1, -1 }, { 175, 135, 8, 20, 1, -1 }, { 183, 135, 8, 20, 1, -1 }, { 191, 135, 8, 20, 1, -1 }, { 175, 155, 8, 20, 1, -1 }, { 183, 155, 8, 20, 1, -1 }, { 191, 155, 8, 20, 1, -1 }, { 70, 134, 32, 10, 1, 11 }, { 70, 145, 32, 10, 1, -1 }, { 70, 156, 32, 10, 1, -1 }, { 38, 108, 32, 8, 1, -1 }, { 34, 136, 32, 14, 1, -1 }, { 60, 92, 16, 20, 2, -1 }, { 60, 118, 16, 20, 2, -1 }, { 32, 170, 46, 14, 2, -1 }, { 28, 150, 8, 22, 2, -1 }, { 72, 56, 100, 40, 15, 45 }, { 26, 162, 34, 20, 16, 20 }, { 90, 158, 70, 20, 16, 18 }, { 155, 55, 48, 39, 2, -1 }, { 175, 92, 24, 24, 19, 25 }, { 70, 70, 42, 67, 20, 26 }, { 130, 70, 42, 67, 20, 27 }, { 100, 150, 28, 16, 1024, 42 }, { 118, 156, 42, 25, 2, -1 }, { 40, 132, 26, 26, 1024, 10 }, { 28, 102, 152, 91, 1024, 9 }, { 140, 53, 58, 114, 3, -1 }, { 140, 104, 10, 10, 3, 3 }, { 50, 56, 60, 40, 3, -1 }, { 28, 130, 10, 18, 3, 28 }, { 42, 148, 28, 30, 3, 31 }, { 25, 30, 100, 30, 1025, 8 }, { 157, 130, 60, 20, 1025, -1 }, { 155, 160, 64, 10, 1025, 36 }, { 25, 65, 30, 30, 1025, -1 }, { 65, 65, 30, 30, 1025, -1 }, { 105, 65, 30, 30, 1025, -1 }, { 25, 102, 30, 30, 1025, -1 }, { 65, 102, 30, 30, 1025, -1 }, { 105, 102, 30, 30, 1025, -1 }, { 25, 139, 30, 30, 1025, -1 }, { 65, 139, 30, 30, 1025, -1 }, { 105, 139, 30, 30, 1025, -1 } };
  /**
   * Despite the hotspot name, rows hold five ints and the table ends with { -1 }, matching the
   * layout tables rather than the six-int hotspot tables.
   */
  final int[][] hotspotsSeventh = { { 196, 154, 20, 20, 24 }, { 60, 54, 120, 60, 3 }, { 60, 74, 120, 60, 2 }, { -1 } };
  /**
   * Like the other message arrays, indices 0 and 1 are empty and index 2 holds the same text as in
   * messagesSceneA and messagesSceneB. The field is not final, so the whole array can be replaced
   * at runtime.
   */
  String[] messagesSceneC = { "", "", "\u4fdd\u5b58\u3057\u307e\u3057\u305f", "\u9811\u4e08\u306b\u30ed\u30c3\u30af\u3055\u308c\u3066\u3044\u308b", "\u30ab\u30c1\u30e3\u3068\u8a00\u3046\u97f3\u304c\u805e\u3053\u3048\u305f", "\u7a74\u304c\u958b\u3044\u3066\u3044\u308b", "\u6c34\u69fd\u306e\u3088\u3046\u3060", "\u610f\u5473\u304c\u306a\u3044\u3053\u3068\u306f\u3084\u3081\u3088\u3046", "4\u6841\u6570\u5b57\u304c\u3044\u308b\u3088\u3046\u3060", "6\u6841\u6570\u5b57\u304c\u3044\u308b\u3088\u3046\u3060", "\u5165\u529b\u304c\u6b63\u3057\u304f\u306a\u3044\u3088\u3046\u3060", "\u9375\u304c\u304b\u304b\u3063\u3066\u3044\u308b", "\u9375\u3092\u958b\u3051\u305f\uff01", "\u53d6\u3063\u624b\u304c\u306a\u3044\u2026", "\u4e0a\u624b\u304f\u5f15\u3063\u304b\u304b\u3089\u306a\u3044", "\u58c1\u306f\u6c5a\u308c\u3066\u3044\u308b", "\u6c5a\u308c\u3092\u843d\u3068\u3057\u305f", "\u6c5a\u308c\u306f\u843d\u3061\u306a\u3044", "\u4f55\u304b\u66f8\u3044\u3066\u3042\u308b", "\u3088\u304f\u898b\u308b\u3068\u3001\u7070\u8272\u3067\u6570\u5b57\u306e7\u304c\u66f8\u3044\u3066\u3042\u308b", "\u77e2\u5370\u304c\u66f8\u3044\u3066\u3042\u308b", "\u30c6\u30a3\u30c3\u30b7\u30e5\u306f\u306a\u3044", "\u30b4\u30df\u7bb1\u306b\u306f\u7279\u306b\u306a\u306b\u3082\u306a\u3044", "\u7d30\u304f\u3066\u624b\u304c\u5165\u3089\u306a\u3044", "\u7d30\u9577\u304f\u6e9d\u72b6\u306b\u7aaa\u3093\u3067\u3044\u308b\u304c\u2026", "\u30dc\u30c3\u30af\u30b9\u304c\u958b\u3044\u305f\uff01", "\u771f\u3063\u6697\u306b\u306a\u308b\u306e\u3067\u3001\u6b62\u3081\u3066\u304a\u3053\u3046", "\u30d6\u30ec\u30fc\u30ab\u30fc\u3092\u5207\u308a\u66ff\u3048\u305f", "\u30b3\u30f3\u30bb\u30f3\u30c8\u3060", "\u30c9\u30e9\u30a4\u30e4\u30fc\u3092\u30b3\u30f3\u30bb\u30f3\u30c8\u306b\u5dee\u3057\u305f", "\u96fb\u6e90\u304c\u5165\u3089\u306a\u3044\u2026", "\u4f55\u3092\u6696\u3081\u3088\u3046\u304b\u2026", "\u6696\u3081\u3066\u3082\u610f\u5473\u306f\u306a\u3055\u305d\u3046\u3060", "\u30d3\u30f3\u3092\u30c9\u30e9\u30a4\u30e4\u30fc\u3067\u6696\u3081\u3066\u307f\u305f", "\u4e2d\u3067\u51cd\u3063\u3066\u3044\u305f\u6db2\u4f53\u304c\u878d\u3051\u305f\uff01", "\u30ab\u30fc\u30c9\u304c\u5dee\u3055\u308a\u305d\u3046\u3060\u304c\u2026", "\u30ab\u30fc\u30c9\u3092\u5dee\u3057\u3053\u3093\u3060", "\u30ab\u30fc\u30c9\u3092\u629c\u3044\u305f", "\u30c9\u30e9\u30a4\u30e4\u30fc\u3092\u624b\u306b\u5165\u308c\u305f", "\u8b0e\u306e\u7d19\u5207\u308c\u3092\u624b\u306b\u5165\u308c\u305f", "\u30b9\u30e9\u30a4\u30e0\u3092\u624b\u306b\u5165\u308c\u305f", "\u8caf\u91d1\u7bb1\u3092\u624b\u306b\u5165\u308c\u305f", "\u7f36\u5207\u308a\u3092\u624b\u306b\u5165\u308c\u305f", "\u30ab\u30fc\u30c9\u3092\u624b\u306b\u5165\u308c\u305f", "10\u5186\u7389\u3092\u624b\u306b\u5165\u308c\u305f", "\u51cd\u3063\u305f\u30d3\u30f3\u3092\u624b\u306b\u5165\u308c\u305f", "\u306a\u3093\u3068\u30b9\u30e9\u30a4\u30e0\u304c\u6eb6\u3051\u3066\u9375\u304c\u51fa\u3066\u304d\u305f\uff01", "\u9375\u306f\u5408\u308f\u306a\u3044", "\u666e\u901a\u306e\u30b5\u30dc\u30c6\u30f3\u3060\u3002\u7279\u306b\u602a\u3057\u304f\u306a\u3044", "\u5199\u771f\u304c\u3042\u308b\u3002\u4f55\u3082\u610f\u5473\u306f\u306a\u3055\u305d\u3046\u3060", "\u304f\u307e\u306e\u306c\u3044\u3050\u308b\u307f\u3060\u3002\u7279\u306b\u602a\u3057\u304f\u306a\u3044", "\u30c6\u30cb\u30b9\u30dc\u30fc\u30eb\u3060\u3002\u4f55\u3082\u66f8\u3044\u3066\u3044\u306a\u3044", "\u96fb\u8eca\u306e\u6a21\u578b\u3060\u3002\u7279\u306b\u602a\u3057\u304f\u306a\u3044", "\u30a6\u30b5\u30ae\u306e\u7f6e\u7269\u3060\u3002\u7279\u306b\u602a\u3057\u304f\u306a\u3044" };
  /**
   * Nine entries, all false at construction, paired by length with itemCounts.
   */
  private boolean[] itemFlags2 = new boolean[9];
  /**
   * Three entries, all false at construction. Indexing beyond 2 throws.
   */
  private boolean[] boardFlags = new boolean[3];
}
