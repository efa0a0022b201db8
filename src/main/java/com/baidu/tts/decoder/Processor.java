/*
 * Generic contract mapping one input to one output, with a reset operation.
 */
package com.baidu.tts.decoder;

/**
 * 数据处理器: 把输入解码为输出
 */
public interface Processor<I, O> {

    void reset();

    O decode2(I input);
}
