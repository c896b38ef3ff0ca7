/*
 * Stand-in for the UpdateAppUtils library's dialog look (model.UiConfig), which no registry here
 * serves.
 */
package model;

public class UiConfig {
    public Integer titleTextColor;
    public Float titleTextSize;
    public String cancelBtnText;
    public Integer updateBtnBgColor;

    /** The stand-in's dialog has one look, whatever the type. */
    public void setUiType(String uiType) {
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setTitleTextSize(float size) {
        titleTextSize = size;
    }

    public void setCancelBtnText(String text) {
        cancelBtnText = text;
    }

    public void setUpdateBtnBgColor(int color) {
        updateBtnBgColor = color;
    }
}
