package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.jallanex.imemodule.entity.SkbInfoEntity;
import com.jallanex.imemodule.entity.keyboard.SkbTemplate;
import com.jallanex.imemodule.entity.keyboard.SoftKeyType;
import com.jallanex.imemodule.entity.keyboard.SoftKeyboard;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the keyboard template read from res/xml/skb_template.xml and the soft keyboards built
 * from the JSON layouts, so each is built once until release().
 */
public class KeyboardCache {
    private static KeyboardCache instance;
    private final Map<Integer, SkbTemplate> templates = new HashMap<>();
    private final Map<String, SoftKeyboard> keyboards = new HashMap<>();

    public static KeyboardCache getInstance() {
        if (null == instance) {
            instance = new KeyboardCache();
        }
        return instance;
    }

    public SkbTemplate getTemplate(int xmlRes, Context context) {
        SkbTemplate template = templates.get(xmlRes);
        if (null == template) {
            template = loadTemplate(xmlRes, context);
            templates.put(xmlRes, template);
        }
        return template;
    }

    /**
     * Keyboards are kept under the caller's key, because two layouts can share one skb_value.
     */
    public SoftKeyboard getSoftKeyboard(String cacheKey, SkbInfoEntity skb, Context context) {
        SoftKeyboard keyboard = keyboards.get(cacheKey);
        if (null == keyboard) {
            keyboard = new SoftKeyboard(skb, getTemplate(R.xml.skb_template, context), context);
            keyboards.put(cacheKey, keyboard);
        }
        return keyboard;
    }

    public void release() {
        templates.clear();
        keyboards.clear();
    }

    private static SkbTemplate loadTemplate(int xmlRes, Context context) {
        Resources res = context.getResources();
        SkbTemplate template = new SkbTemplate();
        XmlResourceParser parser = res.getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("skb_template".equals(tag)) {
                    template.mSkbBg = res.getDrawable(parser.getAttributeResourceValue(null, "skb_bg", 0));
                    template.mBalloonBg = res.getDrawable(parser.getAttributeResourceValue(null, "balloon_bg", 0));
                    template.mKeyXMargin = DeviceUtils.dpToPx(context, parser.getAttributeIntValue(null, "key_xmargin", 0));
                    template.mKeyYMargin = DeviceUtils.dpToPx(context, parser.getAttributeIntValue(null, "key_ymargin", 0));
                } else if ("key_type".equals(tag)) {
                    SoftKeyType keyType = new SoftKeyType(parser.getAttributeIntValue(null, "id", 0));
                    keyType.mKeyBg = res.getDrawable(parser.getAttributeResourceValue(null, "bg", 0));
                    keyType.mKeyHlBg = res.getDrawable(parser.getAttributeResourceValue(null, "bg_hl", 0));
                    keyType.mColor = res.getColor(parser.getAttributeResourceValue(null, "color", 0));
                    keyType.mColorHl = res.getColor(parser.getAttributeResourceValue(null, "color_hl", 0));
                    keyType.mColorExtra = res.getColor(parser.getAttributeResourceValue(null, "color_extra", 0));
                    template.addKeyType(keyType);
                } else if ("key".equals(tag)) {
                    template.addKeyLabel(parser.getAttributeIntValue(null, "code", 0),
                            res.getString(parser.getAttributeResourceValue(null, "label", 0)));
                }
            }
        } catch (Exception e) {
            Logger.logError("KeyboardCache", "loadTemplate", String.valueOf(e));
        } finally {
            parser.close();
        }
        return template;
    }
}
