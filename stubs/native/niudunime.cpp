/*
 * Stand-in for libjni_niudunime.so, the input engine behind com.jallanex.natives.InputMethodNative.
 * The real library is not in the tree; this is a small working replacement written from the app's
 * callers (NativeBridge, CandidateSession, PinyinIME). It holds one composition and hands the
 * language work on to Debian's packages:
 *   - pinyin (26-key letters, 9-key digits 2-9, zhuyin converted to pinyin), sentences, words and
 *     predictions: libgooglepinyin with its dict_pinyin.dat;
 *   - strokes (digits 1-5 = h s p n z, 6 = any stroke): Rime's stroke table (rime-data-stroke);
 *   - English completions: a word list (wamerican, /usr/share/dict/words).
 * Arabic and anything else without a conversion is offered as typed; a symbol typed after a spelling
 * stays literal text at the end of its candidates. The dictionary files named at
 * init are plain text: sys_dict.bin names the data files above ("pinyin <glob>", "stroke <glob>"),
 * english_dict.bin holds words and "include <file>" lines, and the user, contact, special and
 * downloaded dictionaries hold "spelling<TAB>word[<TAB>count]" lines.
 */
#include <jni.h>
#include <glob.h>
#include <pinyinime.h>
#include <dicttrie.h>
#include <ngram.h>
#include <spellingtrie.h>

#include <algorithm>
#include <cstdio>
#include <cstring>
#include <fstream>
#include <map>
#include <set>
#include <sstream>
#include <string>
#include <vector>

using namespace ime_pinyin;
typedef std::u16string u16;

namespace {

enum Mode { QWERTY, T9, STROKE, ZHUYIN, ENGLISH, TEXT };

struct Syl { std::string letters; size_t keyEnd; };   // one syllable and the key count it covers
struct Cand { u16 text; size_t keyEnd; std::string spell; };
struct Entry { std::string spell; u16 word; int count; };

// Dictionaries and settings
bool gpOpen = false;
DictTrie *scoreTrie = nullptr;        // second copy of the system dictionary, for word frequencies
std::string strokeTablePath, userPath, phonePath, englishPath;
std::vector<Entry> userWords, extraWords, contacts, pendingContacts;
std::vector<Entry> netWords;          // the last hot-word file handed over; kept across initialisations
std::vector<std::string> englishWords;
bool englishLoaded = false;
std::vector<std::pair<std::string, char32_t>> strokeTable;
bool strokeLoaded = false;
std::vector<std::string> syllables;   // every full pinyin spelling, lower case
std::map<char16_t, std::string> charPinyin;
int lastInitType = 0, capslock = 0, inputStatus = 0;
int options[16] = {0, 0, 0, 0, 1, 0, 0, 1};
bool fuzzy[13];

// The composition
u16 keys, fixedText, output, preOutput;
std::vector<bool> symbolAt;           // which keys came as symbols (nativeInputSymbol)
std::string fixedSpell;
size_t consumed = 0;
std::vector<Cand> cands;
std::vector<std::string> pinyinColumn;
int pinyinChoice = -1;
bool predicting = false;
std::string pending;                  // the pending part of the source, as shown

// ---- text helpers ----
u16 fromUtf8(const std::string &s) {
    u16 out;
    for (size_t i = 0; i < s.size();) {
        unsigned char c = s[i];
        char32_t cp; int n;
        if (c < 0x80) { cp = c; n = 1; }
        else if ((c >> 5) == 6) { cp = c & 0x1f; n = 2; }
        else if ((c >> 4) == 14) { cp = c & 0x0f; n = 3; }
        else { cp = c & 0x07; n = 4; }
        for (int k = 1; k < n && i + k < s.size(); k++) cp = (cp << 6) | (s[i + k] & 0x3f);
        i += n;
        if (cp >= 0x10000) { cp -= 0x10000; out += (char16_t)(0xD800 + (cp >> 10)); out += (char16_t)(0xDC00 + (cp & 0x3ff)); }
        else out += (char16_t)cp;
    }
    return out;
}

std::string toUtf8(const u16 &s) {
    std::string o;
    for (size_t i = 0; i < s.size(); i++) {
        char32_t c = s[i];
        if (c >= 0xD800 && c < 0xDC00 && i + 1 < s.size()) c = 0x10000 + ((c - 0xD800) << 10) + (s[++i] - 0xDC00);
        if (c < 0x80) o += (char)c;
        else if (c < 0x800) { o += (char)(0xC0 | (c >> 6)); o += (char)(0x80 | (c & 63)); }
        else if (c < 0x10000) { o += (char)(0xE0 | (c >> 12)); o += (char)(0x80 | ((c >> 6) & 63)); o += (char)(0x80 | (c & 63)); }
        else { o += (char)(0xF0 | (c >> 18)); o += (char)(0x80 | ((c >> 12) & 63)); o += (char)(0x80 | ((c >> 6) & 63)); o += (char)(0x80 | (c & 63)); }
    }
    return o;
}

u16 ascii16(const std::string &s) { return u16(s.begin(), s.end()); }

std::string lettersOnly(const std::string &s) {
    std::string o;
    for (char c : s) if (c >= 'a' && c <= 'z') o += c;
    return o;
}

std::string joinSyl(const std::vector<Syl> &p, size_t n) {
    std::string o;
    for (size_t i = 0; i < n && i < p.size(); i++) { if (i) o += '\''; o += p[i].letters; }
    return o;
}

char t9Digit(char c) {
    static const char *map = "22233344455566677778889999";
    return c >= 'a' && c <= 'z' ? map[c - 'a'] : c;
}

std::string t9Digits(const std::string &letters) {
    std::string o;
    for (char c : letters) if (c >= 'a' && c <= 'z') o += t9Digit(c);
    return o;
}

std::string firstPath(const std::string &pattern) {
    glob_t g;
    std::string found;
    if (glob(pattern.c_str(), 0, nullptr, &g) == 0 && g.gl_pathc > 0) found = g.gl_pathv[0];
    globfree(&g);
    return found;
}

bool fileExists(const std::string &p) { std::ifstream f(p); return !p.empty() && f.good(); }

// ---- plain dictionaries ("spelling<TAB>word[<TAB>count]") ----
void loadEntries(const std::string &path, std::vector<Entry> &into) {
    std::ifstream f(path);
    std::string line;
    while (std::getline(f, line)) {
        if (line.empty() || line[0] == '#') continue;
        std::istringstream ls(line);
        std::string spell, word, count;
        if (!std::getline(ls, spell, '\t') || !std::getline(ls, word, '\t')) continue;
        std::getline(ls, count, '\t');
        std::string sp;
        for (char c : spell) if ((c >= 'a' && c <= 'z') || c == '\'') sp += c;
        into.push_back({sp, fromUtf8(word), count.empty() ? 1 : atoi(count.c_str())});
    }
}

bool saveEntries(const std::string &path, const std::vector<Entry> &entries) {
    if (path.empty()) return false;
    std::ofstream f(path, std::ios::trunc);
    for (const Entry &e : entries) f << e.spell << '\t' << toUtf8(e.word) << '\t' << e.count << '\n';
    return f.good();
}

// ---- googlepinyin ----
float wordScore(const u16 &w) {
    // The library asserts when a word is the first of its list, which for Debian's data is the
    // single character U+3007; no character below it is in the list.
    if (!scoreTrie || w.empty() || w.size() > kMaxLemmaSize || (w.size() == 1 && w[0] <= 0x3007)) return 1e9f;
    LemmaIdType id = scoreTrie->get_lemma_id((const char16 *)w.data(), (uint16)w.size());
    return id ? NGram::get_instance().get_uni_psb(id) : 1e9f;
}

u16 gpCandidate(size_t i) {
    char16 buf[kMaxLemmaSize * 4 + 1];
    if (!im_get_candidate(i, buf, kMaxLemmaSize * 4)) return u16();
    return u16((const char16_t *)buf);
}

// Searches one spelling split into syllables; each result covers as many syllables as it has
// characters, the first (the whole sentence) all of them.
void gpSearch(const std::vector<Syl> &parse, std::vector<Cand> &out, size_t limit) {
    if (!gpOpen || parse.empty()) return;
    std::string s = joinSyl(parse, parse.size());
    im_reset_search();
    size_t n = std::min(im_search(s.c_str(), s.size()), limit);
    for (size_t i = 0; i < n; i++) {
        u16 t = gpCandidate(i);
        if (t.empty()) continue;
        size_t k = std::min(t.size(), parse.size());
        out.push_back({t, parse[k - 1].keyEnd, joinSyl(parse, k)});
    }
}

void loadSyllables() {
    if (!syllables.empty() || !gpOpen) return;
    SpellingTrie &st = SpellingTrie::get_instance();
    size_t n = st.get_spelling_num();
    for (size_t i = kFullSplIdStart; i < kFullSplIdStart + n; i++) {
        const char *s = st.get_spelling_str((uint16)i);
        if (!s) continue;
        std::string l(s);
        for (char &c : l) c = (char)tolower(c);
        syllables.push_back(l);
    }
}

bool isSyllable(const std::string &s) { return std::find(syllables.begin(), syllables.end(), s) != syllables.end(); }

// The reading of each character, from single-syllable searches; used for contact names.
void loadCharPinyin() {
    if (!charPinyin.empty() || !gpOpen) return;
    loadSyllables();
    std::map<char16_t, size_t> rank;
    for (const std::string &s : syllables) {
        im_reset_search();
        size_t n = im_search(s.c_str(), s.size());
        for (size_t i = 0; i < n; i++) {
            u16 t = gpCandidate(i);
            if (t.size() != 1) continue;
            auto r = rank.find(t[0]);
            if (r == rank.end() || r->second > i) { rank[t[0]] = i; charPinyin[t[0]] = s; }
        }
    }
    im_reset_search();
}

std::string namePinyin(const u16 &name) {
    loadCharPinyin();
    std::string o;
    for (char16_t c : name) {
        auto it = charPinyin.find(c);
        if (it == charPinyin.end()) return std::string();
        if (!o.empty()) o += '\'';
        o += it->second;
    }
    return o;
}

// ---- fuzzy pinyin (FuzzySettingActivity order: zh=z ch=c sh=s l=n f=h l=r g=k ang=an eng=en ing=in iang=ian uang=uan) ----
std::vector<std::string> fuzzyForms(const std::string &s) {
    loadSyllables();   // isSyllable below needs them, whatever the keyboard
    static const char *initialPairs[][2] = {{"zh", "z"}, {"ch", "c"}, {"sh", "s"}, {"l", "n"}, {"f", "h"}, {"l", "r"}, {"g", "k"}};
    static const char *finalPairs[][2] = {{"ang", "an"}, {"eng", "en"}, {"ing", "in"}, {"iang", "ian"}, {"uang", "uan"}};
    std::string ini = s.size() > 1 && s[1] == 'h' && strchr("zcs", s[0]) ? s.substr(0, 2)
                      : (strchr("aeiouv", s[0]) ? "" : s.substr(0, 1));
    std::string fin = s.substr(ini.size());
    std::vector<std::string> inis{ini}, fins{fin};
    for (int r = 0; r < 7; r++) if (fuzzy[r + 1]) {
        if (ini == initialPairs[r][0]) inis.push_back(initialPairs[r][1]);
        else if (ini == initialPairs[r][1]) inis.push_back(initialPairs[r][0]);
    }
    for (int r = 0; r < 5; r++) if (fuzzy[r + 8]) {
        const std::string a = finalPairs[r][0], b = finalPairs[r][1];
        if (fin.size() >= a.size() && fin.compare(fin.size() - a.size(), a.size(), a) == 0)
            fins.push_back(fin.substr(0, fin.size() - a.size()) + b);
        else if (fin.size() >= b.size() && fin.compare(fin.size() - b.size(), b.size(), b) == 0)
            fins.push_back(fin.substr(0, fin.size() - b.size()) + a);
    }
    std::vector<std::string> out;
    for (auto &i : inis) for (auto &f : fins) {
        std::string v = i + f;
        if (v != s && isSyllable(v)) out.push_back(v);
    }
    return out;
}

// ---- zhuyin to pinyin ----
bool isToneMark(char16_t c) { return c == 0x02C7 || c == 0x02CA || c == 0x02CB || c == 0x02D9 || c == 0x2022 || c == 0x02C9; }
bool isBopomofo(char16_t c) { return c >= 0x3105 && c <= 0x3129; }

std::string zhuyinSyllable(const std::string &ini, char16_t medial, char16_t fin) {
    static const char *finals[] = {"a", "o", "e", "e", "ai", "ei", "ao", "ou", "an", "en", "ang", "eng", "er"};
    std::string f = fin ? finals[fin - 0x311A] : "";
    std::string body;
    if (medial == 0x3127) {        // i
        static const std::map<std::string, std::string> m = {{"", "i"}, {"ou", "iu"}, {"en", "in"}, {"eng", "ing"}};
        body = m.count(f) ? m.at(f) : "i" + f;
        if (ini.empty()) body = body == "i" || body == "in" || body == "ing" ? "y" + body : "y" + body.substr(1);
    } else if (medial == 0x3128) { // u
        static const std::map<std::string, std::string> m = {{"", "u"}, {"ei", "ui"}, {"en", "un"}, {"eng", "ong"}};
        body = m.count(f) ? m.at(f) : "u" + f;
        if (ini.empty()) body = body == "u" ? "wu" : body == "ui" ? "wei" : body == "un" ? "wen" : body == "ong" ? "weng" : "w" + body.substr(1);
    } else if (medial == 0x3129) { // ü
        bool jqx = ini == "j" || ini == "q" || ini == "x" || ini.empty();
        body = f == "eng" ? "iong" : (jqx ? "u" : "v") + (f == "en" ? std::string("n") : f);
        if (ini.empty()) body = body == "iong" ? "yong" : "y" + body;
        if (!jqx && body == "ve") body = "ue";
    } else {
        body = f;
        if (f.empty() && (ini == "zh" || ini == "ch" || ini == "sh" || ini == "r" || ini == "z" || ini == "c" || ini == "s")) body = "i";
    }
    return ini + body;
}

std::vector<Syl> zhuyinParse(const u16 &r) {
    static const char *initials[] = {"b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h", "j", "q", "x",
                                     "zh", "ch", "sh", "r", "z", "c", "s"};
    std::vector<Syl> out;
    std::string ini; char16_t medial = 0, fin = 0; bool open = false;
    auto close = [&](size_t end) {
        if (open) out.push_back({zhuyinSyllable(ini, medial, fin), end});
        else if (!out.empty()) out.back().keyEnd = end;
        ini.clear(); medial = fin = 0; open = false;
    };
    for (size_t i = 0; i < r.size(); i++) {
        char16_t c = r[i];
        if (isToneMark(c) || !isBopomofo(c)) { if (open) close(i + 1); else if (!out.empty()) out.back().keyEnd = i + 1; continue; }
        if (c <= 0x3119) { if (open) close(i); ini = initials[c - 0x3105]; }
        else if (c >= 0x3127) { if (open && (medial || fin)) close(i); medial = c; }
        else { if (open && fin) close(i); fin = c; }
        open = true;
    }
    close(r.size());
    return out;
}

// ---- 9-key: every split of the digits into syllables ----
std::vector<std::string> sylDigits;   // the keys of each syllable, as syllables

// Whether d[pos, end) matches syllable k whole, or (at the tail only) its beginning.
bool t9Match(const std::string &d, size_t pos, size_t k, size_t &end) {
    const std::string &ds = sylDigits[k];
    size_t rest = d.find_first_of("01", pos);
    if (rest == std::string::npos) rest = d.size();
    if (pos + ds.size() <= rest && d.compare(pos, ds.size(), ds) == 0) { end = pos + ds.size(); return true; }
    bool tail = d.find_first_not_of("01", rest) == std::string::npos;
    if (tail && rest - pos < ds.size() && ds.compare(0, rest - pos, d, pos, rest - pos) == 0) { end = rest; return true; }
    return false;
}

void t9Enumerate(const std::string &d, size_t pos, const std::vector<bool> &canEnd, std::vector<Syl> &cur,
                 std::vector<std::vector<Syl>> &out) {
    if (out.size() >= 300) return;
    if (pos >= d.size()) { if (!cur.empty()) out.push_back(cur); return; }
    if (d[pos] == '1' || d[pos] == '0') {       // a separator key
        if (!cur.empty()) cur.back().keyEnd = pos + 1;
        t9Enumerate(d, pos + 1, canEnd, cur, out);
        return;
    }
    std::set<std::string> tried;
    for (size_t len = 6; len >= 1; len--) {
        for (size_t k = 0; k < syllables.size(); k++) {
            size_t end;
            if (sylDigits[k].size() < len || !t9Match(d, pos, k, end) || end - pos != len || !canEnd[end]) continue;
            std::string part = syllables[k].substr(0, len);
            if (!tried.insert(part).second) continue;
            cur.push_back({part, end});
            t9Enumerate(d, end, canEnd, cur, out);
            cur.pop_back();
        }
    }
}

// The splits of the longest beginning of the digits that splits at all, the likeliest first.
std::vector<std::vector<Syl>> t9Parses(std::string digits) {
    loadSyllables();
    if (sylDigits.size() != syllables.size()) {
        sylDigits.clear();
        for (const std::string &s : syllables) sylDigits.push_back(t9Digits(s));
    }
    std::vector<bool> canEnd;
    for (size_t len = digits.size(); len > 0; len--) {
        std::string d = digits.substr(0, len);
        canEnd.assign(d.size() + 1, false);
        canEnd[d.size()] = true;
        for (size_t pos = d.size(); pos-- > 0;) {
            if (d[pos] == '1' || d[pos] == '0') { canEnd[pos] = canEnd[pos + 1]; continue; }
            size_t end;
            for (size_t k = 0; k < syllables.size() && !canEnd[pos]; k++) canEnd[pos] = t9Match(d, pos, k, end) && canEnd[end];
        }
        if (canEnd[0]) { digits = d; break; }
    }
    std::vector<std::vector<Syl>> all;
    std::vector<Syl> cur;
    if (!canEnd.empty() && canEnd[0]) t9Enumerate(digits, 0, canEnd, cur, all);
    std::stable_sort(all.begin(), all.end(), [](const std::vector<Syl> &a, const std::vector<Syl> &b) { return a.size() < b.size(); });
    if (all.size() > 24) all.resize(24);
    // Rank: fewer syllables, then more of them covered by one dictionary word from the start (the
    // whole sentence or the first word), then that word's frequency (psb: lower is likelier),
    // less likely when the last syllable is only begun.
    std::vector<std::pair<std::pair<size_t, float>, size_t>> scored;
    for (size_t i = 0; i < all.size(); i++) {
        std::vector<Cand> c;
        gpSearch(all[i], c, 2);
        size_t k = c.empty() || wordScore(c[0].text) < 1e9f ? 0 : 1;
        float psb = k < c.size() ? wordScore(c[k].text) : 1e9f;
        size_t covered = k < c.size() && psb < 1e9f ? c[k].text.size() : 0;
        if (!isSyllable(all[i].back().letters)) psb += 2000;   // ends in a syllable's beginning
        scored.push_back({{all[i].size() * 100 + all[i].size() - std::min(covered, all[i].size()), psb}, i});
    }
    std::stable_sort(scored.begin(), scored.end());
    std::vector<std::vector<Syl>> ranked;
    for (auto &p : scored) ranked.push_back(all[p.second]);
    return ranked;
}

// ---- strokes ----
void loadStrokes() {
    if (strokeLoaded) return;
    strokeLoaded = true;
    std::ifstream f(strokeTablePath);
    std::string line;
    bool body = false;
    while (std::getline(f, line)) {
        if (!body) { body = line == "..."; continue; }
        size_t tab = line.find('\t');
        if (tab == std::string::npos || line[0] == '#') continue;
        u16 ch = fromUtf8(line.substr(0, tab));
        std::string code;
        for (size_t i = tab + 1; i < line.size() && line[i] != '\t'; i++) {
            const char *p = strchr("hspnz", line[i]);
            if (p) code += (char)('1' + (p - "hspnz"));
        }
        char32_t cp = ch.size() == 1 ? ch[0] : ch.size() == 2 ? 0x10000 + ((ch[0] - 0xD800) << 10) + (ch[1] - 0xDC00) : 0;
        if (cp && !code.empty()) strokeTable.push_back({code, cp});
    }
}

void strokeCandidates(const u16 &r, std::vector<Cand> &out) {
    loadStrokes();
    std::string pat;
    for (char16_t c : r) if (c >= '1' && c <= '6') pat += (char)c;
    if (pat.empty()) return;
    struct Hit { int exact; float score; size_t len; u16 text; };
    std::vector<Hit> hits;
    std::set<u16> seen;
    for (auto &e : strokeTable) {
        const std::string &code = e.first;
        if (code.size() < pat.size()) continue;
        bool ok = true;
        for (size_t i = 0; i < pat.size() && ok; i++) ok = pat[i] == '6' || pat[i] == code[i];
        if (!ok) continue;
        u16 t = e.second >= 0x10000 ? u16{(char16_t)(0xD800 + ((e.second - 0x10000) >> 10)), (char16_t)(0xDC00 + ((e.second - 0x10000) & 0x3ff))}
                                    : u16(1, (char16_t)e.second);
        if (!seen.insert(t).second) continue;
        hits.push_back({code.size() == pat.size() ? 0 : 1, wordScore(t), code.size(), t});
    }
    std::stable_sort(hits.begin(), hits.end(), [](const Hit &a, const Hit &b) {
        return a.exact != b.exact ? a.exact < b.exact : a.score != b.score ? a.score < b.score : a.len < b.len;
    });
    for (size_t i = 0; i < hits.size() && i < 100; i++) out.push_back({hits[i].text, r.size(), ""});
}

u16 strokeGlyphs(const u16 &r) {
    static const char16_t g[] = {0x4E00, 0x4E28, 0x4E3F, 0x4E36, 0x4E5B, '*'};
    u16 o;
    for (char16_t c : r) o += c >= '1' && c <= '6' ? g[c - '1'] : c;
    return o;
}

void addUnique(std::vector<Cand> &out, const std::vector<Cand> &more) {
    for (const Cand &c : more) {
        bool dup = false;
        for (const Cand &o : out) if (o.text == c.text) { dup = true; break; }
        if (!dup) out.push_back(c);
    }
}

// ---- English ----
void loadEnglish() {
    if (englishLoaded) return;
    englishLoaded = true;
    std::vector<std::string> files{englishPath};
    for (size_t fi = 0; fi < files.size() && fi < 8; fi++) {
        std::ifstream f(files[fi]);
        std::string line;
        while (std::getline(f, line)) {
            if (line.empty() || line[0] == '#') continue;
            if (line.compare(0, 8, "include ") == 0) { std::string p = firstPath(line.substr(8)); if (!p.empty()) files.push_back(p); continue; }
            if (line.find('\'') == std::string::npos) englishWords.push_back(line);
        }
    }
}

u16 applyCase(const std::string &w) {
    std::string o = w;
    if (capslock == 1) for (char &c : o) c = (char)toupper(c);
    else if (capslock == 2 && !o.empty()) o[0] = (char)toupper(o[0]);
    return ascii16(o);
}

void englishCandidates(const u16 &r, std::vector<Cand> &out) {
    std::string typed = toUtf8(r), low = typed;
    for (char &c : low) c = (char)tolower(c);
    out.push_back({applyCase(typed), r.size(), ""});
    if (lastInitType == 3) return;   // direct input: no completions
    loadEnglish();
    std::vector<std::string> hits;
    for (const std::string &w : englishWords) {
        if (w.size() < low.size() || (options[4] == 0 && w.size() != low.size())) continue;
        bool ok = true;
        for (size_t i = 0; i < low.size() && ok; i++) ok = tolower(w[i]) == low[i];
        if (ok && w != typed) hits.push_back(w);
    }
    std::stable_sort(hits.begin(), hits.end(), [](const std::string &a, const std::string &b) { return a.size() < b.size(); });
    std::vector<Cand> more;
    for (size_t i = 0; i < hits.size() && i < 30; i++) more.push_back({applyCase(hits[i]), r.size(), ""});
    addUnique(out, more);
}

// ---- candidates for the pending keys ----
Mode modeFor(const u16 &r) {
    char16_t c = r.empty() ? 0 : r[0];
    bool letter = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    switch ((unsigned)inputStatus >> 28) {
        case 0x1: case 0xE: return QWERTY;
        case 0x6: return letter ? QWERTY : T9;    // letters on the 9-key keyboard come from a hardware keyboard
        case 0x8: return ENGLISH;
        case 0xB: return ZHUYIN;
        case 0xF: return STROKE;
        case 0x7: case 0xD: return TEXT;
    }
    if (letter || c == '\'') return lastInitType == 2 || lastInitType == 3 ? ENGLISH : QWERTY;
    if (c >= '0' && c <= '9') return T9;
    if (isBopomofo(c) || isToneMark(c)) return ZHUYIN;
    return TEXT;
}

// User words, dictionary words and contacts whose whole spelling is the pending one; contacts
// also by their initials (e.g. "zs" for zhang'san).
void wordCandidates(const std::string &letters, bool digits, size_t keyEnd, std::vector<Cand> &out) {
    if (letters.empty()) return;
    auto match = [&](const std::string &spell) {
        std::string l = lettersOnly(spell);
        return digits ? t9Digits(l) == letters : l == letters;
    };
    std::vector<const Entry *> hits;
    for (const Entry &e : userWords) if (match(e.spell)) hits.push_back(&e);
    std::stable_sort(hits.begin(), hits.end(), [](const Entry *a, const Entry *b) { return a->count > b->count; });
    if (options[1] == 0) for (const Entry &e : contacts) {
        std::string initials;
        for (size_t i = 0; i < e.spell.size(); i++) if (i == 0 || e.spell[i - 1] == '\'') initials += e.spell[i];
        if (match(e.spell) || (letters.size() > 1 && match(initials))) hits.push_back(&e);
    }
    for (const Entry &e : extraWords) if (match(e.spell)) hits.push_back(&e);
    for (const Entry &e : netWords) if (match(e.spell)) hits.push_back(&e);
    for (const Entry *e : hits) out.push_back({e->word, keyEnd, e->spell});
}

// Pinyin candidates for one split: the words first, then the whole-spelling sentences of the
// spelling and of its fuzzy forms (dictionary words before made-up sentences), then the rest.
// 9-key words match all digitKeys, so they cover all keyCount keys, however far the split goes.
void pinyinCandidates(const std::vector<Syl> &parse, bool digits, const std::string &digitKeys, size_t keyCount, std::vector<Cand> &out) {
    std::vector<Cand> found;
    // A word found by its 9-key digits covers them all, also where the parse covers fewer.
    if (!parse.empty())
        wordCandidates(digits ? digitKeys : lettersOnly(joinSyl(parse, parse.size())), digits, digits ? keyCount : parse.back().keyEnd, found);
    std::vector<std::vector<Syl>> variants{parse};
    bool any = false;
    for (int i = 1; i <= 12; i++) any = any || fuzzy[i];
    for (size_t i = 0; any && !digits && i < parse.size(); i++) {
        size_t n = variants.size();
        for (const std::string &f : fuzzyForms(parse[i].letters))
            for (size_t v = 0; v < n && variants.size() < 12; v++) { variants.push_back(variants[v]); variants.back()[i].letters = f; }
    }
    std::vector<std::vector<Cand>> lists(variants.size());
    std::vector<Cand> sentences;
    for (size_t v = 0; v < variants.size(); v++) {
        gpSearch(variants[v], lists[v], v ? 60 : 200);
        if (!lists[v].empty()) sentences.push_back(lists[v][0]);
    }
    std::stable_sort(sentences.begin(), sentences.end(), [](const Cand &a, const Cand &b) {
        return (wordScore(a.text) < 1e9f) > (wordScore(b.text) < 1e9f);
    });
    addUnique(found, sentences);
    for (const std::vector<Cand> &l : lists) addUnique(found, l);
    addUnique(out, found);
}

// Candidates and the shown spelling of keys with no symbol among them.
void convert(const u16 &r) {
    Mode mode = modeFor(r);
    if (mode == QWERTY) {
        std::string s;
        for (char16_t c : r) s += c < 0x80 ? (char)tolower(c) : '?';
        size_t valid = 0;   // the decoder reads letters and apostrophes; the rest stays pending
        while (valid < s.size() && ((s[valid] >= 'a' && s[valid] <= 'z') || s[valid] == '\'')) valid++;
        std::vector<Syl> parse;
        if (gpOpen && valid > 0) {
            im_reset_search();
            im_search(s.c_str(), valid);
            const uint16 *start = nullptr;
            size_t n = im_get_spl_start_pos(start);
            for (size_t i = 0; i < n; i++) {
                size_t b = start[i], e = start[i + 1];
                std::string l = lettersOnly(s.substr(b, e - b));
                if (!l.empty()) parse.push_back({l, e});
            }
        }
        pinyinCandidates(parse, false, "", 0, cands);
        pending = joinSyl(parse, parse.size());
        size_t done = parse.empty() ? 0 : parse.back().keyEnd;
        if (done < s.size()) pending += (pending.empty() ? "" : "'") + s.substr(done);
        if (capslock != 0) cands.push_back({applyCase(s), r.size(), ""});   // the letters, as a last choice
    } else if (mode == T9) {
        std::string d = toUtf8(r);
        std::vector<std::vector<Syl>> parses = t9Parses(d);
        for (const auto &p : parses)
            if (std::find(pinyinColumn.begin(), pinyinColumn.end(), p[0].letters) == pinyinColumn.end()) pinyinColumn.push_back(p[0].letters);
        std::string keyDigits;
        for (char c : d) if (c >= '2' && c <= '9') keyDigits += c;
        if (pinyinChoice >= 0 && pinyinChoice < (int)pinyinColumn.size()) {
            std::string first = pinyinColumn[pinyinChoice];
            parses.erase(std::remove_if(parses.begin(), parses.end(), [&](const std::vector<Syl> &p) { return p[0].letters != first; }), parses.end());
        }
        for (size_t i = 0; i < parses.size() && i < 6; i++) pinyinCandidates(parses[i], true, keyDigits, d.size(), cands);
        if (pinyinChoice >= 0 && !parses.empty()) {   // user words too must start with the chosen spelling
            std::string first = parses[0][0].letters;
            cands.erase(std::remove_if(cands.begin(), cands.end(), [&](const Cand &c) { return c.spell.compare(0, first.size(), first) != 0; }), cands.end());
        }
        pending = parses.empty() ? "" : joinSyl(parses[0], parses[0].size());
        size_t done = parses.empty() ? 0 : parses[0].back().keyEnd;
        if (done < d.size()) pending += (pending.empty() ? "" : "'") + d.substr(done);
    } else if (mode == ZHUYIN) {
        pinyinCandidates(zhuyinParse(r), false, "", 0, cands);
        pending = toUtf8(r);
    } else if (mode == STROKE) {
        strokeCandidates(r, cands);
        pending = toUtf8(strokeGlyphs(r));
    } else if (mode == ENGLISH) {
        englishCandidates(r, cands);
        pending = toUtf8(r);
    } else {
        pending = toUtf8(r);
    }
    if (cands.empty()) cands.push_back({r, r.size(), ""});   // no conversion: the text as typed
}

// The pending keys up to the first symbol are converted; symbols typed after them stay literal
// text, which ends each candidate that covers all of those keys (ni then ？ offers 你？).
void refresh() {
    cands.clear();
    pinyinColumn.clear();
    pending.clear();
    size_t from = std::min(consumed, keys.size()), sym = from, end;
    while (sym < keys.size() && !symbolAt[sym]) sym++;
    for (end = sym; end < keys.size() && symbolAt[end]; end++) {}
    if (sym > from) convert(keys.substr(from, sym - from));
    else if (end > sym) cands.push_back({u16(), 0, ""});
    for (Cand &c : cands) if (c.keyEnd == sym - from) { c.text += keys.substr(sym, end - sym); c.keyEnd = end - from; }
    pending += toUtf8(keys.substr(sym));
}

// ---- predictions ----
void predict(const u16 &history) {
    cands.clear();
    predicting = true;
    if (history.empty() || history == u"  " || history == u" ") return;
    if (options[1] == 0)   // contact names that start with the text
        for (const Entry &e : contacts)
            if (e.word.size() > history.size() && e.word.compare(0, history.size(), history) == 0)
                cands.push_back({e.word.substr(history.size()), 0, ""});
    if (!gpOpen || (options[0] != 0 && options[2] != 0)) return;
    u16 his = history.size() > kMaxPredictSize ? history.substr(history.size() - kMaxPredictSize) : history;
    char16 (*pre)[kMaxPredictSize + 1] = nullptr;
    size_t n = im_get_predicts((const char16 *)his.c_str(), pre);
    std::vector<Cand> more;
    for (size_t i = 0; i < n && more.size() < 60; i++) {
        u16 t((const char16_t *)pre[i]);
        if (t.empty() || (t.size() == 1 && options[0] != 0) || (t.size() > 1 && options[2] != 0)) continue;
        more.push_back({t, 0, ""});
    }
    addUnique(cands, more);
}

void clearComposition() {
    keys.clear(); fixedText.clear(); fixedSpell.clear(); output.clear(); preOutput.clear(); pending.clear(); symbolAt.clear();
    consumed = 0; cands.clear(); pinyinColumn.clear(); pinyinChoice = -1; predicting = false;
}

void learn(const std::string &spell, const u16 &word) {
    if (spell.empty() || word.size() < 2) return;
    for (Entry &e : userWords) if (e.word == word && lettersOnly(e.spell) == lettersOnly(spell)) { e.count++; saveEntries(userPath, userWords); return; }
    userWords.push_back({spell, word, 1});
    saveEntries(userPath, userWords);
}

// ---- safe mode: reversible reorderings, marked by a leading Greek letter per mode ----
const char16_t kMarks[] = {0x03C3, 0x03BF, 0x03B4, 0x03C7};   // σ ο δ χ for modes 1..4

std::vector<u16> codePoints(const u16 &s) {
    std::vector<u16> o;
    for (size_t i = 0; i < s.size(); i++) {
        if (s[i] >= 0xD800 && s[i] < 0xDC00 && i + 1 < s.size()) { o.push_back(s.substr(i, 2)); i++; }
        else o.push_back(s.substr(i, 1));
    }
    return o;
}

// Position order of each mode: 1 odd places first, 2 even places first, 3 reversed, 4 from both ends.
std::vector<size_t> order(size_t n, int mode) {
    std::vector<size_t> o;
    if (mode == 1 || mode == 2) {
        for (size_t i = mode == 1 ? 0 : 1; i < n; i += 2) o.push_back(i);
        for (size_t i = mode == 1 ? 1 : 0; i < n; i += 2) o.push_back(i);
    } else if (mode == 3) {
        for (size_t i = n; i > 0; i--) o.push_back(i - 1);
    } else {
        for (size_t a = 0, b = n; a < b;) { o.push_back(--b); if (a < b) o.push_back(a++); }
    }
    return o;
}

// A marked (scrambled) text is restored whatever the mode: PinyinIME.showEncryptDialog hands a
// copied scrambled text over with the current mode to show it in clear.
u16 disrupt(const u16 &text, int mode) {
    const char16_t *m = text.empty() ? nullptr : std::find(kMarks, kMarks + 4, text[0]);
    if (m && m != kMarks + 4) mode = 0;
    if (mode >= 1 && mode <= 4) {
        std::vector<u16> cp = codePoints(text);
        std::vector<size_t> o = order(cp.size(), mode);
        u16 out(1, kMarks[mode - 1]);
        for (size_t i : o) out += cp[i];
        return out;
    }
    if (!m || m == kMarks + 4) return text;    // not a scrambled text
    std::vector<u16> cp = codePoints(text.substr(1));
    std::vector<size_t> o = order(cp.size(), (int)(m - kMarks) + 1);
    std::vector<u16> back(cp.size());
    for (size_t i = 0; i < o.size(); i++) back[o[i]] = cp[i];
    u16 out;
    for (const u16 &c : back) out += c;
    return out;
}

// ---- JNI helpers ----
u16 fromInts(JNIEnv *env, jintArray arr, jint len) {
    u16 s;
    if (!arr) return s;
    jsize n = std::min((jsize)std::max(len, 0), env->GetArrayLength(arr));
    std::vector<jint> v(n);
    if (n) env->GetIntArrayRegion(arr, 0, n, v.data());
    for (jint c : v) s += (char16_t)c;
    return s;
}

std::string fromBytes(JNIEnv *env, jbyteArray arr, jint len) {
    if (!arr) return std::string();
    jsize n = env->GetArrayLength(arr);
    if (len >= 0 && len < n) n = len;
    std::string s(n, '\0');
    if (n) env->GetByteArrayRegion(arr, 0, n, (jbyte *)&s[0]);
    return s;
}

jstring str(JNIEnv *env, const u16 &s) { return env->NewString((const jchar *)s.data(), (jsize)s.size()); }

void inputUnit(char16_t c, bool symbol) {
    if (predicting || !output.empty()) clearComposition();
    keys += c;
    symbolAt.push_back(symbol);
    pinyinChoice = -1;
    refresh();
}

}  // namespace

#define JNI(ret, name) extern "C" JNIEXPORT ret JNICALL Java_com_jallanex_natives_InputMethodNative_##name

// Paths split on tab, the separator PinyinIME uses (a path may hold spaces). Type 0: system, user,
// contact, special, then downloaded dictionaries.
// Type 2 (English with completions) or 3 (English as typed): the English dictionary.
JNI(jboolean, nativeNiudunImeInitialize)(JNIEnv *env, jclass, jbyteArray paths, jint len, jint, jint type, jint) {
    std::vector<std::string> list;
    std::string all = fromBytes(env, paths, len), cur;
    for (char c : all + "\t") {
        if (c == '\t') { if (!cur.empty()) list.push_back(cur); cur.clear(); }
        else cur += c;
    }
    clearComposition();
    lastInitType = type;
    if (type == 2 || type == 3) {
        englishPath = list.empty() ? "" : list[0];
        englishWords.clear();
        englishLoaded = false;
        return fileExists(englishPath);
    }
    if (gpOpen) { im_close_decoder(); gpOpen = false; }
    delete scoreTrie; scoreTrie = nullptr;
    syllables.clear(); charPinyin.clear();
    strokeTable.clear(); strokeLoaded = false;
    userWords.clear(); extraWords.clear(); contacts.clear();
    userPath = list.size() > 1 ? list[1] : "";
    phonePath = list.size() > 2 ? list[2] : "";
    std::ifstream sys(list.empty() ? "" : list[0]);
    std::string line, pinyinDict;
    strokeTablePath.clear();
    while (std::getline(sys, line)) {
        if (line.compare(0, 7, "pinyin ") == 0) pinyinDict = firstPath(line.substr(7));
        else if (line.compare(0, 7, "stroke ") == 0) strokeTablePath = firstPath(line.substr(7));
    }
    if (!pinyinDict.empty()) {
        scoreTrie = new DictTrie();
        if (!scoreTrie->load_dict(pinyinDict.c_str(), 1, kSysDictIdEnd)) { delete scoreTrie; scoreTrie = nullptr; }
        gpOpen = im_open_decoder(pinyinDict.c_str(), "");   // user words are kept by this engine
    }
    loadEntries(userPath, userWords);
    loadEntries(phonePath, contacts);
    for (size_t i = 3; i < list.size(); i++) loadEntries(list[i], extraWords);
    return gpOpen;
}

JNI(jboolean, nativeNiudunImeExit)(JNIEnv *, jclass) {
    // Saves and clears the composition; dictionaries stay open, since nothing initialises again.
    saveEntries(userPath, userWords);
    clearComposition();
    return JNI_TRUE;
}

JNI(jboolean, nativeInputKey)(JNIEnv *env, jclass, jintArray keysArr, jint count) {
    u16 in = fromInts(env, keysArr, count);
    for (char16_t c : in) inputUnit(c, false);
    return !in.empty();
}

JNI(jboolean, nativeInputSymbol)(JNIEnv *, jclass, jint symbol) { inputUnit((char16_t)symbol, true); return JNI_TRUE; }

JNI(jboolean, nativeInputDeleteKey)(JNIEnv *, jclass) {
    if (predicting || !output.empty()) { clearComposition(); return JNI_FALSE; }
    if (keys.empty()) return JNI_FALSE;
    if (keys.size() > consumed) { keys.pop_back(); symbolAt.pop_back(); }
    else { consumed = 0; fixedText.clear(); fixedSpell.clear(); }   // undo the chosen part
    if (keys.size() <= consumed) { consumed = 0; fixedText.clear(); fixedSpell.clear(); }
    pinyinChoice = -1;
    refresh();
    return JNI_TRUE;
}

JNI(jboolean, nativeResetInput)(JNIEnv *, jclass) { clearComposition(); return JNI_TRUE; }

JNI(jint, nativeGetCandidateCount)(JNIEnv *, jclass) { return (jint)cands.size(); }

JNI(jstring, nativeGetCandidateByIndex)(JNIEnv *env, jclass, jint i) {
    return str(env, i >= 0 && i < (jint)cands.size() ? cands[i].text : u16());
}

// A choice covering the rest of the keys completes the conversion (output text, then
// predictions); a shorter one leaves the rest pending. Among predictions it outputs that word.
JNI(jboolean, nativeSelectCandidateByIndex)(JNIEnv *, jclass, jint i) {
    if (i < 0 || i >= (jint)cands.size()) return JNI_FALSE;
    Cand c = cands[i];
    if (predicting) {
        output = c.text;
        preOutput.clear();
        predict(output);
        return JNI_TRUE;
    }
    fixedText += c.text;
    if (!c.spell.empty()) fixedSpell += (fixedSpell.empty() ? "" : "'") + c.spell;
    consumed += c.keyEnd;
    pinyinChoice = -1;
    if (consumed < keys.size()) { refresh(); return JNI_TRUE; }
    output = fixedText;
    // A choice holding symbols is no word: it is neither learned nor handed on for the user words.
    bool symbols = std::find(symbolAt.begin(), symbolAt.end(), true) != symbolAt.end();
    preOutput = symbols ? u16() : output + u"   " + output + (fixedSpell.empty() ? u"" : u" " + ascii16(fixedSpell)) + u"   " + keys;
    if (!symbols) learn(fixedSpell, output);
    keys.clear(); symbolAt.clear(); fixedText.clear(); fixedSpell.clear(); consumed = 0; pending.clear();
    predict(output);
    return JNI_TRUE;
}

JNI(jint, nativeGetPinyinCount)(JNIEnv *, jclass) { return (jint)pinyinColumn.size(); }

JNI(jstring, nativeGetPinyinByIndex)(JNIEnv *env, jclass, jint i) {
    return str(env, i >= 0 && i < (jint)pinyinColumn.size() ? ascii16(pinyinColumn[i]) : u16());
}

JNI(jboolean, nativeSelectPinyinByIndex)(JNIEnv *, jclass, jint i) {
    if (i < 0 || i >= (jint)pinyinColumn.size()) return JNI_FALSE;
    pinyinChoice = i;
    refresh();
    return JNI_TRUE;
}

JNI(jstring, nativeGetWaitConfirmText)(JNIEnv *env, jclass, jint) {
    return str(env, keys.empty() ? u16() : fixedText + fromUtf8(pending));
}

JNI(jint, nativeGetRecoveryKeyIndex)(JNIEnv *, jclass) { return 0; }

JNI(jstring, nativeGetOutputText)(JNIEnv *env, jclass, jint) { return str(env, output); }

JNI(jstring, nativeGetpreOutputTextAndPinyin)(JNIEnv *env, jclass) { return str(env, preOutput); }

// Seeds prediction with the text before the cursor; a space or a zero length clears it.
JNI(jboolean, nativeGetWordNgram)(JNIEnv *env, jclass, jintArray word, jint count) {
    u16 his = fromInts(env, word, count);
    clearComposition();
    predict(his);
    return !cands.empty();
}

JNI(void, nativeSetImeInputCapslock)(JNIEnv *, jclass, jint v) { capslock = v; }

JNI(jboolean, nativeDeleteUserWord)(JNIEnv *env, jclass, jintArray word, jint count, jint) {
    u16 w = fromInts(env, word, count);
    size_t before = userWords.size();
    userWords.erase(std::remove_if(userWords.begin(), userWords.end(), [&](const Entry &e) { return e.word == w; }), userWords.end());
    if (userWords.size() == before) return JNI_FALSE;
    saveEntries(userPath, userWords);
    return JNI_TRUE;
}

JNI(jint, nativeGetUserWordCount)(JNIEnv *, jclass) { return (jint)userWords.size(); }

JNI(jboolean, nativeDeleteUserWordByIndex)(JNIEnv *, jclass, jint i) {
    if (i < 0 || i >= (jint)userWords.size()) return JNI_FALSE;
    userWords.erase(userWords.begin() + i);
    return saveEntries(userPath, userWords);
}

JNI(jstring, nativeGetDisruptingOrder)(JNIEnv *env, jclass, jintArray text, jint count, jint mode) {
    return str(env, disrupt(fromInts(env, text, count), mode));
}

JNI(jboolean, nativeSetImeOption)(JNIEnv *, jclass, jint id, jint v) {
    if (id < 0 || id >= 16) return JNI_FALSE;
    options[id] = v;
    return JNI_TRUE;
}

JNI(jboolean, nativeSetImeFuzzyPinyin)(JNIEnv *, jclass, jint idx, jint on) {
    if (idx < 1 || idx > 12) return JNI_FALSE;
    fuzzy[idx] = on != 0;
    return JNI_TRUE;
}

JNI(jboolean, nativeSavePhoneBookName)(JNIEnv *env, jclass, jintArray name, jint count) {
    u16 n = fromInts(env, name, count);
    std::string spell = namePinyin(n);
    if (n.empty() || spell.empty()) return JNI_FALSE;
    pendingContacts.push_back({spell, n, 1});
    return JNI_TRUE;
}

// Writes the contact names gathered so far into the contact dictionary named at init.
JNI(jboolean, nativeSavePhoneBookExit)(JNIEnv *, jclass) {
    for (const Entry &p : pendingContacts) {
        bool dup = false;
        for (const Entry &e : contacts) dup = dup || e.word == p.word;
        if (!dup) contacts.push_back(p);
    }
    pendingContacts.clear();
    return saveEntries(phonePath, contacts);
}

JNI(jboolean, nativeDeletePhoneBookName)(JNIEnv *env, jclass, jintArray name, jint count) {
    u16 n = fromInts(env, name, count);
    contacts.erase(std::remove_if(contacts.begin(), contacts.end(), [&](const Entry &e) { return e.word == n; }), contacts.end());
    return saveEntries(phonePath, contacts);
}

// Merges the server's user dictionary into the local one, which then holds both and is what the
// caller uploads. 0: merged; 4: no server file to merge (nothing uploaded); 16: the merged
// dictionary could not be written (nothing uploaded).
JNI(jint, nativeMergeUserWordToDictionary)(JNIEnv *env, jclass, jbyteArray local, jint, jbyteArray server, jint) {
    std::string lp = fromBytes(env, local, -1), sp = fromBytes(env, server, -1);
    if (!fileExists(sp)) return 4;
    std::vector<Entry> mine, theirs;
    loadEntries(lp, mine);
    loadEntries(sp, theirs);
    auto has = [](const std::vector<Entry> &v, const Entry &e) {
        for (const Entry &x : v) if (x.word == e.word && lettersOnly(x.spell) == lettersOnly(e.spell)) return true;
        return false;
    };
    for (const Entry &e : theirs) if (!has(mine, e)) mine.push_back(e);
    if (!saveEntries(lp, mine)) return 16;
    if (lp == userPath) userWords = mine;
    return 0;
}

JNI(jboolean, nativeSetImeInputStatus)(JNIEnv *, jclass, jint status) {
    inputStatus = status;
    clearComposition();
    return JNI_TRUE;
}

JNI(jint, nativeGetImeInputStatus)(JNIEnv *, jclass) { return inputStatus; }

JNI(jstring, nativeGetSystemDictVersion)(JNIEnv *env, jclass) { return str(env, gpOpen ? u"googlepinyin" : u""); }

// The hot words of a "spelling<TAB>word" file replace those of the previous one; gives how many
// it held, -1 without the file.
JNI(jint, nativeUpdateNetWorkWordByFile)(JNIEnv *env, jclass, jbyteArray path) {
    std::string p = fromBytes(env, path, -1);
    if (!fileExists(p)) return -1;
    netWords.clear();
    loadEntries(p, netWords);
    return (jint)netWords.size();
}

JNI(jboolean, nativeUpdateNetWorkWord)(JNIEnv *env, jclass, jintArray pinyin, jint keyCount, jintArray word, jint wordCount) {
    std::string spell = lettersOnly(toUtf8(fromInts(env, pinyin, keyCount)));
    u16 w = fromInts(env, word, wordCount);
    if (spell.empty() || w.empty()) return JNI_FALSE;
    extraWords.push_back({spell, w, 1});
    return JNI_TRUE;
}
