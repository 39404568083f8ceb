/*
 * Mirrors a native input engine for one candidate bar. Typed keys go to NativeBridge and are also
 * copied into a local input buffer. loadCandidates pulls the engine's candidate list, composing
 * text and recovery index into fields the UI reads. resetState runs before each fill because it
 * clears the word list and seeds groupStarts and pageStarts with a single 0. Words are fetched
 * only through ensurePageLoaded, which calls loadMore when the current group holds fewer than
 * PAGE_SIZE words. Clipboard mode skips the engine and fills the list from a given list under a
 * fixed label.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CandidatePager {

    /**
     * Public and read by index through getCandidate; after a fill it holds the engine's candidates
     * in engine order.
     */
    public List<String> candidateWords = new Vector<>();
    public Vector<Integer> pageStarts = new Vector<>();
    private static final int PAGE_SIZE = 10;
    /**
     * Offsets where each group of words begins; resetState leaves it as [0], so group 0 starts at
     * word 0 and getPageSize(0) then returns 0.
     */
    public Vector<Integer> groupStarts = new Vector<>();
    private int totalCandidates;
    private StringBuilder inputBuffer = new StringBuilder();
    private String composingText;
    /**
     * Holds the engine's recovery key index, not the number of candidates; it is set in
     * applyCandidateCount.
     */
    private int candidateCount;
    private boolean active = false;
    CandidatePager() {

    }

    public void reset() {
        // Unlike clearComposing, this leaves inputBuffer untouched.
        active = false;
        resetState();
    }

    void clearComposing(){
        composingText = "";
        inputBuffer.delete(0, inputBuffer.length());
    }

    public boolean isEmpty() {
        return candidateWords.size() == 0;
    }

    void appendChar(char v, boolean isFirst) {
        if (isFirst){
            composingText = "";
        }
        // The engine receives the key before the local copy is updated, and the pager is marked
        // inactive after every typed character.
        NativeBridge.inputKey(v);
        inputBuffer.append(v);
        setActive(false);
    }

    void commitChar(char word_length,int currentWordIndex){
        NativeBridge.getWordNgram(word_length,currentWordIndex);
    }

    /**
     * Works like appendChar for each character, but does not change the active flag.
     */
    void appendString(String text, boolean isFirst) {
        if (isFirst){
            composingText = "";
        }
        char[] chars = text.toCharArray();
        for (char key : chars) {
            NativeBridge.inputKey(key);
            inputBuffer.append(key);
        }
    }


    void appendSymbols(String symbols){
        char[] chars = symbols.toCharArray();
        for (char c : chars) {
            // Symbols use the engine's symbol entry point, yet go into the same local buffer as
            // keys.
            NativeBridge.inputSymbol(c);
            inputBuffer.append(c);
        }
    }

    void deleteLastChar() {
        // The engine delete is sent even when the local buffer is already empty; only the local
        // removal is guarded.
        NativeBridge.deleteInputKey();
        if (inputBuffer.length() > 0) {
            inputBuffer.deleteCharAt(inputBuffer.length() - 1);
        }
    }

    String getInputBuffer() {
        return inputBuffer.toString();
    }

    String getComposingText(){
        return composingText;
    }

    public boolean hasCandidateText(){
       return !TextUtils.isEmpty(NativeBridge.getOutputText());
    }

    public String getCurrentComposing(){
        return composingText;
    }

    public int getCandidateCount(){
        return candidateCount;
    }

    String getNativeText(){
        return NativeBridge.getOutputText();
    }


    String getNativeCandidate(){

        return NativeBridge.getCandidateByIndex(0);
    }

    void resetState() {
        candidateWords.clear();
        totalCandidates = 0;
        groupStarts.clear();
        groupStarts.add(0);
        pageStarts.clear();
        pageStarts.add(0);
        composingText = "";
    }


    void loadCandidates(int index) {
        resetState();
        // A negative index only reloads the list and selects nothing.
        if (index >= 0){
            NativeBridge.selectCandidateByIndex(index);
        }
        int candidateCount = NativeBridge.getCandidateCount();
        applyCandidateCount(candidateCount);
    }


    private void applyCandidateCount(int candidateCount) {
        totalCandidates = candidateCount;

        // A negative count is clamped to 0 and the engine is not asked for composing text, so
        // composingText stays "" from resetState.
        if (totalCandidates < 0) {
            totalCandidates = 0;

        } else {
            this.composingText = NativeBridge.getWaitConfirmText();
            this.candidateCount = NativeBridge.getRecoveryKeyIndex();
            // Fills candidateWords. For example, with a total of 25 after a reset, group 0 holds 0
            // words, so loadMore appends all 25.
            ensurePageLoaded(0);
        }
    }

    String getCandidate(int index) {
        if (index < 0 || candidateWords.size() <= index) {
            return null;
        }
        return candidateWords.get(index);
    }

    private void loadMore() {
        int startIndex = candidateWords.size();
        if (totalCandidates - startIndex > PAGE_SIZE) {

        }
        List<String> candidates = new ArrayList<>();
        // Reads every index from 0 to totalCandidates - 1, whatever startIndex is, and appends
        // them after what the list already holds.
        for (int index = 0; index < totalCandidates; index++){
            String word = NativeBridge.getCandidateByIndex(index);
            candidates.add(word);
        }
        candidateWords.addAll(candidates);

    }


    public boolean hasNextPage(int page) {
        return page >= 0 && groupStarts.size() > page+1;
    }

    public boolean ensurePageLoaded(int page) {
        // Returns false for a page with no recorded start. Returns true at once when a later group
        // start exists or when at least PAGE_SIZE words follow this start.
        if (page < 0 || groupStarts.size() <= page) {
            return false;
        }
        if (groupStarts.size() > page + 1) {
            return true;
        }
        if (candidateWords.size() - groupStarts.elementAt(page) >= PAGE_SIZE) {
            return true;
        }

        loadMore();

        // After loading, success means the group start lies inside the list; with 0 candidates
        // this is 0 < 0, so false.
        return (!(groupStarts.size() > page)|| groupStarts.elementAt(page) < candidateWords.size());
    }

    int getPageSize(int page) {
        if (groupStarts.size() <= page+1) {
            return 0;
        }
        return groupStarts.elementAt(page+1) - groupStarts.elementAt(page);
    }

    int getPageStart(int page) {
        // Past the recorded starts this returns totalCandidates; with groupStarts [0], page 0
        // gives 0 and page 1 gives the total.
        if (groupStarts.size() < page+1) {
            return totalCandidates;
        }
        return groupStarts.elementAt(page);
    }

    public boolean hasMorePages(int page) {
        // True only when the next group's start exists and is below totalCandidates.
        return groupStarts.size() > page+1 && groupStarts.elementAt(page+1) < totalCandidates;
    }

    int getTotalCandidates() {
        return totalCandidates;
    }

    void setClipboardCandidates(ArrayList<String> clipboardCandidates){
        resetState();
        // The list is filled straight from the argument with no engine call, and totalCandidates
        // matches its size.
        composingText = "来自剪贴板";
        totalCandidates = clipboardCandidates.size();
        candidateWords.addAll(clipboardCandidates);
    }

    void clearClipboardSource(){
        composingText = "";
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getLastInput() {
        return NativeBridge.getPreOutputTextAndPinyin();
    }
}
