/*
 * Tracks one input composition over the native engine behind NativeBridge: typed keys go to the
 * engine while inputBuffer keeps a local copy, and candidates are copied from the engine into a
 * local list that callers read by index and by page. beginSession resets the state, may select a
 * candidate, then reads the engine's count, pending text and cursor index and loads candidates for
 * page 0. The set methods fill the list from a given or clipboard list instead, without calling
 * the engine. After reset, pageOffsets holds the page start indexes into candidates, beginning
 * with 0.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CandidateSession {

    /**
     * Origin text for the candidates: the engine's pending text after beginSession, a fixed label
     * for clipboard lists, or the literal "a" after setCandidates.
     */
    private String source;
    private int cursorPos;
    /**
     * ensurePage treats a page as ready once at least this many candidates (10) lie past its start
     * offset.
     */
    private static final int prefetchThreshold = 10;
    // 候选词列表
    public List<String> candidates = new Vector<String>();
    /**
     * reset leaves this as [0], so hasNextPage and getPageLength report nothing past page 0 unless
     * more offsets are added to this public vector.
     */
    public Vector<Integer> pageOffsets = new Vector<Integer>();
    // 候选词数目
    private int totalCount;
    private boolean active = false;
    // 输入缓存
    private StringBuilder inputBuffer = new StringBuilder();
    public Vector<Integer> pageStarts = new Vector<Integer>();

    /**
     * Clears the active flag and the candidate and page state; the input buffer and the engine's
     * keys are left as they are.
     */
    public void resetAll() {
        this.active = false;
        this.reset();
    }

    /**
     * Clears only the local source and buffer; no engine call is made, so the engine's key
     * sequence stays.
     */
    public void clearInput() {
        this.source = "";
        this.inputBuffer.delete(0, this.inputBuffer.length());
    }

    public boolean isEmpty() {
        return candidates.size() == 0;
    }

    /**
     * Also marks the session inactive, so isActive reads false until setActive(true) is called.
     */
    public void appendChar(char charCode, boolean isClear) {
        if (isClear) this.source = "";
        NativeBridge.inputKey(charCode);
        this.inputBuffer.append(charCode);
        this.setActive(false);
    }

    public void sendKey(char input,int keyCode){
        NativeBridge.getWordNgram(input,keyCode);
    }

    public void appendText(String text, boolean isClear) {
        if(isClear) this.source = "";
        for (char ch : text.toCharArray()) {
            NativeBridge.inputKey(ch);
            this.inputBuffer.append(ch);
        }
    }

    /**
     * Sends each character through inputSymbol rather than inputKey, but still records it in the
     * same buffer.
     */
    public void appendSpelling(String text) {
        for (char ch : text.toCharArray()) {
            NativeBridge.inputSymbol(ch);
            this.inputBuffer.append(ch);
        }
    }

    /**
     * The engine delete is always issued; the local trim runs only on a non-empty buffer, so an
     * empty buffer throws nothing.
     */
    public void deleteChar() {
        NativeBridge.deleteInputKey();
        if (this.inputBuffer.length() > 0)
            this.inputBuffer.deleteCharAt(this.inputBuffer.length() - 1);
    }

    String getInputText() {
        return this.inputBuffer.toString();
    }

    public String getSource() {
        return source;
    }

    public boolean hasComposingText() {
        return !TextUtils.isEmpty(NativeBridge.getOutputText());
    }

    public String getSourceText() {
        return this.source;
    }

    public int getCursorPos() {
        return this.cursorPos;
    }

    public String getComposingText() {
        return NativeBridge.getOutputText();
    }

    public String getFirstCandidate() {
        return NativeBridge.getCandidateByIndex(0);
    }

    /**
     * Seeding both vectors with 0 gives page 0 a start offset for ensurePage and getPageStart.
     */
    public void reset() {
        this.candidates.clear();
        this.totalCount = 0;
        this.pageOffsets.clear();
        this.pageOffsets.add(0);
        this.pageStarts.clear();
        this.pageStarts.add(0);
        this.source = "";
        this.cursorPos = 0;
    }

    /**
     * A negative page skips selection: beginSession(-1) only re-reads the count, while
     * beginSession(2) first selects engine candidate 2.
     */
    public void beginSession(int page) {
        this.reset();
        if (page >= 0) NativeBridge.selectCandidateByIndex(page);
        this.applyCount(NativeBridge.getCandidateCount());
    }

    /**
     * A negative count becomes 0 and the rest is skipped, leaving source as "" and cursorPos as 0
     * from reset.
     */
    private void applyCount(int count) {
        this.totalCount = count;
        if (this.totalCount < 0) this.totalCount = 0;
        else {
            this.source = NativeBridge.getWaitConfirmText();
            this.cursorPos = NativeBridge.getRecoveryKeyIndex();
            this.ensurePage(0);
        }
    }

    /**
     * Out of range gives null: with 5 candidates, getCandidate(5) and getCandidate(-1) both return
     * null.
     */
    public String getCandidate(int i) {
        return i >= 0 && this.candidates.size() > i ? this.candidates.get(i) : null;
    }

    /**
     * Fetches engine indexes 0 to totalCount-1 and appends them after the list's current entries,
     * using a single addAll on the Vector.
     */
    private void loadCandidates() {
        int currentSize = this.candidates.size();
        if (totalCount - currentSize > prefetchThreshold) {
        }
        List<String> newCandidates = new ArrayList<String>();
        for (int i = 0; i < totalCount; i++) {
            newCandidates.add(NativeBridge.getCandidateByIndex(i));
        }
        this.candidates.addAll(newCandidates);
    }

    public boolean hasNextPage(int page) {
        return page >= 0 && this.pageOffsets.size() > page + 1;
    }

    /**
     * With offsets [0] and page 0: 12 loaded candidates gives 12-0 >= 10, so true with no load;
     * with 3 it loads, then returns true only if the list now holds more than 0 entries.
     */
    public boolean ensurePage(int page) {
        boolean ensureSuccess = false;
        if (page >= 0 && this.pageOffsets.size() > page) {
            if (this.pageOffsets.size() > page + 1) {
                ensureSuccess = true;
            } else if (this.candidates.size() - this.pageOffsets.elementAt(page) >= prefetchThreshold) {
                ensureSuccess = true;
            } else {
                loadCandidates();
                ensureSuccess = this.pageOffsets.size() <= page || this.pageOffsets.elementAt(page) < this.candidates.size();
            }
        }
        return ensureSuccess;
    }

    /**
     * Next offset minus this one: offsets [0,10,20] and page 1 give 10; with no next offset the
     * result is 0.
     */
    public int getPageLength(int page) {
        return this.pageOffsets.size() <= page + 1 ? 0 : this.pageOffsets.elementAt(page + 1) - this.pageOffsets.elementAt(page);
    }

    /**
     * With offsets [0], page 0 gives 0 and page 1 gives totalCount.
     */
    public int getPageStart(int page) {
        return this.pageOffsets.size() < page + 1 ? this.totalCount : this.pageOffsets.elementAt(page);
    }

    /**
     * With offsets [0,10] and totalCount 10, page 0 gives false, as the next page starts at the
     * end.
     */
    public boolean hasMorePages(int startIndex) {
        return pageOffsets.size() > startIndex + 1 && pageOffsets.elementAt(startIndex + 1) < totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Copies the list in with totalCount set to its size; the engine is not consulted and only
     * page offset 0 exists.
     */
    public void setClipboardCandidates(ArrayList<String> clipboards) {
        this.reset();
        this.source = "来自剪贴板";
        this.totalCount = clipboards.size();
        this.candidates.addAll(clipboards);
    }

    public void clearSource() {
        this.source = "";
    }

    public void setCandidates(List<String> candidate) {
        this.reset();
        this.source = "a";
        this.totalCount = candidate.size();
        this.candidates.addAll(candidate);
    }

    /**
     * Same steps as setClipboardCandidates.
     */
    public void setClipboardList(ArrayList<String> clipboards) {
        this.reset();
        this.source = "来自剪贴板";
        this.totalCount = clipboards.size();
        this.candidates.addAll(clipboards);
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getImeState() {
        return NativeBridge.getPreOutputTextAndPinyin();
    }
}
