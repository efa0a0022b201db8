/*
 * Engine base where speak means synthesize, then play. speak synthesizes on the calling thread,
 * appends the result to a queue and drains it unless paused. pause only blocks draining, resume
 * drains what piled up, and stop drops queued results. Public methods are synchronized on the
 * engine, so the queue and the flag change under one lock.
 */
package com.baidu.tts.offline;

import java.util.LinkedList;

import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.param.SynthesisResult;
import com.baidu.tts.param.TextParams;
import com.baidu.tts.wrapper.Engine;

/**
 * 引擎基类: 播报 = 合成 + 播放; 暂停时合成好的文本排队, 继续时播放, 停止时丢弃
 */
public abstract class BaseEngine implements Engine {

    protected Synthesizer synthesizer;
    private final LinkedList<SynthesisResult> toPlay = new LinkedList<SynthesisResult>();
    private boolean paused;

    public BaseEngine(Synthesizer synthesizer) {
        this.synthesizer = synthesizer;
    }

    @Override
    public void setTtsListener(TtsListener ttsListener) {
        synthesizer.setTtsListener(ttsListener);
    }

    @Override
    public synchronized void speak(TextParams textParams) {
        SynthesisResult result = synthesizer.synthesize(textParams);
        if (result != null) {
            toPlay.add(result);
            play();
        }
    }

    @Override
    public synchronized void pause() {
        paused = true;
    }

    @Override
    public synchronized void resume() {
        paused = false;
        play();
    }

    @Override
    public synchronized void stop() {
        // Leaves the paused flag as it is, so an engine stopped while paused stays paused.
        toPlay.clear();
    }

    @Override
    public synchronized void destroy() {
        // Empties the queue before releasing the native engine, so nothing queued is played
        // afterwards.
        stop();
        synthesizer.release();
    }

    private void play() {
        // Drains in FIFO order; a null result never enters the queue because speak skips it.
        while (!paused && !toPlay.isEmpty()) {
            synthesizer.play(toPlay.poll());
        }
    }
}
