/*
 * Holds the input method's user settings in static fields, loaded from two preference stores and
 * written back through them. getInstance creates the single object. Its constructor runs
 * loadSettings to read each setting with its default, then fetches the sound player, so the static
 * getters return zero and false until that first call. Each setter updates its field, marks the
 * synced store as needing sync and commits the key, in most cases only when the value has changed.
 * restoreDefaults commits a map of defaults, pushes matching values to NativeBridge and reloads
 * the fields, while applyToNative sends the current fields to the native layer.
 */
package unnamed;

import com.jallanex.imemodule.constant.CustomConstant;
import android.content.Context;
import android.os.Vibrator;

import com.jallanex.imemodule.application.LauncherManager;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.SyncIPreferencesIds;
import com.jallanex.imemodule.manager.SharedPreferencesManager;
import com.jallanex.imemodule.manager.SoundManager;
import com.jallanex.imemodule.manager.SyncSharedPreferencesManager;

import java.util.HashMap;

/**
 * 输入法的设置项
 */
public class ImeSettings {
	/**
	 * Read from and written to the plain, non-synced preference store under the literal key
	 * "update_versioncode", unlike the other settings, so changing it never marks a sync.
	 */
	private static int versionCode;
	//手写设置颜色
	private static int handWritingColor;
	//手写设置宽度
	private static int handWritingWidth;
	//手写设置速度
	private static int handWritingSpeed;
	/**
	 * Set only by the constructor, and playKeySound calls it directly, so getInstance must have
	 * run before any key sound is played.
	 */
	private static SoundManager soundManager;
	/**
	 * Fetched from the system vibrator service on the first vibrate call whose duration is
	 * nonzero, then reused for later calls.
	 */
	private static Vibrator vibrator;
	// 按键音量
	private static float keySoundVolume;
	// 震动时长
	private static float vibrateDuration;
	// 联想
	private static boolean prediction;
	// 英文联想
	private static boolean englishPrediction;
	// 词条大小
	private static int candidateTextSize;
	// 词条高度
	private static int candidateHeight;
	// 气泡显示
	private static boolean balloonShow;
	// 是否输出空格
	private static boolean chinesePredictionSpaces;
	// 变换键盘
	private static boolean changeKeyboard;
	// 27键默认为英文数字
	private static boolean abcNumber;
	// 安全模式
	private static boolean safeMode;
	// 安全模式撤销
	private static boolean safeModeCancel;
	// 滑动空格功能
	private static boolean slideSpace;
	// 联系人关联
	private static boolean contactAssociation;
	// 联系人更新
	private static boolean contactUpdate;
	// 拼音模式
	private static int pinyinMode;

	// 语音识别
	private static boolean voiceOpenRecognition;
	// 语音识别引擎
	private static int voiceSpeechEngine;
	// 语音识别语言
	private static int voiceSpeechLanguage;
	// 语音暂停等待时间
	private static int voiceSpeechWaitTime;
	// 语音标点引导
	private static boolean voiceSpeechSymbolAuto;
	// 语音长文本模式
	private static boolean voiceSpeechLongText;

	/**
	 * applyToNative sends this as native option 0 in inverted form, so true is sent as 0 and false
	 * as 1.
	 */
	private static boolean searchSmallWords;
    /**
     * Loaded, stored and reset like the other flags, but applyToNative does not pass it to
     * NativeBridge.
     */
    private static boolean firstBlockLetter;
	// 检索中文长词
	private static boolean searchLongWords;
	// 检索emoji符
	private static boolean searchEmoji;
	// 检索中文词
	private static boolean searchWords;

	// 启动英文半匹配
	private static boolean englishHalfMatch;
	// 启动模糊采样
	private static boolean fuzzy;
	// 简繁体转换
	private static boolean jianFan;
	// 数字长选键开关
	private static boolean number;
	// 输入错误自动修复
	private static boolean recovery;
	//模糊音设置
	private static boolean fuzzyIndex;
	/**
	 * The twelve individual fuzzy pinyin items have no fields here; applyToNative and
	 * putFuzzyDefaults reach them through their preference keys.
	 */
	private static boolean fuzzyCheckAll;

	/**
	 * Created lazily by getInstance. restoreDefaults calls loadSettings on it, so it must already
	 * exist when a reset runs.
	 */
	private static ImeSettings instance = null;

	/**
	 * The first call builds the object, which loads all settings as a side effect; later calls
	 * return that same object without reading storage again.
	 */
	public static ImeSettings getInstance() {
		if (instance == null) {
			instance = new ImeSettings();

		}
		return instance;
	}

	/**
	 * Settings are read before the sound manager is fetched, so the key volume is already known
	 * when playKeySound first runs.
	 */
	private ImeSettings() {

		loadSettings();
		//初始化声音
		soundManager = SoundManager.getInstance(LauncherManager.getContext());
	}

	/**
	 * Re-reads each setting from storage into the static fields and overwrites any value held only
	 * in memory. The defaults here match those that restoreDefaults writes for the same keys, so a
	 * key that was never stored loads the same value as a key that was just reset.
	 */
	public void loadSettings() {
		// All settings except versionCode come from this synced store.
		SyncSharedPreferencesManager sharedPreferencesManager = LauncherModel.getInstance().getSyncSPManager();

		SharedPreferencesManager sharedPreferences = LauncherModel
				.getInstance().getSPManager();

		keySoundVolume = sharedPreferencesManager.getFloat(
				SyncIPreferencesIds.ANDPY_CONFS_KEYSOUND_KEY, 0.3f);
		vibrateDuration = sharedPreferencesManager.getFloat(
				SyncIPreferencesIds.ANDPY_CONFS_VIBRATE_KEY, 0.01f);
		candidateTextSize = sharedPreferencesManager.getInt(
				SyncIPreferencesIds.ANDPY_CONFS_CANDIDATE_TEXT_SIZE_KEY, 0);
		// The candidate height is derived rather than stored: the default text size of 0 gives 22,
		// and a size of 10 gives 32. setCandidateTextSize recomputes it the same way.
		candidateHeight = candidateTextSize + 22;
		prediction = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.ANDPY_CONFS_PREDICTION_KEY, true);
		englishPrediction = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.ANDPY_CONFS_ENGLIS_PREDICTION_KEY, false);
		balloonShow = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.ANDPY_CONFS_BALLOON_SHOW_KEY, true);
		chinesePredictionSpaces = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.ANDPY_CONFS_CHINESE_PREDICTION_SPACES_KEY,
				false);

		changeKeyboard = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.ANDPY_CONFS_CHANGE_KEYBOARD, false);
		abcNumber = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.ANDPY_CONFS_SETTINGS_ABC_NUMBER_KEY, false);
		safeMode = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.ANDPY_CONFS_SETTINGS_SAFE_MODE, false);
		safeModeCancel = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.ANDPY_CONFS_SETTINGS_SAFE_MODE_CANCLE,
				false);
		slideSpace = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.INPUT_SLIDE_SPACE, true);

		voiceOpenRecognition = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.VOICE_OPEN_SPEECH_RECOGNITION, false);
		voiceSpeechEngine = sharedPreferencesManager.getInt(
				SyncIPreferencesIds.VOICE_SPEECH_ENGINE, 0);
		voiceSpeechLanguage = sharedPreferencesManager.getInt(
				SyncIPreferencesIds.VOICE_SPEECH_LANGUAGE, 0);
		voiceSpeechWaitTime = sharedPreferencesManager.getInt(
				SyncIPreferencesIds.VOICE_SPEECH_WAIT_TIME, 4000);
		voiceSpeechSymbolAuto = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.VOICE_SPEECH_SYMBOL_AUTO, true);
		voiceSpeechLongText = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.VOICE_SPEECH_LONG_TEXT, true);

		contactAssociation = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.DICT_CONTACT_ASSOCIATION, false);
		contactUpdate = sharedPreferencesManager
				.getBoolean(SyncIPreferencesIds.DICT_CONTACT_UPDATE, true);
		// Defaults to the T9 keyboard constant both here and in restoreDefaults.
		pinyinMode = sharedPreferencesManager.getInt(
				SyncIPreferencesIds.INPUT_METHOD_PINYIN_MODE, CustomConstant.KEYBOARD_VALUE_T9);

        searchSmallWords = sharedPreferencesManager.getBoolean(
                SyncIPreferencesIds.INPUT_SEARCH_SMALL_WORDS, true);
        firstBlockLetter = sharedPreferencesManager.getBoolean(
                SyncIPreferencesIds.INPUT_FIRST_BLOCK_LETTER, true);
		searchLongWords = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.INPUT_SEARCH_LONG_WORDS, true);
		searchEmoji = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.INPUT_SEARCH_EMOJI, true);
		searchWords = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.INPUT_SEARCH_WORDS, true);

		englishHalfMatch = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.INPUT_SEARCH_ENGLIST_HALF_MATCH, true);
		fuzzy = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.INPUT_SETTING_FUZZY, false);
		jianFan = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.INPUT_SETTING_JIAN_FAN, false);
		number = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.INPUT_SETTING_NUMBER, true);
		recovery = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.INPUT_SETTING_RECOVERY, true);
		fuzzyIndex = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.SETTING_FUZZY_INDEX, false);
		fuzzyCheckAll = sharedPreferencesManager.getBoolean(
				SyncIPreferencesIds.SETTING_FUZZY_CHECK_ALL, false);
		// Uses a literal key with a default of 1, so a store that has never held this key reports
		// version 1.
		versionCode = sharedPreferences
				.getInt("update_versioncode", 1);

		handWritingColor = sharedPreferencesManager.getInt(
				SyncIPreferencesIds.HAND_WRITING_COLOR, 0);
		handWritingWidth = sharedPreferencesManager.getInt(
				SyncIPreferencesIds.HAND_WRITING_WIDTH, 3);
		handWritingSpeed = sharedPreferencesManager.getInt(
				SyncIPreferencesIds.HAND_WRITING_SPEED, 500);
	}

	// 按键音量
	public static float getKeySoundVolume() {
		return keySoundVolume;
	}

	/**
	 * Skips the write when the value is unchanged. Otherwise it updates the field, flags the
	 * synced store and commits, which keeps the cached field equal to the stored value. Most
	 * setters below follow the same steps.
	 */
	public static void setKeySoundVolume(float b) {
		if (keySoundVolume != b) {
			keySoundVolume = b;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitFloat(SyncIPreferencesIds.ANDPY_CONFS_KEYSOUND_KEY,
							keySoundVolume);
		}
	}

	public static float getVibrateDuration() {

		return vibrateDuration;
	}

	public static void setVibrateDuration(float c) {
		if (vibrateDuration != c) {
			vibrateDuration = c;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitFloat(SyncIPreferencesIds.ANDPY_CONFS_VIBRATE_KEY,
							vibrateDuration);
		}
	}

	public static boolean getPrediction() {

		return prediction;

	}

	public static void setPrediction(boolean d) {
		if (prediction != d) {
			prediction = d;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(
							SyncIPreferencesIds.ANDPY_CONFS_PREDICTION_KEY,
							prediction);
		}
	}

	public static boolean getEnglishPrediction() {

		return englishPrediction;

	}

	/**
	 * Unlike most setters here, this commits and flags a sync on every call, even when the value
	 * is the same.
	 */
	public static void setEnglishPrediction(boolean e) {
		englishPrediction = e;
		LauncherModel
				.getInstance()
				.getSyncSPManager()
				.setNeedSync(true)
				.commitBoolean(
						SyncIPreferencesIds.ANDPY_CONFS_ENGLIS_PREDICTION_KEY,
						englishPrediction);
	}

	public static int getCandidateTextSize() {
		return candidateTextSize;
	}

	/**
	 * Keeps candidateHeight in step before committing. For example, setting 14 makes
	 * getCandidateHeight return 36. Only the text size is stored.
	 */
	public static void setCandidateTextSize(int f) {
		if (candidateTextSize != f) {
			candidateTextSize = f;
			candidateHeight = candidateTextSize + 22;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitInt(
							SyncIPreferencesIds.ANDPY_CONFS_CANDIDATE_TEXT_SIZE_KEY,
							candidateTextSize);
		}
	}

	/**
	 * Returns the value derived from the text size; no setter or stored key exists for it.
	 */
	public static int getCandidateHeight() {

		return candidateHeight;
	}

	public static boolean getBalloonShow() {
		return balloonShow;
	}

	public static void setBalloonShow(boolean h) {
		if (balloonShow != h) {
			balloonShow = h;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(
							SyncIPreferencesIds.ANDPY_CONFS_BALLOON_SHOW_KEY,
							balloonShow);
		}
	}

	public static boolean getChinesePredictionSpaces() {

		return chinesePredictionSpaces;
	}

	// 变换键盘
	public static boolean getChangeKeyboard() {
		return changeKeyboard;
	}

	public static void setChangeKeyboard(boolean m) {
		if (changeKeyboard != m) {
			changeKeyboard = m;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.ANDPY_CONFS_CHANGE_KEYBOARD,
							changeKeyboard);
		}
	}

	public static void setChinesePredictionSpaces(boolean i) {
		if (chinesePredictionSpaces != i) {
			chinesePredictionSpaces = i;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(
							SyncIPreferencesIds.ANDPY_CONFS_CHINESE_PREDICTION_SPACES_KEY,
							chinesePredictionSpaces);
		}
	}

	// 启动27键默认为英文
	public static boolean getAbcNumber() {
		return abcNumber;
	}

	public static void setAbcNumber(boolean j) {
		if (abcNumber != j) {
			abcNumber = j;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(
							SyncIPreferencesIds.ANDPY_CONFS_SETTINGS_ABC_NUMBER_KEY,
							abcNumber);
		}
	}

	// 安全模式
	public static boolean getSafeMode() {
		return safeMode;
	}

	public static void setSafeMode(boolean k) {
		if (safeMode != k) {
			safeMode = k;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.ANDPY_CONFS_SETTINGS_SAFE_MODE,
							safeMode);
		}
	}

	// 安全模式撤销
	public static boolean getSafeModeCancel() {
		return safeModeCancel;
	}

	public static void setSafeModeCancel(boolean l) {
		if (safeModeCancel != l) {
			safeModeCancel = l;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(
							SyncIPreferencesIds.ANDPY_CONFS_SETTINGS_SAFE_MODE_CANCLE,
							safeModeCancel);
		}
	}

	// 滑动空格功能
	public static boolean getSlideSpace() {
		// Returns a constant false and does not read the slideSpace field that loadSettings fills
		// and setSlideSpace commits.
		return false;
	}

	public static void setSlideSpace(boolean n) {
		if (slideSpace != n) {
			slideSpace = n;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.INPUT_SLIDE_SPACE,
							slideSpace);
		}
	}

	// 语音识别
	public static boolean getVoiceOpenRecognition() {
		return voiceOpenRecognition;
	}

	public static void setVoiceOpenRecognition(boolean r) {
		if (voiceOpenRecognition != r) {
			voiceOpenRecognition = r;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.VOICE_OPEN_SPEECH_RECOGNITION,
							voiceOpenRecognition);
		}
	}

	// 语音识别引擎
	public static int getVoiceSpeechEngine() {
		return voiceSpeechEngine;
	}

	/**
	 * Engine and language are stored as plain ints, with 0 as the default in both loadSettings and
	 * restoreDefaults; no range is checked here.
	 */
	public static void setVoiceSpeechEngine(int s) {
		if (voiceSpeechEngine != s) {
			voiceSpeechEngine = s;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitInt(SyncIPreferencesIds.VOICE_SPEECH_ENGINE,
							voiceSpeechEngine);
		}
	}

	// 语音识别语言
	public static int getVoiceSpeechLanguage() {
		return voiceSpeechLanguage;
	}

	public static void setVoiceSpeechLanguage(int t) {
		if (voiceSpeechLanguage != t) {
			voiceSpeechLanguage = t;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitInt(SyncIPreferencesIds.VOICE_SPEECH_LANGUAGE,
							voiceSpeechLanguage);
		}
	}

	// 语音暂停等待时间
	public static int getVoiceSpeechWaitTime() {
		return voiceSpeechWaitTime;
	}

	public static void setVoiceSpeechWaitTime(int u) {
		if (voiceSpeechWaitTime != u) {
			voiceSpeechWaitTime = u;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitInt(SyncIPreferencesIds.VOICE_SPEECH_WAIT_TIME,
							voiceSpeechWaitTime);
		}
	}

	// 语音标点引导
	public static boolean getVoiceSpeechSymbolAuto() {
		return voiceSpeechSymbolAuto;
	}

	public static void setVoiceSpeechSymbolAuto(boolean v) {
		if (voiceSpeechSymbolAuto != v) {
			voiceSpeechSymbolAuto = v;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.VOICE_SPEECH_SYMBOL_AUTO,
							voiceSpeechSymbolAuto);
		}
	}

	// 语音长文本模式
	public static boolean getVoiceSpeechLongText() {
		return voiceSpeechLongText;
	}

	public static void setVoiceSpeechLongText(boolean w) {
		if (voiceSpeechLongText != w) {
			voiceSpeechLongText = w;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.VOICE_SPEECH_LONG_TEXT,
							voiceSpeechLongText);
		}
	}

	// 联系人关联
	public static boolean getContactAssociation() {
		return contactAssociation;
	}

	/**
	 * applyToNative sends this as native option 1 in inverted form, so enabled is sent as 0.
	 */
	public static void setContactAssociation(boolean o) {
		if (contactAssociation != o) {
			contactAssociation = o;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.DICT_CONTACT_ASSOCIATION,
							contactAssociation);
		}
	}

	// 联系人更新
	public static boolean getContactUpdate() {
		return contactUpdate;
	}

	public static void setContactUpdate(boolean p) {
		if (contactUpdate != p) {
			contactUpdate = p;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.DICT_CONTACT_UPDATE,
							contactUpdate);
		}
	}

    public static boolean getSearchSmallWords() {
        return searchSmallWords;
    }

    public static void setSearchSmallWords(boolean x) {
        if (searchSmallWords != x) {
            searchSmallWords = x;
            LauncherModel
                    .getInstance()
                    .getSyncSPManager()
                    .setNeedSync(true)
                    .commitBoolean(SyncIPreferencesIds.INPUT_SEARCH_SMALL_WORDS,
                            searchSmallWords);
        }
    }

    public static boolean getFirstBlockLetter() {
        return firstBlockLetter;
    }

    public static void setFirstBlockLetter(boolean z) {
        if (firstBlockLetter != z) {
            firstBlockLetter = z;
            LauncherModel
                    .getInstance()
                    .getSyncSPManager()
                    .setNeedSync(true)
                    .commitBoolean(SyncIPreferencesIds.INPUT_FIRST_BLOCK_LETTER,
                            firstBlockLetter);
        }
    }

	public static boolean getSearchLongWords() {
		return searchLongWords;
	}

	public static void setSearchLongWords(boolean y) {
		if (searchLongWords != y) {
			searchLongWords = y;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.INPUT_SEARCH_LONG_WORDS,
							searchLongWords);
		}
	}

	public static boolean getSearchEmoji() {
		return searchEmoji;
	}

	public static void setSearchEmoji(boolean z) {
		if (searchEmoji != z) {
			searchEmoji = z;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.INPUT_SEARCH_EMOJI,
							searchEmoji);
		}
	}

	public static boolean getSearchWords() {
		return searchWords;
	}

	public static void setSearchWords(boolean z) {
		if (searchWords != z) {
			searchWords = z;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.INPUT_SEARCH_WORDS,
							searchWords);
		}
	}

	public static boolean getEnglishHalfMatch() {
		return englishHalfMatch;
	}

	public static void setEnglishHalfMatch(boolean z) {
		if (englishHalfMatch != z) {
			englishHalfMatch = z;

			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(
							SyncIPreferencesIds.INPUT_SEARCH_ENGLIST_HALF_MATCH,
							englishHalfMatch);
		}
	}

	public static boolean getFuzzy() {
		return fuzzy;
	}

	/**
	 * INPUT_SETTING_FUZZY is not in the restoreDefaults map, so a reset leaves its stored value in
	 * place, and the reload reads it back unchanged.
	 */
	public static void setFuzzy(boolean z) {
		if (fuzzy != z) {
			fuzzy = z;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.INPUT_SETTING_FUZZY,
							fuzzy);
		}
	}

	public static boolean getJianFan() {
		return jianFan;
	}

	/**
	 * applyToNative sends this as native option 6, with enabled sent as 1.
	 */
	public static void setJianFan(boolean z) {
		if (jianFan != z) {
			jianFan = z;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.INPUT_SETTING_JIAN_FAN,
							jianFan);
		}
	}

	public static boolean getNumber() {
		return number;
	}

	/**
	 * Like fuzzy, this key is missing from the restoreDefaults map, so it survives a reset.
	 */
	public static void setNumber(boolean z) {
		if (number != z) {
			number = z;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.INPUT_SETTING_NUMBER,
							number);
		}
	}

	public static boolean getRecovery() {
		return recovery;
	}

	public static void setRecovery(boolean z) {
		if (recovery != z) {
			recovery = z;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.INPUT_SETTING_RECOVERY,
							recovery);
		}
	}

	public static boolean getFuzzyIndex() {

		// Reads the synced store on each call instead of returning the cached fuzzyIndex field, so
		// the result reflects any write to that key, including writes made outside this class.
		return LauncherModel.getInstance().getSyncSPManager()
				.getBoolean(SyncIPreferencesIds.SETTING_FUZZY_INDEX,false);}


	/**
	 * Updates the field and commits without comparing against the current value, so each call
	 * flags a sync.
	 */
	public static void setFuzzyIndex(boolean z) {
		fuzzyIndex=z;
		LauncherModel.getInstance().getSyncSPManager().setNeedSync(true).commitBoolean(SyncIPreferencesIds.SETTING_FUZZY_INDEX, fuzzyIndex);
	}

	public static boolean getFuzzyCheckAll() {
		return fuzzyCheckAll;
	}

	public static void setFuzzyCheckAll(boolean z) {
		if (fuzzyCheckAll != z) {
			fuzzyCheckAll = z;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitBoolean(SyncIPreferencesIds.SETTING_FUZZY_CHECK_ALL,
							fuzzyCheckAll);
		}
	}



	// 拼音模式
	public static int getPinyinMode() {
		return pinyinMode;
	}

	/**
	 * Stored as an int that defaults to the T9 constant; other values are committed as given.
	 */
	public static void setPinyinMode(int q) {
		if (pinyinMode != q) {
			pinyinMode = q;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitInt(SyncIPreferencesIds.INPUT_METHOD_PINYIN_MODE,
							pinyinMode);
		}
	}

	/**
	 * Builds one map of defaults and commits it with a single commitList call with sync flagged,
	 * then reloads the fields so the static getters match. Keys left out of the map
	 * (INPUT_SETTING_FUZZY, INPUT_SETTING_NUMBER, SETTING_FUZZY_INDEX and update_versioncode) keep
	 * their stored values through the reload.
	 */
	public static void restoreDefaults() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(SyncIPreferencesIds.ANDPY_CONFS_KEYSOUND_KEY, 0.3f);
		map.put(SyncIPreferencesIds.ANDPY_CONFS_VIBRATE_KEY, 0.01f);
		map.put(SyncIPreferencesIds.ANDPY_CONFS_CANDIDATE_TEXT_SIZE_KEY, 0);
		map.put(SyncIPreferencesIds.ANDPY_CONFS_PREDICTION_KEY, true);
		map.put(SyncIPreferencesIds.ANDPY_CONFS_ENGLIS_PREDICTION_KEY, false);
		map.put(SyncIPreferencesIds.ANDPY_CONFS_BALLOON_SHOW_KEY, true);
		map.put(SyncIPreferencesIds.ANDPY_CONFS_CHINESE_PREDICTION_SPACES_KEY,
				false);
		map.put(SyncIPreferencesIds.ANDPY_CONFS_CHANGE_KEYBOARD, false);
		map.put(SyncIPreferencesIds.ANDPY_CONFS_SETTINGS_ABC_NUMBER_KEY, false);
		map.put(SyncIPreferencesIds.INPUT_SLIDE_SPACE, true);
		map.put(SyncIPreferencesIds.VOICE_OPEN_SPEECH_RECOGNITION, false);
		map.put(SyncIPreferencesIds.VOICE_SPEECH_ENGINE, 0);
		map.put(SyncIPreferencesIds.VOICE_SPEECH_LANGUAGE, 0);
		map.put(SyncIPreferencesIds.VOICE_SPEECH_WAIT_TIME, 4000);
		map.put(SyncIPreferencesIds.VOICE_SPEECH_SYMBOL_AUTO, true);
		map.put(SyncIPreferencesIds.VOICE_SPEECH_LONG_TEXT, true);
		map.put(SyncIPreferencesIds.DICT_CONTACT_ASSOCIATION, false);
		map.put(SyncIPreferencesIds.DICT_CONTACT_UPDATE, true);
		map.put(SyncIPreferencesIds.ANDPY_CONFS_SETTINGS_SAFE_MODE, false);
		map.put(SyncIPreferencesIds.ANDPY_CONFS_SETTINGS_SAFE_MODE_CANCLE, false);
		// Each native value sent during the reset equals what applyToNative would send for the
		// matching default. contactAssociation defaults to false and is inverted to 1, and
		// searchSmallWords defaults to true and is inverted to 0.
		NativeBridge.setImeOption(1, 1);
		map.put(SyncIPreferencesIds.INPUT_METHOD_PINYIN_MODE, CustomConstant.KEYBOARD_VALUE_T9);
        map.put(SyncIPreferencesIds.INPUT_SEARCH_SMALL_WORDS, true);
        map.put(SyncIPreferencesIds.INPUT_FIRST_BLOCK_LETTER, true);
        NativeBridge.setImeOption(0, 0);
		map.put(SyncIPreferencesIds.INPUT_SEARCH_LONG_WORDS, true);
		// Long words and emoji default to true and are inverted to 0. englishHalfMatch defaults to
		// true and is sent as 1, jianFan defaults to false and is sent as 0, recovery defaults to
		// true and is sent as 1, and option 8 is 0 in both places.
		NativeBridge.setImeOption(2, 0);
		map.put(SyncIPreferencesIds.INPUT_SEARCH_EMOJI, true);
		NativeBridge.setImeOption(3, 0);
		map.put(SyncIPreferencesIds.INPUT_SEARCH_ENGLIST_HALF_MATCH, true);
		NativeBridge.setImeOption(4, 1);
		map.put(SyncIPreferencesIds.INPUT_SETTING_JIAN_FAN, false);
		NativeBridge.setImeOption(6, 0);
		map.put(SyncIPreferencesIds.INPUT_SETTING_RECOVERY, true);
		NativeBridge.setImeOption(7, 1);
		map.put(SyncIPreferencesIds.INPUT_SEARCH_WORDS, true);
		NativeBridge.setImeOption(8, 0);
		map.put(SyncIPreferencesIds.SETTING_FUZZY_CHECK_ALL, false);
		//模糊音全部关闭
		putFuzzyDefaults(map);
		map.put(SyncIPreferencesIds.HAND_WRITING_COLOR, 0);
		map.put(SyncIPreferencesIds.HAND_WRITING_WIDTH, 3);
		map.put(SyncIPreferencesIds.HAND_WRITING_SPEED, 500);
		// No field in this class mirrors the clipboard status key, so it is reset in storage only
		// and loadSettings does not read it.
		map.put(SyncIPreferencesIds.KEYBOARD_CLIPBOARD_STATUS, true);

		// The whole map is written in one commit instead of one write per key, and sync is flagged
		// once for all of it.
		LauncherModel.getInstance().getSyncSPManager().setNeedSync(true)
				.commitList(map);
		//重新设置的时候，需要初始化一个静态变量
		instance.loadSettings();
	}
	/**
	 * Adds false for each of the 12 fuzzy pinyin keys, named FUZZY_PINYIN_ITEM followed by 0
	 * through 11, and sets the matching native entries, numbered 1 through 12, to 0 straight away.
	 * The caller still has to commit the map.
	 */
	public static void putFuzzyDefaults(HashMap<String, Object> map){

		for (int i = 0; i < 12; i++) {
			// The key is built by concatenation, so i = 3 gives the prefix followed by "3", and
			// that item maps to native entry 4.
			String fuzzyItem = SyncIPreferencesIds.FUZZY_PINYIN_ITEM + i;
			boolean item_check = false;
			map.put(fuzzyItem, item_check);
			NativeBridge.setImeFuzzyPinyin(i + 1, 0);
		}

	}
	/**
	 * 执行震动
	 */
	public static void vibrate() {
		// The float duration is truncated to an int. The default 0.01 becomes 0 and nothing
		// vibrates. A value of 1.5 becomes 1 and vibrates for 101 milliseconds because 100 is
		// added.
		int duration = (int) getVibrateDuration();
		if (duration != 0) {
			if (vibrator == null) {
				vibrator = (Vibrator) LauncherManager.getContext()
						.getSystemService(Context.VIBRATOR_SERVICE);
			}
			vibrator.vibrate(duration + 100);
		}
	}

	/**
	 * 播放按键声音
	 */
	public static void playKeySound() {
		// Zero volume means silence. Any other value, including the default 0.3, is passed to the
		// sound manager as the playback volume.
		final float volump = getKeySoundVolume();
		if (volump != 0f) {
			soundManager.playKeyDown(volump);
		}
	}

	public static int getVersionCode() {

		return versionCode;
	}

	/**
	 * Commits to the plain store under the same literal key that loadSettings reads, without
	 * flagging a sync.
	 */
	public static void setVersionCode(int i) {
		if (versionCode != i) {
			versionCode = i;
			LauncherModel
					.getInstance()
					.getSPManager()
					.commitInt("update_versioncode",
							versionCode);
		}
	}

	// 手写-颜色
	public static int getHandWritingColor() {
		return handWritingColor;
	}

	/**
	 * Handwriting values are committed as raw ints. Their defaults are color 0, width 3 and speed
	 * 500, the same in loadSettings and restoreDefaults.
	 */
	public static void setHandWritingColor(int i) {
		if (handWritingColor != i) {
			handWritingColor = i;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitInt(SyncIPreferencesIds.HAND_WRITING_COLOR,
							handWritingColor);
		}
	}

	// 手写-线宽
	public static int getHandWritingWidth() {
		return handWritingWidth;
	}

	public static void setHandWritingWidth(int i) {
		if (handWritingWidth != i) {
			handWritingWidth = i;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitInt(SyncIPreferencesIds.HAND_WRITING_WIDTH,
							handWritingWidth);
		}
	}

	// 手写-速度
	public static int getHandWritingSpeed() {
		return handWritingSpeed;
	}

	public static void setHandWritingSpeed(int i) {
		if (handWritingSpeed != i) {
			handWritingSpeed = i;
			LauncherModel
					.getInstance()
					.getSyncSPManager()
					.setNeedSync(true)
					.commitInt(SyncIPreferencesIds.HAND_WRITING_SPEED,
							handWritingSpeed);
		}
	}

	/**
	 * 将当前设置下发到 native 层：基础开关与模糊音。
	 */
	public static void applyToNative() {
		// Ensures the fields have been loaded before they are read; until then they would hold
		// Java's false and 0.
		if (instance == null) {
			getInstance();
		}
		// Options 0 to 3 are sent inverted, so a true flag becomes 0, while options 4, 6 and 7
		// send true as 1. Option 8 is always 0, and option 5 is not set here.
		NativeBridge.setImeOption(0, searchSmallWords ? 0 : 1);
		NativeBridge.setImeOption(1, contactAssociation ? 0 : 1);
		NativeBridge.setImeOption(2, searchLongWords ? 0 : 1);
		NativeBridge.setImeOption(3, searchEmoji ? 0 : 1);
		NativeBridge.setImeOption(4, englishHalfMatch ? 1 : 0);
		NativeBridge.setImeOption(6, jianFan ? 1 : 0);
		NativeBridge.setImeOption(7, recovery ? 1 : 0);
		NativeBridge.setImeOption(8, 0);
		// Fuzzy items are read from the synced store by key rather than from fields. Stored item i
		// drives native entry i + 1, so item 0 sets entry 1 and item 11 sets entry 12.
		for (int i = 0; i < 12; i++) {
			NativeBridge.setImeFuzzyPinyin(i + 1,
					LauncherModel.getInstance().getSyncSPManager()
							.getBoolean(SyncIPreferencesIds.FUZZY_PINYIN_ITEM + i, false) ? 1 : 0);
		}
	}

}
