/*
 * Declares an empty class, with no fields or methods.
 */
package com.baidu.tts.param;

public class ModelParams {
}
