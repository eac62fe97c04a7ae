/*
 * Holds arrays of attribute ids that serve as styleable lists. When such an array is passed to
 * obtainStyledAttributes, each value is read back by its position in the array, so reordering
 * entries changes which attribute each index reads.
 */
package app.listener;

import com.games.rensaro3.R;

public abstract class ResourceIds {

    /**
     * Indices 0 to 6 are volume attributes and 7 to 13 are music attributes; the two groups list
     * their sounds in different orders, so pair them by name, not by offset.
     */
    public static final int[] attrsMain = new int[]{R.attr.gameSuccessMusicVolume, R.attr.gameSuccessCoinVolume, R.attr.gameFailUpgradeMusicVolume, R.attr.gameWrongRemoveMusicVolume, R.attr.gameFailRemoveMusicVolume, R.attr.gameUpgradeMusicVolume, R.attr.mainListMusicVolume, R.attr.gameSuccessMusic, R.attr.gameSuccessCoin, R.attr.gameFailUpgradeMusic, R.attr.gameWrongRemoveMusic, R.attr.mainListMusic, R.attr.gameUpgradeMusic, R.attr.gameFailRemoveMusic};
    public static final int[] attrsSecondary = new int[]{R.attr.adSize, R.attr.adUnitId};
    public static final int[] attrsExtra = new int[]{R.attr.difficultyInfoLineLayout, R.attr.difficultyInfoLineTextViewId, R.attr.numColumns, R.attr.numRows, R.attr.xPadding, R.attr.yPadding};
    // Voice button (com.dordalia.BaseVoiceLayout): 0 idle colour, 1 active colour, 2 highlighted, 3-4 colours, 5 size.
    public static final int[] RESOURCE_IDS_EXTRA = R.styleable.VoiceLayout;
}
