package com.evlenia.convergeHandy.okgo;

import java.io.Serializable;

/**
 * Payload of replies that carry nothing the app reads, e.g. {"code":0,"succeed":true,"object":{}}:
 * only the envelope around it matters.
 */
public class SimpleResponse implements Serializable {
}
