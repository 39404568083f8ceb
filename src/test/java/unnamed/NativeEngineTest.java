package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/** The input engine (stand-in libjni_niudunime) through NativeBridge and CandidateSession. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeEngineTest {
    private File dir;

    /** Installs the shipped dictionaries as DictInstaller does and initialises as PinyinIME does. */
    @Before
    public void initEngine() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        dir = context.getExternalFilesDir("dict");
        for (String name : new String[]{"sys_dict.bin", "english_dict.bin", "special_dict.bin"}) {
            try (InputStream in = context.getAssets().open("dict/" + name)) {
                Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        assertTrue(NativeBridge.initialize(paths("sys_dict.bin"), 4, 0, 1));
        NativeBridge.setImeInputStatus(0);
        // a keyboard started earlier in this process gave the engine its stored options
        NativeBridge.setImeOption(1, 0);
    }

    private String paths(String sys) {
        return new File(dir, sys) + "\t" + new File(dir, "user_dict.bin") + "\t"
                + new File(dir, "phone_dict.bin") + "\t" + new File(dir, "special_dict.bin") + "\t";
    }

    private static List<String> type(CandidateSession session, String keys) {
        session.appendText(keys, false);
        session.beginSession(-1);
        return session.candidates;
    }

    @Test
    public void pinyinChoiceGivesOutputThenPredictions() {
        CandidateSession session = new CandidateSession();
        int index = type(session, "nihao").indexOf("你好");
        assertTrue(index >= 0);
        assertEquals("ni'hao", session.getSource());
        assertFalse(session.hasComposingText());
        session.beginSession(index);
        assertEquals("你好", session.getComposingText());
        assertEquals("你好   你好 ni'hao   nihao", session.getImeState());
        assertTrue(session.getTotalCount() > 0);
        // after exit nothing initialises again, and the engine keeps working
        NativeBridge.exitIme();
        session.clearInput();
        assertTrue(type(session, "zhongguo").contains("中国"));
    }

    @Test
    public void partialChoiceLeavesTheRestPending() {
        CandidateSession session = new CandidateSession();
        session.beginSession(type(session, "nihao").indexOf("你"));
        assertFalse(session.hasComposingText());
        assertEquals("你hao", session.getSource());
        session.beginSession(session.candidates.indexOf("好"));
        assertEquals("你好", session.getComposingText());
    }

    @Test
    public void nineKeyDigitsGivePinyinWords() {
        CandidateSession session = new CandidateSession();
        assertTrue(type(session, "64426").contains("你好"));
        assertTrue(NativeBridge.getPinyinCount() > 1);
        assertEquals("ni", NativeBridge.getPinyinByIndex(0));
    }

    @Test
    public void deleteAndReset() {
        CandidateSession session = new CandidateSession();
        type(session, "nihao");
        session.deleteChar();
        session.beginSession(-1);
        assertEquals("ni'ha", session.getSource());
        NativeBridge.resetInput();
        session.beginSession(-1);
        assertEquals(0, session.getTotalCount());
        assertEquals("", session.getSource());
        assertEquals("", session.getComposingText());
    }

    @Test
    public void chosenWordsAreLearnedAndDeleted() {
        CandidateSession session = new CandidateSession();
        session.beginSession(type(session, "nihao").indexOf("拟"));
        session.beginSession(session.candidates.indexOf("好"));
        assertEquals("拟好", session.getComposingText());
        session.clearInput();
        assertEquals("拟好", type(session, "nihao").get(0));
        NativeBridge.deleteUserWord("拟好");
        session.clearInput();
        NativeBridge.resetInput();
        assertFalse(type(session, "nihao").contains("拟好"));
    }

    @Test
    public void strokeZhuyinAndEnglishKeyboards() {
        CandidateSession session = new CandidateSession();
        NativeBridge.setImeInputStatus(0xF1000000);
        assertTrue(type(session, "3235534").contains("你"));
        NativeBridge.setImeInputStatus(0xB1000000);
        assertTrue(type(session, "ㄋㄧˇㄏㄠˇ").contains("你好"));
        assertEquals("ㄋㄧˇㄏㄠˇ", session.getSource());
        NativeBridge.initialize(new File(dir, "english_dict.bin") + "\t", 1, 2, 0);
        NativeBridge.setImeInputStatus(0x82100000);
        NativeBridge.resetInput();
        session.clearInput();
        assertTrue(type(session, "hel").contains("hello"));
    }

    @Test
    public void contactsFuzzyPinyinAndDictionaryMerge() throws IOException {
        String name = "闻笛";
        NativeBridge.savePhoneBookName(new int[]{name.charAt(0), name.charAt(1)}, 2);
        assertTrue(NativeBridge.savePhoneBookExit());
        CandidateSession session = new CandidateSession();
        assertTrue(type(session, "wd").contains(name));
        NativeBridge.setImeFuzzyPinyin(1, 1);
        NativeBridge.resetInput();
        session.clearInput();
        assertTrue(type(session, "zongguo").contains("中国"));
        NativeBridge.setImeFuzzyPinyin(1, 0);
        File server = new File(dir, "server_dict.bin");
        Files.write(server.toPath(), "ni'hao\t拟好\t1\n".getBytes("UTF-8"));
        String user = new File(dir, "user_dict.bin").getPath();
        assertEquals(4, NativeBridge.mergeUserWordToDictionary(user, 1, server.getPath(), 1));
        assertEquals(16, NativeBridge.mergeUserWordToDictionary(user, 1, server.getPath(), 1));
        NativeBridge.resetInput();
        session.clearInput();
        assertEquals("拟好", type(session, "nihao").get(0));
    }

    @Test
    public void safeModeRoundTrip() {
        String text = "你好, world 😀";
        for (int mode = 1; mode <= 4; mode++) {
            String scrambled = NativeBridge.getDisruptingOrder(text, mode);
            assertTrue(StringUtils2.startsWithGreekLetter(scrambled));
            assertNotEquals(text, scrambled.substring(1));
            assertEquals(text, NativeBridge.getDisruptingOrder(scrambled, 0));
            // The keyboard shows a copied scrambled text with the current mode.
            assertEquals(text, NativeBridge.getDisruptingOrder(scrambled, mode % 4 + 1));
        }
        assertEquals("", NativeBridge.getDisruptingOrder("", 1));
    }

    @Test
    public void emptyInputAndMissingDictionary() {
        CandidateSession session = new CandidateSession();
        session.beginSession(-1);
        assertEquals(0, session.getTotalCount());
        assertEquals("", session.getComposingText());
        assertEquals("", session.getImeState());
        assertFalse(NativeBridge.initialize(paths("missing_dict.bin"), 4, 0, 1));
        assertEquals(List.of("nihao"), type(session, "nihao"));
        assertEquals("", session.getComposingText());
    }
}
