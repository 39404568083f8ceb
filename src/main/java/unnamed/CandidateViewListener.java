package unnamed;

/**
 * What the candidate bar and its tab strip ask of the input method service.
 */
public interface CandidateViewListener {
    void onClickChoice(int index);

    /**
     * 0 lists every candidate in the grid, 1 closes the grid.
     */
    void onShowCandidates(int what);

    void onCandidateTouch();

    void onCandidatesHidden();

    void onShowSettings();

    void onEncryptClick();

    void onSettingsClick();

    void onVoiceClick();

    void onVoiceRelease();

    /**
     * 0 opens the emoji panel, -1 closes it.
     */
    void onShowEmoji(int what);

    void onShowSkbType();

    void onShrinkClick();

    /**
     * Opens the clipboard panel; returns whether it is shown.
     */
    boolean onShowChooseView();

    void onClipboardEdit();

    void onHideKeyboard();

    void onClipboardClose();
}
