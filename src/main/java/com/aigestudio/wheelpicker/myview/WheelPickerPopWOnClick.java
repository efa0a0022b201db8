/*
 * Declares a callback that receives a result string and its selectIndex.
 */
package com.aigestudio.wheelpicker.myview;

public interface WheelPickerPopWOnClick {
    void suerOnClick(String result, int selectIndex);
}
