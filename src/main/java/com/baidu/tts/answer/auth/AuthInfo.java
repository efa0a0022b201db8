package com.baidu.tts.answer.auth;

/**
 * 鉴权结果
 */
public class AuthInfo {
}
