package com.welbeno.browser.widget.page;

/**
 * 阅读页面的背景与字体颜色，顺序即设置菜单中背景列表的顺序
 */
public enum PageStyle {
    /**
     * Colors are opaque ARGB. The first argument is the font color, the second the background.
     */
    BG_0(0xFF333333, 0xFFFFFFFF),
    BG_1(0xFF3E3A30, 0xFFF5EBD2),
    BG_2(0xFF2E3B2E, 0xFFD4E8D0),
    BG_3(0xFF2C3440, 0xFFD6E0EA),
    BG_4(0xFF8A8A8A, 0xFF1E1E1E);

    private final int fontColor;
    private final int bgColor;

    PageStyle(int fontColor, int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
