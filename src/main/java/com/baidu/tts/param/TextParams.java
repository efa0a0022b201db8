/*
 * Fixed text plus a settable action. The action stays null until setAction is called, and
 * SynthesisResult copies both.
 */
package com.baidu.tts.param;

import com.baidu.tts.enums.TextAction;

/**
 * 要播报或合成的文本
 */
public class TextParams {

    private final String text;
    private TextAction action;

    public TextParams(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public TextAction getAction() {
        return action;
    }

    public void setAction(TextAction action) {
        this.action = action;
    }
}
