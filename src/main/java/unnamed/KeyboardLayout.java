/*
 * Computes keyboard sizes in pixels from the screen for one shared instance. measure reads the
 * display size and derives key height, row gap, margin and key widths as fixed fractions, taking
 * widths from the shorter side. The instance measures on first getInstance, and update or refresh
 * measure again; update also copies the new configuration into config, which the orientation,
 * popup and hard-keyboard getters read. ensureMinGap recomputes only the gap.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.jallanex.imemodule.application.LauncherManager;

public class KeyboardLayout {
    public  boolean largeText;
    /**
     * measure raises this to 0.1 for screens taller than 1.9:1; as a shared static it stays 0.1
     * for later measurements.
     */
    private static float tallHeightRatio = 0.09F;
    private static float wideHeightRatio = 0.16F;
    private static final float gapRatio = 0.075F;
    private static final float gapRatioWide = 0.1F;
    private int screenWidth;
    private static KeyboardLayout instance;
    private int screenHeight;
    private static final float topRowRatio = 0.055F;
    private static final float modeKeyRatio = 0.07F;
    private static final float spaceRatio = 0.15F;
    private static final float symbolRatio = 0.03F;
    private static final float shiftRatio = 0.045F;
    private static final float deleteRatio = 0.044F;
    private static final float enterRatio = 0.05F;
    private static final float numberRatio = 0.03F;
    private int gapPx;
    private int keyHeight;
    private int wideKeyPx;
    private int funcKeyPx;
    private int keyWidthDefault;
    private int spacingPx;
    private int keyWidthOne;
    private int keyWidthNarrow;
    private int keyWidthZero;
    private int keyWidthWide;
    private int keyWidthThree;
    /**
     * Filled only by update through updateFrom.
     */
    private Configuration config = new Configuration();

    private KeyboardLayout() {
        this.largeText = true;
        this.measure(LauncherManager.getContext());
    }

    public static KeyboardLayout getInstance() {
        if (instance == null) {
            instance = new KeyboardLayout();
        }

        return instance;
    }

    public void update(Configuration newConfig, Context ctx) {
        this.measure(ctx);
        this.config.updateFrom(newConfig);
    }

    public void refresh(Context ctx) {
        this.measure(ctx);
    }

    // 从 window manager 获取屏幕尺寸，按比例计算按键高度、行间距和各类按键宽度。
    // spacingPx = (4*keyHeight + gapPx - 40dp) / 4。
    private void measure(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // With no window manager the previous width and height are kept, which are 0 on the first
        // measurement.
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            this.screenWidth = screenSize.x;
            this.screenHeight = screenSize.y;
        }

        int baseDimension;
        // Portrait 1080x2340: ratio 2.17 > 1.9, so keyHeight = 234, gapPx = 175 and widths use
        // 1080; landscape 2340x1080 gives keyHeight 172 and gapPx 108.
        if (this.screenHeight > this.screenWidth) {
            baseDimension = this.screenWidth;
            if ((float) this.screenHeight / (float) this.screenWidth > 1.9F) {
                tallHeightRatio = 0.1F;
            }

            this.keyHeight = (int) ((float) this.screenHeight * tallHeightRatio);
            this.gapPx = (int) ((float) this.screenHeight * gapRatio);
        } else {
            baseDimension = this.screenHeight;
            this.keyHeight = (int) ((float) this.screenHeight * wideHeightRatio);
            this.gapPx = (int) ((float) this.screenHeight * gapRatioWide);
        }

        // Four key rows plus one gap, less 40dp, shared out over four rows.
        this.spacingPx = (this.keyHeight * 4 + this.gapPx - DeviceUtils.dpToPx(ctx, 40.0F))/4;
        // On a 1080 base: default 59, zero 32, narrow 48, wide 47, three 54, wideKeyPx 162,
        // funcKeyPx 75, one 32.
        this.keyWidthDefault = (int) ((float) baseDimension * topRowRatio);
        this.keyWidthZero = (int) ((float) baseDimension * symbolRatio);
        this.keyWidthNarrow = (int) ((float) baseDimension * shiftRatio);
        this.keyWidthWide = (int) ((float) baseDimension * deleteRatio);
        this.keyWidthThree = (int) ((float) baseDimension * enterRatio);
        this.wideKeyPx = (int) ((float) baseDimension * spaceRatio);
        this.funcKeyPx = (int) ((float) baseDimension * modeKeyRatio);
        this.keyWidthOne = (int) ((float) baseDimension * numberRatio);
    }

    // 按屏幕方向重算行间距；不足 minGap 时取 minGap，否则加 1。
    public void ensureMinGap(int minGap) {
        // Portrait 2340 high gives 175; minGap 200 returns 200, while minGap 100 returns 176.
        if (this.screenHeight > this.screenWidth) {
            this.gapPx = (int) ((float) this.screenHeight * gapRatio);
        } else {
            this.gapPx = (int) ((float) this.screenHeight * gapRatioWide);
        }

        if (this.gapPx < minGap) {
            this.gapPx = minGap;
        } else {
            ++this.gapPx;
        }
    }

    public Configuration getConfig() {
        return this.config;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public int getGapPx() {
        return this.gapPx;
    }

    public float getScale() {
        return 1.0F;
    }

    public float getOrientationScale() {
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, scaled to 0.7.
        return 2 == this.config.orientation ? 0.7F : 1.0F;
    }

    public int getKeyHeight() {
        return this.keyHeight;
    }

    public int getWideKeyPx() {
        return this.wideKeyPx;
    }

    public int getFuncKeyPx() {
        return this.funcKeyPx;
    }

    /**
     * The multiplier is 3.7, or 4.2 when ImeSettings.getAbcNumber() and largeText both hold;
     * keyHeight 234 gives 865 or 982, and any orientation other than portrait (1) or landscape (2)
     * gives 0.
     */
    public int getPopupHeight() {
        float mul = 3.7F;
        if (ImeSettings.getAbcNumber()) {
            if (this.largeText) {
                mul = 4.2F;
            }
        }
        return 1 == this.config.orientation ? (int) ((float) this.keyHeight * mul) : 2 == this.config.orientation ? (int) ((float) this.keyHeight * mul) : 0;
    }

    public boolean isLandscape() {
        return 2 == this.config.orientation;
    }

    // Key widths keyed by a role id.
    public int getKeyWidth(int role) {
        // Role 0 gives narrow, 1 default, 3 one, and any other value, negatives included, gives
        // zero.
        return role == 0 ? this.keyWidthNarrow : (role == 1 ? this.keyWidthDefault : (role == 3 ? this.keyWidthOne : this.keyWidthZero));
    }

    public int getKeyWidthForMode(boolean symbols) {
        return symbols ? this.keyWidthThree : this.keyWidthWide;
    }

    public boolean hasHardKeyboard() {
        // True only when the configuration reports keys and the hard keyboard is not hidden.
        return config.keyboard != Configuration.KEYBOARD_NOKEYS && config.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES;
    }

    public int getMarginPx() {
        return this.spacingPx;
    }
}
