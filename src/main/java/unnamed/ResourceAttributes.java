/*
 * Holds tables of id values: each int[] has index constants whose names start with the array's
 * name, and each constant gives the position of one entry in that array. In every array the values
 * run in ascending order, while the constants are listed by name, so the order they are declared
 * in is not their index order. Every array has exactly one constant per position, numbered from 0.
 */
package unnamed;

public final class ResourceAttributes {
  /**
   * Three entries; AccountSettingsItem_item_iconTint = 1 selects 2130969246, the middle value.
   */
  public static final int[] AccountSettingsItem = new int[] {
      2130969245,
      2130969246,
      2130969249
  };
  public static final int AccountSettingsItem_item_icon = 0;
  public static final int AccountSettingsItem_item_iconTint = 1;
  public static final int AccountSettingsItem_item_text = 2;
  /**
   * ActionView_android_textSize is 0 because 16842901 is the smallest of the six values, yet name
   * order lists its constant third.
   */
  public static final int[] ActionView = new int[] {
      16842901,
      16843033,
      16843087,
      2130968672,
      2130969681,
      2130969812
  };
  public static final int ActionView_android_src = 1;
  public static final int ActionView_android_text = 2;
  public static final int ActionView_android_textSize = 0;
  public static final int ActionView_appNameText = 3;
  public static final int ActionView_srcCompat = 4;
  public static final int ActionView_textPadding = 5;
  /**
   * The animation constant reads index 0 and the order constant index 1, matching the two
   * ascending values.
   */
  public static final int[] ActionsLayout_Layout = new int[] {
      2130968669,
      2130969524
  };
  public static final int ActionsLayout_Layout_animation = 0;
  public static final int ActionsLayout_Layout_order = 1;
  /**
   * A single-entry array, so its only index constant is 0 and any other index is out of bounds.
   */
  public static final int[] AddFloatingActionButton = new int[] {
      2130969095
  };
  public static final int AddFloatingActionButton_fab_plusIconColor = 0;
  public static final int[] AnimatedCirclesLayout = new int[] {
      2130969601
  };
  public static final int AnimatedCirclesLayout_scaleToScreen = 0;
  /**
   * ArrowTip_maxWidth = 0 applies only to this array; DragAndDropTarget_android_maxWidth is index
   * 1 of its own array.
   */
  public static final int[] ArrowTip = new int[] {
      2130969450
  };
  public static final int ArrowTip_maxWidth = 0;
  public static final int[] AspectRatioLayout = new int[] {
      2130968677
  };
  public static final int AspectRatioLayout_aspectRatio = 0;
  /**
   * 16843087 sits at index 0 here but at index 2 in ActionView and DragAndDropTarget, so each
   * array must be read with its own constant.
   */
  public static final int[] BottomButtonView = new int[] {
      16843087
  };
  public static final int BottomButtonView_android_text = 0;
  /**
   * boundedHeight = 0 and boundedWidth = 1 follow the two ascending values 2130968742 and
   * 2130968743.
   */
  public static final int[] BoundedLinearLayout = new int[] {
      2130968742,
      2130968743
  };
  public static final int BoundedLinearLayout_boundedHeight = 0;
  public static final int BoundedLinearLayout_boundedWidth = 1;
  /**
   * row_count = 2 reads the last value, 2130969598, which is larger than the two item values
   * before it.
   */
  public static final int[] CalendarLayout = new int[] {
      2130969247,
      2130969248,
      2130969598
  };
  public static final int CalendarLayout_item_margin = 0;
  public static final int CalendarLayout_item_size = 1;
  public static final int CalendarLayout_row_count = 2;
  /**
   * Seventeen entries: the first five values take the padding constants 0 to 4, the next five the
   * margin constants 5 to 9, and the last seven the constants 10 to 16.
   */
  public static final int[] ContentFrame_Layout = new int[] {
      16842965,
      16842966,
      16842967,
      16842968,
      16842969,
      16842998,
      16842999,
      16843000,
      16843001,
      16843002,
      2130969207,
      2130969272,
      2130969273,
      2130969274,
      2130969325,
      2130969342,
      2130969351
  };
  /**
   * Index 5 is the sixth value, 16842998; the margin constants run 5 to 9 as margin, left, top,
   * right and bottom, not in their listed name order.
   */
  public static final int ContentFrame_Layout_android_layout_margin = 5;
  public static final int ContentFrame_Layout_android_layout_marginBottom = 9;
  public static final int ContentFrame_Layout_android_layout_marginLeft = 6;
  public static final int ContentFrame_Layout_android_layout_marginRight = 8;
  public static final int ContentFrame_Layout_android_layout_marginTop = 7;
  public static final int ContentFrame_Layout_android_padding = 0;
  public static final int ContentFrame_Layout_android_paddingBottom = 4;
  public static final int ContentFrame_Layout_android_paddingLeft = 1;
  public static final int ContentFrame_Layout_android_paddingRight = 3;
  public static final int ContentFrame_Layout_android_paddingTop = 2;
  public static final int ContentFrame_Layout_insetSystemBars = 10;
  public static final int ContentFrame_Layout_layout_adjust = 11;
  public static final int ContentFrame_Layout_layout_adjustPadding = 12;
  public static final int ContentFrame_Layout_layout_adjustSoftInput = 13;
  public static final int ContentFrame_Layout_layout_extendToLayoutEdge = 14;
  public static final int ContentFrame_Layout_layout_panel = 15;
  public static final int ContentFrame_Layout_layout_systemPanel = 16;
  public static final int[] ContentTypeInfo = new int[] {
      2130968946,
      2130968947,
      2130968948
  };
  public static final int ContentTypeInfo_content_icon = 0;
  public static final int ContentTypeInfo_content_iconTint = 1;
  public static final int ContentTypeInfo_content_title = 2;
  /**
   * dateFormat = 0 selects 2130968985 and label = 1 selects 2130969257.
   */
  public static final int[] DateButton = new int[] {
      2130968985,
      2130969257
  };
  public static final int DateButton_dateFormat = 0;
  public static final int DateButton_label = 1;
  /**
   * 16843033 is index 0 here but index 1 in ActionView, so DragAndDropTarget_android_src is 0
   * while ActionView_android_src is 1.
   */
  public static final int[] DragAndDropTarget = new int[] {
      16843033,
      16843039,
      16843087,
      2130969681
  };
  public static final int DragAndDropTarget_android_maxWidth = 1;
  public static final int DragAndDropTarget_android_src = 0;
  public static final int DragAndDropTarget_android_text = 2;
  public static final int DragAndDropTarget_srcCompat = 3;
  /**
   * android_text is 0 because 16843087 is the smallest of the three values, ahead of the hint and
   * inputType entries.
   */
  public static final int[] EditTextField = new int[] {
      16843087,
      16843088,
      16843296
  };
  public static final int EditTextField_android_hint = 1;
  public static final int EditTextField_android_inputType = 2;
  public static final int EditTextField_android_text = 0;
  /**
   * 16843137 is the only value below 2130969334, so android_layout_weight is index 0 and the other
   * four constants take 1 to 4.
   */
  public static final int[] FitLayout_Layout = new int[] {
      16843137,
      2130969334,
      2130969335,
      2130969341,
      2130969350
  };
  public static final int FitLayout_Layout_android_layout_weight = 0;
  public static final int FitLayout_Layout_layout_marginBottomCondensed = 1;
  public static final int FitLayout_Layout_layout_marginTopCondensed = 2;
  public static final int FitLayout_Layout_layout_optional = 3;
  public static final int FitLayout_Layout_layout_stackFromBottom = 4;
  /**
   * The largest array here, 24 entries indexed 0 to 23; 16842766 comes first, so android_enabled
   * is 0.
   */
  public static final int[] FloatingActionButton = new int[] {
      16842766,
      2130968699,
      2130968700,
      2130968734,
      2130969036,
      2130969052,
      2130969089,
      2130969090,
      2130969091,
      2130969092,
      2130969093,
      2130969094,
      2130969096,
      2130969097,
      2130969098,
      2130969168,
      2130969181,
      2130969445,
      2130969574,
      2130969594,
      2130969619,
      2130969627,
      2130969637,
      2130969921
  };
  public static final int FloatingActionButton_android_enabled = 0;
  public static final int FloatingActionButton_backgroundTint = 1;
  public static final int FloatingActionButton_backgroundTintMode = 2;
  public static final int FloatingActionButton_borderWidth = 3;
  public static final int FloatingActionButton_elevation = 4;
  public static final int FloatingActionButton_ensureMinTouchTargetSize = 5;
  public static final int FloatingActionButton_fabCustomSize = 6;
  /**
   * fabSize = 7 and fab_size = 12 are separate constants reading different values, 2130969090 and
   * 2130969096.
   */
  public static final int FloatingActionButton_fabSize = 7;
  public static final int FloatingActionButton_fab_colorDisabled = 8;
  public static final int FloatingActionButton_fab_colorNormal = 9;
  public static final int FloatingActionButton_fab_colorPressed = 10;
  public static final int FloatingActionButton_fab_icon = 11;
  public static final int FloatingActionButton_fab_size = 12;
  public static final int FloatingActionButton_fab_stroke_visible = 13;
  public static final int FloatingActionButton_fab_title = 14;
  public static final int FloatingActionButton_hideMotionSpec = 15;
  public static final int FloatingActionButton_hoveredFocusedTranslationZ = 16;
  public static final int FloatingActionButton_maxImageSize = 17;
  public static final int FloatingActionButton_pressedTranslationZ = 18;
  public static final int FloatingActionButton_rippleColor = 19;
  public static final int FloatingActionButton_shapeAppearance = 20;
  public static final int FloatingActionButton_shapeAppearanceOverlay = 21;
  public static final int FloatingActionButton_showMotionSpec = 22;
  public static final int FloatingActionButton_useCompatPadding = 23;
  /**
   * 16842927 is index 0 both here and in MiDriveUserLayout, where the android_gravity constant is
   * also 0.
   */
  public static final int[] GalleryDriveUserLayout = new int[] {
      16842927,
      2130969235,
      2130969236
  };
  public static final int GalleryDriveUserLayout_android_gravity = 0;
  public static final int GalleryDriveUserLayout_itemSize = 1;
  public static final int GalleryDriveUserLayout_itemSpacing = 2;
  /**
   * customKeyLayout = 0 reads 2130968981; keyLayout and the two spacing constants read indexes 1
   * to 3.
   */
  public static final int[] KeypadView = new int[] {
      2130968981,
      2130969250,
      2130969252,
      2130969253
  };
  public static final int KeypadView_customKeyLayout = 0;
  public static final int KeypadView_keyLayout = 1;
  public static final int KeypadView_keySpacingHorizontal = 2;
  public static final int KeypadView_keySpacingVertical = 3;
  /**
   * ListView_horizontal = 1 reads 2130969178, the same value PullToRefreshLayout_horizontal reads
   * at index 0.
   */
  public static final int[] ListView = new int[] {
      2130969031,
      2130969178,
      2130969377
  };
  public static final int ListView_edgeEffectEnabled = 0;
  public static final int ListView_horizontal = 1;
  public static final int ListView_listViewStyle = 2;
  public static final int[] LoginSocialButton = new int[] {
      2130969379,
      2130969380
  };
  public static final int LoginSocialButton_loginSocialButtonIcon = 0;
  public static final int LoginSocialButton_loginSocialButtonLabel = 1;
  /**
   * srcCompat = 3 reads 2130969681, which is index 4 in ActionView and index 3 in
   * DragAndDropTarget.
   */
  public static final int[] MiDriveBadge = new int[] {
      16843033,
      16843041,
      2130968793,
      2130969681
  };
  public static final int MiDriveBadge_android_src = 0;
  public static final int MiDriveBadge_android_tint = 1;
  public static final int MiDriveBadge_centered = 2;
  public static final int MiDriveBadge_srcCompat = 3;
  /**
   * Eight entries; circleDiameter = 1 and circlesClickable = 2 read 2130968833 and 2130968835.
   */
  public static final int[] MiDriveUserLayout = new int[] {
      16842927,
      2130968833,
      2130968835,
      2130969032,
      2130969205,
      2130969388,
      2130969466,
      2130969525
  };
  public static final int MiDriveUserLayout_android_gravity = 0;
  public static final int MiDriveUserLayout_circleDiameter = 1;
  public static final int MiDriveUserLayout_circlesClickable = 2;
  public static final int MiDriveUserLayout_edgeMargin = 3;
  public static final int MiDriveUserLayout_initialsTextSize = 4;
  public static final int MiDriveUserLayout_marginBetweenCircles = 5;
  public static final int MiDriveUserLayout_moreUsersTextSize = 6;
  public static final int MiDriveUserLayout_outlineVisible = 7;
  public static final int[] PageIndicatorView = new int[] {
      2130968756,
      2130968757,
      2130968758
  };
  public static final int PageIndicatorView_bulletPointMargin = 0;
  public static final int PageIndicatorView_bulletPointResource = 1;
  public static final int PageIndicatorView_bulletPointSize = 2;
  /**
   * One entry at index 0; ListView holds the same value at index 1.
   */
  public static final int[] PullToRefreshLayout = new int[] {
      2130969178
  };
  public static final int PullToRefreshLayout_horizontal = 0;
  /**
   * The two smaller values give the android_ constants indexes 0 and 1;
   * ignoreDisallowTouchIntercept and maxHeight take 2 and 3.
   */
  public static final int[] ScrollView = new int[] {
      16842987,
      16843130,
      2130969192,
      2130969444
  };
  public static final int ScrollView_android_clipToPadding = 0;
  public static final int ScrollView_android_fillViewport = 1;
  public static final int ScrollView_ignoreDisallowTouchIntercept = 2;
  public static final int ScrollView_maxHeight = 3;
  /**
   * android_textSize = 0 is declared after android_textColor = 1 because constants follow name
   * order.
   */
  public static final int[] SeekBarWithText = new int[] {
      16842901,
      16842904,
      2130969912
  };
  public static final int SeekBarWithText_android_textColor = 1;
  public static final int SeekBarWithText_android_textSize = 0;
  public static final int SeekBarWithText_typeface = 2;
  /**
   * Seven entries; android_entries is 0 and android_dropDownWidth is 3, since 16842930 is the
   * smallest value and 16843362 the fourth.
   */
  public static final int[] Spinner = new int[] {
      16842930,
      16843126,
      16843131,
      16843362,
      2130968810,
      2130968811,
      2130969567
  };
  public static final int Spinner_android_dropDownWidth = 3;
  public static final int Spinner_android_entries = 0;
  public static final int Spinner_android_popupBackground = 1;
  public static final int Spinner_android_prompt = 2;
  public static final int Spinner_chevron = 4;
  public static final int Spinner_chevronPadding = 5;
  public static final int Spinner_popupTheme = 6;
  /**
   * Here name order and value order agree, so assetName = 0 through zoomEnabled = 5 are declared
   * in index order.
   */
  public static final int[] SubsamplingScaleImageView = new int[] {
      2130968678,
      2130969542,
      2130969580,
      2130969680,
      2130969856,
      2130969957
  };
  public static final int SubsamplingScaleImageView_assetName = 0;
  public static final int SubsamplingScaleImageView_panEnabled = 1;
  public static final int SubsamplingScaleImageView_quickScaleEnabled = 2;
  public static final int SubsamplingScaleImageView_src = 3;
  public static final int SubsamplingScaleImageView_tileBackgroundColor = 4;
  public static final int SubsamplingScaleImageView_zoomEnabled = 5;
  public static final int[] SurpriseMeVideoPreview = new int[] {
      2130969618
  };
  public static final int SurpriseMeVideoPreview_shadow_size = 0;
  /**
   * maxLines = 2 and maxTagWidth = 3 read 2130969446 and 2130969448.
   */
  public static final int[] TagsLayout = new int[] {
      2130969221,
      2130969385,
      2130969446,
      2130969448
  };
  public static final int TagsLayout_itemLayout = 0;
  public static final int TagsLayout_managable = 1;
  public static final int TagsLayout_maxLines = 2;
  public static final int TagsLayout_maxTagWidth = 3;
  /**
   * textColor = 3 reads 2130969799, which TextCard_TextAppearance_textColor reads at index 1.
   */
  public static final int[] TapTapGoLabel = new int[] {
      2130969614,
      2130969615,
      2130969617,
      2130969799
  };
  public static final int TapTapGoLabel_selectorColor = 0;
  public static final int TapTapGoLabel_selectorHeight = 1;
  public static final int TapTapGoLabel_selectorWidth = 2;
  public static final int TapTapGoLabel_textColor = 3;
  /**
   * Nine entries; backgroundColor = 0 takes the smallest value and titleAppearance = 8 the
   * largest.
   */
  public static final int[] TextCard_Style = new int[] {
      2130968691,
      2130969532,
      2130969533,
      2130969540,
      2130969541,
      2130969761,
      2130969816,
      2130969817,
      2130969861
  };
  public static final int TextCard_Style_backgroundColor = 0;
  public static final int TextCard_Style_paddingHorizontalMax = 1;
  public static final int TextCard_Style_paddingHorizontalMin = 2;
  public static final int TextCard_Style_paddingVerticalMax = 3;
  public static final int TextCard_Style_paddingVerticalMin = 4;
  public static final int TextCard_Style_textAppearance = 5;
  public static final int TextCard_Style_textSpacingMax = 6;
  public static final int TextCard_Style_textSpacingMin = 7;
  public static final int TextCard_Style_titleAppearance = 8;
  /**
   * typeface = 4 reads 2130969912, the last value here, which is also index 2 of SeekBarWithText,
   * 5 of TextStyle and 8 of View.
   */
  public static final int[] TextCard_TextAppearance = new int[] {
      2130969360,
      2130969799,
      2130969814,
      2130969815,
      2130969912
  };
  public static final int TextCard_TextAppearance_lineSpacingMultiplier = 0;
  public static final int TextCard_TextAppearance_textColor = 1;
  public static final int TextCard_TextAppearance_textSizeMax = 2;
  public static final int TextCard_TextAppearance_textSizeMin = 3;
  public static final int TextCard_TextAppearance_typeface = 4;
  /**
   * The four smaller values give the android_ constants indexes 0 to 3; textSizeCondensed = 4 and
   * typeface = 5 follow.
   */
  public static final int[] TextStyle = new int[] {
      16842901,
      16842904,
      16843287,
      16843288,
      2130969813,
      2130969912
  };
  public static final int TextStyle_android_lineSpacingExtra = 2;
  public static final int TextStyle_android_lineSpacingMultiplier = 3;
  public static final int TextStyle_android_textColor = 1;
  public static final int TextStyle_android_textSize = 0;
  public static final int TextStyle_textSizeCondensed = 4;
  public static final int TextStyle_typeface = 5;
  public static final int[] UploadQueueButton = new int[] {
      2130969183,
      2130969759
  };
  public static final int UploadQueueButton_icon = 0;
  public static final int UploadQueueButton_text = 1;
  /**
   * As in FitLayout_Layout, 16843137 is index 0 and is read by an android_layout_weight constant.
   */
  public static final int[] VerticalLayout = new int[] {
      16843137,
      2130969336,
      2130969337
  };
  public static final int VerticalLayout_android_layout_weight = 0;
  public static final int VerticalLayout_layout_maxHeight = 1;
  public static final int VerticalLayout_layout_minHeight = 2;
  /**
   * Ten entries; View_android_theme = 0 and View_theme = 7 are separate positions holding 16842752
   * and 2130969819.
   */
  public static final int[] View = new int[] {
      16842752,
      16842970,
      2130969182,
      2130969212,
      2130969531,
      2130969536,
      2130969591,
      2130969819,
      2130969912,
      2130969925
  };
  public static final int View_android_focusable = 1;
  public static final int View_android_theme = 0;
  public static final int View_htmlText = 2;
  public static final int View_isRemoteConfigStringHtml = 3;
  public static final int View_paddingEnd = 4;
  public static final int View_paddingStart = 5;
  public static final int View_remoteConfigString = 6;
  public static final int View_theme = 7;
  public static final int View_typeface = 8;
  /**
   * The largest value, 2130969925, is the last position, so usingHtmlCompatMode is 9.
   */
  public static final int View_usingHtmlCompatMode = 9;
}
