/*
 * Static Java entry points to the native engine in InputMethodNative, one method per native call,
 * holding no state of their own. Most calls pass through unchanged. The rest only adapt types:
 * path strings become default-charset byte arrays, and chars or strings become int arrays of
 * UTF-16 code units with their length.
 */
package unnamed;

import android.text.TextUtils;

import com.jallanex.natives.InputMethodNative;

public class NativeBridge {
	
	public static boolean initialize(String dictpath, int uptype, int strtype, int option){
		// The length passed is the byte count of the default-charset encoding, which exceeds
		// dictpath.length() when the path contains non-ASCII characters.
		return InputMethodNative.nativeNiudunImeInitialize(dictpath.getBytes(), dictpath.getBytes().length, uptype, strtype, option);		
	}
	
	public static void inputKey(char key){
		// A single key becomes a one-element int array, so the count passed is 1.
		int[] charlist = {key};
		InputMethodNative.nativeInputKey(charlist, 1);
	}
	
	public static void inputSymbol(char value){
		InputMethodNative.nativeInputSymbol(value);
	}
	
	public static int getCandidateCount(){
		return InputMethodNative.nativeGetCandidateCount();
	}
	
	public static String getCandidateByIndex(int index){
		return InputMethodNative.nativeGetCandidateByIndex(index);
	}
	
	public static int getPinyinCount(){
		return InputMethodNative.nativeGetPinyinCount();
	}
	
	public static String getPinyinByIndex(int index){
		return InputMethodNative.nativeGetPinyinByIndex(index);
	}
	
	public static void selectPinyinByIndex(int index){
		InputMethodNative.nativeSelectPinyinByIndex(index);
	}
	
	public static boolean selectCandidateByIndex(int index){
		return InputMethodNative.nativeSelectCandidateByIndex(index);
	}
	
	public static String getWaitConfirmText(){
		return InputMethodNative.nativeGetWaitConfirmText(0);
	}
	
	public static int getRecoveryKeyIndex(){
		return InputMethodNative.nativeGetRecoveryKeyIndex();
	}
	
	public static String getOutputText(){
		return InputMethodNative.nativeGetOutputText(0);
	}
	
	public static boolean deleteInputKey(){
		return InputMethodNative.nativeInputDeleteKey();
	}

	public static boolean resetInput(){
		return InputMethodNative.nativeResetInput();
	}
	
	public static void exitIme(){
		InputMethodNative.nativeNiudunImeExit();
	}

	public static boolean setImeOption(int iType,int value){
		return InputMethodNative.nativeSetImeOption(iType, value);
	}
	
	public static boolean savePhoneBookName(int[] pBuf,int size){
		return InputMethodNative.nativeSavePhoneBookName(pBuf, size);
	}
	
	public static boolean deletePhoneBookName(int[] pBuf,int size){
		return InputMethodNative.nativeDeletePhoneBookName(pBuf, size);
	}
	
	public static boolean savePhoneBookExit() {
		return InputMethodNative.nativeSavePhoneBookExit();
	}

	public static int getUserWordCount() {
		return InputMethodNative.nativeGetUserWordCount();
	}
	
	public static boolean deleteUserWordByIndex(int index) {
		return InputMethodNative.nativeDeleteUserWordByIndex(index);
	}
	
	public static String getSystemDictVersion() {
		return InputMethodNative.nativeGetSystemDictVersion();
	}
	
	public static boolean setImeInputStatus(int status) {
		return InputMethodNative.nativeSetImeInputStatus(status);
	}
	
	public static int getImeInputStatus() {
		return InputMethodNative.nativeGetImeInputStatus();
	}
	
	public static boolean setImeFuzzyPinyin(int type, int status) {
		return InputMethodNative.nativeSetImeFuzzyPinyin(type, status);
	}
	
	public static void setImeInputCapslock(int status) {
		InputMethodNative.nativeSetImeInputCapslock(status);
	}
	
	public static int updateNetWorkWordByFile(String filePath) {
		// The path is encoded with the default charset, and no length is passed with it.
		return InputMethodNative.nativeUpdateNetWorkWordByFile(filePath.getBytes());
	}
	
	public static String getPreOutputTextAndPinyin(){		
		return  InputMethodNative.nativeGetpreOutputTextAndPinyin();
		
	}
	
	public static void getWordNgram(char key,int ngram){
		// Like inputKey, this sends one char as a one-element int array; ngram is passed through
		// and nothing comes back.
		int[] charlist = {key};
		InputMethodNative.nativeGetWordNgram(charlist, ngram);
	}
	
	public static void deleteUserWord(String word){
		
		// Copies UTF-16 code units, so a character outside the Basic Multilingual Plane adds two
		// entries, and word.length() counts both.
		char[] chars = word.toCharArray();	
		int[]  charlist = new int[word.length()];
		for (int i = 0; i < word.length(); i++) {
			
			charlist[i] = chars[i];
		}
		InputMethodNative.nativeDeleteUserWord(charlist, word.length(), 1);
	}
	
	public static int mergeUserWordToDictionary(String path ,int uptype ,String outpath, int pinyinType){
		// Both paths are encoded with the platform default charset.
		return InputMethodNative.nativeMergeUserWordToDictionary(path.getBytes(), uptype, outpath.getBytes(), pinyinType);
	}
	
	
	public static String getDisruptingOrder(String keystring, int pinyinlen){
		String retkey = "";
        // Null or empty input returns "" without calling the native layer.
        if (TextUtils.isEmpty(keystring)){
        	return retkey;
        }
		char[] chars = keystring.toCharArray();	
		int[]  charlist = new int[keystring.length()];
		for (int i = 0; i < keystring.length(); i++) {
			
			charlist[i] = chars[i];
		}
		retkey = InputMethodNative.nativeGetDisruptingOrder(charlist, keystring.length(), pinyinlen);
		return retkey;
	}

}
