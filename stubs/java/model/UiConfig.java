/*
 * Stand-in for the UpdateAppUtils library's dialog look (model.UiConfig), which no registry here
 * serves.
 */
package model;

public class UiConfig {
    public String uiType;
    public Integer titleTextColor;
    public Float titleTextSize;
    public String cancelBtnText;
    public Integer updateBtnBgColor;

    public void setUiType(String uiType) {
        this.uiType = uiType;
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
