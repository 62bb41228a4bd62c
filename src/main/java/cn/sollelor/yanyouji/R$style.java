/*
 * Declares int constants, one per name, from 2131755008 to 2131755846, where declaration order and
 * value order differ. ContentCard_Setting (2131755256) is declared after ContentCardValue
 * (2131755259) yet lies between ContentCard and ContentCardSup, and settingItem_End (2131755841)
 * lies between settingItem and settingItemEditText, so a field's position says nothing about its
 * value.
 */
package cn.sollelor.yanyouji;

public final class R$style {
    public static final int AddDialogItem = 2131755008;
    public static final int AddDialogItemIcon = 2131755009;
    public static final int AddDialogItemText = 2131755010;
    /**
     * The jump from AddDialogItemText (2131755010) to BottomNavigationItem (2131755244) shows
     * these values are not packed, so arithmetic between fields has no meaning.
     */
    public static final int BottomNavigationItem = 2131755244;
    public static final int BottomNavigationItemIcon = 2131755245;
    public static final int BottomNavigationItemText = 2131755246;
    public static final int ButtonCancel = 2131755249;
    public static final int ButtonDelete = 2131755250;
    public static final int ButtonPrimary = 2131755251;
    public static final int ContentCard = 2131755255;
    public static final int ContentCardSup = 2131755257;
    public static final int ContentCardTitle = 2131755258;
    public static final int ContentCardValue = 2131755259;
    public static final int ContentCard_Setting = 2131755256;
    public static final int EditText = 2131755264;
    public static final int EditTextTip = 2131755267;
    public static final int MeDataBarItem = 2131755285;
    public static final int MeDataBarItemTitle = 2131755286;
    public static final int MeDataBarItemUnit = 2131755287;
    public static final int MeDataBarItemValue = 2131755288;
    public static final int RecordDateDialogQuickSelection = 2131755361;
    public static final int RecordNumber = 2131755362;
    public static final int RecordNumberChangeBtn = 2131755363;
    public static final int RecordTabLayout = 2131755364;
    public static final int TabLayoutTextGroupList = 2131755404;
    /**
     * Theme_烟友记 contains non-ASCII letters, which Java identifiers allow; the source must be
     * compiled with an encoding that reads them correctly, such as UTF-8, or the identifier is
     * misread.
     */
    public static final int Theme_烟友记 = 2131755584;
    public static final int settingItem = 2131755840;
    public static final int settingItemEditText = 2131755842;
    public static final int settingItemEnterIcon = 2131755843;
    public static final int settingItemIcon = 2131755844;
    public static final int settingItemTitle = 2131755845;
    public static final int settingItemValue = 2131755846;
    public static final int settingItem_End = 2131755841;

    public R$style() {
    }
}
