/*
 * Models a soft keyboard layout as a tree. The outer object carries keyboard-wide flags, an
 * identifying skb_value and name, icons and size strings, and it owns a list of RowBean. Each row
 * owns a list of KeyBean, and a KeyBean may hold further KeyBeans in toggle_state. Every dimension
 * field is stored as a string and turned into a number only when its getter calls
 * BitmapCodec.parseFloatOrPercent. Every level implements Serializable, and equality between
 * layouts rests solely on skb_value through equals and hashCode.
 */
package com.jallanex.imemodule.entity;

import java.io.Serializable;
import java.util.List;

import unnamed.BitmapCodec;

public class SkbInfoEntity implements Serializable {

    private boolean balloon;

    /**
     * This is the keyboard-wide value; KeyBean has its own key_type field, which is read
     * separately.
     */
    private int key_type;

    private boolean qwerty;

    private boolean qwerty_uppercase;

    private boolean repeat;

    private boolean skb_cache_flag;

    private boolean longPress;


    /**
     * The only flag that starts true; every other boolean in this class is false until its setter
     * runs.
     */
    private boolean show_press_lable = true;

    public boolean isBalloon() {
        return balloon;
    }

    public void setBalloon(boolean balloon) {
        this.balloon = balloon;
    }

    public int getKey_type() {
        return key_type;
    }

    public void setKey_type(int key_type) {
        this.key_type = key_type;
    }

    public boolean isQwerty() {
        return qwerty;
    }

    public void setQwerty(boolean qwerty) {
        this.qwerty = qwerty;
    }

    public boolean isQwerty_uppercase() {
        return qwerty_uppercase;
    }

    public void setQwerty_uppercase(boolean qwerty_uppercase) {
        this.qwerty_uppercase = qwerty_uppercase;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isSkb_cache_flag() {
        return skb_cache_flag;
    }

    public void setSkb_cache_flag(boolean skb_cache_flag) {
        this.skb_cache_flag = skb_cache_flag;
    }

    public boolean isShow_press_lable() {
        return show_press_lable;
    }

    public void setShow_press_lable(boolean show_press_lable) {
        this.show_press_lable = show_press_lable;
    }


    /**
     * Kept as the raw text handed to setWidth and setHeight; getWidth and getHeight produce the
     * numeric value when read.
     */
    private String width;
    private String height;

    /**
     * Null until setRow is called. getRow hands back that same list, so changes made through it
     * are seen by this object.
     */
    private List<RowBean> row;


    private int skb_value;
    private String skb_name;
    private String icon;
    private String icon_selected;

    /**
     * User-set icons are ints, while icon and icon_selected are strings. iconSelectedByUserSet is
     * read and written through getIconByUserSetSelected and setIconByUserSetSelected.
     */
    private int iconByUserSet;
    private int iconSelectedByUserSet;

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setRow(List<RowBean> row) {
        this.row = row;
    }

    /**
     * Parses the stored string on every call, passing 0 as the second argument, and returns a
     * boxed Float. Nothing is cached, so a later setWidth changes the next result.
     */
    public Float getWidth() {
        return BitmapCodec.parseFloatOrPercent(width, 0);
    }

    public Float getHeight() {
        return BitmapCodec.parseFloatOrPercent(height, 0);
    }

    public List<RowBean> getRow() {
        return row;
    }

    public int getSkb_value() {
        return skb_value;
    }

    public void setSkb_value(int skb_value) {
        this.skb_value = skb_value;
    }

    public String getSkb_name() {
        return skb_name;
    }

    public void setSkb_name(String skb_name) {
        this.skb_name = skb_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Reads icon_selected; this accessor pair drops the underscore used in the field name.
     */
    public String getIconSelected() {
        return icon_selected;
    }

    public void setIconSelected(String icon_selected) {
        this.icon_selected = icon_selected;
    }

    public int getIconByUserSet() {
        return iconByUserSet;
    }

    public void setIconByUserSet(int iconByUserSet) {
        this.iconByUserSet = iconByUserSet;
    }

    public int getIconByUserSetSelected() {
        return iconSelectedByUserSet;
    }

    public void setIconByUserSetSelected(int iconSelectedByUserSet) {
        this.iconSelectedByUserSet = iconSelectedByUserSet;
    }

    public boolean isLongPress() {
        return longPress;
    }

    public void setLongPress(boolean longPress) {
        this.longPress = longPress;
    }

    /**
     * Two layouts are equal only when the other one's skb_value is non-zero and matches this
     * one's; every other field is ignored. For example, values 3 and 3 give true, 3 and 4 give
     * false, and 0 and 0 give false, so an item with value 0 matches no item in List.contains,
     * itself included.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SkbInfoEntity) {
            SkbInfoEntity skbKeyboardItem = (SkbInfoEntity) obj;
            if (skbKeyboardItem.getSkb_value() != 0) {
                return getSkb_value() == skbKeyboardItem.getSkb_value();
            }
        }
        return false;
    }

    /**
     * Returns skb_value directly. Equal items share that value, so they always land in the same
     * hash bucket.
     */
    @Override
    public int hashCode() {
        return skb_value;
    }

    /**
     * One row of keys. Its position and size strings follow the same store-as-text, parse-on-read
     * rule as the outer class, but these getters return primitive float.
     */
    public static class RowBean implements Serializable {

        private String start_pos_x;
        private String width;
        private String start_pos_y;
        private String height;

        /**
         * A row has its own longPress flag, separate from the keyboard's and from each key's; no
         * getter here combines them.
         */
        private boolean longPress;

        /**
         * Null until setKey; the list is shared with whoever passed it in.
         */
        private List<KeyBean> key;

        public float getStart_pos_x() {
            return BitmapCodec.parseFloatOrPercent(start_pos_x, 0);
        }

        public void setStart_pos_x(String start_pos_x) {
            this.start_pos_x = start_pos_x;
        }

        public float getWidth() {
            return BitmapCodec.parseFloatOrPercent(width, 0);
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public float getStart_pos_y() {
            return BitmapCodec.parseFloatOrPercent(start_pos_y, 0);
        }

        public void setStart_pos_y(String start_pos_y) {
            this.start_pos_y = start_pos_y;
        }

        public float getHeight() {
            return BitmapCodec.parseFloatOrPercent(height, 0);
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public boolean isLongPress() {
            return longPress;
        }

        public void setLongPress(boolean longPress) {
            this.longPress = longPress;
        }

        public List<KeyBean> getKey() {
            return key;
        }

        public void setKey(List<KeyBean> key) {
            this.key = key;
        }

        /**
         * One key of a row. Its width and height are also parsed on read, but they return boxed
         * Float, matching the outer class rather than RowBean.
         */
        public static class KeyBean implements Serializable {

            /**
             * 键盘交互时使用的临时标志
             */
            private int id = -1;


            private int code;
            private String label;
            private String balloon_label;
            private String width;
            private String height;
            private int key_type;
            private String label_small;
            private String icon;
            private String icon_alive;
            private String icon_popup;

            /**
             * A plain int that is 0 until setState_id; nothing in this class links it to
             * toggle_state.
             */
            private int state_id;

            private String show_label;

            /**
             * Nests KeyBean within KeyBean, and each nested entry can hold its own toggle_state,
             * so the type sets no depth limit. It stays null until setToggle_state is called.
             */
            private List<KeyBean> toggle_state;

            private boolean longPress;

            private boolean repeat;

            /**
             * Returns -1 until setId assigns another value.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }



            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getBalloon_label() {
                return balloon_label;
            }

            public void setBalloon_label(String balloon_label) {
                this.balloon_label = balloon_label;
            }

            public String getLabel_small() {
                return label_small;
            }

            public void setLabel_small(String label_small) {
                this.label_small = label_small;
            }

            public Float getWidth() {
                return BitmapCodec.parseFloatOrPercent(width, 0);
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public Float getHeight() {
                return BitmapCodec.parseFloatOrPercent(height, 0);
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public int getKey_type() {
                return key_type;
            }

            public void setKey_type(int key_type) {
                this.key_type = key_type;
            }

            public boolean isRepeat() {
                return repeat;
            }

            public void setRepeat(boolean repeat) {
                this.repeat = repeat;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIcon_alive() {
                return icon_alive;
            }

            public void setIcon_alive(String icon_alive) {
                this.icon_alive = icon_alive;
            }

            public int getState_id() {
                return state_id;
            }

            public void setState_id(int state_id) {
                this.state_id = state_id;
            }

            public String getIcon_popup() {
                return icon_popup;
            }

            public void setIcon_popup(String icon_popup) {
                this.icon_popup = icon_popup;
            }

            public List<KeyBean> getToggle_state() {
                return toggle_state;
            }

            public void setToggle_state(List<KeyBean> toggle_state) {
                this.toggle_state = toggle_state;
            }

            public String getShow_label() {
                return show_label;
            }

            public void setShow_label(String show_label) {
                this.show_label = show_label;
            }

            public boolean isLongPress() {
                return longPress;
            }

            public void setLongPress(boolean longPress) {
                this.longPress = longPress;
            }
        }
    }
}
